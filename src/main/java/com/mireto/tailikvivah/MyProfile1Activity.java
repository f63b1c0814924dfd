/*
 * Shows one member's profile on a three-tab screen (about, family, partner preference) and, when
 * opened for a connection request, lets the viewer accept or reject sharing their profile with
 * that member. Profile sections are fetched one after another through NetworkDataHandler, in a
 * fixed chain: basic details, image, religious, education, occupation, contact, family, partner
 * preference. Each AsyncTask parses its JSON array on completion, fills the matching TextViews,
 * then starts the next task. The tasks share the jsonarray field, the prDialog progress dialog and
 * the name fields set by the first loader. The accept and reject buttons record a status in
 * connection_status and send it in a separate task whose result either closes the screen through a
 * dialog or re-enables the buttons.
 */
package com.mireto.tailikvivah;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose intent must carry the extras "user_id", "cuser_id" and "profile_type"; onCreate
 * reads all three before any view or network work starts.
 */
public class MyProfile1Activity extends AppCompatActivity {

    /**
     * cuser_id identifies the profile whose sections are fetched; user_id is sent only with the
     * accept or reject response; profile_type picks which action rows are visible.
     */
    String user_id, cuser_id, profile_type;
    DBAdapter dbAdapter;
    NetworkDataHandler NetworkDataHandlerobj;
    ConnectionDetector cd;
    /**
     * Refreshed from ConnectionDetector right before each network action, so it reflects the
     * moment of that action rather than the state at startup.
     */
    Boolean isInternetPresent = false;
    /**
     * Shared by every loader task; each overwrites it both in doInBackground and again in
     * onPostExecute, and tasks never overlap because each is started from the previous one's
     * onPostExecute.
     */
    JSONArray jsonarray;
    /**
     * Filled by the basic-details loader; bg_full_name is built there and read later by the accept
     * success message.
     */
    String bg_full_name, bg_first_name, bg_last_name, age, gender, created_for, profile_registered_for, date_of_birth;
    String place_of_birth, marital_status, no_of_children, body_type, complexion, weight, height, blood_group, physical_challenged;
    String special_notes, diet, smoke, drink;
    String user_basic_details_flag, user_religious_flag, user_education_flag, user_occupation_flag, user_hobbies_flag, user_address_flag, user_family_flag, user_partner_preference_flag, user_images_flag;

    TextView txt_proid, txt_age, txt_religion, txt_marital, txt_birth_place, txt_pro_created_by, txt_edu, txt_about_myself, txt_family_details, txt_partner_preference;
    TextView txt_name, txt_age1, txt_marital1, txt_body_type, txt_height, txt_phy_challanged, txt_pro_created_by1, txt_complexion, txt_weight, txt_blood_group, txt_diet;
    TextView txt_smoke, txt_drink, txt_dob, txt_birth_place1, txt_religion1, txt_caste, txt_sub_caste, txt_manglik, txt_gotra, txt_edu1;
    TextView txt_edu_detail, txt_occu, txt_annual_income, txt_mobile, txt_email;
    TextView txt_address, txt_city, txt_state, txt_country, txt_pincode, txt_contact_person, txt_calling_time;
    TextView txt_gfname, txt_gmname, txt_mfname, txt_mmname, txtfname, txt_mname ;

    TextView txt_bsname1, txt_bsname2, txt_bsname3, txt_bsname4, txt_bsname5, txt_ssname1, txt_ssname2, txt_ssname3, txt_ssname4, txt_ssname5, txt_page;
    TextView txt_pmarital, txt_pbody_type, txt_pcomplexion, txt_pmin_height, txt_preligion, txt_pcaste, txt_pmanglik, txt_pedu, txt_pocc, txt_pcountry, txt_pstate, txt_pdiet;
    TextView txt_name1;
    /**
     * Next free slot (1 to 5) for brother and sister rows in the family section; each matching row
     * uses the current slot and then increments the counter.
     */
    int bcount=1, scount=1;

    LinearLayout ll_about_myself, ll_family_details, ll_partner_preference, ll_accept_reject, ll_accept1, ll_contact_display;
    Button btn_accept, btn_reject, btn_accept1;
    ImageView img_proimg;
    /**
     * 0 until a button is pressed, then 1 for accept or 2 for reject; send_connection_response
     * sends this value and chooses its success message from it.
     */
    int connection_status=0;

    /**
     * Reused for the initial loading dialog and for each accept or reject request; every new
     * request replaces the reference before the task that dismisses it is started.
     */
    ProgressDialog prDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        // Shows the up arrow; its press is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        cd = new ConnectionDetector(getApplicationContext());
        dbAdapter = new DBAdapter(this);
        NetworkDataHandlerobj = new NetworkDataHandler(this);

