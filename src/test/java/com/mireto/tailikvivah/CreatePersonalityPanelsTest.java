/*
 * Walks the religion, education and occupation panels that follow the photo step, using a member
 * whose photo is already marked saved so Next moves on. Each panel is filled, saved through a
 * success dialog, and checked afterwards against the backend rows and local login flags. The
 * second test triggers each panel's validation toast, skips education, and saves a self-employed
 * occupation. Helpers type into fields, pick years through the date picker, and click a button
 * then read either the dialog or the latest toast.
 */
package com.mireto.tailikvivah;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The religion, education and occupation panels of CreatePersonalityDetailsActivity (J12). */
public class CreatePersonalityPanelsTest extends AppTest {

    @Test
    public void religionEducationAndOccupationAreSavedInTurn() throws Exception {
        String userId = memberWithPhoto();
        CreatePersonalityDetailsActivity p = open(CreatePersonalityDetailsActivity.class, userId);
        // The suggestion lists are filled on open, before any panel is shown.
        assertTrue(items(p.findViewById(R.id.autocomplete_religion)).contains("Hindu"));
        assertTrue(items(p.findViewById(R.id.autocomplete_caste)).contains("Teli"));
        assertTrue(items(p.findViewById(R.id.autocomplete_subcaste)).contains("Other"));
        assertTrue(items(p.findViewById(R.id.autocomplete_gotra)).contains("Other"));

        // Works only because memberWithPhoto marked an image as saved; otherwise Next would be
        // refused.
        p.findViewById(R.id.btn_img_next).performClick();
        assertEquals(View.VISIBLE, p.findViewById(R.id.ll_religion).getVisibility());
        type(p, R.id.autocomplete_religion, "Hindu");
        type(p, R.id.autocomplete_caste, "Teli");
        type(p, R.id.autocomplete_subcaste, "Kshatriya");
        type(p, R.id.autocomplete_gotra, "Kashyap");
        select(p, R.id.spinner_manglik, "Yes");
        save(p, R.id.btn_religion_save, "Your religious details is inserted successfully");

        p.findViewById(R.id.btn_religion_next).performClick();
        assertEquals(View.VISIBLE, p.findViewById(R.id.ll_education).getVisibility());
        type(p, R.id.edttxt_ug_subject, "B.Sc");
        type(p, R.id.edttxt_ug_institute, "Govt. Science College");
        type(p, R.id.edttxt_ug_city, "Raipur");
        pickYear(p, R.id.edttxt_ug_year, 2015);
        type(p, R.id.edttxt_pg_subject, "M.Sc");
        save(p, R.id.btn_edu_save, "Your education details is inserted successfully");

        p.findViewById(R.id.btn_edu_next).performClick();
        assertEquals(View.VISIBLE, p.findViewById(R.id.ll_occupation).getVisibility());
        type(p, R.id.edttxt_pdesignation, "Engineer");
        type(p, R.id.edttxt_pcompany, "Bhilai Steel Plant");
        pickYear(p, R.id.edttxt_pfromyear, 2018);
        // The to-year is typed directly rather than picked, unlike the from-year.
        type(p, R.id.edttxt_ptoyear, "2024");
        select(p, R.id.spinner_income, "Rs 10 lakh & above");
        save(p, R.id.btn_occu_save, "Your occupation details is inserted successfully");

        JSONObject religious = new JSONArray(network().get_details("38", userId)).getJSONObject(0);
        assertEquals("Teli", religious.getString("caste"));
        assertEquals("Kshatriya", religious.getString("sub_caste"));
        assertEquals("Yes", religious.getString("manglik"));
        JSONArray education = new JSONArray(network().get_details("30", userId));
        // Undergraduate and postgraduate fields give two rows in that order: the first labelled
        // "Under Graduate" with the picked year, the second holding the PG subject.
        assertEquals(2, education.length());
        assertEquals("Under Graduate", education.getJSONObject(0).getString("education"));
        assertEquals("2015", education.getJSONObject(0).getString("year"));
        assertEquals("M.Sc", education.getJSONObject(1).getString("subject"));
        JSONObject occupation = new JSONArray(network().get_details("40", userId)).getJSONObject(0);
        // rb_self was never checked, so the occupation is stored as private service.
        assertEquals("Private Service", occupation.getString("occupation_type"));
        assertEquals("Bhilai Steel Plant", occupation.getString("organisation"));
        assertEquals("2018", occupation.getString("from_year"));
        assertEquals("Rs 10 lakh & above", occupation.getString("yearly_income"));
        assertEquals("1", loginFlag(userId, 9));
        assertEquals("1", loginFlag(userId, 10));
        assertEquals("1", loginFlag(userId, 11));

        p.findViewById(R.id.btn_occu_next).performClick();
        // Next on the last panel starts the address screen and passes the same user_id.
        Intent started = shadowOf(p).getNextStartedActivity();
        assertEquals(UpdateAddressDetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(userId, started.getStringExtra("user_id"));
        CreatePersonalityDetailsActivity reopened = open(CreatePersonalityDetailsActivity.class, userId);
        // The saved sub-caste now appears among the suggestions when the screen opens again.
        assertTrue(items(reopened.findViewById(R.id.autocomplete_subcaste)).contains("Kshatriya"));
    }

    @Test
    public void eachPanelChecksItsFieldsThenSelfEmployedIsSaved() throws Exception {
        String userId = memberWithPhoto();
        CreatePersonalityDetailsActivity p = open(CreatePersonalityDetailsActivity.class, userId);
        p.findViewById(R.id.btn_img_next).performClick();
        type(p, R.id.autocomplete_religion, "Hindu");
        // Caste is still empty, so save is refused and nothing is stored.
        assertEquals("Please enter all the required fields", click(p, R.id.btn_religion_save));
        assertEquals("[]", network().get_details("38", userId));
        type(p, R.id.autocomplete_caste, "Teli");
        save(p, R.id.btn_religion_save, "Your religious details is inserted successfully");
        p.findViewById(R.id.btn_religion_next).performClick();

        type(p, R.id.edttxt_g_institute, "Govt. Science College");
        // An institute with no subject is refused; Skip then moves on without saving education,
        // which is why the education rows stay empty and flag 10 stays "0" below.
        assertEquals("Please enter atleast one subject field", click(p, R.id.btn_edu_save));
        p.findViewById(R.id.btn_edu_skip).performClick();
        assertEquals(View.VISIBLE, p.findViewById(R.id.ll_occupation).getVisibility());

        type(p, R.id.edttxt_pdesignation, "Engineer");
        type(p, R.id.edttxt_pcompany, "Bhilai Steel Plant");
        pickYear(p, R.id.edttxt_pfromyear, 2018);
        // Designation, company and from-year alone are still not enough for the private panel.
        assertEquals("Please enter all the fields", click(p, R.id.btn_occu_save));
        ((RadioButton) p.findViewById(R.id.rb_self)).setChecked(true);
        // Checking self-employed reveals its own fields, and save still fails until both
        // occupation and details are typed.
        assertEquals(View.VISIBLE, p.findViewById(R.id.ll_self_employed).getVisibility());
        type(p, R.id.edttxt_soccupation, "Tailoring");
        assertEquals("Please enter all the fields", click(p, R.id.btn_occu_save));
        assertEquals("[]", network().get_details("40", userId));
        type(p, R.id.edttxt_sdetails, "Own shop in Durg");
        save(p, R.id.btn_occu_save, "Your occupation details is inserted successfully");

        JSONObject occupation = new JSONArray(network().get_details("40", userId)).getJSONObject(0);
        assertEquals("Self", occupation.getString("occupation_type"));
        assertEquals("Tailoring", occupation.getString("occupation"));
        assertEquals("Own shop in Durg", occupation.getString("details"));
        // A self-employed row keeps organisation empty instead of omitting it.
        assertEquals("", occupation.getString("organisation"));
        assertEquals("[]", network().get_details("30", userId));
        assertEquals("0", loginFlag(userId, 10));
        assertEquals("1", loginFlag(userId, 11));
    }

    /** A logged-in member whose photo is already saved (the photo panel, J11, sets this flag). */
    private static String memberWithPhoto() throws Exception {
        // Sets the image flag directly in the local database, so the photo panel's Next check
        // passes without uploading anything.
        String userId = loggedInBride("Asha");
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
        db.updateImageDetails(userId, "1");
        db.close();
        return userId;
    }

    private static void type(CreatePersonalityDetailsActivity p, int id, String text) {
        ((EditText) p.findViewById(id)).setText(text);
    }

    /** Taps a year field and sets the year in the date picker it opens. */
    private static void pickYear(CreatePersonalityDetailsActivity p, int id, int year) {
        // Opens the year field's DatePickerDialog and sets month 5, day 1; only the year is
        // written into the field. It then waits until the field text equals the year.
        p.findViewById(id).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, 5, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> String.valueOf(year).equals(text(p, id)));
    }

    private static void save(CreatePersonalityDetailsActivity p, int button, String message) {
        // Waits for the success dialog, so the backend rows read later already exist.
        p.findViewById(button).performClick();
        waitFor(() -> message.equals(dialogMessage()));
    }

    private static String click(CreatePersonalityDetailsActivity p, int button) {
        // Returns the latest toast, which is whatever toast was last shown if this click showed
        // none.
        p.findViewById(button).performClick();
        return ShadowToast.getTextOfLatestToast();
    }
}
