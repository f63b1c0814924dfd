/*
 * Shows and edits one user's family record: father, mother, and up to five brothers and five
 * sisters. onCreate reads the user's flags from the local database through getuserID, and when the
 * family flag is "1" it runs getFamilyDetails, which fills the parent fields, the parallel sibling
 * lists and the summary text views from a network JSON array. Tapping a parent button or a sibling
 * row rebuilds one of two reused dialogs, prefilled from those fields and lists. Save copies the
 * inputs into shared instance fields, validates them, and starts update_parent_details,
 * insert_parent_details or update_sibling_details. On success each of these writes the family flag
 * locally and refreshes the summaries, so every save depends on whichever dialog last set the
 * shared fields, and bg_title depends on the last spinner selection reported to onItemSelected.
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

/*
 * Family details screen: text inputs, buttons, dialogs, and the
 * lists that collect brother and sister entries.
 */
public class UpdateFamilyDetailsActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    /**
     * Carries every network call made on this screen. Each call is made from an AsyncTask's
     * doInBackground and passes a fixed numeric string as its first argument.
     */
    NetworkDataHandler NetworkDataHandlerobj;
    /**
     * Checked immediately before every network task is started; when it reports no connection, a
     * toast is shown instead and nothing is sent.
     */
    ConnectionDetector cd;
    Common commonobj;
    /**
     * Local database. Every use opens it, does a single read or write, and closes it again, so no
     * connection stays open between calls.
     */
    DBAdapter dbAdapter;
    Typeface fontAwesomeFont;
    /**
     * Shared by insert_parent_details and getFamilyDetails. Each of them parses the response once
     * in doInBackground and again in onPostExecute, and only the second parse is used to read
     * records.
     */
    JSONArray jsonarray;
    /**
     * Replaced with a fresh instance before each task starts and hidden and dismissed in that
     * task's onPostExecute. Because it is replaced rather than reused, a task that finishes after
     * a newer one started dismisses the newer dialog.
     */
    ProgressDialog prDialog;
    /**
     * Rebound every time a dialog opens, because setContentView inflates new views. It therefore
     * always refers to the spinner in the most recently opened dialog.
     */
    Spinner spinner_title;
    /**
     * Written before each network call and read right after, so it holds no lasting meaning
     * between calls.
     */
    Boolean isInternetPresent = false;

    /**
     * The parent dialog and the sibling dialog share these fields. Every open rebinds them with
     * findViewById, and the Save listeners read them at click time, so they read the views of the
     * dialog that is currently open.
     */
    EditText edttxt_gfname, edttxt_gmname, edttxt_fname, edttxt_lname, edttxt_birthcity, edttxt_age, edttxt_occu,edttxt_spouse;
    /**
     * Each brother or sister row opens the sibling dialog for the 0-based list index one less than
     * its number; for example, txt_bsname3 reads and saves index 2. txt_gfname and txt_gmname show
     * the father's parents' names after a load or a save.
     */
    TextView txt_bsname1, txt_bsname2,txt_bsname3, txt_bsname4, txt_bsname5, txt_ssname1,txt_ssname2,txt_ssname3,txt_ssname4,txt_ssname5,txt_gfname,txt_gmname;
    /**
     * txt_header belongs to whichever dialog is open. The other four show the father's and
     * mother's names and the mother's parents' names on the main layout.
     */
    TextView txt_header, txt_mfname, txt_mmname, txt_mname, txtfname;
    /**
     * btn_save and btn_cancel are rebound to the open dialog's buttons on every open. The sibling
     * save paths disable btn_save while a request runs and re-enable it when the request finishes.
     */
    Button btn_save, btn_cancel, btn_add, btn_mother, btn_father, btn_brother, btn_sister, btn_family_next ;
    /**
     * The parent dialog's age row. onItemSelected hides it and clears the age box when a late
     * title is chosen.
     */
    LinearLayout ll_parage;
    /**
     * Rebound per sibling dialog. Their listeners turn the checked button into eld_young and
     * bg_bmarital.
     */
    RadioGroup rg_elder_younger, rg_marital_status;
    /**
     * Each dialog is created once and keeps its Dialog object, but every open calls setContentView
     * again. Opening the mother dialog after the father dialog therefore replaces the father's
     * views in dialog_parent.
     */
    Dialog dialog_parent, dialog_sibling ;
    /**
     * eld_young holds "1" for younger, "2" for elder, or "" when nothing is picked. bg_bmarital
     * holds "Married", "Unmarried" or "". Both are reset when each sibling dialog opens and are
     * sent as they stand on save.
     */
    String eld_young = "" , bg_bmarital ="";
    /**
     * badd_flag and sadd_flag count the brother and sister rows loaded. father_flag and
     * mother_flag become 1 once that parent's row has been read or inserted.
     */
    int badd_flag = 0, sadd_flag = 0, bcount = 0, scount = 0;
    /**
     * Both are set from the relation_sn of every record getFamilyDetails reads, so they end up
     * holding the last record's value. insert_parent_details increments bg_relation_sn1 before
     * sending: a last loaded value of 3 sends 4, and a second insert in the same session sends 5.
     */
    int bg_relation_sn = 0, bg_relation_sn1 = 0;
    /**
     * updateFatherDetails and updateMotherDetails read father_flag and mother_flag to choose
     * between the update task and the insert task. A value of 0 means no stored parent row is
     * known yet, so saving inserts one.
     */
    int mother_flag = 0, father_flag = 0, brother_flag = 0, sister_flag = 0;

    /**
     * Filled from the local row by displayRecord. Among the flags, user_family_flag is the only
     * one the shown code reads: it gates the initial fetch and the update path, and a successful
     * save sets it to "1".
     */
    String user_id,user_basic_details_flag,user_religious_flag,user_address_flag,user_family_flag,user_education_flag,user_occupation_flag,user_hobbies_flag,user_partner_preference_flag,user_images_flag;

    /**
     * Sibling inputs copied from the dialog on Save. Brothers and sisters share these fields,
     * which are reset to "" each time a sibling dialog opens.
     */
    String bfirst_name, bage, boccu;
    String blast_name, bspouse_name, bbirthcity;
    /**
     * Set only by onItemSelected from the open dialog's title spinner, and sent with every parent
     * and sibling save. On a successful parent save it is also copied into bg_ftitle or bg_mtitle.
     */
    String bg_title;
    /**
     * Father values. getFamilyDetails loads them from the server, and the father dialog's Save
     * overwrites them before validation runs, so a rejected save still changes what the next
     * prefill shows.
     */
    String bg_fage, bg_ftitle, bg_ffirst_name, bg_ffather_name, bg_fmother_name, bg_flastname, bg_foccupation, bg_fbirth_place;
    String bg_mage, bg_mtitle, bg_mfirst_name, bg_mfather_name, bg_mmother_name, bg_mlastname, bg_moccupation, bg_mbirth_place;
    /**
     * Set to "F", "M", "B" or "S" by each Save handler, and the tasks branch on it.
     * getFamilyDetails also overwrites it with each record's type while loading, so after a load
     * it holds the last record's type until the next save sets it.
     */
    String bg_relation_type;

    /**
     * Parallel brother lists: position i in each list describes the same brother, in the order the
     * server returned the records. Slot rows, bcount and update_sibling_details all index into
     * them by that position.
     */
    ArrayList<String> b_title = new ArrayList<>();
    ArrayList<String> b_first_name = new ArrayList<>();
    ArrayList<String> b_last_name = new ArrayList<>();
    ArrayList<String> b_age = new ArrayList<>();
    ArrayList<String> b_marital_status = new ArrayList<>();
    ArrayList<String> b_spouse_name = new ArrayList<>();
    ArrayList<String> b_birth_place = new ArrayList<>();
    ArrayList<String> b_occupation = new ArrayList<>();
    ArrayList<String> b_elder_younger = new ArrayList<>();
    ArrayList<String> b_relation_sn = new ArrayList<>();

    /**
     * Parallel sister lists, indexed by scount and the sister slot rows in the same way as the
     * brother lists.
     */
    ArrayList<String> s_title = new ArrayList<>();
    ArrayList<String> s_first_name = new ArrayList<>();
    ArrayList<String> s_last_name = new ArrayList<>();
    ArrayList<String> s_age = new ArrayList<>();
    ArrayList<String> s_marital_status = new ArrayList<>();
    ArrayList<String> s_spouse_name = new ArrayList<>();
    ArrayList<String> s_birth_place = new ArrayList<>();
    ArrayList<String> s_occupation = new ArrayList<>();
    ArrayList<String> s_elder_younger = new ArrayList<>();
    ArrayList<String> s_relation_sn = new ArrayList<>();
    /**
     * Builds the screen, loads the user's flags, optionally fetches the stored family records, and
     * attaches one click listener per parent button and per sibling row. Every listener reuses the
     * two dialogs and the shared fields declared above.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created once here and reused for every open. Each open only swaps the content view and
        // rebinds the views inside it.
        dialog_parent = new Dialog(this);
        dialog_sibling = new Dialog(this);
        // requestWindowFeature must run before a dialog's content is first set. The first
        // setContentView happens only inside the click handlers, so calling it here is early
        // enough.
        dialog_parent.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_sibling.requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_family_details);
        //Enable back button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //Font typeface
        fontAwesomeFont = Typeface.createFromAsset(this.getAssets(), "fontawesome-webfont.ttf");
        //Object to check internet connection.
        cd = new ConnectionDetector(getApplicationContext());
        //Initialization
        commonobj = new Common(this);
        NetworkDataHandlerobj = new NetworkDataHandler(this);
        dbAdapter = new DBAdapter(this);
        //Receiving intent values
        Intent in = getIntent();
        // Used as the lookup key for the local row. displayRecord then replaces it with column 3
        // of that row, and that replaced value is what every network call sends.
        user_id = in.getStringExtra("user_id");
        // Must run before the user_family_flag check below, because displayRecord is the only
        // place that assigns that flag.
        getuserID();
        //Button initialization
        btn_father = (Button) findViewById(R.id.btn_father);
        btn_mother = (Button) findViewById(R.id.btn_mother);
        btn_brother = (Button) findViewById(R.id.btn_brother);
        btn_sister = (Button) findViewById(R.id.btn_sister);
        btn_family_next = (Button) findViewById(R.id.btn_family_next);
        //TextView initialization
        txt_gfname = (TextView)findViewById(R.id.txt_gfname);
        txt_gmname = (TextView)findViewById(R.id.txt_gmname);
        txtfname = (TextView)findViewById(R.id.txtfname);
        txt_mname = (TextView)findViewById(R.id.txt_mname);
        txt_mfname = (TextView)findViewById(R.id.txt_mfname);
        txt_mmname = (TextView)findViewById(R.id.txt_mmname);
        // The five brother rows and the five sister rows below are made visible and given text by
        // getFamilyDetails as records arrive. Their listeners index the lists by row position.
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

        //Internet check
        if (user_family_flag.equals("1"))
        {
            isInternetPresent = cd.isConnectingToInternet();
            if (isInternetPresent) {
                // Progress dialog
                prDialog = new ProgressDialog(this);
                prDialog.setMessage("Please wait");
                // The dialog is built but hidden, so this load runs without a visible spinner.
                // getFamilyDetails still hides and dismisses it when it finishes.
                prDialog.hide();
                prDialog.setCancelable(false);
                prDialog.setCanceledOnTouchOutside(true);
                prDialog.setMax(10);
                // The 10 passed to execute is not read by doInBackground. It only satisfies the
                // Integer parameter type.
                new getFamilyDetails().execute(10);
            } else {
                // Without a connection nothing is loaded: the summary rows stay as laid out and
                // father_flag and mother_flag stay 0.
                Toast.makeText(this, "Please check your internet connection.",Toast.LENGTH_LONG).show();
            }

        } //End of family asyncTask

        //Button to show custom dialog for father details
        btn_father.setOnClickListener(new View.OnClickListener() {
            // Opens the parent dialog for the father. Every click re-inflates custom_parent, so
            // edits typed into an earlier, cancelled dialog are discarded and the fields are
            // refilled from the bg_f values.
            public void onClick(View v) {
                dialog_parent.setContentView(R.layout.custom_parent);
                spinner_title = (Spinner) dialog_parent.findViewById(R.id.spinner_title);
                // Registering the activity as listener lets the title choice set bg_title and show
                // or hide the age row through onItemSelected.
                spinner_title.setOnItemSelectedListener(UpdateFamilyDetailsActivity.this);
                txt_header = (TextView) dialog_parent.findViewById(R.id.txt_header);
                ll_parage = (LinearLayout) dialog_parent.findViewById(R.id.ll_parage);
                edttxt_fname = (EditText) dialog_parent.findViewById(R.id.edttxt_fname);
                edttxt_lname = (EditText) dialog_parent.findViewById(R.id.edttxt_lname);
                edttxt_age = (EditText) dialog_parent.findViewById(R.id.edttxt_age);
                edttxt_gfname = (EditText) dialog_parent.findViewById(R.id.edttxt_gfname);
                edttxt_gmname = (EditText) dialog_parent.findViewById(R.id.edttxt_gmname);
                edttxt_birthcity = (EditText) dialog_parent.findViewById(R.id.edttxt_birthcity);
                edttxt_occu = (EditText) dialog_parent.findViewById(R.id.edttxt_occu);
                btn_save = (Button) dialog_parent.findViewById(R.id.btn_save);
                btn_cancel = (Button) dialog_parent.findViewById(R.id.btn_cancel);

                // The header, button label and hints adapt the shared parent layout to the father.
                // The mother handler sets its own texts on the same layout.
                txt_header.setText("Father Details (वर/वधु के पिता की जानकारी)");
                btn_save.setText("Update");
                edttxt_fname.setHint("Father's first name");
                edttxt_lname.setHint("Father's last name");
                edttxt_age.setHint("Father's age");
                edttxt_gfname.setHint("Grandfather name");
                edttxt_gmname.setHint("Grandmother name");
                edttxt_birthcity.setHint("Father's birth city");
                edttxt_occu.setHint("Father's occupation");



                // When a father row is known, the stored title is put first so the spinner's
                // initial position keeps it. For a stored "Late shree" the list is ["Late
                // shree","Shree","Late shree"], and the initial selection then hides the age row
                // and clears the age box that was just prefilled.
                if (father_flag == 1) {
                    //Setting data
                    edttxt_fname.setText(bg_ffirst_name);
                    edttxt_lname.setText(bg_flastname);
                    edttxt_age.setText(bg_fage);
                    edttxt_gfname.setText(bg_ffather_name);
                    edttxt_gmname.setText(bg_fmother_name);
                    edttxt_birthcity.setText(bg_fbirth_place);
                    edttxt_occu.setText(bg_foccupation);
                    // The spinner reports position 0 to onItemSelected when it first lays out.
                    // Whatever is placed first in this list therefore becomes bg_title unless the
                    // user picks another entry.
                    List<String> categories = new ArrayList<String>();
                    categories.add(bg_ftitle);
                    categories.add("Shree");
                    categories.add("Late shree");
                    // Creating adapter for spinner
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(UpdateFamilyDetailsActivity.this, android.R.layout.simple_spinner_item, categories);
                    // Drop down layout style - list view with radio button
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    // Attaching data adapter to spinner
                    spinner_title.setAdapter(dataAdapter);
                }
                else {
                    // With no stored father, "Shree" comes first, so bg_title becomes "Shree" and
                    // the age row stays visible by default.
                    List<String> categories = new ArrayList<String>();
                    categories.add("Shree");
                    categories.add("Late shree");
                    // Creating adapter for spinner
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(UpdateFamilyDetailsActivity.this, android.R.layout.simple_spinner_item, categories);
                    // Drop down layout style - list view with radio button
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    // Attaching data adapter to spinner
                    spinner_title.setAdapter(dataAdapter);
                }

                // The window is shown before it is resized. The size set afterwards is applied to
                // the window that is already showing.
                dialog_parent.show();
                dialog_parent.getWindow().setBackgroundDrawableResource(android.R.color.background_light);

                // Ninety percent of each screen dimension, truncated to an int. For example, 1080
                // x 1920 pixels gives a 972 x 1728 dialog.
                int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);
                int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.90);
                dialog_parent.getWindow().setLayout(width, height);


                // Cancel only closes the dialog. The bg_f fields change only on Save, so the next
                // open shows the previously stored father values again.
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog_parent.dismiss();
                    }
                });


                // Copies the trimmed inputs into the bg_f fields before any check runs. The
                // father's title is not read here; the save uses bg_title, which the spinner set.
                btn_save.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        bg_ffirst_name = edttxt_fname.getText().toString().trim();
                        bg_flastname = edttxt_lname.getText().toString().trim();
                        bg_fage = edttxt_age.getText().toString().trim();
                        bg_ffather_name = edttxt_gfname.getText().toString().trim();
                        bg_fmother_name = edttxt_gmname.getText().toString().trim();
                        bg_fbirth_place = edttxt_birthcity.getText().toString().trim();
                        bg_foccupation = edttxt_occu.getText().toString().trim();
                        // Tells update_parent_details and insert_parent_details to send the bg_f
                        // field set and to refresh the father's summary views.
                        bg_relation_type = "F";

                        // Validates, checks the connection, and starts either an update or an
                        // insert, depending on user_family_flag and father_flag.
                        updateFatherDetails();
                    }
                });

            }
        });
        //Button to show custom dialog for mother details
        btn_mother.setOnClickListener(new View.OnClickListener() {
            // Opens the same parent dialog for the mother. The layout, listeners and flow mirror
            // the father handler, but they read and write the bg_m fields and mother_flag.
            public void onClick(View v) {
                // Replaces whatever layout dialog_parent held before, so the father's views are
                // gone once this runs.
                dialog_parent.setContentView(R.layout.custom_parent);
                spinner_title = (Spinner) dialog_parent.findViewById(R.id.spinner_title);
                spinner_title.setOnItemSelectedListener(UpdateFamilyDetailsActivity.this);
                txt_header = (TextView) dialog_parent.findViewById(R.id.txt_header);
                ll_parage = (LinearLayout) dialog_parent.findViewById(R.id.ll_parage);
                edttxt_fname = (EditText) dialog_parent.findViewById(R.id.edttxt_fname);
                edttxt_lname = (EditText) dialog_parent.findViewById(R.id.edttxt_lname);
                edttxt_age = (EditText) dialog_parent.findViewById(R.id.edttxt_age);
                edttxt_gfname = (EditText) dialog_parent.findViewById(R.id.edttxt_gfname);
                edttxt_gmname = (EditText) dialog_parent.findViewById(R.id.edttxt_gmname);
                edttxt_birthcity = (EditText) dialog_parent.findViewById(R.id.edttxt_birthcity);
                edttxt_occu = (EditText) dialog_parent.findViewById(R.id.edttxt_occu);
                btn_save = (Button) dialog_parent.findViewById(R.id.btn_save);
                btn_cancel = (Button) dialog_parent.findViewById(R.id.btn_cancel);

                // Only the header, hints and title list distinguish this dialog from the father
                // dialog.
                txt_header.setText("Mother Details (वर/वधु की माता की जानकारी)");
                btn_save.setText("Update");
                edttxt_fname.setHint("Mother's first name");
                edttxt_lname.setHint("Mother's last name");
                edttxt_age.setHint("Mother's age");
                edttxt_gfname.setHint("Maternal Grandfather name");
                edttxt_gmname.setHint("Maternal Grandmother name");
                edttxt_birthcity.setHint("Mother's birth city");
                edttxt_occu.setHint("Mother's occupation");

                // With a stored mother row, her title is listed first. A stored "Late smt." hides
                // the age row once the spinner reports its initial selection.
                if (mother_flag == 1) {
                    //Setting data
                    edttxt_fname.setText(bg_mfirst_name);
                    edttxt_lname.setText(bg_mlastname);
                    edttxt_age.setText(bg_mage);
                    edttxt_gfname.setText(bg_mfather_name);
                    edttxt_gmname.setText(bg_mmother_name);
                    edttxt_birthcity.setText(bg_mbirth_place);
                    edttxt_occu.setText(bg_moccupation);
                    // Spinner Drop down elements
                    List<String> categories = new ArrayList<String>();
                    categories.add(bg_mtitle);
                    categories.add("Smt.");
                    categories.add("Late smt.");
                    // Creating adapter for spinner
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(UpdateFamilyDetailsActivity.this, android.R.layout.simple_spinner_item, categories);
                    // Drop down layout style - list view with radio button
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    // Attaching data adapter to spinner
                    spinner_title.setAdapter(dataAdapter);

                }
                else {
                    // A new mother defaults to "Smt.", which leaves the age row visible.
                    List<String> categories = new ArrayList<String>();
                    categories.add("Smt.");
                    categories.add("Late smt.");
                    // Creating adapter for spinner
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(UpdateFamilyDetailsActivity.this, android.R.layout.simple_spinner_item, categories);
                    // Drop down layout style - list view with radio button
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    // Attaching data adapter to spinner
                    spinner_title.setAdapter(dataAdapter);
                }

                // Sized the same way as the father dialog: ninety percent of the screen in each
                // direction.
                dialog_parent.show();
                dialog_parent.getWindow().setBackgroundDrawableResource(android.R.color.background_light);

                int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);
                int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.90);
                dialog_parent.getWindow().setLayout(width, height);


                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog_parent.dismiss();
                    }
                });


                // Overwrites the bg_m fields before validation, so a rejected save still changes
                // what the next prefill shows.
                btn_save.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        bg_mfirst_name = edttxt_fname.getText().toString().trim();
                        bg_mlastname = edttxt_lname.getText().toString().trim();
                        bg_mage = edttxt_age.getText().toString().trim();
                        bg_mfather_name = edttxt_gfname.getText().toString().trim();
                        bg_mmother_name = edttxt_gmname.getText().toString().trim();
                        bg_mbirth_place = edttxt_birthcity.getText().toString().trim();
                        bg_moccupation = edttxt_occu.getText().toString().trim();
                        bg_relation_type = "M";

                        // Uses the same validation and the same update-or-insert choice as the
                        // father, keyed on mother_flag.
                        updateMotherDetails();
                    }
                });

            }
        });
        //Button to show custom dialog for Brother1 details
        txt_bsname1.setOnClickListener(new View.OnClickListener() {
            // Opens the sibling dialog for brother slot 0. It reads each brother list at index 0,
            // so it depends on getFamilyDetails having appended at least one brother record first.
            public void onClick(View v) {
                // All brother and sister fields are reset to "" on every open. A code or status
                // left by a previously opened sibling cannot leak into this one when the stored
                // values match neither "1"/"2" nor "Married"/"Unmarried". In that case eld_young
                // and bg_bmarital stay "" until the user picks a radio button.
                bspouse_name = boccu = bbirthcity = bage = blast_name = bfirst_name = eld_young = bg_bmarital = "";
                // A fresh inflation per open, which drops the radio listeners and checked states
                // left by the previous sibling dialog.
                dialog_sibling.setContentView(R.layout.custom_siblings);
                spinner_title = (Spinner) dialog_sibling.findViewById(R.id.spinner_title);
                // onItemSelected fires here too, but sibling titles match none of its late or
                // living branches, so it only updates bg_title.
                spinner_title.setOnItemSelectedListener(UpdateFamilyDetailsActivity.this);
                txt_header = (TextView) dialog_sibling.findViewById(R.id.txt_header);
                rg_elder_younger = (RadioGroup) dialog_sibling.findViewById(R.id.rg_elder_younger);
                rg_marital_status = (RadioGroup) dialog_sibling.findViewById(R.id.rg_marital_status);
                edttxt_fname = (EditText) dialog_sibling.findViewById(R.id.edttxt_fname);
                edttxt_lname = (EditText) dialog_sibling.findViewById(R.id.edttxt_lname);
                edttxt_age = (EditText) dialog_sibling.findViewById(R.id.edttxt_age);
                edttxt_birthcity = (EditText) dialog_sibling.findViewById(R.id.edttxt_birthcity);
                edttxt_occu = (EditText) dialog_sibling.findViewById(R.id.edttxt_occu);
                edttxt_spouse = (EditText) dialog_sibling.findViewById(R.id.edttxt_spouse);
                btn_save = (Button) dialog_sibling.findViewById(R.id.btn_save);
                btn_cancel = (Button) dialog_sibling.findViewById(R.id.btn_cancel);

                // Brother and sister dialogs use the same layout and the same b-prefixed input
                // fields. Only the texts, the title list and the save method differ.
                txt_header.setText("Brother Details");
                edttxt_fname.setHint("Brother's first name");
                edttxt_lname.setHint("Brother's last name");
                edttxt_age.setHint("Brother's age");
                edttxt_birthcity.setHint("Brother's birth city");
                edttxt_occu.setHint("Brother's occupation/education");
                edttxt_spouse.setHint("Spouse name");
                // Held in locals because only the prefill below checks them. Later changes come in
                // through the RadioGroup listeners instead.
                RadioButton rd_elder = (RadioButton) dialog_sibling.findViewById(R.id.rb_elder);
                RadioButton rd_younger = (RadioButton) dialog_sibling.findViewById(R.id.rb_younger);
                RadioButton rd_married = (RadioButton) dialog_sibling.findViewById(R.id.rb_married);
                RadioButton rd_unmarried = (RadioButton) dialog_sibling.findViewById(R.id.rb_unmarried);

                //Setting data
                edttxt_fname.setText(b_first_name.get(0));
                edttxt_lname.setText(b_last_name.get(0));
                edttxt_age.setText(b_age.get(0));
                edttxt_birthcity.setText(b_birth_place.get(0));
                edttxt_occu.setText(b_occupation.get(0));
                edttxt_spouse.setText(b_spouse_name.get(0));
                // A stored "1" checks Younger and a stored "2" checks Elder. For example, a stored
                // "2" leaves eld_young as "2", so Save passes the elder/younger check without a
                // tap.
                if (b_elder_younger.get(0).equals("1"))
                {
                    rd_younger.setChecked(true);
                    eld_young = "1";
                }
                else if(b_elder_younger.get(0).equals("2"))
                {
                    rd_elder.setChecked(true);
                    eld_young = "2";
                }
                // Only the exact strings "Unmarried" and "Married" are recognised, and the
                // comparison is case-sensitive. For "Unmarried", the spouse text set a few lines
                // above is cleared again and the box is locked. Any other value leaves both
                // buttons unchecked and bg_bmarital at "".
                if (b_marital_status.get(0).equals("Unmarried"))
                {
                    rd_unmarried.setChecked(true);
                    edttxt_spouse.setEnabled(false);
                    edttxt_spouse.setText("");
                    bg_bmarital = "Unmarried";
                }
                else if (b_marital_status.get(0).equals("Married"))
                {
                    rd_married.setChecked(true);
                    edttxt_spouse.setEnabled(true);
                    bg_bmarital = "Married";
                }
                // Brothers are offered only "Mr.", so bg_title becomes "Mr." on the first layout,
                // whatever b_title holds for this slot.
                List<String> categories = new ArrayList<String>();
                categories.add("Mr.");
                // Creating adapter for spinner
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(UpdateFamilyDetailsActivity.this, android.R.layout.simple_spinner_item, categories);
                // Drop down layout style - list view with radio button
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // Attaching data adapter to spinner
                spinner_title.setAdapter(dataAdapter);


                // Shown and then sized to ninety percent of the screen, exactly as the parent
                // dialog is.
                dialog_sibling.show();
                dialog_sibling.getWindow().setBackgroundDrawableResource(android.R.color.background_light);

                int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);
                int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.90);
                dialog_sibling.getWindow().setLayout(width, height);


                // Cancel closes the dialog without touching the b lists, so reopening the row
                // shows the last saved values again.
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog_sibling.dismiss();
                    }
                });


                // These listeners are attached only after the prefill above, so the setChecked
                // calls made there never reach them. That is why the prefill sets eld_young and
                // bg_bmarital by hand. If the user saves without touching a radio button, the
                // saved values are whatever the prefill assigned. Code 2 means elder and 1 means
                // younger, the same codes stored in b_elder_younger.
                rg_elder_younger.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == R.id.rb_elder) {
                            eld_young = "2";
                        } else if (checkedId == R.id.rb_younger) {
                            eld_young = "1";
                        }
                    }
                });

                // Married enables the spouse box. Unmarried disables it and empties it, so a later
                // Save reads "" into bspouse_name.
                rg_marital_status.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == R.id.rb_married) {
                            bg_bmarital = "Married";
                            edttxt_spouse.setEnabled(true);
                        } else if (checkedId == R.id.rb_unmarried) {
                            bg_bmarital = "Unmarried";
                            edttxt_spouse.setEnabled(false);
                            edttxt_spouse.setText("");

                        }
                    }
                });
                // Reads the dialog's current inputs into the shared b fields. The marital status
                // and the elder/younger code come from bg_bmarital and eld_young, which the
                // prefill or the radio listeners set.
                btn_save.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        bfirst_name = edttxt_fname.getText().toString().trim();
                        blast_name = edttxt_lname.getText().toString().trim();
                        bage = edttxt_age.getText().toString().trim();
                        bbirthcity = edttxt_birthcity.getText().toString().trim();
                        boccu = edttxt_occu.getText().toString().trim();
                        // For an Unmarried sibling the box was cleared, so the spouse name saved
                        // is "", and the summary row later ends with " + ".
                        bspouse_name = edttxt_spouse.getText().toString().trim();
                        bg_relation_type = "B";
                        // Index 0 becomes the field bcount. update_sibling_details uses it to pick
                        // b_relation_sn.get(0), and on success it updates list position 0 and
                        // txt_bsname1.
                        update_brother_details(bg_relation_type,0);
                    }
                });
            }
        });

        //Button to show custom dialog for Brother2 details
        txt_bsname2.setOnClickListener(new View.OnClickListener() {
            // Brother slot 1. The flow is identical to the first brother row, but every list read
            // and the index handed to update_brother_details is 1.
            public void onClick(View v) {
                bspouse_name = boccu = bbirthcity = bage = blast_name = bfirst_name = eld_young = bg_bmarital = "";
                // Re-inflating also replaces dialog_sibling's earlier content, so a sister or
                // brother dialog opened before keeps none of its state.
                dialog_sibling.setContentView(R.layout.custom_siblings);
                spinner_title = (Spinner) dialog_sibling.findViewById(R.id.spinner_title);
                spinner_title.setOnItemSelectedListener(UpdateFamilyDetailsActivity.this);
                txt_header = (TextView) dialog_sibling.findViewById(R.id.txt_header);
                rg_elder_younger = (RadioGroup) dialog_sibling.findViewById(R.id.rg_elder_younger);
                rg_marital_status = (RadioGroup) dialog_sibling.findViewById(R.id.rg_marital_status);
                edttxt_fname = (EditText) dialog_sibling.findViewById(R.id.edttxt_fname);
                edttxt_lname = (EditText) dialog_sibling.findViewById(R.id.edttxt_lname);
                edttxt_age = (EditText) dialog_sibling.findViewById(R.id.edttxt_age);
                edttxt_birthcity = (EditText) dialog_sibling.findViewById(R.id.edttxt_birthcity);
                edttxt_occu = (EditText) dialog_sibling.findViewById(R.id.edttxt_occu);
                edttxt_spouse = (EditText) dialog_sibling.findViewById(R.id.edttxt_spouse);
                btn_save = (Button) dialog_sibling.findViewById(R.id.btn_save);
                btn_cancel = (Button) dialog_sibling.findViewById(R.id.btn_cancel);

                txt_header.setText("Brother Details");
                edttxt_fname.setHint("Brother's first name");
                edttxt_lname.setHint("Brother's last name");
                edttxt_age.setHint("Brother's age");
                edttxt_birthcity.setHint("Brother's birth city");
                edttxt_occu.setHint("Brother's occupation/education");
                edttxt_spouse.setHint("Spouse name");
                RadioButton rd_elder = (RadioButton) dialog_sibling.findViewById(R.id.rb_elder);
                RadioButton rd_younger = (RadioButton) dialog_sibling.findViewById(R.id.rb_younger);
                RadioButton rd_married = (RadioButton) dialog_sibling.findViewById(R.id.rb_married);
                RadioButton rd_unmarried = (RadioButton) dialog_sibling.findViewById(R.id.rb_unmarried);

                //Setting data
                edttxt_fname.setText(b_first_name.get(1));
                edttxt_lname.setText(b_last_name.get(1));
                edttxt_age.setText(b_age.get(1));
                edttxt_birthcity.setText(b_birth_place.get(1));
                edttxt_occu.setText(b_occupation.get(1));
                edttxt_spouse.setText(b_spouse_name.get(1));
                // The same code mapping as slot 0: "1" checks Younger and "2" checks Elder. Any
                // other stored value leaves both unchecked, and Save then stops at the
                // elder/younger check.
                if (b_elder_younger.get(1).equals("1"))
                {
                    rd_younger.setChecked(true);
                    eld_young = "1";
                }
                else if(b_elder_younger.get(1).equals("2"))
                {
                    rd_elder.setChecked(true);
                    eld_young = "2";
                }
                if (b_marital_status.get(1).equals("Unmarried"))
                {
                    rd_unmarried.setChecked(true);
                    edttxt_spouse.setEnabled(false);
                    edttxt_spouse.setText("");
                    bg_bmarital = "Unmarried";
                }
                else if (b_marital_status.get(1).equals("Married"))
                {
                    rd_married.setChecked(true);
                    edttxt_spouse.setEnabled(true);
                    bg_bmarital = "Married";
                }
                // Again only "Mr." is offered, so bg_title becomes "Mr." as soon as the spinner
                // reports its first selection.
                List<String> categories = new ArrayList<String>();
                categories.add("Mr.");
                // Creating adapter for spinner
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(UpdateFamilyDetailsActivity.this, android.R.layout.simple_spinner_item, categories);
                // Drop down layout style - list view with radio button
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // Attaching data adapter to spinner
                spinner_title.setAdapter(dataAdapter);

                dialog_sibling.show();
                dialog_sibling.getWindow().setBackgroundDrawableResource(android.R.color.background_light);

                int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);
                int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.90);
                dialog_sibling.getWindow().setLayout(width, height);


                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog_sibling.dismiss();
                    }
                });


                // These listeners are attached after the prefill for the same reason as in slot 0,
                // so a user tap is the only thing that changes eld_young after the prefill.
                rg_elder_younger.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == R.id.rb_elder) {
                            eld_young = "2";
                        } else if (checkedId == R.id.rb_younger) {
                            eld_young = "1";
                        }
                    }
                });

                rg_marital_status.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == R.id.rb_married) {
                            bg_bmarital = "Married";
                            edttxt_spouse.setEnabled(true);
                        } else if (checkedId == R.id.rb_unmarried) {
                            bg_bmarital = "Unmarried";
                            edttxt_spouse.setEnabled(false);
                            edttxt_spouse.setText("");
                        }
                    }
                });
                // Collects this slot's inputs. The save method receives index 1, which it stores
                // in the field bcount.
                btn_save.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        bfirst_name = edttxt_fname.getText().toString().trim();
                        blast_name = edttxt_lname.getText().toString().trim();
                        bage = edttxt_age.getText().toString().trim();
                        bbirthcity = edttxt_birthcity.getText().toString().trim();
                        boccu = edttxt_occu.getText().toString().trim();
                        bspouse_name = edttxt_spouse.getText().toString().trim();
                        bg_relation_type = "B";
                        // bcount 1 selects b_relation_sn.get(1) as the record serial and, on
                        // success, updates list position 1 and txt_bsname2.
                        update_brother_details(bg_relation_type,1);
                    }
                });


            }
        });
        //Button to show custom dialog for Brother3 details
        txt_bsname3.setOnClickListener(new View.OnClickListener() {
            // Brother slot 2, read from and saved to list index 2. It requires at least three
            // brother records to have been loaded.
            public void onClick(View v) {
                bspouse_name = boccu = bbirthcity = bage = blast_name = bfirst_name = eld_young = bg_bmarital = "";
                dialog_sibling.setContentView(R.layout.custom_siblings);
                spinner_title = (Spinner) dialog_sibling.findViewById(R.id.spinner_title);
                spinner_title.setOnItemSelectedListener(UpdateFamilyDetailsActivity.this);
                txt_header = (TextView) dialog_sibling.findViewById(R.id.txt_header);
                rg_elder_younger = (RadioGroup) dialog_sibling.findViewById(R.id.rg_elder_younger);
                rg_marital_status = (RadioGroup) dialog_sibling.findViewById(R.id.rg_marital_status);
                edttxt_fname = (EditText) dialog_sibling.findViewById(R.id.edttxt_fname);
                edttxt_lname = (EditText) dialog_sibling.findViewById(R.id.edttxt_lname);
                edttxt_age = (EditText) dialog_sibling.findViewById(R.id.edttxt_age);
                edttxt_birthcity = (EditText) dialog_sibling.findViewById(R.id.edttxt_birthcity);
                edttxt_occu = (EditText) dialog_sibling.findViewById(R.id.edttxt_occu);
                edttxt_spouse = (EditText) dialog_sibling.findViewById(R.id.edttxt_spouse);
                btn_save = (Button) dialog_sibling.findViewById(R.id.btn_save);
                btn_cancel = (Button) dialog_sibling.findViewById(R.id.btn_cancel);

                txt_header.setText("Brother Details");
                edttxt_fname.setHint("Brother's first name");
                edttxt_lname.setHint("Brother's last name");
                edttxt_age.setHint("Brother's age");
                edttxt_birthcity.setHint("Brother's birth city");
                edttxt_occu.setHint("Brother's occupation/education");
                edttxt_spouse.setHint("Spouse name");
                RadioButton rd_elder = (RadioButton) dialog_sibling.findViewById(R.id.rb_elder);
                RadioButton rd_younger = (RadioButton) dialog_sibling.findViewById(R.id.rb_younger);
                RadioButton rd_married = (RadioButton) dialog_sibling.findViewById(R.id.rb_married);
                RadioButton rd_unmarried = (RadioButton) dialog_sibling.findViewById(R.id.rb_unmarried);

                //Setting data
                edttxt_fname.setText(b_first_name.get(2));
                edttxt_lname.setText(b_last_name.get(2));
                edttxt_age.setText(b_age.get(2));
                edttxt_birthcity.setText(b_birth_place.get(2));
                edttxt_occu.setText(b_occupation.get(2));
                edttxt_spouse.setText(b_spouse_name.get(2));
                // The elder/younger prefill follows the same "1"/"2" codes. Its value reaches the
                // server unchanged unless the user taps a radio button.
                if (b_elder_younger.get(2).equals("1"))
                {
                    rd_younger.setChecked(true);
                    eld_young = "1";
                }
                else if(b_elder_younger.get(2).equals("2"))
                {
                    rd_elder.setChecked(true);
                    eld_young = "2";
                }
                if (b_marital_status.get(2).equals("Unmarried"))
                {
                    rd_unmarried.setChecked(true);
                    edttxt_spouse.setEnabled(false);
                    edttxt_spouse.setText("");
                    bg_bmarital = "Unmarried";
                }
                else if (b_marital_status.get(2).equals("Married"))
                {
                    rd_married.setChecked(true);
                    edttxt_spouse.setEnabled(true);
                    bg_bmarital = "Married";
                }

                // The brother title list is rebuilt on every open, and it again holds only "Mr.".
                List<String> categories = new ArrayList<String>();
                categories.add("Mr.");
                // Creating adapter for spinner
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(UpdateFamilyDetailsActivity.this, android.R.layout.simple_spinner_item, categories);
                // Drop down layout style - list view with radio button
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // Attaching data adapter to spinner
                spinner_title.setAdapter(dataAdapter);

                dialog_sibling.show();
                dialog_sibling.getWindow().setBackgroundDrawableResource(android.R.color.background_light);

                int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);
                int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.90);
                dialog_sibling.getWindow().setLayout(width, height);


                // Dismissing discards the typed values. The shared b fields keep them only until
                // the next sibling dialog resets them on open.
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        dialog_sibling.dismiss();
                    }
                });


                // Attached after the prefill, so the prefill's setChecked calls do not reach it.
                rg_elder_younger.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == R.id.rb_elder) {
                            eld_young = "2";
                        } else if (checkedId == R.id.rb_younger) {
                            eld_young = "1";
                        }
                    }
                });

                rg_marital_status.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == R.id.rb_married) {
                            bg_bmarital = "Married";
                            edttxt_spouse.setEnabled(true);
                        } else if (checkedId == R.id.rb_unmarried) {
                            bg_bmarital = "Unmarried";
                            edttxt_spouse.setEnabled(false);
                            edttxt_spouse.setText("");
                        }
                    }
                });

                // Save for slot 2. A failed validation only shows a toast and leaves the dialog
                // open for correction.
                btn_save.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        bfirst_name = edttxt_fname.getText().toString().trim();
                        blast_name = edttxt_lname.getText().toString().trim();
                        bage = edttxt_age.getText().toString().trim();
                        bbirthcity = edttxt_birthcity.getText().toString().trim();
                        boccu = edttxt_occu.getText().toString().trim();
                        bspouse_name = edttxt_spouse.getText().toString().trim();
                        bg_relation_type = "B";
                        // Index 2 drives the serial lookup and, on success, the txt_bsname3
                        // summary.
                        update_brother_details(bg_relation_type,2);
                    }
                });


            }
        });
        //Button to show custom dialog for Brother4 details
        txt_bsname4.setOnClickListener(new View.OnClickListener() {
            // Brother slot 3, read from and saved to list index 3 of every brother list.
            public void onClick(View v) {
                bspouse_name = boccu = bbirthcity = bage = blast_name = bfirst_name = eld_young = bg_bmarital = "";
                dialog_sibling.setContentView(R.layout.custom_siblings);
                spinner_title = (Spinner) dialog_sibling.findViewById(R.id.spinner_title);
                spinner_title.setOnItemSelectedListener(UpdateFamilyDetailsActivity.this);
                txt_header = (TextView) dialog_sibling.findViewById(R.id.txt_header);
                rg_elder_younger = (RadioGroup) dialog_sibling.findViewById(R.id.rg_elder_younger);
                rg_marital_status = (RadioGroup) dialog_sibling.findViewById(R.id.rg_marital_status);
                edttxt_fname = (EditText) dialog_sibling.findViewById(R.id.edttxt_fname);
                edttxt_lname = (EditText) dialog_sibling.findViewById(R.id.edttxt_lname);
                edttxt_age = (EditText) dialog_sibling.findViewById(R.id.edttxt_age);
                edttxt_birthcity = (EditText) dialog_sibling.findViewById(R.id.edttxt_birthcity);
                edttxt_occu = (EditText) dialog_sibling.findViewById(R.id.edttxt_occu);
                edttxt_spouse = (EditText) dialog_sibling.findViewById(R.id.edttxt_spouse);
                btn_save = (Button) dialog_sibling.findViewById(R.id.btn_save);
                btn_cancel = (Button) dialog_sibling.findViewById(R.id.btn_cancel);

                txt_header.setText("Brother Details");
                edttxt_fname.setHint("Brother's first name");
                edttxt_lname.setHint("Brother's last name");
                edttxt_age.setHint("Brother's age");
                edttxt_birthcity.setHint("Brother's birth city");
                edttxt_occu.setHint("Brother's occupation/education");
                edttxt_spouse.setHint("Spouse name");
                RadioButton rd_elder = (RadioButton) dialog_sibling.findViewById(R.id.rb_elder);
                RadioButton rd_younger = (RadioButton) dialog_sibling.findViewById(R.id.rb_younger);
                RadioButton rd_married = (RadioButton) dialog_sibling.findViewById(R.id.rb_married);
                RadioButton rd_unmarried = (RadioButton) dialog_sibling.findViewById(R.id.rb_unmarried);

                //Setting data
                edttxt_fname.setText(b_first_name.get(3));
                edttxt_lname.setText(b_last_name.get(3));
                edttxt_age.setText(b_age.get(3));
                edttxt_birthcity.setText(b_birth_place.get(3));
                edttxt_occu.setText(b_occupation.get(3));
                edttxt_spouse.setText(b_spouse_name.get(3));
                // Prefills the Elder or Younger button from the stored code and mirrors that code
                // into eld_young for a save made without any tap.
                if (b_elder_younger.get(3).equals("1"))
                {
                    rd_younger.setChecked(true);
                    eld_young = "1";
                }
                else if(b_elder_younger.get(3).equals("2"))
                {
                    rd_elder.setChecked(true);
                    eld_young = "2";
                }
                if (b_marital_status.get(3).equals("Unmarried"))
                {
                    rd_unmarried.setChecked(true);
                    edttxt_spouse.setEnabled(false);
                    edttxt_spouse.setText("");
                    bg_bmarital = "Unmarried";
                }
                else if (b_marital_status.get(3).equals("Married"))
                {
                    rd_married.setChecked(true);
                    edttxt_spouse.setEnabled(true);
                    bg_bmarital = "Married";
                }
                // Only "Mr." is listed, which sets bg_title to "Mr." when the spinner first lays
                // out.
                List<String> categories = new ArrayList<String>();
                categories.add("Mr.");
                // Creating adapter for spinner
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(UpdateFamilyDetailsActivity.this, android.R.layout.simple_spinner_item, categories);
                // Drop down layout style - list view with radio button
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // Attaching data adapter to spinner
                spinner_title.setAdapter(dataAdapter);

                dialog_sibling.show();
                dialog_sibling.getWindow().setBackgroundDrawableResource(android.R.color.background_light);

                int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);
                int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.90);
                dialog_sibling.getWindow().setLayout(width, height);


                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog_sibling.dismiss();
                    }
                });


                // The same elder and younger codes as the other rows: "2" for elder and "1" for
                // younger.
                rg_elder_younger.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == R.id.rb_elder) {
                            eld_young = "2";
                        } else if (checkedId == R.id.rb_younger) {
                            eld_young = "1";
                        }
                    }
                });

                rg_marital_status.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == R.id.rb_married) {
                            bg_bmarital = "Married";
                            edttxt_spouse.setEnabled(true);
                        } else if (checkedId == R.id.rb_unmarried) {
                            bg_bmarital = "Unmarried";
                            edttxt_spouse.setEnabled(false);
                            edttxt_spouse.setText("");
                        }
                    }
                });
                // Reads the inputs for slot 3. The values go to the server with eld_young and
                // bg_bmarital as they stand at click time.
                btn_save.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        bfirst_name = edttxt_fname.getText().toString().trim();
                        blast_name = edttxt_lname.getText().toString().trim();
                        bage = edttxt_age.getText().toString().trim();
                        bbirthcity = edttxt_birthcity.getText().toString().trim();
                        boccu = edttxt_occu.getText().toString().trim();
                        bspouse_name = edttxt_spouse.getText().toString().trim();
                        bg_relation_type = "B";
                        // bcount becomes 3, so b_relation_sn.get(3) identifies the record and
                        // txt_bsname4 is refreshed on success.
                        update_brother_details(bg_relation_type,3);
                    }
                });


            }
        });
        //Button to show custom dialog for Brother5 details
        txt_bsname5.setOnClickListener(new View.OnClickListener() {
            // Brother slot 4, the fifth and last brother row. It uses list index 4.
            public void onClick(View v) {
                bspouse_name = boccu = bbirthcity = bage = blast_name = bfirst_name = eld_young = bg_bmarital = "";
                dialog_sibling.setContentView(R.layout.custom_siblings);
                spinner_title = (Spinner) dialog_sibling.findViewById(R.id.spinner_title);
                spinner_title.setOnItemSelectedListener(UpdateFamilyDetailsActivity.this);
                txt_header = (TextView) dialog_sibling.findViewById(R.id.txt_header);
                rg_elder_younger = (RadioGroup) dialog_sibling.findViewById(R.id.rg_elder_younger);
                rg_marital_status = (RadioGroup) dialog_sibling.findViewById(R.id.rg_marital_status);
                edttxt_fname = (EditText) dialog_sibling.findViewById(R.id.edttxt_fname);
                edttxt_lname = (EditText) dialog_sibling.findViewById(R.id.edttxt_lname);
                edttxt_age = (EditText) dialog_sibling.findViewById(R.id.edttxt_age);
                edttxt_birthcity = (EditText) dialog_sibling.findViewById(R.id.edttxt_birthcity);
                edttxt_occu = (EditText) dialog_sibling.findViewById(R.id.edttxt_occu);
                edttxt_spouse = (EditText) dialog_sibling.findViewById(R.id.edttxt_spouse);
                btn_save = (Button) dialog_sibling.findViewById(R.id.btn_save);
                btn_cancel = (Button) dialog_sibling.findViewById(R.id.btn_cancel);

                txt_header.setText("Brother Details");
                edttxt_fname.setHint("Brother's first name");
                edttxt_lname.setHint("Brother's last name");
                edttxt_age.setHint("Brother's age");
                edttxt_birthcity.setHint("Brother's birth city");
                edttxt_occu.setHint("Brother's occupation/education");
                edttxt_spouse.setHint("Spouse name");
                RadioButton rd_elder = (RadioButton) dialog_sibling.findViewById(R.id.rb_elder);
                RadioButton rd_younger = (RadioButton) dialog_sibling.findViewById(R.id.rb_younger);
                RadioButton rd_married = (RadioButton) dialog_sibling.findViewById(R.id.rb_married);
                RadioButton rd_unmarried = (RadioButton) dialog_sibling.findViewById(R.id.rb_unmarried);

                //Setting data
                edttxt_fname.setText(b_first_name.get(4));
                edttxt_lname.setText(b_last_name.get(4));
                edttxt_age.setText(b_age.get(4));
                edttxt_birthcity.setText(b_birth_place.get(4));
                edttxt_occu.setText(b_occupation.get(4));
                edttxt_spouse.setText(b_spouse_name.get(4));
                // Same prefill mapping. An elder/younger code of neither "1" nor "2" leaves
                // eld_young as "", and Save then asks the user to pick one.
                if (b_elder_younger.get(4).equals("1"))
                {
                    rd_younger.setChecked(true);
                    eld_young = "1";
                }
                else if(b_elder_younger.get(4).equals("2"))
                {
                    rd_elder.setChecked(true);
                    eld_young = "2";
                }
                if (b_marital_status.get(4).equals("Unmarried"))
                {
                    rd_unmarried.setChecked(true);
                    edttxt_spouse.setEnabled(false);
                    edttxt_spouse.setText("");
                    bg_bmarital = "Unmarried";
                }
                else if (b_marital_status.get(4).equals("Married"))
                {
                    rd_married.setChecked(true);
                    edttxt_spouse.setEnabled(true);
                    bg_bmarital = "Married";
                }
                // The same single-entry title list as the other brother rows.
                List<String> categories = new ArrayList<String>();
                categories.add("Mr.");
                // Creating adapter for spinner
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(UpdateFamilyDetailsActivity.this, android.R.layout.simple_spinner_item, categories);
                // Drop down layout style - list view with radio button
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // Attaching data adapter to spinner
                spinner_title.setAdapter(dataAdapter);

                dialog_sibling.show();
                dialog_sibling.getWindow().setBackgroundDrawableResource(android.R.color.background_light);

                int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);
                int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.90);
                dialog_sibling.getWindow().setLayout(width, height);


                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog_sibling.dismiss();
                    }
                });


                // Captures the user's elder or younger choice after the prefill.
                rg_elder_younger.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == R.id.rb_elder) {
                            eld_young = "2";
                        } else if (checkedId == R.id.rb_younger) {
                            eld_young = "1";
                        }
                    }
                });

                rg_marital_status.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == R.id.rb_married) {
                            bg_bmarital = "Married";
                            edttxt_spouse.setEnabled(true);
                        } else if (checkedId == R.id.rb_unmarried) {
                            bg_bmarital = "Unmarried";
                            edttxt_spouse.setEnabled(false);
                            edttxt_spouse.setText("");
                        }
                    }
                });
                // Save for the fifth brother.
                btn_save.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        bfirst_name = edttxt_fname.getText().toString().trim();
                        blast_name = edttxt_lname.getText().toString().trim();
                        bage = edttxt_age.getText().toString().trim();
                        bbirthcity = edttxt_birthcity.getText().toString().trim();
                        boccu = edttxt_occu.getText().toString().trim();
                        bspouse_name = edttxt_spouse.getText().toString().trim();
                        bg_relation_type = "B";
                        // Index 4 maps to txt_bsname5, the last brother summary row, in
                        // update_sibling_details.
                        update_brother_details(bg_relation_type,4);
                    }
                });


            }
        });
        //Button to show custom dialog for Sister1 details
        txt_ssname1.setOnClickListener(new View.OnClickListener() {
            // Opens the sibling dialog for sister slot 0. It reuses the brother layout, the b
            // input fields, eld_young and bg_bmarital, and reads each s list at index 0.
            public void onClick(View v) {
                bspouse_name = boccu = bbirthcity = bage = blast_name = bfirst_name = eld_young = bg_bmarital = "";
                dialog_sibling.setContentView(R.layout.custom_siblings);
                spinner_title = (Spinner) dialog_sibling.findViewById(R.id.spinner_title);
                spinner_title.setOnItemSelectedListener(UpdateFamilyDetailsActivity.this);
                txt_header = (TextView) dialog_sibling.findViewById(R.id.txt_header);
                rg_elder_younger = (RadioGroup) dialog_sibling.findViewById(R.id.rg_elder_younger);
                rg_marital_status = (RadioGroup) dialog_sibling.findViewById(R.id.rg_marital_status);
                edttxt_fname = (EditText) dialog_sibling.findViewById(R.id.edttxt_fname);
                edttxt_lname = (EditText) dialog_sibling.findViewById(R.id.edttxt_lname);
                edttxt_age = (EditText) dialog_sibling.findViewById(R.id.edttxt_age);
                edttxt_birthcity = (EditText) dialog_sibling.findViewById(R.id.edttxt_birthcity);
                edttxt_occu = (EditText) dialog_sibling.findViewById(R.id.edttxt_occu);
                edttxt_spouse = (EditText) dialog_sibling.findViewById(R.id.edttxt_spouse);
                btn_save = (Button) dialog_sibling.findViewById(R.id.btn_save);
                btn_cancel = (Button) dialog_sibling.findViewById(R.id.btn_cancel);

                // Sister texts on the shared sibling layout. The spouse hint and the radio groups
                // match the brother dialog.
                txt_header.setText("Sister Details");
                edttxt_fname.setHint("Sister's first name");
                edttxt_lname.setHint("Sister's last name");
                edttxt_age.setHint("Sister's age");
                edttxt_birthcity.setHint("Sister's birth city");
                edttxt_occu.setHint("Sister's occupation");
                edttxt_spouse.setHint("Spouse name");
                RadioButton rd_elder = (RadioButton) dialog_sibling.findViewById(R.id.rb_elder);
                RadioButton rd_younger = (RadioButton) dialog_sibling.findViewById(R.id.rb_younger);
                RadioButton rd_married = (RadioButton) dialog_sibling.findViewById(R.id.rb_married);
                RadioButton rd_unmarried = (RadioButton) dialog_sibling.findViewById(R.id.rb_unmarried);

                //Setting data
                edttxt_fname.setText(s_first_name.get(0));
                edttxt_lname.setText(s_last_name.get(0));
                edttxt_age.setText(s_age.get(0));
                edttxt_birthcity.setText(s_birth_place.get(0));
                edttxt_occu.setText(s_occupation.get(0));
                edttxt_spouse.setText(s_spouse_name.get(0));

                // Sisters use the same codes: "1" checks Younger and "2" checks Elder, and the
                // code is copied into eld_young.
                if (s_elder_younger.get(0).equals("1"))
                {
                    rd_younger.setChecked(true);
                    eld_young = "1";
                }
                else if(s_elder_younger.get(0).equals("2"))
                {
                    rd_elder.setChecked(true);
                    eld_young = "2";
                }
                if (s_marital_status.get(0).equals("Unmarried"))
                {
                    rd_unmarried.setChecked(true);
                    edttxt_spouse.setEnabled(false);
                    edttxt_spouse.setText("");
                    bg_bmarital = "Unmarried";
                }
                else if (s_marital_status.get(0).equals("Married"))
                {
                    rd_married.setChecked(true);
                    edttxt_spouse.setEnabled(true);
                    bg_bmarital = "Married";
                }

                // Unlike the brother rows, the stored sister title is placed first, so the first
                // selection keeps it. For example, a stored "Mrs." gives ["Mrs.","Ms.","Mrs."] and
                // bg_title "Mrs.".
                List<String> categories = new ArrayList<String>();
                categories.add(s_title.get(0));
                categories.add("Ms.");
                categories.add("Mrs.");
                // Creating adapter for spinner
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(UpdateFamilyDetailsActivity.this, android.R.layout.simple_spinner_item, categories);
                // Drop down layout style - list view with radio button
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // Attaching data adapter to spinner
                spinner_title.setAdapter(dataAdapter);

                // Shown and sized like every other dialog: ninety percent of each screen
                // dimension.
                dialog_sibling.show();
                dialog_sibling.getWindow().setBackgroundDrawableResource(android.R.color.background_light);

                int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);
                int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.90);
                dialog_sibling.getWindow().setLayout(width, height);


                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog_sibling.dismiss();
                    }
                });


                // Attached after the prefill, so the prefill assigns eld_young and bg_bmarital
                // itself.
                rg_elder_younger.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == R.id.rb_elder) {
                            eld_young = "2";
                        } else if (checkedId == R.id.rb_younger) {
                            eld_young = "1";
                        }
                    }
                });

                // Married or Unmarried picked here drives bg_bmarital and the spouse box, exactly
                // as for brothers.
                rg_marital_status.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == R.id.rb_married) {
                            bg_bmarital = "Married";
                            edttxt_spouse.setEnabled(true);
                        } else if (checkedId == R.id.rb_unmarried) {
                            bg_bmarital = "Unmarried";
                            edttxt_spouse.setEnabled(false);
                            edttxt_spouse.setText("");
                        }
                    }
                });
                // Reads the sister's inputs into the same b fields the brother rows use.
                // bg_relation_type "S" is what keeps the two apart downstream.
                btn_save.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        bfirst_name = edttxt_fname.getText().toString().trim();
                        blast_name = edttxt_lname.getText().toString().trim();
                        bage = edttxt_age.getText().toString().trim();
                        bbirthcity = edttxt_birthcity.getText().toString().trim();
                        boccu = edttxt_occu.getText().toString().trim();
                        bspouse_name = edttxt_spouse.getText().toString().trim();
                        bg_relation_type = "S";
                        // Sisters are saved through update_sister_details, brothers through
                        // update_brother_details. Both receive the relation type and the 0-based
                        // list position the dialog was filled from.
                        update_sister_details(bg_relation_type,0);
                    }
                });


            }
        });

        //Button to show custom dialog for Sister2 details
        txt_ssname2.setOnClickListener(new View.OnClickListener() {
            // Sister slot 1, which reads and saves index 1 of every sister list.
            public void onClick(View v) {
                bspouse_name = boccu = bbirthcity = bage = blast_name = bfirst_name = eld_young = bg_bmarital = "";
                dialog_sibling.setContentView(R.layout.custom_siblings);
                spinner_title = (Spinner) dialog_sibling.findViewById(R.id.spinner_title);
                spinner_title.setOnItemSelectedListener(UpdateFamilyDetailsActivity.this);
                txt_header = (TextView) dialog_sibling.findViewById(R.id.txt_header);
                rg_elder_younger = (RadioGroup) dialog_sibling.findViewById(R.id.rg_elder_younger);
                rg_marital_status = (RadioGroup) dialog_sibling.findViewById(R.id.rg_marital_status);
                edttxt_fname = (EditText) dialog_sibling.findViewById(R.id.edttxt_fname);
                edttxt_lname = (EditText) dialog_sibling.findViewById(R.id.edttxt_lname);
                edttxt_age = (EditText) dialog_sibling.findViewById(R.id.edttxt_age);
                edttxt_birthcity = (EditText) dialog_sibling.findViewById(R.id.edttxt_birthcity);
                edttxt_occu = (EditText) dialog_sibling.findViewById(R.id.edttxt_occu);
                edttxt_spouse = (EditText) dialog_sibling.findViewById(R.id.edttxt_spouse);
                btn_save = (Button) dialog_sibling.findViewById(R.id.btn_save);
                btn_cancel = (Button) dialog_sibling.findViewById(R.id.btn_cancel);

                txt_header.setText("Sister Details");
                edttxt_fname.setHint("Sister's first name");
                edttxt_lname.setHint("Sister's last name");
                edttxt_age.setHint("Sister's age");
                edttxt_birthcity.setHint("Sister's birth city");
                edttxt_occu.setHint("Sister's occupation");
                edttxt_spouse.setHint("Spouse name");
                RadioButton rd_elder = (RadioButton) dialog_sibling.findViewById(R.id.rb_elder);
                RadioButton rd_younger = (RadioButton) dialog_sibling.findViewById(R.id.rb_younger);
                RadioButton rd_married = (RadioButton) dialog_sibling.findViewById(R.id.rb_married);
                RadioButton rd_unmarried = (RadioButton) dialog_sibling.findViewById(R.id.rb_unmarried);

                //Setting data
                edttxt_fname.setText(s_first_name.get(1));
                edttxt_lname.setText(s_last_name.get(1));
                edttxt_age.setText(s_age.get(1));
                edttxt_birthcity.setText(s_birth_place.get(1));
                edttxt_occu.setText(s_occupation.get(1));
                edttxt_spouse.setText(s_spouse_name.get(1));
                // Prefills elder or younger from s_elder_younger at index 1, using the shared
                // codes.
                if (s_elder_younger.get(1).equals("1"))
                {
                    rd_younger.setChecked(true);
                    eld_young = "1";
                }
                else if(s_elder_younger.get(1).equals("2"))
                {
                    rd_elder.setChecked(true);
                    eld_young = "2";
                }
                if (s_marital_status.get(1).equals("Unmarried"))
                {
                    rd_unmarried.setChecked(true);
                    edttxt_spouse.setEnabled(false);
                    edttxt_spouse.setText("");
                    bg_bmarital = "Unmarried";
                }
                else if (s_marital_status.get(1).equals("Married"))
                {
                    rd_married.setChecked(true);
                    edttxt_spouse.setEnabled(true);
                    bg_bmarital = "Married";
                }
                // The stored title for this sister comes first, followed by the two fixed choices.
                List<String> categories = new ArrayList<String>();
                categories.add(s_title.get(1));
                categories.add("Ms.");
                categories.add("Mrs.");
                // Creating adapter for spinner
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(UpdateFamilyDetailsActivity.this, android.R.layout.simple_spinner_item, categories);
                // Drop down layout style - list view with radio button
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // Attaching data adapter to spinner
                spinner_title.setAdapter(dataAdapter);

                dialog_sibling.show();
                dialog_sibling.getWindow().setBackgroundDrawableResource(android.R.color.background_light);

                int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);
                int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.90);
                dialog_sibling.getWindow().setLayout(width, height);


                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog_sibling.dismiss();
                    }
                });


                rg_elder_younger.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == R.id.rb_elder) {
                            eld_young = "2";
                        } else if (checkedId == R.id.rb_younger) {
                            eld_young = "1";
                        }
                    }
                });

                rg_marital_status.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == R.id.rb_married) {
                            bg_bmarital = "Married";
                            edttxt_spouse.setEnabled(true);
                        } else if (checkedId == R.id.rb_unmarried) {
                            bg_bmarital = "Unmarried";
                            edttxt_spouse.setEnabled(false);
                            edttxt_spouse.setText("");
                        }
                    }
                });
                // Save for sister slot 1. The index passed becomes the field scount.
                btn_save.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        bfirst_name = edttxt_fname.getText().toString().trim();
                        blast_name = edttxt_lname.getText().toString().trim();
                        bage = edttxt_age.getText().toString().trim();
                        bbirthcity = edttxt_birthcity.getText().toString().trim();
                        boccu = edttxt_occu.getText().toString().trim();
                        bspouse_name = edttxt_spouse.getText().toString().trim();
                        bg_relation_type = "S";
                        // scount 1 selects s_relation_sn.get(1) and, on success, the txt_ssname2
                        // summary.
                        update_sister_details(bg_relation_type,1);
                    }
                });
            }
        });
        //Button to show custom dialog for Sister3 details
        txt_ssname3.setOnClickListener(new View.OnClickListener() {
            // Sister slot 2, which uses index 2 of the sister lists throughout.
            public void onClick(View v) {
                bspouse_name = boccu = bbirthcity = bage = blast_name = bfirst_name = eld_young = bg_bmarital = "";
                dialog_sibling.setContentView(R.layout.custom_siblings);
                spinner_title = (Spinner) dialog_sibling.findViewById(R.id.spinner_title);
                spinner_title.setOnItemSelectedListener(UpdateFamilyDetailsActivity.this);
                txt_header = (TextView) dialog_sibling.findViewById(R.id.txt_header);
                rg_elder_younger = (RadioGroup) dialog_sibling.findViewById(R.id.rg_elder_younger);
                rg_marital_status = (RadioGroup) dialog_sibling.findViewById(R.id.rg_marital_status);
                edttxt_fname = (EditText) dialog_sibling.findViewById(R.id.edttxt_fname);
                edttxt_lname = (EditText) dialog_sibling.findViewById(R.id.edttxt_lname);
                edttxt_age = (EditText) dialog_sibling.findViewById(R.id.edttxt_age);
                edttxt_birthcity = (EditText) dialog_sibling.findViewById(R.id.edttxt_birthcity);
                edttxt_occu = (EditText) dialog_sibling.findViewById(R.id.edttxt_occu);
                edttxt_spouse = (EditText) dialog_sibling.findViewById(R.id.edttxt_spouse);
                btn_save = (Button) dialog_sibling.findViewById(R.id.btn_save);
                btn_cancel = (Button) dialog_sibling.findViewById(R.id.btn_cancel);

                txt_header.setText("Sister Details");
                edttxt_fname.setHint("Sister's first name");
                edttxt_lname.setHint("Sister's last name");
                edttxt_age.setHint("Sister's age");
                edttxt_birthcity.setHint("Sister's birth city");
                edttxt_occu.setHint("Sister's occupation");
                edttxt_spouse.setHint("Spouse name");
                RadioButton rd_elder = (RadioButton) dialog_sibling.findViewById(R.id.rb_elder);
                RadioButton rd_younger = (RadioButton) dialog_sibling.findViewById(R.id.rb_younger);
                RadioButton rd_married = (RadioButton) dialog_sibling.findViewById(R.id.rb_married);
                RadioButton rd_unmarried = (RadioButton) dialog_sibling.findViewById(R.id.rb_unmarried);

                //Setting data
                edttxt_fname.setText(s_first_name.get(2));
                edttxt_lname.setText(s_last_name.get(2));
                edttxt_age.setText(s_age.get(2));
                edttxt_birthcity.setText(s_birth_place.get(2));
                edttxt_occu.setText(s_occupation.get(2));
                edttxt_spouse.setText(s_spouse_name.get(2));
                // The same elder/younger mapping, taken from s_elder_younger at index 2.
                if (s_elder_younger.get(2).equals("1"))
                {
                    rd_younger.setChecked(true);
                    eld_young = "1";
                }
                else if(s_elder_younger.get(2).equals("2"))
                {
                    rd_elder.setChecked(true);
                    eld_young = "2";
                }
                if (s_marital_status.get(2).equals("Unmarried"))
                {
                    rd_unmarried.setChecked(true);
                    edttxt_spouse.setEnabled(false);
                    edttxt_spouse.setText("");
                    bg_bmarital = "Unmarried";
                }
                else if (s_marital_status.get(2).equals("Married"))
                {
                    rd_married.setChecked(true);
                    edttxt_spouse.setEnabled(true);
                    bg_bmarital = "Married";
                }
                // The stored sister title at index 2 leads the list, so opening and saving without
                // a change keeps it.
                List<String> categories = new ArrayList<String>();
                categories.add(s_title.get(2));
                categories.add("Ms.");
                categories.add("Mrs.");
                // Creating adapter for spinner
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(UpdateFamilyDetailsActivity.this, android.R.layout.simple_spinner_item, categories);
                // Drop down layout style - list view with radio button
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // Attaching data adapter to spinner
                spinner_title.setAdapter(dataAdapter);

                dialog_sibling.show();
                dialog_sibling.getWindow().setBackgroundDrawableResource(android.R.color.background_light);

                int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);
                int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.90);
                dialog_sibling.getWindow().setLayout(width, height);


                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog_sibling.dismiss();
                    }
                });


                rg_elder_younger.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == R.id.rb_elder) {
                            eld_young = "2";
                        } else if (checkedId == R.id.rb_younger) {
                            eld_young = "1";
                        }
                    }
                });

                rg_marital_status.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == R.id.rb_married) {
                            bg_bmarital = "Married";
                            edttxt_spouse.setEnabled(true);
                        } else if (checkedId == R.id.rb_unmarried) {
                            bg_bmarital = "Unmarried";
                            edttxt_spouse.setEnabled(false);
                            edttxt_spouse.setText("");
                        }
                    }
                });
                // Reads the inputs for sister slot 2 into the shared b fields.
                btn_save.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        bfirst_name = edttxt_fname.getText().toString().trim();
                        blast_name = edttxt_lname.getText().toString().trim();
                        bage = edttxt_age.getText().toString().trim();
                        bbirthcity = edttxt_birthcity.getText().toString().trim();
                        boccu = edttxt_occu.getText().toString().trim();
                        bspouse_name = edttxt_spouse.getText().toString().trim();
                        bg_relation_type = "S";
                        // Index 2 maps to s_relation_sn.get(2) and the txt_ssname3 row.
                        update_sister_details(bg_relation_type,2);
                    }
                });

            }
        });
        //Button to show custom dialog for Sister4 details
        txt_ssname4.setOnClickListener(new View.OnClickListener() {
            // Sister slot 3, which uses index 3.
            public void onClick(View v) {
                bspouse_name = boccu = bbirthcity = bage = blast_name = bfirst_name = eld_young = bg_bmarital = "";
                dialog_sibling.setContentView(R.layout.custom_siblings);
                spinner_title = (Spinner) dialog_sibling.findViewById(R.id.spinner_title);
                spinner_title.setOnItemSelectedListener(UpdateFamilyDetailsActivity.this);
                txt_header = (TextView) dialog_sibling.findViewById(R.id.txt_header);
                rg_elder_younger = (RadioGroup) dialog_sibling.findViewById(R.id.rg_elder_younger);
                rg_marital_status = (RadioGroup) dialog_sibling.findViewById(R.id.rg_marital_status);
                edttxt_fname = (EditText) dialog_sibling.findViewById(R.id.edttxt_fname);
                edttxt_lname = (EditText) dialog_sibling.findViewById(R.id.edttxt_lname);
                edttxt_age = (EditText) dialog_sibling.findViewById(R.id.edttxt_age);
                edttxt_birthcity = (EditText) dialog_sibling.findViewById(R.id.edttxt_birthcity);
                edttxt_occu = (EditText) dialog_sibling.findViewById(R.id.edttxt_occu);
                edttxt_spouse = (EditText) dialog_sibling.findViewById(R.id.edttxt_spouse);
                btn_save = (Button) dialog_sibling.findViewById(R.id.btn_save);
                btn_cancel = (Button) dialog_sibling.findViewById(R.id.btn_cancel);

                txt_header.setText("Sister Details");
                edttxt_fname.setHint("Sister's first name");
                edttxt_lname.setHint("Sister's last name");
                edttxt_age.setHint("Sister's age");
                edttxt_birthcity.setHint("Sister's birth city");
                edttxt_occu.setHint("Sister's occupation");
                edttxt_spouse.setHint("Spouse name");
                RadioButton rd_elder = (RadioButton) dialog_sibling.findViewById(R.id.rb_elder);
                RadioButton rd_younger = (RadioButton) dialog_sibling.findViewById(R.id.rb_younger);
                RadioButton rd_married = (RadioButton) dialog_sibling.findViewById(R.id.rb_married);
                RadioButton rd_unmarried = (RadioButton) dialog_sibling.findViewById(R.id.rb_unmarried);

                //Setting data
                edttxt_fname.setText(s_first_name.get(3));
                edttxt_lname.setText(s_last_name.get(3));
                edttxt_age.setText(s_age.get(3));
                edttxt_birthcity.setText(s_birth_place.get(3));
                edttxt_occu.setText(s_occupation.get(3));
                edttxt_spouse.setText(s_spouse_name.get(3));
                // Prefill from s_elder_younger at index 3, using the codes "1" for younger and "2"
                // for elder.
                if (s_elder_younger.get(3).equals("1"))
                {
                    rd_younger.setChecked(true);
                    eld_young = "1";
                }
                else if(s_elder_younger.get(3).equals("2"))
                {
                    rd_elder.setChecked(true);
                    eld_young = "2";
                }
                if (s_marital_status.get(3).equals("Unmarried"))
                {
                    rd_unmarried.setChecked(true);
                    edttxt_spouse.setEnabled(false);
                    edttxt_spouse.setText("");
                    bg_bmarital = "Unmarried";
                }
                else if (s_marital_status.get(3).equals("Married"))
                {
                    rd_married.setChecked(true);
                    edttxt_spouse.setEnabled(true);
                    bg_bmarital = "Married";
                }
                // The stored title at index 3 is placed first, followed by "Ms." and "Mrs.".
                List<String> categories = new ArrayList<String>();
                categories.add(s_title.get(3));
                categories.add("Ms.");
                categories.add("Mrs.");
                // Creating adapter for spinner
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(UpdateFamilyDetailsActivity.this, android.R.layout.simple_spinner_item, categories);
                // Drop down layout style - list view with radio button
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // Attaching data adapter to spinner
                spinner_title.setAdapter(dataAdapter);

                dialog_sibling.show();
                dialog_sibling.getWindow().setBackgroundDrawableResource(android.R.color.background_light);

                int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);
                int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.90);
                dialog_sibling.getWindow().setLayout(width, height);


                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        dialog_sibling.dismiss();
                    }
                });


                rg_elder_younger.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == R.id.rb_elder) {
                            eld_young = "2";
                        } else if (checkedId == R.id.rb_younger) {
                            eld_young = "1";
                        }
                    }
                });

                // The marital listener locks and empties the spouse box for Unmarried, as in every
                // sibling dialog.
                rg_marital_status.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == R.id.rb_married) {
                            bg_bmarital = "Married";
                            edttxt_spouse.setEnabled(true);
                        } else if (checkedId == R.id.rb_unmarried) {
                            bg_bmarital = "Unmarried";
                            edttxt_spouse.setEnabled(false);
                            edttxt_spouse.setText("");
                        }
                    }
                });
                // Save for sister slot 3.
                btn_save.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        bfirst_name = edttxt_fname.getText().toString().trim();
                        blast_name = edttxt_lname.getText().toString().trim();
                        bage = edttxt_age.getText().toString().trim();
                        bbirthcity = edttxt_birthcity.getText().toString().trim();
                        boccu = edttxt_occu.getText().toString().trim();
                        bspouse_name = edttxt_spouse.getText().toString().trim();
                        bg_relation_type = "S";
                        // Index 3 maps to s_relation_sn.get(3) and the txt_ssname4 row.
                        update_sister_details(bg_relation_type,3);
                    }
                });

            }
        });
        //Button to show custom dialog for Sister5 details
        txt_ssname5.setOnClickListener(new View.OnClickListener() {
            // Sister slot 4, the fifth and last sister row. It uses index 4.
            public void onClick(View v) {
                bspouse_name = boccu = bbirthcity = bage = blast_name = bfirst_name = eld_young = bg_bmarital = "";
                dialog_sibling.setContentView(R.layout.custom_siblings);
                spinner_title = (Spinner) dialog_sibling.findViewById(R.id.spinner_title);
                spinner_title.setOnItemSelectedListener(UpdateFamilyDetailsActivity.this);
                txt_header = (TextView) dialog_sibling.findViewById(R.id.txt_header);
                rg_elder_younger = (RadioGroup) dialog_sibling.findViewById(R.id.rg_elder_younger);
                rg_marital_status = (RadioGroup) dialog_sibling.findViewById(R.id.rg_marital_status);
                edttxt_fname = (EditText) dialog_sibling.findViewById(R.id.edttxt_fname);
                edttxt_lname = (EditText) dialog_sibling.findViewById(R.id.edttxt_lname);
                edttxt_age = (EditText) dialog_sibling.findViewById(R.id.edttxt_age);
                edttxt_birthcity = (EditText) dialog_sibling.findViewById(R.id.edttxt_birthcity);
                edttxt_occu = (EditText) dialog_sibling.findViewById(R.id.edttxt_occu);
                edttxt_spouse = (EditText) dialog_sibling.findViewById(R.id.edttxt_spouse);
                btn_save = (Button) dialog_sibling.findViewById(R.id.btn_save);
                btn_cancel = (Button) dialog_sibling.findViewById(R.id.btn_cancel);
                // Header and hints set the sister wording on the shared layout.
                txt_header.setText("Sister Details");
                edttxt_fname.setHint("Sister's first name");
                edttxt_lname.setHint("Sister's last name");
                edttxt_age.setHint("Sister's age");
                edttxt_birthcity.setHint("Sister's birth city");
                edttxt_occu.setHint("Sister's occupation");
                edttxt_spouse.setHint("Spouse name");
                RadioButton rd_elder = (RadioButton) dialog_sibling.findViewById(R.id.rb_elder);
                RadioButton rd_younger = (RadioButton) dialog_sibling.findViewById(R.id.rb_younger);
                RadioButton rd_married = (RadioButton) dialog_sibling.findViewById(R.id.rb_married);
                RadioButton rd_unmarried = (RadioButton) dialog_sibling.findViewById(R.id.rb_unmarried);

                //Setting data
                edttxt_fname.setText(s_first_name.get(4));
                edttxt_lname.setText(s_last_name.get(4));
                edttxt_age.setText(s_age.get(4));
                edttxt_birthcity.setText(s_birth_place.get(4));
                edttxt_occu.setText(s_occupation.get(4));
                edttxt_spouse.setText(s_spouse_name.get(4));
                // Prefills elder or younger from index 4 and copies the code into eld_young.
                if (s_elder_younger.get(4).equals("1"))
                {
                    rd_younger.setChecked(true);
                    eld_young = "1";
                }
                else if(s_elder_younger.get(4).equals("2"))
                {
                    rd_elder.setChecked(true);
                    eld_young = "2";
                }
                if (s_marital_status.get(4).equals("Unmarried"))
                {
                    rd_unmarried.setChecked(true);
                    edttxt_spouse.setEnabled(false);
                    edttxt_spouse.setText("");
                    bg_bmarital = "Unmarried";
                }
                else if (s_marital_status.get(4).equals("Married"))
                {
                    rd_married.setChecked(true);
                    edttxt_spouse.setEnabled(true);
                    bg_bmarital = "Married";
                }

                // The stored title at index 4 comes first, so the spinner's initial selection
                // keeps it.
                List<String> categories = new ArrayList<String>();
                categories.add(s_title.get(4));
                categories.add("Ms.");
                categories.add("Mrs.");
                // Creating adapter for spinner
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(UpdateFamilyDetailsActivity.this, android.R.layout.simple_spinner_item, categories);
                // Drop down layout style - list view with radio button
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // Attaching data adapter to spinner
                spinner_title.setAdapter(dataAdapter);

                dialog_sibling.show();
                dialog_sibling.getWindow().setBackgroundDrawableResource(android.R.color.background_light);

                int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);
                int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.90);
                dialog_sibling.getWindow().setLayout(width, height);


                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog_sibling.dismiss();
                    }
                });


                rg_elder_younger.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == R.id.rb_elder) {
                            eld_young = "2";
                        } else if (checkedId == R.id.rb_younger) {
                            eld_young = "1";
                        }
                    }
                });

                // User changes to marital status after the prefill arrive only through this
                // listener.
                rg_marital_status.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == R.id.rb_married) {
                            bg_bmarital = "Married";
                            edttxt_spouse.setEnabled(true);
                        } else if (checkedId == R.id.rb_unmarried) {
                            bg_bmarital = "Unmarried";
                            edttxt_spouse.setEnabled(false);
                            edttxt_spouse.setText("");
                        }
                    }
                });
                // Save for the fifth sister.
                btn_save.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        bfirst_name = edttxt_fname.getText().toString().trim();
                        blast_name = edttxt_lname.getText().toString().trim();
                        bage = edttxt_age.getText().toString().trim();
                        bbirthcity = edttxt_birthcity.getText().toString().trim();
                        boccu = edttxt_occu.getText().toString().trim();
                        bspouse_name = edttxt_spouse.getText().toString().trim();
                        bg_relation_type = "S";
                        // Index 4 maps to s_relation_sn.get(4) and txt_ssname5.
                        update_sister_details(bg_relation_type,4);
                    }
                });

            }
        });



    }
    /**
     * Validates the father fields already copied from the dialog, checks the connection, and then
     * chooses between updating and inserting. The result is shown by the chosen task's
     * onPostExecute.
     */
    private void updateFatherDetails() {
        // First name, last name and both grandparent names are required. Age, birth city and
        // occupation may be empty; the age is blank, for example, when a late title hid its row.
        if (bg_ffirst_name.equals("") || bg_flastname.equals("") || bg_ffather_name.equals("") || bg_fmother_name.equals("")) {
            Toast.makeText(this, "Please enter all the required fields", Toast.LENGTH_LONG).show();
        } else {
            // The connection is checked only after the field check passes, so an incomplete form
            // never reaches the network.
            isInternetPresent = cd.isConnectingToInternet();
            if (isInternetPresent) {
                // Update needs both a stored family record and a loaded father row. With the
                // family flag "1" but no father record loaded, father_flag is 0 and an insert is
                // made instead.
                if (user_family_flag.equals("1")&&father_flag==1) {
                    // A visible, cancelable progress dialog. Dismissing it by a tap outside does
                    // not stop the running task, whose onPostExecute still runs.
                    prDialog = new ProgressDialog(this);
                    prDialog.setMessage("Please wait...");
                    prDialog.show();
                    prDialog.setCancelable(true);
                    prDialog.setCanceledOnTouchOutside(true);
                    prDialog.setMax(10);
                    // update_parent_details sends the bg_f fields because bg_relation_type is "F".
                    new update_parent_details().execute(10);
                } else {
                    prDialog = new ProgressDialog(this);
                    prDialog.setMessage("Please wait...");
                    prDialog.show();
                    prDialog.setCancelable(true);
                    prDialog.setCanceledOnTouchOutside(true);
                    prDialog.setMax(10);
                    // insert_parent_details sets father_flag to 1 once the server returns a
                    // non-empty JSON array, so the next father save uses the update path.
                    new insert_parent_details().execute(10);
                }
            } else {
                // On a missing connection the dialog stays open with the typed values still in
                // place.
                Toast.makeText(getApplicationContext(), "Internet connection is not present. Please check your internet connection.", Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Mother counterpart of updateFatherDetails. It uses the same required fields and the same
     * update-or-insert rule, keyed on mother_flag.
     */
    private void updateMotherDetails() {
        // The mother's first and last name and the maternal grandparents' names are required. The
        // other fields may be blank.
        if (bg_mfirst_name.equals("") || bg_mlastname.equals("") || bg_mfather_name.equals("") || bg_mmother_name.equals("")) {
            Toast.makeText(this, "Please enter all the required fields", Toast.LENGTH_LONG).show();
        } else {
            isInternetPresent = cd.isConnectingToInternet();
            if (isInternetPresent) {
                // Update only when the family record exists and a mother row was loaded or
                // inserted earlier; otherwise an insert is made.
                if (user_family_flag.equals("1")&&mother_flag==1) {
                    prDialog = new ProgressDialog(this);
                    prDialog.setMessage("Please wait...");
                    prDialog.show();
                    prDialog.setCancelable(true);
                    prDialog.setCanceledOnTouchOutside(true);
                    prDialog.setMax(10);
                    new update_parent_details().execute(10);
                } else {
                    prDialog = new ProgressDialog(this);
                    prDialog.setMessage("Please wait...");
                    prDialog.show();
                    prDialog.setCancelable(true);
                    prDialog.setCanceledOnTouchOutside(true);
                    prDialog.setMax(10);
                    // A successful insert sets mother_flag, which moves later mother saves onto
                    // the update path.
                    new insert_parent_details().execute(10);
                }
            } else {
                Toast.makeText(getApplicationContext(), "Internet connection is not present. Please check your internet connection.", Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Validates a brother save and starts update_sibling_details for the slot index it receives.
     * That index is copied into the field of the same name so the background task can read it.
     */
    private void update_brother_details(String relation_type, int bcount) {
        // First name, last name and age are required. Birth city, occupation and spouse may be
        // empty.
        if (bfirst_name.equals("") || blast_name.equals("") || bage.equals("")) {
            Toast.makeText(this, "Please enter all the required fields", Toast.LENGTH_LONG).show();
        } else {
            // The elder/younger code must be set, either by the prefill or by a tap. Marital
            // status is not checked and may be sent as "".
            if (eld_young.equals("")) {
                Toast.makeText(this, "Please select elder or younger", Toast.LENGTH_LONG).show();
            } else {
                // The connection is checked only after both field checks pass.
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    // Disabling Save stops a second tap from starting another request while this
                    // one runs. onPostExecute re-enables it on both success and failure.
                    btn_save.setEnabled(false);
                    prDialog = new ProgressDialog(this);
                    prDialog.setMessage("Please wait...");
                    prDialog.show();
                    prDialog.setCancelable(true);
                    prDialog.setCanceledOnTouchOutside(true);
                    prDialog.setMax(10);
                    // The parameter hides the field, so this.bcount is needed to store the slot.
                    // For example, a call with 3 leaves bcount 3 for the task's lookup of
                    // b_relation_sn.get(3).
                    this.bcount = bcount;
                    // The task reads bg_relation_type "B" to choose the brother lists.
                    new update_sibling_details().execute(10);
                } else {
                    Toast.makeText(getApplicationContext(), "Internet connection is not present. Please check your internet connection.", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
    /**
     * This is the sister counterpart of update_brother_details. It shares the same name, age and
     * elder/younger fields and stores the sister slot in scount.
     */
    private void update_sister_details(String relation_type, int scount) {
        // The same required fields as for brothers, read from the shared b inputs.
        if (bfirst_name.equals("") || blast_name.equals("") || bage.equals("")) {
            Toast.makeText(this, "Please enter all the required fields", Toast.LENGTH_LONG).show();
        } else {
            // Sisters also need an elder/younger code before the save is sent.
            if (eld_young.equals("")) {
                Toast.makeText(this, "Please select elder or younger", Toast.LENGTH_LONG).show();
            } else {
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    // Save stays disabled until update_sibling_details finishes.
                    btn_save.setEnabled(false);
                    prDialog = new ProgressDialog(this);
                    prDialog.setMessage("Please wait...");
                    prDialog.show();
                    prDialog.setCancelable(true);
                    prDialog.setCanceledOnTouchOutside(true);
                    prDialog.setMax(10);
                    // Stores the sister slot so the task looks up s_relation_sn at this index.
                    this.scount = scount;
                    // The same task as for brothers; bg_relation_type "S" directs it to the sister
                    // lists.
                    new update_sibling_details().execute(10);
                } else {
                    Toast.makeText(getApplicationContext(), "Internet connection is not present. Please check your internet connection.", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
    /**
     * Updates an existing father or mother record in the background, then, on a "success" reply,
     * records the family flag locally and refreshes that parent's summary and stored title.
     */
    private class update_parent_details extends AsyncTask<Integer, Integer, String> {
        /**
         * Holds the raw server reply, which doInBackground also returns.
         */
        String result;

        @Override
        protected String doInBackground(Integer... params) {
            // Chooses which parent's field set to send. bg_title goes with either one, because
            // onItemSelected set it from the open parent dialog.
            if (bg_relation_type.equals("F")){
                result = NetworkDataHandlerobj.update_parent_details("47",user_id,bg_relation_type,bg_title, bg_ffirst_name, bg_flastname,  bg_fage, bg_ffather_name,bg_fmother_name,bg_fbirth_place, bg_foccupation);
            }
            else if (bg_relation_type.equals("M")){
                // The mother's values travel in the same argument positions the father's use.
                result = NetworkDataHandlerobj.update_parent_details("47",user_id,bg_relation_type,bg_title, bg_mfirst_name, bg_mlastname,  bg_mage, bg_mfather_name,bg_mmother_name,bg_mbirth_place, bg_moccupation);
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // Hides and then dismisses the progress dialog built by the calling method.
            prDialog.hide();
            prDialog.dismiss();
            // The trimmed reply must equal "success" exactly. Any other text, such as an error
            // message, shows the retry toast and leaves the fields and summaries unchanged.
            if (result.trim().equals("success")) {
                // Marking the family record as saved here keeps later parent saves on the update
                // path.
                user_family_flag="1";
                // Opens the database for this one write and closes it right after.
                dbAdapter.open();
                dbAdapter.updateFamilyDetails(user_id,user_family_flag);
                dbAdapter.close();
                // Refreshes the main-screen summary for the parent just saved. The dialog itself
                // stays open until the message box's OK is tapped.
                if (bg_relation_type.equals("F")){
                    txt_gfname.setText(bg_ffather_name);
                    txt_gmname.setText(bg_fmother_name);
                    txtfname.setText(bg_ffirst_name + " " + bg_flastname);
                    // Keeps the title just sent, so reopening the father dialog lists it first and
                    // the spinner selects it again.
                    bg_ftitle = bg_title;
                }
                else if (bg_relation_type.equals("M")){
                    txt_mfname.setText(bg_mfather_name);
                    txt_mmname.setText(bg_mmother_name);
                    txt_mname.setText(bg_mfirst_name + " " + bg_mlastname);
                    // The same title bookkeeping for the mother.
                    bg_mtitle = bg_title;
                }
                // Tapping OK in this box closes both dialogs.
                showMsgBox("Your family details is updated successfully");
            } else {
                // On failure the dialog stays open with the user's input, so the save can be
                // retried.
                Toast.makeText(getApplicationContext(), "Please try after some time", Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Sends one brother's or sister's edited values, identified by the serial stored for that
     * slot, and on success writes them back into the slot's lists and summary row.
     */
    private class update_sibling_details extends AsyncTask<Integer, Integer, String> {
        String result;

        @Override
        protected String doInBackground(Integer... params) {
            // Stays "" if bg_relation_type is neither "B" nor "S". The request is then sent with
            // an empty serial.
            String s_sn = "";
            // bcount and scount were set by the calling method just before execute, so the serial
            // belongs to the row the dialog was opened from.
            if (bg_relation_type.equals("B")) {
                // Serials come from each loaded record's relation_sn, in load order. For example,
                // the third brother returned by the server is served by index 2.
                s_sn = b_relation_sn.get(bcount);
            } else if (bg_relation_type.equals("S")) {
                s_sn = s_relation_sn.get(scount);
            }

            // Brothers and sisters share one request. The relation type and the serial distinguish
            // them, and all values come from the shared b fields.
            result = NetworkDataHandlerobj.update_siblings_details("48",user_id,s_sn, bg_relation_type, bg_title, bfirst_name, blast_name, bage, bbirthcity, boccu, bspouse_name,bg_bmarital, eld_young);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // Closes the progress dialog built by update_brother_details or update_sister_details.
            prDialog.hide();
            prDialog.dismiss();
            // Re-enabled before the result is checked, so a failed request can be retried from the
            // same dialog.
            btn_save.setEnabled(true);
            // Only an exact "success" after trimming counts as saved. Anything else shows the
            // retry toast and changes no list.
            if (result.trim().equals("success")) {

                // Records locally that family data exists, which later parent saves rely on to
                // choose the update path.
                user_family_flag="1";
                dbAdapter.open();
                dbAdapter.updateFamilyDetails(user_id,user_family_flag);
                dbAdapter.close();
                // The saved values replace the slot's loaded ones, so reopening it shows them.
                if (bg_relation_type.equals("B")) {
                    b_first_name.set(bcount, bfirst_name);
                    b_last_name.set(bcount, blast_name);
                    b_age.set(bcount, bage);
                    b_birth_place.set(bcount, bbirthcity);
                    b_occupation.set(bcount, boccu);
                    b_spouse_name.set(bcount, bspouse_name);
                    b_marital_status.set(bcount, bg_bmarital);
                    b_elder_younger.set(bcount, eld_young);
                } else if (bg_relation_type.equals("S")) {
                    s_title.set(scount, bg_title);
                    s_first_name.set(scount, bfirst_name);
                    s_last_name.set(scount, blast_name);
                    s_age.set(scount, bage);
                    s_birth_place.set(scount, bbirthcity);
                    s_occupation.set(scount, boccu);
                    s_spouse_name.set(scount, bspouse_name);
                    s_marital_status.set(scount, bg_bmarital);
                    s_elder_younger.set(scount, eld_young);
                }
                // Rebuilds the summary text as first name, last name, " + " and spouse. For
                // example, first "F", last "L" and an empty spouse give "F L + ".
                if (bg_relation_type.equals("B") && bcount == 0) {
                    txt_bsname1.setText(bfirst_name + " " + blast_name + " + " + bspouse_name);
                } else if (bg_relation_type.equals("B") && bcount == 1) {
                    txt_bsname2.setText(bfirst_name + " " + blast_name + " + " + bspouse_name);
                } else if (bg_relation_type.equals("B") && bcount == 2) {
                    txt_bsname3.setText(bfirst_name + " " + blast_name + " + " + bspouse_name);
                } else if (bg_relation_type.equals("B") && bcount == 3) {
                    txt_bsname4.setText(bfirst_name + " " + blast_name + " + " + bspouse_name);
                } else if (bg_relation_type.equals("B") && bcount == 4) {
                    txt_bsname5.setText(bfirst_name + " " + blast_name + " + " + bspouse_name);
                } else if (bg_relation_type.equals("S") && scount == 0) {
                    txt_ssname1.setText(bfirst_name + " " + blast_name + " + " + bspouse_name);
                } else if (bg_relation_type.equals("S") && scount == 1) {
                    txt_ssname2.setText(bfirst_name + " " + blast_name + " + " + bspouse_name);
                } else if (bg_relation_type.equals("S") && scount == 2) {
                    txt_ssname3.setText(bfirst_name + " " + blast_name + " + " + bspouse_name);
                } else if (bg_relation_type.equals("S") && scount == 3) {
                    txt_ssname4.setText(bfirst_name + " " + blast_name + " + " + bspouse_name);
                } else if (bg_relation_type.equals("S") && scount == 4) {
                    // Slot 4 is the last sister row. A combination of relation type and index
                    // outside these ten cases updates the lists but no summary row.
                    txt_ssname5.setText(bfirst_name + " " + blast_name + " + " + bspouse_name);
                }
                // The message box appears over the sibling dialog, and its OK closes that dialog.
                showMsgBox("Your family details is updated successfully");
            } else {
                // Failure leaves the lists and summary as they were, so reopening the row shows
                // the earlier stored values.
                Toast.makeText(getApplicationContext(), "Please try after some time", Toast.LENGTH_LONG).show();
            }
        }
    }



    /**
     * Shows a one-button alert after a successful save. Its OK dismisses both dialogs, because the
     * alert does not know which one started the save.
     */
    private void showMsgBox(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Tailik Vivah");
        builder.setMessage(msg);
        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                // Both are dismissed, which closes whichever dialog is showing.
                dialog_parent.dismiss();
                dialog_sibling.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Reads the local row for user_id and copies its columns into the user fields through
     * displayRecord. If the query returns several rows, each one overwrites the last, so the final
     * row wins.
     */
    public void getuserID() {
        dbAdapter.open();
        // Looked up with the user_id received through the intent, before displayRecord replaces
        // it.
        Cursor c = dbAdapter.getDetails(user_id);
        // An empty cursor skips displayRecord, leaving user_id as received and every flag
        // unassigned.
        if (c != null && c.moveToFirst()) {
            do {
                displayRecord(c);
            } while (c.moveToNext());
        }
        // The cursor and the database are closed before onCreate continues to its flag check.
        c.close();
        dbAdapter.close();
    }
    /**
     * Copies fixed column positions of the local row into the user fields. The indexes must match
     * the column order of the table DBAdapter returns; column 3 becomes the user_id used for
     * network calls, and column 15 the family flag.
     */
    private void displayRecord(Cursor c) {
        // Replaces the intent-supplied id with the stored one, and every later request sends this
        // value.
        user_id = c.getString(3);
        user_basic_details_flag=c.getString(7);
        user_images_flag=c.getString(8);
        user_religious_flag=c.getString(9);
        user_education_flag=c.getString(10);
        user_occupation_flag=c.getString(11);
        user_hobbies_flag=c.getString(12);
        user_partner_preference_flag=c.getString(13);
        user_address_flag=c.getString(14);
        // user_family_flag decides in onCreate whether records are fetched, and in the parent save
        // methods whether update is possible.
        user_family_flag=c.getString(15);
    }
    /**
     * Called by every dialog's title spinner, including once when the spinner first lays out. It
     * records the chosen title for the next save and, for parent titles, shows or hides the age
     * row.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Both dialog layouts use the id spinner_title, so parent and sibling selections take this
        // branch alike.
        if(parent.getId() == R.id.spinner_title) {
            // The last selection wins. Opening a dialog resets it through the spinner's initial
            // report, so a save sends the title shown in its own dialog.
            bg_title = parent.getItemAtPosition(position).toString();
            // For a late parent the age row is hidden and its text cleared, so no stale age is
            // posted with the record. A living parent's title shows the row again.
            if(bg_title.equals("Late shree")){
                ll_parage.setVisibility(View.GONE);
                edttxt_age.setText("");
            } else if(bg_title.equals("Late smt.")){
                ll_parage.setVisibility(View.GONE);
                edttxt_age.setText("");
            } else if(bg_title.equals("Shree") || bg_title.equals("Smt.")){
                ll_parage.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * With no selection reported, bg_title keeps its previous value.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
    /**
     * Handles the action bar's up arrow, which onCreate enabled, by behaving like the back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // android.R.id.home is the id the framework gives the up arrow.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        // Other menu items go to the default handling.
        return super.onOptionsItemSelected(item);
    }
    /**
     * Creates a new father or mother record with the next relation serial. It treats a non-empty
     * JSON array reply as success, and then marks that parent as stored so later saves use the
     * update task.
     */
    private class insert_parent_details extends AsyncTask<Integer, Integer, String>{
        /**
         * Holds the raw reply. It becomes "" when the handler returns null, so onPostExecute can
         * compare it safely.
         */
        String result;
        @Override
        protected String doInBackground(Integer... arg0) {
            // The serial is advanced before sending. With no records loaded it starts from 0, so
            // the first insert sends 1, and the increment sticks even when the request fails.
            bg_relation_sn1=bg_relation_sn1+1;
            // Sends either the father's or the mother's field set, according to the relation type
            // the Save handler set.
            if(bg_relation_type.equals("F")) {
                result = NetworkDataHandlerobj.insert_parent_details("19",user_id, bg_relation_sn1,bg_relation_type, bg_title, bg_ffirst_name, bg_flastname, bg_fage, bg_ffather_name, bg_fmother_name,
                        bg_fbirth_place, bg_foccupation);
            }else if (bg_relation_type.equals("M")) {
                result = NetworkDataHandlerobj.insert_parent_details("19",user_id,bg_relation_sn1, bg_relation_type, bg_title, bg_mfirst_name, bg_mlastname, bg_mage, bg_mfather_name, bg_mmother_name,
                        bg_mbirth_place, bg_moccupation);
            }
            // This parse only tests the reply. A JSONException, for example on "", is swallowed,
            // and onPostExecute parses the reply again.
            try {
                // A null reply is turned into "", so both the parse and onPostExecute's equals
                // check have a string to work with.
                if(result==null){
                    result="";
                }
                jsonarray=new JSONArray(result);
            }catch (JSONException e){

            }
            // Returns the reply text, not the parsed array.
            return result;
        }

        /**
         * Runs on the main thread: closes the progress dialog and applies the insert only when the
         * reply parses to a non-empty JSON array.
         */
        @Override
        protected void onPostExecute(String result) {
            //hide the dialog
            prDialog.hide();
            prDialog.dismiss();
            // msg is set only on the success path, where it is handed to showMsgBox.
            String msg="";
            // An empty reply does nothing visible: no toast appears and the parent dialog stays
            // open.
            if(result.equals("")){
            }else {
                try {

                    // Parsed again here because the array from doInBackground is not carried over.
                    // A reply that is not a JSON array goes to the catch below.
                    jsonarray = new JSONArray(result);

                    // "[]" counts as no result: nothing is shown and the flags stay 0. One or more
                    // elements count as success, whatever they contain.
                    if (jsonarray.length() != 0) {
                       if(bg_relation_type.equals("F")){
                           txt_gfname.setText(bg_ffather_name);
                           txt_gmname.setText(bg_fmother_name);
                           txtfname.setText(bg_ffirst_name+" "+bg_flastname);
                           bg_ftitle = bg_title;
                           // Moves the next father save onto update_parent_details, provided the
                           // family flag is now "1", which the code below sets.
                           father_flag=1;
                       }else if (bg_relation_type.equals("M")){
                           txt_mfname.setText(bg_mfather_name);
                           txt_mmname.setText(bg_mmother_name);
                           txt_mname.setText(bg_mfirst_name+" "+bg_mlastname);
                           bg_mtitle = bg_title;
                           // The same switch for the mother.
                           mother_flag=1;
                       }
                        // Set and written locally for both parents, so later saves and the next
                        // onCreate treat family data as present.
                        user_family_flag="1";
                        dbAdapter.open();
                        dbAdapter.updateFamilyDetails(user_id,user_family_flag);
                        dbAdapter.close();
                        msg="Your family details is updated successfully";
                        // OK in the message box closes the parent dialog.
                        showMsgBox(msg);
                    }
                } catch (JSONException e) {
                    // Re-enables whichever Save button was bound last. The parent paths never
                    // disable it, so for them this only affects a sibling button bound earlier.
                    btn_save.setEnabled(true);
                    Toast.makeText(getApplicationContext(), "Please try after some time", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
    /**
     * Fetches every stored family record for the user and distributes the records by
     * relation_type: parent fields and summaries for "F" and "M", and the parallel lists and
     * numbered summary rows for "B" and "S".
     */
    private class getFamilyDetails extends AsyncTask<Integer, Integer, String>{
        String result;
        @Override
        protected String doInBackground(Integer... arg0) {
            // The reply is expected to be a JSON array of record objects.
            result=NetworkDataHandlerobj.get_details("45",user_id);

            try {
                if(result==null){
                    result="";
                }
                // This parse only tests the reply, and its failure is swallowed. onPostExecute
                // parses the reply again before reading any record.
                jsonarray=new JSONArray(result);
            }catch (JSONException e){

            }
            return result;
        }

        @Override
        protected void onPostExecute(String  result) {
            //hide the dialog
            prDialog.hide();
            prDialog.dismiss();
            // An empty reply, including a null turned into "", leaves the screen as it was before
            // the fetch.
            if(result.equals("")){
            }else {
                try {
                    // The brother value lists are emptied before records are appended, so
                    // positions restart at 0 in server order.
                    b_title.clear();
                    b_first_name.clear();
                    b_last_name.clear();
                    b_age.clear();
                    b_marital_status.clear();
                    b_spouse_name.clear();
                    b_birth_place.clear();
                    b_occupation.clear();
                    b_elder_younger.clear();
                    // A reply that is not a JSON array throws here, and the catch below leaves
                    // everything already cleared or set as it is.
                    jsonarray = new JSONArray(result);

                    // An empty array loads nothing, and father_flag and mother_flag stay 0.
                    if (jsonarray.length() != 0) {

                        for(int i=0;i<jsonarray.length();i++){
                            JSONObject json_data = jsonarray.getJSONObject(i);
                            // Integer.parseInt throws a NumberFormatException, not a
                            // JSONException, when relation_sn is not a plain integer, so the catch
                            // below does not handle that case.
                            bg_relation_sn=Integer.parseInt(json_data.getString("relation_sn"));
                            // Both serial fields track the record being read. After the loop they
                            // hold the last record's serial, which insert_parent_details then
                            // advances.
                            bg_relation_sn1=Integer.parseInt(json_data.getString("relation_sn"));
                            // Each record overwrites the shared relation type, which the save
                            // tasks also read. Every Save handler sets it again before sending.
                            bg_relation_type=json_data.getString("relation_type");
                            // getString throws a JSONException for a missing key. That ends the
                            // loop, and records read before the bad one stay applied.
                            if(bg_relation_type.equals("F")) {
                                bg_ftitle = json_data.getString("title");
                                bg_ffirst_name =json_data.getString("first_name");
                                bg_flastname = json_data.getString("last_name");
                                bg_fage = json_data.getString("age");
                                bg_ffather_name = json_data.getString("grand_father_name");
                                bg_fmother_name =json_data.getString("grand_mother_name");
                                bg_fbirth_place = json_data.getString("birth_place");
                                bg_foccupation = json_data.getString("occupation_education");
                                // Marks the father as stored, so the dialog prefills his values
                                // and a later save updates him.
                                father_flag=1;
                                txt_gfname.setText(bg_ffather_name);
                                txt_gmname.setText(bg_fmother_name);
                                txtfname.setText(bg_ffirst_name+" "+bg_flastname);
                            }else if (bg_relation_type.equals("M")){
                                bg_mtitle = json_data.getString("title");
                                bg_mfirst_name =json_data.getString("first_name");
                                bg_mlastname = json_data.getString("last_name");
                                bg_mage = json_data.getString("age");
                                bg_mfather_name = json_data.getString("grand_father_name");
                                bg_mmother_name =json_data.getString("grand_mother_name");
                                bg_mbirth_place = json_data.getString("birth_place");
                                bg_moccupation = json_data.getString("occupation_education");
                                mother_flag=1;
                                txt_mfname.setText(bg_mfather_name);
                                txt_mmname.setText(bg_mmother_name);
                                txt_mname.setText(bg_mfirst_name+" "+bg_mlastname);
                            }else if(bg_relation_type.equals("B")) {
                                // Counts brothers in arrival order and picks which summary row to
                                // fill. The first brother goes to txt_bsname1, the second to
                                // txt_bsname2, and so on.
                                badd_flag++;
                                b_title.add(json_data.getString("title"));
                                b_first_name.add(json_data.getString("first_name"));
                                b_last_name.add(json_data.getString("last_name"));
                                b_age.add(json_data.getString("age"));
                                b_marital_status.add(json_data.getString("marital_status"));
                                b_spouse_name.add(json_data.getString("spouse_name"));
                                b_birth_place.add(json_data.getString("birth_place"));
                                b_occupation.add(json_data.getString("occupation_education"));
                                b_elder_younger.add(json_data.getString("elder_younger"));
                                // Kept as text because update_sibling_details sends it back as a
                                // string.
                                b_relation_sn.add(json_data.getString("relation_sn"));
                                // Only counts 1 to 5 have a row. A sixth brother is still appended
                                // to the lists but has no row to open it from.
                                if (badd_flag == 1) {
                                    txt_bsname1.setVisibility(View.VISIBLE);
                                    txt_bsname1.setText(json_data.getString("first_name")+" "+json_data.getString("last_name")+" + "+json_data.getString("spouse_name"));
                                }else if (badd_flag == 2) {
                                    txt_bsname2.setVisibility(View.VISIBLE);
                                    txt_bsname2.setText(json_data.getString("first_name")+" "+json_data.getString("last_name")+" + "+json_data.getString("spouse_name"));
                                }else if (badd_flag == 3) {
                                    txt_bsname3.setVisibility(View.VISIBLE);
                                    txt_bsname3.setText(json_data.getString("first_name")+" "+json_data.getString("last_name")+" + "+json_data.getString("spouse_name"));
                                }else if (badd_flag == 4) {
                                    txt_bsname4.setVisibility(View.VISIBLE);
                                    txt_bsname4.setText(json_data.getString("first_name")+" "+json_data.getString("last_name")+" + "+json_data.getString("spouse_name"));
                                }else if (badd_flag == 5) {
                                    // The fifth brother fills the last brother row.
                                    txt_bsname5.setVisibility(View.VISIBLE);
                                    txt_bsname5.setText(json_data.getString("first_name")+" "+json_data.getString("last_name")+" + "+json_data.getString("spouse_name"));
                                }
                            }else if(bg_relation_type.equals("S")) {
                                // Counts sisters independently of brothers, so brother and sister
                                // records may arrive interleaved in any order.
                                sadd_flag++;
                                s_title.add(json_data.getString("title"));
                                s_first_name.add(json_data.getString("first_name"));
                                s_last_name.add(json_data.getString("last_name"));
                                s_age.add(json_data.getString("age"));
                                s_marital_status.add(json_data.getString("marital_status"));
                                s_spouse_name.add(json_data.getString("spouse_name"));
                                s_birth_place.add(json_data.getString("birth_place"));
                                s_occupation.add(json_data.getString("occupation_education"));
                                s_elder_younger.add(json_data.getString("elder_younger"));
                                // Lines up with the other sister lists at the same position, which
                                // update_sibling_details reads through scount.
                                s_relation_sn.add(json_data.getString("relation_sn"));
                                // Sister counts 1 to 5 reveal and fill txt_ssname1 to txt_ssname5
                                // in arrival order.
                                if (sadd_flag == 1) {
                                    txt_ssname1.setVisibility(View.VISIBLE);
                                    txt_ssname1.setText(json_data.getString("first_name")+" "+json_data.getString("last_name")+" + "+json_data.getString("spouse_name"));
                                }else if (sadd_flag == 2) {
                                    txt_ssname2.setVisibility(View.VISIBLE);
                                    txt_ssname2.setText(json_data.getString("first_name")+" "+json_data.getString("last_name")+" + "+json_data.getString("spouse_name"));
                                }else if (sadd_flag == 3) {
                                    txt_ssname3.setVisibility(View.VISIBLE);
                                    txt_ssname3.setText(json_data.getString("first_name")+" "+json_data.getString("last_name")+" + "+json_data.getString("spouse_name"));
                                }else if (sadd_flag == 4) {
                                    txt_ssname4.setVisibility(View.VISIBLE);
                                    txt_ssname4.setText(json_data.getString("first_name")+" "+json_data.getString("last_name")+" + "+json_data.getString("spouse_name"));
                                }else if (sadd_flag == 5) {
                                    // The fifth sister fills the last sister row. A sixth has no
                                    // row.
                                    txt_ssname5.setVisibility(View.VISIBLE);
                                    txt_ssname5.setText(json_data.getString("first_name")+" "+json_data.getString("last_name")+" + "+json_data.getString("spouse_name"));
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                }
            }
        }
    }
}
