/*
 * Lists the connection requests returned for a user as table rows and opens a requester's profile
 * on demand. onCreate first loads the user's stored record from the local database, which may
 * replace user_id with the stored value, then, if online, fetches the requests in a background
 * task and adds one row per request. Each row's Details cell carries the request's JSON index as
 * its view id, and conn_user_id keeps the requester ids at the same indexes, so onClick can map a
 * tap back to a requester. A tap runs two requests in a chain, calculateProfileView then
 * updateConnStatus, each started only when the previous reply is "success", and only then opens
 * MyProfile1Activity for that requester.
 */
package com.mireto.tailikvivah;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewConnectionRequestActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * connuser_id holds the requester picked in onClick and is read by both chained tasks.
     */
    String user_id,connuser_id;
    DBAdapter dbAdapter;
    ProgressDialog prDialog;
    ConnectionDetector cd;
    Common commonobj;
    NetworkDataHandler NetworkDataHandlerobj;
    JSONArray jsonarray;
    TableRow row;
    TableLayout connection_table;
    TextView txt_conndate,txt_connname,txt_conn_address,txt_conn_mobile,txt_conn_details;
    Boolean isInternetPresent = false;
    /**
     * Filled from the local database record by displayRecord; percent_completion_field is not set
     * there.
     */
    String lmobile_no, created_by_first_name, created_by_last_name, user_basic_details_flag, user_images_flag, user_religious_flag, user_education_flag, user_occupation_flag, user_hobbies_flag, user_partner_preference_flag, user_address_flag, user_family_flag, percent_completion_field;
    /**
     * Requester ids in JSON order; index i matches the Details view whose id is i.
     */
    ArrayList<String> conn_user_id = new ArrayList<String>();
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_connection_request);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        cd = new ConnectionDetector(getApplicationContext());
        commonobj = new Common(this);
        NetworkDataHandlerobj = new NetworkDataHandler(this);
        dbAdapter = new DBAdapter(this);

        connection_table = (TableLayout) findViewById(R.id.connection_table);
        Intent iin = getIntent();
        user_id = iin.getStringExtra("user_id");
        // Runs before the request so that user_id already holds the database value when it is
        // sent.
        getuserID();
        getConnectionRequest();
    }
    private void getConnectionRequest()
    {
        // Without a connection only a toast is shown and the table keeps whatever rows it had.
        isInternetPresent = cd.isConnectingToInternet();
        if(isInternetPresent)
        {
            prDialog = new ProgressDialog(this);
            prDialog.setMessage("Please wait...");
            prDialog.show();
            prDialog.setCancelable(true);
            prDialog.setCanceledOnTouchOutside(true);
            prDialog.setMax(10);
            new getConnectionRequest().execute(new Integer[] { 10});
        }
        else
        {
            Toast.makeText(getApplicationContext(),"Internet connection is not present. Please check your internet connection.",Toast.LENGTH_LONG).show();
        }
    }
    private class getConnectionRequest extends AsyncTask <Integer, Integer, String>
    {
        String result;
        @Override
        protected String doInBackground(Integer... params)
        {

            // The request code and the extra argument go unchanged to the network handler along
            // with the user's id.
            result = NetworkDataHandlerobj.get_conn_req("35",user_id,"3");
            try
            {
                // This parse only refreshes the shared jsonarray field and swallows failures;
                // onPostExecute parses result again.
                jsonarray = new JSONArray(result == null ? "" : result);
            }
            catch (JSONException e)
            {

            }
            return result;
        }
        @Override
        protected void onPostExecute(String result)
        {
            // The dialog closes before the reply is checked, so every reply, empty or not, ends
            // the wait.
            prDialog.hide();
            prDialog.dismiss();
            if(!result.equals(""))
            {
                try
                {
                    conn_user_id.clear();
                    jsonarray = new JSONArray(result);
                    if(jsonarray.length() != 0)
                    {
                        conn_user_id.clear();
                        for(int i=0;i<jsonarray.length();i++)
                        {
                            JSONObject jsonobjectdata = jsonarray.getJSONObject(i);
                            String date_time = jsonobjectdata.getString("date_time");
                            String name = jsonobjectdata.getString("name");
                            String requester_city = jsonobjectdata.getString("requester_city");
                            String requester_mobile_num = jsonobjectdata.getString("requester_mobile_num");
                            // The id is recorded for every row, including rows filtered out below,
                            // so conn_user_id index i keeps matching the JSON index i used as the
                            // Details view id.
                            String conn_user_idn = jsonobjectdata.getString("user_id");
                            conn_user_id.add(conn_user_idn);
                            // skip rows whose mobile number came back as "null"
                            if (!requester_mobile_num.startsWith("n") && !requester_mobile_num.endsWith("l"))
                            {
                                // i is the JSON index, not the count of rows drawn, and
                                // createTable also relies on it to clear old rows.
                                createTable(date_time,name,requester_city,requester_mobile_num,conn_user_idn,i);
                            }
                        }
                    }
                }
                catch (JSONException e)
                {

                }
            }
        }
    }
    /**
     * Adds one five-column row for a request; widths and heights are in pixels and text sizes in
     * scaled pixels.
     */
    private void createTable(String date, String name, String requester_city, String requester_mobile_num, String cuser_id, int i)
    {
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,1,getResources().getDisplayMetrics());
        row = new TableRow(this);
        row.setClickable(true);
        // On index 0 every child except the first is removed, so a new fetch replaces earlier rows
        // instead of appending to them.
        if(i==0)
        {
            while (connection_table.getChildCount() > 1)
            {
                connection_table.removeView(connection_table.getChildAt(connection_table.getChildCount() - 1));
            }
        }
        txt_conndate = new TextView(this);
        txt_connname= new TextView(this);
        txt_conn_address = new TextView(this);
        txt_conn_mobile = new TextView(this);
        txt_conn_details = new TextView(this);

        txt_conndate.setText(date);
        txt_connname.setText(name);
        txt_conn_address.setText(requester_city);
        txt_conn_mobile.setText(requester_mobile_num);
        txt_conn_details.setText("Details");
        txt_conn_details.setTextColor(getResources().getColor(R.color.textcolor));

        txt_conndate.setTextSize(16);
        txt_connname.setTextSize(16);
        txt_conn_address.setTextSize(16);
        txt_conn_mobile.setTextSize(16);
        txt_conn_details.setTextSize(16);

        txt_conndate.setWidth(120);
        txt_connname.setWidth(160);
        txt_conn_address.setWidth(200);
        txt_conn_mobile.setWidth(150);
        txt_conn_details.setWidth(100);

        txt_conndate.setHeight(130);
        txt_connname.setHeight(130);
        txt_conn_address.setHeight(130);
        txt_conn_mobile.setHeight(130);
        txt_conn_details.setHeight(130);

        txt_conndate.setPadding(10,10,10,10);
        txt_connname.setPadding(10,10,10,10);
        txt_conn_address.setPadding(10,10,10,10);
        txt_conn_mobile.setPadding(10,10,10,10);
        txt_conn_details.setPadding(10,10,10,10);

        row.addView(txt_conndate);
        row.addView(txt_connname);
        row.addView(txt_conn_address);
        row.addView(txt_conn_mobile);
        row.addView(txt_conn_details);

        // The view id reuses the JSON index so onClick can look up conn_user_id; only these cells
        // get this activity as click listener.
        txt_conn_details.setId(i);
        txt_conn_details.setOnClickListener(this);

        connection_table.addView(row);
    }

    @Override
    public void onClick(View v)
    {
        // The view id is the row's JSON index, e.g. the third request's Details cell has id 2 and
        // selects conn_user_id.get(2).
        int id = v.getId();
        connuser_id = conn_user_id.get(id);
        // The chain starts by recording the profile view; the profile opens only if both requests
        // answer "success".
        new calculateProfileView().execute(new Integer[] { 10});
    }
    private class calculateProfileView extends AsyncTask <Integer, Integer, String>
    {
        String result;
        @Override
        protected String doInBackground(Integer... params)
        {

            // Both chained tasks call the same handler method with different request codes and the
            // same two ids.
            result = NetworkDataHandlerobj.calculate_pro_view("46",user_id,connuser_id);
            try
            {
                jsonarray = new JSONArray(result == null ? "" : result);
            }
            catch (JSONException e)
            {

            }
            return result;
        }
        @Override
        protected void onPostExecute(String result)
        {
            // Whitespace around the reply is trimmed; any other text ends the chain with no
            // message.
            if(result.trim().equals("success"))
            {
                new updateConnStatus().execute(new Integer[] { 10});
            }
        }
    }
    private class updateConnStatus extends AsyncTask <Integer, Integer, String>
    {
        String result;
        @Override
        protected String doInBackground(Integer... params)
        {

            result = NetworkDataHandlerobj.calculate_pro_view("68",user_id,connuser_id);
            try
            {
                jsonarray = new JSONArray(result == null ? "" : result);
            }
            catch (JSONException e)
            {

            }
            return result;
        }
        @Override
        protected void onPostExecute(String result)
        {
            if(result.trim().equals("success"))
            {
                // Opens the requester's profile, passing both ids and marking it as a connection
                // profile.
                Intent iin= new Intent(NewConnectionRequestActivity.this,MyProfile1Activity.class);
                iin.putExtra("cuser_id",connuser_id);
                iin.putExtra("user_id",user_id);
                iin.putExtra("profile_type","connection");
                startActivity(iin);
            }
        }
    }
    /**
     * Reads the stored record for user_id and copies its columns into fields; if several rows
     * match, each overwrites the previous, so the last row wins.
     */
    public void getuserID()
    {
        dbAdapter.open();
        Cursor c = dbAdapter.getDetails(user_id);
        if (c != null && c.moveToFirst())
        {
            do
            {
                displayRecord(c);
            }while (c.moveToNext());
        }
        // The cursor and the database are closed whether or not a row was found.
        if (c != null)
        {
            c.close();
        }
        dbAdapter.close();
    }

    /**
     * Reads columns by position, so the field mapping depends on the column order DBAdapter
     * returns; column 3 replaces user_id, and columns 0, 2 and 6 are not read.
     */
    private void displayRecord(Cursor c)
    {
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
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The up arrow in the action bar is handled as a back press.
        if(item.getItemId() == android.R.id.home)
        {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
