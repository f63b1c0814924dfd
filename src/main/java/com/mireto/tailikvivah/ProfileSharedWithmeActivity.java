/*
 * On start it checks connectivity. If online, it shows a progress dialog and runs an AsyncTask
 * that posts dm_c "2" with the user id through NetworkDataHandler. The JSON array in the reply
 * becomes MatchDetails rows in m_details, which back a match_search_adapter on the RecyclerView.
 * An empty array shows a text message instead. A reply that cannot be parsed, including the ""
 * returned on a failed request, shows a retry toast.
 */
package com.mireto.tailikvivah;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the members who accepted the connection requests of the user in the "user_id" extra.
 * Rows are MatchDetails shown with match_search_adapter.
 */
public class ProfileSharedWithmeActivity extends AppCompatActivity {
    /**
     * Id of the viewing user, taken from the launching intent. It is sent to the server and also
     * stored on every row.
     */
    String user_id;
    ProgressDialog prDialog;
    ConnectionDetector cd;
    NetworkDataHandler NetworkDataHandlerobj;
    Boolean isInternetPresent = false;
    JSONArray jsonarray;
    MatchDetails match_details;
    TextView txt_no_profile;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private match_search_adapter adapter;
    ArrayList<MatchDetails> m_details = new ArrayList<MatchDetails>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_shared_withme);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        cd = new ConnectionDetector(getApplicationContext());
        NetworkDataHandlerobj = new NetworkDataHandler(this);
        user_id = getIntent().getStringExtra("user_id");

        txt_no_profile = (TextView) findViewById(R.id.txt_no_profile);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // When offline, nothing is fetched and only a toast shows; the list and the message view
        // keep their layout state.
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            prDialog = new ProgressDialog(this);
            prDialog.setMessage("Please wait...");
            prDialog.show();
            // Cancelling the dialog only closes it. The request keeps running, and onPostExecute
            // still fills the list.
            prDialog.setCancelable(true);
            prDialog.setCanceledOnTouchOutside(true);
            prDialog.setMax(10);
            // doInBackground never reads the integer argument.
            new getSharedProfiles().execute(10);
        } else {
            Toast.makeText(getApplicationContext(), "Internet connection is not present. Please check your internet connection.", Toast.LENGTH_LONG).show();
        }
    }

    private class getSharedProfiles extends AsyncTask<Integer, Integer, String> {
        String result;

        @Override
        protected String doInBackground(Integer... params) {
            // NetworkDataHandler blocks this background thread until its own worker thread
            // finishes, and it returns "" on any failure.
            result = NetworkDataHandlerobj.get_profile_shared_with_me("2", user_id);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            prDialog.hide();
            prDialog.dismiss();
            try {
                // new JSONArray("") throws JSONException, so a failed request ends in the catch
                // below.
                jsonarray = new JSONArray(result);
                if (jsonarray.length() == 0) {
                    txt_no_profile.setText("No profile shared with you yet");
                    txt_no_profile.setVisibility(View.VISIBLE);
                } else {
                    // Cleared before the loop so the list holds exactly the rows of this reply.
                    m_details.clear();
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobjectdata = jsonarray.getJSONObject(i);
                        String img = jsonobjectdata.getString("image_link");
                        // Values that begin with n and end with l, such as the text null, count as
                        // no image and are stored as an empty link.
                        if (img.startsWith("n") && img.endsWith("l")) {
                            img = "";
                        }

                        match_details = new MatchDetails();
                        // setUserid gets the viewer's id, while setMUserid gets the listed
                        // member's own id from the row.
                        match_details.setUserid(user_id);
                        // getString throws JSONException when a key is missing, which drops the
                        // whole list in favour of the toast, not just that row.
                        match_details.setMUserid(jsonobjectdata.getString("user_id"));
                        match_details.setMMobile(jsonobjectdata.getString("mobile_num"));
                        match_details.setMFName(jsonobjectdata.getString("first_name"));
                        match_details.setMLName(jsonobjectdata.getString("last_name"));
                        match_details.setMActive(jsonobjectdata.getString("user_active"));
                        match_details.setMAge(jsonobjectdata.getString("age"));
                        match_details.setMMaritalSt(jsonobjectdata.getString("marital_status"));
                        match_details.setMHeight(jsonobjectdata.getString("height"));
                        match_details.setMCity(jsonobjectdata.getString("city"));
                        match_details.setMEducation(jsonobjectdata.getString("education"));
                        match_details.setMOccupation(jsonobjectdata.getString("occupation_type"));
                        match_details.setMDesignation(jsonobjectdata.getString("designation"));
                        match_details.setMProImg(img);
                        match_details.setPro_score(jsonobjectdata.getString("percent_completion_field"));

                        m_details.add(match_details);
                    }
                    // The layout manager and adapter are attached only when there is at least one
                    // row.
                    layoutManager = new LinearLayoutManager(ProfileSharedWithmeActivity.this);
                    recyclerView.setLayoutManager(layoutManager);
                    adapter = new match_search_adapter(recyclerView, m_details, ProfileSharedWithmeActivity.this);
                    recyclerView.setAdapter(adapter);
                }
            } catch (JSONException e) {
                Toast.makeText(getApplicationContext(), "Please try after some time", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
