/*
 * Tests the basic details form. Saved values load into it, and edits to gender, height, weight and
 * a picked birth date are saved both to the server and to the local database. The checks refuse a
 * blank name and ages outside the accepted range. Picking a date fills the field as day-month-year
 * and computes the age. The marital status spinner clears and disables the children field for
 * Never Married and enables it for Divorced.
 */
package com.mireto.tailikvivah;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.Spinner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class UpdateBasicDetailsActivityTest extends AppTest {

    @Test
    public void savedDetailsLoadAndChangesIncludingGenderAreSaved() throws Exception {
        String userId = loggedInBride("Asha");
        UpdateBasicDetailsActivity screen = open(userId);
        assertEquals("Raipur", text(screen, R.id.edttxt_cityof_birth));

        ((EditText) screen.findViewById(R.id.edttxt_fname)).setText("Ashok");
        ((EditText) screen.findViewById(R.id.edttxt_weight)).setText("72");
        // Switching gender to Male must also change created_for to groom, as both the server and
        // local checks expect.
        select(screen, R.id.spinner_gender, "Male");
        select(screen, R.id.spinner_height, "5'9\"");
        screen.findViewById(R.id.edttxt_dob).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so 2 is March and the field shows 05-03-1990.
        picker.updateDate(1990, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        EditText dob = screen.findViewById(R.id.edttxt_dob);
        waitFor(() -> dob.getText().toString().equals("05-03-1990"));
        Calendar now = Calendar.getInstance();
        // Mirrors the age rule, which counts whole years since 5 March 1990 and takes one off if
        // that day has not come yet this year. With a current year Y, a check on 4 March gives Y
        // minus 1991 and one on 5 March gives Y minus 1990.
        boolean before5March = now.get(Calendar.MONTH) < 2 || now.get(Calendar.MONTH) == 2 && now.get(Calendar.DAY_OF_MONTH) < 5;
        String age = String.valueOf(now.get(Calendar.YEAR) - 1990 - (before5March ? 1 : 0));
        screen.findViewById(R.id.btn_update_basic_details).performClick();
        waitFor(() -> "Your basic details is updated successfully".equals(dialogMessage()));

        JSONObject saved = new JSONArray(network().get_details("26", userId)).getJSONObject(0);
        assertEquals("Ashok", saved.getString("first_name"));
        assertEquals("Male", saved.getString("gender"));
        assertEquals("groom", saved.getString("created_for"));
        // The server keeps the date as year-month-day while the field shows day-month-year.
        assertEquals("1990-03-05", saved.getString("date_of_birth"));
        assertEquals(age, saved.getString("age"));
        assertEquals("72", saved.getString("weight"));
        assertEquals("5'9\"", saved.getString("height"));
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
        Cursor row = db.getBasicDetails(userId);
        assertTrue(row.moveToFirst());
        // Columns are looked up by name, so the local check does not depend on column order.
        assertEquals("Ashok", row.getString(row.getColumnIndex("first_name")));
        assertEquals("Male", row.getString(row.getColumnIndex("gender")));
        assertEquals("groom", row.getString(row.getColumnIndex("created_for")));
        assertEquals(age, row.getString(row.getColumnIndex("age")));
        row.close();
        db.close();
    }

    @Test
    public void formChecksStopTheSave() throws Exception {
        String userId = loggedInBride("Rani");
        UpdateBasicDetailsActivity screen = open(userId);
        EditText fname = screen.findViewById(R.id.edttxt_fname);
        EditText age = screen.findViewById(R.id.edttxt_age);

        // A single space counts as empty, so the name is trimmed before the required check.
        fname.setText(" ");
        screen.findViewById(R.id.btn_update_basic_details).performClick();
        assertEquals("Please enter all the required fields.", ShadowToast.getTextOfLatestToast());

        fname.setText("Rina");
        // Ages 17 and 56 both fail with the date-of-birth message, while the saves in this file
        // use ages between them.
        age.setText("17");
        screen.findViewById(R.id.btn_update_basic_details).performClick();
        assertEquals("Please select valid date of birth.", ShadowToast.getTextOfLatestToast());
        age.setText("56");
        screen.findViewById(R.id.btn_update_basic_details).performClick();
        assertEquals("Please select valid date of birth.", ShadowToast.getTextOfLatestToast());
        // The refused saves left the server's first name as Rani.
        assertEquals("Rani", new JSONArray(network().get_details("26", userId)).getJSONObject(0).getString("first_name"));

        EditText children = screen.findViewById(R.id.edtxt_noof_child);
        children.setText("2");
        select(screen, R.id.spinner_marital_status, "Never Married");
        // Never Married disables the children field and clears the 2 typed into it.
        assertFalse(children.isEnabled());
        assertEquals("", children.getText().toString());
        select(screen, R.id.spinner_marital_status, "Divorced");
        assertTrue(children.isEnabled());
    }

    @Test
    public void anEmptyAgeOrABirthdayStillToComeThisYearIsNotAValidAge() throws Exception {
        UpdateBasicDetailsActivity screen = open(loggedInBride("Gita"));
        EditText age = screen.findViewById(R.id.edttxt_age);
        // An empty age fails with the same date-of-birth message.
        age.setText("");
        screen.findViewById(R.id.btn_update_basic_details).performClick();
        assertEquals("Please select valid date of birth.", ShadowToast.getTextOfLatestToast());

        Calendar born = Calendar.getInstance();
        // Going back 18 years and forward one day puts the 18th birthday tomorrow, so the computed
        // age is 17.
        born.add(Calendar.YEAR, -18);
        born.add(Calendar.DAY_OF_MONTH, 1);
        screen.findViewById(R.id.edttxt_dob).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(born.get(Calendar.YEAR), born.get(Calendar.MONTH), born.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the picker's callback has filled the age.
        waitFor(() -> !age.getText().toString().isEmpty());
        assertEquals("17", age.getText().toString());
        screen.findViewById(R.id.btn_update_basic_details).performClick();
        assertEquals("Please select valid date of birth.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withNoStoredDetailsAndNoPickedDateTheSaveAsksForTheFields() throws Exception {
        String mobile = newMobile();
        String userId = register("Mira", mobile, "secret1");
        logIn(mobile, "secret1");
        UpdateBasicDetailsActivity screen = open(UpdateBasicDetailsActivity.class, userId);
        // This test has no stored details to wait for, so the condition is simply true.
        waitFor(() -> true);
        ((EditText) screen.findViewById(R.id.edttxt_fname)).setText("Mira");
        ((EditText) screen.findViewById(R.id.edttxt_lname)).setText("Sahu");
        ((EditText) screen.findViewById(R.id.edttxt_age)).setText("25");
        screen.findViewById(R.id.btn_update_basic_details).performClick();
        // Names and an age are not enough; with no date picked, the save asks for the required
        // fields.
        assertEquals("Please enter all the required fields.", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the screen as Home's drawer and the dashboard do, and waits for the stored details. */
    private static UpdateBasicDetailsActivity open(String userId) {
        UpdateBasicDetailsActivity screen = open(UpdateBasicDetailsActivity.class, userId);
        Spinner gender = screen.findViewById(R.id.spinner_gender);
        waitFor(() -> gender.getAdapter() != null);
        return screen;
    }
}
