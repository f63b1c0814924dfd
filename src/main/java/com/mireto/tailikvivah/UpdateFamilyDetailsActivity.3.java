package com.mireto.tailikvivah;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class UpdateFamilyDetailsActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener
{
    LinearLayout ll_parage;
    Button btn_save;
    EditText edttxt_age;
    DBAdapter dbAdapter;
    NetworkDataHandler NetworkDataHandlerobj;
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    String user_id,bg_title,  bg_ffirst_name, bg_flastname,  bg_fage, bg_ffather_name,bg_fmother_name,bg_fbirth_place, bg_foccupation, bg_mfirst_name, bg_mlastname,  bg_mage, bg_mfather_name, bg_mmother_name,bg_mbirth_place, bg_moccupation, bfirst_name, blast_name, bage, bbirthcity, boccu, bspouse_name, eld_young="",bg_relation_type,bg_bmarital1="";
    String user_basic_details_flag,user_images_flag,user_religious_flag,user_education_flag,user_occupation_flag,user_hobbies_flag,user_partner_preference_flag,user_address_flag,user_family_flag;
    Dialog dialog_parent, dialog_sibling;
    TextView txt_gfname, txt_gmname, txtfname, txt_mfname, txt_mmname,txt_mname,txt_bsname1, txt_ssname1, txt_bsname2, txt_ssname2, txt_bsname3, txt_ssname3, txt_bsname4, txt_ssname4, txt_bsname5, txt_ssname5;
    ProgressDialog prDialog;
    int bcount = 0, scount = 0,mother_flag=0,father_flag=0;
    ArrayList<String> b_relation_sn = new ArrayList<String>();
    ArrayList<String> s_relation_sn = new ArrayList<String>();
    private void updateFatherDetails() {
        // Age, birth place and occupation are not checked here, because age can be blank when the
        // age row is hidden for a late parent.
        if (bg_ffirst_name.equals("") || bg_flastname.equals("") || bg_ffather_name.equals("") || bg_fmother_name.equals("")) {
            Toast.makeText(this, "Please enter all the required fields", Toast.LENGTH_LONG).show();
        } else {
            isInternetPresent = cd.isConnectingToInternet();
            if (isInternetPresent) {
                // Saves go to the update request only when the account already has family data and
                // the father row is known to exist; every other case inserts, so a first save
                // always creates the record.
                if (user_family_flag.equals("1")&&father_flag==1) {
                    prDialog = new ProgressDialog(this);
                    prDialog.setMessage("Please wait...");
                    prDialog.show();
                    prDialog.setCancelable(true);
                    // The dialog can be cancelled by the user, but the task keeps running, and
                    // onPostExecute still dismisses it and updates the screen.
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
                    new insert_parent_details().execute(10);
                }
            } else {
                Toast.makeText(getApplicationContext(), "Internet connection is not present. Please check your internet connection.", Toast.LENGTH_LONG).show();
            }
        }
    }
    private void updateMotherDetails() {
        if (bg_mfirst_name.equals("") || bg_mlastname.equals("") || bg_mfather_name.equals("") || bg_mmother_name.equals("")) {
            Toast.makeText(this, "Please enter all the required fields", Toast.LENGTH_LONG).show();
        } else {
            isInternetPresent = cd.isConnectingToInternet();
            if (isInternetPresent) {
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
                    new insert_parent_details().execute(10);
                }
            } else {
                Toast.makeText(getApplicationContext(), "Internet connection is not present. Please check your internet connection.", Toast.LENGTH_LONG).show();
            }
        }
    }
    private void update_sibling_detailsb(String sn, int bcount) {
        if (bfirst_name.equals("") || blast_name.equals("") || bage.equals("")) {
            Toast.makeText(this, "Please enter all the required fields", Toast.LENGTH_LONG).show();
        } else {
            if (eld_young.equals("")) {
                Toast.makeText(this, "Please select elder or younger", Toast.LENGTH_LONG).show();
            } else {
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    // Save stays disabled while a sibling request is running, which prevents a
                    // second request for the same row.
                    btn_save.setEnabled(false);
                    prDialog = new ProgressDialog(this);
                    prDialog.setMessage("Please wait...");
                    prDialog.show();
                    prDialog.setCancelable(true);
                    prDialog.setCanceledOnTouchOutside(true);
                    prDialog.setMax(10);
                    // The field is set before the task starts because doInBackground reads
                    // this.bcount, not the parameter, to choose the sibling row.
                    this.bcount = bcount;
                    new update_sibling_details().execute(10);
                } else {
                    Toast.makeText(getApplicationContext(), "Internet connection is not present. Please check your internet connection.", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
    /**
     * This is the sister counterpart of update_sibling_detailsb. It shares the same name, age and
     * elder/younger fields and stores the sister slot in scount.
     */
    private void update_sibling_details1(String sn, int scount) {
        if (bfirst_name.equals("") || blast_name.equals("") || bage.equals("")) {
            Toast.makeText(this, "Please enter all the required fields", Toast.LENGTH_LONG).show();
        } else {
            if (eld_young.equals("")) {
                Toast.makeText(this, "Please select elder or younger", Toast.LENGTH_LONG).show();
            } else {
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    btn_save.setEnabled(false);
                    prDialog = new ProgressDialog(this);
                    prDialog.setMessage("Please wait...");
                    prDialog.show();
                    prDialog.setCancelable(true);
                    prDialog.setCanceledOnTouchOutside(true);
                    prDialog.setMax(10);
                    this.scount = scount;
                    new update_sibling_details().execute(10);
                } else {
                    Toast.makeText(getApplicationContext(), "Internet connection is not present. Please check your internet connection.", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
    private class update_parent_details extends AsyncTask<Integer, Integer, String> {
        String result;

        @Override
        protected String doInBackground(Integer... params) {
            // Only relation types F and M send a request. The father and mother fields are kept
            // apart, so choosing the type decides which set is posted.
            if (bg_relation_type.equals("F")){
                // The code "47" selects the parent update on the server, and the arguments are
                // sent in this fixed order.
                result = NetworkDataHandlerobj.update_parent_details("47",user_id,bg_relation_type,bg_title, bg_ffirst_name, bg_flastname,  bg_fage, bg_ffather_name,bg_fmother_name,bg_fbirth_place, bg_foccupation);
            }
            else if (bg_relation_type.equals("M")){
                result = NetworkDataHandlerobj.update_parent_details("47",user_id,bg_relation_type,bg_title, bg_mfirst_name, bg_mlastname,  bg_mage, bg_mfather_name,bg_mmother_name,bg_mbirth_place, bg_moccupation);
            }
            return result;
        }

        @Override
        protected void onPostExecute(String prefix) {
            prDialog.hide();
            prDialog.dismiss();
            // The server reply is trimmed before it is compared, so surrounding whitespace or a
            // trailing newline still counts as success.
            if (prefix.trim().equals("success")) {
                // On success the local family flag becomes "1" and is stored, so the next parent
                // save for which father_flag or mother_flag is 1 takes the update path instead of
                // inserting again.
                user_family_flag="1";
                dbAdapter.open();
                dbAdapter.updateFamilyDetails(user_id,user_family_flag);
                dbAdapter.close();
                if (bg_relation_type.equals("F")){
                    txt_gfname.setText(bg_ffather_name);
                    txt_gmname.setText(bg_fmother_name);
                    txtfname.setText(bg_ffirst_name + " " + bg_flastname);
                }
                else if (bg_relation_type.equals("M")){
                    txt_mfname.setText(bg_mfather_name);
                    txt_mmname.setText(bg_mmother_name);
                    txt_mname.setText(bg_mfirst_name + " " + bg_mlastname);
                }
                showMsgBox("Your family details is updated successfully");
            } else {
                Toast.makeText(getApplicationContext(), "Please try after some time", Toast.LENGTH_LONG).show();
            }
        }
    }
    private class update_sibling_details extends AsyncTask<Integer, Integer, String> {
        String result;

        @Override
        protected String doInBackground(Integer... params) {
            String s_sn = "";
            if (bg_relation_type.equals("B")) {
                // The index must be below the list size, or get throws IndexOutOfBoundsException
                // on the background thread. If the relation type is neither B nor S, an empty
                // serial is sent.
                s_sn = b_relation_sn.get(bcount);
            } else if (bg_relation_type.equals("S")) {
                s_sn = s_relation_sn.get(scount);
            }

            // The code "48" selects the sibling update on the server. The same form fields are
            // used for brothers and sisters.
            result = NetworkDataHandlerobj.update_siblings_details("48",user_id,s_sn, bg_relation_type, bg_title, bfirst_name, blast_name, bage, bbirthcity, boccu, bspouse_name,bg_bmarital1, eld_young);
            return result;
        }

        @Override
        protected void onPostExecute(String prefix) {
            prDialog.hide();
            prDialog.dismiss();
            if (prefix.trim().equals("success")) {

                user_family_flag="1";
                dbAdapter.open();
                dbAdapter.updateFamilyDetails(user_id,user_family_flag);
                dbAdapter.close();
                // Only slots 0 to 4 of each list have a text view. A higher count saves on the
                // server but leaves the screen unchanged.
                if (bg_relation_type.equals("B") && bcount == 0) {
                    // Shown as "first last + spouse". With an empty spouse name it still ends in "
                    // + ".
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
                    txt_ssname5.setText(bfirst_name + " " + blast_name + " + " + bspouse_name);
                }
                showMsgBox("Your family details is updated successfully");
            } else {
                Toast.makeText(getApplicationContext(), "Please try after some time", Toast.LENGTH_LONG).show();
            }
        }
    }



    private void showMsgBox(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Tailik Vivah");
        builder.setMessage(msg);
        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                // Both dialogs must exist before this box is shown, since OK dismisses both of
                // them.
                dialog_parent.dismiss();
                dialog_sibling.dismiss();
            }
        });
        builder.show();
    }

    public void getuserID() {
        dbAdapter.open();
        Cursor c = dbAdapter.getDetails(user_id);
        if (c != null && c.moveToFirst()) {
            // Each row overwrites the same fields, so when several rows match, the last one wins.
            do {
                displayRecord(c);
            } while (c.moveToNext());
        }
    }
    /**
     * The column positions 3 and 7 to 15 must match the column order returned by getDetails.
     * Shifting that query silently puts values in the wrong flags.
     */
    private void displayRecord(Cursor c) {
        user_id = c.getString(3);
        user_basic_details_flag=c.getString(7);
        user_images_flag=c.getString(8);
        user_religious_flag=c.getString(9);
        user_education_flag=c.getString(10);
        user_occupation_flag=c.getString(11);
        user_hobbies_flag=c.getString(12);
        user_partner_preference_flag=c.getString(13);
        user_address_flag=c.getString(14);
        user_family_flag=c.getString(15);
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if(parent.getId() == R.id.spinner_title) {
            bg_title = parent.getItemAtPosition(position).toString();
            // For a late parent the age row is hidden and its text cleared, so no stale age is
            // posted with the record.
            if(bg_title.equals("Late shree")){
                ll_parage.setVisibility(View.GONE);
                edttxt_age.setText("");
            } else if(bg_title.equals("Late smt.")){
                ll_parage.setVisibility(View.GONE);
                edttxt_age.setText("");
            }
        }
    }
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
