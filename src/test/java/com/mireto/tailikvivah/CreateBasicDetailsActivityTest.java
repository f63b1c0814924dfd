/*
 * Robolectric tests of CreateBasicDetailsActivity. One test goes from a new account through Home's
 * profile button to a saved form, then checks what reached the backend, what the local database
 * holds and that the family screen opens next. Two more tests cover the form's checks through the
 * toast each save click leaves. pickBirthDate drives the date picker the birth date field opens,
 * and assertSaveSays clears earlier toasts before clicking save, so each assertion sees only that
 * click's message.
 */
package com.mireto.tailikvivah;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.RadioButton;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CreateBasicDetailsActivityTest extends AppTest {

    /**
     * Read once when the class loads. Birth dates are January 1 of THIS_YEAR minus the wanted age,
     * so the birthday has always passed; THIS_YEAR - 25 gives age 25 on any day of the year.
     */
    private static final int THIS_YEAR = Calendar.getInstance().get(Calendar.YEAR);

    @Test
    public void basicDetailsAreSavedOnTheBackendAndLocallyThenFamilyOpens() throws Exception {
        String mobile = newMobile();
        String userId = register("Asha", mobile, "secret1");
        // Unlike loggedInBride, this member has no basic details yet, so Home's profile button
        // leads to this form.
        logIn(mobile, "secret1");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btn_profile).performClick();
        CreateBasicDetailsActivity basic = next(home, CreateBasicDetailsActivity.class);

        basic.findViewById(R.id.ll_regbride).performClick();
        ((RadioButton) basic.findViewById(R.id.rb_reg_self)).setChecked(true);
        basic.findViewById(R.id.btn_reg_for).performClick();
        // The first and last names come filled in with what register sent.
        assertEquals("Asha", text(basic, R.id.edttxt_fname));
        assertEquals("Sahu", text(basic, R.id.edttxt_lname));
        // The month is zero-based as in the platform's date picker, so 0 is January; the field
        // then shows dd-MM-yyyy and the age field follows.
        pickBirthDate(basic, THIS_YEAR - 25, 0, 1);
        assertEquals("01-01-" + (THIS_YEAR - 25), text(basic, R.id.edttxt_dob));
        assertEquals("25", text(basic, R.id.edttxt_age));
        ((EditText) basic.findViewById(R.id.edttxt_cityof_birth)).setText("Bilaspur");
        ((EditText) basic.findViewById(R.id.edttxt_weight)).setText("52");
        ((EditText) basic.findViewById(R.id.edttxt_special_notes)).setText("Teacher");
        select(basic, R.id.spinner_gender, "Female");
        select(basic, R.id.spinner_height, "5'4\"");
        select(basic, R.id.spinner_marital_status, "Never Married");
        select(basic, R.id.spinner_blood_group, "B+");
        select(basic, R.id.spinner_diet, "Vegetarian");
        basic.findViewById(R.id.btn_basic_details).performClick();

        // Waiting for the success box first means the background save has finished before the
        // backend is read.
        AlertDialog saved = alertStartingWith("Your basic details is inserted successfully.");
        JSONObject sent = new JSONArray(network().get_details("26", userId)).getJSONObject(0);
        assertEquals("bride", sent.getString("created_for"));
        // The Self choice is sent in lower case, and the date of birth goes out as yyyy-MM-dd
        // although the field shows dd-MM-yyyy.
        assertEquals("self", sent.getString("profile_registered_for"));
        assertEquals("Asha", sent.getString("first_name"));
        assertEquals((THIS_YEAR - 25) + "-01-01", sent.getString("date_of_birth"));
        assertEquals("25", sent.getString("age"));
        assertEquals("Female", sent.getString("gender"));
        assertEquals("Bilaspur", sent.getString("place_of_birth"));
        assertEquals("5'4\"", sent.getString("height"));
        assertEquals("B+", sent.getString("blood_group"));
        assertEquals("Vegetarian", sent.getString("diet"));
        // No complexion was picked, so an empty string is sent.
        assertEquals("", sent.getString("complexion"));

        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
        Cursor row = db.getBasicDetails(userId);
        assertTrue(row.moveToFirst());
        assertEquals("bride", row.getString(row.getColumnIndex("created_for")));
        assertEquals("Asha", row.getString(row.getColumnIndex("first_name")));
        assertEquals("25", row.getString(row.getColumnIndex("age")));
        assertEquals("5'4\"", row.getString(row.getColumnIndex("height")));
        // The same save also sets column 7 of the member's login row to "1".
        assertEquals("1", loginFlag(userId, 7));

        // Pressing OK on the success box is what starts CreateFamilyDetailsActivity here.
        saved.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        next(basic, CreateFamilyDetailsActivity.class);
    }

    @Test
    public void theFormAsksForWhomItIsAndForTheRequiredFields() {
        // User id "1" is enough because no save in this test gets past the checks.
        CreateBasicDetailsActivity basic = open(CreateBasicDetailsActivity.class, "1");
        basic.findViewById(R.id.ll_reggroom).performClick();
        assertEquals("Male", text(basic, R.id.txt_gender));
        basic.findViewById(R.id.btn_reg_for).performClick();
        // Going on with no relation chosen shows only this toast and leaves the form where it is.
        assertEquals("Please select whom you are registering for.", ShadowToast.getTextOfLatestToast());

        ((RadioButton) basic.findViewById(R.id.rb_reg_brother)).setChecked(true);
        basic.findViewById(R.id.btn_reg_for).performClick();
        // With the names empty the general required-fields message comes first. The checks then go
        // in order: gender, then date of birth, then height.
        assertSaveSays(basic, "Please enter all the required fields.");

        ((EditText) basic.findViewById(R.id.edttxt_fname)).setText("Ravi");
        ((EditText) basic.findViewById(R.id.edttxt_lname)).setText("Sahu");
        assertSaveSays(basic, "Please select gender.");

        select(basic, R.id.spinner_gender, "Male");
        pickBirthDate(basic, THIS_YEAR - 30, 0, 1);
        assertSaveSays(basic, "Please select height of bride or groom");
    }

    @Test
    public void onlyAnAgeFrom18To55IsAccepted() {
        CreateBasicDetailsActivity basic = open(CreateBasicDetailsActivity.class, "1");
        basic.findViewById(R.id.ll_reggroom).performClick();
        ((RadioButton) basic.findViewById(R.id.rb_reg_self)).setChecked(true);
        basic.findViewById(R.id.btn_reg_for).performClick();
        ((EditText) basic.findViewById(R.id.edttxt_fname)).setText("Ravi");
        ((EditText) basic.findViewById(R.id.edttxt_lname)).setText("Sahu");
        select(basic, R.id.spinner_gender, "Male");
        // With no date picked the age field holds "0", which the date check rejects just as it
        // rejects 17 and 56.
        assertEquals("0", text(basic, R.id.edttxt_age));
        assertSaveSays(basic, "Please select valid date of birth.");

        pickBirthDate(basic, THIS_YEAR - 17, 0, 1);
        assertEquals("17", text(basic, R.id.edttxt_age));
        assertSaveSays(basic, "Please select valid date of birth.");
        pickBirthDate(basic, THIS_YEAR - 56, 0, 1);
        assertSaveSays(basic, "Please select valid date of birth.");

        // 18 and 55 both pass the date check, since the save moves on to the height message, so
        // the accepted range is 18 to 55 inclusive.
        pickBirthDate(basic, THIS_YEAR - 18, 0, 1);
        assertSaveSays(basic, "Please select height of bride or groom");
        pickBirthDate(basic, THIS_YEAR - 55, 0, 1);
        assertEquals("55", text(basic, R.id.edttxt_age));
        assertSaveSays(basic, "Please select height of bride or groom");
    }

    /** Taps the date of birth field and sets the date in the picker it opens. */
    private static void pickBirthDate(CreateBasicDetailsActivity basic, int year, int month, int day) {
        basic.findViewById(R.id.edttxt_dob).performClick();
        // The picker is the latest dialog right after the click, so the click must show it at
        // once.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        // The positive button hands the picked date to the screen, and the wait makes sure the
        // picker has closed before the next step.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !picker.isShowing());
    }

    private static void assertSaveSays(CreateBasicDetailsActivity basic, String message) {
        // Idling first lets toasts from earlier steps post, and reset then clears them, so the
        // latest toast afterwards comes from this click alone.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowToast.reset();
        basic.findViewById(R.id.btn_basic_details).performClick();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }
}
