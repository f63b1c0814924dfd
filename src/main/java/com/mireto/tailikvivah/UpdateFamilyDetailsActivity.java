package com.mireto.tailikvivah;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.support.v7.app.AppCompatActivity;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;

/*
 * Family details screen: text inputs, buttons, dialogs, and the
 * lists that collect brother and sister entries.
 */
public class UpdateFamilyDetailsActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    NetworkDataHandler NetworkDataHandlerobj;
    ConnectionDetector cd;
    Common commonobj;
    DBAdapter dbAdapter;
    Typeface fontAwesomeFont;
    JSONArray jsonarray;
    ProgressDialog prDialog;
    Spinner spinner_title;
    /**
     * Boxed Boolean starts as false, not null, so unboxing it before it is reassigned cannot throw
     * a NullPointerException.
     */
    Boolean isInternetPresent = false;

    EditText edttxt_gfname, edttxt_gmname, edttxt_fname, edttxt_lname, edttxt_birthcity, edttxt_age, edttxt_occu,edttxt_spouse;
    TextView txt_bsname1, txt_bsname2,txt_bsname3, txt_bsname4, txt_bsname5, txt_ssname1,txt_ssname2,txt_ssname3,txt_ssname4,txt_ssname5,txt_gfname,txt_gmname;
    TextView txt_header, txt_mfname, txt_mmname, txt_mname, txtfname;
    Button btn_save, btn_cancel, btn_add, btn_mother, btn_father, btn_brother, btn_sister, btn_family_next ;
    LinearLayout ll_parage;
    RadioGroup rg_elder_younger, rg_marital_status;
    Dialog dialog_parent, dialog_sibling ;
    /**
     * Start as empty strings rather than null, so equals() and concatenation work before any
     * choice is made.
     */
    String eld_young = "" , bg_bmarital1 ="";
    int badd_flag = 0, sadd_flag = 0, bcount = 0, scount = 0;
    int bg_relation_sn = 0, bg_relation_sn1 = 0;
    int mother_flag = 0, father_flag = 0, brother_flag = 0, sister_flag = 0;

    String user_id,user_basic_details_flag,user_religious_flag,user_address_flag,user_family_flag,user_education_flag,user_occupation_flag,user_hobbies_flag,user_partner_preference_flag,user_images_flag;

    String bfirst_name, bage, boccu;
    String blast_name, bspouse_name, bbirthcity;
    String bg_title;
    String bg_fage, bg_ftitle, bg_ffirst_name, bg_ffather_name, bg_fmother_name, bg_flastname, bg_foccupation, bg_fbirth_place;
    String bg_mage, bg_mtitle, bg_mfirst_name, bg_mfather_name, bg_mmother_name, bg_mlastname, bg_moccupation, bg_mbirth_place;
    String bg_relation_type;

    /**
     * Each brother field has its own list, created with the activity and starting empty. One
     * brother's fields share an index across these ten lists only if every list gets exactly one
     * element per entry; nothing in the types keeps their lengths equal.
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
     * Sister fields follow the same one-index-per-entry rule across these ten lists, kept apart
     * from the brother lists.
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
}
