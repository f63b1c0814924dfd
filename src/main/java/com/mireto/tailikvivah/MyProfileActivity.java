/*
 * Shows a single user's matrimonial profile on one screen and fills it in two stages. It first
 * reads the first and last name from the local database, then fetches eight sections from the
 * network in a fixed order: basic details, image, religious, education, occupation, contact,
 * family and partner preference. Each section runs on an AsyncTask, and its onPostExecute starts
 * the next one, so the sections load one after another rather than in parallel. Every stage writes
 * straight into the TextViews bound in onCreate. Three header labels act as tabs that switch
 * between the about, family and partner-preference panels.
 */
package com.mireto.tailikvivah;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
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

public class MyProfileActivity extends AppCompatActivity {

    ConnectionDetector cd;
    NetworkDataHandler NetworkDataHandlerobj;
    ProgressDialog prDialog;
    /**
     * Shared by the database step and every network step. Each task parses its response into this
     * field twice, once in doInBackground and again in onPostExecute, so at any moment it holds
     * only the most recently parsed response.
     */
    JSONArray jsonarray;
    TextView txt_proid,txt_age,txt_age1,txt_religion,txt_religion1,txt_marital,txt_marital1,txt_birth_place,txt_birth_place1,txt_pro_created_by,txt_pro_created_by1,txt_edu,txt_edu1,txt_edu_detail;
    TextView txt_about_myself,txt_family_details,txt_partner_preference,txt_name,txt_body_type,txt_height,txt_phy_challanged,txt_complexion,txt_weight,txt_blood_group,txt_diet,txt_smoke,txt_drink,txt_dob,txt_caste,txt_sub_caste,txt_manglik,txt_gotra;
    TextView txt_occu,txt_annual_income,txt_mobile,txt_email,txt_address,txt_city,txt_state,txt_country,txt_pincode,txt_contact_person,txt_calling_time,txt_gfname,txt_gmname,txt_mfname,txt_mmname;
    TextView txtfname,txt_mname,txt_bsname1,txt_bsname2,txt_bsname3,txt_bsname4,txt_bsname5,txt_ssname1,txt_ssname2,txt_ssname3,txt_ssname4,txt_ssname5;
    TextView txt_page,txt_pmarital,txt_pbody_type,txt_pcomplexion,txt_pmin_height,txt_preligion,txt_pcaste,txt_pmanglik,txt_pedu,txt_pocc,txt_pcountry,txt_pstate,txt_pdiet;
    LinearLayout ll_about_myself,ll_family_details,ll_partner_preference,ll_accept_reject;
    Button btn_accept,btn_reject;
    DBAdapter dbAdapter;
    ImageView img_proimg;
    /**
     * The next free brother slot, from 1 to 5, used by getFamilyDetails. After five "B" rows it
     * reaches 6, which matches no branch, so any further "B" rows are dropped. It is never reset,
     * so a second family load in the same activity would continue from where the first stopped.
     */
    int bcount=1;
    /**
     * Same slot counter as bcount, but for "S" rows filling txt_ssname1 to txt_ssname5.
     */
    int scount=1;
    /**
     * user_id comes from the launching intent and is the key for both the local database lookup
     * and every network request.
     */
    String user_id,user_basic_details_flag,user_religious_flag,user_education_flag,user_occupation_flag,user_address_flag,user_family_flag,user_partner_preference_flag,user_hobbies_flag,user_images_flag;
    /**
     * bg_first_name and bg_last_name are set synchronously by displayRecord before any network
     * task starts, and getBasicDetails reads them later to build txt_name. The remaining fields
     * are filled from the basic-details response.
     */
    String bg_first_name,bg_last_name,created_for,profile_registered_for,date_of_birth,age,gender,place_of_birth,marital_status,no_of_children,body_type,complexion,weight,height,blood_group;
    String physical_challenged,special_notes,diet,smoke,drink;
    int connection_status=0;
    /**
     * Set by get_basic_details from the connection check just before the network chain is started
     * or skipped.
     */
    Boolean isInternetPresent = false;
    /**
     * Expected to be "self" or "connection"; it only controls whether the accept/reject row is
     * visible.
     */
    String profile_type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        // Turns on the action-bar up arrow, which onOptionsItemSelected maps to a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        cd = new ConnectionDetector(getApplicationContext());
        dbAdapter = new DBAdapter(this);

