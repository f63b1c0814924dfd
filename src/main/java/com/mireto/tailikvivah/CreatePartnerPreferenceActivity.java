/*
 * Lets a signed-in user choose the partner traits they want and saves them to the server. On start
 * it reads the user's local status flags and gender from the local database, and shows the
 * opposite gender as the partner type. If partner preferences were saved before, a background task
 * fetches them and each spinner is rebuilt with the saved value first; otherwise the spinners get
 * plain option lists. Spinner picks are copied into the bg_pv_* fields by the shared selection
 * listener. The update button sends those fields in a background task, and on success marks the
 * local preference flag as "1".
 */
package com.mireto.tailikvivah;

import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own selection listener for all seventeen spinners, so one callback routes
 * every pick by the spinner's view id.
 */
public class CreatePartnerPreferenceActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener{
    /**
     * Checked just before each update is sent, so the connection state is read fresh on every
     * button press.
     */
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    /**
     * Used for every server call here: religion and caste lists, loading saved preferences, and
     * sending the update.
     */
    NetworkDataHandler NetworkDataHandlerobj;
    /**
     * Shared by getreligion, getcaste and the load task; each one overwrites it, so it only ever
     * holds the most recently parsed list.
     */
    JSONArray jsonarray;
    /**
     * Opened and closed around each single read or write, so no connection stays open between
     * calls.
     */
    DBAdapter dbAdapter;
    /**
     * Created again on each update press and dismissed in the update task's onPostExecute.
     */
    ProgressDialog prDialog;
    Common commonobj;
    Spinner spinner_marital, spinner_religion, spinner_caste, spinner_manglik, spinner_age_from, spinner_age_to, spinner_height, spinner_educaton, spinner_occupation, spinner_annual_inc, spinner_complexion, spinner_body_type, spinner_blood_group, spinner_phy_challanged, spinner_diet, spinner_smoke, spinner_drink;
    Button btn_partner_update, btn_partner_next;
    /**
     * These fields hold the values sent on update. Each one starts as "Does not Matter", is
     * replaced by the saved server value when one exists, and is then replaced by spinner picks.
     * bg_pv_looking_for has no default; it is set from the user's gender or from saved data.
     */
    String bg_pv_marital_status = "Does not Matter", bg_pv_religion = "Does not Matter", bg_pv_caste = "Does not Matter", bg_pv_manglik_status= "Does not Matter", bg_pv_age_from= "Does not Matter", bg_pv_age_to= "Does not Matter", bg_pv_min_height= "Does not Matter", bg_pv_education= "Does not Matter", bg_pv_occupation= "Does not Matter", bg_pv_annualinc= "Does not Matter", bg_pv_complexion= "Does not Matter", bg_pv_body_type= "Does not Matter", bg_pv_blood_group= "Does not Matter", bg_pv_physical_challenged= "Does not Matter", bg_pv_diet= "Does not Matter", bg_pv_smoke= "Does not Matter", bg_pv_drink= "Does not Matter", bg_pv_looking_for;
    /**
     * Status flags read from the local user row. The code compares them with the strings "0" and
     * "1". Only user_partner_preference_flag is used here: it chooses between loading and fresh
     * lists, and picks the update call's first argument.
     */
    String user_basic_details_flag, user_images_flag, user_religious_flag, user_education_flag, user_occupation_flag, user_hobbies_flag, user_partner_preference_flag, user_id, user_address_flag, user_family_flag;
    TextView txt_looking_for;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_partner_preference);
        //Navigation back button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //Connection Detector
        cd = new ConnectionDetector(getApplicationContext());
        //Use for create alert and do some comman thing
        commonobj = new Common(CreatePartnerPreferenceActivity.this);
        //Get Network data
        NetworkDataHandlerobj = new NetworkDataHandler(CreatePartnerPreferenceActivity.this);
        //Use for database open and close connection
        dbAdapter = new DBAdapter(CreatePartnerPreferenceActivity.this);
        // The id from the intent is only a lookup key. getuserID then replaces user_id with the
        // value stored in the matching local row.
        user_id = getIntent().getStringExtra("user_id");
        // Must run before the flag check below, because user_partner_preference_flag is only
        // filled in by this call.
        getuserID();
        spinner_marital = (Spinner) findViewById(R.id.spinner_marital);
        spinner_religion = (Spinner) findViewById(R.id.spinner_religion);
        spinner_caste = (Spinner) findViewById(R.id.spinner_caste);
        spinner_manglik = (Spinner) findViewById(R.id.spinner_manglik);
        spinner_age_from = (Spinner) findViewById(R.id.spinner_age_from);
        spinner_age_to = (Spinner) findViewById(R.id.spinner_age_to);
        spinner_height = (Spinner) findViewById(R.id.spinner_height);
        spinner_educaton = (Spinner) findViewById(R.id.spinner_educaton);
        spinner_occupation = (Spinner) findViewById(R.id.spinner_occupation);
        spinner_annual_inc = (Spinner) findViewById(R.id.spinner_annual_inc);
        spinner_complexion = (Spinner) findViewById(R.id.spinner_complexion);
        spinner_body_type = (Spinner) findViewById(R.id.spinner_body_type);
        spinner_blood_group = (Spinner) findViewById(R.id.spinner_blood_group);
        spinner_phy_challanged = (Spinner) findViewById(R.id.spinner_phy_challanged);
        spinner_diet = (Spinner) findViewById(R.id.spinner_diet);
        spinner_smoke = (Spinner) findViewById(R.id.spinner_smoke);
        spinner_drink = (Spinner) findViewById(R.id.spinner_drink);
        txt_looking_for = (TextView) findViewById(R.id.txt_looking_for);
        // Listeners are attached before any adapter is set, so the first selection Android reports
        // after each adapter is set reaches onItemSelected. That report writes item 0 back into
        // the matching field.
        spinner_marital.setOnItemSelectedListener(this);
        spinner_religion.setOnItemSelectedListener(this);
        spinner_caste.setOnItemSelectedListener(this);
        spinner_manglik.setOnItemSelectedListener(this);
        spinner_age_from.setOnItemSelectedListener(this);
        spinner_age_to.setOnItemSelectedListener(this);
        spinner_height.setOnItemSelectedListener(this);
        spinner_educaton.setOnItemSelectedListener(this);
        spinner_occupation.setOnItemSelectedListener(this);
        spinner_annual_inc.setOnItemSelectedListener(this);
        spinner_complexion.setOnItemSelectedListener(this);
        spinner_body_type.setOnItemSelectedListener(this);
        spinner_blood_group.setOnItemSelectedListener(this);
        spinner_phy_challanged.setOnItemSelectedListener(this);
        spinner_diet.setOnItemSelectedListener(this);
        spinner_smoke.setOnItemSelectedListener(this);
        spinner_drink.setOnItemSelectedListener(this);
        btn_partner_update = (Button) findViewById(R.id.btn_partner_update);
        btn_partner_next = (Button) findViewById(R.id.btn_partner_next);
        // Runs after txt_looking_for is bound, because displayRecord1 writes the partner label
        // into that view.
        get_bride_groom();
        System.out.println("++++++++++++++++++ user_partner_preference_flag : "+user_partner_preference_flag);
        // With the flag "1" the spinners stay empty until the async load finishes and builds them.
        // With any other value they are filled right away with plain lists, and the fields keep
        // their defaults until the user picks.
        if(user_partner_preference_flag.equals("1")) {
            getPartnerPreferenceData();
        } else {
            // Religion and caste lists come from the server on the calling thread here. Each list
            // starts with the current field value, which is still the default "Does not Matter" at
            // this point.
            getreligion();
            getcaste();
            get_spinner_list1();
        }
        // Only the update button gets a click handler; btn_partner_next is found but never given
        // one here.
        btn_partner_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePartnerPreference();
            }
        });
    }

    /**
     * Reads the user's basic details row from the local database to find out which partner type to
     * show and send.
     */
    private void get_bride_groom() {
        dbAdapter.open();
        Cursor basicdetails_cr = dbAdapter.getBasicDetails(user_id);
        // A null cursor or no rows leaves bg_pv_looking_for unset and the label unchanged.
        if (basicdetails_cr != null) {
            if (basicdetails_cr.moveToFirst()) {
                // Every row is passed to displayRecord1 in turn, so with several rows the last one
                // decides.
                do {
                    displayRecord1(basicdetails_cr);
                } while (basicdetails_cr.moveToNext());
            }
            basicdetails_cr.close();
        }
        dbAdapter.close();
    }
    /**
     * Column 2 of the basic details row holds the user's own gender; the partner type stored is
     * the opposite one.
     */
    private void displayRecord1(Cursor cursor) {
        String user_gender = cursor.getString(2);
        // Only the exact lower-case strings "bride" and "groom" match; any other value leaves
        // looking_for and the label as they were.
        if(user_gender.equals("bride")) {
            bg_pv_looking_for = "groom";
            txt_looking_for.setText("Groom");
        } else if (user_gender.equals("groom")) {
            bg_pv_looking_for = "bride";
            txt_looking_for.setText("Bride");
        }
    }

    /**
     * The argument 10 is passed to doInBackground, which ignores it.
     */
    private void getPartnerPreferenceData() {
        new getPartnerDetails().execute(10);
    }

    /**
     * Fetches the religion names with the first argument "6" and fills spinner_religion. The
     * current bg_pv_religion goes at position 0, so it is the selection shown after the adapter is
     * set.
     */
    private void getreligion() {
        String get_religion_data = NetworkDataHandlerobj.getcity_state_religion("6");
        try {
            // A null response becomes "", which the JSONArray constructor rejects with a
            // JSONException. The empty catch then ends the method and leaves the spinner without
            // an adapter.
            jsonarray = new JSONArray(get_religion_data == null ? "":get_religion_data);
            List<String> religion_list = new ArrayList<>();
            // Position 0 holds the current choice, and "Does not Matter" follows as a fixed
            // option. For example, a saved religion "R" gives the list R, Does not Matter,
            // followed by the server names. With the default value, the first two entries show the
            // same text.
            religion_list.add(bg_pv_religion);
            religion_list.add("Does not Matter");
            if(!get_religion_data.equals("")) {
                jsonarray = new JSONArray(get_religion_data);
                // The adapter is only set when the server returns at least one name; an empty
                // array leaves the spinner unchanged.
                if(jsonarray.length() != 0) {
                    for (int ren_i = 0; ren_i < jsonarray.length(); ren_i++) {
                        religion_list.add(jsonarray.getString(ren_i));
                    }
                    // Building a new adapter replaces any list set before, so calling this again
                    // after saved data arrives rebuilds the spinner with the saved value first.
                    ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, religion_list);
                    spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinner_religion.setAdapter(spinnerArrayAdapter);
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Same flow as getreligion, but with the first argument "7" and the caste spinner. The current
     * bg_pv_caste is put first so it is shown selected.
     */
    private void getcaste() {
        String get_caste_data = NetworkDataHandlerobj.getcity_state_religion("7");
        try {
            // A null response ends in a caught JSONException, so the caste spinner keeps no
            // adapter.
            jsonarray = new JSONArray(get_caste_data == null ? "":get_caste_data);
            List<String> caste_list = new ArrayList<>();
            caste_list.add(bg_pv_caste);
            caste_list.add("Does not Matter");
            // Only a response that parses and is not empty gets this far.
            if(!get_caste_data.equals("")) {
                jsonarray = new JSONArray(get_caste_data);
                if(jsonarray.length() != 0) {
                    for (int ren_i = 0; ren_i < jsonarray.length(); ren_i++) {
                        caste_list.add(jsonarray.getString(ren_i));
                    }
                    ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, caste_list);
                    spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinner_caste.setAdapter(spinnerArrayAdapter);
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Builds the fixed option lists for users with saved preferences. Each list begins with that
     * spinner's current bg_pv_* value so the saved choice appears selected. Called only from the
     * load task after the fields have been filled.
     */
    private void get_spinner_list() {
        List<String> spinnerArray = new ArrayList<>();
        // For example, a saved marital status "Divorced" gives Divorced, Does not Matter, Never
        // Married, Divorced, Widow/Widower, and position 0 shows the saved entry.
        spinnerArray.add(bg_pv_marital_status);
        spinnerArray.add("Does not Matter");
        spinnerArray.add("Never Married");
        spinnerArray.add("Divorced");
        spinnerArray.add("Widow/Widower");
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerArray);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_marital.setAdapter(spinnerArrayAdapter);

        List<String> spinnerArray3 = new ArrayList<>();
        spinnerArray3.add(bg_pv_manglik_status);
        spinnerArray3.add("Does not Matter");
        spinnerArray3.add("Yes");
        spinnerArray3.add("No");
        spinnerArray3.add("Slight Mangal");
        ArrayAdapter<String> spinnerArrayAdapter3 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerArray3);
        spinnerArrayAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_manglik.setAdapter(spinnerArrayAdapter3);

        List<String> spinnerArray6 = new ArrayList<>();
        // The age lists have no "Does not Matter" entry of their own. Only the current value
        // leads, followed by the fixed ages.
        spinnerArray6.add(bg_pv_age_from);
        spinnerArray6.add("20");
        spinnerArray6.add("25");
        spinnerArray6.add("30");
        spinnerArray6.add("35");
        spinnerArray6.add("40");
        spinnerArray6.add("50");
        ArrayAdapter<String> spinnerArrayAdapter6 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerArray6);
        spinnerArrayAdapter6.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_age_from.setAdapter(spinnerArrayAdapter6);

        List<String> spinnerArray5 = new ArrayList<>();
        // The upper age list ends with "above" instead of a number. It is kept as plain text and
        // sent as is.
        spinnerArray5.add(bg_pv_age_to);
        spinnerArray5.add("25");
        spinnerArray5.add("30");
        spinnerArray5.add("35");
        spinnerArray5.add("40");
        spinnerArray5.add("50");
        spinnerArray5.add("above");
        ArrayAdapter<String> spinnerArrayAdapter5 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerArray5);
        spinnerArrayAdapter5.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_age_to.setAdapter(spinnerArrayAdapter5);

        List<String> spinnerArray7 = new ArrayList<>();
        spinnerArray7.add(bg_pv_min_height);
        spinnerArray7.add("Does not Matter");
        spinnerArray7.add("4'5\"");
        spinnerArray7.add("5'0\"");
        spinnerArray7.add("5'1\"");
        spinnerArray7.add("5'3\"");
        spinnerArray7.add("5'5\"");
        spinnerArray7.add("6'0\"");
        spinnerArray7.add("6'1\"");
        spinnerArray7.add("6'2\"");
        ArrayAdapter<String> spinnerArrayAdapter7 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerArray7);
        spinnerArrayAdapter7.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_height.setAdapter(spinnerArrayAdapter7);

        List<String> spinnerArray8 = new ArrayList<>();
        spinnerArray8.add(bg_pv_education);
        spinnerArray8.add("Does not Matter");
        spinnerArray8.add("Under Graduate");
        spinnerArray8.add("Graduate");
        spinnerArray8.add("Post Graduate");
        spinnerArray8.add("Other");
        ArrayAdapter<String> spinnerArrayAdapter8 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerArray8);
        spinnerArrayAdapter8.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_educaton.setAdapter(spinnerArrayAdapter8);

        List<String> spinnerArray9 = new ArrayList<>();
        spinnerArray9.add(bg_pv_occupation);
        spinnerArray9.add("Does not Matter");
        spinnerArray9.add("Self");
        spinnerArray9.add("Govt. Service");
        spinnerArray9.add("Private Service");
        ArrayAdapter<String> spinnerArrayAdapter9 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerArray9);
        spinnerArrayAdapter9.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_occupation.setAdapter(spinnerArrayAdapter9);

        List<String> spinnerArray10 = new ArrayList<>();
        spinnerArray10.add(bg_pv_annualinc);
        spinnerArray10.add("Does not Matter");
        spinnerArray10.add("1-1.5 lakhs");
        spinnerArray10.add("1.5-2 lakhs");
        spinnerArray10.add("2-4 lakhs");
        spinnerArray10.add("4-6 lakhs");
        spinnerArray10.add("6-8 lakhs");
        spinnerArray10.add("8-10 lakhs");
        spinnerArray10.add("10 lakhs and above");
        ArrayAdapter<String> spinnerArrayAdapter10 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerArray10);
        spinnerArrayAdapter10.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_annual_inc.setAdapter(spinnerArrayAdapter10);

        List<String> spinnerArray12 = new ArrayList<>();
        spinnerArray12.add(bg_pv_complexion);
        spinnerArray12.add("Does not Matter");
        spinnerArray12.add("Fair");
        spinnerArray12.add("Dark");
        spinnerArray12.add("Medium");
        spinnerArray12.add("Wheatish");
        ArrayAdapter<String> spinnerArrayAdapter12 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerArray12);
        spinnerArrayAdapter12.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_complexion.setAdapter(spinnerArrayAdapter12);

        List<String> spinnerArray13 = new ArrayList<>();
        spinnerArray13.add(bg_pv_body_type);
        spinnerArray13.add("Does not Matter");
        spinnerArray13.add("Average");
        spinnerArray13.add("Athletic");
        spinnerArray13.add("Heavy");
        spinnerArray13.add("Slim");
        ArrayAdapter<String> spinnerArrayAdapter13 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerArray13);
        spinnerArrayAdapter13.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_body_type.setAdapter(spinnerArrayAdapter13);

        List<String> spinnerArray14 = new ArrayList<>();
        spinnerArray14.add(bg_pv_blood_group);
        spinnerArray14.add("Does not Matter");
        spinnerArray14.add("O+");
        spinnerArray14.add("O-");
        spinnerArray14.add("A+");
        spinnerArray14.add("A-");
        spinnerArray14.add("B+");
        spinnerArray14.add("B-");
        spinnerArray14.add("AB+");
        spinnerArray14.add("AB-");
        ArrayAdapter<String> spinnerArrayAdapter14 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerArray14);
        spinnerArrayAdapter14.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_blood_group.setAdapter(spinnerArrayAdapter14);

        List<String> spinnerArray15 = new ArrayList<>();
        spinnerArray15.add(bg_pv_physical_challenged);
        spinnerArray15.add("Does not Matter");
        spinnerArray15.add("No");
        spinnerArray15.add("Yes");
        ArrayAdapter<String> spinnerArrayAdapter15 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerArray15);
        spinnerArrayAdapter15.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_phy_challanged.setAdapter(spinnerArrayAdapter15);

        List<String> spinnerArray16 = new ArrayList<>();
        spinnerArray16.add(bg_pv_diet);
        spinnerArray16.add("Does not Matter");
        spinnerArray16.add("Vegetarian");
        spinnerArray16.add("Eggetarian");
        spinnerArray16.add("Vegan");
        spinnerArray16.add("Non-Vegetarian");
        ArrayAdapter<String> spinnerArrayAdapter16 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerArray16);
        spinnerArrayAdapter16.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_diet.setAdapter(spinnerArrayAdapter16);

        List<String> spinnerArray17 = new ArrayList<>();
        spinnerArray17.add(bg_pv_smoke);
        spinnerArray17.add("Does not Matter");
        spinnerArray17.add("Never");
        spinnerArray17.add("Occasionally");
        ArrayAdapter<String> spinnerArrayAdapter17 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerArray17);
        spinnerArrayAdapter17.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_smoke.setAdapter(spinnerArrayAdapter17);

        List<String> spinnerArray18 = new ArrayList<>();
        spinnerArray18.add(bg_pv_drink);
        spinnerArray18.add("Does not Matter");
        spinnerArray18.add("Never");
        spinnerArray18.add("Drinks Occasionally");
        ArrayAdapter<String> spinnerArrayAdapter18 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerArray18);
        spinnerArrayAdapter18.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_drink.setAdapter(spinnerArrayAdapter18);
    }

    /**
     * Builds the same fixed lists as get_spinner_list, but with no saved value in front. It is
     * used when the user has no saved preferences.
     */
    private void get_spinner_list1() {
        // Without a leading saved value, position 0 is "Does not Matter". That entry is what the
        // first selection report writes back into the field.
        List<String> spinnerArray = new ArrayList<>();
        spinnerArray.add("Does not Matter");
        spinnerArray.add("Never Married");
        spinnerArray.add("Divorced");
        spinnerArray.add("Widow/Widower");
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerArray);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_marital.setAdapter(spinnerArrayAdapter);

        List<String> spinnerArray3 = new ArrayList<>();
        spinnerArray3.add("Does not Matter");
        spinnerArray3.add("Yes");
        spinnerArray3.add("No");
        spinnerArray3.add("Slight Mangal");
        ArrayAdapter<String> spinnerArrayAdapter3 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerArray3);
        spinnerArrayAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_manglik.setAdapter(spinnerArrayAdapter3);

        // Position 0 here is "20", not "Does not Matter". After the first selection report,
        // bg_pv_age_from becomes "20" even if the user never touches this spinner.
        List<String> spinnerArray6 = new ArrayList<>();
        spinnerArray6.add("20");
        spinnerArray6.add("25");
        spinnerArray6.add("30");
        spinnerArray6.add("35");
        spinnerArray6.add("40");
        spinnerArray6.add("50");
        ArrayAdapter<String> spinnerArrayAdapter6 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerArray6);
        spinnerArrayAdapter6.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_age_from.setAdapter(spinnerArrayAdapter6);

        // In the same way, bg_pv_age_to becomes "25" after the first selection report, so a
        // first-time save sends an age range of 20 to 25 unless changed.
        List<String> spinnerArray5 = new ArrayList<>();
        spinnerArray5.add("25");
        spinnerArray5.add("30");
        spinnerArray5.add("35");
        spinnerArray5.add("40");
        spinnerArray5.add("50");
        spinnerArray5.add("above");
        ArrayAdapter<String> spinnerArrayAdapter5 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerArray5);
        spinnerArrayAdapter5.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_age_to.setAdapter(spinnerArrayAdapter5);

        List<String> spinnerArray7 = new ArrayList<>();
        spinnerArray7.add("Does not Matter");
        spinnerArray7.add("4'5\"");
        spinnerArray7.add("5'0\"");
        spinnerArray7.add("5'1\"");
        spinnerArray7.add("5'3\"");
        spinnerArray7.add("5'5\"");
        spinnerArray7.add("6'0\"");
        spinnerArray7.add("6'1\"");
        spinnerArray7.add("6'2\"");
        ArrayAdapter<String> spinnerArrayAdapter7 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerArray7);
        spinnerArrayAdapter7.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_height.setAdapter(spinnerArrayAdapter7);

        List<String> spinnerArray8 = new ArrayList<>();
        spinnerArray8.add("Does not Matter");
        spinnerArray8.add("Under Graduate");
        spinnerArray8.add("Graduate");
        spinnerArray8.add("Post Graduate");
        spinnerArray8.add("Other");
        ArrayAdapter<String> spinnerArrayAdapter8 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerArray8);
        spinnerArrayAdapter8.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_educaton.setAdapter(spinnerArrayAdapter8);

        List<String> spinnerArray9 = new ArrayList<>();
        spinnerArray9.add("Does not Matter");
        spinnerArray9.add("Self");
        spinnerArray9.add("Govt. Service");
        spinnerArray9.add("Private Service");
        ArrayAdapter<String> spinnerArrayAdapter9 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerArray9);
        spinnerArrayAdapter9.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_occupation.setAdapter(spinnerArrayAdapter9);

        List<String> spinnerArray10 = new ArrayList<>();
        spinnerArray10.add("Does not Matter");
        spinnerArray10.add("1-1.5 lakhs");
        spinnerArray10.add("1.5-2 lakhs");
        spinnerArray10.add("2-4 lakhs");
        spinnerArray10.add("4-6 lakhs");
        spinnerArray10.add("6-8 lakhs");
        spinnerArray10.add("8-10 lakhs");
        spinnerArray10.add("10 lakhs and above");
        ArrayAdapter<String> spinnerArrayAdapter10 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerArray10);
        spinnerArrayAdapter10.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_annual_inc.setAdapter(spinnerArrayAdapter10);

        List<String> spinnerArray12 = new ArrayList<>();
        spinnerArray12.add("Does not Matter");
        spinnerArray12.add("Fair");
        spinnerArray12.add("Dark");
        spinnerArray12.add("Medium");
        spinnerArray12.add("Wheatish");
        ArrayAdapter<String> spinnerArrayAdapter12 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerArray12);
        spinnerArrayAdapter12.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_complexion.setAdapter(spinnerArrayAdapter12);

        List<String> spinnerArray13 = new ArrayList<>();
        spinnerArray13.add("Does not Matter");
        spinnerArray13.add("Average");
        spinnerArray13.add("Athletic");
        spinnerArray13.add("Heavy");
        spinnerArray13.add("Slim");
        ArrayAdapter<String> spinnerArrayAdapter13 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerArray13);
        spinnerArrayAdapter13.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_body_type.setAdapter(spinnerArrayAdapter13);

        List<String> spinnerArray14 = new ArrayList<>();
        spinnerArray14.add("Does not Matter");
        spinnerArray14.add("O+");
        spinnerArray14.add("O-");
        spinnerArray14.add("A+");
        spinnerArray14.add("A-");
        spinnerArray14.add("B+");
        spinnerArray14.add("B-");
        spinnerArray14.add("AB+");
        spinnerArray14.add("AB-");
        ArrayAdapter<String> spinnerArrayAdapter14 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerArray14);
        spinnerArrayAdapter14.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_blood_group.setAdapter(spinnerArrayAdapter14);

        List<String> spinnerArray15 = new ArrayList<>();
        spinnerArray15.add("Does not Matter");
        spinnerArray15.add("No");
        spinnerArray15.add("Yes");
        ArrayAdapter<String> spinnerArrayAdapter15 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerArray15);
        spinnerArrayAdapter15.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_phy_challanged.setAdapter(spinnerArrayAdapter15);

        List<String> spinnerArray16 = new ArrayList<>();
        spinnerArray16.add("Does not Matter");
        spinnerArray16.add("Vegetarian");
        spinnerArray16.add("Eggetarian");
        spinnerArray16.add("Vegan");
        spinnerArray16.add("Non-Vegetarian");
        ArrayAdapter<String> spinnerArrayAdapter16 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerArray16);
        spinnerArrayAdapter16.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_diet.setAdapter(spinnerArrayAdapter16);

        List<String> spinnerArray17 = new ArrayList<>();
        spinnerArray17.add("Does not Matter");
        spinnerArray17.add("Never");
        spinnerArray17.add("Occasionally");
        ArrayAdapter<String> spinnerArrayAdapter17 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerArray17);
        spinnerArrayAdapter17.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_smoke.setAdapter(spinnerArrayAdapter17);

        List<String> spinnerArray18 = new ArrayList<>();
        spinnerArray18.add("Does not Matter");
        spinnerArray18.add("Never");
        spinnerArray18.add("Drinks Occasionally");
        ArrayAdapter<String> spinnerArrayAdapter18 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerArray18);
        spinnerArrayAdapter18.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_drink.setAdapter(spinnerArrayAdapter18);
    }

    /**
     * Sends the current bg_pv_* values only when a connection is detected; otherwise it shows a
     * toast and leaves every field and the button as they were.
     */
    private void updatePartnerPreference() {
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            // Disabling the button stops a second press from starting another upload while one is
            // running. Both branches of the task's onPostExecute enable it again.
            btn_partner_update.setEnabled(false);
            prDialog = new ProgressDialog(CreatePartnerPreferenceActivity.this);
            prDialog.setMessage("Please wait...");
            prDialog.show();
            // The dialog can be closed by back or by a tap outside. The upload keeps running, and
            // the button stays disabled until the result arrives.
            prDialog.setCancelable(true);
            prDialog.setCanceledOnTouchOutside(true);
            prDialog.setMax(10);
            // The task reads the bg_pv_* fields when it runs in the background, so values picked
            // after this line can still be included.
            new update_partner_prefe_details().execute(10);
        } else {
            Toast.makeText(getApplicationContext(), "Internet connection is not present. Please check your internet connection.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows a titled alert with one OK button. Pressing OK calls onBackPressed, which leaves this
     * screen after a successful save.
     */
    private void showMsgBox(String message) {
        AlertDialog.Builder adb = new AlertDialog.Builder(CreatePartnerPreferenceActivity.this);
        adb.setTitle("Tailik Vivah");
        adb.setMessage(message);
        adb.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                onBackPressed();
            }
        });
        adb.show();
    }

    //To get the user id
    public void getuserID() {
        // Loads the local user row for the intent's user_id.
        dbAdapter.open();
        // The looked-up row is keyed by the intent's id. Each returned row overwrites the user
        // fields in displayRecord, so the last row wins.
        Cursor userDetail_cr = dbAdapter.getDetails(user_id);
        if (userDetail_cr != null) {
            if (userDetail_cr.moveToFirst()) {
                do {
                    displayRecord(userDetail_cr);
                } while (userDetail_cr.moveToNext());
            }
            userDetail_cr.close();
        }
        dbAdapter.close();
    }

    /**
     * Copies fixed column positions of the local user row into fields. Column 3 becomes user_id
     * and columns 7 to 15 are the status flags, in the order the fields are declared.
     */
    private void displayRecord(Cursor cursor) {
        user_id = cursor.getString(3);
        user_basic_details_flag = cursor.getString(7);
        user_images_flag = cursor.getString(8);
        user_religious_flag = cursor.getString(9);
        user_education_flag = cursor.getString(10);
        user_occupation_flag = cursor.getString(11);
        user_hobbies_flag = cursor.getString(12);
        // Column 13 decides the load path in onCreate and the update call's first argument;
        // onCreate calls equals on it right away.
        user_partner_preference_flag = cursor.getString(13);
        user_address_flag = cursor.getString(14);
        user_family_flag = cursor.getString(15);
    }

    /**
     * Handles both user picks and the selection reports Android makes after each setAdapter. Each
     * case stores the chosen item's text, not its position, in the field for that spinner.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The view id tells the spinners apart. A spinner id with no case below leaves its field
        // unchanged.
        switch (parent.getId()) {
            case R.id.spinner_age_from:
                bg_pv_age_from = parent.getItemAtPosition(position).toString();
                break;
            case R.id.spinner_age_to:
                bg_pv_age_to = parent.getItemAtPosition(position).toString();
                break;
            case R.id.spinner_annual_inc:
                bg_pv_annualinc = parent.getItemAtPosition(position).toString();
                break;
            case R.id.spinner_blood_group:
                bg_pv_blood_group = parent.getItemAtPosition(position).toString();
                break;
            case R.id.spinner_body_type:
                bg_pv_body_type = parent.getItemAtPosition(position).toString();
                break;
            case R.id.spinner_caste:
                bg_pv_caste = parent.getItemAtPosition(position).toString();
                break;
            case R.id.spinner_complexion:
                bg_pv_complexion = parent.getItemAtPosition(position).toString();
                break;
            case R.id.spinner_diet:
                bg_pv_diet = parent.getItemAtPosition(position).toString();
                break;
            case R.id.spinner_drink:
                bg_pv_drink = parent.getItemAtPosition(position).toString();
                break;
            case R.id.spinner_educaton:
                bg_pv_education = parent.getItemAtPosition(position).toString();
                break;
            case R.id.spinner_height:
                bg_pv_min_height = parent.getItemAtPosition(position).toString();
                break;
            case R.id.spinner_manglik:
                bg_pv_manglik_status = parent.getItemAtPosition(position).toString();
                break;
            case R.id.spinner_marital:
                bg_pv_marital_status = parent.getItemAtPosition(position).toString();
                break;
            case R.id.spinner_occupation:
                bg_pv_occupation = parent.getItemAtPosition(position).toString();
                break;
            case R.id.spinner_phy_challanged:
                bg_pv_physical_challenged = parent.getItemAtPosition(position).toString();
                break;
            case R.id.spinner_religion:
                bg_pv_religion = parent.getItemAtPosition(position).toString();
                break;
            case R.id.spinner_smoke:
                bg_pv_smoke = parent.getItemAtPosition(position).toString();
                break;
        }
    }

    /**
     * Required by the listener interface; with no selection, each field keeps its last value.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * The action bar's up arrow, enabled in onCreate, is handled like the back key. The item still
     * goes to the superclass afterwards.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    //-------------------------- Async Task to get the saved partner preference of the user --------------------------------//
    private class getPartnerDetails extends AsyncTask<Integer, Integer, String> {
        /**
         * Holds the raw server response for the saved partner preferences, fetched with the first
         * argument "32" for the current user.
         */
        String result;
        @Override
        protected String doInBackground(Integer... arg0) {
            // This call runs on the worker thread. The parse after it only fills the shared
            // jsonarray; the returned text is parsed again on the UI thread.
            result = NetworkDataHandlerobj.get_details("32", user_id);
            try {
                jsonarray = new JSONArray(result == null ? "":result);
            } catch (JSONException e) {
            }
            return result;
        }
        @Override
        protected void onPostExecute(String result) {
            // An empty response skips the whole update, so the spinners keep no adapters and the
            // fields keep their defaults.
            if(!result.equals("")) {
                try {
                    jsonarray = new JSONArray(result);
                    if(jsonarray.length() != 0) {
                        // Each object overwrites the same fields, so if several records come back,
                        // the last one's values are used.
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject jsonobject = jsonarray.getJSONObject(i);
                            // The server's looking_for replaces the value derived from the user's
                            // gender, but txt_looking_for still shows the earlier label.
                            bg_pv_looking_for = jsonobject.getString("looking_for");
                            bg_pv_manglik_status = jsonobject.getString("manglik_status");
                            bg_pv_age_from = jsonobject.getString("age_from");
                            bg_pv_age_to = jsonobject.getString("age_to");
                            bg_pv_min_height = jsonobject.getString("min_height");
                            bg_pv_religion = jsonobject.getString("religion");
                            bg_pv_caste = jsonobject.getString("caste");
                            bg_pv_body_type = jsonobject.getString("body_type");
                            bg_pv_complexion = jsonobject.getString("complexion");
                            bg_pv_blood_group = jsonobject.getString("blood_group");
                            bg_pv_marital_status = jsonobject.getString("marital_status");
                            // The key names must match the server's JSON exactly. A missing key
                            // makes getString throw, and the catch skips the spinner rebuild
                            // below, leaving the screen empty.
                            bg_pv_physical_challenged = jsonobject.getString("physically_challanged");
                            bg_pv_diet = jsonobject.getString("diet");
                            bg_pv_smoke = jsonobject.getString("smoke");
                            bg_pv_drink = jsonobject.getString("drink");
                            bg_pv_education = jsonobject.getString("qualification");
                            bg_pv_occupation = jsonobject.getString("occupation");
                            bg_pv_annualinc = jsonobject.getString("annual_income");
                        }
                        // The lists are built only after all fields are set, so each spinner shows
                        // its saved value at position 0. getreligion and getcaste run their server
                        // calls here on the UI thread.
                        getreligion();
                        getcaste();
                        get_spinner_list();
                    }
                } catch (JSONException e) {
                }
            }
        }
    }

    /**
     * Uploads the current preference fields. It runs from updatePartnerPreference, which has
     * already disabled the button and shown prDialog.
     */
    private class update_partner_prefe_details extends AsyncTask<Integer, Integer, String> {
        String result;

        @Override
        protected String doInBackground(Integer... arg0) {
            // Flag "0" means nothing is saved yet and uses the first argument "15". Flag "1" uses
            // "37" to replace the saved record. Any other flag value makes no call and leaves
            // result null.
            if (user_partner_preference_flag.equals("0")) {
                result = NetworkDataHandlerobj.update_partner_pref_details("15", user_id, bg_pv_looking_for, bg_pv_marital_status, bg_pv_religion, bg_pv_caste, bg_pv_manglik_status, bg_pv_age_from, bg_pv_age_to, bg_pv_min_height, bg_pv_education, bg_pv_occupation, bg_pv_annualinc, bg_pv_complexion, bg_pv_body_type, bg_pv_blood_group, bg_pv_physical_challenged, bg_pv_diet, bg_pv_smoke, bg_pv_drink);
            } else if (user_partner_preference_flag.equals("1")) {
                result = NetworkDataHandlerobj.update_partner_pref_details("37", user_id, bg_pv_looking_for, bg_pv_marital_status, bg_pv_religion, bg_pv_caste, bg_pv_manglik_status, bg_pv_age_from, bg_pv_age_to, bg_pv_min_height, bg_pv_education, bg_pv_occupation, bg_pv_annualinc, bg_pv_complexion, bg_pv_body_type, bg_pv_blood_group, bg_pv_physical_challenged, bg_pv_diet, bg_pv_smoke, bg_pv_drink);
            }
            // Both branches pass the fields in the same order, with user_id followed by
            // looking_for, marital status and the rest. The order must match
            // update_partner_pref_details.
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is closed before the result is checked, so it is gone on both success and
            // failure.
            prDialog.hide();
            prDialog.dismiss();
            // The response is trimmed before it is compared, so whitespace or a trailing newline
            // around "success" still counts as success. Any other text is treated as a failure.
            if (result.trim().equals("success")) {
                // Setting the flag to "1" here and in the local database makes any later press in
                // this activity, and the next visit, use the "37" branch and load the saved data.
                user_partner_preference_flag = "1";
                dbAdapter.open();
                dbAdapter.updatePartnerPreferenceDetails(user_id, user_partner_preference_flag);
                dbAdapter.close();
                // The button is enabled again before the alert is shown, although pressing OK on
                // the alert leaves the screen.
                btn_partner_update.setEnabled(true);
                showMsgBox("Your partner preference details is updated successfully");
            } else {
                btn_partner_update.setEnabled(true);
                // On failure nothing is written locally and the flag keeps its value, so the next
                // press repeats the same kind of call.
                Toast.makeText(getApplicationContext(), "Please try after some time", Toast.LENGTH_LONG).show();
            }
        }
    }
}
