/*
 * Collects a new profile's basic personal details over three panels shown one after another: a
 * bride-or-groom choice, a "registering for" radio group, and the main details form. On start,
 * getuserID loads the account's local record, which supplies the creator's names and the
 * step-completion flags. Spinner picks reach the bg_* fields through onItemSelected, while text
 * fields are read only on submit in getbasicDetails. After validation and a connectivity check, an
 * AsyncTask sends the details to the network handler. A "success" reply is saved to the local
 * database, and a dialog then opens the next incomplete profile step chosen from those flags.
 */
package com.mireto.tailikvivah;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Serves as the listener for all ten spinners, telling them apart in onItemSelected by the parent
 * view id.
 */
public class CreateBasicDetailsActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    DBAdapter dbAdapter;
    ConnectionDetector cd;
    Common commonobj;
    NetworkDataHandler NetworkDataHandlerobj;
    ProgressDialog prDialog;

    /**
     * The *_flag fields come from the local record in displayRecord, and showMsgBox treats "0" as
     * a step not yet done. user_type and reg_person start empty so an unset choice can be
     * detected.
     */
    String user_id, user_type = "", reg_person = "", created_by_first_name, created_by_last_name, user_basic_details_flag, user_images_flag, user_religious_flag, user_education_flag;
    String user_occupation_flag, user_hobbies_flag, user_partner_preference_flag, user_address_flag, user_family_flag;

    LinearLayout ll_bridegroom, ll_regbride, ll_reggroom, ll_registeringfor, ll_basicdetails;
    Button btn_reg_for, btn_basic_details;
    EditText edttxt_fname, edttxt_lname, edttxt_dob, edttxt_age, edttxt_cityof_birth, edttxt_weight, edtxt_noof_child, edttxt_special_notes;
    TextView txt_gender;

    /**
     * Values sent to the server and the local table. Spinner-backed ones are set in
     * onItemSelected, text-backed ones in getbasicDetails. bg_dob is kept as year-month-day, while
     * the on-screen date reads day-month-year.
     */
    String bg_first_name, bg_last_name, bg_dob, bg_current_age, bg_gender,bg_birth_city, bg_weight, bg_height, bg_marital_status, bg_noof_children, bg_blood_group;
    String bg_complexion, bg_smoke, bg_drink, bg_body_type, bg_diet, bg_phy_challanged, bg_special_notes;

    RadioButton rb_regfrom;
    RadioGroup rg_regfrom;

    Spinner spinner_height, spinner_marital_status, spinner_blood_group, spinner_complexion, spinner_smoke, spinner_drink;
    Spinner spinner_body_type, spinner_diet, spinner_phy_challanged,spinner_gender;

    /**
     * Id passed to showDialog and matched in onCreateDialog to build the date picker.
     */
    static final int DATE_PICKER_ID = 1111;
    /**
     * Date the picker works from. After the formatting code runs, month holds the 1-based month
     * rather than Calendar's 0-based index.
     */
    int year, month, day;

    Boolean isInternetPresent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_basic_details);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        cd = new ConnectionDetector(getApplicationContext());
        commonobj = new Common(this);
        NetworkDataHandlerobj = new NetworkDataHandler(this);
        dbAdapter = new DBAdapter(this);

        Intent intent = getIntent();
        // user_id must be read before getuserID, which uses it as the lookup key.
        user_id = intent.getStringExtra("user_id");

        // Must run before the click handlers and showMsgBox are used, since they read the creator
        // names and flags it loads. It may also replace user_id with the value stored in the
        // record.
        getuserID();

        ll_bridegroom = (LinearLayout) findViewById(R.id.ll_bridegroom);
        ll_regbride = (LinearLayout) findViewById(R.id.ll_regbride);
        ll_reggroom = (LinearLayout) findViewById(R.id.ll_reggroom);
        ll_registeringfor = (LinearLayout) findViewById(R.id.ll_registeringfor);
        ll_basicdetails = (LinearLayout) findViewById(R.id.ll_basicdetails);

        rg_regfrom = (RadioGroup) findViewById(R.id.rg_regfrom);

        btn_reg_for = (Button) findViewById(R.id.btn_reg_for);
        btn_basic_details = (Button) findViewById(R.id.btn_basic_details);

        edttxt_fname = (EditText) findViewById(R.id.edttxt_fname);
        edttxt_lname = (EditText) findViewById(R.id.edttxt_lname);
        edttxt_dob = (EditText) findViewById(R.id.edttxt_dob);
        edttxt_age = (EditText) findViewById(R.id.edttxt_age);
        edttxt_cityof_birth = (EditText) findViewById(R.id.edttxt_cityof_birth);
        edttxt_weight = (EditText) findViewById(R.id.edttxt_weight);
        edtxt_noof_child = (EditText) findViewById(R.id.edtxt_noof_child);
        edttxt_special_notes = (EditText) findViewById(R.id.edttxt_special_notes);

        txt_gender = (TextView) findViewById(R.id.txt_gender);

        spinner_height = (Spinner) findViewById(R.id.spinner_height);
        spinner_marital_status = (Spinner) findViewById(R.id.spinner_marital_status);
        spinner_blood_group = (Spinner) findViewById(R.id.spinner_blood_group);
        spinner_complexion = (Spinner) findViewById(R.id.spinner_complexion);
        spinner_smoke = (Spinner) findViewById(R.id.spinner_smoke);
        spinner_drink = (Spinner) findViewById(R.id.spinner_drink);
        spinner_body_type = (Spinner) findViewById(R.id.spinner_body_type);
        spinner_diet = (Spinner) findViewById(R.id.spinner_diet);
        spinner_phy_challanged = (Spinner) findViewById(R.id.spinner_phy_challanged);
        spinner_gender = (Spinner)findViewById(R.id.spinner_gender);

        // The registering-for panel stays hidden until a bride or groom panel is tapped.
        ll_registeringfor.setVisibility(View.GONE);

        // All spinners share one listener, so each new spinner also needs a case in onItemSelected
        // or its value is never captured.
        spinner_height.setOnItemSelectedListener(this);
        spinner_marital_status.setOnItemSelectedListener(this);
        spinner_blood_group.setOnItemSelectedListener(this);
        spinner_complexion.setOnItemSelectedListener(this);
        spinner_smoke.setOnItemSelectedListener(this);
        spinner_drink.setOnItemSelectedListener(this);
        spinner_body_type.setOnItemSelectedListener(this);
        spinner_diet.setOnItemSelectedListener(this);
        spinner_phy_challanged.setOnItemSelectedListener(this);
        spinner_gender.setOnItemSelectedListener(this);

        // Fills each spinner with its option list, whose first entry is the "--Select--"
        // placeholder.
        get_spinner_list();

        // Choosing bride sets user_type and the gender label. A later pick in the gender spinner
        // can overwrite user_type.
        ll_regbride.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                user_type = "bride";
                txt_gender.setText("Female");
                ll_bridegroom.setVisibility(View.GONE);
                ll_registeringfor.setVisibility(View.VISIBLE);
            }
        });

        ll_reggroom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                user_type = "groom";
                txt_gender.setText("Male");
                ll_bridegroom.setVisibility(View.GONE);
                ll_registeringfor.setVisibility(View.VISIBLE);
            }
        });

        // Maps the checked radio label to a lowercase reg_person, e.g. "Sister" becomes "sister".
        // With nothing checked, reg_person is cleared and a toast blocks moving on.
        btn_reg_for.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int selectedId = rg_regfrom.getCheckedRadioButtonId();
                if (rg_regfrom.getCheckedRadioButtonId() == -1) {
                    reg_person = "";
                } else {
                    rb_regfrom = (RadioButton) findViewById(selectedId);
                    // Comparison uses the exact label text, so renaming a radio button in the
                    // layout leaves reg_person at its previous value.
                    if (rb_regfrom.getText().equals("Self")) {
                        reg_person = "self";
                    } else if (rb_regfrom.getText().equals("Brother")) {
                        reg_person = "brother";
                    } else if (rb_regfrom.getText().equals("Sister")) {
                        reg_person = "sister";
                    } else if (rb_regfrom.getText().equals("Father")) {
                        reg_person = "father";
                    } else if (rb_regfrom.getText().equals("Mother")) {
                        reg_person = "mother";
                    } else if (rb_regfrom.getText().equals("Other")) {
                        reg_person = "other";
                    }
                    // Whenever a radio button is checked, the name fields are prefilled with the
                    // account creator's names, replacing anything already typed.
                    edttxt_fname.setText(created_by_first_name);
                    edttxt_lname.setText(created_by_last_name);
                }

                // Only a non-empty reg_person hides this panel and reveals the details form.
                if (reg_person.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please select whom you are registering for.", Toast.LENGTH_LONG).show();
                } else {
                    ll_registeringfor.setVisibility(View.GONE);
                    ll_basicdetails.setVisibility(View.VISIBLE);
                }
            }
        });

        edttxt_dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The deprecated showDialog calls onCreateDialog with this id.
                showDialog(DATE_PICKER_ID);

            }
        });

        // Presets the date of birth to today. For example, day 5 of month index 2 in year Y
        // becomes month 3, shown as "05-03-Y" and stored as "Y-03-05".
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        month = month + 1;
        String mon1 = String.valueOf(month);
        String day1 = String.valueOf(day);

        // Zero-pads one-digit months and days so both date strings keep a fixed width.
        if (month < 10) {
            mon1 = "0" + mon1;
        }

        if (day < 10) {
            day1 = "0" + day1;
        }

        edttxt_dob.setText(new StringBuilder().append(day1).append("-").append(mon1).append("-").append(year).append(""));
        bg_dob = (String.valueOf(new StringBuilder().append(year).append("-").append(mon1).append("-").append(day1).append("")));

        // Both terms are the current year, so the preset age is 0. Validation therefore rejects it
        // until a date is picked.
        int age1 = Calendar.getInstance().get(Calendar.YEAR) - year;
        String age = String.valueOf(age1);
        edttxt_age.setText(age);

        // Submission runs only through getbasicDetails, which validates before any network call.
        btn_basic_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getbasicDetails();
            }
        });
    }

    /**
     * Every list starts with "--Select--" at position 0, which onItemSelected turns into "" for
     * every spinner except gender. Height runs from 4'5" to 6'11" in one-inch steps, giving 31
     * values plus the placeholder.
     */
    private void get_spinner_list() {
        List<String> bg_height_list = new ArrayList<String>();
        bg_height_list.add("--Select--");
        bg_height_list.add("4'5\"");
        bg_height_list.add("4'6\"");
        bg_height_list.add("4'7\"");
        bg_height_list.add("4'8\"");
        bg_height_list.add("4'9\"");
        bg_height_list.add("4'10\"");
        bg_height_list.add("4'11\"");
        bg_height_list.add("5'0\"");
        bg_height_list.add("5'1\"");
        bg_height_list.add("5'2\"");
        bg_height_list.add("5'3\"");
        bg_height_list.add("5'4\"");
        bg_height_list.add("5'5\"");
        bg_height_list.add("5'6\"");
        bg_height_list.add("5'7\"");
        bg_height_list.add("5'8\"");
        bg_height_list.add("5'9\"");
        bg_height_list.add("5'10\"");
        bg_height_list.add("5'11\"");
        bg_height_list.add("6'0\"");
        bg_height_list.add("6'1\"");
        bg_height_list.add("6'2\"");
        bg_height_list.add("6'3\"");
        bg_height_list.add("6'4\"");
        bg_height_list.add("6'5\"");
        bg_height_list.add("6'6\"");
        bg_height_list.add("6'7\"");
        bg_height_list.add("6'8\"");
        bg_height_list.add("6'9\"");
        bg_height_list.add("6'10\"");
        bg_height_list.add("6'11\"");

        // Each spinner gets its own adapter built from its list, with the platform's simple
        // spinner layouts.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, bg_height_list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_height.setAdapter(dataAdapter);

        // The label "Never Married" must match the string onItemSelected checks to disable the
        // children field.
        List<String> bg_marital_status_list = new ArrayList<>();
        bg_marital_status_list.add("--Select--");
        bg_marital_status_list.add("Never Married");
        bg_marital_status_list.add("Divorced");
        bg_marital_status_list.add("Widow/Widower");

        ArrayAdapter<String> dataAdapter_ms = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, bg_marital_status_list);
        dataAdapter_ms.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_marital_status.setAdapter(dataAdapter_ms);

        List<String> bg_blood_group_list = new ArrayList<>();
        bg_blood_group_list.add("--Select--");
        bg_blood_group_list.add("O+");
        bg_blood_group_list.add("O-");
        bg_blood_group_list.add("A+");
        bg_blood_group_list.add("A-");
        bg_blood_group_list.add("B+");
        bg_blood_group_list.add("B-");
        bg_blood_group_list.add("AB+");
        bg_blood_group_list.add("AB-");

        ArrayAdapter<String> dataAdapter_bg = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, bg_blood_group_list);
        dataAdapter_bg.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_blood_group.setAdapter(dataAdapter_bg);

        List<String> bg_complexion_list = new ArrayList<>();
        bg_complexion_list.add("--Select--");
        bg_complexion_list.add("Fair");
        bg_complexion_list.add("Dark");
        bg_complexion_list.add("Medium");

        ArrayAdapter<String> dataAdapter_bc = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, bg_complexion_list);
        dataAdapter_bc.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_complexion.setAdapter(dataAdapter_bc);

        List<String> bg_smoke_list = new ArrayList<>();
        bg_smoke_list.add("--Select--");
        bg_smoke_list.add("Never");
        bg_smoke_list.add("Occasionally");

        ArrayAdapter<String> dataAdapter_bs = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, bg_smoke_list);
        dataAdapter_bs.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_smoke.setAdapter(dataAdapter_bs);

        List<String> bg_drink_list = new ArrayList<>();
        bg_drink_list.add("--Select--");
        bg_drink_list.add("Never");
        bg_drink_list.add("Drinks Occasionally");

        ArrayAdapter<String> dataAdapter_bd = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, bg_drink_list);
        dataAdapter_bd.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_drink.setAdapter(dataAdapter_bd);

        List<String> bg_body_type_list = new ArrayList<>();
        bg_body_type_list.add("--Select--");
        bg_body_type_list.add("Average");
        bg_body_type_list.add("Athletic");
        bg_body_type_list.add("Heavy");
        bg_body_type_list.add("Slim");

        ArrayAdapter<String> dataAdapter_bodytype = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, bg_body_type_list);
        dataAdapter_bodytype.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_body_type.setAdapter(dataAdapter_bodytype);

        List<String> bg_diet_list = new ArrayList<>();
        bg_diet_list.add("--Select--");
        bg_diet_list.add("Vegetarian");
        bg_diet_list.add("Eggetarian");
        bg_diet_list.add("Vegan");
        bg_diet_list.add("Non-Vegetarian");

        ArrayAdapter<String> dataAdapter_diet = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, bg_diet_list);
        dataAdapter_diet.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_diet.setAdapter(dataAdapter_diet);

        List<String> bg_phychallanged_list = new ArrayList<>();
        bg_phychallanged_list.add("--Select--");
        bg_phychallanged_list.add("No");
        bg_phychallanged_list.add("Yes");

        ArrayAdapter<String> dataAdapter_phychallanged = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, bg_phychallanged_list);
        dataAdapter_phychallanged.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_phy_challanged.setAdapter(dataAdapter_phychallanged);

        // These labels must match the "Female" and "Male" strings onItemSelected compares to set
        // user_type.
        List<String> bg_gender_list = new ArrayList<>();
        bg_gender_list.add("--Select--");
        bg_gender_list.add("Female");
        bg_gender_list.add("Male");

        ArrayAdapter<String> dataAdapter_gender = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, bg_gender_list);
        dataAdapter_gender.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_gender.setAdapter(dataAdapter_gender);
    }

    /**
     * Builds the date picker for DATE_PICKER_ID from the stored year, month and day, and returns
     * null for any other id. showDialog keeps the dialog it builds, so this runs once per id for
     * the activity's dialog set.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_PICKER_ID:
                DatePickerDialog datePickerDialog = new DatePickerDialog(this, pickerListener, year, month, day);
                // A maximum date of now stops a future birth date from being chosen.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                return datePickerDialog;
        }
        return null;
    }

    /**
     * Receives the picked date, rewrites both date strings and recomputes the age shown in the age
     * field.
     */
    private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {

            // selectedMonth is Calendar's 0-based index, so it is shifted by one only for the text
            // forms.
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;
            month = month + 1;
            String mon1 = String.valueOf(month);
            String day1 = String.valueOf(day);

            if (month < 10) {
                mon1 = "0" + mon1;
            }

            if (day < 10) {
                day1 = "0" + day1;
            }

            // Show selected date
            edttxt_dob.setText(new StringBuilder().append(day1).append("-").append(mon1).append("-").append(year).append(""));
            // bg_dob is the year-first form that is sent and stored, while the field shows the
            // day-first form.
            bg_dob = (String.valueOf(new StringBuilder().append(year).append("-").append(mon1).append("-").append(day1).append("")));
            // Full years: a selected year Y with the current year Y+25 gives 25, or 24 while the
            // birthday is still to come this year.
            Calendar today = Calendar.getInstance();
            int age1 = today.get(Calendar.YEAR) - selectedYear;
            // Calendar.MONTH is also 0-based, so selectedMonth is compared unshifted. With today
            // at index 5 day 10 and a pick of index 5 day 20, the age drops by one.
            if (today.get(Calendar.MONTH) < selectedMonth || today.get(Calendar.MONTH) == selectedMonth && today.get(Calendar.DAY_OF_MONTH) < selectedDay) {
                age1--;
            }
            String age = String.valueOf(age1);
            edttxt_age.setText(age);
        }
    };

    /**
     * Reads the text fields, then applies checks in a fixed order: names and date, gender, age,
     * height. The first failure shows a toast and stops. Only when every check passes and a
     * connection is present does it start the upload task.
     */
    private void getbasicDetails() {
        bg_first_name = edttxt_fname.getText().toString().trim();
        bg_last_name = edttxt_lname.getText().toString().trim();
        bg_current_age = edttxt_age.getText().toString().trim();
        bg_birth_city = edttxt_cityof_birth.getText().toString().trim();
        bg_weight = edttxt_weight.getText().toString().trim();
        bg_noof_children = edtxt_noof_child.getText().toString().trim();
        bg_special_notes = edttxt_special_notes.getText().toString().trim();

        System.out.println("++++++++++++ bg_gender : "+bg_gender);

        // bg_dob is never empty here, because onCreate presets it to today.
        if (bg_first_name.equals("") || bg_last_name.equals("") || bg_dob.equals("")) {
            Toast.makeText(CreateBasicDetailsActivity.this, "Please enter all the required fields.", Toast.LENGTH_LONG).show();
        } else if(bg_gender.equals("--Select--")){
            Toast.makeText(CreateBasicDetailsActivity.this, "Please select gender.", Toast.LENGTH_LONG).show();
        }else if (Integer.parseInt(bg_current_age) < 18 || Integer.parseInt(bg_current_age) > 55) {
            Toast.makeText(CreateBasicDetailsActivity.this, "Please select valid date of birth.", Toast.LENGTH_LONG).show();
        } else if (bg_height.equals("")) {
            Toast.makeText(CreateBasicDetailsActivity.this, "Please select height of bride or groom", Toast.LENGTH_LONG).show();
        } else {
            // get Internet status
            isInternetPresent = cd.isConnectingToInternet();

            // check for Internet status
            if (isInternetPresent) {
                // The button is disabled to prevent a second submission while the request runs.
                // Only the failure path turns it back on.
                btn_basic_details.setEnabled(false);
                prDialog = new ProgressDialog(this);
                prDialog.setMessage("Please wait...");
                prDialog.show();
                prDialog.setCancelable(true);
                prDialog.setCanceledOnTouchOutside(true);
                prDialog.setMax(10);

                new insert_basic_details().execute(10);

            } else {
                // Internet connection is not present
                Toast.makeText(getApplicationContext(), "Internet connection is not present. Please check your internet connection.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Runs the network insert on a background thread, then handles the reply on the main thread in
     * onPostExecute.
     */
    private class insert_basic_details extends AsyncTask<Integer, Integer, String> {
        String result = "";

        @Override
        protected String doInBackground(Integer... parms) {

            // Passes the collected fields in this call's own parameter order, which differs from
            // the order of the local insertBasicDetails call below. Each call's order must be kept
            // in step with its own method.
            result = NetworkDataHandlerobj.insert_basic_details("3",user_id, user_type, reg_person, bg_first_name, bg_last_name, bg_dob,bg_current_age, bg_birth_city, bg_gender,
                    bg_weight, bg_height, bg_marital_status, bg_noof_children, bg_blood_group, bg_complexion, bg_smoke, bg_drink, bg_body_type, bg_diet, bg_phy_challanged, bg_special_notes);
            return result;
        }

        @Override
        protected void onPostExecute(String result1) {
            // The progress dialog is closed before the reply is examined, so it closes on both
            // outcomes.
            prDialog.hide();
            prDialog.dismiss();

            // The reply is trimmed, and only the exact text "success" counts as stored.
            String result2 = result1.trim();
            System.out.println("+++++++++++++ result1" + result2);

            if (result2.equals("success")) {

                // Marks the basic-details step as complete in the local record.
                user_basic_details_flag = "1";

                // The database is opened once for both writes and closed right after them.
                dbAdapter.open();

                dbAdapter.insertBasicDetails(user_id, user_type, reg_person,bg_first_name, bg_last_name, bg_dob, bg_current_age,bg_gender, bg_birth_city,bg_marital_status, bg_noof_children,
                        bg_body_type, bg_complexion, bg_weight, bg_height, bg_blood_group, bg_phy_challanged, bg_special_notes,bg_diet, bg_smoke, bg_drink);

                dbAdapter.updateUserBasicDetails(user_id, user_basic_details_flag);

                dbAdapter.close();

                // The confirmation dialog's OK button decides which screen opens next.
                showMsgBox("Your basic details is inserted successfully. (\u0935\u0930 \u092f\u093e \u0935\u0927\u0941 \u0915\u0940 \u092a\u094d\u0930\u093e\u0930\u0902\u092d\u093f\u0915 \u091c\u093e\u0928\u0915\u093e\u0930\u0940 \u0938\u0947\u0935 \u0915\u0930 \u0932\u0940 \u0917\u092f\u0940 \u0939\u0948 \u0915\u0943\u092a\u092f\u093e \u0906\u0917\u0947 \u092c\u095d\u0947\u0902 \u0914\u0930 \u092b\u0945\u092e\u093f\u0932\u0940 \u0921\u093f\u091f\u0947\u0932\u094d\u0938 \u092d\u0930\u0947\u0902 )");

            } else {
                // Turns the button back on so the user can retry after a failed or unexpected
                // reply.
                btn_basic_details.setEnabled(true);
                Toast.makeText(getApplicationContext(), "Please try after some time", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Shows a dialog whose OK button opens the first incomplete step in a fixed order. Any flag
     * other than "0" counts as done, and user_id is passed to whichever activity opens.
     */
    private void showMsgBox(String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(CreateBasicDetailsActivity.this);

        // Setting Dialog Title
        alertDialog.setTitle("Tailik Vivah");

        // Setting Dialog Message
        alertDialog.setMessage(message);

        // On pressing OK, continue with the next incomplete profile step
        alertDialog.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // A family flag of "0" opens the family details screen before any other step is
                // checked.
                if(user_family_flag.equals("0")) {
                    Intent intent = new Intent(CreateBasicDetailsActivity.this, CreateFamilyDetailsActivity.class);
                    intent.putExtra("user_id", user_id);
                    startActivity(intent);
                }else if(user_images_flag.equals("0")){

                    // A user_images_flag of "0" leads to CreatePersonalityDetailsActivity.
                    Intent intent = new Intent(CreateBasicDetailsActivity.this, CreatePersonalityDetailsActivity.class);
                    intent.putExtra("user_id", user_id);
                    startActivity(intent);
                }else if(user_address_flag.equals("0")){
                    Intent intent = new Intent(CreateBasicDetailsActivity.this, UpdateAddressDetailsActivity.class);
                    intent.putExtra("user_id", user_id);
                    startActivity(intent);
                }else{
                    // When none of the three checked flags is "0", the user goes to the home
                    // screen.
                    Intent intent = new Intent(CreateBasicDetailsActivity.this,UserHome1Activity.class);
                    intent.putExtra("user_id",user_id);
                    startActivity(intent);
                }
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * Copies each spinner's selected label into its bg_* field, turning the placeholder into "" so
     * the submit checks and saved data see an empty value.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {

            case R.id.spinner_height:
                bg_height = parent.getItemAtPosition(position).toString();
                if (bg_height.equals("--Select--")) {
                    bg_height = "";
                }
                break;
            case R.id.spinner_marital_status:
                bg_marital_status = parent.getItemAtPosition(position).toString();
                if (bg_marital_status.equals("--Select--")) {
                    bg_marital_status = "";
                } else if (bg_marital_status.equals("Never Married")) {
                    edtxt_noof_child.setEnabled(false);
                    edtxt_noof_child.setText("");
                } else {
                    edtxt_noof_child.setEnabled(true);
                }
                break;
            case R.id.spinner_blood_group:
                bg_blood_group = parent.getItemAtPosition(position).toString();
                if (bg_blood_group.equals("--Select--")) {
                    bg_blood_group = "";
                }
                break;
            case R.id.spinner_complexion:
                bg_complexion = parent.getItemAtPosition(position).toString();
                if (bg_complexion.equals("--Select--")) {
                    bg_complexion = "";
                }
                break;
            case R.id.spinner_smoke:
                bg_smoke = parent.getItemAtPosition(position).toString();
                if (bg_smoke.equals("--Select--")) {
                    bg_smoke = "";
                }
                break;
            case R.id.spinner_drink:
                bg_drink = parent.getItemAtPosition(position).toString();
                if (bg_drink.equals("--Select--")) {
                    bg_drink = "";
                }
                break;
            case R.id.spinner_body_type:
                bg_body_type = parent.getItemAtPosition(position).toString();
                if (bg_body_type.equals("--Select--")) {
                    bg_body_type = "";
                }
                break;
            case R.id.spinner_diet:
                bg_diet = parent.getItemAtPosition(position).toString();
                if (bg_diet.equals("--Select--")) {
                    bg_diet = "";
                }
                break;
            case R.id.spinner_phy_challanged:
                bg_phy_challanged = parent.getItemAtPosition(position).toString();
                if (bg_phy_challanged.equals("--Select--")) {
                    bg_phy_challanged = "";
                }
                break;
            // Gender keeps the raw label, including the placeholder, and a real choice also sets
            // user_type. The placeholder leaves user_type unchanged.
            case R.id.spinner_gender:
                bg_gender = parent.getItemAtPosition(position).toString();
                if(bg_gender.equals("Female")){
                    user_type = "bride";
                }else if(bg_gender.equals("Male")){
                    user_type = "groom";
                }
                break;
        }
    }

    /**
     * With no selection, every bg_* field keeps its last value.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Looks up the local rows for user_id and passes each one to displayRecord. With several rows,
     * the last row's values remain.
     */
    public void getuserID() {

        dbAdapter.open();
        Cursor c = dbAdapter.getDetails(user_id);

        if (c != null && c.moveToFirst()) {

            do {
                displayRecord(c);
            } while (c.moveToNext());
        }
        // The cursor and the database are closed once the rows have been copied into fields.
        c.close();
        dbAdapter.close();
    }

    /**
     * Reads columns by fixed position, using 3 to 15 and skipping 6, so any change to the column
     * order of the query's result must be mirrored here.
     */
    private void displayRecord(Cursor c) {
        // Overwrites user_id with the id stored in the record, and that id is sent with every
        // later call.
        user_id = c.getString(3);
        created_by_first_name = c.getString(4);
        created_by_last_name = c.getString(5);
        user_basic_details_flag = c.getString(7);
        user_images_flag = c.getString(8);
        user_religious_flag = c.getString(9);
        user_education_flag = c.getString(10);
        user_occupation_flag = c.getString(11);
        user_hobbies_flag = c.getString(12);
        user_partner_preference_flag = c.getString(13);
        user_address_flag = c.getString(14);
        user_family_flag = c.getString(15);

    }

    /**
     * The action-bar up arrow behaves like the back button. The call still falls through to the
     * superclass for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
