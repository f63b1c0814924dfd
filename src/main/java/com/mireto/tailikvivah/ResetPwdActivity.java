/*
 * Lets a signed-in user change their password. onCreate loads the stored password and user id from
 * the local database, so the old-password check can run on the first tap. On tap the fields must
 * all be filled, the old value must match the stored one, and the new and confirm values must
 * agree. Only then, if a connection is present, the new password goes to the server on a
 * background task. Only a "success" reply writes it to the local database and shows a dialog that
 * leaves the screen.
 */
package com.mireto.tailikvivah;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class ResetPwdActivity extends AppCompatActivity {

    EditText edttxt_old_pwd,edttxt_new_pwd,edttxt_cnf_pwd;
    Button btn_reset,btn_clear,btn_clear1,btn_clear2;
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    NetworkDataHandler NetworkDataHandlerobj;
    ProgressDialog prDialog;
    DBAdapter dbAdapter;
    /**
     * user_id starts as the intent extra and is then replaced by column 3 of the stored row;
     * new_pwd is set on the UI thread and later read by the background task.
     */
    String user_id,saved_pwd,old_pwd,new_pwd,cnf_pwd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        cd = new ConnectionDetector(getApplicationContext());
        dbAdapter = new DBAdapter(this);
        NetworkDataHandlerobj = new NetworkDataHandler(this);
        edttxt_old_pwd = (EditText)findViewById(R.id.edttxt_old_pwd);
        edttxt_new_pwd = (EditText)findViewById(R.id.edttxt_new_pwd);
        edttxt_cnf_pwd = (EditText)findViewById(R.id.edttxt_cnf_pwd);
        btn_clear = (Button) findViewById(R.id.btn_clear);
        btn_clear1 = (Button) findViewById(R.id.btn_clear1);
        btn_clear2 = (Button) findViewById(R.id.btn_clear2);
        btn_reset = (Button) findViewById(R.id.btn_reset);
        user_id = getIntent().getStringExtra("user_id");
        // Must run before any click, because getPwdDetails compares against saved_pwd, which only
        // this load sets.
        getuserID();
        btn_reset.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getPwdDetails();
            }
        });
    }
    /**
     * Each clear method empties one field; the View parameter fits the click-handler shape, and
     * this class sets no listener for them.
     */
    public void clear(View v)
    {
        edttxt_old_pwd.setText("");
    }
    public void clear1(View v)
    {
        edttxt_new_pwd.setText("");
    }
    public void clear2(View v)
    {
        edttxt_cnf_pwd.setText("");
    }
    private void getPwdDetails()
    {
        // Trimming applies both to the checks and to what is sent, so " abc " is compared and
        // stored as "abc".
        old_pwd = edttxt_old_pwd.getText().toString().trim();
        new_pwd = edttxt_new_pwd.getText().toString().trim();
        cnf_pwd = edttxt_cnf_pwd.getText().toString().trim();
       if((!old_pwd.equals("")) && (!new_pwd.equals("")) && (!cnf_pwd.equals("")))
       {
           // Checks run in order and only the first failure is shown: a wrong old password is
           // reported even if new and confirm also differ.
           if(!saved_pwd.equals(old_pwd))
           {
             Toast.makeText(getApplicationContext(),"Your old password is not correct, please check it.",Toast.LENGTH_LONG).show();
           }
           else if(!new_pwd.equals(cnf_pwd))
           {
               Toast.makeText(getApplicationContext(),"New password and confirm password doesnot match",Toast.LENGTH_LONG).show();
           }
           else
           {
               isInternetPresent = cd.isConnectingToInternet();
               if (isInternetPresent) {
                   // Disabled so repeated taps cannot start a second request; only the failure
                   // branch of onPostExecute turns it back on.
                   btn_reset.setEnabled(false);
                   prDialog = new ProgressDialog(ResetPwdActivity.this);
                   prDialog.setMessage("Please wait...");
                   prDialog.show();
                   prDialog.setCancelable(true);
                   prDialog.setCanceledOnTouchOutside(true);
                   prDialog.setMax(10);
                   new resetPwd().execute(10);
               } else {
                   btn_reset.setEnabled(true);
                   Toast.makeText(getApplicationContext(),
                           "Internet connection is not present. Please check your internet connection.", Toast.LENGTH_LONG).show();
               }
           }
       }
        else
       {
           Toast.makeText(getApplicationContext(), "Please enter all the required fields", Toast.LENGTH_LONG).show();
       }
    }
    private void showMsgBox(String message)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Tailik Vivah")
                .setMessage(message)
                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Closing the message also leaves the screen.
                        onBackPressed();
                    }
                });
        builder.show();
    }
    /**
     * Every matching row overwrites saved_pwd and user_id, so with several rows the last one wins;
     * the adapter is opened and closed around the read.
     */
    public  void getuserID()
    {
        dbAdapter.open();
        Cursor c = dbAdapter.getDetails(user_id);
        if (c != null && c.moveToFirst()) {
            do {
                displayRecord(c);
            } while (c.moveToNext());
        }
        c.close();
        dbAdapter.close();
    }
    private void displayRecord(Cursor c) {
        saved_pwd = c.getString(2);
        user_id = c.getString(3);
    }
    /**
     * doInBackground runs the network call off the UI thread; onPostExecute runs back on it, where
     * touching views and the database adapter happens.
     */
    private class resetPwd extends AsyncTask<Integer, Integer, String>
    {
        String result;
        @Override
        protected String doInBackground(Integer... params)
        {
            result =    NetworkDataHandlerobj.reset_pwd("59",user_id,new_pwd);
            return result;
        }
        @Override
        protected void onPostExecute(String result)
        {
            prDialog.hide();
            prDialog.dismiss();
            // Only the exact reply "success", after trimming, counts; the local copy changes only
            // after the server confirms, so the next old-password check uses the new value.
            if (result.trim().equals("success"))
            {
                dbAdapter.open();
                dbAdapter.reset_pwd(user_id,new_pwd);
                dbAdapter.close();
                // Skips the dialog when the activity is already closing, since it needs a live
                // window to show.
                if (!isFinishing())
                    showMsgBox("Password reset successfully");
            }
            else
            {
                btn_reset.setEnabled(true);
                Toast.makeText(getApplicationContext(),"Please try after some time.",Toast.LENGTH_LONG).show();
            }
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // There is no break, so after going back the call still falls through to the
            // superclass and returns its result.
            case android.R.id.home:
                // action bar up button clicked; go back
                onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