        // The extras are read before the views so that profile_type is ready for the visibility
        // switch below and cuser_id for the loaders.
        Intent intent = getIntent();
        user_id = intent.getStringExtra("user_id");
        cuser_id = intent.getStringExtra("cuser_id");
        profile_type = intent.getStringExtra("profile_type");

        txt_proid = (TextView) findViewById(R.id.txt_proid);
        txt_age = (TextView) findViewById(R.id.txt_age);
        txt_religion = (TextView) findViewById(R.id.txt_religion);
        txt_marital = (TextView) findViewById(R.id.txt_marital);
        txt_birth_place = (TextView) findViewById(R.id.txt_birth_place);
        txt_pro_created_by = (TextView) findViewById(R.id.txt_pro_created_by);
        txt_edu = (TextView) findViewById(R.id.txt_edu);
        txt_about_myself = (TextView) findViewById(R.id.txt_about_myself);
        txt_family_details = (TextView) findViewById(R.id.txt_family_details);
        txt_partner_preference = (TextView) findViewById(R.id.txt_partner_preference);
        txt_name = (TextView) findViewById(R.id.txt_name);
        txt_age1 = (TextView) findViewById(R.id.txt_age1);
        txt_marital1 = (TextView) findViewById(R.id.txt_marital1);
        txt_body_type = (TextView) findViewById(R.id.txt_body_type);
        txt_height = (TextView) findViewById(R.id.txt_height);
        txt_phy_challanged = (TextView) findViewById(R.id.txt_phy_challanged);
        txt_pro_created_by1 = (TextView) findViewById(R.id.txt_pro_created_by1);
        txt_complexion = (TextView) findViewById(R.id.txt_complexion);
        txt_weight = (TextView) findViewById(R.id.txt_weight);
        txt_blood_group = (TextView) findViewById(R.id.txt_blood_group);
        txt_diet = (TextView) findViewById(R.id.txt_diet);
        txt_smoke = (TextView) findViewById(R.id.txt_smoke);
        txt_drink = (TextView) findViewById(R.id.txt_drink);
        txt_dob = (TextView) findViewById(R.id.txt_dob);
        txt_birth_place1 = (TextView) findViewById(R.id.txt_birth_place1);
        txt_religion1 = (TextView) findViewById(R.id.txt_religion1);
        txt_caste = (TextView) findViewById(R.id.txt_caste);
        txt_sub_caste = (TextView) findViewById(R.id.txt_sub_caste);
        txt_manglik = (TextView) findViewById(R.id.txt_manglik);
        txt_gotra = (TextView) findViewById(R.id.txt_gotra);
        txt_edu1 = (TextView) findViewById(R.id.txt_edu1);
        txt_edu_detail = (TextView) findViewById(R.id.txt_edu_detail);
        txt_occu = (TextView) findViewById(R.id.txt_occu);
        txt_annual_income = (TextView) findViewById(R.id.txt_annual_income);
        txt_mobile = (TextView) findViewById(R.id.txt_mobile);
        txt_email = (TextView) findViewById(R.id.txt_email);
        txt_address = (TextView) findViewById(R.id.txt_address);
        txt_city = (TextView) findViewById(R.id.txt_city);

        txt_state = (TextView) findViewById(R.id.txt_state);
        txt_country = (TextView) findViewById(R.id.txt_country);
        txt_pincode = (TextView) findViewById(R.id.txt_pincode);
        txt_contact_person = (TextView) findViewById(R.id.txt_contact_person);
        txt_calling_time = (TextView) findViewById(R.id.txt_calling_time);
        txt_gfname = (TextView) findViewById(R.id.txt_gfname);
        txt_gmname = (TextView) findViewById(R.id.txt_gmname);
        txt_mfname = (TextView) findViewById(R.id.txt_mfname);
        txt_mmname = (TextView) findViewById(R.id.txt_mmname);
        txtfname  = (TextView) findViewById(R.id.txtfname);

