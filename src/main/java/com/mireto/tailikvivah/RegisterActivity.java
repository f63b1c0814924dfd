/*
 * A button click reads and trims the four fields, checks them locally and, if online, disables the
 * button and runs an AsyncTask that posts them with dm_c "1". The trimmed reply picks the outcome.
 * On "success", a non-cancelable dialog leads to LoginActivity. On "already_registered" or
 * anything else, the button is re-enabled and a toast shows.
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

/**
 * Account registration. It sends the name, mobile number and password to the server; after a
 * successful registration the user logs in on LoginActivity.
 */
public class RegisterActivity extends AppCompatActivity {

    ConnectionDetector cd;
    NetworkDataHandler NetworkDataHandlerobj;
    Boolean isInternetPresent = false;

    EditText edttxt_first_name, edttxt_last_name, edttxt_mobile, edttxt_password;
    Button btn_register;

    /**
     * getRegisterDetails fills these on the UI thread just before execute, and doInBackground
     * reads them from here, so the task sees the values of that click.
     */
    String created_by_first_name, created_by_last_name, user_mobile_num, user_password;
    ProgressDialog prDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        cd = new ConnectionDetector(getApplicationContext());
        NetworkDataHandlerobj = new NetworkDataHandler(RegisterActivity.this);

        edttxt_first_name = (EditText) findViewById(R.id.edttxt_first_name);
        edttxt_last_name = (EditText) findViewById(R.id.edttxt_last_name);
        edttxt_mobile = (EditText) findViewById(R.id.edttxt_mobile);
        edttxt_password = (EditText) findViewById(R.id.edttxt_password);
        btn_register = (Button) findViewById(R.id.btn_register);

        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getRegisterDetails();
            }
        });
    }

    private void getRegisterDetails() {
        created_by_first_name = edttxt_first_name.getText().toString().trim();
        created_by_last_name = edttxt_last_name.getText().toString().trim();
        user_mobile_num = edttxt_mobile.getText().toString().trim();
        user_password = edttxt_password.getText().toString().trim();

        // Trimming runs first, so a field that holds only spaces counts as empty.
        if (created_by_first_name.isEmpty() || created_by_last_name.isEmpty() || user_mobile_num.isEmpty() || user_password.isEmpty()) {
            Toast.makeText(this, "Please enter all the fields", Toast.LENGTH_LONG).show();
        } else if (user_mobile_num.length() < 10) {
            Toast.makeText(this, "Please enter valid mobile number", Toast.LENGTH_LONG).show();
        } else {
            isInternetPresent = cd.isConnectingToInternet();
            if (isInternetPresent) {
                // Disabled so a second tap cannot start another registration while one is in
                // flight; every path except success turns it back on.
                btn_register.setEnabled(false);
                prDialog = new ProgressDialog(this);
                prDialog.setMessage("Please wait...");
                prDialog.show();
                prDialog.setCancelable(true);
                prDialog.setCanceledOnTouchOutside(true);
                prDialog.setMax(10);
                new registerUser().execute(10);
            } else {
                // The button was never disabled on this path, so this only keeps it enabled.
                btn_register.setEnabled(true);
                Toast.makeText(getApplicationContext(), "Internet connection is not present. Please check your internet connection.", Toast.LENGTH_LONG).show();
            }
        }
    }

    private class registerUser extends AsyncTask<Integer, Integer, String> {
        String result;

        @Override
        protected String doInBackground(Integer... params) {
            result = NetworkDataHandlerobj.register_user("1", created_by_first_name, created_by_last_name, user_mobile_num, user_password);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            prDialog.hide();
            prDialog.dismiss();

            // A failed request gives "", which matches neither word and falls through to the
            // generic toast. Whitespace or line breaks around the reply are ignored.
            String Status = result.trim();
            if (Status.equals("success")) {
                // The button stays disabled here because the dialog's only way out leaves this
                // screen.
                showMsgBox("Your account has been created successfully. Please login to continue.");
            } else if (Status.equals("already_registered")) {
                btn_register.setEnabled(true);
                Toast.makeText(RegisterActivity.this, "Mobile number already registered", Toast.LENGTH_LONG).show();
            } else {
                btn_register.setEnabled(true);
                Toast.makeText(getApplicationContext(), "Please try after some time", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void showMsgBox(String s) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(RegisterActivity.this);
        dialog.setTitle("Tailik Vivah");
        dialog.setMessage(s);
        // Not cancelable, so neither back nor an outside tap dismisses it; only OK closes it.
        dialog.setCancelable(false);
        dialog.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, final int which)
            {
                Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                startActivity(intent);
                // finish removes registration from the back stack, so pressing back on
                // LoginActivity does not return here.
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
