/*
 * Robolectric tests of CreateFamilyDetailsActivity. Each drives the dialogs for father, mother,
 * brother and sister that the screen's buttons open, then checks the screen's summary texts, the
 * rows the backend returns and the step to the personality screen. The local open helper clicks a
 * button and returns the dialog it shows, type fills a field, ok taps the success box, and
 * assertRow compares one returned row field by field. Other tests cover the required-field checks,
 * a late father saved without an age, Add reusing the sibling dialog, and failed saves while the
 * backend answers 500.
 */
package com.mireto.tailikvivah;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CreateFamilyDetailsActivityTest extends AppTest {

    @Test
    public void parentsAndSiblingsAreSavedThenNextOpensThePhotos() throws Exception {
        // loggedInBride already has basic details, so Home's profile button leads to the family
        // screen instead of the basic form.
        String userId = loggedInBride("Asha");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btn_profile).performClick();
        CreateFamilyDetailsActivity family = next(home, CreateFamilyDetailsActivity.class);

        Dialog father = open(family, R.id.btn_father);
        type(father, R.id.edttxt_fname, "Ramesh");
        type(father, R.id.edttxt_lname, "Sahu");
        type(father, R.id.edttxt_age, "55");
        type(father, R.id.edttxt_gfname, "Mohan");
        type(father, R.id.edttxt_gmname, "Sita");
        type(father, R.id.edttxt_birthcity, "Raipur");
        type(father, R.id.edttxt_occu, "Farmer");
        father.findViewById(R.id.btn_save).performClick();
        // After OK the dialog has closed and the father button is disabled, so a father can be
        // saved only once.
        ok("Your family details is inserted successfully");
        assertFalse(father.isShowing());
        assertEquals("Ramesh Sahu", text(family, R.id.txtfname));
        assertEquals("Mohan", text(family, R.id.txt_gfname));
        assertFalse(family.findViewById(R.id.btn_father).isEnabled());

        Dialog mother = open(family, R.id.btn_mother);
        type(mother, R.id.edttxt_fname, "Kamla");
        type(mother, R.id.edttxt_lname, "Sahu");
        type(mother, R.id.edttxt_age, "50");
        type(mother, R.id.edttxt_gfname, "Hari");
        type(mother, R.id.edttxt_gmname, "Gauri");
        mother.findViewById(R.id.btn_save).performClick();
        ok("Your family details is inserted successfully");
        assertEquals("Kamla Sahu", text(family, R.id.txt_mname));
        assertEquals("Gauri", text(family, R.id.txt_mmname));

        Dialog brother = open(family, R.id.btn_brother);
        type(brother, R.id.edttxt_fname, "Ravi");
        type(brother, R.id.edttxt_lname, "Sahu");
        type(brother, R.id.edttxt_age, "30");
        ((RadioButton) brother.findViewById(R.id.rb_elder)).setChecked(true);
        ((RadioButton) brother.findViewById(R.id.rb_married)).setChecked(true);
        type(brother, R.id.edttxt_spouse, "Gita");
        type(brother, R.id.edttxt_occu, "Engineer");
        brother.findViewById(R.id.btn_save).performClick();
        // A sibling save answers with a longer message and keeps the dialog open with Add visible,
        // so more siblings can follow; Cancel closes it.
        ok("Your family details is inserted successfully. You can insert more details");
        assertEquals(View.VISIBLE, brother.findViewById(R.id.btn_add).getVisibility());
        brother.findViewById(R.id.btn_cancel).performClick();
        // Each sibling line joins the full name and the spouse with " + ", so the unmarried sister
        // below ends in "+ ".
        assertEquals("Ravi Sahu + Gita", text(family, R.id.txt_bsname1));
        assertEquals(View.VISIBLE, family.findViewById(R.id.txt_bsname1).getVisibility());

        Dialog sister = open(family, R.id.btn_sister);
        type(sister, R.id.edttxt_fname, "Neha");
        type(sister, R.id.edttxt_lname, "Sahu");
        type(sister, R.id.edttxt_age, "20");
        ((RadioButton) sister.findViewById(R.id.rb_younger)).setChecked(true);
        ((RadioButton) sister.findViewById(R.id.rb_unmarried)).setChecked(true);
        sister.findViewById(R.id.btn_save).performClick();
        ok("Your family details is inserted successfully. You can insert more details");
        sister.findViewById(R.id.btn_cancel).performClick();
        assertEquals("Neha Sahu + ", text(family, R.id.txt_ssname1));

        JSONArray rows = new JSONArray(network().get_details("45", userId));
        // Rows come back in save order: father, mother, brother, sister.
        assertEquals(4, rows.length());
        // Titles follow the relation: father and brother get Shree, the mother Smt. and the
        // unmarried sister Ms. Grandparents appear only on parent rows, and occupation is empty
        // where none was typed.
        assertRow(rows.getJSONObject(0), "F", "Shree", "Ramesh", "55", "Mohan", "Sita", "Farmer", "", "", "");
        assertRow(rows.getJSONObject(1), "M", "Smt.", "Kamla", "50", "Hari", "Gauri", "", "", "", "");
        // Elder is sent as "2" and younger as "1".
        assertRow(rows.getJSONObject(2), "B", "Shree", "Ravi", "30", "", "", "Engineer", "2", "Married", "Gita");
        assertRow(rows.getJSONObject(3), "S", "Ms.", "Neha", "20", "", "", "", "1", "Unmarried", "");
        // After these saves, column 15 of the member's login row reads "1".
        assertEquals("1", loginFlag(userId, 15));

        family.findViewById(R.id.btn_family_next).performClick();
        next(family, CreatePersonalityDetailsActivity.class);
    }

    @Test
    public void theDialogsAndNextAskForWhatIsMissing() {
        CreateFamilyDetailsActivity family = open(CreateFamilyDetailsActivity.class, "1");
        family.findViewById(R.id.btn_family_next).performClick();
        // With nothing saved, Next stays on the screen and shows this toast.
        assertEquals("Please first save your family details", ShadowToast.getTextOfLatestToast());

        Dialog father = open(family, R.id.btn_father);
        type(father, R.id.edttxt_fname, "Ramesh");
        type(father, R.id.edttxt_lname, "Sahu");
        // With the age and grandmother's name left empty, the save stops at the required-fields
        // toast.
        type(father, R.id.edttxt_gfname, "Mohan");
        father.findViewById(R.id.btn_save).performClick();
        assertEquals("Please enter all the required fields", ShadowToast.getTextOfLatestToast());
        father.findViewById(R.id.btn_cancel).performClick();

        Dialog brother = open(family, R.id.btn_brother);
        type(brother, R.id.edttxt_fname, "Ravi");
        type(brother, R.id.edttxt_lname, "Sahu");
        // The reset clears the father's toast, so the assertion below sees only this save's
        // message.
        ShadowToast.reset();
        brother.findViewById(R.id.btn_save).performClick();
        assertEquals("Please enter all the required fields", ShadowToast.getTextOfLatestToast());
        type(brother, R.id.edttxt_age, "30");
        brother.findViewById(R.id.btn_save).performClick();
        // With name and age filled in, the sibling dialog then asks for elder or younger, and Save
        // stays enabled after a failed check.
        assertEquals("Please select elder or younger", ShadowToast.getTextOfLatestToast());
        assertTrue(brother.findViewById(R.id.btn_save).isEnabled());
    }

    @Test
    public void aLateFatherIsSavedWithoutAgeAndNextStillWantsTheMother() throws Exception {
        String userId = register("Asha", newMobile(), "secret1");
        CreateFamilyDetailsActivity family = open(CreateFamilyDetailsActivity.class, userId);
        Dialog father = open(family, R.id.btn_father);
        type(father, R.id.edttxt_fname, "Ramesh");
        type(father, R.id.edttxt_lname, "Sahu");
        type(father, R.id.edttxt_age, "70");
        type(father, R.id.edttxt_gfname, "Mohan");
        type(father, R.id.edttxt_gmname, "Sita");
        Spinner title = father.findViewById(R.id.spinner_title);
        // Position 1 is sent as "Late shree". Choosing it hides the age row and clears the age
        // typed, as the wait and the assert show.
        title.setSelection(1);
        waitFor(() -> father.findViewById(R.id.ll_parage).getVisibility() == View.GONE);
        assertEquals("", text(father, R.id.edttxt_age));
        father.findViewById(R.id.btn_save).performClick();
        ok("Your family details is inserted successfully");

        JSONObject row = new JSONArray(network().get_details("45", userId)).getJSONObject(0);
        assertEquals("Late shree", row.getString("title"));
        // The 70 typed earlier is not sent, because the field was cleared.
        assertEquals("", row.getString("age"));
        family.findViewById(R.id.btn_family_next).performClick();
        // With only the father saved, Next still refuses, and the message names both parents.
        assertEquals("Please first save your father and mother details", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addClearsTheSiblingDialogForTheNextBrother() throws Exception {
        String userId = register("Asha", newMobile(), "secret1");
        CreateFamilyDetailsActivity family = open(CreateFamilyDetailsActivity.class, userId);
        Dialog brother = open(family, R.id.btn_brother);
        type(brother, R.id.edttxt_fname, "Ravi");
        type(brother, R.id.edttxt_lname, "Sahu");
        type(brother, R.id.edttxt_age, "30");
        ((RadioButton) brother.findViewById(R.id.rb_elder)).setChecked(true);
        brother.findViewById(R.id.btn_save).performClick();
        ok("Your family details is inserted successfully. You can insert more details");
        // After a sibling save, Save stays disabled until Add clears the dialog, and Add then
        // disables itself.
        assertFalse(brother.findViewById(R.id.btn_save).isEnabled());

        brother.findViewById(R.id.btn_add).performClick();
        assertEquals("", text(brother, R.id.edttxt_fname));
        assertTrue(brother.findViewById(R.id.btn_save).isEnabled());
        assertFalse(brother.findViewById(R.id.btn_add).isEnabled());
        type(brother, R.id.edttxt_fname, "Raju");
        type(brother, R.id.edttxt_lname, "Sahu");
        type(brother, R.id.edttxt_age, "22");
        ((RadioButton) brother.findViewById(R.id.rb_younger)).setChecked(true);
        brother.findViewById(R.id.btn_save).performClick();
        // No success box is tapped here, so the test waits for the second summary line to show the
        // saved brother instead.
        waitFor(() -> text(family, R.id.txt_bsname2).equals("Raju Sahu + "));

        JSONArray rows = new JSONArray(network().get_details("45", userId));
        assertEquals(2, rows.length());
        assertEquals("Raju", rows.getJSONObject(1).getString("first_name"));
        // The younger choice reaches the backend as "1".
        assertEquals("1", rows.getJSONObject(1).getString("elder_younger"));
    }

    @Test
    public void aSaveThatCannotReachTheServerLetsTheMemberTryAgain() throws Exception {
        String userId = register("Asha", newMobile(), "secret1");
        CreateFamilyDetailsActivity family = open(CreateFamilyDetailsActivity.class, userId);
        Dialog father = open(family, R.id.btn_father);
        type(father, R.id.edttxt_fname, "Ramesh");
        type(father, R.id.edttxt_lname, "Sahu");
        type(father, R.id.edttxt_gfname, "Mohan");
        type(father, R.id.edttxt_gmname, "Sita");
        // Both saves run while the backend answers 500; the body returns null only because
        // unreachable takes a Supplier.
        unreachable(() -> {
            ShadowToast.reset();
            father.findViewById(R.id.btn_save).performClick();
            // Save is disabled while a request runs and enabled again once it fails, so waiting
            // for it marks the end of the attempt.
            waitFor(() -> father.findViewById(R.id.btn_save).isEnabled());
            assertEquals("Please try after some time", ShadowToast.getTextOfLatestToast());
            father.findViewById(R.id.btn_cancel).performClick();

            Dialog brother = open(family, R.id.btn_brother);
            type(brother, R.id.edttxt_fname, "Ravi");
            type(brother, R.id.edttxt_lname, "Sahu");
            type(brother, R.id.edttxt_age, "30");
            ((RadioButton) brother.findViewById(R.id.rb_elder)).setChecked(true);
            ShadowToast.reset();
            brother.findViewById(R.id.btn_save).performClick();
            waitFor(() -> brother.findViewById(R.id.btn_save).isEnabled());
            assertEquals("Please try after some time", ShadowToast.getTextOfLatestToast());
            // The failed brother save leaves the first sibling line hidden.
            assertEquals(View.GONE, family.findViewById(R.id.txt_bsname1).getVisibility());
            return null;
        });
    }

    /** Taps one of the screen's relative buttons and returns the dialog it shows. */
    private static Dialog open(CreateFamilyDetailsActivity family, int buttonId) {
        family.findViewById(buttonId).performClick();
        // The dialog is read before idling because the click shows it at once; the idle then runs
        // any work that showing it posted.
        Dialog dialog = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    private static void assertRow(JSONObject row, String type, String title, String firstName, String age,
                                  String grandFather, String grandMother, String occupation, String elderYounger,
                                  String marital, String spouse) throws Exception {
        assertEquals(type, row.getString("relation_type"));
        assertEquals(title, row.getString("title"));
        assertEquals(firstName, row.getString("first_name"));
        // Every member in these tests has the last name Sahu, so it is not a parameter.
        assertEquals("Sahu", row.getString("last_name"));
        assertEquals(age, row.getString("age"));
        assertEquals(grandFather, row.getString("grand_father_name"));
        assertEquals(grandMother, row.getString("grand_mother_name"));
        assertEquals(occupation, row.getString("occupation_education"));
        assertEquals(elderYounger, row.getString("elder_younger"));
        assertEquals(marital, row.getString("marital_status"));
        assertEquals(spouse, row.getString("spouse_name"));
    }

    /** Waits for the message box whose message starts with the given text and taps its OK. */
    private static void ok(String message) {
        alertStartingWith(message).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling after OK lets the screen react to it, such as closing the relative dialog and
        // filling its summary, before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
