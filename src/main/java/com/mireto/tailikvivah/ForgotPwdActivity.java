/*
 * Lets a user ask the server to resend their password by entering the registered mobile number and
 * first name. getAllDetails validates the two fields and connectivity, then disables the submit
 * button, shows a progress dialog and starts the sendPwd task. That task's onPostExecute reads the
 * server's status word. It either shows a confirmation dialog leading to LoginActivity or
 * re-enables the button with a toast.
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

public class ForgotPwdActivity extends AppCompatActivity {

    ConnectionDetector cd;
    NetworkDataHandler NetworkDataHandlerobj;
    Boolean isInternetPresent = false;

    EditText edttxt_mobile, edttxt_name;
    Button btn_clear, btn_clear1, btn_submit;

    String mobile_no, first_name;
    ProgressDialog prDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pwd);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        cd = new ConnectionDetector(getApplicationContext());
        NetworkDataHandlerobj= new NetworkDataHandler(ForgotPwdActivity.this);

        edttxt_mobile= (EditText) findViewById(R.id.edttxt_mobile);
        edttxt_name= (EditText) findViewById(R.id.edttxt_name);

        btn_clear= (Button) findViewById(R.id.btn_clear);
        btn_clear1= (Button) findViewById(R.id.btn_clear1);
        btn_submit= (Button) findViewById(R.id.btn_submit);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAllDetails();
            }
        });
    }

    /**
     * Neither clear method is wired in this class; their public void name(View) shape is what
     * Android requires for click handlers named in a layout. clear empties the mobile field and
     * clear1 empties the name field.
     */
    public void clear(View v)
    {
        edttxt_mobile.setText("");
    }
    public void clear1(View v)
    {
        edttxt_name.setText("");
    }

    /**
     * Both fields are trimmed before the checks, so input made only of spaces counts as empty. A
     * number shorter than 10 characters is refused, while longer input passes and no digit check
     * is made here.
     */
    private void getAllDetails() {
        mobile_no=edttxt_mobile.getText().toString().trim();
        first_name=edttxt_name.getText().toString().trim();

        if (mobile_no.equals("") || first_name.equals("")) {
            Toast.makeText(ForgotPwdActivity.this, "Please enter all the required fields", Toast.LENGTH_LONG).show();
        }
        else {
            if (mobile_no.length() < 10)
                Toast.makeText(ForgotPwdActivity.this, "Please enter valid mobile number", Toast.LENGTH_LONG).show();
            else {
                // check for Internet status
                isInternetPresent = cd.isConnectingToInternet();

                if (isInternetPresent) {
                    // Internet Connection is Present
                    // make HTTP requests
                    btn_submit.setEnabled(false);
                    prDialog= new ProgressDialog(ForgotPwdActivity.this);
                    prDialog.setMessage("Please wait...");
                    prDialog.show();
                    prDialog.setCancelable(true);
                    prDialog.setCanceledOnTouchOutside(true);
                    // set maximum progress to 10
                    prDialog.setMax(10);
                    new sendPwd().execute(10);
                }
                else {
                    // Internet connection is not present
                    // Ask user to connect to Internet
                    btn_submit.setEnabled(true);
                    Toast alert = Toast.makeText(getApplicationContext(), "Internet connection is not present. Please check your internet connection.", Toast.LENGTH_LONG);
                    alert.show();
                }
            }
        }
    }

    /**
     * Runs the forgot_pwd call off the UI thread, reading mobile_no and first_name from the
     * activity fields set just before execute. The server's reply then goes to onPostExecute on
     * the UI thread.
     */
    private class sendPwd extends AsyncTask<Integer, Integer, String> {
        String result;

        protected String doInBackground(Integer... params) {
            result=NetworkDataHandlerobj.forgot_pwd("102", mobile_no, first_name);

            return result;
        }

        protected void onPostExecute(String result) {
            prDialog.hide();
            prDialog.dismiss();

            // The trimmed reply is matched against "success" and "tryafter24", and any other value
            // is treated as a wrong number or name.
            String Status = result.trim();
            if (Status.equals("success")) {
                // Only the last two characters of the number follow a fixed mask, so input
                // 0123456789 produces a message ending in XXXXXXXX89.
                Status="Your password has been sent to registered mobile number XXXXXXXX"+mobile_no.substring(mobile_no.length()-2)+". Please check your messages.";
                // The dialog is skipped if the activity is already closing, since an AlertDialog
                // needs a live window.
                if (!isFinishing())
                    showMsgBox(Status);
            }
            else if (Status.equals("tryafter24")) {
                btn_submit.setEnabled(true);
                Toast.makeText(ForgotPwdActivity.this,"Please try after 24 hours",Toast.LENGTH_LONG).show();
            }
            else {
                btn_submit.setEnabled(true);
                Toast.makeText(getApplicationContext(), "Registered mobile number or first name is incorrect.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Pressing OK opens LoginActivity; this activity is not finished here, so it remains on the
     * back stack.
     */
    private void showMsgBox(String s) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(ForgotPwdActivity.this);
        dialog.setTitle("Tailik Vivah");
        dialog.setMessage(s);
        dialog.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, final int which)
            {
                Intent intent = new Intent(ForgotPwdActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });
        dialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow enabled in onCreate acts as the back key.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
