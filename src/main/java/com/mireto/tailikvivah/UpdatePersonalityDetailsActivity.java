/*
 * Edits a user's profile in four panels shown one at a time: three profile photos, then religious,
 * education and occupation details. On creation it reads the per-section flags for the user from
 * the local database and loads the existing photos. Each Next button hides its panel, shows the
 * next one and, when that section's flag is "1", fetches the saved values to fill it. A photo goes
 * from camera or gallery through a crop screen, is written to a new JPEG file and uploaded with a
 * Retrofit multipart call; the text sections are saved by AsyncTasks through NetworkDataHandler. A
 * successful save sets the section flag to "1" in memory and in the database, so the next save of
 * that section sends the other request type. Many fields (the bg_* values, btn_value, jsonarray,
 * prDialog) are written by listeners and read later by tasks, so the order of user actions decides
 * what gets sent.
 */
package com.mireto.tailikvivah;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.mireto.tailikvivah.ModalClass.InsertTempResponseModal;
import com.mireto.tailikvivah.apiservices.ApiService;
import com.mireto.tailikvivah.image.CameraUtils;
import com.mireto.tailikvivah.retrofitApi.Api;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnItemSelectedListener itself so both spinners share one onItemSelected callback,
 * which tells them apart by view id.
 */
public class UpdatePersonalityDetailsActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    Common commonobj;
    NetworkDataHandler NetworkDataHandlerobj;
    DBAdapter dbAdapter;
    /**
     * Section flags copied from the local database row by displayRecord. The code compares them
     * with "1" and "0" to decide whether to prefill a panel and which of two url_type values a
     * save sends. They are set only when getDetails returns at least one row.
     */
    String user_id,user_basic_details_flag,user_images_flag,user_religious_flag,user_education_flag;
    String user_occupation_flag,user_hobbies_flag,user_partner_preference_flag,user_address_flag,user_family_flag;
    AutoCompleteTextView autocomplete_religion,autocomplete_caste,autocomplete_gotra,autocomplete_subcaste;
    LinearLayout ll_religion,ll_education,ll_occupation,ll_private_sector,ll_govt_sector,ll_self_employed,ll_attachimage;
    RadioGroup rg_occupation;
    RadioButton rb_private,rb_govt,rb_self,rb_unemp;
    Button btn_religion_update,btn_religion_next,btn_edu_update,btn_edu_next,btn_edu_skip,btn_occu_update,btn_occu_next,btn_occu_skip;
    Button btn_attach1,btn_attach2,btn_attach3,btn_save1,btn_save2,btn_save3,btn_img_next;
    ImageView img_pro1,img_pro2,img_pro3;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    /**
     * Suggestion lists filled by getreligion, getcaste, getsubcaste and getgotra. They are
     * appended to and never cleared, so each further call of getData adds the fetched names again
     * behind the earlier ones.
     */
    List<String> list_religion = new ArrayList<String>();
    List<String> list_caste = new ArrayList<String>();
    List<String> list_subcaste = new ArrayList<String>();
    List<String> list_gotra = new ArrayList<String>();
    /**
     * One array shared by every fetch task and list loader; each one overwrites it, so it holds
     * whatever was parsed last.
     */
    JSONArray jsonarray;
    ArrayAdapter<String> dataAdapterReligion,dataAdapterCaste,dataAdapterSubCaste,dataAdaptergotra;
    ProgressDialog prDialog;
    EditText edttxt_ug_subject,edttxt_ug_institute,edttxt_ug_city,edttxt_ug_year;
    EditText edttxt_g_subject,edttxt_g_institute,edttxt_g_city,edttxt_g_year;
    EditText edttxt_pg_subject,edttxt_pg_institute,edttxt_pg_city,edttxt_pg_year;
    EditText edttxt_o_subject,edttxt_o_institute,edttxt_o_city,edttxt_o_year;
    EditText edttxt_pdesignation,edttxt_pcompany,edttxt_pfromyear,edttxt_ptoyear,
            edttxt_gdesignation,edttxt_gcompany,edttxt_gfromyear,edttxt_gtoyear,
            edttxt_soccupation,edttxt_sdetails;
    Spinner spinner_manglik,spinner_income;
    TextView txt_cur_income;
    /**
     * bg_manglik and bg_annual_income start as empty strings because getData and getOccuData put
     * them at index 0 of their spinner lists. With no saved value, the first spinner entry is
     * empty.
     */
    String bg_religion,bg_caste,bg_subcaste,bg_gotra,bg_manglik = "",bg_annual_income = "";
    String bg_ug_subject,bg_g_subject,bg_pg_subject,bg_other_subject;
    String bg_ug_institute,bg_g_institute,bg_pg_institute,bg_other_institute;
    String bg_ug_city,bg_g_city,bg_pg_city,bg_other_city;
    String bg_ug_year,bg_g_year,bg_pg_year,bg_other_year;
    /**
     * Starts as "Private Service" to match the radio button the occupation panel checks when
     * nothing is saved. updateOccupationDetails branches on these exact strings, so the radio
     * listener, getOccupationDetails and the server values must use the same spelling.
     */
    String bg_occupation_type = "Private Service",bg_from_year,bg_to_year,bg_occupation,bg_details,bg_desig,bg_company;
    String bg_edu_type1,bg_edu_type2,bg_edu_type3,bg_edu_type4;
    /**
     * Seeded with today's date in onCreate and overwritten by whichever date listener fired last.
     * showDialog creates a dialog only once per id and then reuses it, so these values only set
     * the starting date of a picker the first time it opens.
     */
    int year,month,day;
    /**
     * Six dialog ids, one for each year box that has a picker: undergraduate, graduate,
     * postgraduate, other, private from-year and government from-year, in that order.
     * onCreateDialog maps each id to its own listener.
     */
    static final int DATE_PICKER_ID = 1111;
    static final int DATE_PICKER_ID1 = 1112;
    static final int DATE_PICKER_ID2 = 1113;
    static final int DATE_PICKER_ID3 = 1114;
    static final int DATE_PICKER_ID4 = 1115;
    static final int DATE_PICKER_ID5 = 1116;
    /**
     * Request codes that let onActivityResult tell camera results from gallery results; crop
     * results come back under the cropper library's own request code.
     */
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    private static final int GALLERY_IMAGE_REQUEST_CODE = 200;
    /**
     * URI the camera writes into. onActivityResult reads it again after capture to start cropping,
     * because the camera result intent does not carry the image.
     */
    Uri fileUri;
    /**
     * Holds "Camera" or "Gallery" so that onRequestPermissionsResult can carry on with the chosen
     * source once the storage permission is granted.
     */
    String userChoosenTask;
    /**
     * Set to 0 for a slot when a crop result is stored for it. updateImageDetails blocks a save
     * only when the slot's path is empty and its flag is not 0.
     */
    int image_flag1 =-1,image_flag2=-1,image_flag3=-1;
    /**
     * This activity, used as the context for dialogs, Picasso, toasts and the helper objects,
     * including inside anonymous listeners where this would mean the listener.
     */
    UpdatePersonalityDetailsActivity activeClass = this;
    /**
     * Slot index (0, 1 or 2) of the attach button pressed last; the crop result is shown in and
     * saved for that slot. While it is still -1 a crop result is written to a file but placed in
     * no slot.
     */
    int btn_value = -1;
    /**
     * Request code for the camera permission asked for in EnableRuntimePermission;
     * onRequestPermissionsResult takes no action for it.
     */
    public static final int RequestPermissionCode=10;
    /**
     * imageStoragePath holds the raw camera file, which is used for the gallery refresh. The
     * numbered paths hold the cropped JPEG for each slot, which is the file that
     * updateImageDetails uploads.
     */
    String imageStoragePath="",imageStoragePath1 = "",imageStoragePath2 = "",imageStoragePath3 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_personality_details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        cd = new ConnectionDetector(getApplicationContext());
        commonobj = new Common(activeClass);
        NetworkDataHandlerobj = new NetworkDataHandler(activeClass);
        dbAdapter = new DBAdapter(activeClass);
        // The id from the intent is only the lookup key: getuserID queries the local database with
        // it, and displayRecord then replaces user_id with the value stored in that row and loads
        // the section flags.
        user_id = getIntent().getStringExtra("user_id");
        getuserID();

        ll_attachimage = (LinearLayout)findViewById(R.id.ll_attachimage);
        ll_religion = (LinearLayout)findViewById(R.id.ll_religion);
        ll_education = (LinearLayout)findViewById(R.id.ll_education);
        ll_occupation = (LinearLayout)findViewById(R.id.ll_occupation);
        ll_private_sector = (LinearLayout)findViewById(R.id.ll_private_sector);
        ll_govt_sector = (LinearLayout)findViewById(R.id.ll_govt_sector);
        ll_self_employed = (LinearLayout)findViewById(R.id.ll_self_employed);
        txt_cur_income = (TextView)findViewById(R.id.txt_cur_income);

        autocomplete_religion = (AutoCompleteTextView) findViewById(R.id.autocomplete_religion);
        autocomplete_caste = (AutoCompleteTextView) findViewById(R.id.autocomplete_caste);
        autocomplete_subcaste = (AutoCompleteTextView) findViewById(R.id.autocomplete_subcaste);
        autocomplete_gotra = (AutoCompleteTextView) findViewById(R.id.autocomplete_gotra);

        edttxt_ug_subject = (EditText)findViewById(R.id.edttxt_ug_subject);
        edttxt_ug_institute = (EditText)findViewById(R.id.edttxt_ug_institute);
        edttxt_ug_city = (EditText) findViewById(R.id.edttxt_ug_city);
        edttxt_ug_year = (EditText) findViewById(R.id.edttxt_ug_year);

        edttxt_g_subject = (EditText) findViewById(R.id.edttxt_g_subject);
        edttxt_g_institute = (EditText) findViewById(R.id.edttxt_g_institute);
        edttxt_g_city = (EditText) findViewById(R.id.edttxt_g_city);
        edttxt_g_year = (EditText) findViewById(R.id.edttxt_g_year);

        edttxt_pg_subject = (EditText) findViewById(R.id.edttxt_pg_subject);
        edttxt_pg_institute = (EditText) findViewById(R.id.edttxt_pg_institute);
        edttxt_pg_city = (EditText) findViewById(R.id.edttxt_pg_city);
        edttxt_pg_year = (EditText) findViewById(R.id.edttxt_pg_year);

        edttxt_o_subject = (EditText) findViewById(R.id.edttxt_o_subject);
        edttxt_o_institute = (EditText) findViewById(R.id.edttxt_o_institute);
        edttxt_o_city = (EditText) findViewById(R.id.edttxt_o_city);
        edttxt_o_year = (EditText) findViewById(R.id.edttxt_o_year);

        edttxt_pdesignation = (EditText)findViewById(R.id.edttxt_pdesignation);
        edttxt_pcompany = (EditText)findViewById(R.id.edttxt_pcompany);
        edttxt_pfromyear = (EditText)findViewById(R.id.edttxt_pfromyear);
        edttxt_ptoyear = (EditText)findViewById(R.id.edttxt_ptoyear);

        edttxt_gdesignation = (EditText)findViewById(R.id.edttxt_gdesignation);
        edttxt_gcompany = (EditText)findViewById(R.id.edttxt_gcompany);
        edttxt_gfromyear = (EditText)findViewById(R.id.edttxt_gfromyear);
        edttxt_gtoyear = (EditText)findViewById(R.id.edttxt_gtoyear);

        edttxt_soccupation = (EditText)findViewById(R.id.edttxt_soccupation);
        edttxt_sdetails = (EditText)findViewById(R.id.edttxt_sdetails);

        spinner_manglik = (Spinner)findViewById(R.id.spinner_manglik);
        spinner_income = (Spinner)findViewById(R.id.spinner_income);
        // Both spinners report to this activity's onItemSelected, which copies the choice into
        // bg_manglik or bg_annual_income; the save tasks send those fields, not the spinner state.
        spinner_manglik.setOnItemSelectedListener(this);
        spinner_income.setOnItemSelectedListener(this);

        btn_religion_update = (Button)findViewById(R.id.btn_religion_update);
        btn_religion_next = (Button)findViewById(R.id.btn_religion_next);
        btn_edu_update = (Button)findViewById(R.id.btn_edu_update);
        btn_edu_next = (Button)findViewById(R.id.btn_edu_next);
        btn_edu_skip = (Button)findViewById(R.id.btn_edu_skip);
        btn_occu_update = (Button)findViewById(R.id.btn_occu_update);
        btn_occu_next = (Button)findViewById(R.id.btn_occu_next);
        btn_occu_skip = (Button)findViewById(R.id.btn_occu_skip);
        btn_attach1 = (Button)findViewById(R.id.btn_attach1);
        btn_attach2 = (Button)findViewById(R.id.btn_attach2);
        btn_attach3 = (Button)findViewById(R.id.btn_attach3);
        btn_save1 = (Button)findViewById(R.id.btn_save1);
        btn_save2 = (Button)findViewById(R.id.btn_save2);
        btn_save3 = (Button)findViewById(R.id.btn_save3);
        btn_img_next = (Button)findViewById(R.id.btn_img_next);
        rg_occupation = (RadioGroup)findViewById(R.id.rg_occupation);
        rb_private = (RadioButton)findViewById(R.id.rb_private);
        rb_govt = (RadioButton)findViewById(R.id.rb_govt);
        rb_self = (RadioButton)findViewById(R.id.rb_self);
        rb_unemp = (RadioButton)findViewById(R.id.rb_unemp);
        img_pro1 = (ImageView)findViewById(R.id.img_pro1);
        img_pro2 = (ImageView)findViewById(R.id.img_pro2);
        img_pro3 = (ImageView)findViewById(R.id.img_pro3);

        // Only the photo panel is visible at start. The three Next buttons move through religion,
        // education and occupation by hiding one panel and showing the next.
        ll_attachimage.setVisibility(View.VISIBLE);
        ll_religion.setVisibility(View.GONE);
        ll_education.setVisibility(View.GONE);
        ll_occupation.setVisibility(View.GONE);

        // Existing photos are fetched on every visit, whatever user_images_flag holds.
        new getProImg().execute(10);

        // Asks for camera permission when the screen opens. Storage permission is checked
        // separately each time a source is picked in selectImage.
        EnableRuntimePermission();

        btn_attach1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The slot is recorded before the picker opens, because the camera, gallery and
                // crop screens all come back through onActivityResult, which can only learn the
                // slot from this field.
                btn_value = 0;
                selectImage();
            }
        });

        btn_attach2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_value = 1;
                selectImage();
            }
        });

        btn_attach3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_value = 2;
                selectImage();
            }
        });

        // Each save button uploads its own slot. The slot is passed in as an argument rather than
        // read from btn_value, so saving slot 1 after attaching a picture to slot 3 still uploads
        // slot 1's file.
        btn_save1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateImageDetails(0);
            }
        });

        btn_save2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateImageDetails(1);
            }
        });

        btn_save3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateImageDetails(2);
            }
        });

        btn_img_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_attachimage.setVisibility(View.GONE);
                ll_religion.setVisibility(View.VISIBLE);
                // With saved religious data, getReligiousDetails fills the boxes first and then
                // calls getData itself, so the manglik spinner can lead with the saved value.
                // Without it, the spinner and the suggestion lists are built at once with an empty
                // first entry.
                if(user_religious_flag.equals("1")){
                    new getReligiousDetails().execute(10);
                }else {
                    getData();
                }
            }
        });

        btn_religion_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateReligiousDetails();
            }
        });

        btn_religion_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_religion.setVisibility(View.GONE);
                ll_education.setVisibility(View.VISIBLE);
                // Education has no spinner or suggestion lists to build, so with no saved data the
                // panel simply shows its empty boxes.
                if(user_education_flag.equals("1")){
                    new getEducationDetails().execute(10);
                }
            }
        });

        // Today's date seeds the year pickers the first time each one opens.
        Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        day = cal.get(Calendar.DAY_OF_MONTH);

        edttxt_ug_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(DATE_PICKER_ID);
            }
        });

        edttxt_g_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(DATE_PICKER_ID1);
            }
        });

        edttxt_pg_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(DATE_PICKER_ID2);
            }
        });

        edttxt_o_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(DATE_PICKER_ID3);
            }
        });

        btn_edu_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateEducationDetails();
            }
        });

        btn_edu_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_education.setVisibility(View.GONE);
                ll_occupation.setVisibility(View.VISIBLE);
                // With no saved occupation, the panel starts on Private Service: the type string,
                // the visible section and the checked radio button are set together so they agree,
                // and the income spinner is built with an empty first entry.
                if(user_occupation_flag.equals("1")){
                    new getOccupationDetails().execute(10);
                }else {
                    bg_occupation_type = "Private Service";
                    ll_private_sector.setVisibility(View.VISIBLE);
                    ll_govt_sector.setVisibility(View.GONE);
                    ll_self_employed.setVisibility(View.GONE);
                    rb_private.setChecked(true);
                    getOccuData();
                }
            }
        });

        edttxt_pfromyear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(DATE_PICKER_ID4);
            }
        });

        edttxt_gfromyear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(DATE_PICKER_ID5);
            }
        });

        // Keeps bg_occupation_type in step with the checked button, because
        // updateOccupationDetails chooses which boxes to read and which task to run from that
        // string, not from the RadioGroup. Unemployed also hides the income label and spinner.
        rg_occupation.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                switch(checkedId)
                {
                    case R.id.rb_private:
                        ll_private_sector.setVisibility(View.VISIBLE);
                        ll_govt_sector.setVisibility(View.GONE);
                        ll_self_employed.setVisibility(View.GONE);
                        bg_occupation_type = "Private Service";
                        txt_cur_income.setVisibility(View.VISIBLE);
                        spinner_income.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_govt:
                        ll_private_sector.setVisibility(View.GONE);
                        ll_govt_sector.setVisibility(View.VISIBLE);
                        ll_self_employed.setVisibility(View.GONE);
                        bg_occupation_type = "Govt. Service";
                        txt_cur_income.setVisibility(View.VISIBLE);
                        spinner_income.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_self:
                        ll_private_sector.setVisibility(View.GONE);
                        ll_govt_sector.setVisibility(View.GONE);
                        ll_self_employed.setVisibility(View.VISIBLE);
                        bg_occupation_type = "Self";
                        txt_cur_income.setVisibility(View.VISIBLE);
                        spinner_income.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_unemp:
                        ll_private_sector.setVisibility(View.GONE);
                        ll_govt_sector.setVisibility(View.GONE);
                        ll_self_employed.setVisibility(View.GONE);
                        bg_occupation_type = "Unemployed";
                        txt_cur_income.setVisibility(View.GONE);
                        spinner_income.setVisibility(View.GONE);
                        break;
                }
            }
        });

        btn_occu_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateOccupationDetails();
            }
        });

        btn_occu_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Occupation is the last panel, so Next simply leaves the screen.
                onBackPressed();
            }
        });


    }

    /**
     * Fetches the user's photo list in the background and loads the links of the first three
     * entries into the three slots in order. Entries after the third and entries with an empty
     * link leave their slot as it is.
     */
    private class getProImg extends AsyncTask<Integer, Integer, String>
    {
        String result;
        @Override
        protected String doInBackground(Integer... params) {
            String url_type="52";
            result = NetworkDataHandlerobj.get_details(url_type,user_id);
            try {
                // A null response becomes an empty string, whose parse throws and is ignored; the
                // parse here only fills the shared jsonarray, and onPostExecute parses the
                // returned string again.
                jsonarray = new JSONArray(result==null?"":result);
            } catch (JSONException e) {
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            // An empty response leaves all three slots untouched.
            if(!result.equals(""))
            {
                try {
                    jsonarray = new JSONArray(result);

                    if(jsonarray.length() != 0){
                        for (int i = 0; i < jsonarray.length(); i++) {
                            final JSONObject jsonobject = jsonarray.getJSONObject(i);
                            String bg_image_link = jsonobject.getString("image_link");
                            // These reads only require the keys to be present: a missing key
                            // throws, and the catch ends the loop, so the remaining entries are
                            // not loaded.
                            jsonobject.getString("image_id");
                            jsonobject.getString("image_name");

                            if(!bg_image_link.equals("")) {
                                if (i==0){
                                    // Picasso loads the image asynchronously and places it into
                                    // the view when it arrives, so the slots fill in after this
                                    // method returns.
                                    Picasso.with(activeClass)
                                            .load(bg_image_link)
                                            .into(img_pro1);
                                }else if (i==1){
                                    Picasso.with(activeClass)
                                            .load(bg_image_link)
                                            .into(img_pro2);

                                }else if (i==2){
                                    Picasso.with(activeClass)
                                            .load(bg_image_link)
                                            .into(img_pro3);
                                }
                            }
                        }
                    }
                } catch (JSONException e1) {
                }
            }

        }
    }

    /**
     * Fetches the saved religious details into the bg_* fields and the four text boxes. Manglik is
     * kept only in bg_manglik, which getData then puts first in the spinner list.
     */
    private class getReligiousDetails extends AsyncTask<Integer, Integer, String>
    {
        String result;
        @Override
        protected String doInBackground(Integer... params) {
            String url_type="38";
            result = NetworkDataHandlerobj.get_details(url_type,user_id);
            try {
                jsonarray = new JSONArray(result==null?"":result);
            } catch (JSONException e) {
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            if(!result.equals(""))
            {
                try {
                    jsonarray = new JSONArray(result);

                    if(jsonarray.length() != 0){
                        // When several rows arrive, each overwrites the one before, so the boxes
                        // end up showing the last row.
                        for (int i = 0; i < jsonarray.length(); i++) {
                            final JSONObject jsonobject = jsonarray.getJSONObject(i);
                            bg_religion = jsonobject.getString("religion");
                            bg_caste = jsonobject.getString("caste");
                            bg_gotra = jsonobject.getString("gotra");
                            bg_subcaste = jsonobject.getString("sub_caste");
                            bg_manglik = jsonobject.getString("manglik");

                            autocomplete_religion.setText(bg_religion);
                            autocomplete_caste.setText(bg_caste);
                            autocomplete_subcaste.setText(bg_subcaste);
                            autocomplete_gotra.setText(bg_gotra);
                        }
                    }
                } catch (JSONException e1) {
                }
                // getData runs after the fields are set, so the manglik spinner leads with the
                // saved value. With an empty response it is not called, and the panel has neither
                // the spinner entries nor the suggestion lists.
                getData();
            }

        }
    }

    /**
     * Fetches the saved education rows and routes each one into one of four box groups by its
     * education label. Rows with any other label are ignored, and a later row with the same label
     * overwrites an earlier one.
     */
    private class getEducationDetails extends AsyncTask<Integer, Integer, String>
    {
        String result;
        @Override
        protected String doInBackground(Integer... params) {
            String url_type="30";
            result = NetworkDataHandlerobj.get_details(url_type,user_id);
            try {
                jsonarray = new JSONArray(result==null?"":result);
            } catch (JSONException e) {
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            if(!result.equals(""))
            {
                try {
                    jsonarray = new JSONArray(result);

                    if(jsonarray.length() != 0){
                        for (int i = 0; i < jsonarray.length(); i++) {
                            final JSONObject jsonobject = jsonarray.getJSONObject(i);
                            String bg_education = jsonobject.getString("education");
                            // These labels are the same strings updateEducationDetails sends as
                            // bg_edu_type1 to bg_edu_type4, so the two places must stay in sync.
                            if(bg_education.equals("Under Graduate")){
                                bg_ug_subject = jsonobject.getString("subject");
                                bg_ug_institute = jsonobject.getString("institute");
                                bg_ug_city = jsonobject.getString("city");
                                bg_ug_year = jsonobject.getString("year");

                                edttxt_ug_subject.setText(bg_ug_subject);
                                edttxt_ug_institute.setText(bg_ug_institute);
                                edttxt_ug_city.setText(bg_ug_city);
                                edttxt_ug_year.setText(bg_ug_year);
                            }else if(bg_education.equals("Graduate")){
                                bg_g_subject = jsonobject.getString("subject");
                                bg_g_institute = jsonobject.getString("institute");
                                bg_g_city = jsonobject.getString("city");
                                bg_g_year = jsonobject.getString("year");

                                edttxt_g_subject.setText(bg_g_subject);
                                edttxt_g_institute.setText(bg_g_institute);
                                edttxt_g_city.setText(bg_g_city);
                                edttxt_g_year.setText(bg_g_year);
                            }else if(bg_education.equals("Post Graduate")){
                                bg_pg_subject = jsonobject.getString("subject");
                                bg_pg_institute = jsonobject.getString("institute");
                                bg_pg_city = jsonobject.getString("city");
                                bg_pg_year = jsonobject.getString("year");

                                edttxt_pg_subject.setText(bg_pg_subject);
                                edttxt_pg_institute.setText(bg_pg_institute);
                                edttxt_pg_city.setText(bg_pg_city);
                                edttxt_pg_year.setText(bg_pg_year);
                            }else if(bg_education.equals("Other")){
                                bg_other_subject = jsonobject.getString("subject");
                                bg_other_institute = jsonobject.getString("institute");
                                bg_other_city = jsonobject.getString("city");
                                bg_other_year = jsonobject.getString("year");

                                edttxt_o_subject.setText(bg_other_subject);
                                edttxt_o_institute.setText(bg_other_institute);
                                edttxt_o_city.setText(bg_other_city);
                                edttxt_o_year.setText(bg_other_year);
                            }
                        }
                    }
                } catch (JSONException e1) {
                }
            }

        }
    }

    /**
     * Fetches the saved occupation and restores the type, the checked radio button, the visible
     * section, the matching boxes and the income. Self and Unemployed read occupation and details;
     * Govt. Service and Private Service read designation, organisation and both years into their
     * own box sets.
     */
    private class getOccupationDetails extends AsyncTask<Integer, Integer, String>
    {
        String result;
        @Override
        protected String doInBackground(Integer... params) {
            String url_type="40";
            result = NetworkDataHandlerobj.get_details(url_type,user_id);
            try {
                jsonarray = new JSONArray(result==null?"":result);
            } catch (JSONException e) {
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            if(!result.equals(""))
            {
                try {
                    jsonarray = new JSONArray(result);

                    if(jsonarray.length() != 0){
                        for (int i = 0; i < jsonarray.length(); i++) {
                            final JSONObject jsonobject = jsonarray.getJSONObject(i);
                            bg_occupation_type = jsonobject.getString("occupation_type");
                            // Income is read before the type branch, so getOccuData can show it as
                            // the first spinner entry whatever the type is.
                            bg_annual_income = jsonobject.getString("yearly_income");
                            if(bg_occupation_type.equals("Self")){
                                ll_private_sector.setVisibility(View.GONE);
                                ll_govt_sector.setVisibility(View.GONE);
                                ll_self_employed.setVisibility(View.VISIBLE);
                                // Checking a radio button that was not checked before also fires
                                // the RadioGroup listener, which sets the same visibility and type
                                // string a second time.
                                rb_self.setChecked(true);
                                bg_occupation = jsonobject.getString("occupation");
                                bg_details = jsonobject.getString("details");
                                edttxt_soccupation.setText(bg_occupation);
                                edttxt_sdetails.setText(bg_details);
                                txt_cur_income.setVisibility(View.VISIBLE);
                                spinner_income.setVisibility(View.VISIBLE);
                            }else if(bg_occupation_type.equals("Unemployed")){
                                ll_private_sector.setVisibility(View.GONE);
                                ll_govt_sector.setVisibility(View.GONE);
                                ll_self_employed.setVisibility(View.GONE);
                                rb_unemp.setChecked(true);
                                bg_occupation = jsonobject.getString("occupation");
                                bg_details = jsonobject.getString("details");
                                edttxt_soccupation.setText(bg_occupation);
                                edttxt_sdetails.setText(bg_details);
                                txt_cur_income.setVisibility(View.GONE);
                                spinner_income.setVisibility(View.GONE);
                            }else if(bg_occupation_type.equals("Govt. Service")){
                                ll_private_sector.setVisibility(View.GONE);
                                ll_govt_sector.setVisibility(View.VISIBLE);
                                ll_self_employed.setVisibility(View.GONE);
                                rb_govt.setChecked(true);
                                bg_desig = jsonobject.getString("designation");
                                bg_company = jsonobject.getString("organisation");
                                bg_from_year = jsonobject.getString("from_year");
                                bg_to_year = jsonobject.getString("to_year");
                                edttxt_gdesignation.setText(bg_desig);
                                edttxt_gcompany.setText(bg_company);
                                edttxt_gfromyear.setText(bg_from_year);
                                edttxt_gtoyear.setText(bg_to_year);
                                txt_cur_income.setVisibility(View.VISIBLE);
                                spinner_income.setVisibility(View.VISIBLE);
                            }else if(bg_occupation_type.equals("Private Service")){
                                ll_private_sector.setVisibility(View.VISIBLE);
                                ll_govt_sector.setVisibility(View.GONE);
                                ll_self_employed.setVisibility(View.GONE);
                                rb_private.setChecked(true);
                                bg_desig = jsonobject.getString("designation");
                                bg_company = jsonobject.getString("organisation");
                                bg_from_year = jsonobject.getString("from_year");
                                bg_to_year = jsonobject.getString("to_year");
                                edttxt_pdesignation.setText(bg_desig);
                                edttxt_pcompany.setText(bg_company);
                                edttxt_pfromyear.setText(bg_from_year);
                                edttxt_ptoyear.setText(bg_to_year);
                                txt_cur_income.setVisibility(View.VISIBLE);
                                spinner_income.setVisibility(View.VISIBLE);
                            }
                        }
                        // Called once after the loop and only when at least one row arrived, so
                        // the income spinner leads with the income of the last row.
                        getOccuData();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

        }
    }

    /**
     * shouldShowRequestPermissionRationale returns false in several states, including before the
     * first request and once the permission is granted, so the request is made in those cases. It
     * is skipped only when the system reports that a rationale should be shown.
     */
    private void EnableRuntimePermission(){
        boolean permission = ActivityCompat.shouldShowRequestPermissionRationale(activeClass,
                android.Manifest.permission.CAMERA);
        if(!permission){
            ActivityCompat.requestPermissions(activeClass,new String[]{
                    android.Manifest.permission.CAMERA},RequestPermissionCode);
        }
    }

    /**
     * Offers camera, gallery or cancel. The choice is stored in userChoosenTask before the
     * permission check, so that onRequestPermissionsResult can carry on with it after the storage
     * permission answer arrives.
     */
    private void selectImage() {
        final CharSequence[] items = { "Camera", "Gallery","Cancel" };

        AlertDialog.Builder builder = new AlertDialog.Builder(activeClass);
        builder.setTitle("Attach profile picture");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The permission check runs for every pick, Cancel included.
                boolean result= Utility.checkPermission(activeClass);
                if (items[item].equals("Camera")) {
                    userChoosenTask ="Camera";
                    if(result)
                        captureImage();
                } else if (items[item].equals("Gallery")) {
                    userChoosenTask ="Gallery";
                    if(result)
                        selectGalImage();
                } else if(items[item].equals("Cancel")){
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Creates the output file first and records its path for the later gallery refresh, then gives
     * the camera a URI to write the photo into.
     */
    private void captureImage() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        try {
            File pictureFile = CameraUtils.getOutputMediaFile(CameraUtils.MEDIA_TYPE_IMAGE);
            if (pictureFile != null) {
                imageStoragePath = pictureFile.getAbsolutePath();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // file:// URIs cannot be shared from Nougat on
                fileUri = CameraUtils.getOutputMediaFileUri(activeClass, pictureFile);
            } else {
                fileUri = Uri.fromFile(pictureFile);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any app that handles image content can answer. The chosen image's content URI comes back in
     * the result intent's data.
     */
    private void selectGalImage() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), GALLERY_IMAGE_REQUEST_CODE);
    }

    /**
     * Both sources end in the crop screen: camera results crop the stored fileUri, because the
     * camera wrote there, and gallery results crop the returned URI. The crop result is then
     * decoded, shown in the slot given by btn_value and rewritten as a JPEG in a new file, whose
     * path the slot keeps for its upload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // refreshing gallery
                CameraUtils.refreshGallery(activeClass, imageStoragePath);
                startCropImageActivity(fileUri);
            } else if (resultCode == RESULT_CANCELED) {
                // user cancelled Image capture
                Toast.makeText(activeClass,
                        "User cancelled image capture", Toast.LENGTH_SHORT)
                        .show();
            } else {
                // failed to capture image
                Toast.makeText(activeClass,
                        "Sorry! Failed to capture image", Toast.LENGTH_SHORT)
                        .show();
            }
        }else if(requestCode == GALLERY_IMAGE_REQUEST_CODE){
            if (resultCode == RESULT_OK) {
                startCropImageActivity(data.getData());
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(activeClass,
                        "User cancelled image select", Toast.LENGTH_SHORT)
                        .show();
            } else {
                // failed to select image
                Toast.makeText(activeClass,
                        "Sorry! Failed to select image", Toast.LENGTH_SHORT)
                        .show();
            }
        }else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The crop result is read before the result code is checked; a cancelled crop leaves
            // the slot as it was.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Bitmap src;
                try {
                    Uri resultUri = result.getUri();
                    src = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);

                    // A new file is created for the cropped image, so gallery picks, which have no
                    // local file of their own, also end up with an uploadable path.
                    final File pictureFile = CameraUtils.getOutputMediaFile(CameraUtils.MEDIA_TYPE_IMAGE);
                    if (pictureFile != null) {
                        if(btn_value == 0){
                            image_flag1 = 0;
                            img_pro1.setImageBitmap(src);
                            imageStoragePath1 = pictureFile.getAbsolutePath();
                        }else if(btn_value == 1){
                            image_flag2 = 0;
                            img_pro2.setImageBitmap(src);
                            imageStoragePath2 = pictureFile.getAbsolutePath();
                        }else if(btn_value == 2){
                            image_flag3 = 0;
                            img_pro3.setImageBitmap(src);
                            imageStoragePath3 = pictureFile.getAbsolutePath();
                        }
                    }

                    // The bitmap is written after the slot has recorded the path, at quality 90 on
                    // the 0 to 100 JPEG scale. If writing fails the exception is only logged, and
                    // the slot still shows the image and keeps the path.
                    FileOutputStream out = new FileOutputStream(pictureFile);
                    src.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Opens the cropper with guidelines and multi-touch enabled; its result returns to
     * onActivityResult under CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private void startCropImageActivity(Uri imageUri) {
        CropImage.activity(imageUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setMultiTouchEnabled(true)
                .start(this);
    }

    /**
     * Uploads one slot; the three branches differ only in which path, flag and buttons they use.
     * Each one checks that an image was attached and that a connection is present, shows a
     * progress dialog, disables that slot's save and attach buttons so the file cannot change
     * mid-upload, builds the multipart parts and hands them to update_user_image, whose callbacks
     * enable the buttons again.
     */
    private void updateImageDetails(int btn_value) {

        if(btn_value == 0){
            // Example: if slot 1 was never cropped, imageStoragePath1 is "" and image_flag1 is -1,
            // so the toast shows; after a crop both are set and the upload goes ahead.
            if(imageStoragePath1.equals("") && image_flag1!=0){
                Toast.makeText(activeClass, "Please attach image and then click Update button",
                        Toast.LENGTH_LONG).show();
            }else {
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    prDialog = new ProgressDialog(activeClass);
                    prDialog.setMessage("Please wait...");
                    prDialog.show();
                    prDialog.setCancelable(false);
                    prDialog.setCanceledOnTouchOutside(true);
                    prDialog.setMax(10);
                    btn_save1.setEnabled(false);
                    btn_attach1.setEnabled(false);

                    File file = new File(imageStoragePath1);
                    // The file is sent as form field "file" under its own name, and the same name
                    // is also sent as a separate plain text part.
                    RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
                    MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
                    RequestBody filename = RequestBody.create(MediaType.parse("text/plain"), file.getName());

                    RequestBody userid = createPartFromString(user_id);
                    RequestBody url_type = createPartFromString("301");
                    // The slot index goes as a text part alongside the user id and the url_type
                    // value.
                    RequestBody btn_type = createPartFromString(String.valueOf(btn_value));

                    // The local path is passed along so that a successful upload can store it in
                    // the local database.
                    update_user_image(url_type, userid, fileToUpload, filename,btn_value,imageStoragePath1,btn_type);
                } else {
                    Toast.makeText(getApplicationContext(),
                            "Internet connection is not present. Please check your internet connection.",
                            Toast.LENGTH_LONG).show();
                }
            }
        }else if(btn_value == 1){
            if(imageStoragePath2.equals("") && image_flag2!=0){
                Toast.makeText(activeClass, "Please attach image and then click Update button",
                        Toast.LENGTH_LONG).show();
            }else {
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    prDialog = new ProgressDialog(activeClass);
                    prDialog.setMessage("Please wait...");
                    prDialog.show();
                    prDialog.setCancelable(false);
                    prDialog.setCanceledOnTouchOutside(true);
                    prDialog.setMax(10);
                    btn_save2.setEnabled(false);
                    btn_attach2.setEnabled(false);

                    File file = new File(imageStoragePath2);
                    RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
                    MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
                    RequestBody filename = RequestBody.create(MediaType.parse("text/plain"), file.getName());

                    RequestBody userid = createPartFromString(user_id);
                    RequestBody url_type = createPartFromString("301");
                    RequestBody btn_type = createPartFromString(String.valueOf(btn_value));

                    update_user_image(url_type, userid, fileToUpload, filename,btn_value,imageStoragePath2,btn_type);
                } else {
                    Toast.makeText(getApplicationContext(),
                            "Internet connection is not present. Please check your internet connection.",
                            Toast.LENGTH_LONG).show();
                }
            }
        }else if(btn_value == 2){
            if(imageStoragePath3.equals("") && image_flag3!=0){
                Toast.makeText(activeClass, "Please attach image and then click Update button",
                        Toast.LENGTH_LONG).show();
            }else {
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    prDialog = new ProgressDialog(activeClass);
                    prDialog.setMessage("Please wait...");
                    prDialog.show();
                    prDialog.setCancelable(false);
                    prDialog.setCanceledOnTouchOutside(true);
                    prDialog.setMax(10);
                    btn_save3.setEnabled(false);
                    btn_attach3.setEnabled(false);

                    File file = new File(imageStoragePath3);
                    RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
                    MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
                    RequestBody filename = RequestBody.create(MediaType.parse("text/plain"), file.getName());

                    RequestBody userid = createPartFromString(user_id);
                    RequestBody url_type = createPartFromString("301");
                    RequestBody btn_type = createPartFromString(String.valueOf(btn_value));

                    update_user_image(url_type, userid, fileToUpload, filename,btn_value,imageStoragePath3,btn_type);
                } else {
                    Toast.makeText(getApplicationContext(),
                            "Internet connection is not present. Please check your internet connection.",
                            Toast.LENGTH_LONG).show();
                }
            }
        }

    }

    /**
     * Sends the multipart request asynchronously. On Android, Retrofit delivers onResponse and
     * onFailure on the main thread, so the callbacks can update views. Every path through them
     * dismisses the progress dialog and enables the buttons of the slot given by btn_value.
     */
    private void update_user_image(RequestBody url_type, RequestBody userid,
                                   MultipartBody.Part fileToUpload, RequestBody filename,final int btn_value,
                          final String imagePath,
                                   RequestBody btn_type) {
        // Upload the image through the multipart API call
        Call<InsertTempResponseModal> call = Api.getClient().create(ApiService.class)
                .user_image_update(url_type, userid, fileToUpload, filename,btn_type);

        call.enqueue(new Callback<InsertTempResponseModal>() {
            @Override
            public void onResponse(Call<InsertTempResponseModal> call, Response<InsertTempResponseModal> response) {
                prDialog.dismiss();
                // An error status or an empty body makes body() return null; the exception that
                // follows is handled by the catch below, which shows the retry message.
                InsertTempResponseModal resource = response.body();

                try {
                    String strresult = resource.getMessage();
                    if(strresult.equals("success")){
                        // Only an exact "success" message sets the images flag and stores the
                        // path, both in the local database, before the buttons are enabled again.
                        user_images_flag = "1";
                        dbAdapter.open();
                        dbAdapter.updateImageDetails(user_id,user_images_flag);
                        dbAdapter.insertImagePath(user_id, imagePath);
                        dbAdapter.close();
                        if(btn_value == 0){
                            btn_save1.setEnabled(true);
                            btn_attach1.setEnabled(true);
                        }else if(btn_value == 1){
                            btn_save2.setEnabled(true);
                            btn_attach2.setEnabled(true);
                        }else if(btn_value == 2){
                            btn_save3.setEnabled(true);
                            btn_attach3.setEnabled(true);
                        }
                        showMsgBox("Your profile picture is successfully updated");
                    }else{
                        if(btn_value == 0){
                            btn_save1.setEnabled(true);
                            btn_attach1.setEnabled(true);
                        }else if(btn_value == 1){
                            btn_save2.setEnabled(true);
                            btn_attach2.setEnabled(true);
                        }else if(btn_value == 2){
                            btn_save3.setEnabled(true);
                            btn_attach3.setEnabled(true);
                        }
                        showMsgBox("Please try after some time");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if(btn_value == 0){
                        btn_save1.setEnabled(true);
                        btn_attach1.setEnabled(true);
                    }else if(btn_value == 1){
                        btn_save2.setEnabled(true);
                        btn_attach2.setEnabled(true);
                    }else if(btn_value == 2){
                        btn_save3.setEnabled(true);
                        btn_attach3.setEnabled(true);
                    }
                    showMsgBox("Please try after some time");
                }
            }

            @Override
            public void onFailure(Call<InsertTempResponseModal> call, Throwable t) {
                // A transport failure, such as a lost connection during the upload, enables the
                // slot's buttons and shows the same retry message as a rejected upload.
                prDialog.dismiss();
                if(btn_value == 0){
                    btn_save1.setEnabled(true);
                    btn_attach1.setEnabled(true);
                }else if(btn_value == 1){
                    btn_save2.setEnabled(true);
                    btn_attach2.setEnabled(true);
                }else if(btn_value == 2){
                    btn_save3.setEnabled(true);
                    btn_attach3.setEnabled(true);
                }
                showMsgBox("Please try after some time");
            }
        });
    }

    /**
     * Wraps a plain string as a multipart form body part, used for the user id, url_type and slot
     * fields.
     */
    @NonNull
    private RequestBody createPartFromString(String descriptionString) {
        return RequestBody.create(
                MultipartBody.FORM, descriptionString);
    }

    /**
     * Builds the manglik spinner with bg_manglik first, so a saved value sits at position 0 and is
     * the one selected, then loads the four suggestion lists. Example: a saved "Yes" gives "Yes",
     * "No", "Yes", "Slight Mangal"; with nothing saved the first entry is an empty string.
     */
    private void getData() {
        List<String> list = new ArrayList<String>();
        list.add(bg_manglik);
        list.add("No");
        list.add("Yes");
        list.add("Slight Mangal");

        // Creating adapter for spinner
        ArrayAdapter<String> spinneradapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);

        // Drop down layout style - list view with radio button
        spinneradapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spinner_manglik.setAdapter(spinneradapter);
        // Each loader makes its own request with its own url_type value and fills its own list and
        // text box.
        getreligion();
        getcaste();
        getsubcaste();
        getgotra();
    }

    /**
     * Fetches a JSON array of plain strings and attaches it to the religion box as suggestions.
     * Threshold 1 makes suggestions appear after the first typed character. An empty array leaves
     * the box without a new adapter.
     */
    private void getreligion() {
        String url_Type = "6";
        String result = NetworkDataHandlerobj.getcity_state_religion(url_Type);
        try {
            // A null result becomes an empty string, whose parse throws, so the catch ends the
            // method before result is used.
            jsonarray = new JSONArray(result==null?"":result);
            if(!result.equals(""))
            {
                jsonarray = new JSONArray(result);

                if(jsonarray.length() != 0){
                    for (int i = 0; i < jsonarray.length(); i++) {
                        final String str_name = jsonarray.getString(i);
                        list_religion.add(str_name);
                    }
                    dataAdapterReligion = new ArrayAdapter<String>
                            (getApplicationContext(),android.R.layout.simple_spinner_item,list_religion);
                    dataAdapterReligion.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    autocomplete_religion.setThreshold(1);
                    autocomplete_religion.setAdapter(dataAdapterReligion);
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Same steps as getreligion, for the caste box and list_caste.
     */
    private void getcaste() {
        String url_Type = "7";
        String result = NetworkDataHandlerobj.getcity_state_religion(url_Type);
        try {
            jsonarray = new JSONArray(result==null?"":result);
            if(!result.equals(""))
            {
                jsonarray = new JSONArray(result);

                if(jsonarray.length() != 0){
                    for (int i = 0; i < jsonarray.length(); i++) {
                        final String str_name = jsonarray.getString(i);
                        list_caste.add(str_name);
                    }
                    dataAdapterCaste = new ArrayAdapter<String>
                            (getApplicationContext(),android.R.layout.simple_spinner_item,list_caste);
                    dataAdapterCaste.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    autocomplete_caste.setThreshold(1);
                    autocomplete_caste.setAdapter(dataAdapterCaste);
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Same steps as getreligion, for the sub-caste box and list_subcaste.
     */
    private void getsubcaste() {
        String url_Type = "8";
        String result = NetworkDataHandlerobj.getcity_state_religion(url_Type);
        try {
            jsonarray = new JSONArray(result==null?"":result);
            if(!result.equals(""))
            {
                jsonarray = new JSONArray(result);

                if(jsonarray.length() != 0){
                    for (int i = 0; i < jsonarray.length(); i++) {
                        final String str_name = jsonarray.getString(i);
                        list_subcaste.add(str_name);
                    }
                    dataAdapterSubCaste = new ArrayAdapter<String>
                            (getApplicationContext(),android.R.layout.simple_spinner_item,list_subcaste);
                    dataAdapterSubCaste.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    autocomplete_subcaste.setThreshold(1);
                    autocomplete_subcaste.setAdapter(dataAdapterSubCaste);
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Same steps as getreligion, for the gotra box and list_gotra.
     */
    private void getgotra() {
        String url_Type = "9";
        String result = NetworkDataHandlerobj.getcity_state_religion(url_Type);
        try {
            jsonarray = new JSONArray(result==null?"":result);
            if(!result.equals(""))
            {
                jsonarray = new JSONArray(result);

                if(jsonarray.length() != 0){
                    for (int i = 0; i < jsonarray.length(); i++) {
                        final String str_name = jsonarray.getString(i);
                        list_gotra.add(str_name);
                    }
                    dataAdaptergotra = new ArrayAdapter<String>
                            (getApplicationContext(),android.R.layout.simple_spinner_item,list_gotra);
                    dataAdaptergotra.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    autocomplete_gotra.setThreshold(1);
                    autocomplete_gotra.setAdapter(dataAdaptergotra);
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Reads the four boxes; religion and caste are required, while sub-caste and gotra may be
     * empty. Manglik is not read here: bg_manglik holds whatever onItemSelected stored last.
     */
    private void updateReligiousDetails() {
        bg_religion = autocomplete_religion.getText().toString().trim();
        bg_caste = autocomplete_caste.getText().toString().trim();
        bg_subcaste = autocomplete_subcaste.getText().toString().trim();
        bg_gotra = autocomplete_gotra.getText().toString().trim();
        if(bg_religion.equals("") ||
                bg_caste.equals("")){
            Toast.makeText(activeClass, "Please enter all the required fields",Toast.LENGTH_LONG).show();
        }else {
            isInternetPresent = cd.isConnectingToInternet();
            // The update button stays disabled until onPostExecute, so a second tap cannot start
            // another save of the same fields while one is running.
            if(isInternetPresent) {
                btn_religion_update.setEnabled(false);
                prDialog = new ProgressDialog(activeClass);
                prDialog.setMessage("Please wait...");
                prDialog.show();
                prDialog.setCancelable(true);
                prDialog.setCanceledOnTouchOutside(true);
                prDialog.setMax(10);
                new update_religious_details().execute(10);
            }else {
                Toast.makeText(getApplicationContext(), "Internet connection is not present. Please check your internet connection.",Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Sends the religious fields with one of two url_type values chosen by the flag: "1" sends one
     * value and "0" the other. With any other flag value no request is made.
     */
    private class update_religious_details extends AsyncTask<Integer, Integer, String>
    {
        String result;
        @Override
        protected String doInBackground(Integer... params) {
            if(user_religious_flag.equals("1")){
                result = NetworkDataHandlerobj.insert_religious_details("39",user_id,bg_religion,bg_caste
                        ,bg_subcaste,bg_manglik,bg_gotra);
            }else if(user_religious_flag.equals("0")){
                result = NetworkDataHandlerobj.insert_religious_details("10",user_id,bg_religion,bg_caste
                        ,bg_subcaste,bg_manglik,bg_gotra);
            }
            return result;
        }
        @Override
        protected void onPostExecute(String result) {
            prDialog.hide();
            prDialog.dismiss();
            // Only a reply that equals "success" after trimming counts; anything else shows the
            // retry toast and leaves the flag unchanged.
            if (result.trim().equals("success")) {

                // Setting the flag to "1" in memory and in the database makes a second save from
                // this screen, and later visits, prefill the panel and send the other url_type
                // value.
                user_religious_flag = "1";
                dbAdapter.open();
                dbAdapter.updateReligiousDetails(user_id,user_religious_flag);
                dbAdapter.close();
                btn_religion_update.setEnabled(true);
                showMsgBox("Your religious details is updated successfully");
            } else{
                btn_religion_update.setEnabled(true);
                Toast.makeText(getApplicationContext(),
                        "Please try after some time",Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * showDialog calls this only the first time an id is shown and reuses the dialog afterwards.
     * Each picker is capped at the current time, so no future date can be picked; an unknown id
     * returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_PICKER_ID:
                final DatePickerDialog dialog = new DatePickerDialog(this, pickerListener, year, month, day);
                dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                return dialog;
            case DATE_PICKER_ID1:
                final DatePickerDialog dialog1 = new DatePickerDialog(this, pickerListener1, year, month, day);
                dialog1.getDatePicker().setMaxDate(System.currentTimeMillis());
                return dialog1;
            case DATE_PICKER_ID2:
                final DatePickerDialog dialog2 = new DatePickerDialog(this, pickerListener2, year, month, day);
                dialog2.getDatePicker().setMaxDate(System.currentTimeMillis());
                return dialog2;
            case DATE_PICKER_ID3:
                final DatePickerDialog dialog3 = new DatePickerDialog(this, pickerListener3, year, month, day);
                dialog3.getDatePicker().setMaxDate(System.currentTimeMillis());
                return dialog3;
            case DATE_PICKER_ID4:
                final DatePickerDialog dialog4 = new DatePickerDialog(this, pickerListener4, year, month, day);
                dialog4.getDatePicker().setMaxDate(System.currentTimeMillis());
                return dialog4;
            case DATE_PICKER_ID5:
                final DatePickerDialog dialog5 = new DatePickerDialog(this, pickerListener5, year, month, day);
                dialog5.getDatePicker().setMaxDate(System.currentTimeMillis());
                return dialog5;

        }
        return null;
    }

    /**
     * Stores the picked date in the shared year, month and day fields, then writes only the year
     * number into the undergraduate year box.
     */
    private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            year  = selectedYear;
            month = selectedMonth;
            day   = selectedDay;
            // The picker reports months counting from 0, so after this step month holds 1 to 12.
            month = month + 1;
            String mnth = String.valueOf(month);
            String da = String.valueOf(day);
            edttxt_ug_year.setText(year+"");
        }
    };

    /**
     * Same as pickerListener, for the graduate year box.
     */
    private DatePickerDialog.OnDateSetListener pickerListener1 = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            year  = selectedYear;
            month = selectedMonth;
            day   = selectedDay;
            month = month + 1;
            String mnth = String.valueOf(month);
            String da = String.valueOf(day);
            edttxt_g_year.setText(year+"");
        }
    };

    /**
     * Same as pickerListener, for the postgraduate year box.
     */
    private DatePickerDialog.OnDateSetListener pickerListener2 = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            year  = selectedYear;
            month = selectedMonth;
            day   = selectedDay;
            month = month + 1;
            String mnth = String.valueOf(month);
            String da = String.valueOf(day);
            edttxt_pg_year.setText(year+"");
        }
    };

    /**
     * Same as pickerListener, for the other-qualification year box.
     */
    private DatePickerDialog.OnDateSetListener pickerListener3 = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            year  = selectedYear;
            month = selectedMonth;
            day   = selectedDay;
            month = month + 1;
            String mnth = String.valueOf(month);
            String da = String.valueOf(day);
            edttxt_o_year.setText(year+"");
        }
    };

    /**
     * Same as pickerListener, for the private-sector from-year box.
     */
    private DatePickerDialog.OnDateSetListener pickerListener4 = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            year  = selectedYear;
            month = selectedMonth;
            day   = selectedDay;
            month = month + 1;
            String mnth = String.valueOf(month);
            String da = String.valueOf(day);
            edttxt_pfromyear.setText(year+"");
        }
    };

    /**
     * Same as pickerListener, for the government from-year box.
     */
    private DatePickerDialog.OnDateSetListener pickerListener5 = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            year  = selectedYear;
            month = selectedMonth;
            day   = selectedDay;
            month = month + 1;
            String mnth = String.valueOf(month);
            String da = String.valueOf(day);
            edttxt_gfromyear.setText(year+"");
        }
    };

    /**
     * Reads all sixteen education boxes and sets the four level labels. At least one subject must
     * be filled; institute, city and year may stay empty even when their subject is filled, and
     * empty levels are still sent.
     */
    private void updateEducationDetails() {
        bg_ug_subject = edttxt_ug_subject.getText().toString().trim();
        bg_ug_institute = edttxt_ug_institute.getText().toString().trim();
        bg_ug_city = edttxt_ug_city.getText().toString().trim();
        bg_ug_year = edttxt_ug_year.getText().toString().trim();
        bg_g_subject = edttxt_g_subject.getText().toString().trim();
        bg_g_institute = edttxt_g_institute.getText().toString().trim();
        bg_g_city = edttxt_g_city.getText().toString().trim();
        bg_g_year = edttxt_g_year.getText().toString().trim();
        bg_pg_subject = edttxt_pg_subject.getText().toString().trim();
        bg_pg_institute = edttxt_pg_institute.getText().toString().trim();
        bg_pg_city = edttxt_pg_city.getText().toString().trim();
        bg_pg_year = edttxt_pg_year.getText().toString().trim();
        bg_other_subject = edttxt_o_subject.getText().toString().trim();
        bg_other_institute = edttxt_o_institute.getText().toString().trim();
        bg_other_city = edttxt_o_city.getText().toString().trim();
        bg_other_year = edttxt_o_year.getText().toString().trim();
        bg_edu_type1 = "Under Graduate";
        bg_edu_type2 = "Graduate";
        bg_edu_type3 = "Post Graduate";
        bg_edu_type4 = "Other";
        // Example: with only the graduate subject filled the check passes, and the three other
        // levels are sent with empty values.
        if(bg_ug_subject.equals("") &&
                bg_g_subject.equals("") &&
                bg_pg_subject.equals("") &&
                bg_other_subject.equals("")){
            Toast.makeText(activeClass, "Please enter atleast one subject field",Toast.LENGTH_LONG).show();
        }else {
            isInternetPresent = cd.isConnectingToInternet();
            if(isInternetPresent) {
                btn_edu_update.setEnabled(false);
                prDialog = new ProgressDialog(activeClass);
                prDialog.setMessage("Please wait...");
                prDialog.show();
                prDialog.setCancelable(true);
                prDialog.setCanceledOnTouchOutside(true);
                prDialog.setMax(10);
                new update_education_details().execute(10);
            }else {
                Toast.makeText(getApplicationContext(), "Internet connection is not present. Please check your internet connection.",Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Sends all four levels in a single request, each group led by its label; flag "0" selects one
     * url_type value and "1" the other.
     */
    private class update_education_details extends AsyncTask<Integer, Integer, String>
    {
        String result;
        @Override
        protected String doInBackground(Integer... params) {
            if(user_education_flag.equals("0")){
                result = NetworkDataHandlerobj.insert_education_details("5",user_id,bg_edu_type1,
                        bg_ug_subject,bg_ug_institute,bg_ug_city,bg_ug_year,bg_edu_type2
                        ,bg_g_subject,bg_g_institute,bg_g_city,bg_g_year,bg_edu_type3
                        ,bg_pg_subject,bg_pg_institute,bg_pg_city,bg_pg_year,bg_edu_type4
                        ,bg_other_subject,bg_other_institute,bg_other_city,bg_other_year);
            }else if(user_education_flag.equals("1")){
                result = NetworkDataHandlerobj.insert_education_details("31",user_id,bg_edu_type1,
                        bg_ug_subject,bg_ug_institute,bg_ug_city,bg_ug_year,bg_edu_type2
                        ,bg_g_subject,bg_g_institute,bg_g_city,bg_g_year,bg_edu_type3
                        ,bg_pg_subject,bg_pg_institute,bg_pg_city,bg_pg_year,bg_edu_type4
                        ,bg_other_subject,bg_other_institute,bg_other_city,bg_other_year);
            }
            return result;
        }
        @Override
        protected void onPostExecute(String result) {
            prDialog.hide();
            prDialog.dismiss();
            if (result.trim().equals("success")) {

                // From here on, education saves from this screen send the other url_type value, as
                // with the religious flag.
                user_education_flag = "1";
                dbAdapter.open();
                dbAdapter.updateEducationDetails(user_id,user_education_flag);
                dbAdapter.close();
                btn_edu_update.setEnabled(true);
                showMsgBox("Your education details is updated successfully");
            } else{
                btn_edu_update.setEnabled(true);
                Toast.makeText(getApplicationContext(),
                        "Please try after some time",Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Uses the same first-entry approach as getData: bg_annual_income leads the list, followed by
     * four fixed ranges, so a saved income shows as the initial selection.
     */
    private void getOccuData() {
        List<String> list = new ArrayList<String>();
        list.add(bg_annual_income);
        list.add("Rs 1 lakh-3 lakh");
        list.add("Rs 3 lakh-5 lakh");
        list.add("Rs 5 lakh-10 lakh");
        list.add("Rs 10 lakh & above");

        // Creating adapter for spinner
        ArrayAdapter<String> spinneradapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);

        // Drop down layout style - list view with radio button
        spinneradapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spinner_income.setAdapter(spinneradapter);
    }

    /**
     * Branches on bg_occupation_type. Self needs occupation and details and runs
     * update_selfocc_details. Govt. Service and Private Service read their own four boxes, all
     * required, and run update_occu_details. Unemployed skips validation, clears occupation,
     * details and income, and runs update_selfocc_details. Any other type string does nothing.
     */
    private void updateOccupationDetails() {

        if(bg_occupation_type.equals("Self")){
            bg_occupation = edttxt_soccupation.getText().toString().trim();
            bg_details = edttxt_sdetails.getText().toString().trim();
            if(bg_occupation.equals("") ||
                    bg_details.equals("")){
                Toast.makeText(activeClass, "Please enter all the fields", Toast.LENGTH_LONG).show();
            }else {
                isInternetPresent = cd.isConnectingToInternet();
                if(isInternetPresent) {
                    btn_occu_update.setEnabled(false);
                    prDialog = new ProgressDialog(activeClass);
                    prDialog.setMessage("Please wait...");
                    prDialog.show();
                    prDialog.setCancelable(true);
                    prDialog.setCanceledOnTouchOutside(true);
                    prDialog.setMax(10);
                    new update_selfocc_details().execute(10);
                }else {
                    Toast.makeText(getApplicationContext(), "Internet connection is not present. Please check your internet connection.",
                            Toast.LENGTH_LONG).show();
                }
            }
        }else if(bg_occupation_type.equals("Govt. Service")) {
            // The to-year boxes have no picker attached and are typed by hand, while the from-year
            // boxes open pickers DATE_PICKER_ID4 and DATE_PICKER_ID5.
            bg_desig = edttxt_gdesignation.getText().toString().trim();
            bg_company = edttxt_gcompany.getText().toString().trim();
            bg_from_year = edttxt_gfromyear.getText().toString().trim();
            bg_to_year = edttxt_gtoyear.getText().toString().trim();
            if (bg_desig.equals("") ||
                    bg_company.equals("") ||
                    bg_from_year.equals("") ||
                    bg_to_year.equals("")) {
                Toast.makeText(activeClass, "Please enter all the fields", Toast.LENGTH_LONG).show();
            } else {
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    btn_occu_update.setEnabled(false);
                    prDialog = new ProgressDialog(activeClass);
                    prDialog.setMessage("Please wait...");
                    prDialog.show();
                    prDialog.setCancelable(true);
                    prDialog.setCanceledOnTouchOutside(true);
                    prDialog.setMax(10);
                    new update_occu_details().execute(10);
                } else {
                    Toast.makeText(getApplicationContext(), "Internet connection is not present. Please check your internet connection.",
                            Toast.LENGTH_LONG).show();
                }
            }
        }else if(bg_occupation_type.equals("Private Service")) {
            bg_desig = edttxt_pdesignation.getText().toString().trim();
            bg_company = edttxt_pcompany.getText().toString().trim();
            bg_from_year = edttxt_pfromyear.getText().toString().trim();
            bg_to_year = edttxt_ptoyear.getText().toString().trim();
            if (bg_desig.equals("") ||
                    bg_company.equals("") ||
                    bg_from_year.equals("") ||
                    bg_to_year.equals("")) {
                Toast.makeText(activeClass, "Please enter all the fields", Toast.LENGTH_LONG).show();
            } else {
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    btn_occu_update.setEnabled(false);
                    prDialog = new ProgressDialog(activeClass);
                    prDialog.setMessage("Please wait...");
                    prDialog.show();
                    prDialog.setCancelable(true);
                    prDialog.setCanceledOnTouchOutside(true);
                    prDialog.setMax(10);
                    new update_occu_details().execute(10);
                } else {
                    Toast.makeText(getApplicationContext(), "Internet connection is not present. Please check your internet connection.",
                            Toast.LENGTH_LONG).show();
                }
            }
        }else if(bg_occupation_type.equals("Unemployed")) {
            // Clearing these makes an Unemployed save send empty occupation, details and income,
            // whatever the hidden boxes or the spinner still hold.
            bg_occupation = "";
            bg_details = "";
            bg_annual_income = "";
            isInternetPresent = cd.isConnectingToInternet();
            if (isInternetPresent) {
                btn_occu_update.setEnabled(false);
                prDialog = new ProgressDialog(activeClass);
                prDialog.setMessage("Please wait...");
                prDialog.show();
                prDialog.setCancelable(true);
                prDialog.setCanceledOnTouchOutside(true);
                prDialog.setMax(10);
                new update_selfocc_details().execute(10);
            } else {
                Toast.makeText(getApplicationContext(), "Internet connection is not present. Please check your internet connection.",
                        Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Sends the type, designation, organisation, both years and income for salaried types, with
     * the flag choosing between two url_type values. On success the flag becomes "1", and
     * showMsgBox1 leaves the screen once OK is pressed.
     */
    private class update_occu_details extends AsyncTask<Integer, Integer, String>
    {
        String result;
        @Override
        protected String doInBackground(Integer... params) {
            if(user_occupation_flag.equals("0")){
                result = NetworkDataHandlerobj.insert_occu_details("17",user_id,bg_occupation_type,
                        bg_desig,bg_company,bg_from_year,bg_to_year,bg_annual_income);
            }else if(user_occupation_flag.equals("1")){
                result = NetworkDataHandlerobj.insert_occu_details("42",user_id,bg_occupation_type,
                        bg_desig,bg_company,bg_from_year,bg_to_year,bg_annual_income);
            }
            return result;
        }
        @Override
        protected void onPostExecute(String result) {
            prDialog.hide();
            prDialog.dismiss();
            if (result.trim().equals("success")) {

                user_occupation_flag = "1";
                dbAdapter.open();
                dbAdapter.updateOccupationDetails(user_id,user_occupation_flag);
                dbAdapter.close();
                btn_occu_update.setEnabled(true);
                showMsgBox1("Your occupation details is updated successfully");
            } else{
                btn_occu_update.setEnabled(true);
                Toast.makeText(getApplicationContext(),
                        "Please try after some time",Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Same flow as update_occu_details, but sends occupation and details instead of the employment
     * fields; used for both Self and Unemployed.
     */
    private class update_selfocc_details extends AsyncTask<Integer, Integer, String>
    {
        String result;
        @Override
        protected String doInBackground(Integer... params) {
            if(user_occupation_flag.equals("0")){
                result = NetworkDataHandlerobj.insert_selfocc_details("16",user_id,bg_occupation_type,
                        bg_occupation,bg_details,bg_annual_income);
            }else if(user_occupation_flag.equals("1")){
                result = NetworkDataHandlerobj.insert_selfocc_details("41",user_id,bg_occupation_type,
                        bg_occupation,bg_details,bg_annual_income);
            }
            return result;
        }
        @Override
        protected void onPostExecute(String result) {
            prDialog.hide();
            prDialog.dismiss();
            if (result.trim().equals("success")) {

                user_occupation_flag = "1";
                dbAdapter.open();
                dbAdapter.updateOccupationDetails(user_id,user_occupation_flag);
                dbAdapter.close();
                btn_occu_update.setEnabled(true);
                showMsgBox1("Your occupation details is updated successfully");
            } else{
                btn_occu_update.setEnabled(true);
                Toast.makeText(getApplicationContext(),
                        "Please try after some time",Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Message dialog whose OK button only closes it; used after saves where the user stays on the
     * current panel.
     */
    private void showMsgBox(String strmsg) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                this);

        alertDialogBuilder.setTitle("Tailik Vivah");

        // set dialog message
        alertDialogBuilder
                .setMessage(strmsg)
                .setNegativeButton("OK",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        // if this button is clicked, just close
                        // the dialog box and do nothing
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();

        // show alert
        alertDialog.show();
    }

    /**
     * Like showMsgBox, but pressing OK leaves the screen; used after occupation saves, the last
     * step.
     */
    private void showMsgBox1(String strmsg) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                activeClass);

        alertDialogBuilder.setTitle("Tailik Vivah");

        // set dialog message
        alertDialogBuilder
                .setMessage(strmsg)
                .setNegativeButton("OK",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        // leave the screen once the message is acknowledged
                        onBackPressed();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();

        // show alert
        alertDialog.show();
    }

    /**
     * A camera permission answer needs no follow-up. A granted storage permission carries on with
     * the source recorded in userChoosenTask, while a denial starts nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case RequestPermissionCode:
                if (grantResults.length > 0) {
                    // nothing to do once the camera permission has been answered
                }
                break;
            case Utility.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE:
                if (grantResults.length > 0 && grantResults[0]
                        ==PackageManager.PERMISSION_GRANTED) {

                    // The literal is compared first, so a null userChoosenTask simply matches
                    // neither source.
                    if ("Camera".equals(userChoosenTask)) {
                        captureImage();
                    } else if ("Gallery".equals(userChoosenTask)) {
                        selectGalImage();
                    }
                }
                break;
        }
    }

    /**
     * Opens the database, reads the rows for the id and copies each into the fields; with several
     * rows the last one wins. The database is closed again before returning.
     */
    public void getuserID(){

        dbAdapter.open();
        Cursor cursor=dbAdapter.getDetails(user_id);

        if(cursor !=null && cursor.moveToFirst()){
            do{

                displayRecord(cursor);
            }while(cursor.moveToNext());
        }
        cursor.close();
        dbAdapter.close();
    }

    /**
     * Reads by fixed column position, so the column order of the cursor from getDetails must match
     * these indices.
     */
    private void displayRecord(Cursor cursor) {
        user_id = cursor.getString(3);
        user_basic_details_flag = cursor.getString(7);
        user_images_flag = cursor.getString(8);
        user_religious_flag = cursor.getString(9);
        user_education_flag = cursor.getString(10);
        user_occupation_flag = cursor.getString(11);
        user_hobbies_flag = cursor.getString(12);
        user_partner_preference_flag = cursor.getString(13);
        user_address_flag = cursor.getString(14);
        user_family_flag = cursor.getString(15);

    }

    /**
     * A spinner also reports its initial selection after setAdapter, so this runs right after
     * getData or getOccuData too and stores the first entry, which is the saved value or an empty
     * string.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        switch (parent.getId()) {
            case R.id.spinner_manglik:
                bg_manglik = parent.getItemAtPosition(position).toString();
                break;
            case R.id.spinner_income:
                bg_annual_income = parent.getItemAtPosition(position).toString();
                // A "--Select--" entry is stored as an empty income.
                if(bg_annual_income.equals("--Select--"))
                    bg_annual_income = "";
                break;
            default:
                break;
        }
    }

    /**
     * The action bar's up arrow, enabled in onCreate, behaves like the back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Nothing is reset here; the last stored manglik and income values stay as they are.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
