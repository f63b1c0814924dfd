/*
 * Runs a four-step profile wizard: up to three photos, then religious, education and occupation
 * details. Each step is one LinearLayout, shown while the others are hidden. Each step's Save
 * reads the form into bg_* fields and checks the required input and the connection. Photos go up
 * as a Retrofit multipart upload; the other steps go through NetworkDataHandler in an AsyncTask.
 * On a "success" reply the step's flag becomes "1" in memory and in the local DBAdapter table, and
 * the step's Next button is gated on that flag, so flags loaded by getuserID in onCreate let a
 * step saved in an earlier session be passed. Photos travel from the camera or gallery through the
 * crop screen in onActivityResult into the slot named by btn_value.
 */
package com.mireto.tailikvivah;

import android.Manifest;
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
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is itself the OnItemSelectedListener for both spinner_manglik and spinner_income.
 * onItemSelected tells the two apart by the parent view's id, so any new spinner given this
 * listener needs its own case there.
 */
public class CreatePersonalityDetailsActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener{

    Common commonobj;
    ConnectionDetector cd;
    /**
     * Every Save, and the list loading, refreshes this from ConnectionDetector just before its
     * network action rather than relying on the value from onCreate. A connection lost after the
     * screen opened is therefore caught when the user presses Save.
     */
    Boolean isInternetPresent = false;
    NetworkDataHandler NetworkDataHandlerobj;

    /**
     * Shared by the four list loaders. Each loader overwrites it and keeps only the strings copied
     * into its own list, so the value left here is simply the last array that parsed.
     */
    JSONArray jsonarray;
    /**
     * Each list backs one AutoCompleteTextView through the adapter declared after it. The loaders
     * only append, and onCreate runs them once, through getData.
     */
    List<String> list_religion = new ArrayList<String>();
    ArrayAdapter<String> dataAdapterReligion;
    List<String> list_caste = new ArrayList<String>();
    ArrayAdapter<String> dataAdapterCaste;
    List<String> list_subcaste = new ArrayList<String>();
    ArrayAdapter<String> dataAdapterSubCaste;
    List<String> list_gotra = new ArrayList<String>();
    ArrayAdapter<String> dataAdaptergotra;

    LinearLayout ll_attachimage,ll_religion, ll_education, ll_occupation;
    AutoCompleteTextView autocomplete_religion, autocomplete_caste, autocomplete_subcaste, autocomplete_gotra;
    EditText edttxt_ug_subject, edttxt_ug_institute, edttxt_ug_city, edttxt_ug_year, edttxt_g_subject, edttxt_g_institute, edttxt_g_city, edttxt_g_year,
            edttxt_pg_subject, edttxt_pg_institute, edttxt_pg_city, edttxt_pg_year, edttxt_o_subject, edttxt_o_institute, edttxt_o_city, edttxt_o_year,
            edttxt_pdesignation, edttxt_pcompany, edttxt_pfromyear, edttxt_ptoyear, edttxt_gdesignation, edttxt_gcompany, edttxt_gfromyear, edttxt_gtoyear,
            edttxt_soccupation, edttxt_sdetails;
    Spinner spinner_manglik, spinner_income;
    TextView txt_cur_income;
    Button btn_religion_save, btn_religion_next, btn_edu_save, btn_edu_next, btn_edu_skip, btn_occu_save, btn_occu_next, btn_occu_skip,
            btn_save1, btn_save2, btn_save3, btn_attach1, btn_attach2, btn_attach3, btn_image_save, btn_img_next;
    RadioGroup rg_occupation;
    LinearLayout ll_private_sector, ll_govt_sector, ll_self_employed;
    ProgressDialog prDialog;
    ImageView img_pro1, img_pro2, img_pro3;

    DBAdapter dbAdapter;

    /**
     * The request codes let onActivityResult tell a camera return from a gallery pick. The crop
     * screen answers with the library's own CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE instead.
     */
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    private static final int GALLERY_IMAGE_REQUEST_CODE = 200;

    /**
     * Request code for the camera permission asked in EnableRuntimePermission.
     * onRequestPermissionsResult compares it against
     * Utility.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE to decide which grant came back.
     */
    public static final int RequestPermissionCode  = 10 ;

    /**
     * Holds "Camera" or "Gallery" from the picker dialog. If the storage permission was not yet
     * granted, onRequestPermissionsResult uses this value to resume the chosen action.
     */
    String userChoosenTask;
    /**
     * The URI handed to the camera as EXTRA_OUTPUT. It must still be set when onActivityResult
     * runs, because that method passes the same URI to the crop screen.
     */
    Uri fileUri; // file url to store image
    /**
     * Incremented before every upload attempt, so the first Save sends "0", the second "1", and so
     * on. It counts attempts across all three slots, not per slot. For example, saving slot 3
     * first and then slot 1 sends 0 and then 1, and a failed attempt still uses up a number.
     */
    int image_id = -1;

    /**
     * imageStoragePath is the camera's full-size output file. imageStoragePath1 to
     * imageStoragePath3 are the cropped JPEG copies for each slot. An empty slot path means
     * nothing is attached there, and getImageDetails refuses to upload in that case.
     */
    String imageStoragePath = "";
    String imageStoragePath1 = "";
    String imageStoragePath2 = "";
    String imageStoragePath3 = "";

    /**
     * Reference to this activity, used as the Context for CameraUtils calls and toasts made from
     * callbacks.
     */
    CreatePersonalityDetailsActivity activeClass = this;
    /**
     * The photo slot (1 to 3) that the current camera or gallery pick belongs to. An attach button
     * sets it before the picker opens, and the crop result reads it to decide which ImageView and
     * path to fill. It stays 0 until the first attach.
     */
    int btn_value = 0;


    /**
     * Seeded with today's date in onCreate and used as the starting date of each year picker.
     * Every onDateSet overwrites all three with the chosen date, storing the month as 1-based.
     */
    int year;
    int month;
    int day;
    /**
     * One dialog id per year field. showDialog passes the id to onCreateDialog, which pairs it
     * with the listener that writes into the matching EditText.
     */
    static final int DATE_PICKER_ID = 1111,DATE_PICKER_ID1 = 1112,DATE_PICKER_ID2 = 1113,DATE_PICKER_ID3 = 1114,DATE_PICKER_ID4 = 1115,DATE_PICKER_ID5 = 1116;

    /**
     * The last values read from the forms. The AsyncTasks read these fields from their background
     * thread, so each Save fills them on the UI thread before calling execute.
     */
    String bg_ug_subject, bg_ug_institute, bg_ug_city, bg_ug_year, bg_g_subject, bg_g_institute, bg_g_city, bg_g_year,
            bg_pg_subject, bg_pg_institute, bg_pg_city, bg_pg_year, bg_other_subject, bg_other_institute, bg_other_city, bg_other_year,
            bg_desig, bg_company, bg_from_year, bg_to_year, bg_occupation, bg_details, bg_manglik, bg_religion, bg_caste, bg_subcaste, bg_gotra,
            bg_annual_income, bg_edu_type1, bg_edu_type2, bg_edu_type3, bg_edu_type4;
    /**
     * Starts as "Private Service", so a Save pressed before any radio change takes the
     * private-sector branch of getOccupationDetails. The rg_occupation listener replaces it with
     * one of four labels, and getOccupationDetails branches on those labels.
     */
    String bg_occupation_type = "Private Service";


