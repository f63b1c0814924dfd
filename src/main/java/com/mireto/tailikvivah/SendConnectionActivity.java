/*
 * Builds and sends a connection request from the current user to another profile named in the
 * intent. onCreate fills the sender's name from the local database, then starts a chain of
 * fetches. getFamilyDetails loads family records, and for each father record it sets the father's
 * name and starts getAddressDetails, which fills mobile number and address. The send button passes
 * all bg_* fields plus the typed note to send_conn_requset. These fields are shared, so a tap
 * before the chain finishes sends whatever they hold at that moment. A "success" reply shows a
 * dialog that closes the screen.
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendConnectionActivity extends AppCompatActivity
{
    TextView txt_connection_name,txt_sender_name,txt_sender_father,txt_sender_mobile,txt_sender_address;
    EditText edttxt_additional;
    Button btn_send_req;
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    Common commonobj;
    NetworkDataHandler NetworkDataHandlerobj;
    DBAdapter dbAdapter;
    /**
     * The bg_* values are filled by the database read and the two fetch tasks and read only when
     * the request is sent.
     */
    String user_id,connection_id,connection_name,
            bg_full_name,bg_father_name,bg_mobile_num,bg_address,additional_details;
    ProgressDialog prDialog;
    /**
     * Shared by both fetch tasks; each parse replaces it, so it only holds the latest parsed
     * reply.
     */
    JSONArray jsonarray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_connection);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        cd = new ConnectionDetector(getApplicationContext());
        commonobj = new Common(this);
        NetworkDataHandlerobj = new NetworkDataHandler(this);
        dbAdapter = new DBAdapter(this);

        txt_connection_name = (TextView) findViewById(R.id.txt_connection_name);
        txt_sender_name = (TextView) findViewById(R.id.txt_sender_name);
        txt_sender_father = (TextView) findViewById(R.id.txt_sender_father);
        txt_sender_mobile = (TextView) findViewById(R.id.txt_sender_mobile);
        txt_sender_address = (TextView) findViewById(R.id.txt_sender_address);
        edttxt_additional = (EditText) findViewById(R.id.edttxt_additional);
        btn_send_req = (Button) findViewById(R.id.btn_send_req);

        Intent intent = getIntent();
        user_id = intent.getStringExtra("user_id");
        connection_id = intent.getStringExtra("connection_id");
        connection_name = intent.getStringExtra("connection_name");
        txt_connection_name.setText("Send connection Request to " + connection_name);
        getConnectionData();
        btn_send_req.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                // The note is only trimmed, never checked, so an empty note is sent as an empty
                // string.
                additional_details = edttxt_additional.getText().toString().trim();
                        isInternetPresent = cd.isConnectingToInternet();
                        if (isInternetPresent) {
                            // Disabled to block a second send while one is running; only a failed
                            // reply enables it again, and the offline branch leaves it as it was.
                            btn_send_req.setEnabled(false);
                            prDialog = new ProgressDialog(SendConnectionActivity.this);
                            prDialog.setMessage("Please wait...");
                            prDialog.show();
                            prDialog.setCancelable(true);
                            prDialog.setCanceledOnTouchOutside(true);
                            prDialog.setMax(10);
                            new send_conn_requset().execute(10);
                        } else {
                            Toast.makeText(getApplicationContext(),
                                    "Internet connection is not present. Please check your internet connection.", Toast.LENGTH_LONG).show();
                        }
            }
        });
    }
    /**
     * The local read finishes before the family fetch starts, so the sender name is shown first
     * and the network chain runs afterwards.
     */
    private void getConnectionData()
    {
            dbAdapter.open();
            Cursor c = dbAdapter.getBasicDetails(user_id);
            if (c != null && c.moveToFirst()) {
                do {
                    displayRecord(c);
                } while (c.moveToNext());
            }
            // Unlike the read loop, close is guarded, so a null cursor is skipped rather than
            // closed.
            if (c != null) {
                c.close();
            }
            dbAdapter.close();
        new getFamilyDetails().execute(10);
    }
    private void displayRecord(Cursor c)
    {
        // Columns 4 and 5 are joined with one space, so "first" and "last" give "first last"; with
        // several rows the last one stays.
        bg_full_name = c.getString(4)+" "+c.getString(5);
        txt_sender_name.setText(bg_full_name);
    }
    private void showMsgBox(String message)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Tailik Vivah")
                .setMessage(message)
                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        onBackPressed();
                    }
                });
        builder.show();
    }
    private class send_conn_requset extends AsyncTask<Integer, Integer, String>
    {
        String result;
        @Override
        protected String doInBackground(Integer... params)
        {
            result =    NetworkDataHandlerobj.send_conn_requset("33",user_id,connection_id,additional_details,
                    bg_full_name,bg_father_name,bg_address,bg_mobile_num,connection_name);
            return result;
        }
        @Override
        protected void onPostExecute(String result)
        {
            prDialog.hide();
            prDialog.dismiss();
            // Only the exact reply "success", after trimming, counts; any other reply leaves the
            // screen open for another try.
            if (result.trim().equals("success"))
            {
                String message = "Your request has been sent to " + connection_name + "  "+"Once the request is accepted, you can view details " +
                        "from 'PROFILE SHARED WITH ME'";
               showMsgBox(message);
            }
            else
            {
                btn_send_req.setEnabled(true);
                Toast.makeText(getApplicationContext(),"Please try after some time",Toast.LENGTH_LONG).show();
            }
        }
    }
    private class getAddressDetails extends AsyncTask<Integer, Integer, String>
    {
        String result;
        @Override
        protected String doInBackground(Integer... params)
        {
            // The background step fetches with key "28" and returns the raw reply unchanged,
            // whether or not it parses.
            result =    NetworkDataHandlerobj.get_details("28",user_id);
            try
            {
                // Leaves jsonarray alone: the family loop that started this task may still read it.
                new JSONArray(result == null ? "" : result);
            }
            catch (JSONException e)
            {
            }
            return result;
        }
        @Override
        protected void onPostExecute(String result1)
        {
            // A null or empty reply, or one that fails to parse, leaves mobile and address as they
            // were, with no message shown.
            if(result1 != null && !result1.equals(""))
            {
                try
                {
                    jsonarray = new JSONArray(result1);
                    if( jsonarray.length() != 0)
                    {
                        // Each object overwrites both fields and both views, so with several
                        // entries the last one is shown and sent.
                        for (int i = 0; i < jsonarray.length(); i++)
                        {
                            JSONObject jsonobject = jsonarray.getJSONObject(i);
                            bg_mobile_num = jsonobject.getString("mobile_num");
                            bg_address = jsonobject.getString("address");
                            txt_sender_mobile.setText(bg_mobile_num);
                            txt_sender_address.setText(bg_address);
                        }
                    }
                }
                catch (JSONException e)
                {
                }
            }
        }
    }
    private class getFamilyDetails extends AsyncTask<Integer, Integer, String>
    {
        String result;
        @Override
        protected String doInBackground(Integer... params)
        {
            // Fetches with key "45"; the array parsed here is replaced again in onPostExecute,
            // which loops over its own fresh parse.
            result =    NetworkDataHandlerobj.get_details("45",user_id);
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
        protected void onPostExecute(String result1)
        {
            if(result1 != null && !result1.equals(""))
            {
                try
                {
                    jsonarray = new JSONArray(result1);
                    if( jsonarray.length() != 0)
                    {
                        for (int i = 0; i < jsonarray.length(); i++)
                        {
                            JSONObject jsonobject = jsonarray.getJSONObject(i);
                            String relation_type = jsonobject.getString("relation_type");
                            // Only records whose relation_type is "F" are used; other relations
                            // are skipped.
                            if (relation_type.equals("F"))
                            {
                                String first_name = jsonobject.getString("first_name");
                                String last_name = jsonobject.getString("last_name");
                                bg_father_name = first_name + " " + last_name;
                                txt_sender_father.setText(bg_father_name);
                                // Started once per father record, so two such records start two
                                // address fetches and the last father name stays. With none,
                                // mobile and address are never fetched.
                                new getAddressDetails().execute(10);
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
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Falls through to the superclass call after going back, as there is no break.
            case android.R.id.home:
                // action bar up button clicked; go back
                onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