        txt_mname = (TextView) findViewById(R.id.txt_mname);
        txt_bsname1 = (TextView) findViewById(R.id.txt_bsname1);
        txt_bsname2 = (TextView) findViewById(R.id.txt_bsname2);
        txt_bsname3 = (TextView) findViewById(R.id.txt_bsname3);
        txt_bsname4 = (TextView) findViewById(R.id.txt_bsname4);
        txt_bsname5 = (TextView) findViewById(R.id.txt_bsname5);
        txt_ssname1 = (TextView) findViewById(R.id.txt_ssname1);
        txt_ssname2 = (TextView) findViewById(R.id.txt_ssname2);
        txt_ssname3 = (TextView) findViewById(R.id.txt_ssname3);
        txt_ssname4 = (TextView) findViewById(R.id.txt_ssname4);
        txt_ssname5 = (TextView) findViewById(R.id.txt_ssname5);
        txt_page = (TextView) findViewById(R.id.txt_page);
        txt_pmarital = (TextView) findViewById(R.id.txt_pmarital);
        txt_pbody_type = (TextView) findViewById(R.id.txt_pbody_type);
        txt_pcomplexion = (TextView) findViewById(R.id.txt_pcomplexion);
        txt_pmin_height = (TextView) findViewById(R.id.txt_pmin_height);
        txt_preligion = (TextView) findViewById(R.id.txt_preligion);
        txt_pcaste = (TextView) findViewById(R.id.txt_pcaste);
        txt_pmanglik = (TextView) findViewById(R.id.txt_pmanglik);
        txt_pedu = (TextView) findViewById(R.id.txt_pedu);
        txt_pocc = (TextView) findViewById(R.id.txt_pocc);
        txt_pcountry = (TextView) findViewById(R.id.txt_pcountry);
        txt_pstate = (TextView) findViewById(R.id.txt_pstate);
        txt_pdiet = (TextView) findViewById(R.id.txt_pdiet);
        txt_name1 = (TextView) findViewById(R.id.txt_name1);

        // The three section containers are switched by the tab headers; exactly one is meant to be
        // visible at a time.
        ll_about_myself = (LinearLayout) findViewById(R.id.ll_about_myself);
        ll_family_details = (LinearLayout) findViewById(R.id.ll_family_details);
        ll_partner_preference = (LinearLayout) findViewById(R.id.ll_partner_preference);

        // Action rows whose visibility depends on profile_type; ll_contact_display is only made
        // visible on the "view_other" path.
        ll_accept_reject = (LinearLayout) findViewById(R.id.ll_accept_reject);
        ll_accept1 = (LinearLayout) findViewById(R.id.ll_accept1);
        ll_contact_display = (LinearLayout) findViewById(R.id.ll_contact_display);

        btn_accept = (Button) findViewById(R.id.btn_accept);
        btn_reject = (Button) findViewById(R.id.btn_reject);
        btn_accept1 = (Button) findViewById(R.id.btn_accept1);
        img_proimg = (ImageView) findViewById(R.id.img_proimg);

        // "self" hides both accept rows, "connection" shows them, and "view_other" hides them and
        // reveals the contact block; any other value leaves the layout's own visibility settings
        // untouched.
        if(profile_type.equals("self")) {
            ll_accept_reject.setVisibility(View.GONE);
            ll_accept1.setVisibility(View.GONE);
        }
        else if(profile_type.equals("connection")) {
            // Both accept rows are shown for a connection request; btn_accept and btn_accept1
            // behave identically when pressed.
            ll_accept_reject.setVisibility(View.VISIBLE);
            ll_accept1.setVisibility(View.VISIBLE) ;

        }
        else if(profile_type.equals("view_other")) {
            // For viewing someone else's profile there is nothing to answer, so both action rows
            // are hidden and the contact details are shown instead.
            ll_accept_reject.setVisibility(View.GONE);
            ll_accept1.setVisibility(View.GONE);
            ll_contact_display.setVisibility(View.VISIBLE) ;
        }

        // Called only after every findViewById above, because each loader writes directly into
        // these view fields when its result arrives.
        get_user_detail();

        // Each tab header handler sets all three sections and all three header colors, so the
        // screen never keeps a stale highlight; the chosen header gets colorPrimary and the other
        // two get textcolor1.
        txt_about_myself.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_about_myself.setVisibility(View.VISIBLE);
                ll_family_details.setVisibility(View.GONE);
                ll_partner_preference.setVisibility(View.GONE);