    /**
     * Step flags held as the strings "0" and "1". They are read from the local database row in
     * displayRecord, and the Next and Skip buttons decide where to go from them.
     */
    String user_id, user_basic_details_flag, user_images_flag, user_religious_flag, user_education_flag, user_occupation_flag, user_hobbies_flag,
            user_partner_preference_flag, user_address_flag, user_family_flag;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_personality_details);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        cd = new ConnectionDetector(getApplicationContext());
        commonobj = new Common(this);
        NetworkDataHandlerobj = new NetworkDataHandler(this);
        // The database adapter must exist before getuserID runs on the following lines, since
        // getuserID opens it.
        dbAdapter = new DBAdapter(this);

        user_id = getIntent().getStringExtra("user_id");
        // These two flags are set to "0" before the database read, so the image and religion Next
        // buttons have a value to compare even when no row is found. A matching row overwrites
        // them.
        user_images_flag = "0";
        user_religious_flag = "0";
        // May replace user_id with the value stored in the database row. Every request after this
        // point uses that value.
        getuserID();

        ll_attachimage=(LinearLayout)findViewById(R.id.ll_attachimage);
        ll_religion=(LinearLayout)findViewById(R.id.ll_religion);
        ll_education=(LinearLayout)findViewById(R.id.ll_education);
        ll_occupation=(LinearLayout)findViewById(R.id.ll_occupation);
        ll_private_sector=(LinearLayout)findViewById(R.id.ll_private_sector);
        ll_govt_sector=(LinearLayout)findViewById(R.id.ll_govt_sector);
        ll_self_employed=(LinearLayout)findViewById(R.id.ll_self_employed);
        autocomplete_religion=(AutoCompleteTextView)findViewById(R.id.autocomplete_religion);
        autocomplete_caste=(AutoCompleteTextView)findViewById(R.id.autocomplete_caste);
        autocomplete_subcaste=(AutoCompleteTextView)findViewById(R.id.autocomplete_subcaste);
        autocomplete_gotra=(AutoCompleteTextView)findViewById(R.id.autocomplete_gotra);
        edttxt_ug_subject=(EditText)findViewById(R.id.edttxt_ug_subject);
        edttxt_ug_institute=(EditText)findViewById(R.id.edttxt_ug_institute);
        edttxt_ug_city=(EditText)findViewById(R.id.edttxt_ug_city);
        edttxt_ug_year=(EditText)findViewById(R.id.edttxt_ug_year);
        edttxt_g_subject=(EditText)findViewById(R.id.edttxt_g_subject);
        edttxt_g_institute=(EditText)findViewById(R.id.edttxt_g_institute);
        edttxt_g_city=(EditText)findViewById(R.id.edttxt_g_city);
        edttxt_g_year=(EditText)findViewById(R.id.edttxt_g_year);
        edttxt_pg_subject=(EditText)findViewById(R.id.edttxt_pg_subject);
        edttxt_pg_institute=(EditText)findViewById(R.id.edttxt_pg_institute);
        edttxt_pg_city=(EditText)findViewById(R.id.edttxt_pg_city);
        edttxt_pg_year=(EditText)findViewById(R.id.edttxt_pg_year);
        edttxt_o_subject=(EditText)findViewById(R.id.edttxt_o_subject);
        edttxt_o_institute=(EditText)findViewById(R.id.edttxt_o_institute);
        edttxt_o_city=(EditText)findViewById(R.id.edttxt_o_city);
        edttxt_o_year=(EditText)findViewById(R.id.edttxt_o_year);
        edttxt_pdesignation=(EditText)findViewById(R.id.edttxt_pdesignation);
        edttxt_pcompany=(EditText)findViewById(R.id.edttxt_pcompany);
        edttxt_pfromyear=(EditText)findViewById(R.id.edttxt_pfromyear);
        edttxt_ptoyear=(EditText)findViewById(R.id.edttxt_ptoyear);
        edttxt_gdesignation=(EditText)findViewById(R.id.edttxt_gdesignation);
        edttxt_gcompany=(EditText)findViewById(R.id.edttxt_gcompany);
        edttxt_gfromyear=(EditText)findViewById(R.id.edttxt_gfromyear);
        edttxt_gtoyear=(EditText)findViewById(R.id.edttxt_gtoyear);
        edttxt_soccupation=(EditText)findViewById(R.id.edttxt_soccupation);
        edttxt_sdetails=(EditText)findViewById(R.id.edttxt_sdetails);
        txt_cur_income=(TextView)findViewById(R.id.txt_cur_income);
        spinner_manglik=(Spinner)findViewById(R.id.spinner_manglik);
        spinner_income=(Spinner)findViewById(R.id.spinner_income);
        // Both spinners report their initial selection once laid out, even with no user action.
        // That call sets bg_manglik to the first option and bg_annual_income to "", so neither is
        // null when a Save reads it.
        spinner_manglik.setOnItemSelectedListener(this);
        spinner_income.setOnItemSelectedListener(this);
        btn_religion_save=(Button)findViewById(R.id.btn_religion_save);
        btn_religion_next=(Button)findViewById(R.id.btn_religion_next);
        btn_edu_save=(Button)findViewById(R.id.btn_edu_save);
        btn_edu_next=(Button)findViewById(R.id.btn_edu_next);
        btn_edu_skip=(Button)findViewById(R.id.btn_edu_skip);
        btn_occu_save=(Button)findViewById(R.id.btn_occu_save);
        btn_occu_next=(Button)findViewById(R.id.btn_occu_next);
        btn_occu_skip=(Button)findViewById(R.id.btn_occu_skip);
        btn_attach1=(Button)findViewById(R.id.btn_attach1);
        btn_attach2=(Button)findViewById(R.id.btn_attach2);
        btn_attach3=(Button)findViewById(R.id.btn_attach3);
        btn_save1=(Button)findViewById(R.id.btn_save1);
        btn_save2=(Button)findViewById(R.id.btn_save2);
        btn_save3=(Button)findViewById(R.id.btn_save3);
        btn_img_next=(Button)findViewById(R.id.btn_img_next);
        rg_occupation=(RadioGroup)findViewById(R.id.rg_occupation);
        img_pro1=(ImageView)findViewById(R.id.img_pro1);
        img_pro2=(ImageView)findViewById(R.id.img_pro2);
        img_pro3=(ImageView)findViewById(R.id.img_pro3);

        // Runs after all findViewById calls, because getData attaches adapters to the spinners and
        // autocomplete fields found above.
        getData();

        // the image step is always shown first
        ll_attachimage.setVisibility(View.VISIBLE);
        ll_religion.setVisibility(View.GONE);
        ll_education.setVisibility(View.GONE);
        ll_occupation.setVisibility(View.GONE);

        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        // Asks for camera access up front. The storage permission is checked separately each time
        // the picker dialog is used.
        EnableRuntimePermission();

        // The slot number is stored before the picker opens because the crop result arrives later
        // through onActivityResult. By then, btn_value is the only link back to the slot that
        // started the pick.
        btn_attach1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_value = 1;
                selectImage();
            }
        });

        btn_attach2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_value = 2;
                selectImage();
            }
        });

        btn_attach3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_value = 3;
                selectImage();
            }
        });

        // Each Save uploads the cropped file of its own slot. getImageDetails first rejects an
        // empty path.
        btn_save1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getImageDetails(1);

            }
        });

        btn_save2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getImageDetails(2);
            }
        });

        btn_save3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getImageDetails(3);
            }
        });

        btn_img_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag becomes "1" after any one successful upload, in this session or in an
                // earlier one loaded from the database.
                if(user_images_flag.equals("1")){
                    ll_attachimage.setVisibility(View.GONE);
                    ll_religion.setVisibility(View.VISIBLE);
                }
                else{
                    Toast.makeText(CreatePersonalityDetailsActivity.this, "Please first save atleast one image and then click next button", Toast.LENGTH_LONG).show();
                }
            }
        });

        btn_religion_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getReligiousDetails();
            }
        });

        btn_religion_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(user_religious_flag.equals("1")){
                    ll_religion.setVisibility(View.GONE);
                    ll_education.setVisibility(View.VISIBLE);
                }
                else{
                    Toast.makeText(CreatePersonalityDetailsActivity.this, "Please first save the religion details and then click next button", Toast.LENGTH_LONG).show();
                }
            }
        });

        // The year fields open a date picker rather than taking typed input. The listener keeps
        // only the year of the picked date.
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

        btn_edu_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getEducationDetails();
            }
        });

        btn_edu_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no database row was found, user_education_flag is only set by a successful
                // education save.
                if(user_education_flag.equals("1")) {
                    ll_education.setVisibility(View.GONE);
                    ll_occupation.setVisibility(View.VISIBLE);
                }
                else{
                    Toast.makeText(CreatePersonalityDetailsActivity.this, "Please first save the education details and then click next button ", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Moves on without saving and leaves user_education_flag unchanged.
        btn_edu_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_education.setVisibility(View.GONE);
                ll_occupation.setVisibility(View.VISIBLE);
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

        // Shows the panel of the chosen sector and hides the other two. The income label and
        // spinner are hidden only for Unemployed. The label stored in bg_occupation_type decides
        // which fields getOccupationDetails reads.
        rg_occupation.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_govt: {
                        ll_private_sector.setVisibility(View.GONE);
                        ll_govt_sector.setVisibility(View.VISIBLE);
                        ll_self_employed.setVisibility(View.GONE);
                        bg_occupation_type = "Govt. Service";
                        txt_cur_income.setVisibility(View.VISIBLE);
                        spinner_income.setVisibility(View.VISIBLE);
                    }
                    break;
                    case R.id.rb_private: {
                        ll_private_sector.setVisibility(View.VISIBLE);
                        ll_govt_sector.setVisibility(View.GONE);
                        ll_self_employed.setVisibility(View.GONE);
                        bg_occupation_type = "Private Service";
                        txt_cur_income.setVisibility(View.VISIBLE);
                        spinner_income.setVisibility(View.VISIBLE);
                    }
                    break;
                    case R.id.rb_self: {
                        ll_private_sector.setVisibility(View.GONE);
                        ll_govt_sector.setVisibility(View.GONE);
                        ll_self_employed.setVisibility(View.VISIBLE);
                        bg_occupation_type = "Self";
                        txt_cur_income.setVisibility(View.VISIBLE);
                        spinner_income.setVisibility(View.VISIBLE);
                    }
                    break;
                    case R.id.rb_unemp: {
                        ll_private_sector.setVisibility(View.GONE);
                        ll_govt_sector.setVisibility(View.GONE);
                        ll_self_employed.setVisibility(View.GONE);
                        bg_occupation_type = "Unemployed";
                        txt_cur_income.setVisibility(View.GONE);
                        spinner_income.setVisibility(View.GONE);
                    }
                    break;
                }
            }
        });

        btn_occu_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getOccupationDetails();

            }
        });

        btn_occu_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // user_address_flag comes only from the database row. "0" sends the user to the
                // address screen with user_id; any other value goes to the home screen.
                if(user_address_flag.equals("0")){
                    Intent intent = new Intent(CreatePersonalityDetailsActivity.this, UpdateAddressDetailsActivity.class);
                    intent.putExtra("user_id", user_id);
                    startActivity(intent);
                }
                else{
                    Intent intent = new Intent(CreatePersonalityDetailsActivity.this, UserHome1Activity.class);
                    intent.putExtra("user_id", user_id);
                    startActivity(intent);
                }
            }
        });

        btn_occu_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving the wizard requires a saved occupation, either in this session or
                // recorded earlier in the database.
                if(user_occupation_flag.equals("1")){
                    //redirect to next page or homepage
                    if(user_address_flag.equals("0")){
                        Intent intent = new Intent(CreatePersonalityDetailsActivity.this, UpdateAddressDetailsActivity.class);
                        intent.putExtra("user_id", user_id);
                        startActivity(intent);
                    }
                    else{
                        Intent intent = new Intent(CreatePersonalityDetailsActivity.this, UserHome1Activity.class);
                        intent.putExtra("user_id", user_id);
                        startActivity(intent);
                    }
                }
                else{
                    Toast.makeText(CreatePersonalityDetailsActivity.this, "Please first save the occupation details and then click next button", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Fills the manglik spinner and the income spinner. Position 0 of the income list is the
     * placeholder "--Select--", which onItemSelected turns into an empty income. When the device
     * is online, it also loads the four suggestion lists.
     */
    private void getData(){
        List<String> list = new ArrayList<String>();
        list.add("No");
        list.add("Yes");
        list.add("Slight Mangal");

        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
        dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_manglik.setAdapter(dataAdapter1);

        List<String> list1 = new ArrayList<String>();
        list1.add("--Select--");
        list1.add("Rs 1 lakh-3 lakh");
        list1.add("Rs 3 lakh-5 lakh");
        list1.add("Rs 5 lakh-10 lakh");
        list1.add("Rs 10 lakh & above");

        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list1);
        dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_income.setAdapter(dataAdapter2);

        //checking the internet connection present or not
        isInternetPresent = cd.isConnectingToInternet();
        // The lists are fetched only if a connection exists at creation. Without one, the
        // autocomplete fields show no suggestions and the user can still type values freely.
        if(isInternetPresent) {
            //getting the religion, caste, subcaste and gotra lists
            getreligion();
            getcaste();
            getsubcaste();
            getgotra();
        }
        else{
            Toast.makeText(getApplicationContext(), "Internet connection is not present. Please check your internet connection.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asks NetworkDataHandler.getcity_state_religion for code "6" and reads the reply as a JSON
     * array of strings. The strings become suggestions for autocomplete_religion, and
     * setThreshold(1) makes them appear after one typed character. The call is made directly on
     * the calling thread, from onCreate.
     */
    private void getreligion() {

        String strReligionLists = "";

        String dm_c = "6";

        strReligionLists = NetworkDataHandlerobj.getcity_state_religion(dm_c);

        try {
            // A null reply is replaced by "", and org.json rejects an empty string with a
            // JSONException. The empty catch absorbs that exception, so a null or empty reply
            // leaves the field without an adapter and never reaches the check below.
            jsonarray = new JSONArray(((strReligionLists == null) ? "" : strReligionLists));
            if (!strReligionLists.equals("")) {
                jsonarray = new JSONArray(strReligionLists);
                // A reply of "[]" parses but adds nothing, and no adapter is attached.
                if (jsonarray.length() != 0) {
                    for (int i = 0; i < jsonarray.length(); i++) {
                        String name = jsonarray.getString(i);
                        list_religion.add(name);

                    }
                    dataAdapterReligion = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, list_religion);
                    dataAdapterReligion.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    autocomplete_religion.setThreshold(1);
                    autocomplete_religion.setAdapter(dataAdapterReligion);
                }
            }
        } catch (JSONException e) {

        }
    }

    /**
     * Same flow as getreligion, with code "7", filling list_caste and the caste autocomplete
     * field.
     */
    private void getcaste() {

        String strcasteLists = "";

        String dm_c = "7";

        strcasteLists = NetworkDataHandlerobj.getcity_state_religion(dm_c);

        try {
            jsonarray = new JSONArray(((strcasteLists == null) ? "" : strcasteLists));
            if (!strcasteLists.equals("")) {
                jsonarray = new JSONArray(strcasteLists);
                if (jsonarray.length() != 0) {
                    for (int i = 0; i < jsonarray.length(); i++) {
                        String name = jsonarray.getString(i);
                        list_caste.add(name);

                    }
                    dataAdapterCaste = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, list_caste);
                    dataAdapterCaste.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    autocomplete_caste.setThreshold(1);
                    autocomplete_caste.setAdapter(dataAdapterCaste);
                }
            }
        } catch (JSONException e) {

        }
    }

    /**
     * Same flow as getreligion, with code "8", filling list_subcaste and the subcaste autocomplete
     * field.
     */
    private void getsubcaste() {

        String strsubcasteLists = "";

        String dm_c = "8";

        strsubcasteLists = NetworkDataHandlerobj.getcity_state_religion(dm_c);

        try {
            jsonarray = new JSONArray(((strsubcasteLists == null) ? "" : strsubcasteLists));
            if (!strsubcasteLists.equals("")) {
                jsonarray = new JSONArray(strsubcasteLists);
                if (jsonarray.length() != 0) {
                    for (int i = 0; i < jsonarray.length(); i++) {
                        String name = jsonarray.getString(i);
                        list_subcaste.add(name);

                    }
                    dataAdapterSubCaste = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, list_subcaste);
                    dataAdapterSubCaste.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    autocomplete_subcaste.setThreshold(1);
                    autocomplete_subcaste.setAdapter(dataAdapterSubCaste);
                }
            }
        } catch (JSONException e) {

        }
    }

    /**
     * Same flow as getreligion, with code "9", filling list_gotra and the gotra autocomplete
     * field.
     */
    private void getgotra() {

        String strgotraLists = "";

        String dm_c = "9";

        strgotraLists = NetworkDataHandlerobj.getcity_state_religion(dm_c);

        try {
            jsonarray = new JSONArray(((strgotraLists == null) ? "" : strgotraLists));
            if (!strgotraLists.equals("")) {
                jsonarray = new JSONArray(strgotraLists);
                if (jsonarray.length() != 0) {
                    for (int i = 0; i < jsonarray.length(); i++) {
                        String name = jsonarray.getString(i);
                        list_gotra.add(name);

                    }
                    dataAdaptergotra = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, list_gotra);
                    dataAdaptergotra.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    autocomplete_gotra.setThreshold(1);
                    autocomplete_gotra.setAdapter(dataAdaptergotra);
                }
            }
        } catch (JSONException e) {

        }
    }

    /**
     * Religion and caste are required; subcaste and gotra may be sent empty. bg_manglik is not
     * read here: it already holds the current spinner selection from onItemSelected.
     */
    private void getReligiousDetails() {

        bg_religion = autocomplete_religion.getText().toString().trim();
        bg_caste = autocomplete_caste.getText().toString().trim();
        bg_subcaste = autocomplete_subcaste.getText().toString().trim();
        bg_gotra = autocomplete_gotra.getText().toString().trim();

        if(bg_religion.equals("") || bg_caste.equals("")){
            Toast.makeText(CreatePersonalityDetailsActivity.this, "Please enter all the required fields", Toast.LENGTH_LONG).show();
        }
        else{
            //checking for the internet connection is present or not
            isInternetPresent = cd.isConnectingToInternet();
            if (isInternetPresent) {
                //inserting religious details to website
                btn_religion_save.setEnabled(false);
                prDialog = new ProgressDialog(this);
                prDialog.setMessage("Please wait...");
                prDialog.show();
                // The user may dismiss the progress dialog, but the AsyncTask keeps running and
                // still reaches onPostExecute.
                prDialog.setCancelable(true);
                prDialog.setCanceledOnTouchOutside(true);
                prDialog.setMax(10);

                new insert_religious_details().execute(10);
            }
            else{
                Toast.makeText(getApplicationContext(), "Internet connection is not present. Please check your internet connection.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Called through the legacy showDialog mechanism. The Activity creates each dialog once per id
     * and reuses it on later calls, so the starting date is whatever year, month and day held at
     * the first opening. The maximum date is the current time, which keeps future years out of the
     * picker.
     */
    @Override
    protected Dialog onCreateDialog(int id){
        switch (id){
            case DATE_PICKER_ID:
                DatePickerDialog date = new DatePickerDialog(this, pickerListener,year,month,day);
                date.getDatePicker().setMaxDate(System.currentTimeMillis());
                return date;
            case DATE_PICKER_ID1:
                DatePickerDialog date1 = new DatePickerDialog(this, pickerListener1,year,month,day);
                date1.getDatePicker().setMaxDate(System.currentTimeMillis());
                return date1;
            case DATE_PICKER_ID2:
                DatePickerDialog date2 = new DatePickerDialog(this, pickerListener2,year,month,day);
                date2.getDatePicker().setMaxDate(System.currentTimeMillis());
                return date2;
            case DATE_PICKER_ID3:
                DatePickerDialog date3 = new DatePickerDialog(this, pickerListener3,year,month,day);
                date3.getDatePicker().setMaxDate(System.currentTimeMillis());
                return date3;

            case DATE_PICKER_ID4:
                DatePickerDialog date4 = new DatePickerDialog(this, pickerListener4,year,month,day);
                date4.getDatePicker().setMaxDate(System.currentTimeMillis());
                return date4;

            case DATE_PICKER_ID5:
                DatePickerDialog date5 = new DatePickerDialog(this, pickerListener5,year,month,day);
                date5.getDatePicker().setMaxDate(System.currentTimeMillis());
                return date5;
        }
        return null;
    }
    /**
     * DatePicker months start at 0, hence the +1. For example, picking March arrives as
     * selectedMonth 2 and is stored as 3. Only the year is written, into the undergraduate year
     * field.
     */
    private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener(){
        @Override
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {

            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;
            month = month + 1;

            String fmonth = ""+month;
            String fday = ""+day;

            edttxt_ug_year.setText(year + "");
        }
    };

    /**
     * Same handling as pickerListener, writing the picked year into the graduate year field.
     */
    private DatePickerDialog.OnDateSetListener pickerListener1 = new DatePickerDialog.OnDateSetListener(){
        @Override
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {

            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;
            month = month + 1;

            String fmonth = ""+month;
            String fday = ""+day;

            edttxt_g_year.setText(year + "");
        }
    };

    /**
     * Same handling as pickerListener, writing the picked year into the postgraduate year field.
     */
    private DatePickerDialog.OnDateSetListener pickerListener2 = new DatePickerDialog.OnDateSetListener(){
        @Override
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {

            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;
            month = month + 1;

            String fmonth = ""+month;
            String fday = ""+day;

            edttxt_pg_year.setText(year + "");
        }
    };

    /**
     * Same handling as pickerListener, writing the picked year into the other-education year
     * field.
     */
    private DatePickerDialog.OnDateSetListener pickerListener3 = new DatePickerDialog.OnDateSetListener(){
        @Override
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {

            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;
            month = month + 1;

            String fmonth = ""+month;
            String fday = ""+day;

            edttxt_o_year.setText(year + "");
        }
    };

    /**
     * Same handling as pickerListener, writing the picked year into the private-sector from-year
     * field.
     */
    private DatePickerDialog.OnDateSetListener pickerListener4 = new DatePickerDialog.OnDateSetListener(){
        @Override
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {

            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;
            month = month + 1;

            String fmonth = ""+month;
            String fday = ""+day;

            edttxt_pfromyear.setText(year + "");
        }
    };

    /**
     * Same handling as pickerListener, writing the picked year into the government-sector
     * from-year field.
     */
    private DatePickerDialog.OnDateSetListener pickerListener5 = new DatePickerDialog.OnDateSetListener(){
        @Override
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {

            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;
            month = month + 1;

            String fmonth = ""+month;
            String fday = ""+day;

            edttxt_gfromyear.setText(year + "");
        }
    };

    /**
     * Reads all sixteen education fields and sets the four fixed type labels that are sent in
     * front of each group. The only rule is that at least one subject is filled. Institutes,
     * cities and years may be empty and are sent as "", and a group with no subject is still sent.
     */
    private void getEducationDetails() {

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

        if(bg_ug_subject.equals("") && bg_g_subject.equals("") && bg_pg_subject.equals("") && bg_other_subject.equals("")){
            Toast.makeText(CreatePersonalityDetailsActivity.this, "Please enter atleast one subject field", Toast.LENGTH_LONG).show();
        }
        else{
            //checking the internet connection present or not
            isInternetPresent = cd.isConnectingToInternet();
            if (isInternetPresent) {
                //inserting education details to website
                btn_edu_save.setEnabled(false);
                prDialog = new ProgressDialog(this);
                prDialog.setMessage("Please wait...");
                prDialog.show();
                prDialog.setCancelable(true);
                prDialog.setCanceledOnTouchOutside(true);
                prDialog.setMax(10);

                new insert_education_details().execute(10);
            }
            else{
                Toast.makeText(getApplicationContext(), "Internet connection is not present. Please check your internet connection.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Validates and sends the occupation data according to bg_occupation_type. Government and
     * private service both use insert_occu_details but read different panels. Self-employed and
     * unemployed both use insert_selfocc_details.
     */
    private void getOccupationDetails() {

        // Self-employed requires both the occupation and the details text.
        if(bg_occupation_type.equals("Self")){
            bg_occupation = edttxt_soccupation.getText().toString().trim();
            bg_details = edttxt_sdetails.getText().toString().trim();

            if(bg_occupation.equals("") || bg_details.equals("")){
                Toast.makeText(CreatePersonalityDetailsActivity.this, "Please enter all the fields", Toast.LENGTH_LONG).show();
            }
            else{
                //checking the internet connection present or not
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    //inserting occupation details to website
                    btn_occu_save.setEnabled(false);
                    prDialog = new ProgressDialog(this);
                    prDialog.setMessage("Please wait...");
                    prDialog.show();
                    prDialog.setCancelable(true);
                    prDialog.setCanceledOnTouchOutside(true);
                    prDialog.setMax(10);

                    new insert_selfocc_details().execute(10);
                }
                else{
                    Toast.makeText(getApplicationContext(), "Internet connection is not present. Please check your internet connection.", Toast.LENGTH_LONG).show();
                }
            }
        }
        else if(bg_occupation_type == "Govt. Service"){
            bg_desig = edttxt_gdesignation.getText().toString().trim();
            bg_company = edttxt_gcompany.getText().toString().trim();
            bg_from_year = edttxt_gfromyear.getText().toString().trim();
            bg_to_year = edttxt_gtoyear.getText().toString().trim();

            if(bg_desig.equals("") || bg_company.equals("") || bg_from_year.equals("") || bg_to_year.equals("")){
                Toast.makeText(CreatePersonalityDetailsActivity.this, "Please enter all the fields", Toast.LENGTH_LONG).show();
            }
            else{
                //checking the internet connection present or not
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    //inserting occupation details to website
                    btn_occu_save.setEnabled(false);
                    prDialog = new ProgressDialog(this);
                    prDialog.setMessage("Please wait...");
                    prDialog.show();
                    prDialog.setCancelable(true);
                    prDialog.setCanceledOnTouchOutside(true);
                    prDialog.setMax(10);

                    new insert_occu_details().execute(10);
                }
                else{
                    Toast.makeText(getApplicationContext(), "Internet connection is not present. Please check your internet connection.", Toast.LENGTH_LONG).show();
                }
            }
        }
        else if(bg_occupation_type == "Private Service"){
            bg_desig = edttxt_pdesignation.getText().toString().trim();
            bg_company = edttxt_pcompany.getText().toString().trim();
            bg_from_year = edttxt_pfromyear.getText().toString().trim();
            bg_to_year = edttxt_ptoyear.getText().toString().trim();

            if(bg_desig.equals("") || bg_company.equals("") || bg_from_year.equals("") || bg_to_year.equals("")){
                Toast.makeText(CreatePersonalityDetailsActivity.this, "Please enter all the fields", Toast.LENGTH_LONG).show();
            }
            else{
                //checking the internet connection present or not
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    //inserting occupation details to website
                    btn_occu_save.setEnabled(false);
                    prDialog = new ProgressDialog(this);
                    prDialog.setMessage("Please wait...");
                    prDialog.show();
                    prDialog.setCancelable(true);
                    prDialog.setCanceledOnTouchOutside(true);
                    prDialog.setMax(10);

                    new insert_occu_details().execute(10);
                }
                else{
                    Toast.makeText(getApplicationContext(), "Internet connection is not present. Please check your internet connection.", Toast.LENGTH_LONG).show();
                }
            }
        }
        else if(bg_occupation_type.equals("Unemployed")){
            bg_occupation = "";
            bg_details = "";
            //checking the internet connection present or not
            isInternetPresent = cd.isConnectingToInternet();
            if (isInternetPresent) {
                //inserting occupation details to website
                btn_occu_save.setEnabled(false);
                prDialog = new ProgressDialog(this);
                prDialog.setMessage("Please wait...");
                prDialog.show();
                prDialog.setCancelable(true);
                prDialog.setCanceledOnTouchOutside(true);
                prDialog.setMax(10);

                new insert_selfocc_details().execute(10);
            }
            else{
                Toast.makeText(getApplicationContext(), "Internet connection is not present. Please check your internet connection.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Sends code "17" with the sector label, designation, company, the from and to years, and
     * income. onPostExecute runs on the UI thread and treats only a trimmed "success" as a saved
     * record.
     */
    private class insert_occu_details extends AsyncTask<Integer, Integer, String>{

        String result;
        @Override
        protected String doInBackground(Integer... params) {
            result = NetworkDataHandlerobj.insert_occu_details("17", user_id, bg_occupation_type, bg_desig, bg_company, bg_from_year, bg_to_year, bg_annual_income);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // The progress dialog is closed before either outcome is shown.
            prDialog.hide();
            prDialog.dismiss();
            if(result.trim().equals("success")){
                // On success, the in-memory flag and the database row are both updated, so the
                // Next gate opens now and also in a later session. Save stays disabled, so the
                // same details cannot be sent twice.
                user_occupation_flag = "1";
                //update into local database
                dbAdapter.open();
                dbAdapter.updateOccupationDetails(user_id, user_occupation_flag);
                dbAdapter.close();

                btn_occu_next.setVisibility(View.VISIBLE);
                showMsgBox("Your occupation details is inserted successfully");
            }
            else{
                btn_occu_save.setEnabled(true);
                Toast.makeText(getApplicationContext(), "Please try after some time", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Sends code "16" with the sector label, occupation, details and income. The result handling
     * matches insert_occu_details.
     */
    private class insert_selfocc_details extends AsyncTask<Integer, Integer, String>{

        String result;
        @Override
        protected String doInBackground(Integer... params) {
            result = NetworkDataHandlerobj.insert_selfocc_details("16", user_id, bg_occupation_type, bg_occupation, bg_details, bg_annual_income);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            prDialog.hide();
            prDialog.dismiss();
            if(result.trim().equals("success")){
                user_occupation_flag = "1";
                //update into local database
                dbAdapter.open();
                dbAdapter.updateOccupationDetails(user_id, user_occupation_flag);
                dbAdapter.close();

                btn_occu_next.setVisibility(View.VISIBLE);
                showMsgBox("Your occupation details is inserted successfully");
            }
            else{
                btn_occu_save.setEnabled(true);
                Toast.makeText(getApplicationContext(), "Please try after some time", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Sends code "5" with four groups in the order undergraduate, graduate, postgraduate, other.
     * Each group is its type label followed by subject, institute, city and year.
     */
    private class insert_education_details extends AsyncTask<Integer, Integer, String>{

        String result;
        @Override
        protected String doInBackground(Integer... params) {
            result = NetworkDataHandlerobj.insert_education_details("5", user_id, bg_edu_type1, bg_ug_subject, bg_ug_institute, bg_ug_city, bg_ug_year, bg_edu_type2, bg_g_subject, bg_g_institute, bg_g_city, bg_g_year, bg_edu_type3, bg_pg_subject, bg_pg_institute, bg_pg_city, bg_pg_year, bg_edu_type4, bg_other_subject, bg_other_institute, bg_other_city ,bg_other_year);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            prDialog.hide();
            prDialog.dismiss();
            if(result.trim().equals("success")){
                // Marks education as saved in memory and in the database, and shows the Next
                // button. Save stays disabled after success.
                user_education_flag = "1";
                //update into local database
                dbAdapter.open();
                dbAdapter.updateEducationDetails(user_id, user_education_flag);
                dbAdapter.close();

                btn_edu_next.setVisibility(View.VISIBLE);
                showMsgBox("Your education details is inserted successfully");
            }
            else{
                btn_edu_save.setEnabled(true);
                Toast.makeText(getApplicationContext(), "Please try after some time", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Sends code "10" with the values in the order religion, caste, subcaste, manglik, gotra.
     * Manglik comes before gotra here, unlike the field order on the form.
     */
    private class insert_religious_details extends AsyncTask<Integer, Integer, String>{

        String result;
        @Override
        protected String doInBackground(Integer... params) {
            result = NetworkDataHandlerobj.insert_religious_details("10", user_id, bg_religion, bg_caste, bg_subcaste, bg_manglik, bg_gotra);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            prDialog.hide();
            prDialog.dismiss();
            if(result.trim().equals("success")){
                // Opens the religion Next gate now and for later sessions. Save stays disabled
                // after success.
                user_religious_flag = "1";
                //update into local database
                dbAdapter.open();
                dbAdapter.updateReligiousDetails(user_id, user_religious_flag);
                dbAdapter.close();

                btn_religion_next.setVisibility(View.VISIBLE);
                showMsgBox("Your religious details is inserted successfully");
            }
            else{
                btn_religion_save.setEnabled(true);
                Toast.makeText(getApplicationContext(), "Please try after some time", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Shows a titled dialog whose only button closes it. It does not navigate, so the user presses
     * Next to continue.
     */
    private void showMsgBox(String msg) {
        android.support.v7.app.AlertDialog.Builder alert_box = new android.support.v7.app.AlertDialog.Builder(this);
        alert_box.setTitle("Tailik Vivah");
        alert_box.setMessage(msg);
        alert_box.setNegativeButton("OK",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                        return;
                    }
                });
        alert_box.show();
    }

    /**
     * shouldShowRequestPermissionRationale returns false before the first request, once the
     * permission is granted, and after the user picks "don't ask again". The request is sent in
     * each of those cases. It is skipped after a plain denial, when the method returns true.
     */
    private void EnableRuntimePermission(){

        if (!ActivityCompat.shouldShowRequestPermissionRationale(CreatePersonalityDetailsActivity.this,
                Manifest.permission.CAMERA))
        {
            ActivityCompat.requestPermissions(CreatePersonalityDetailsActivity.this,new String[]{Manifest.permission.CAMERA}, RequestPermissionCode);

        }
    }

    /**
     * Offers Camera, Gallery or Cancel for the slot already stored in btn_value.
     */
    private void selectImage() {
        final CharSequence[] items = {"Camera", "Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(CreatePersonalityDetailsActivity.this);
        builder.setTitle("Attach profile picture");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The camera or gallery opens here only when Utility.checkPermission returns true.
                // Otherwise the choice is recorded in userChoosenTask, and onRequestPermissionsResult
                // opens it once the storage grant comes back.
                boolean result = Utility.checkPermission(CreatePersonalityDetailsActivity.this);
                if (items[item].equals("Camera")) {
                    userChoosenTask = "Camera";
                    if (result)
                        captureImage();
                }
                else if (items[item].equals("Gallery")) {
                    userChoosenTask = "Gallery";
                    if (result)
                        selectGalImage();
                }
                else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Capturing Camera Image will lauch camera app requrest image capture
     */
    private void captureImage() {
        // Asks the camera to write the full-size photo into a file from CameraUtils, so the photo
        // does not come back as an intent thumbnail.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        try {
            File mediaFile = CameraUtils.getOutputMediaFile(CameraUtils.MEDIA_TYPE_IMAGE);
            // The path is kept so onActivityResult can pass it to refreshGallery after the photo
            // is taken.
            if (mediaFile != null)
                imageStoragePath = mediaFile.getAbsolutePath();
            // start the image capture Intent
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fileUri = CameraUtils.getOutputMediaFileUri(activeClass,mediaFile);
            } else {
                fileUri = Uri.fromFile(mediaFile);
            }

            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Selecting Image from Gallery will lauch gallery app to select image
     */
    private void selectGalImage(){
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent,"Select Picture"), GALLERY_IMAGE_REQUEST_CODE);
    }
    /**
     * Receiving activity result method will be called after closing the camera
     * */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Handles three stages in order: the camera or gallery return starts the crop screen, and
        // the crop return fills a slot. Cancelled or failed picks only show a toast, and the slot
        // keeps its previous image and path.
        System.out.println("+++++ imageStoragePath : "+imageStoragePath);
        if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // successfully captured the image
                // Refreshing the gallery
                CameraUtils.refreshGallery(activeClass, imageStoragePath);
                // The camera's result intent is not read. The photo is already in the file behind
                // fileUri, so that URI goes straight to the crop screen.
                startCropImageActivity(fileUri);   // launching cropping activity
            } else if (resultCode == RESULT_CANCELED) {
                // user cancelled Image capture
                Toast.makeText(activeClass, "User cancelled image capture", Toast.LENGTH_SHORT).show();
            } else {
                // failed to capture image
                Toast.makeText(activeClass, "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == GALLERY_IMAGE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                startCropImageActivity(data.getData()); // launching cropping activity
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(activeClass, "User cancelled image select", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activeClass, "Sorry! Failed to select image", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // A crop return whose resultCode is not RESULT_OK changes nothing.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {

                // successfully cropped the image
                try {
                    // Decodes the cropped image from the URI the crop library returns.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), result.getUri());

                    // A new file separate from the camera's output is created for the cropped
                    // copy. Its path is the one uploaded later.
                    File mediaFile = CameraUtils.getOutputMediaFile(CameraUtils.MEDIA_TYPE_IMAGE);
                    if (mediaFile != null) {
                        // Chooses the slot from btn_value. If btn_value is outside 1 to 3, for
                        // example 0 before any attach, no image is shown and no path is recorded.
                        if (btn_value == 1) {
                            img_pro1.setImageBitmap(bitmap);
                            imageStoragePath1 = mediaFile.getAbsolutePath();
                        } else if (btn_value == 2) {
                            img_pro2.setImageBitmap(bitmap);
                            imageStoragePath2 = mediaFile.getAbsolutePath();
                        } else if (btn_value == 3) {
                            img_pro3.setImageBitmap(bitmap);
                            imageStoragePath3 = mediaFile.getAbsolutePath();
                        }
                    }

                    FileOutputStream out = new FileOutputStream(mediaFile);
                    // The cropped bitmap is written as JPEG at quality 90. Any exception in this
                    // block is printed and the slot is left as it stands at that point.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.close();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Starting the cropping activity
     * @param imageUri image uri
     */
    private void startCropImageActivity(Uri imageUri) {
        CropImage.activity(imageUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setMultiTouchEnabled(true)
                .start(this);
    }

    /**
     * The three branches are the same except for the slot's path and buttons. Each one checks the
     * path, the connection, and then builds the multipart request for its slot.
     */
    private void getImageDetails(int btn_id) {

        if(btn_id == 1){
            if(imageStoragePath1.equals("")){
                Toast.makeText(CreatePersonalityDetailsActivity.this, "Please attach image and then click Save button", Toast.LENGTH_LONG).show();
            }
            else{
                //checking the internet connection present or not
                isInternetPresent = cd.isConnectingToInternet();
                if(isInternetPresent) {
                    //uploading the selected image

                    prDialog = new ProgressDialog(this);
                    prDialog.setMessage("Please wait...");
                    prDialog.show();
                    prDialog.setCancelable(false);
                    prDialog.setCanceledOnTouchOutside(true);
                    prDialog.setMax(10);

                    // Save and Attach for the slot stay disabled until the reply.
                    // insert_user_image enables them again on error or failure, while after
                    // success they stay disabled, which keeps an uploaded slot fixed.
                    btn_save1.setEnabled(false);
                    btn_attach1.setEnabled(false);

                    image_id = image_id + 1;

                    File file = new File(imageStoragePath1);

                    // The file goes under the form name "file" with its own name. The description
                    // part repeats the file name as text/plain.
                    RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
                    MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
                    RequestBody description = RequestBody.create(MediaType.parse("text/plain"), file.getName());
                    RequestBody userIdPart = createPartFromString(user_id);
                    RequestBody codePart = createPartFromString("300");
                    RequestBody imageIdPart = createPartFromString(String.valueOf(image_id));

                    // btn_id tells the callback which slot's buttons to enable again. The path is
                    // stored in the database on success.
                    insert_user_image(codePart, userIdPart, body, description, btn_id, imageStoragePath1, imageIdPart);
                }
                else{
                    Toast.makeText(getApplicationContext(), "Internet connection is not present. Please check your internet connection.", Toast.LENGTH_LONG).show();
                }
            }
        }
        else if(btn_id == 2){
            if(imageStoragePath2.equals("")){
                Toast.makeText(CreatePersonalityDetailsActivity.this, "Please attach image and then click Save button", Toast.LENGTH_LONG).show();
            }
            else{
                //checking the internet connection present or not
                isInternetPresent = cd.isConnectingToInternet();
                if(isInternetPresent) {
                    //uploading the selected image

                    prDialog = new ProgressDialog(this);
                    prDialog.setMessage("Please wait...");
                    prDialog.show();
                    prDialog.setCancelable(false);
                    prDialog.setCanceledOnTouchOutside(true);
                    prDialog.setMax(10);

                    btn_save2.setEnabled(false);
                    btn_attach2.setEnabled(false);

                    image_id = image_id + 1;

                    File file = new File(imageStoragePath2);

                    RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
                    MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
                    RequestBody description = RequestBody.create(MediaType.parse("text/plain"), file.getName());
                    RequestBody userIdPart = createPartFromString(user_id);
                    RequestBody codePart = createPartFromString("300");
                    RequestBody imageIdPart = createPartFromString(String.valueOf(image_id));

                    insert_user_image(codePart, userIdPart, body, description, btn_id, imageStoragePath2, imageIdPart);
                }
                else{
                    Toast.makeText(getApplicationContext(), "Internet connection is not present. Please check your internet connection.", Toast.LENGTH_LONG).show();
                }
            }
        }
        else if(btn_id == 3){
            if(imageStoragePath3.equals("")){
                Toast.makeText(CreatePersonalityDetailsActivity.this, "Please attach image and then click Save button", Toast.LENGTH_LONG).show();
            }
            else{
                //checking the internet connection present or not
                isInternetPresent = cd.isConnectingToInternet();
                if(isInternetPresent) {
                    //uploading the selected image

                    prDialog = new ProgressDialog(this);
                    prDialog.setMessage("Please wait...");
                    prDialog.show();
                    prDialog.setCancelable(false);
                    prDialog.setCanceledOnTouchOutside(true);
                    prDialog.setMax(10);

                    btn_save3.setEnabled(false);
                    btn_attach3.setEnabled(false);

                    image_id = image_id + 1;

                    File file = new File(imageStoragePath3);

                    RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
                    MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
                    RequestBody description = RequestBody.create(MediaType.parse("text/plain"), file.getName());
                    RequestBody userIdPart = createPartFromString(user_id);
                    RequestBody codePart = createPartFromString("300");
                    RequestBody imageIdPart = createPartFromString(String.valueOf(image_id));

                    insert_user_image(codePart, userIdPart, body, description, btn_id, imageStoragePath3, imageIdPart);
                }
                else{
                    Toast.makeText(getApplicationContext(), "Internet connection is not present. Please check your internet connection.", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Callers pass the "300" code first and user_id second, then the file part, the file name and
     * the image counter, in the order user_image_upload takes them.
     */
    private void insert_user_image(RequestBody codePart, RequestBody userIdPart, MultipartBody.Part body, RequestBody description, final int btn_value, final String fpath, RequestBody imageIdPart) {

        // enqueue runs the upload asynchronously. On Android, Retrofit delivers onResponse and
        // onFailure on the main thread, so the callbacks may touch views and dialogs directly.
        ApiService service = Api.getClient().create(ApiService.class);
        Call<InsertTempResponseModal> call = service.user_image_upload(codePart, userIdPart, body, description, imageIdPart);
        call.enqueue(new Callback<InsertTempResponseModal>() {

            @Override
            public void onResponse(Call<InsertTempResponseModal> call, Response<InsertTempResponseModal> response) {

                // The progress dialog closes on any HTTP reply, before the message is checked.
                prDialog.dismiss();
                String msg_success = "success";
                String msg_error = "error";

                // response.body() is null for a non-2xx status. The getMessage call then throws
                // inside the try, and the catch enables the slot's buttons again and shows the
                // retry message.
                InsertTempResponseModal reply = response.body();
                System.out.println("+++ response.body() : "+String.valueOf(response.body()));
                try {

                    String msg = reply.getMessage();

                    if(msg.equals(msg_success)){
                        // A success opens the image Next gate and records both the flag and the
                        // uploaded file's path in the local database.
                        user_images_flag = "1";

                        //update into local database
                        dbAdapter.open();
                        dbAdapter.updateImageDetails(user_id, user_images_flag);
                        dbAdapter.insertImagePath(user_id, fpath);
                        dbAdapter.close();

                        showMsgBox("Your profile picture is successfully saved");
                    }
                    else if(msg.equals(msg_error)){
                        // btn_value here is the final parameter captured by the callback, not the
                        // field. A later attach tap on another slot therefore cannot change which
                        // buttons are enabled again.
                        if (btn_value == 1) {
                            btn_save1.setEnabled(true);
                            btn_attach1.setEnabled(true);
                        } else if (btn_value == 2) {
                            btn_save2.setEnabled(true);
                            btn_attach2.setEnabled(true);
                        } else if (btn_value == 3) {
                            btn_save3.setEnabled(true);
                            btn_attach3.setEnabled(true);
                        }
                        // A message other than "success" or "error" matches neither branch: the
                        // buttons stay disabled and no dialog appears.
                        showMsgBox("Please try after some time");
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                    if(btn_value == 1) {
                        btn_save1.setEnabled(true);
                        btn_attach1.setEnabled(true);
                    }
                    else if(btn_value == 2) {
                        btn_save2.setEnabled(true);
                        btn_attach2.setEnabled(true);
                    }
                    else if(btn_value == 3) {
                        btn_save3.setEnabled(true);
                        btn_attach3.setEnabled(true);
                    }

                    showMsgBox("Please try after some time");
                }
            }

            @Override
            public void onFailure(Call<InsertTempResponseModal> call, Throwable t) {
                // Network or conversion failures enable the slot's buttons again so the user can
                // retry the same file.
                prDialog.dismiss();
                if(btn_value == 1) {
                    btn_save1.setEnabled(true);
                    btn_attach1.setEnabled(true);
                }
                else if(btn_value == 2) {
                    btn_save2.setEnabled(true);
                    btn_attach2.setEnabled(true);
                }
                else if(btn_value == 3) {
                    btn_save3.setEnabled(true);
                    btn_attach3.setEnabled(true);
                }
                System.out.println("++++++++++++++++t.getMessage() : "+t.getMessage());
                showMsgBox("Please try after some time");
            }
        });
    }

    /**
     * Wraps a plain string as a multipart form part, typed with MultipartBody.FORM.
     */
    @NonNull
    private RequestBody createPartFromString(String descriptionString) {
        return RequestBody.create(
                MultipartBody.FORM, descriptionString);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // The result of the camera request is read but nothing else follows from it. Picking
            // still relies on Utility.checkPermission each time.
            case RequestPermissionCode:
                if (grantResults.length > 0)  {
                    boolean CameraPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;


                }
                break;
            case Utility.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE:
                // When storage access is granted, the action recorded in selectImage resumes,
                // using the btn_value that was set before the dialog opened.
                if(grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if("Camera".equals(userChoosenTask)) {
                        captureImage();
                    }
                    else if("Gallery".equals(userChoosenTask)) {
                        selectGalImage();
                    }
                }
                break;
        }
    }

    /**
     * Loads the row for user_id into the flag fields. Every row the cursor returns is passed to
     * displayRecord in turn, so when there are several rows the last one wins.
     */
    public void getuserID(){
        //values from database
        dbAdapter.open();
        Cursor c = dbAdapter.getDetails(user_id);

        if (c != null && c.moveToFirst()) {
            do {
                displayRecord(c);
            } while (c.moveToNext());
        }
        c.close();
        dbAdapter.close();
    }
    //method for setting data from local database
    private void displayRecord(Cursor c)
    {
        // Columns are read by fixed position, so these indices must follow the column order of the
        // table that DBAdapter.getDetails queries. Inserting a column before them in that table
        // would shift every flag read here.
        user_id = c.getString(3);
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

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Both spinners share this listener, so it dispatches on the parent view's id.
        switch (parent.getId()){
            case R.id.spinner_income:
                bg_annual_income = parent.getItemAtPosition(position).toString();
                // The income placeholder becomes an empty string, so choosing "--Select--" sends
                // no income.
                if(bg_annual_income.equals("--Select--")){
                    bg_annual_income = "";
                }
                break;
            case R.id.spinner_manglik:
                bg_manglik = parent.getItemAtPosition(position).toString();
                break;
            default:break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Replaces the default back action: HomeActivity is started on top and this activity is not
     * finished. The toolbar home arrow leads here as well.
     */
    @Override
    public void onBackPressed() {
        Intent finishintent = new Intent(this, HomeActivity.class);
        startActivity(finishintent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow is routed to onBackPressed. The superclass call still runs afterwards,
        // and its return value is what this method returns.
        switch(item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
