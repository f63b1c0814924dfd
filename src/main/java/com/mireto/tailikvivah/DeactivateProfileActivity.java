/*
 * Lets a user deactivate their profile after giving a reason. A button click checks the reason,
 * asks for confirmation, checks connectivity and then starts a background task that sends the
 * reason and user id through NetworkDataHandler. On a "success" reply a dialog appears whose OK
 * button empties the local database through DBAdapter and opens HomeActivity. Any other reply
 * re-enables the button so the user can try again. The click handler and the task share the reason
 * and user id through fields.
 */
package com.mireto.tailikvivah;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class DeactivateProfileActivity extends AppCompatActivity {

    EditText edttxt_reason;
    Button btn_deactivate;
    /**
     * user_id comes from the "user_id" extra of the launching intent. deact_reason is set on each
     * click and then read by the background task.
     */
    String deact_reason,user_id;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    Common commonobj;
    NetworkDataHandler NetworkDataHandlerobj;
    ProgressDialog prDialog;
    DBAdapter dbAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deactivate_profile);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        cd = new ConnectionDetector(getApplicationContext());
        commonobj=new Common(this);
        NetworkDataHandlerobj=new NetworkDataHandler(this);
        dbAdapter=new DBAdapter(this);

        user_id = getIntent().getStringExtra("user_id");

        edttxt_reason=(EditText) findViewById(R.id.edttxt_reason);
        btn_deactivate=(Button) findViewById(R.id.btn_deactivate);

        btn_deactivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Trimming first means a reason made only of spaces counts as empty and is
                // rejected with a toast.
                deact_reason = edttxt_reason.getText().toString().trim();
                if(deact_reason.equals(""))
                {
                    Toast.makeText(DeactivateProfileActivity.this, "Please enter reason for profile deactivation", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(DeactivateProfileActivity.this);
                    builder.setTitle("Deactivate Profile");
                    builder.setMessage("Are you sure you want to deactivate this profile?");
                    builder.setCancelable(false);

                    builder.setPositiveButton(
                            "Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    // Connectivity is checked only after the user confirms, so
                                    // choosing "No" never reaches the network.
                                    isInternetPresent = cd.isConnectingToInternet();
                                    if (isInternetPresent )
                                    {
                                        // The button stays disabled while the request runs, so
                                        // more taps cannot start a second deactivation.
                                        // onPostExecute re-enables it only on failure.
                                        btn_deactivate.setEnabled(false);
                                        prDialog = new ProgressDialog(DeactivateProfileActivity.this);
                                        prDialog.setMessage("Please wait...");
                                        prDialog.show();
                                        prDialog.setCancelable(true);
                                        prDialog.setCanceledOnTouchOutside(true);

                                        prDialog.setMax(10);
                                        new deactiveProfile().execute(10);
                                    }
                                    else
                                    {
                                        Toast.makeText(getApplicationContext(), "Internet connection is not present. Please check your internet connection.", Toast.LENGTH_LONG).show();
                                    }
                                }
                            });

                    builder.setNegativeButton(
                            "No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    builder.show();
                }

            }
        });
    }

    private class deactiveProfile extends AsyncTask<Integer, Integer, String>
    {
        String result;
        @Override
        protected String doInBackground(Integer... params) {
            // Runs off the UI thread. "104" is passed through unchanged, and the returned text
            // decides which branch onPostExecute takes.
            result=NetworkDataHandlerobj.profile_deactivation("104",deact_reason,user_id);
            return result;
        }

        @Override
        protected void onPostExecute(String result1)
        {
            prDialog.hide();
            prDialog.dismiss();

            // Only the exact text "success", after trimming, counts as deactivated. Every other
            // reply takes the failure branch.
            if(result1.trim().equals("success"))
            {
                showMsgBox("Your profile is deactivated successfully" );
            }
            else
            {
                btn_deactivate.setEnabled(true);
                Toast.makeText(getApplicationContext(), "Please try after some time", Toast.LENGTH_LONG).show();
            }

        }
    }

    private void showMsgBox(String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Tailik Vivah");
        builder.setMessage(message);

        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Local data is cleared only after the user presses OK on the success dialog. The
                // database is opened just for this delete and closed right after it.
                dbAdapter.open();
                dbAdapter.deleteUserID(user_id);
                dbAdapter.close();

                Intent intent=new Intent(DeactivateProfileActivity.this,HomeActivity.class);
                startActivity(intent);
            }
        });
        builder.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up button acts like Back.
        int id = item.getItemId();
        if( id == android.R.id.home)
        {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
