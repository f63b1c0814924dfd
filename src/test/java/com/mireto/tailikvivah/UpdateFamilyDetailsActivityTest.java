/*
 * Robolectric tests that drive the family-details edit screen from start to finish. Each test
 * seeds a registered member with a father, a brother and a sister through the network helpers,
 * logs in, opens the screen, and waits until the stored father's name appears. The tests then open
 * dialogs from the parent buttons or the sibling labels, fill them in and save them, and answer
 * the success box. Finally they read the saved rows back through row, which searches the
 * get_details list by relation_type. The clicks depend on the screen having finished loading, and
 * on ShadowDialog.getLatestDialog returning the dialog that was just opened.
 */
package com.mireto.tailikvivah;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class UpdateFamilyDetailsActivityTest extends AppTest {

    /**
     * Only the first name and occupation of the father are edited here. The title and grandmother
     * fields were never touched, and the later asserts prove they survive the save unchanged.
     */
    @Test
    public void storedFamilyLoadsAndEditedFatherAndBrotherAreSaved() throws Exception {
        String userId = memberWithFamily("Asha");
        UpdateFamilyDetailsActivity screen = open(userId);
        TextView brother = screen.findViewById(R.id.txt_bsname1);
        assertEquals(View.VISIBLE, brother.getVisibility());
        // The brother label joins first name, last name, " + " and spouse name. So the seeded
        // married brother with a spouse shows all three parts.
        assertEquals("Mohan Sahu + Rita", brother.getText().toString());
        assertEquals("Gopal", text(screen, R.id.txt_gfname));

        screen.findViewById(R.id.btn_father).performClick();
        // The same dialog object is read from before and after the save, so the reference taken
        // here is reused for the isShowing check below.
        Dialog father = opened();
        assertEquals("Raipur", text(father, R.id.edttxt_birthcity));
        ((EditText) father.findViewById(R.id.edttxt_fname)).setText("Ramesh Kumar");
        ((EditText) father.findViewById(R.id.edttxt_occu)).setText("Shopkeeper");
        father.findViewById(R.id.btn_save).performClick();
        // The success box is answered before the screen label is checked and before the next
        // dialog is opened. Otherwise that box, not the new dialog, would be the latest one.
        acknowledge("Your family details is updated successfully");
        // The father label is the edited first name followed by the stored last name. A two-word
        // first name therefore gives a three-word label.
        assertEquals("Ramesh Kumar Sahu", text(screen, R.id.txtfname));
        // A confirmed save closes the father dialog, so a later opened() call cannot return it by
        // mistake.
        assertFalse(father.isShowing());

        brother.performClick();
        Dialog sibling = opened();
        assertEquals("Mohan", text(sibling, R.id.edttxt_fname));
        ((EditText) sibling.findViewById(R.id.edttxt_age)).setText("29");
        ((RadioButton) sibling.findViewById(R.id.rb_unmarried)).setChecked(true);
        sibling.findViewById(R.id.btn_save).performClick();
        acknowledge("Your family details is updated successfully");
        // Marking the brother unmarried clears his spouse, but the label keeps its " + "
        // separator, which now has nothing after it.
        assertEquals("Mohan Sahu + ", brother.getText().toString());

        JSONObject f = row(userId, "F");
        assertEquals("Ramesh Kumar", f.getString("first_name"));
        assertEquals("Shopkeeper", f.getString("occupation_education"));
        assertEquals("Shree", f.getString("title"));
        assertEquals("Sita", f.getString("grand_mother_name"));
        JSONObject b = row(userId, "B");
        assertEquals("29", b.getString("age"));
        assertEquals("Unmarried", b.getString("marital_status"));
        // The spouse field was never edited, yet an empty spouse_name is stored. Choosing
        // Unmarried is what drops the seeded spouse.
        assertEquals("", b.getString("spouse_name"));
        // elder_younger and title still hold their seeded values, because the sibling dialog
        // writes back fields the member did not change.
        assertEquals("2", b.getString("elder_younger"));
        assertEquals("Mr.", b.getString("title"));
    }

    /**
     * Seeding creates no mother row, so this save has to insert one. The test also checks that
     * both the parent dialog and the sibling dialog refuse a save with missing fields.
     */
    @Test
    public void parentWithNoStoredRowIsInsertedAndTheDialogsCheckTheirFields() throws Exception {
        String userId = memberWithFamily("Rani");
        UpdateFamilyDetailsActivity screen = open(userId);

        screen.findViewById(R.id.btn_mother).performClick();
        Dialog mother = opened();
        Spinner title = mother.findViewById(R.id.spinner_title);
        // A new mother dialog starts with the spinner's default title, because there is no stored
        // row to load one from.
        assertEquals("Smt.", title.getSelectedItem());
        ((EditText) mother.findViewById(R.id.edttxt_fname)).setText("Geeta");
        ((EditText) mother.findViewById(R.id.edttxt_lname)).setText("Sahu");
        ((EditText) mother.findViewById(R.id.edttxt_age)).setText("50");
        ((EditText) mother.findViewById(R.id.edttxt_gfname)).setText("Hari");
        mother.findViewById(R.id.btn_save).performClick();
        // This save is refused because the grandmother-name field is still empty, so no mother row
        // is written yet.
        assertEquals("Please enter all the required fields", ShadowToast.getTextOfLatestToast());

        // Position 1 is a deceased title. The listener then hides the age row and clears the age
        // that was typed earlier, so the row is stored with an empty age.
        title.setSelection(1);
        // The spinner's selection listener runs on the main looper, not during setSelection. The
        // test therefore waits for the row to disappear before reading the field.
        waitFor(() -> mother.findViewById(R.id.ll_parage).getVisibility() == View.GONE);
        assertEquals("", text(mother, R.id.edttxt_age));
        ((EditText) mother.findViewById(R.id.edttxt_gmname)).setText("Kamla");
        mother.findViewById(R.id.btn_save).performClick();
        acknowledge("Your family details is updated successfully");
        assertEquals("Geeta Sahu", text(screen, R.id.txt_mname));
        JSONObject m = row(userId, "M");
        assertEquals("Late smt.", m.getString("title"));
        assertEquals("", m.getString("age"));
        assertEquals("Kamla", m.getString("grand_mother_name"));
        // The seeded rows passed 1, 2 and 3 as their numeric argument. The inserted mother row
        // comes back with relation_sn 4.
        assertEquals("4", m.getString("relation_sn"));

        screen.findViewById(R.id.txt_ssname1).performClick();
        Dialog sister = opened();
        assertEquals("Ms.", ((Spinner) sister.findViewById(R.id.spinner_title)).getSelectedItem());
        ((EditText) sister.findViewById(R.id.edttxt_age)).setText("");
        sister.findViewById(R.id.btn_save).performClick();
        assertEquals("Please enter all the required fields", ShadowToast.getTextOfLatestToast());
        assertEquals("24", row(userId, "S").getString("age"));
    }

    /**
     * Two things are covered here. Switching the title from deceased back to living shows the age
     * row again, and cancelling the success box instead of pressing OK leaves the sister dialog
     * open with its save button usable.
     */
    @Test
    public void theAgeRowComesBackForALivingTitleAndSaveWorksAgainAfterASiblingSave() throws Exception {
        String userId = memberWithFamily("Kavya");
        UpdateFamilyDetailsActivity screen = open(userId);

        screen.findViewById(R.id.btn_father).performClick();
        Dialog father = opened();
        Spinner title = father.findViewById(R.id.spinner_title);
        select(title, "Late shree");
        assertEquals(View.GONE, father.findViewById(R.id.ll_parage).getVisibility());
        select(title, "Shree");
        assertEquals(View.VISIBLE, father.findViewById(R.id.ll_parage).getVisibility());
        // Cancel closes the father dialog without saving, so the title toggling above never
        // reaches the stored row.
        father.findViewById(R.id.btn_cancel).performClick();

        screen.findViewById(R.id.txt_ssname1).performClick();
        Dialog sister = opened();
        ((EditText) sister.findViewById(R.id.edttxt_occu)).setText("Doctor");
        sister.findViewById(R.id.btn_save).performClick();
        // The success box is cancelled rather than confirmed. The sister row is still saved, but
        // the dialog stays on screen.
        alertShowing("Your family details is updated successfully").cancel();
        // Only the success box has to go away before the checks. The sister dialog behind it must
        // not close.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(sister.isShowing());
        // Save is enabled again after a completed save, so the member can save a second time from
        // the same dialog.
        assertTrue(sister.findViewById(R.id.btn_save).isEnabled());
        assertEquals("Doctor", row(userId, "S").getString("occupation_education"));
    }

    /**
     * Round trip for parents: a saved deceased title and a newly inserted mother must load back
     * into their dialogs on reopen, and a resave without edits must keep the title.
     */
    @Test
    public void savedParentsReopenWithWhatWasSavedAndAResaveKeepsIt() throws Exception {
        String userId = memberWithFamily("Lata");
        UpdateFamilyDetailsActivity screen = open(userId);

        screen.findViewById(R.id.btn_father).performClick();
        Dialog father = opened();
        select((Spinner) father.findViewById(R.id.spinner_title), "Late shree");
        // Only the title changes here. The living-title age row is hidden by the selection, and
        // the seeded age is not asserted.
        father.findViewById(R.id.btn_save).performClick();
        acknowledge("Your family details is updated successfully");
        screen.findViewById(R.id.btn_father).performClick();
        father = opened();
        // The reopened dialog selects the stored title, not the default first entry.
        assertEquals("Late shree", ((Spinner) father.findViewById(R.id.spinner_title)).getSelectedItem());
        father.findViewById(R.id.btn_save).performClick();
        acknowledge("Your family details is updated successfully");
        assertEquals("Late shree", row(userId, "F").getString("title"));

        screen.findViewById(R.id.btn_mother).performClick();
        Dialog mother = opened();
        ((EditText) mother.findViewById(R.id.edttxt_fname)).setText("Geeta");
        ((EditText) mother.findViewById(R.id.edttxt_lname)).setText("Sahu");
        ((EditText) mother.findViewById(R.id.edttxt_gfname)).setText("Hari");
        ((EditText) mother.findViewById(R.id.edttxt_gmname)).setText("Kamla");
        // No age or title is entered, so this inserts the mother with the default title and no
        // age.
        mother.findViewById(R.id.btn_save).performClick();
        acknowledge("Your family details is updated successfully");
        screen.findViewById(R.id.btn_mother).performClick();
        mother = opened();
        assertEquals("Geeta", text(mother, R.id.edttxt_fname));
        // Reopening shows the default title that was saved along with the new row.
        assertEquals("Smt.", ((Spinner) mother.findViewById(R.id.spinner_title)).getSelectedItem());
    }

    /**
     * Same round trip for a sibling: the edited age is reloaded into the reopened dialog, and
     * saving again without edits keeps it.
     */
    @Test
    public void aSavedBrotherReopensWithWhatWasSavedAndAResaveKeepsIt() throws Exception {
        String userId = memberWithFamily("Usha");
        UpdateFamilyDetailsActivity screen = open(userId);
        TextView brother = screen.findViewById(R.id.txt_bsname1);

        brother.performClick();
        Dialog sibling = opened();
        ((EditText) sibling.findViewById(R.id.edttxt_age)).setText("30");
        sibling.findViewById(R.id.btn_save).performClick();
        acknowledge("Your family details is updated successfully");
        brother.performClick();
        sibling = opened();
        assertEquals("30", text(sibling, R.id.edttxt_age));
        sibling.findViewById(R.id.btn_save).performClick();
        acknowledge("Your family details is updated successfully");
        assertEquals("30", row(userId, "B").getString("age"));
    }

    /** A member whose father, brother and sister were saved as CreateFamilyDetailsActivity sends them, logged in. */
    private static String memberWithFamily(String name) throws Exception {
        String mobile = newMobile();
        String userId = register(name, mobile, "secret1");
        saveBasic(userId, "bride", name, "25");
        // Each seed call checks only that the reply starts with "[". Anything else, such as an
        // error text, fails setup before the screen is opened.
        assertTrue(network().insert_parent_details("19", userId, 1, "F", "Shree", "Ramesh", "Sahu", "55", "Gopal",
                "Sita", "Raipur", "Farmer").startsWith("["));
        assertTrue(network().insert_sibling_details("20", userId, 2, "B", "Mr.", "Mohan", "Sahu", "28", "Raipur",
                "Engineer", "2", "Married", "Rita").startsWith("["));
        assertTrue(network().insert_sibling_details("20", userId, 3, "S", "Ms.", "Sunita", "Sahu", "24", "Raipur",
                "Teacher", "1", "Unmarried", "").startsWith("["));
        // Login comes after seeding, so the screen reads a session for a member whose family rows
        // already exist.
        logIn(mobile, "secret1");
        return userId;
    }

    /** Opens the screen as Home's drawer and the dashboard do, and waits for the stored family. */
    private static UpdateFamilyDetailsActivity open(String userId) {
        UpdateFamilyDetailsActivity screen = open(UpdateFamilyDetailsActivity.class, userId);
        TextView father = screen.findViewById(R.id.txtfname);
        // The father label fills in only when the background load finishes. Waiting for it means
        // the sibling labels and the dialog data are in place before any click.
        waitFor(() -> father.getText().toString().equals("Ramesh Sahu"));
        return screen;
    }

    /** The dialog just opened, once laid out as the member sees it. */
    private static Dialog opened() {
        // The condition is already true, so waitFor is used only for the waiting it does before
        // its first check. This lets queued main-thread work show the dialog before it is fetched.
        waitFor(() -> true);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Fetches the whole details list each time and returns the first row whose relation_type
     * matches. If several rows share a type, the earliest wins. If none matches, an AssertionError
     * names the missing type.
     */
    private static JSONObject row(String userId, String type) throws Exception {
        JSONArray rows = new JSONArray(network().get_details("45", userId));
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString("relation_type").equals(type)) {
                return rows.getJSONObject(i);
            }
        }
        throw new AssertionError("no " + type + " row");
    }
}
