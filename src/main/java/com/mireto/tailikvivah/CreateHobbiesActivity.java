/*
 * Lets a user choose hobbies from a fixed list of checkboxes and saves the choice to a server.
 * onCreate first loads the user's row from the local database through getuserID, then builds one
 * checkbox per hobby. If the stored hobbies flag is "1", getHobbyDetails fetches the saved list
 * and ticks the matching boxes. The update button joins the checked tags into a comma list and
 * runs update_hobby_details. On a "success" reply it stores flag "1" locally and shows a dialog
 * whose OK leaves the screen.
 */
package com.mireto.tailikvivah;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateHobbiesActivity extends AppCompatActivity {

    Common commonobj;
    NetworkDataHandler NetworkDataHandlerobj;
    DBAdapter dbAdapter;
    ProgressDialog prDialog;
    JSONArray jsonarray;
    Button btn_hobby_update;

    LinearLayout checkBocContainer;
    /**
     * Sized to the 28 entries of hobby_list. The click handler loops over cbs.length, so every
     * slot must be filled by the loop in onCreate.
     */
    CheckBox[] cbs = new CheckBox[28];
    /**
     * Order matters because position i becomes checkbox id i and tag "h"+(i+1). Reordering or
     * inserting entries changes which hobby a saved tag points to.
     */
    String hobby_list [] = new String[] {"Acting","Chatting","Cooking","Dancing","Drawing and Sketching","Driving","Fishing",
            "Gardening","Indulging in Adventurous Sports","Knitting","Making Crafts","Painting","Pet Care","Photography","Playing Cards","Playing Indore Games","Playing Outdore Games","Reading and Writing",
            "Sewing","Shopping","Singing","Social Service","Surfing Internet","Teaching","Traveling","Watching Movies","Watching TV","Yoga, Gym, Fitness"};
    /**
     * Comma-separated tags sent to the server, rebuilt from "" on every click.
     */
    String user_hobby_list = null;
    String user_id,created_by_first_name,created_by_last_name;
    /**
     * Filled from local database columns 7 to 15 by displayRecord. Only user_hobbies_flag is read
     * in this class.
     */
    String user_basic_details_flag,user_images_flag,user_religious_flag,user_education_flag,user_occupation_flag,user_hobbies_flag,user_partner_preference_flag,user_address_flag, user_family_flag;

    ConnectionDetector cd;
    Boolean isInternetPresent = false;

    /**
     * Tags of the checked boxes, cleared at the start of each click so earlier selections don't
     * carry over.
     */
    ArrayList<Object> listOfSelectedCheckBoxId = new ArrayList<Object>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_hobbies);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        cd = new ConnectionDetector(getApplicationContext());
        commonobj = new Common(this);
        NetworkDataHandlerobj = new NetworkDataHandler(this);
        dbAdapter = new DBAdapter(this);

        Intent intent=getIntent();
        user_id = intent.getStringExtra("user_id");

        // Must run before the flag test below, since user_hobbies_flag is set only by
        // displayRecord.
        getuserID();

        btn_hobby_update = (Button)findViewById(R.id.btn_hobby_update);

        checkBocContainer = (LinearLayout) findViewById(R.id.ll_hobbies);
        for (int i=0; i<hobby_list.length;i++)
        {
            cbs[i] = new CheckBox(this);
            cbs[i].setText(hobby_list[i]);
            cbs[i].setId(i);
            // Index 2 gets tag "h3". getHobbyDetails reverses this by parsing the number and
            // checking cbs[number-1].
            cbs[i].setTag("h"+(i+1));
            checkBocContainer.addView(cbs[i]);
        }

        // With flag "1" the saved list is fetched to pre-check boxes. The argument 10 is not read
        // by doInBackground.
        if(user_hobbies_flag.equals("1"))
        {
            new getHobbyDetails().execute(10);
        }

        btn_hobby_update.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listOfSelectedCheckBoxId.clear();
                user_hobby_list = "";

                for (int i = 0; i < cbs.length; i++)
                {
                    if (cbs[i].isChecked())
                        listOfSelectedCheckBoxId.add(cbs[i].getTag());
                }

                for(int i=0;i<listOfSelectedCheckBoxId.size();i++)
                {
                    // With h3 and h7 checked this builds "h3,h7,". The parse in getHobbyDetails
                    // takes the text after the last "h" and skips the empty piece after the
                    // trailing comma.
                    user_hobby_list = user_hobby_list+listOfSelectedCheckBoxId.get(i)+",";
                }

                // After the loop this is still empty only when no box was checked.
                if(user_hobby_list == null||user_hobby_list.equals("")||user_hobby_list.equals(null))
                {
                    Toast.makeText(CreateHobbiesActivity.this, "Please select at least one hobby", Toast.LENGTH_LONG).show();
                }
                else
                {
                    // Connectivity is checked only once at least one box is ticked.
                    isInternetPresent = cd.isConnectingToInternet();
                    if (isInternetPresent) {
                        // Disabled so a second tap can't start another upload. Both branches of
                        // onPostExecute enable it again.
                        btn_hobby_update.setEnabled(false);
                        prDialog = new ProgressDialog(CreateHobbiesActivity.this);
                        prDialog.setMessage("Please wait...");
                        prDialog.show();
                        prDialog.setCancelable(true);
                        prDialog.setCanceledOnTouchOutside(true);
                        prDialog.setMax(10);
                        new update_hobby_details().execute(10);
                    } else {
                        Toast.makeText(getApplicationContext(), "Internet connection is not present. Please check your internet connection.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /**
     * The OK button calls onBackPressed, so closing the dialog also leaves this screen.
     */
    private void showMsgBox(String msg)
    {
        AlertDialog.Builder alertdialog = new AlertDialog.Builder(this);
        alertdialog.setTitle("Tailik Vivah");
        alertdialog.setMessage(msg);
        alertdialog.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onBackPressed();
            }
        });
        alertdialog.show();
    }

    /**
     * Opens the database, copies every row returned for user_id into the fields, then closes it.
     * If several rows come back, the last one's values remain.
     */
    public void getuserID()
    {
        Cursor cursor;

        dbAdapter.open();
        cursor = dbAdapter.getDetails(user_id);
        if (cursor != null&&cursor.moveToFirst()) {
            do{
                displayRecord(cursor);
            }while(cursor.moveToNext());
        }
        cursor.close();
        dbAdapter.close();
    }

    /**
     * Columns are read by fixed position: 3 to 5, then 7 to 15, skipping 6. user_id is replaced by
     * column 3's value.
     */
    private void displayRecord(Cursor cursor){

        user_id = cursor.getString(3);
        created_by_first_name = cursor.getString(4);
        created_by_last_name = cursor.getString(5);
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch(item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Uploads user_hobby_list in the background and, on success, records locally that hobbies have
     * been saved.
     */
    private class update_hobby_details extends AsyncTask<Integer, Integer, String> {
        String result;
        @Override
        protected String doInBackground(Integer... params) {
            // Request code "4" is used when the flag is "0" and "44" when it is "1". Any other
            // flag value leaves result null.
            if(user_hobbies_flag.equals("0")) result = NetworkDataHandlerobj.update_hobby_details("4",user_id,user_hobby_list);
            else if(user_hobbies_flag.equals("1")) result = NetworkDataHandlerobj.update_hobby_details("44",user_id,user_hobby_list);

            return result;

        }

        @Override
        protected void onPostExecute(String message) {
            prDialog.hide();
            prDialog.dismiss();
            // The reply is trimmed first, so "success" with surrounding whitespace or a newline
            // still counts.
            if(message.trim().equals("success"))
            {
                // Setting the flag to "1" and writing it to the database makes the next visit
                // fetch and pre-check the saved hobbies. It also makes a repeat save here use code
                // "44".
                user_hobbies_flag = "1";
                btn_hobby_update.setEnabled(true);
                dbAdapter.open();
                dbAdapter.updateUserHobbyDetails(user_id,user_hobbies_flag);
                dbAdapter.close();
                showMsgBox("Your hobby details is updated successfully");
            }
            else
            {
                btn_hobby_update.setEnabled(true);
                Toast.makeText(getApplicationContext(), "Please try after some time", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Downloads the saved hobbies with request code "43" and ticks the matching checkboxes.
     */
    private class getHobbyDetails extends AsyncTask<Integer, Integer, String> {
        String result;
        @Override
        protected String doInBackground(Integer... params) {
            result = NetworkDataHandlerobj.get_details("43", user_id);
            String jsonText = result;
            // A null reply is replaced by "" only for this first parse. The unchanged result is
            // what onPostExecute receives.
            if(result == null){
                jsonText = "";
            }
            try {
                jsonarray = new JSONArray(jsonText);
            }
            catch(JSONException e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(String message) {
            if(!message.equals(""))
            {
                try {
                    jsonarray = new JSONArray(message);
                    // If the array holds several objects, each overwrites selectedIDs, so only the
                    // last "hobbies_list" is applied.
                    if(jsonarray.length() != 0)
                    {
                        String selectedIDs = null;
                        for(int i=0;i<jsonarray.length();i++)
                        {
                            JSONObject jsonobject = jsonarray.getJSONObject(i);
                            selectedIDs = jsonobject.getString("hobbies_list");
                        }
                        // The -1 limit keeps trailing empty pieces, so "h3,h7," splits into "h3",
                        // "h7" and "".
                        String stringSplit[] = selectedIDs.split("\\,", -1);
                        for(int i=0;i<stringSplit.length;i++)
                        {
                            // Tags are stored as "h<number>", the number being the 1-based checkbox index
                            String selectedId = stringSplit[i].substring(stringSplit[i].lastIndexOf("h") + 1);
                            // Empty pieces, such as the one after a trailing comma, are ignored.
                            if(selectedId.equals("")){

                            }
                            else
                            {
                                int selectedIdInteger = Integer.parseInt(selectedId);
                                // For "h7", selectedId is "7", which checks cbs[6], the box
                                // labelled "Fishing".
                                cbs[selectedIdInteger-1].setChecked(true);
                            }
                        }
                    }

                }catch (JSONException e) {
                }
            }
        }
    }
}
