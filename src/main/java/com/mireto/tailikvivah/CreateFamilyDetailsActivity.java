/*
 * Collects the profile owner's family (a father, a mother, and up to five brothers and five
 * sisters) through two reusable dialogs, and sends each relative to the server as soon as it is
 * saved. Each button click clears the shared form strings, rebuilds a dialog and wires its Save to
 * a validator. The validator starts an AsyncTask, and its onPostExecute advances the relation
 * serial, shows the saved name on the page, marks the family step done in the local database and
 * shows a message. Form values, widget references and counters are fields shared by every dialog,
 * so a save always reads whatever the most recently opened dialog assigned. Next proceeds only
 * when the family flag is set and both parents were saved on this screen. It then picks the
 * following screen from profile flags read from the local database at startup.
 */
package com.mireto.tailikvivah;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the item-selected listener for every title spinner it builds, so one onItemSelected
 * serves the parent and sibling dialogs alike.
 */
public class CreateFamilyDetailsActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * The dialog buttons (btn_save, btn_cancel, btn_add) are reassigned on every dialog open and
     * always point at the most recently inflated layout; the task callbacks enable and disable
     * whichever instance that is.
     */
    Button btn_father,btn_mother,btn_brother,btn_sister,btn_cancel,btn_save,btn_family_next,btn_add;

    Typeface fontAwesomeFont;
    /**
     * Page labels that show saved parents and grandparents; they are filled only after the server
     * accepts a parent.
     */
    TextView txt_gfname,txt_gmname,txtfname,txt_mname,txt_mfname,txt_mmname;
    /**
     * One label per brother slot; the nth successful brother save fills slot n.
     */
    TextView txt_bsname1,txt_bsname2,txt_bsname3,txt_bsname4,txt_bsname5;
    TextView txt_ssname1,txt_ssname2,txt_ssname3,txt_ssname4,txt_ssname5;
    TextView txt_header;
    RadioGroup rg_elder_younger,rg_marital_status;
    /**
     * Dialog inputs are looked up again after every setContentView, because each call inflates
     * fresh views and the old references would point at discarded ones.
     */
    EditText edttxt_age,edttxt_fname,edttxt_lname,edttxt_gfname,edttxt_gmname,edttxt_birthcity,edttxt_occu,edttxt_spouse;
    /**
     * Parent age row; onItemSelected hides it for the "Late" titles. It stays null until a parent
     * dialog has been opened.
     */
    LinearLayout ll_parage;
    /**
     * Values of the relative being entered, shared by the click handlers, the validators and the
     * background tasks. Each dialog open resets them to empty, so an unchanged empty string means
     * "not entered".
     */
    String bg_title,ffirst_name,flast_name,foccu,spouse_name,fage,fbirthcity,eld_young = "",bg_bmarital = "";
    String relation_type,fgfname,fgmname;
    DBAdapter dbAdapter;
    /**
     * Both dialogs live for the whole activity and are reused; their content is replaced on each
     * open.
     */
    Dialog dialog_parent;
    Dialog dialog_sibling;
    Spinner spinner_title;
    /**
     * Profile completion flags read as strings from the local database; "0" means that step is not
     * done.
     */
    String user_id,user_basic_details_flag,user_images_flag,user_religious_flag,user_education_flag,user_occupation_flag,user_hobbies_flag,user_partner_preference_flag,user_address_flag,user_family_flag;
    /**
     * Parsed server reply, written by both tasks; only its use inside onPostExecute affects the
     * page.
     */
    JSONArray jsonarray;
    Common commonobj;
    NetworkDataHandler NetworkDataHandlerobj;
    /**
     * bg_relation_sn is the serial sent with the next relative and starts at 1. badd_flag and
     * sadd_flag count saved brothers and sisters from 0 to 5. father_flag and mother_flag become 1
     * once that parent is saved here.
     */
    int bg_relation_sn =1,badd_flag = 0,sadd_flag = 0,father_flag=0,mother_flag = 0;
    ConnectionDetector cd;
    /**
     * Set from the connection check just before each request is started.
     */
    Boolean isInternetPresent = false;
    ProgressDialog prDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The dialogs are built and their title bars removed here because requestWindowFeature
        // must run before a dialog's setContentView, and that call only happens later, in the
        // click handlers.
        dialog_parent = new Dialog(this);
        dialog_sibling = new Dialog(this);
        dialog_parent.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_sibling.requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_family_details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        fontAwesomeFont = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");

        cd = new ConnectionDetector(getApplicationContext());
        commonobj = new Common(this);
        NetworkDataHandlerobj = new NetworkDataHandler(this);
        dbAdapter = new DBAdapter(this);

        // Starting id from the caller; getuserID below replaces it with the stored value when a
        // local row is found.
        user_id = getIntent().getStringExtra("user_id");

        // Defaults that stay in effect when the local lookup finds no row, so the family and
        // images checks in Next compare against "0" instead of null.
        user_family_flag = "0";
        user_images_flag = "0";
        // Must run after dbAdapter is created and user_id is read, both just above.
        getuserID();

        btn_father = (Button) findViewById(R.id.btn_father);
        btn_mother = (Button) findViewById(R.id.btn_mother);
        btn_brother = (Button) findViewById(R.id.btn_brother);
        btn_sister = (Button) findViewById(R.id.btn_sister);

        btn_family_next = (Button) findViewById(R.id.btn_family_next);

        txt_gfname = (TextView)findViewById(R.id.txt_gfname);
        txt_gmname = (TextView)findViewById(R.id.txt_gmname);
        txtfname = (TextView)findViewById(R.id.txtfname);

        txt_mname = (TextView)findViewById(R.id.txt_mname);
        txt_mfname = (TextView)findViewById(R.id.txt_mfname);
        txt_mmname = (TextView)findViewById(R.id.txt_mmname);

        txt_bsname1 = (TextView)findViewById(R.id.txt_bsname1);
        txt_bsname2 = (TextView)findViewById(R.id.txt_bsname2);
        txt_bsname3 = (TextView)findViewById(R.id.txt_bsname3);
        txt_bsname4 = (TextView)findViewById(R.id.txt_bsname4);
        txt_bsname5 = (TextView)findViewById(R.id.txt_bsname5);

        txt_ssname1 = (TextView)findViewById(R.id.txt_ssname1);
        txt_ssname2 = (TextView)findViewById(R.id.txt_ssname2);
        txt_ssname3 = (TextView)findViewById(R.id.txt_ssname3);
        txt_ssname4 = (TextView)findViewById(R.id.txt_ssname4);
        txt_ssname5 = (TextView)findViewById(R.id.txt_ssname5);


        btn_father.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clears everything the previous relative may have left. bg_title is then filled
                // by the spinner's selection callback rather than here.
                bg_title = ffirst_name = flast_name = fage = fgfname = fgmname = fbirthcity = foccu = relation_type = spouse_name = eld_young = bg_bmarital =  "";
                // Parent layout shared with the mother dialog; inflating it again discards earlier
                // input.
                dialog_parent.setContentView(R.layout.custom_parent);

                spinner_title = (Spinner) dialog_parent.findViewById(R.id.spinner_title);
                spinner_title.setOnItemSelectedListener(CreateFamilyDetailsActivity.this);

                txt_header = (TextView) dialog_parent.findViewById(R.id.txt_header);
                ll_parage  = (LinearLayout) dialog_parent.findViewById(R.id.ll_parage);
                edttxt_fname = (EditText) dialog_parent.findViewById(R.id.edttxt_fname);
                edttxt_lname = (EditText) dialog_parent.findViewById(R.id.edttxt_lname);
                edttxt_age = (EditText) dialog_parent.findViewById(R.id.edttxt_age);
                edttxt_gfname = (EditText) dialog_parent.findViewById(R.id.edttxt_gfname);
                edttxt_gmname = (EditText) dialog_parent.findViewById(R.id.edttxt_gmname);
                edttxt_birthcity = (EditText) dialog_parent.findViewById(R.id.edttxt_birthcity);
                edttxt_occu = (EditText) dialog_parent.findViewById(R.id.edttxt_occu);
                btn_save = (Button) dialog_parent.findViewById(R.id.btn_save);
                btn_cancel = (Button) dialog_parent.findViewById(R.id.btn_cancel);

                txt_header.setText("Father Details (वर/वधु के पिता की जानकारी)");
                edttxt_fname.setHint("Father's first name");
                edttxt_lname.setHint("Father's last name");
                edttxt_age.setHint("Father's age");
                edttxt_gfname.setHint("Grandfather name");
                edttxt_gmname.setHint("Grandmother name");
                edttxt_birthcity.setHint("Father's birth city");
                edttxt_occu.setHint("Father's occupation");

                // Two titles; choosing "Late shree" hides the age row in onItemSelected.
                List<String> categories = new ArrayList<String>();
                categories.add("Shree");
                categories.add("Late shree");

                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(CreateFamilyDetailsActivity.this, android.R.layout.simple_spinner_item, categories);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_title.setAdapter(dataAdapter);

                // The window is sized after show(); at 90% of the display, a 1080 by 1920 pixel
                // screen gives a 972 by 1728 dialog, with the cast truncating any fraction.
                dialog_parent.show();
                dialog_parent.getWindow().setBackgroundDrawableResource(android.R.color.background_light);

                int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);
                int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.90);

                dialog_parent.getWindow().setLayout(width, height);

                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog_parent.dismiss();
                    }
                });

                // Reads the trimmed inputs into the shared fields and tags the relative "F". The
                // validator and the task read relation_type from the field, not from the argument.
                btn_save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ffirst_name = edttxt_fname.getText().toString().trim();
                        flast_name = edttxt_lname.getText().toString().trim();
                        fage = edttxt_age.getText().toString().trim();
                        fgfname = edttxt_gfname.getText().toString().trim();
                        fgmname = edttxt_gmname.getText().toString().trim();
                        fbirthcity = edttxt_birthcity.getText().toString().trim();
                        foccu = edttxt_occu.getText().toString().trim();
                        // "F" later selects the father branch in
                        // insert_parent_details.onPostExecute.
                        relation_type = "F";

                        getParentDetails(relation_type);

                    }
                });
            }
        });

        btn_mother.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same reset as for the father, since the dialog and fields are shared.
                bg_title = ffirst_name = flast_name = fage = fgfname = fgmname = fbirthcity = foccu = relation_type = spouse_name = eld_young = bg_bmarital =  "";
                dialog_parent.setContentView(R.layout.custom_parent);

                spinner_title = (Spinner) dialog_parent.findViewById(R.id.spinner_title);
                spinner_title.setOnItemSelectedListener(CreateFamilyDetailsActivity.this);

                txt_header = (TextView) dialog_parent.findViewById(R.id.txt_header);
                ll_parage  = (LinearLayout) dialog_parent.findViewById(R.id.ll_parage);
                edttxt_fname = (EditText) dialog_parent.findViewById(R.id.edttxt_fname);
                edttxt_lname = (EditText) dialog_parent.findViewById(R.id.edttxt_lname);
                edttxt_age = (EditText) dialog_parent.findViewById(R.id.edttxt_age);
                edttxt_gfname = (EditText) dialog_parent.findViewById(R.id.edttxt_gfname);
                edttxt_gmname = (EditText) dialog_parent.findViewById(R.id.edttxt_gmname);
                edttxt_birthcity = (EditText) dialog_parent.findViewById(R.id.edttxt_birthcity);
                edttxt_occu = (EditText) dialog_parent.findViewById(R.id.edttxt_occu);
                btn_save = (Button) dialog_parent.findViewById(R.id.btn_save);
                btn_cancel = (Button) dialog_parent.findViewById(R.id.btn_cancel);

                // Same layout as the father dialog; the grandparent inputs here hold the maternal
                // grandparents and end up in txt_mfname and txt_mmname.
                txt_header.setText("Mother Details (वर/वधु की माता की जानकारी)");
                edttxt_fname.setHint("Mother's first name");
                edttxt_lname.setHint("Mother's last name");
                edttxt_age.setHint("Mother's age");
                edttxt_gfname.setHint("Maternal Grandfather name");
                edttxt_gmname.setHint("Maternal Grandmother name");
                edttxt_birthcity.setHint("Mother's birth city");
                edttxt_occu.setHint("Mother's occupation");

                List<String> categories = new ArrayList<String>();
                // "Late smt." hides the age row, as "Late shree" does for the father.
                categories.add("Smt.");
                categories.add("Late smt.");

                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(CreateFamilyDetailsActivity.this, android.R.layout.simple_spinner_item, categories);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_title.setAdapter(dataAdapter);

                dialog_parent.show();
                dialog_parent.getWindow().setBackgroundDrawableResource(android.R.color.background_light);

                int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);
                int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.90);

                dialog_parent.getWindow().setLayout(width, height);

                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog_parent.dismiss();
                    }
                });

                btn_save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ffirst_name = edttxt_fname.getText().toString().trim();
                        flast_name = edttxt_lname.getText().toString().trim();
                        fage = edttxt_age.getText().toString().trim();
                        fgfname = edttxt_gfname.getText().toString().trim();
                        fgmname = edttxt_gmname.getText().toString().trim();
                        fbirthcity = edttxt_birthcity.getText().toString().trim();
                        foccu = edttxt_occu.getText().toString().trim();
                        // "M" selects the mother branch when the server reply arrives.
                        relation_type = "M";

                        getParentDetails(relation_type);

                    }
                });
            }
        });

        btn_brother.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                bg_title = ffirst_name = flast_name = fage = fgfname = fgmname = fbirthcity = foccu = relation_type = spouse_name = eld_young = bg_bmarital =  "";
                // Sibling layout, with elder/younger and marital radio groups plus a spouse input
                // instead of grandparent inputs.
                dialog_sibling.setContentView(R.layout.custom_siblings);

                spinner_title = (Spinner) dialog_sibling.findViewById(R.id.spinner_title);
                spinner_title.setOnItemSelectedListener(CreateFamilyDetailsActivity.this);

                txt_header = (TextView) dialog_sibling.findViewById(R.id.txt_header);
                rg_elder_younger = (RadioGroup)dialog_sibling.findViewById(R.id.rg_elder_younger);
                rg_marital_status = (RadioGroup)dialog_sibling.findViewById(R.id.rg_marital_status);
                edttxt_fname = (EditText) dialog_sibling.findViewById(R.id.edttxt_fname);
                edttxt_lname = (EditText) dialog_sibling.findViewById(R.id.edttxt_lname);
                edttxt_age = (EditText) dialog_sibling.findViewById(R.id.edttxt_age);
                edttxt_birthcity = (EditText) dialog_sibling.findViewById(R.id.edttxt_birthcity);
                edttxt_occu = (EditText) dialog_sibling.findViewById(R.id.edttxt_occu);
                edttxt_spouse = (EditText) dialog_sibling.findViewById(R.id.edttxt_spouse);

                btn_save = (Button) dialog_sibling.findViewById(R.id.btn_save);
                btn_cancel = (Button) dialog_sibling.findViewById(R.id.btn_cancel);
                // Add resets the dialog for another brother. It is enabled only after a successful
                // save, in insert_sibling_details.onPostExecute.
                btn_add = (Button) dialog_sibling.findViewById(R.id.btn_add);
                btn_add.setTypeface(fontAwesomeFont);
                // Once five brothers are saved the dialog opens with Save off, as the fifth save left it.
                btn_save.setEnabled(badd_flag < 5);

                txt_header.setText("Brother Details");
                edttxt_fname.setHint("Brother's first name");
                edttxt_lname.setHint("Brother's last name");
                edttxt_age.setHint("Brother's age");
                edttxt_birthcity.setHint("Brother's birth city");
                edttxt_occu.setHint("Brother's occupation/education");
                edttxt_spouse.setHint("Spouse name");

                // Kept final so the Add listener below can clear them.
                final RadioButton rb_elder    = (RadioButton) dialog_sibling.findViewById(R.id.rb_elder);
                final RadioButton rb_younger  = (RadioButton) dialog_sibling.findViewById(R.id.rb_younger);
                final RadioButton rb_married   = (RadioButton) dialog_sibling.findViewById(R.id.rb_married);
                final RadioButton rb_unmarried = (RadioButton) dialog_sibling.findViewById(R.id.rb_unmarried);


                // A single title, so brothers are always sent as "Shree" once the spinner reports
                // its selection.
                List<String> categories = new ArrayList<String>();
                categories.add("Shree");
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(CreateFamilyDetailsActivity.this, android.R.layout.simple_spinner_item, categories);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_title.setAdapter(dataAdapter);

                dialog_sibling.show();
                dialog_sibling.getWindow().setBackgroundDrawableResource(android.R.color.background_light);

                int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);
                int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.90);

                dialog_sibling.getWindow().setLayout(width, height);

                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog_sibling.dismiss();
                    }
                });

                // The choice is stored as a code: elder becomes "2" and younger "1".
                // getSiblingDetails refuses to send while eld_young is still empty.
                rg_elder_younger.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId)
                        {
                            case R.id.rb_elder: eld_young = "2"; break;
                            case R.id.rb_younger: eld_young = "1"; break;
                        }
                    }
                });

                // Married enables the spouse input and unmarried disables it. The marital status
                // itself is optional for sending.
                rg_marital_status.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId)
                        {
                            case R.id.rb_married: bg_bmarital = "Married"; edttxt_spouse.setEnabled(true); break;
                            case R.id.rb_unmarried: bg_bmarital = "Unmarried"; edttxt_spouse.setEnabled(false); break;
                        }
                    }
                });

                // Grandparent values are not read here; they stay empty from the reset and are not
                // sent by the sibling request.
                btn_save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ffirst_name = edttxt_fname.getText().toString().trim();
                        flast_name = edttxt_lname.getText().toString().trim();
                        fage = edttxt_age.getText().toString().trim();
                        fbirthcity = edttxt_birthcity.getText().toString().trim();
                        foccu = edttxt_occu.getText().toString().trim();
                        spouse_name = edttxt_spouse.getText().toString().trim();
                        relation_type = "B";

                        getSiblingDetails(relation_type);

                    }
                });

                btn_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Only below five saved brothers; the fifth save also hides this button.
                        if(badd_flag<5)
                        {
                            edttxt_fname.setText("");
                            edttxt_lname.setText("");
                            edttxt_age.setText("");
                            edttxt_birthcity.setText("");
                            edttxt_occu.setText("");
                            edttxt_spouse.setText("");
                            // The radios are cleared before the strings below are reset, so any
                            // group callback triggered by the clearing leaves no value behind.
                            rb_elder.setChecked(false);
                            rb_younger.setChecked(false);
                            rb_married.setChecked(false);
                            rb_unmarried.setChecked(false);

                            // bg_title is left out of the reset because the spinner keeps its
                            // selection and will not report it again.
                            ffirst_name = flast_name = fage = fgfname = fgmname = fbirthcity = foccu = relation_type = spouse_name = eld_young = bg_bmarital =  "";

                            spinner_title.setOnItemSelectedListener(CreateFamilyDetailsActivity.this);

                            // Save is re-enabled and Add turned off until the next successful save
                            // turns Add back on.
                            btn_save.setEnabled(true);
                            btn_add.setEnabled(false);
                        }

                    }
                });

            }
        });

        btn_sister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same reset as for a brother; the sister dialog reuses dialog_sibling and the
                // same layout.
                bg_title = ffirst_name = flast_name = fage = fgfname = fgmname = fbirthcity = foccu = relation_type = spouse_name = eld_young = bg_bmarital =  "";

                dialog_sibling.setContentView(R.layout.custom_siblings);

                spinner_title = (Spinner) dialog_sibling.findViewById(R.id.spinner_title);
                spinner_title.setOnItemSelectedListener(CreateFamilyDetailsActivity.this);

                txt_header = (TextView) dialog_sibling.findViewById(R.id.txt_header);
                edttxt_fname = (EditText) dialog_sibling.findViewById(R.id.edttxt_fname);
                edttxt_lname = (EditText) dialog_sibling.findViewById(R.id.edttxt_lname);
                edttxt_age = (EditText) dialog_sibling.findViewById(R.id.edttxt_age);
                edttxt_birthcity = (EditText) dialog_sibling.findViewById(R.id.edttxt_birthcity);
                edttxt_occu = (EditText) dialog_sibling.findViewById(R.id.edttxt_occu);
                edttxt_spouse = (EditText) dialog_sibling.findViewById(R.id.edttxt_spouse);

                btn_save = (Button) dialog_sibling.findViewById(R.id.btn_save);
                btn_cancel = (Button) dialog_sibling.findViewById(R.id.btn_cancel);
                btn_add = (Button) dialog_sibling.findViewById(R.id.btn_add);
                btn_add.setTypeface(fontAwesomeFont);
                // Mirrors the brother dialog: after five saved sisters the dialog opens with Save
                // off.
                btn_save.setEnabled(sadd_flag < 5);

                final RadioButton rb_elder    = (RadioButton) dialog_sibling.findViewById(R.id.rb_elder);
                final RadioButton rb_younger  = (RadioButton) dialog_sibling.findViewById(R.id.rb_younger);
                final RadioButton rb_married   = (RadioButton) dialog_sibling.findViewById(R.id.rb_married);
                final RadioButton rb_unmarried = (RadioButton) dialog_sibling.findViewById(R.id.rb_unmarried);
                // The radio groups are looked up only after setContentView, because the lookup
                // must target the newly inflated layout.
                rg_elder_younger = (RadioGroup)dialog_sibling.findViewById(R.id.rg_elder_younger);
                rg_marital_status = (RadioGroup)dialog_sibling.findViewById(R.id.rg_marital_status);

                txt_header.setText("Sister Details");
                edttxt_fname.setHint("Sister's first name");
                edttxt_lname.setHint("Sister's last name");
                edttxt_age.setHint("Sister's age");
                edttxt_birthcity.setHint("Sister's birth city");
                edttxt_occu.setHint("Sister's occupation");
                edttxt_spouse.setHint("Spouse name");

                List<String> categories = new ArrayList<String>();
                // Two titles for sisters; neither hides anything, so onItemSelected just stores
                // it.
                categories.add("Ms.");
                categories.add("Mrs.");

                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(CreateFamilyDetailsActivity.this, android.R.layout.simple_spinner_item, categories);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_title.setAdapter(dataAdapter);

                dialog_sibling.show();
                dialog_sibling.getWindow().setBackgroundDrawableResource(android.R.color.background_light);

                int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);
                int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.90);

                dialog_sibling.getWindow().setLayout(width, height);

                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog_sibling.dismiss();
                    }
                });

                rg_elder_younger.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId)
                        {
                            // Same elder/younger codes as for brothers.
                            case R.id.rb_elder: eld_young = "2"; break;
                            case R.id.rb_younger: eld_young = "1"; break;
                        }
                    }
                });

                rg_marital_status.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId)
                        {
                            case R.id.rb_married: bg_bmarital = "Married"; edttxt_spouse.setEnabled(true); break;
                            case R.id.rb_unmarried: bg_bmarital = "Unmarried"; edttxt_spouse.setEnabled(false); break;
                        }
                    }
                });

                btn_save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ffirst_name = edttxt_fname.getText().toString().trim();
                        flast_name = edttxt_lname.getText().toString().trim();
                        fage = edttxt_age.getText().toString().trim();
                        fbirthcity = edttxt_birthcity.getText().toString().trim();
                        foccu = edttxt_occu.getText().toString().trim();
                        spouse_name = edttxt_spouse.getText().toString().trim();
                        // "S" routes the reply to the sister branch, which fills the txt_ssname
                        // rows and counts sadd_flag.
                        relation_type = "S";

                        getSiblingDetails(relation_type);

                    }
                });

                btn_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Sister counterpart of the brother Add, bounded by sadd_flag.
                        if(sadd_flag<5)
                        {
                            edttxt_fname.setText("");
                            edttxt_lname.setText("");
                            edttxt_age.setText("");
                            edttxt_birthcity.setText("");
                            edttxt_occu.setText("");
                            edttxt_spouse.setText("");
                            rb_elder.setChecked(false);
                            rb_younger.setChecked(false);
                            rb_married.setChecked(false);
                            rb_unmarried.setChecked(false);

                            ffirst_name = flast_name = fage = fgfname = fgmname = fbirthcity = foccu = relation_type = spouse_name = eld_young = bg_bmarital =  "";

                            spinner_title.setOnItemSelectedListener(CreateFamilyDetailsActivity.this);

                            btn_save.setEnabled(true);
                            btn_add.setEnabled(false);
                        }

                    }
                });

            }
        });

        btn_family_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Prints the parent flags to standard output before deciding.
                System.out.println("++++father_flag : "+father_flag);
                System.out.println("++++mother_flag : "+mother_flag);

                // "0" means no relative has been recorded, either locally at startup or by a save
                // on this screen.
                if(user_family_flag.equals("0"))
                {
                    Toast.makeText(CreateFamilyDetailsActivity.this, "Please first save your family details", Toast.LENGTH_SHORT).show();
                }
                else if(father_flag!=0 && mother_flag!=0)
                {
                    // Goes to the first unfinished step: the personality screen if images are
                    // pending, otherwise the address screen if the address is pending, otherwise
                    // home. Each target gets the current user_id.
                    if (user_images_flag.equals("0")) {
                        Intent intent = new Intent(CreateFamilyDetailsActivity.this, CreatePersonalityDetailsActivity.class);
                        intent.putExtra("user_id", user_id);
                        startActivity(intent);
                    } else if (user_address_flag.equals("0")) {
                        Intent intent = new Intent(CreateFamilyDetailsActivity.this, UpdateAddressDetailsActivity.class);
                        intent.putExtra("user_id", user_id);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(CreateFamilyDetailsActivity.this, UserHome1Activity.class);
                        intent.putExtra("user_id", user_id);
                        startActivity(intent);
                    }
                }
                else
                {
                    Toast.makeText(CreateFamilyDetailsActivity.this, "Please first save your father and mother details", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * Requires the first name, last name, grandfather and grandmother; age, birth city and
     * occupation may be empty, which lets a "Late" title clear the age. Missing input shows a
     * toast and sends nothing.
     */
    private void getParentDetails(String relation_type)
    {
        if (!ffirst_name.equals("") && !flast_name.equals("") && !fgfname.equals("") && !fgmname.equals("")) {

            isInternetPresent = cd.isConnectingToInternet();
            if (isInternetPresent)
            {
                // Save is disabled while the request runs so a second tap cannot send the same
                // relative twice. Only a failed save (an empty reply or one that is not JSON)
                // turns it back on in onPostExecute; a successful save leaves it off until Add is used.
                btn_save.setEnabled(false);
                // The progress dialog can be cancelled by touch, but that does not stop the
                // running task.
                prDialog = new ProgressDialog(CreateFamilyDetailsActivity.this);
                prDialog.setMessage("Please wait...");
                prDialog.show();
                prDialog.setCancelable(true);
                prDialog.setCanceledOnTouchOutside(true);
                prDialog.setMax(10);
                // The argument 10 arrives as arg0, which doInBackground does not read.
                new insert_parent_details().execute(10);
            }
            else
            {
                Toast.makeText(getApplicationContext(), "Internet connection is not present. Please check your internet connection.", Toast.LENGTH_LONG).show();
            }

        } else {
            Toast.makeText(CreateFamilyDetailsActivity.this, "Please enter all the required fields", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Requires first name, last name and age, then an elder/younger choice, checked in that order,
     * with a separate toast for each. Marital status and spouse name are optional.
     */
    private void getSiblingDetails(String relation_type)
    {
        if (!ffirst_name.equals("") && !flast_name.equals("") && !fage.equals("")) {

            if(eld_young.equals(""))
            {
                Toast.makeText(CreateFamilyDetailsActivity.this, "Please select elder or younger", Toast.LENGTH_LONG).show();
            }
            else
            {
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent)
                {
                    // Same double-send guard as the parent path; the sibling task's failure
                    // branches re-enable Save.
                    btn_save.setEnabled(false);
                    prDialog = new ProgressDialog(CreateFamilyDetailsActivity.this);
                    prDialog.setMessage("Please wait...");
                    prDialog.show();
                    prDialog.setCancelable(true);
                    prDialog.setCanceledOnTouchOutside(true);
                    prDialog.setMax(10);
                    new insert_sibling_details().execute(10);
                }
                else
                {
                    Toast.makeText(getApplicationContext(), "Internet connection is not present. Please check your internet connection.", Toast.LENGTH_LONG).show();
                }
            }

        } else {
            Toast.makeText(CreateFamilyDetailsActivity.this, "Please enter all the required fields", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends one sibling with the shared field values and updates the page from the reply.
     */
    private class insert_sibling_details extends AsyncTask<Integer, Integer, String>
    {
        String result;

        @Override
        protected String doInBackground(Integer... arg0) {

            // Runs off the main thread and reads the shared fields directly, so they must not be
            // reassigned while the request is in flight.
            result = NetworkDataHandlerobj.insert_sibling_details("20", user_id, bg_relation_sn, relation_type, bg_title, ffirst_name, flast_name, fage, fbirthcity, foccu, eld_young, bg_bmarital, spouse_name);
            try {
                // A null reply is parsed as empty text, whose failure is swallowed; the reply is
                // parsed again in onPostExecute.
                jsonarray = new JSONArray((result == null) ? "" : result);
            } catch (JSONException e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(String validresult) {
            prDialog.hide();
            prDialog.dismiss();
            // An empty reply (the handler's failure value) re-enables Save with the retry toast,
            // as a reply that is not JSON does in the catch block.
            if (!(validresult.equals(""))) {
                try {
                    // A reply that is not a JSON array throws, which lands in the catch block
                    // below.
                    jsonarray = new JSONArray(validresult);
                    // An empty array takes neither branch: nothing is counted or shown, and no
                    // toast appears.
                    if (jsonarray.length() != 0)
                    {
                        // The serial is shared by parents and siblings. For example, father then
                        // mother then one brother sends 1, 2 and 3.
                        bg_relation_sn++;

                        // Each object's user_id overwrites the field, so the last one wins.
                        // relation_sn is fetched only to require its presence; if it is missing,
                        // the catch block runs after the serial has already advanced.
                        for (int i = 0; i < jsonarray.length(); i++)
                        {
                            JSONObject jsonobj = jsonarray.getJSONObject(i);
                            user_id = jsonobj.getString("user_id");
                            jsonobj.getString("relation_sn");
                        }

                        // The shared relation_type still holds the value set by the Save that
                        // started this task.
                        if(relation_type.equals("B"))
                        {
                            badd_flag++;

                            btn_add.setVisibility(View.VISIBLE);
                            btn_add.setEnabled(true);

                            // The updated count picks the row. For example, a third brother saved
                            // as first "A", last "B" with no spouse shows "A B + " in txt_bsname3.
                            if(badd_flag==1)
                            {
                                txt_bsname1.setVisibility(View.VISIBLE);
                                txt_bsname1.setText(ffirst_name+" "+flast_name+" + "+spouse_name);
                            }
                            else if(badd_flag==2)
                            {
                                txt_bsname2.setVisibility(View.VISIBLE);
                                txt_bsname2.setText(ffirst_name+" "+flast_name+" + "+spouse_name);
                            }
                            else if(badd_flag==3)
                            {
                                txt_bsname3.setVisibility(View.VISIBLE);
                                txt_bsname3.setText(ffirst_name+" "+flast_name+" + "+spouse_name);
                            }
                            else if(badd_flag==4)
                            {
                                txt_bsname4.setVisibility(View.VISIBLE);
                                txt_bsname4.setText(ffirst_name+" "+flast_name+" + "+spouse_name);
                            }
                            else if(badd_flag==5)
                            {
                                txt_bsname5.setVisibility(View.VISIBLE);
                                txt_bsname5.setText(ffirst_name+" "+flast_name+" + "+spouse_name);
                                // At five, both ways of adding another brother are closed: Add is
                                // hidden and Save disabled.
                                btn_add.setVisibility(View.GONE);
                                btn_save.setEnabled(false);
                            }
                        }
                        else if(relation_type.equals("S"))
                        {
                            // Sister rows are filled exactly like the brother rows, counted by
                            // sadd_flag.
                            sadd_flag++;

                            btn_add.setVisibility(View.VISIBLE);
                            btn_add.setEnabled(true);

                            if(sadd_flag==1)
                            {
                                txt_ssname1.setVisibility(View.VISIBLE);
                                txt_ssname1.setText(ffirst_name+" "+flast_name+" + "+spouse_name);
                            }
                            else if(sadd_flag==2)
                            {
                                txt_ssname2.setVisibility(View.VISIBLE);
                                txt_ssname2.setText(ffirst_name+" "+flast_name+" + "+spouse_name);
                            }
                            else if(sadd_flag==3)
                            {
                                txt_ssname3.setVisibility(View.VISIBLE);
                                txt_ssname3.setText(ffirst_name+" "+flast_name+" + "+spouse_name);
                            }
                            else if(sadd_flag==4)
                            {
                                txt_ssname4.setVisibility(View.VISIBLE);
                                txt_ssname4.setText(ffirst_name+" "+flast_name+" + "+spouse_name);
                            }
                            else if(sadd_flag==5)
                            {
                                txt_ssname5.setVisibility(View.VISIBLE);
                                txt_ssname5.setText(ffirst_name+" "+flast_name+" + "+spouse_name);
                                btn_add.setVisibility(View.GONE);
                                btn_save.setEnabled(false);
                            }
                        }

                        // Any accepted relative marks the family step done locally, which unlocks
                        // the first check in Next.
                        user_family_flag = "1";
                        dbAdapter.open();
                        dbAdapter.updateFamilyDetails(user_id,user_family_flag);
                        dbAdapter.close();

                        // This message leaves the sibling dialog open so Add can start the next
                        // entry.
                        showMsgBox1("Your family details is inserted successfully. You can insert more details by clicking on 'Add' button.");
                    }
                } catch (JSONException e) {
                    btn_save.setEnabled(true);
                    Toast.makeText(getApplicationContext(), "Please try after some time", Toast.LENGTH_LONG).show();
                }

            } else {
                btn_save.setEnabled(true);
                Toast.makeText(getApplicationContext(), "Please try after some time", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Sends one parent, then marks that parent done on the page.
     */
    private class insert_parent_details extends AsyncTask<Integer, Integer, String>
    {
        String result;

        @Override
        protected String doInBackground(Integer... arg0) {

            // Runs in the background with the shared fields, including the grandparent names that
            // the sibling request omits.
            result = NetworkDataHandlerobj.insert_parent_details("19", user_id, bg_relation_sn, relation_type, bg_title, ffirst_name, flast_name, fage, fgfname, fgmname, fbirthcity, foccu);
            try {
                jsonarray = new JSONArray((result == null) ? "" : result);
            } catch (JSONException e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(String validresult) {
            prDialog.hide();
            prDialog.dismiss();
            // Failure handling matches the sibling task: an empty reply or one that is not JSON
            // re-enables Save with a retry toast.
            if (!(validresult.equals(""))) {
                try {
                    jsonarray = new JSONArray(validresult);
                    if (jsonarray.length() != 0) {
                        bg_relation_sn++;

                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject jsonobj = jsonarray.getJSONObject(i);
                            user_id = jsonobj.getString("user_id");
                            jsonobj.getString("relation_sn");
                        }

                        // A saved father disables the father button, so only one father can be
                        // sent from this screen, and sets father_flag for Next.
                        if(relation_type.equals("F"))
                        {
                            btn_father.setEnabled(false);
                            txt_gfname.setText(fgfname);
                            txt_gmname.setText(fgmname);
                            txtfname.setText(ffirst_name+" "+flast_name);
                            father_flag = 1;
                        }
                        else if(relation_type.equals("M"))
                        {
                            // The mother branch mirrors the father branch, using the maternal
                            // labels and mother_flag.
                            btn_mother.setEnabled(false);
                            txt_mfname.setText(fgfname);
                            txt_mmname.setText(fgmname);
                            txt_mname.setText(ffirst_name+" "+flast_name);
                            mother_flag = 1;
                        }

                        user_family_flag = "1";
                        dbAdapter.open();
                        dbAdapter.updateFamilyDetails(user_id,user_family_flag);
                        dbAdapter.close();

                        // Unlike the sibling path, this message's OK closes the dialog.
                        showMsgBox("Your family details is inserted successfully");
                    }
                } catch (JSONException e) {
                    btn_save.setEnabled(true);
                    Toast.makeText(getApplicationContext(), "Please try after some time", Toast.LENGTH_LONG).show();
                }

            } else {
                btn_save.setEnabled(true);
                Toast.makeText(getApplicationContext(), "Please try after some time", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * OK dismisses both dialogs, so one method serves whichever dialog is open.
     */
    private void showMsgBox(String msg)
    {
        AlertDialog.Builder alertDialog= new AlertDialog.Builder(CreateFamilyDetailsActivity.this);
        alertDialog.setTitle("Tailik Vivah");
        alertDialog.setMessage(msg);
        alertDialog.setNegativeButton("OK",new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog,int which)
            {
                dialog_parent.dismiss();
                dialog_sibling.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * OK only closes the alert, leaving any open entry dialog in place.
     */
    private void showMsgBox1(String msg)
    {
        AlertDialog.Builder alertDialog= new AlertDialog.Builder(CreateFamilyDetailsActivity.this);
        alertDialog.setTitle("Tailik Vivah");
        alertDialog.setMessage(msg);
        alertDialog.setNegativeButton("OK",new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog,int which)
            {
            }
        });
        alertDialog.show();
    }

    /**
     * Runs every row the adapter returns for user_id through displayRecord, so the last row's
     * values win. With no cursor or no rows, the defaults set in onCreate remain.
     */
    public void getuserID() {
        Cursor cursor = null;
        dbAdapter.open();

        cursor = dbAdapter.getDetails(user_id);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    displayRecord(cursor);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        dbAdapter.close();
    }

    /**
     * Reads fixed column positions, so it depends on getDetails returning columns in this exact
     * order; changing that table's column order would assign the wrong flags.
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
     * Starts the home screen instead of calling super, so this activity is not finished and stays
     * on the back stack.
     */
    @Override
    public void onBackPressed()
    {
        Intent intent = new Intent(CreateFamilyDetailsActivity.this,HomeActivity.class);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The action bar Up arrow takes the same path as the back button; the result of super is
        // returned afterwards.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Both dialog layouts give the spinner the same id, so this single case handles every
        // title spinner.
        switch (parent.getId()) {

            case R.id.spinner_title:
                // The stored title is sent with the next save.
                bg_title = parent.getItemAtPosition(position).toString();

                // The "Late" titles hide the parent age row and clear the age so no hidden value
                // is submitted; any other title shows the row again. From the sibling dialog that
                // touches only the last parent layout, or nothing before a parent dialog is opened.
                if(bg_title.equals("Late shree"))
                {
                    ll_parage.setVisibility(View.GONE);
                    edttxt_age.setText("");
                }
                else if(bg_title.equals("Late smt."))
                {
                    ll_parage.setVisibility(View.GONE);
                    edttxt_age.setText("");
                }
                else if(ll_parage != null)
                {
                    ll_parage.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
