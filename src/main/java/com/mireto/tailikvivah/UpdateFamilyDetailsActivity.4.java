package com.mireto.tailikvivah;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateFamilyDetailsActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    ProgressDialog prDialog;
    DBAdapter dbAdapter;
    NetworkDataHandler NetworkDataHandlerobj;
    String user_id,user_family_flag,bg_title,bg_relation_type,bg_ftitle,bg_ffirst_name,bg_flastname,bg_fage,bg_ffather_name,bg_fmother_name,bg_fbirth_place,bg_foccupation;
    String bg_mtitle,bg_mfirst_name,bg_mlastname,bg_mage,bg_mfather_name,bg_mmother_name,bg_mbirth_place,bg_moccupation;
    /**
     * badd_flag and sadd_flag count the brother and sister rows loaded. father_flag and
     * mother_flag become 1 once that parent's row has been read.
     */
    int badd_flag=0,sadd_flag=0,bg_relation_sn=0,bg_relation_sn1=0,mother_flag=0,father_flag=0;

    TextView txt_gfname,txt_gmname,txtfname,txt_mfname,txt_mmname,txt_mname;
    TextView txt_bsname1,txt_bsname2,txt_bsname3,txt_bsname4,txt_bsname5;
    TextView txt_ssname1,txt_ssname2,txt_ssname3,txt_ssname4,txt_ssname5;
    Button btn_save;
    JSONArray jsonarray;
    /**
     * The b_ lists run in parallel, so index i in every list describes the same brother. The s_
     * lists below work the same way for sisters.
     */
    ArrayList<String> b_title=new ArrayList<String>();
    ArrayList<String> b_first_name=new ArrayList<String>();
    ArrayList<String> b_last_name=new ArrayList<String>();
    ArrayList<String> b_age=new ArrayList<String>();
    ArrayList<String> b_marital_status=new ArrayList<String>();
    ArrayList<String> b_spouse_name=new ArrayList<String>();
    ArrayList<String> b_birth_place=new ArrayList<String>();
    ArrayList<String> b_occupation=new ArrayList<String>();
    ArrayList<String> b_elder_younger=new ArrayList<String>();

    ArrayList<String> b_relation_sn=new ArrayList<String>();


    ArrayList<String> s_title=new ArrayList<String>();
    ArrayList<String> s_first_name=new ArrayList<String>();
    ArrayList<String> s_last_name=new ArrayList<String>();
    ArrayList<String> s_age=new ArrayList<String>();
    ArrayList<String> s_marital_status=new ArrayList<String>();
    ArrayList<String> s_spouse_name=new ArrayList<String>();
    ArrayList<String> s_birth_place=new ArrayList<String>();
    ArrayList<String> s_occupation=new ArrayList<String>();
    ArrayList<String> s_elder_younger=new ArrayList<String>();
    ArrayList<String> s_relation_sn=new ArrayList<String>();
    /**
     * Sends one parent record, father or mother as chosen by bg_relation_type, built from the
     * matching bg_f or bg_m fields. On success it updates the screen and the local family flag.
     */
    private class insert_parent_details extends AsyncTask<Integer, Integer, String>{
        String result;
        @Override
        protected String doInBackground(Integer... arg0) {
            // bg_relation_sn1 starts as the relation_sn of the last row that getFamilyDetails
            // read, and it goes up by one before each insert. If the rows had serial numbers 1, 2
            // and 3, this call sends 4, and a second run of this task sends 5.
            bg_relation_sn1=bg_relation_sn1+1;
            // bg_relation_type must be non-null here. If it is neither "F" nor "M", no request is
            // made and result keeps its earlier value. On a fresh task that value is null, which
            // becomes "".
            if(bg_relation_type.equals("F")) {
                result = NetworkDataHandlerobj.insert_parent_details("19",user_id, bg_relation_sn1,bg_relation_type, bg_title, bg_ffirst_name, bg_flastname, bg_fage, bg_ffather_name, bg_fmother_name,
                        bg_fbirth_place, bg_foccupation);
            }else if (bg_relation_type.equals("M")) {
                result = NetworkDataHandlerobj.insert_parent_details("19",user_id,bg_relation_sn1, bg_relation_type, bg_title, bg_mfirst_name, bg_mlastname, bg_mage, bg_mfather_name, bg_mmother_name,
                        bg_mbirth_place, bg_moccupation);
            }
            try {
                // A null response becomes "" so that result.equals("") in onPostExecute cannot
                // throw. An empty string means nothing is shown or saved.
                if(result==null){
                    result="";
                }
                // A parse failure here is ignored. onPostExecute parses the same string again, and
                // that parse decides success or failure.
                jsonarray=new JSONArray(result);
            }catch (JSONException e){

            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            //hide the dialog
            prDialog.hide();
            // hide() is followed by dismiss(), which removes the dialog from the window.
            prDialog.dismiss();
            String msg="";
            if(result.equals("")){
            }else {
                try {

                    jsonarray = new JSONArray(result);

                    // Only a non-empty JSON array counts as success. An empty array closes the
                    // dialog and shows nothing else.
                    if (jsonarray.length() != 0) {
                       // The views are filled from the values that were just sent, not from the
                       // server's reply.
                       if(bg_relation_type.equals("F")){
                           txt_gfname.setText(bg_ffather_name);
                           txt_gmname.setText(bg_fmother_name);
                           txtfname.setText(bg_ffirst_name+" "+bg_flastname);
                       }else if (bg_relation_type.equals("M")){
                           txt_mfname.setText(bg_mfather_name);
                           txt_mmname.setText(bg_mmother_name);
                           txt_mname.setText(bg_mfirst_name+" "+bg_mlastname);
                       }
                        // Marks the family details as filled in for this user in the local
                        // database. This only happens after the server has confirmed.
                        user_family_flag="1";
                        dbAdapter.open();
                        dbAdapter.updateFamilyDetails(user_id,user_family_flag);
                        dbAdapter.close();
                        msg="Your family details is updated successfully";
                        showMsgBox(msg);
                    }
                } catch (JSONException e) {
                    // A response that is not a JSON array turns the save button back on and asks
                    // the user to retry.
                    btn_save.setEnabled(true);
                    Toast.makeText(getApplicationContext(), "Please try after some time", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
    /**
     * Loads all family rows for user_id. Father and mother rows fill the bg_f and bg_m fields and
     * their views. Brother and sister rows are appended to the b_ and s_ lists.
     */
    private class getFamilyDetails extends AsyncTask<Integer, Integer, String>{
        String result;
        @Override
        protected String doInBackground(Integer... arg0) {
            result=NetworkDataHandlerobj.get_details("45",user_id);

            try {
                if(result==null){
                    result="";
                }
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
            if(result.equals("")){
            }else {
                try {
                    b_title.clear();
                    b_first_name.clear();
                    b_last_name.clear();
                    b_age.clear();
                    b_marital_status.clear();
                    b_spouse_name.clear();
                    b_birth_place.clear();
                    b_occupation.clear();
                    b_elder_younger.clear();
                    jsonarray = new JSONArray(result);

                    if (jsonarray.length() != 0) {

                        // Rows are handled in server order. After the loop, bg_relation_sn,
                        // bg_relation_sn1 and bg_relation_type all hold the values of the last
                        // row, whatever its type.
                        for(int i=0;i<jsonarray.length();i++){
                            JSONObject json_data = jsonarray.getJSONObject(i);
                            // relation_sn must be a decimal integer string. Anything else makes
                            // Integer.parseInt throw NumberFormatException, and the JSONException
                            // handler below does not catch that.
                            bg_relation_sn=Integer.parseInt(json_data.getString("relation_sn"));
                            bg_relation_sn1=Integer.parseInt(json_data.getString("relation_sn"));
                            bg_relation_type=json_data.getString("relation_type");
                            // Each parent row replaces that parent's fields and views, so a
                            // repeated "F" or "M" row overwrites the earlier one.
                            if(bg_relation_type.equals("F")) {
                                bg_ftitle = json_data.getString("title");
                                bg_ffirst_name =json_data.getString("first_name");
                                bg_flastname = json_data.getString("last_name");
                                bg_fage = json_data.getString("age");
                                bg_ffather_name = json_data.getString("grand_father_name");
                                bg_fmother_name =json_data.getString("grand_mother_name");
                                bg_fbirth_place = json_data.getString("birth_place");
                                bg_foccupation = json_data.getString("occupation_education");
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
                                // badd_flag counts the brother rows seen so far. Only the first
                                // five get a text view, in order. Later ones are still added to
                                // the lists but are not displayed.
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
                                b_relation_sn.add(json_data.getString("relation_sn"));
                                if (badd_flag == 1) {
                                    txt_bsname1.setVisibility(View.VISIBLE);
                                    // Display format is first_name, a space, last_name, then " + "
                                    // and spouse_name.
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
                                    txt_bsname5.setVisibility(View.VISIBLE);
                                    txt_bsname5.setText(json_data.getString("first_name")+" "+json_data.getString("last_name")+" + "+json_data.getString("spouse_name"));
                                }
                            }else if(bg_relation_type.equals("S")) {
                                // Sisters follow the same rules as brothers. sadd_flag counts the
                                // sister rows, and only the first five are displayed.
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
                                s_relation_sn.add(json_data.getString("relation_sn"));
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