        NetworkDataHandlerobj = new NetworkDataHandler(MyProfileActivity.this);

        // Both extras are read here, before any view is bound, because the visibility switch and
        // get_user_detail below depend on them.
        Intent i=getIntent();
        user_id=i.getStringExtra("user_id");
        profile_type=i.getStringExtra("profile_type");
        txt_proid=(TextView)findViewById(R.id.txt_proid);
        txt_age=(TextView)findViewById(R.id.txt_age);
        txt_religion=(TextView)findViewById(R.id.txt_religion);
        txt_marital=(TextView)findViewById(R.id.txt_marital);
        txt_birth_place=(TextView)findViewById(R.id.txt_birth_place);
        txt_pro_created_by=(TextView)findViewById(R.id.txt_pro_created_by);
        txt_edu=(TextView)findViewById(R.id.txt_edu);
        txt_about_myself=(TextView)findViewById(R.id.txt_about_myself);
        txt_family_details=(TextView)findViewById(R.id.txt_family_details);
        txt_partner_preference=(TextView)findViewById(R.id.txt_partner_preference);
        txt_name=(TextView)findViewById(R.id.txt_name);
        txt_age1=(TextView)findViewById(R.id.txt_age1);
        txt_marital1=(TextView)findViewById(R.id.txt_marital1);
        txt_body_type=(TextView)findViewById(R.id.txt_body_type);
        txt_height=(TextView)findViewById(R.id.txt_height);
        txt_phy_challanged=(TextView)findViewById(R.id.txt_phy_challanged);
        txt_pro_created_by1=(TextView)findViewById(R.id.txt_pro_created_by1);
        txt_complexion=(TextView)findViewById(R.id.txt_complexion);
        txt_weight=(TextView)findViewById(R.id.txt_weight);
        txt_blood_group=(TextView)findViewById(R.id.txt_blood_group);
        txt_diet=(TextView)findViewById(R.id.txt_diet);
        txt_smoke=(TextView)findViewById(R.id.txt_smoke);
        txt_drink=(TextView)findViewById(R.id.txt_drink);
        txt_dob=(TextView)findViewById(R.id.txt_dob);
        txt_birth_place1=(TextView)findViewById(R.id.txt_birth_place1);
        txt_religion1=(TextView)findViewById(R.id.txt_religion1);
        txt_caste=(TextView)findViewById(R.id.txt_caste);
        txt_sub_caste=(TextView)findViewById(R.id.txt_sub_caste);
        txt_manglik=(TextView)findViewById(R.id.txt_manglik);
        txt_gotra=(TextView)findViewById(R.id.txt_gotra);
        txt_edu1=(TextView)findViewById(R.id.txt_edu1);
        txt_edu_detail=(TextView)findViewById(R.id.txt_edu_detail);
        txt_occu=(TextView)findViewById(R.id.txt_occu);
        txt_annual_income=(TextView)findViewById(R.id.txt_annual_income);
        txt_mobile=(TextView)findViewById(R.id.txt_mobile);
        txt_email=(TextView)findViewById(R.id.txt_email);
        txt_address=(TextView)findViewById(R.id.txt_address);
        txt_city=(TextView)findViewById(R.id.txt_city);
        txt_state=(TextView)findViewById(R.id.txt_state);
        txt_country=(TextView)findViewById(R.id.txt_country);
        txt_pincode=(TextView)findViewById(R.id.txt_pincode);
        txt_contact_person=(TextView)findViewById(R.id.txt_contact_person);
        txt_calling_time=(TextView)findViewById(R.id.txt_calling_time);
        txt_gfname=(TextView)findViewById(R.id.txt_gfname);
        txt_gmname=(TextView)findViewById(R.id.txt_gmname);
        txt_mfname=(TextView)findViewById(R.id.txt_mfname);
        txt_mmname=(TextView)findViewById(R.id.txt_mmname);
        txtfname=(TextView)findViewById(R.id.txtfname);
        txt_mname=(TextView)findViewById(R.id.txt_mname);
        txt_bsname1=(TextView)findViewById(R.id.txt_bsname1);
        txt_bsname2=(TextView)findViewById(R.id.txt_bsname2);
        txt_bsname3=(TextView)findViewById(R.id.txt_bsname3);
        txt_bsname4=(TextView)findViewById(R.id.txt_bsname4);
        txt_bsname5=(TextView)findViewById(R.id.txt_bsname5);
        txt_ssname1=(TextView)findViewById(R.id.txt_ssname1);
        txt_ssname2=(TextView)findViewById(R.id.txt_ssname2);
        txt_ssname3=(TextView)findViewById(R.id.txt_ssname3);
        txt_ssname4=(TextView)findViewById(R.id.txt_ssname4);
        txt_ssname5=(TextView)findViewById(R.id.txt_ssname5);
        txt_page=(TextView)findViewById(R.id.txt_page);
        txt_pmarital=(TextView)findViewById(R.id.txt_pmarital);
        txt_pbody_type=(TextView)findViewById(R.id.txt_pbody_type);
        txt_pcomplexion=(TextView)findViewById(R.id.txt_pcomplexion);
        txt_pmin_height=(TextView)findViewById(R.id.txt_pmin_height);
        txt_preligion=(TextView)findViewById(R.id.txt_preligion);
        txt_pcaste=(TextView)findViewById(R.id.txt_pcaste);
        txt_pmanglik=(TextView)findViewById(R.id.txt_pmanglik);
        txt_pedu=(TextView)findViewById(R.id.txt_pedu);
        txt_pocc=(TextView)findViewById(R.id.txt_pocc);
        txt_pcountry=(TextView)findViewById(R.id.txt_pcountry);
        txt_pstate=(TextView)findViewById(R.id.txt_pstate);
        txt_pdiet=(TextView)findViewById(R.id.txt_pdiet);
        ll_about_myself=(LinearLayout)findViewById(R.id.ll_about_myself);
        ll_family_details=(LinearLayout)findViewById(R.id.ll_family_details);
        ll_partner_preference=(LinearLayout)findViewById(R.id.ll_partner_preference);
        ll_accept_reject=(LinearLayout)findViewById(R.id.ll_accept_reject);
        btn_accept=(Button)findViewById(R.id.btn_accept);
        btn_reject=(Button)findViewById(R.id.btn_reject);
        img_proimg=(ImageView)findViewById(R.id.img_proimg);

