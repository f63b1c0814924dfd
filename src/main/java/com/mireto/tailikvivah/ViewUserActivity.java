/*
 * Shows the members on the given user's "request_to" list as a scrolling list of cards. onCreate
 * calls getuserID/displayRecord to read the user's row from the local database. It then starts
 * profileViewUser, which fetches the id list in the background; its onPostExecute passes the ids
 * to getViewUSerDetails, which calls getDetails, which calls getproImg once per member. Everything
 * after the background fetch runs on the main thread, because onPostExecute does. The m_* lists
 * are parallel, one index per member, and getDetails folds them into the MatchDetails objects in
 * m_details, which the adapter displays.
 */
package com.mireto.tailikvivah;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewUserActivity extends AppCompatActivity {
    /**
     * Starts as the intent extra, then is replaced by column 3 of the last local database row
     * read; that replaced value is what the server requests and every MatchDetails receive.
     */
    String user_id;
    String lmobile_no;
    String created_by_first_name;
    String created_by_last_name;
    String user_basic_details_flag;
    String user_images_flag;
    String user_religious_flag;
    String user_education_flag;
    String user_occupation_flag;
    String user_hobbies_flag;
    String user_partner_preference_flag;
    String user_address_flag;
    String user_family_flag;
    DBAdapter dbAdapter;
    Common commonobj;
    ProgressDialog prDialog;
    ConnectionDetector cd;
    NetworkDataHandler NetworkDataHandlerobj;
    Boolean isInternetPresent = false;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Shared and reassigned by the background task, the details parser and each image lookup, so
     * it only ever holds the most recent parse.
     */
    JSONArray jsonarray;
    JSONObject objUser_id;
    MatchDetails match_details;
    /**
     * Both collect each "request_to" id; jsonuser_id is later sent as JSON text, an array of
     * {"request_to": id} objects.
     */
    ArrayList<String> pro_user_id = new ArrayList<String>();
    JSONArray jsonuser_id = new JSONArray();
    /**
     * Parallel lists: index i of each describes the same member, so they are cleared and appended
     * together and getDetails walks them by the size of m_user_id.
     */
    ArrayList<String> m_user_id = new ArrayList<String>();
    ArrayList<String> m_user_mobile_num = new ArrayList<String>();
    ArrayList<String> m_created_by_first_name = new ArrayList<String>();
    ArrayList<String> m_created_by_last_name = new ArrayList<String>();
    ArrayList<String> m_user_active = new ArrayList<String>();
    ArrayList<String> m_age = new ArrayList<String>();
    ArrayList<String> m_marital_status = new ArrayList<String>();
    ArrayList<String> m_height = new ArrayList<String>();
    ArrayList<String> m_city1 = new ArrayList<String>();
    ArrayList<String> m_education1 = new ArrayList<String>();
    ArrayList<String> m_occupation_type = new ArrayList<String>();
    ArrayList<String> m_designation = new ArrayList<String>();
    ArrayList<String> m_pro_img = new ArrayList<String>();
    /**
     * The list handed to the adapter; getproImg appends one MatchDetails per member to it.
     */
    ArrayList<MatchDetails> m_details = new ArrayList<MatchDetails>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_user);

        // The up arrow shown here is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        cd = new ConnectionDetector(getApplicationContext());
        commonobj = new Common(this);
        NetworkDataHandlerobj = new NetworkDataHandler(this);
        dbAdapter = new DBAdapter(this);
        user_id = getIntent().getStringExtra("user_id");
        // Runs before the network task, so the task reads the database's user_id rather than only
        // the intent value.
        getuserID();
        isInternetPresent = cd.isConnectingToInternet();
        // Without a connection no task starts and no dialog is created; only the toast is shown.
        if (isInternetPresent) {
            // The dialog must exist before the task runs, because onPostExecute and the parsing
            // methods close it.
            prDialog = new ProgressDialog(this);
            prDialog.setMessage("Please wait...");
            prDialog.show();
            prDialog.setCancelable(true);
            prDialog.setCanceledOnTouchOutside(true);
            prDialog.setMax(10);
            new profileViewUser().execute(10);
        } else {
            Toast.makeText(getApplicationContext(), "Internet connection is not present. Please check your internet connection.", Toast.LENGTH_LONG).show();
        }

    }


    /**
     * Sends the collected request_to ids with the code "67" and turns the reply, a JSON array of
     * member objects, into the parallel lists. A non-empty array then goes on to getDetails.
     * Because it is called from onPostExecute, the request runs on the main thread.
     */
    private void getViewUSerDetails() {

        String jsonResult = NetworkDataHandlerobj.get_view_user_details("67", jsonuser_id.toString());

        if (!jsonResult.equals("")) {
            try {
                // Clearing first means a repeated call starts from empty rather than appending to
                // an earlier reply's rows.
                m_user_id.clear();
                m_user_mobile_num.clear();
                m_created_by_first_name.clear();
                m_created_by_last_name.clear();
                m_user_active.clear();
                m_age.clear();
                m_marital_status.clear();
                m_height.clear();
                m_city1.clear();
                m_education1.clear();
                m_occupation_type.clear();
                m_designation.clear();

                jsonarray = new JSONArray(jsonResult);
                // These locals shadow the user_id field, so the field keeps the viewer's id for
                // getDetails.
                String user_id, mobile_num, first_name, last_name, age, marital_status, height, city;
                if (jsonarray.length() != 0) {
                    for (int i = 0; i < jsonarray.length(); i++) {
                        // A missing key makes getString throw JSONException, which ends the loop
                        // in the catch below with the lists filled only up to the previous member.
                        JSONObject json = jsonarray.getJSONObject(i);
                        user_id = json.getString("user_id");
                        mobile_num = json.getString("mobile_num");
                        first_name = json.getString("first_name");
                        last_name = json.getString("last_name");
                        age = json.getString("age");
                        marital_status = json.getString("marital_status");
                        height = json.getString("height");
                        city = json.getString("city");

                        m_user_id.add(user_id);
                        m_user_mobile_num.add(mobile_num);
                        m_created_by_first_name.add(first_name);
                        m_created_by_last_name.add(last_name);
                        // The reply gives no active flag, education, occupation or designation, so
                        // empty strings keep these lists the same length as the others.
                        m_user_active.add("");
                        m_age.add(age);
                        m_marital_status.add(marital_status);
                        m_height.add(height);
                        m_city1.add(city);
                        m_education1.add("");
                        m_occupation_type.add("");
                        m_designation.add("");

                    }
                    // Only a non-empty array reaches getDetails; an empty one leaves the dialog
                    // for onPostExecute to close.
                    getDetails();

                }
            } catch (JSONException e) {
                e.printStackTrace();
                prDialog.hide();
                prDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Please try after some time", Toast.LENGTH_LONG).show();
            }
        } else {
            // An empty reply closes the dialog and builds no list.
            prDialog.hide();
            prDialog.dismiss();
        }
    }

    /**
     * Builds one MatchDetails per index of the parallel lists, stamped with the viewer's user_id,
     * and lets getproImg fetch its image and append it to m_details. Only after the loop is the
     * RecyclerView connected to view_user_details_adapter over m_details, so the list appears
     * complete at once.
     */
    private void getDetails() {
        m_pro_img.clear();
        for (int i = 0; i < m_user_id.size(); i++) {
            match_details = new MatchDetails();
            // setUserid takes the viewer's id from the field; setMUserid takes the listed member's
            // id.
            match_details.setUserid(user_id);
            match_details.setMUserid(m_user_id.get(i));
            match_details.setMMobile(m_user_mobile_num.get(i));
            match_details.setMFName(m_created_by_first_name.get(i));
            match_details.setMLName(m_created_by_last_name.get(i));
            match_details.setMActive(m_user_active.get(i));
            match_details.setMAge(m_age.get(i));
            match_details.setMMaritalSt(m_marital_status.get(i));
            match_details.setMHeight(m_height.get(i));
            match_details.setMCity(m_city1.get(i));
            match_details.setMEducation(m_education1.get(i));
            match_details.setMOccupation(m_occupation_type.get(i));
            match_details.setMDesignation(m_designation.get(i));
            // match_details is a field, so the image lookup must happen while it still refers to
            // this pass's object; getproImg appends that object.
            getproImg(m_user_id.get(i));
            // Dismissing inside the loop closes the wait dialog as soon as the first member's
            // image lookup returns.
            prDialog.hide();
            prDialog.dismiss();
        }
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter receives the same m_details list object that getproImg filled.
        adapter = new view_user_details_adapter(recyclerView, m_details, ViewUserActivity.this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

    }

    // Fetches the profile image link for a user and adds the current match_details to the list
    private void getproImg(String userid) {
        // Asks for the member's images with the code "52".
        String jsonResult = NetworkDataHandlerobj.get_image_details("52", userid);
        String profile_img = "";
        try {
            // A null reply is parsed as "", which throws, so null and empty replies both land in
            // the outer catch and get an empty image.
            jsonarray = new JSONArray(jsonResult == null ? "" : jsonResult);
            if (!jsonResult.equals("")) {
                try {
                    jsonarray = new JSONArray(jsonResult);

                    // Runs once: only the first object's image_link is read, and an empty array
                    // throws at getJSONObject(0) into the inner catch.
                    for (int i = 0; i < 1; i++) {
                        JSONObject json = jsonarray.getJSONObject(i);
                        profile_img = json.getString("image_link");
                        m_pro_img.add(profile_img);
                        match_details.setMProImg(profile_img);
                        m_details.add(match_details);
                    }
                } catch (Exception e) {
                    m_pro_img.add("");
                    match_details.setMProImg("");
                    m_details.add(match_details);
                }
            }
        } catch (JSONException e) {
            // Whether the reply gives a link, an empty array or unparseable text, match_details is
            // appended, with "" as its image when no link was read.
            m_pro_img.add("");
            match_details.setMProImg("");
            m_details.add(match_details);
        }
    }

    /**
     * Opens the database and copies every row the cursor returns for user_id into the fields, so
     * the last row's values remain. A null or empty cursor leaves the fields unchanged, and the
     * cursor and database are closed afterwards.
     */
    public void getuserID() {
        dbAdapter.open();
        Cursor c = dbAdapter.getDetails(user_id);

        // check if data is retrieved
        if (c != null && c.moveToFirst()) {
            do {
                displayRecord(c);
            }
            while (c.moveToNext());
        }
        if (c != null) {
            c.close();
        }
        dbAdapter.close();
    }

    // display the record
    private void displayRecord(Cursor c) {
        // Columns are read by position, so these indexes must match the cursor's column order;
        // columns 0, 2 and 6 are not read.
        lmobile_no = c.getString(1);
        user_id = c.getString(3);
        created_by_first_name = c.getString(4);
        created_by_last_name = c.getString(5);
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
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // The up arrow acts like back; the call still falls through to super.
        if (id == android.R.id.home) {
            onBackPressed();
        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches the viewer's request list off the main thread with the code "66". onPostExecute then
     * collects each request_to id and starts the details fetch.
     */
    private class profileViewUser extends AsyncTask<Integer, Integer, String> {
        String jsonResult = "";

        @Override
        protected String doInBackground(Integer... values) {
            jsonResult = NetworkDataHandlerobj.profile_view_user("66", user_id);
            try {
                if (jsonResult == null) {
                    jsonResult = "";
                }
                // This parse is replaced in onPostExecute, which parses the returned text again; a
                // failure here is ignored and the same text is still returned.
                jsonarray = new JSONArray(jsonResult);
            } catch (JSONException e) {

            }
            return jsonResult;
        }

        @Override
        protected void onPostExecute(String result) {
            if (!result.equals("")) {
                try {
                    jsonarray = new JSONArray(result);
                    String request_to;
                    if (jsonarray.length() != 0) {
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject json = jsonarray.getJSONObject(i);
                            request_to = json.getString("request_to");
                            // For example, the reply [{"request_to":"12"},{"request_to":"15"}]
                            // yields pro_user_id ["12","15"] and jsonuser_id
                            // [{"request_to":"12"},{"request_to":"15"}].
                            pro_user_id.add(request_to);
                            objUser_id = new JSONObject();
                            try {
                                objUser_id.put("request_to", request_to);
                                jsonuser_id.put(objUser_id);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }
                        // Called after the loop, so all ids go out in one request, and only when
                        // the array has at least one entry.
                        getViewUSerDetails();
                    }

                } catch (JSONException e) {

                }
            }
            // Closes the wait dialog on every reply, including one that builds no list.
            prDialog.dismiss();
        }
    }
}