                txt_about_myself.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                txt_family_details.setBackgroundColor(getResources().getColor(R.color.textcolor1));
                txt_partner_preference.setBackgroundColor(getResources().getColor(R.color.textcolor1));
            }
        });
        txt_family_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ll_about_myself.setVisibility(View.GONE);
                ll_family_details.setVisibility(View.VISIBLE);
                ll_partner_preference.setVisibility(View.GONE);

                txt_about_myself.setBackgroundColor(getResources().getColor(R.color.textcolor1));
                txt_family_details.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                txt_partner_preference.setBackgroundColor(getResources().getColor(R.color.textcolor1));
            }
        });
        txt_partner_preference.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ll_about_myself.setVisibility(View.GONE);
                ll_family_details.setVisibility(View.GONE);
                ll_partner_preference.setVisibility(View.VISIBLE);

                txt_about_myself.setBackgroundColor(getResources().getColor(R.color.textcolor1));
                txt_family_details.setBackgroundColor(getResources().getColor(R.color.textcolor1));
                txt_partner_preference.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            }
        });
        // Accept path: sets status 1, disables all three buttons so only one response is in
        // flight, shows a cancelable wait dialog and sends the response.
        btn_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a connection nothing is sent and connection_status keeps its previous
                // value.
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    connection_status=1;
                    // All buttons stay disabled on success because the result dialog then leaves
                    // the screen; they are re-enabled only when the server reply is not "success".
                    btn_accept.setEnabled(false);
                    btn_accept1.setEnabled(false);
                    btn_reject.setEnabled(false);
                    prDialog = new ProgressDialog(MyProfile1Activity.this);
                    prDialog.setMessage("Please wait...");
                    prDialog.show();
                    // This dialog can be dismissed by the user, but that does not stop the running
                    // task; its onPostExecute still dismisses it and handles the reply.
                    prDialog.setCancelable(true);
                    prDialog.setCanceledOnTouchOutside(true);
                    prDialog.setMax(10);
                    // The Integer argument is not read by doInBackground; the task works only from
                    // the activity's fields.
                    new send_connection_response().execute(new Integer[]{10});
                } else {
                    Toast.makeText(getApplicationContext(), "Internet connection is not present. Please check your internet connection.", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Second accept button with the same effect as btn_accept: status 1 and all three buttons
        // disabled.
        btn_accept1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    connection_status=1;
                    btn_accept1.setEnabled(false);
                    btn_accept.setEnabled(false);
                    btn_reject.setEnabled(false);
                    prDialog = new ProgressDialog(MyProfile1Activity.this);
                    prDialog.setMessage("Please wait...");
                    prDialog.show();
                    prDialog.setCancelable(true);
                    prDialog.setCanceledOnTouchOutside(true);
                    prDialog.setMax(10);
                    new send_connection_response().execute(new Integer[]{10});
                } else {
                    Toast.makeText(getApplicationContext(), "Internet connection is not present. Please check your internet connection.", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Reject path: identical to accept except that connection_status becomes 2, which selects
        // the rejection message on success.
        btn_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    connection_status=2;
                    btn_accept.setEnabled(false);
                    btn_accept1.setEnabled(false);
                    btn_reject.setEnabled(false);
                    prDialog = new ProgressDialog(MyProfile1Activity.this);
                    prDialog.setMessage("Please wait...");
                    prDialog.show();
                    prDialog.setCancelable(true);
                    prDialog.setCanceledOnTouchOutside(true);
                    prDialog.setMax(10);
                    new send_connection_response().execute(new Integer[]{10});
                } else {
                    Toast.makeText(getApplicationContext(), "Internet connection is not present. Please check your internet connection.", Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    /**
     * Single entry point for loading the profile; it only starts the first loader, and the rest of
     * the chain follows from there.
     */
    private void get_user_detail() {
        get_basic_details();
    }

    // Starts the chain of section loaders; each one starts the next after it got data.
    private void get_basic_details() {
        // Connectivity is checked once, for the whole chain; the later loaders start without
        // checking it again.
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            // Without a connection nothing is loaded and only a toast is shown; nothing calls this
            // method again.
            prDialog = new ProgressDialog(this);
            prDialog.setMessage("Please wait");
            prDialog.show();
            prDialog.setCancelable(false);
            prDialog.setCanceledOnTouchOutside(true);
            prDialog.setMax(10);
            new getBasicDetails().execute(new Integer[]{10});
        } else {
            Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * First loader: fetches the basic details, fills the header and "about" fields, closes the
     * loading dialog and then starts getImage.
     */
    private class getBasicDetails extends AsyncTask<Integer, Integer, String> {
        String result;
        @Override
        protected String doInBackground(Integer... params) {
            // Request code "26" with the viewed profile's id; the same
            // NetworkDataHandler.get_details call with other codes is used by most of the
            // following loaders.
            result = NetworkDataHandlerobj.get_details("26", cuser_id);
            try {
                // A null or empty result makes the JSONArray constructor throw, which is caught
                // here, so doInBackground itself never fails on a bad reply.
                jsonarray = new JSONArray(result == null ? "" : result);
            } catch (JSONException e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(String response) {
            // The loading dialog is closed here, before the response is checked, so it disappears
            // even when the chain stops.
            prDialog.hide();
            prDialog.dismiss();
            // An empty response stops the whole chain: neither these fields nor any later section
            // is loaded.
            if (!response.equals("")) {
                try {
                    // Parsed again from the response itself rather than relying on the value
                    // doInBackground left in jsonarray.
                    jsonarray = new JSONArray(response);
                    if (jsonarray.length() != 0) {
                        // Each row overwrites the same fields and views, so with several rows the
                        // last row is what stays on screen.
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject c = jsonarray.getJSONObject(i);
                            // getString throws if a key is missing; the catch below then skips the
                            // remaining fields of this section, but the next loader still starts.
                            bg_first_name = c.getString("first_name");
                            bg_last_name = c.getString("last_name");
                            created_for = c.getString("created_for");
                            profile_registered_for = c.getString("profile_registered_for");
                            date_of_birth = c.getString("date_of_birth");
                            age = c.getString("age");
                            gender = c.getString("gender");
                            place_of_birth = c.getString("place_of_birth");
                            marital_status = c.getString("marital_status");
                            no_of_children = c.getString("no_of_children");
                            body_type = c.getString("body_type");
                            complexion = c.getString("complexion");
                            weight = c.getString("weight");
                            height = c.getString("height");
                            blood_group = c.getString("blood_group");
                            physical_challenged = c.getString("physical_challenged");
                            special_notes = c.getString("special_notes");
                            diet = c.getString("diet");
                            smoke = c.getString("smoke");
                            drink = c.getString("drink");

                            // Built as "first last", for example "A" and "B" give "A B"; this is
                            // the name used in the accept confirmation message.
                            bg_full_name = bg_first_name + " " + bg_last_name;

                            // With cuser_id "105" and names "A" and "B" the header reads "Profile
                            // Id : 105 | A B".
                            txt_proid.setText("Profile Id : " + cuser_id + " | " + bg_first_name + " " + bg_last_name);
                            txt_name1.setText("Share my profile with " + bg_first_name + " " + bg_last_name);
                            // Age and height share one line, for example age "27" and height "5.6"
                            // give "27 / 5.6"; txt_age1 below shows age on its own with " years"
                            // added.
                            txt_age.setText(age+" / "+height);

                            txt_marital.setText(marital_status);
                            txt_birth_place.setText(place_of_birth);
                            txt_pro_created_by.setText(profile_registered_for);
                            txt_name.setText(bg_first_name + " " + bg_last_name);
                            txt_age1.setText(age + " years");

                            txt_marital1.setText(marital_status);
                            txt_body_type.setText(body_type);
                            txt_height.setText(height);
                            txt_phy_challanged.setText(physical_challenged);
                            txt_pro_created_by1.setText(profile_registered_for);
                            txt_complexion.setText(complexion);
                            // The unit is appended here, so a weight of "60" is shown as "60 Kg".
                            txt_weight.setText(weight+" Kg");
                            txt_blood_group.setText(blood_group);
                            txt_diet.setText(diet);
                            txt_smoke.setText(smoke);
                            txt_drink.setText(drink);
                            txt_dob.setText(date_of_birth);
                            txt_birth_place1.setText(place_of_birth);

                        }
                    }
                } catch (JSONException e) {
                }
                // Started after the try block, so a JSON error in this section still lets the
                // image and later sections load.
                new getImage().execute(new Integer[]{10});
            }
        }
    }

    /**
     * Second loader: fetches image links with request code "52" and shows the first image in
     * img_proimg, then starts the religious loader.
     */
    private class getImage extends AsyncTask<Integer, Integer, String> {
        String result;
        @Override
        protected String doInBackground(Integer... params) {
            result = NetworkDataHandlerobj.get_image_details("52", cuser_id);
            try {
                jsonarray = new JSONArray(result == null ? "" : result);
            } catch (JSONException e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(String response) {
            if (!response.equals("")) {
                try {
                    jsonarray = new JSONArray(response);
                    if (jsonarray.length() != 0) {
                        // The loop bound is 1, so only the first entry of the array is read even
                        // when several images are returned.
                        for (int i = 0; i < 1; i++) {
                            JSONObject c = jsonarray.getJSONObject(i);
                            String image_link = c.getString("image_link");

                            // An empty link leaves the ImageView with its layout image; otherwise
                            // Picasso loads the URL asynchronously into it.
                            if (!image_link.equals("")) {
                                Picasso.with(MyProfile1Activity.this).load(image_link).into(img_proimg);
                            }

                        }
                    }
                } catch (JSONException e) {
                }
                // The next loader starts once this response is non-empty, whether or not an image
                // was found or parsed.
                new getReligiousDetails().execute(new Integer[]{10});
            }
        }
    }

    /**
     * Third loader: religion, caste, sub caste, manglik and gotra, fetched with request code "38".
     */
    private class getReligiousDetails extends AsyncTask<Integer, Integer, String> {
        String result;
        @Override
        protected String doInBackground(Integer... params) {
            result = NetworkDataHandlerobj.get_details("38", cuser_id);
            try {
                jsonarray = new JSONArray(result == null ? "" : result);
            } catch (JSONException e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(String response) {
            if (!response.equals("")) {
                try {
                    jsonarray = new JSONArray(response);
                    if (jsonarray.length() != 0) {
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject c = jsonarray.getJSONObject(i);
                            String religion = c.getString("religion");
                            String caste = c.getString("caste");
                            String sub_caste = c.getString("sub_caste");
                            String manglik = c.getString("manglik");
                            String gotra = c.getString("gotra");

                            // Religion is written to two views: the summary line and the detail
                            // section.
                            txt_religion1.setText(religion) ;
                            txt_religion.setText(religion) ;
                            txt_caste.setText(caste);
                            txt_sub_caste.setText(sub_caste);
                            txt_manglik.setText(manglik);
                            txt_gotra.setText(gotra);
                        }
                    }
                } catch (JSONException e) {
                }
                // Hands control to the education loader, continuing the chain in its fixed order.
                new getEducationDetails().execute(new Integer[]{10});
            }
        }
    }

    /**
     * Fourth loader: education and subject, fetched with request code "30".
     */
    private class getEducationDetails extends AsyncTask<Integer, Integer, String> {
        String result;
        @Override
        protected String doInBackground(Integer... params) {
            result = NetworkDataHandlerobj.get_details("30", cuser_id);
            try {
                jsonarray = new JSONArray(result == null ? "" : result);
            } catch (JSONException e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(String response) {
            if (!response.equals("")) {
                try {
                    jsonarray = new JSONArray(response);
                    if (jsonarray.length() != 0) {
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject c = jsonarray.getJSONObject(i);
                            String edu = c.getString("education");
                            String subject = c.getString("subject");
                            // Education appears both in the detail section and in the summary
                            // area; subject goes only to txt_edu_detail.
                            txt_edu1.setText(edu);
                            txt_edu.setText(edu);
                            txt_edu_detail.setText(subject);
                        }
                    }
                } catch (JSONException e) {
                }
                // Continues with the occupation loader.
                new getOccupationDetails().execute(new Integer[]{10});
            }
        }
    }

    /**
     * Fifth loader: occupation type and yearly income, fetched with request code "40".
     */
    private class getOccupationDetails extends AsyncTask<Integer, Integer, String> {
        String result;
        @Override
        protected String doInBackground(Integer... params) {
            result = NetworkDataHandlerobj.get_details("40", cuser_id);
            try {
                jsonarray = new JSONArray(result == null ? "" : result);
            } catch (JSONException e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(String response) {
            if (!response.equals("")) {
                try {
                    jsonarray = new JSONArray(response);
                    if (jsonarray.length() != 0) {
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject c = jsonarray.getJSONObject(i);
                            String occupation_type = c.getString("occupation_type");
                            String yearly_income = c.getString("yearly_income");
                            // Each view is written only when its value passed this check;
                            // otherwise the view keeps its current text.
                            if(occupation_type!=null) {
                                txt_occu.setText(occupation_type);
                            }
                            if(yearly_income!=null) {
                                txt_annual_income.setText(yearly_income);
                            }
                        }
                    }
                } catch (JSONException e) {
                }
                // Continues with the contact loader.
                new getContactDetails().execute(new Integer[]{10});
            }
        }
    }

    /**
     * Sixth loader: phone, email, address fields, contact person and calling time, fetched with
     * request code "28".
     */
    private class getContactDetails extends AsyncTask<Integer, Integer, String> {
        String result;
        @Override
        protected String doInBackground(Integer... params) {
            result = NetworkDataHandlerobj.get_details("28", cuser_id);
            try {
                jsonarray = new JSONArray(result == null ? "" : result);
            } catch (JSONException e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(String response) {
            if (!response.equals("")) {
                try {
                    jsonarray = new JSONArray(response);
                    if (jsonarray.length() != 0) {
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject c = jsonarray.getJSONObject(i);
                            String mobile_num = c.getString("mobile_num");
                            String email_id = c.getString("email_id");
                            String address = c.getString("address");
                            String city = c.getString("city");
                            String state = c.getString("state");
                            String country = c.getString("country");
                            String pin_code = c.getString("pin_code");
                            String contact_person = c.getString("contact_person");
                            String calling_time = c.getString("calling_time");

                            // These views are filled for every profile type; whether the block is
                            // visible was decided in onCreate from profile_type.
                            txt_mobile.setText(mobile_num);
                            txt_email.setText(email_id);
                            txt_address.setText(address);
                            txt_city.setText(city);
                            txt_state.setText(state);
                            txt_country.setText(country);
                            txt_pincode.setText(pin_code);
                            txt_contact_person.setText(contact_person);
                            txt_calling_time.setText(calling_time);


                        }
                    }
                } catch (JSONException e) {
                }
                // Continues with the family loader.
                new getFamilyDetails().execute(new Integer[]{10});
            }
        }
    }

    /**
     * Seventh loader: family rows fetched with request code "45", each row tagged by relation_type
     * and written to the view group for that relation.
     */
    private class getFamilyDetails extends AsyncTask<Integer, Integer, String> {
        String result;
        @Override
        protected String doInBackground(Integer... params) {
            // The response holds one row per relative, so unlike most sections the loop body below
            // behaves differently per row.
            result = NetworkDataHandlerobj.get_details("45", cuser_id);
            try {
                jsonarray = new JSONArray(result == null ? "" : result);
            } catch (JSONException e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(String response) {
            if (!response.equals("")) {
                try {
                    jsonarray = new JSONArray(response);
                    if (jsonarray.length() != 0) {
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject c = jsonarray.getJSONObject(i);
                            String relation_type = c.getString("relation_type");
                            String grand_father_name = c.getString("grand_father_name");
                            String grand_mother_name = c.getString("grand_mother_name");
                            String first_name = c.getString("first_name");
                            String last_name = c.getString("last_name");
                            String spouse_name = c.getString("spouse_name");
                            // "F" rows fill txt_gfname, txt_gmname and txtfname; "M" rows fill
                            // txt_mfname, txt_mmname and txt_mname; a second row of the same type
                            // overwrites the first.
                            if (relation_type.equals("F")) {
                                txt_gfname.setText(grand_father_name);
                                txt_gmname.setText(grand_mother_name);
                                txtfname.setText(first_name + " " + last_name);
                            }
                            else if (relation_type.equals("M"))
                            {
                                txt_mfname.setText(grand_father_name);
                                txt_mmname.setText(grand_mother_name);
                                txt_mname.setText(first_name + " " + last_name);
                            }
                            else if (relation_type.equals("B"))
                            {
                                // "B" rows fill txt_bsname1 to txt_bsname5 in arrival order and
                                // make each visible, for example names "A", "B" and spouse "C"
                                // give "A B + C"; a sixth "B" row matches no slot and is not
                                // shown.
                                if(bcount == 1) {
                                    txt_bsname1.setText(first_name + " " + last_name + " + " + spouse_name);
                                    txt_bsname1.setVisibility(View.VISIBLE);
                                    bcount++;
                                }
                                else if(bcount == 2) {
                                    txt_bsname2.setText(first_name + " " + last_name + " + " + spouse_name);
                                    txt_bsname2.setVisibility(View.VISIBLE);
                                    bcount++;
                                }
                                else if(bcount == 3) {
                                    txt_bsname3.setText(first_name + " " + last_name + " + " + spouse_name);
                                    txt_bsname3.setVisibility(View.VISIBLE);
                                    bcount++;
                                }
                                else if(bcount == 4) {
                                    txt_bsname4.setText(first_name + " " + last_name + " + " + spouse_name);
                                    txt_bsname4.setVisibility(View.VISIBLE);
                                    bcount++;
                                }
                                else if(bcount == 5) {
                                    txt_bsname5.setText(first_name + " " + last_name + " + " + spouse_name);
                                    txt_bsname5.setVisibility(View.VISIBLE);
                                    bcount++;
                                }
                            }
                            else if (relation_type.equals("S"))
                            {
                                // "S" rows use the same five-slot scheme with scount and the
                                // txt_ssname views; rows with any other relation_type are ignored.
                                if(scount == 1) {
                                    txt_ssname1.setText(first_name + " " + last_name + " + " + spouse_name);
                                    txt_ssname1.setVisibility(View.VISIBLE);
                                    scount++;
                                }
                                else if(scount == 2) {
                                    txt_ssname2.setText(first_name + " " + last_name + " + " + spouse_name);
                                    txt_ssname2.setVisibility(View.VISIBLE);
                                    scount++;
                                }
                                else if(scount == 3) {
                                    txt_ssname3.setText(first_name + " " + last_name + " + " + spouse_name);
                                    txt_ssname3.setVisibility(View.VISIBLE);
                                    scount++;
                                }
                                else if(scount == 4) {
                                    txt_ssname4.setText(first_name + " " + last_name + " + " + spouse_name);
                                    txt_ssname4.setVisibility(View.VISIBLE);
                                    scount++;
                                }
                                else if(scount == 5) {
                                    txt_ssname5.setText(first_name + " " + last_name + " + " + spouse_name);
                                    txt_ssname5.setVisibility(View.VISIBLE);
                                    scount++;
                                }
                            }

                        }
                    }
                } catch (JSONException e) {
                }
                // Last step of the chain: partner preferences are loaded only after the family
                // section returned a non-empty response.
                new getPartnerPreferenceDetails().execute(new Integer[]{10});
            }
        }
    }

    /**
     * Final loader: partner preference fields fetched with request code "32"; it starts no further
     * task.
     */
    private class getPartnerPreferenceDetails extends AsyncTask<Integer, Integer, String> {
        String result;
        @Override
        protected String doInBackground(Integer... params) {
            result = NetworkDataHandlerobj.get_details("32", cuser_id);
            try {
                jsonarray = new JSONArray(result == null ? "" : result);
            } catch (JSONException e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(String response) {
            if (!response.equals("")) {
                try {
                    jsonarray = new JSONArray(response);
                    if (jsonarray.length() != 0) {
                        // Each row overwrites the same views, so with several rows the last row is
                        // displayed.
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject c = jsonarray.getJSONObject(i);
                            String age_from = c.getString("age_from");
                            String age_to = c.getString("age_to");
                            String marital_status = c.getString("marital_status");
                            String complexion = c.getString("complexion");
                            String min_height = c.getString("min_height");
                            String diet = c.getString("diet");
                            String manglik_status = c.getString("manglik_status");
                            String religion = c.getString("religion");
                            String caste = c.getString("caste");
                            String qualification = c.getString("qualification");
                            String occupation = c.getString("occupation");
                            String country_of_residence = c.getString("country_of_residence");
                            String state_of_residence = c.getString("state_of_residence");
                            String body_type = c.getString("body_type");

                            // The range is shown as "from to to", for example age_from "25" and
                            // age_to "30" give "25 to 30".
                            txt_page.setText(age_from+" to "+age_to);
                            txt_pmarital.setText(marital_status);
                            txt_pbody_type.setText(body_type);
                            txt_pcomplexion.setText(complexion);
                            txt_pmin_height.setText(min_height);
                            txt_preligion.setText(religion);
                            txt_pcaste.setText(caste);
                            txt_pmanglik.setText(manglik_status);
                            txt_pedu.setText(qualification);
                            txt_pocc.setText(occupation);
                            // Country and state are written only when they passed this check; the
                            // other preference views are always written.
                            if(country_of_residence!=null) {
                                txt_pcountry.setText(country_of_residence);
                            }
                            if(state_of_residence!=null) {
                                txt_pstate.setText(state_of_residence);
                            }
                            txt_pdiet.setText(diet);




                        }
                    }
                } catch (JSONException e) {
                }
            }
        }
    }

    /**
     * Shows a titled message with a single OK button; pressing it leaves the screen through
     * onBackPressed, so it is used only after a response has been sent successfully.
     */
    private void showMsgBox(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Tailik Vivah");
        builder.setMessage(msg);
        // The OK action sits in the negative-button slot; only its label is shown, and its handler
        // closes the activity.
        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                onBackPressed();

            }
        });

        builder.show();
    }
    /**
     * Sends the viewer's accept (1) or reject (2) answer for the viewed profile and reports the
     * outcome.
     */
    private class send_connection_response extends AsyncTask<Integer, Integer, String> {
        String result;

        @Override
        protected String doInBackground(Integer... params) {
            // Request code "36" with both ids and the current connection_status, which the button
            // handler set just before starting this task.
            result = NetworkDataHandlerobj.connection_response_details("36", user_id, cuser_id, connection_status);
            return result;
        }

        @Override
        protected void onPostExecute(String response) {

            // The wait dialog is closed before the reply is examined, so it goes away on both
            // success and failure.
            prDialog.hide();
            prDialog.dismiss();

            // The reply is trimmed first, so "success" with surrounding spaces or a trailing
            // newline still counts as success.
            if(response.trim().equals("success")) {
                // With status 1 the message names the viewed member, for example "Thank you for
                // sharing. Your profile detail is now visible to A B"; with status 2 a fixed
                // rejection message is shown.
                if (connection_status==1) {
                    String final_msg = "Thank you for sharing. Your profile detail is now visible to "+bg_full_name;
                    showMsgBox(final_msg);
                } else if (connection_status==2) {
                    showMsgBox("Profile sharing request has been rejected.");
                }
            }
            else {
                // Any reply other than "success" re-enables all three buttons so the user can try
                // the same or the other action again.
                btn_accept.setEnabled(true);
                btn_accept1.setEnabled(true);
                btn_reject.setEnabled(true);
                Toast.makeText(getApplicationContext(),"Please try after some time",Toast.LENGTH_LONG).show();
            }

        }
    }
    /**
     * Handles the action bar up arrow enabled in onCreate.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow acts like the back button and closes this screen.
        if (id == android.R.id.home) {
            this.onBackPressed();
        }
        // The superclass result is returned for every item, including after the up arrow was
        // handled.
        return super.onOptionsItemSelected(item);
    }

}