        // "self" hides the accept/reject row and "connection" shows it. Any other value leaves
        // whatever visibility the layout declares.
        if(profile_type.equals("self"))
        {
            ll_accept_reject.setVisibility(View.GONE);
        }
        else if(profile_type.equals("connection"))
        {
            ll_accept_reject.setVisibility(View.VISIBLE);
        }

        // Must come after every findViewById above, because it writes txt_proid synchronously and
        // starts the network chain that fills the other views.
        get_user_detail();

        // The three header labels behave like tabs. Each click shows its own panel, hides the
        // other two, and paints its own label colorPrimary while the others get textcolor1, so
        // exactly one panel and one highlighted label remain.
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
    }

    /**
     * Reads the names from the local database, then hands off to the network stage. Running in
     * this order guarantees that bg_first_name and bg_last_name are set before getBasicDetails
     * uses them in txt_name.
     */
    private void get_user_detail() {
        dbAdapter.open();
        // A null cursor skips the read, leaving the names null. txt_name would then show "null
        // null" once basic details arrive.
        Cursor basicDetails=dbAdapter.getBasicDetails(user_id);
        if(basicDetails!=null) {
            if (basicDetails.moveToFirst()) {
                // Every row passes through displayRecord, so with several rows the last one
                // decides txt_proid and the stored names.
                do {
                    displayRecord(basicDetails);

                } while (basicDetails.moveToNext());
            }
            // The cursor is closed before the adapter is closed, so the cursor is never left
            // reading from a closed database.
            basicDetails.close();
        }
        dbAdapter.close();
        // The network chain starts whether or not a database row was found.
        get_basic_details();

    }

    /**
     * Takes the first and last name from columns 4 and 5 of the current row and builds the header
     * text. For example, user_id "105" with names "Asha" and "Rao" gives "Profile Id : 105 | Asha
     * Rao".
     */
    private void displayRecord(Cursor cursor) {
        bg_first_name=cursor.getString(4);
        bg_last_name=cursor.getString(5);
        txt_proid.setText("Profile Id : "+user_id+" | "+bg_first_name+" "+bg_last_name);

    }

    /**
     * Starts the network chain only when the connection check reports true. Otherwise it shows a
     * toast and fetches nothing, so only the profile-id line from the database is filled.
     */
    private void get_basic_details() {
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            // The dialog covers only the first network step. getBasicDetails dismisses it, and the
            // later steps run without any progress indicator.
            prDialog = new ProgressDialog(MyProfileActivity.this);
            prDialog.setMessage("Please wait");
            prDialog.show();
            prDialog.setCancelable(false);
            prDialog.setCanceledOnTouchOutside(true);
            prDialog.setMax(10);
            // The Integer argument is passed to execute, but doInBackground does not read it.
            new getBasicDetails().execute(new Integer(10));
        } else {
            Toast.makeText(this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * The first network step. It fetches the basic details, fills the personal-details views, and
     * then starts getImage.
     */
    private class getBasicDetails extends AsyncTask<Integer,Integer,String> {
        String result;
        @Override
        protected String doInBackground(Integer...params) {
            // get_details receives a request code string and the user id. Each step in the chain
            // uses a different code with this same call, except getImage, which calls
            // get_image_details.
            result=NetworkDataHandlerobj.get_details("26", user_id);
            try {
                // A null result is turned into "" for this parse only. Parsing "" throws
                // JSONException, which is caught, so jsonarray keeps its previous value. The
                // method still returns the raw result, null included.
                jsonarray = new JSONArray(result==null?"":result);
            } catch (JSONException e) {

            }
            return result;
        }


        protected void onPostExecute(String result1) {
            // Both hide and dismiss are called, and the dialog is closed before the response is
            // checked, so it closes whether or not data arrived.
            prDialog.hide();
            prDialog.dismiss();
            // An empty response ends the chain here: getImage and every later step are never
            // started, and their views keep their layout text.
            if(!result1.equals(""))
            {
                try {
                    jsonarray = new JSONArray(result1);
                    if (jsonarray.length() != 0) {
                        // Every element overwrites the same fields and views, so with more than
                        // one element the last one is what stays on screen.
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject jsonobject = jsonarray.getJSONObject(i);
                            // getString throws JSONException when a key is missing. The rest of
                            // this element and any later elements are then skipped, and the views
                            // already set keep their values.
                            created_for=jsonobject.getString("created_for");
                            profile_registered_for=jsonobject.getString("profile_registered_for");
                            date_of_birth=jsonobject.getString("date_of_birth");
                            age=jsonobject.getString("age");
                            gender=jsonobject.getString("gender");
                            place_of_birth=jsonobject.getString("place_of_birth");
                            marital_status=jsonobject.getString("marital_status");
                            no_of_children=jsonobject.getString("no_of_children");
                            body_type=jsonobject.getString("body_type");
                            complexion=jsonobject.getString("complexion");
                            weight=jsonobject.getString("weight");
                            height=jsonobject.getString("height");
                            blood_group=jsonobject.getString("blood_group");
                            physical_challenged=jsonobject.getString("physical_challenged");
                            special_notes=jsonobject.getString("special_notes");
                            diet=jsonobject.getString("diet");
                            smoke=jsonobject.getString("smoke");
                            drink=jsonobject.getString("drink");

                            // Combines two fields, for example age "28" and height "170" become
                            // "28 / 170".
                            txt_age.setText(age+" / "+height);
                            txt_marital.setText(marital_status);
                            txt_birth_place.setText(place_of_birth);
                            txt_pro_created_by.setText(profile_registered_for);
                            // Uses the names loaded from the local database in displayRecord, not
                            // values from this response.
                            txt_name.setText(bg_first_name+" "+bg_last_name);
                            txt_age1.setText(age+" years");
                            txt_marital1.setText(marital_status);
                            txt_body_type.setText(body_type);
                            txt_height.setText(height);
                            txt_phy_challanged.setText(physical_challenged);
                            txt_pro_created_by1.setText(profile_registered_for);
                            txt_complexion.setText(complexion);
                            // Appends the unit to the raw value, for example "60" becomes "60 Kg".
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

                // Placed after the try block, so the next step still starts when parsing fails, as
                // long as the response was not empty.
                new getImage().execute(new Integer(10));

            }
        }
    }

    /**
     * The second step. It loads the profile picture, then starts getReligiousDetails.
     */
    private class getImage extends AsyncTask<Integer,Integer,String> {
        String result;
        @Override
        protected String doInBackground(Integer...params) {
            // Uses get_image_details rather than get_details, with its own request code and the
            // same user id.
            result=NetworkDataHandlerobj.get_image_details("52",user_id);
            try {
                jsonarray = new JSONArray(result==null?"":result);
            } catch (JSONException e) {
            }
            return result;
        }

        protected void onPostExecute(String result1) {

            // Same rule as the other steps: an empty response stops the chain, and the religious,
            // education, occupation, contact, family and partner steps do not run.
            if(!result1.equals(""))
            {
                try {
                    jsonarray = new JSONArray(result1);
                    if (jsonarray.length() != 0) {
                        // The loop bound is fixed at 1, so only the first element of the array is
                        // used. The length check above ensures index 0 exists.
                        for (int i = 0; i < 1; i++) {
                            JSONObject jsonobject = jsonarray.getJSONObject(i);
                            String image_link = jsonobject.getString("image_link");

                            // An empty link skips the load, so img_proimg keeps whatever the
                            // layout set.
                            if(!image_link.equals(""))
                            {
                                // Picasso fetches the image asynchronously and sets it on the view
                                // when it arrives. The chain moves on without waiting for the
                                // image.
                                Picasso.with(MyProfileActivity.this).load(image_link).into(img_proimg);
                            }

                        }
                    }
                } catch (JSONException e) {
                }

                // Started after the try block, so a malformed image response does not stop the
                // remaining sections.
                new getReligiousDetails().execute(new Integer(10));

            }
        }
    }

    /**
     * The third step. It fills the religion, caste, sub-caste, manglik and gotra views, then
     * starts getEducationDetails.
     */
    private class getReligiousDetails extends AsyncTask<Integer,Integer,String> {
        String result;
        @Override
        protected String doInBackground(Integer...params) {
            result=NetworkDataHandlerobj.get_details("38",user_id);
            try {
                jsonarray = new JSONArray(result==null?"":result);
            } catch (JSONException e) {

            }
            return result;
        }


        protected void onPostExecute(String result1) {

            if(!result1.equals(""))
            {
                try {
                    jsonarray = new JSONArray(result1);
                    if (jsonarray.length() != 0) {
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject jsonobject = jsonarray.getJSONObject(i);
                            String religion=jsonobject.getString("religion");
                            String caste=jsonobject.getString("caste");
                            String sub_caste=jsonobject.getString("sub_caste");
                            String manglik=jsonobject.getString("manglik");
                            String gotra=jsonobject.getString("gotra");

                            // Religion is shown in two places, the header summary and the detail
                            // panel, so both get the same value.
                            txt_religion1.setText(religion);
                            txt_religion.setText(religion);
                            txt_caste.setText(caste);
                            txt_sub_caste.setText(sub_caste);
                            txt_manglik.setText(manglik);
                            txt_gotra.setText(gotra);
                        }
                    }
                } catch (JSONException e) {

                }


                // Runs even if parsing failed, as long as the response was not empty.
                new getEducationDetails().execute(new Integer(10));

            }
        }
    }
    /**
     * The fourth step. It fills the education views, then starts getOccupationDetails.
     */
    private class getEducationDetails extends AsyncTask<Integer,Integer,String> {
        String result;
        @Override
        protected String doInBackground(Integer...params) {
            result=NetworkDataHandlerobj.get_details("30",user_id);
            try {
                jsonarray = new JSONArray(result==null?"":result);
            } catch (JSONException e) {

            }
            return result;
        }


        protected void onPostExecute(String result1) {

            if(!result1.equals(""))
            {
                try {
                    jsonarray = new JSONArray(result1);
                    if (jsonarray.length() != 0) {
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject jsonobject = jsonarray.getJSONObject(i);
                            String education=jsonobject.getString("education");
                            String subject=jsonobject.getString("subject");

                            // As with religion, the education value goes both to the header
                            // (txt_edu) and the detail panel (txt_edu1). The subject goes to
                            // txt_edu_detail.
                            txt_edu1.setText(education);
                            txt_edu.setText(education);
                            txt_edu_detail.setText(subject);

                        }
                    }
                } catch (JSONException e) {

                }


                new getOccupationDetails().execute(new Integer(10));

            }
        }
    }

    /**
     * The fifth step. It fills occupation type and yearly income, then starts getContactDetails.
     */
    private class getOccupationDetails extends AsyncTask<Integer,Integer,String> {
        String result;
        @Override
        protected String doInBackground(Integer...params) {
            result=NetworkDataHandlerobj.get_details("40",user_id);
            try {
                jsonarray = new JSONArray(result==null?"":result);
            } catch (JSONException e) {

            }
            return result;
        }


        protected void onPostExecute(String result1) {

            if(!result1.equals(""))
            {
                try {
                    jsonarray = new JSONArray(result1);
                    if (jsonarray.length() != 0) {
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject jsonobject = jsonarray.getJSONObject(i);
                            // A missing key here throws JSONException before either view is
                            // touched, so both views keep their previous text.
                            String occupation_type=jsonobject.getString("occupation_type");
                            String yearly_income=jsonobject.getString("yearly_income");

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


                new getContactDetails().execute(new Integer(10));

            }
        }
    }

    /**
     * The sixth step. It fills the mobile, email, address and calling-time views, then starts
     * getFamilyDetails.
     */
    private class getContactDetails extends AsyncTask<Integer,Integer,String> {
        String result;
        @Override
        protected String doInBackground(Integer...params) {
            result=NetworkDataHandlerobj.get_details("28",user_id);
            try {
                jsonarray = new JSONArray(result==null?"":result);
            } catch (JSONException e) {
            }
            return result;
        }

        protected void onPostExecute(String result1) {

            if(!result1.equals(""))
            {
                try {
                    jsonarray = new JSONArray(result1);
                    if (jsonarray.length() != 0) {
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject jsonobject = jsonarray.getJSONObject(i);
                            // All nine keys are read before any view is set. A missing key
                            // therefore leaves every contact view for that element unchanged,
                            // rather than partly filled.
                            String mobile_num=jsonobject.getString("mobile_num");
                            String email_id=jsonobject.getString("email_id");
                            String address=jsonobject.getString("address");
                            String city=jsonobject.getString("city");
                            String state=jsonobject.getString("state");
                            String country=jsonobject.getString("country");
                            String pin_code=jsonobject.getString("pin_code");
                            String contact_person=jsonobject.getString("contact_person");
                            String calling_time=jsonobject.getString("calling_time");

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


                new getFamilyDetails().execute(new Integer(10));

            }
        }
    }

    /**
     * The seventh step. Each element is routed by its relation_type to a fixed set of views, then
     * getPartnerPreferenceDetails is started.
     */
    private class getFamilyDetails extends AsyncTask<Integer,Integer,String> {
        String result;
        @Override
        protected String doInBackground(Integer...params) {
            result=NetworkDataHandlerobj.get_details("45",user_id);
            try {
                jsonarray = new JSONArray(result==null?"":result);
            } catch (JSONException e) {

            }
            return result;
        }


        protected void onPostExecute(String result1) {

            if(!result1.equals(""))
            {
                try {
                    jsonarray = new JSONArray(result1);
                    if (jsonarray.length() != 0) {
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject jsonobject = jsonarray.getJSONObject(i);
                            String relation_type=jsonobject.getString("relation_type");
                            String grand_father_name=jsonobject.getString("grand_father_name");
                            String grand_mother_name=jsonobject.getString("grand_mother_name");
                            String first_name=jsonobject.getString("first_name");
                            String last_name=jsonobject.getString("last_name");
                            // Read for every element, although only the "B" and "S" branches use
                            // it. A missing spouse_name key therefore throws even for "F" and "M"
                            // rows.
                            String spouse_name=jsonobject.getString("spouse_name");

                            // "F" and "M" each write one fixed group of views, so a repeated "F"
                            // or "M" row overwrites the earlier one. "B" and "S" rows fill
                            // numbered slots instead, and any other relation_type value is
                            // ignored.
                            if(relation_type.equals("F"))
                            {
                                txt_gfname.setText(grand_father_name);
                                txt_gmname.setText(grand_mother_name);
                                txtfname.setText(first_name+" "+last_name);
                            }
                            else if(relation_type.equals("M"))
                            {
                                txt_mfname.setText(grand_father_name);
                                txt_mmname.setText(grand_mother_name);
                                txt_mname.setText(first_name+" "+last_name);
                            }
                            else if(relation_type.equals("B"))
                            {
                                // Fills slots in arrival order and reveals each slot as it is
                                // used. For example, three "B" rows fill txt_bsname1 to
                                // txt_bsname3, leave bcount at 4, and leave slots 4 and 5 with
                                // their layout visibility. Each text has the form "first last +
                                // spouse".
                                if(bcount==1)
                                {
                                    txt_bsname1.setText(first_name+" "+last_name+" + "+spouse_name);
                                    txt_bsname1.setVisibility(View.VISIBLE);
                                    bcount++;
                                }
                                else if(bcount==2)
                                {
                                    txt_bsname2.setText(first_name+" "+last_name+" + "+spouse_name);
                                    txt_bsname2.setVisibility(View.VISIBLE);
                                    bcount++;
                                }
                                else if(bcount==3)
                                {
                                    txt_bsname3.setText(first_name+" "+last_name+" + "+spouse_name);
                                    txt_bsname3.setVisibility(View.VISIBLE);
                                    bcount++;
                                }
                                else if(bcount==4)
                                {
                                    txt_bsname4.setText(first_name+" "+last_name+" + "+spouse_name);
                                    txt_bsname4.setVisibility(View.VISIBLE);
                                    bcount++;
                                }
                                else if(bcount==5)
                                {
                                    txt_bsname5.setText(first_name+" "+last_name+" + "+spouse_name);
                                    txt_bsname5.setVisibility(View.VISIBLE);
                                    bcount++;
                                }
                            }
                            else if(relation_type.equals("S"))
                            {
                                // Works the same way as the "B" branch, but uses scount and the
                                // txt_ssname slots, so "B" and "S" rows are counted independently.
                                if(scount==1)
                                {
                                    txt_ssname1.setText(first_name+" "+last_name+" + "+spouse_name);
                                    txt_ssname1.setVisibility(View.VISIBLE);
                                    scount++;
                                }
                                else if(scount==2)
                                {
                                    txt_ssname2.setText(first_name+" "+last_name+" + "+spouse_name);
                                    txt_ssname2.setVisibility(View.VISIBLE);
                                    scount++;
                                }
                                else if(scount==3)
                                {
                                    txt_ssname3.setText(first_name+" "+last_name+" + "+spouse_name);
                                    txt_ssname3.setVisibility(View.VISIBLE);
                                    scount++;
                                }
                                else if(scount==4)
                                {
                                    txt_ssname4.setText(first_name+" "+last_name+" + "+spouse_name);
                                    txt_ssname4.setVisibility(View.VISIBLE);
                                    scount++;
                                }
                                else if(scount==5)
                                {
                                    txt_ssname5.setText(first_name+" "+last_name+" + "+spouse_name);
                                    txt_ssname5.setVisibility(View.VISIBLE);
                                    scount++;
                                }
                            }
                        }
                    }
                } catch (JSONException e) {

                }

                // The last hand-off in the chain. It still starts if the family response failed to
                // parse, as long as it was not empty.
                new getPartnerPreferenceDetails().execute(new Integer(10));

            }

        }
    }


    /**
     * The final step. It fills the partner-preference panel and starts no further task.
     */
    private class getPartnerPreferenceDetails extends AsyncTask<Integer,Integer,String> {

        String result;
        @Override
        protected String doInBackground(Integer...params) {
            result=NetworkDataHandlerobj.get_details("32",user_id);
            try {
                jsonarray = new JSONArray(result==null?"":result);
            } catch (JSONException e) {
            }
            return result;
        }

        protected void onPostExecute(String result1) {

            // An empty response here leaves the whole partner-preference panel with its layout
            // text. No later step depends on it.
            if(!result1.equals(""))
            {
                try {
                    jsonarray = new JSONArray(result1);
                    if (jsonarray.length() != 0) {
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject jsonobject = jsonarray.getJSONObject(i);
                            String age_from=jsonobject.getString("age_from");
                            String age_to=jsonobject.getString("age_to");
                            // These locals reuse the names of the activity's own fields
                            // (marital_status, complexion, diet, body_type). Inside this loop they
                            // refer to the preference values, and the activity's fields remain
                            // untouched.
                            String marital_status=jsonobject.getString("marital_status");
                            String complexion=jsonobject.getString("complexion");
                            String min_height=jsonobject.getString("min_height");
                            String diet=jsonobject.getString("diet");
                            String manglik_status=jsonobject.getString("manglik_status");
                            String religion=jsonobject.getString("religion");
                            String caste=jsonobject.getString("caste");
                            String qualification=jsonobject.getString("qualification");
                            String occupation=jsonobject.getString("occupation");
                            String country_of_residence=jsonobject.getString("country_of_residence");
                            String state_of_residence=jsonobject.getString("state_of_residence");
                            String body_type=jsonobject.getString("body_type");

                            // Builds a range, for example age_from "21" and age_to "27" become "21
                            // to 27".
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
                            if(country_of_residence!=null) {
                                txt_pcountry.setText(country_of_residence);
                            }
                            if(state_of_residence!=null) {
                                txt_pstate.setText(state_of_residence);
                            }
                            // Diet is set last, after the country and state checks, but it comes
                            // from the same element as the other preference fields.
                            txt_pdiet.setText(diet);
                        }
                    }
                } catch (JSONException e) {

                }

            }

        }
    }



    /**
     * Maps the action-bar up arrow enabled in onCreate to a normal back press. The superclass
     * still receives every item, including home.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == android.R.id.home)
        {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
