/*
 * Signs a user in by mobile number and password, copies the server's answer into the local
 * database, then opens the home screen. A login tap checks the fields and connectivity on the UI
 * thread. checkUser then calls NetworkDataHandler off the UI thread, and its onPostExecute parses
 * the returned JSON array into the shared user_* fields. DBAdapter either updates the user's
 * existing row or inserts a new one, and get_BasicDetails and getImage then pull extra records
 * into the same database. DBAdapter must be opened before each query or write and closed
 * afterwards.
 */
package com.mireto.tailikvivah;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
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

public class LoginActivity extends AppCompatActivity {

        EditText edttxt_mobile, edttxt_password;
        TextView txt_forgot_pwd;
        Button btn_login, btn_register;
        Button clear, clear1;

        /**
         * Hold the entered credentials and the last user record parsed from the server. checkUser,
         * displayRecord, getImage and get_BasicDetails all read and overwrite them, so their
         * values depend on which step ran last.
         */
        String user_mobile, user_password, created_by_first_name, user_id, created_by_last_name, user_active, user_basic_details_flag, user_images_flag, user_religious_flag, user_education_flag, user_occupation_flag, user_hobbies_flag, user_partner_preference_flag, user_address_flag, user_family_flag, user_login_flag, date_time_stamp, percent_completion_field;
        ProgressDialog prDialog;
        /**
         * Refreshed from ConnectionDetector on every login attempt; the initial false is not read
         * before that refresh.
         */
        Boolean isInternetPresent = false;
        ConnectionDetector cd;
        Common commonobj;
        NetworkDataHandler NetworkDataHandlerobj;
        DBAdapter dbAdapter;
        /**
         * Shared parse target that every JSON parse in this class reassigns, including the helper
         * fetches, so it holds only the most recent response.
         */
        JSONArray jsonarray;
        /**
         * Builds the helpers before wiring the buttons, so every click handler finds cd,
         * NetworkDataHandlerobj and dbAdapter already set. The register and forgot-password taps
         * only start their activities; the login tap runs getLoginDetails.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_login);
                // Shows the up arrow; a press on it arrives as android.R.id.home in
                // onOptionsItemSelected.
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                cd = new ConnectionDetector(getApplicationContext());
                commonobj=new Common(this);
                NetworkDataHandlerobj=new NetworkDataHandler(this);
                dbAdapter = new DBAdapter(this);
                edttxt_mobile = (EditText)findViewById(R.id.edttxt_mobile);
                edttxt_password = (EditText)findViewById(R.id.edttxt_password);
                txt_forgot_pwd = (TextView)findViewById(R.id.txt_forgot_pwd);
                btn_login = (Button)findViewById(R.id.btn_login);
                btn_register = (Button)findViewById(R.id.btn_register);
                clear = (Button)findViewById(R.id.clear);
                clear1 = (Button)findViewById(R.id.clear1);

                btn_login.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                getLoginDetails();
                        }
                });
                btn_register.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                                startActivity(intent);
                        }
                });
                txt_forgot_pwd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                Intent intent = new Intent(LoginActivity.this, ForgotPwdActivity.class);
                                startActivity(intent);
                        }
                });
        }

        /**
         * Empties the mobile field; the View parameter gives it the signature of a click handler,
         * and clear1 does the same for the password field.
         */
        public void clear(View v) {
                edttxt_mobile.setText("");

        }
        public void clear1(View v){
                edttxt_password.setText("");
        }
        //getting login details
        private void getLoginDetails() {
                // Both inputs are trimmed first, so a field holding only spaces counts as empty
                // and gets the fill-in-all-fields toast.
                user_mobile = edttxt_mobile.getText().toString().trim();
                user_password = edttxt_password.getText().toString().trim();
                if (!user_mobile.isEmpty() && !user_password.isEmpty()) {
                        // Only the length is checked, after trimming. For example, "98765" (5
                        // characters) is rejected here, while any 10 or more characters, digits or
                        // not, go on to the network step.
                        if (user_mobile.length() < 10) {
                                Toast.makeText(this, "Please enter valid mobile number", Toast.LENGTH_LONG).show();
                        } else {
                                isInternetPresent = cd.isConnectingToInternet();
                                if (isInternetPresent) {
                                        // Disabled so a second tap can't start another checkUser
                                        // while one is running. Every failure branch in
                                        // onPostExecute turns it back on; the success branch
                                        // leaves it off as it moves to HomeActivity.
                                        btn_login.setEnabled(false);
                                        prDialog = new ProgressDialog(this);
                                        prDialog.setMessage("Please wait...");
                                        prDialog.show();
                                        // Being cancelable only dismisses the dialog; the
                                        // background task keeps running and onPostExecute still
                                        // runs.
                                        prDialog.setCancelable(true);
                                        prDialog.setCanceledOnTouchOutside(true);
                                        prDialog.setMax(10);
                                        // Runs the network login off the UI thread; the rest of
                                        // the flow continues in onPostExecute on the UI thread.
                                        new checkUser().execute(10);
                                } else {
                                        btn_login.setEnabled(true);
                                        Toast.makeText(getApplicationContext(), "Internet connection is not present. Please check your internet connection.", Toast.LENGTH_LONG).show();
                                }

                        }
                } else {
                        Toast.makeText(this, "Please enter all the fields", Toast.LENGTH_LONG).show();
                }
        }

        /**
         * Background login request. doInBackground only fetches and tries a parse, while
         * onPostExecute does the parsing that drives the result, the database writes, the
         * follow-up fetches and the navigation.
         */
        private class checkUser extends AsyncTask<Integer, Integer, String> {

                String result;

                @Override
                protected String doInBackground(Integer... params) {
                        // Sends the request code "25" with the trimmed mobile and password from
                        // the outer fields, which getLoginDetails sets just before execute.
                        result = NetworkDataHandlerobj.loginDetails("25", user_mobile, user_password);
                        String json = result;
                        // A null reply becomes "" only for this trial parse, and the JSONException
                        // that follows is swallowed; the original result is what gets returned.
                        if (json == null) {
                                json = "";
                        }
                        try{
                                jsonarray = new JSONArray(json);
                        }
                        catch (JSONException je)
                        {

                        }
                        // The unchanged response goes to onPostExecute, which parses it again from
                        // scratch.
                        return result;
                }

                @Override
                protected void onPostExecute(String jsonfinaldata) {
                        // The dialog is closed first so the toasts and the next screen are not
                        // hidden behind it.
                        prDialog.hide();
                        prDialog.dismiss();
                        // An empty reply counts as a failed login. A body that is not a JSON array
                        // throws and lands in the catch below with the same message.
                        if (!jsonfinaldata.equals("")) {
                                try {


                                        jsonarray = new JSONArray(jsonfinaldata);
                                        // An empty array "[]" is treated like wrong credentials
                                        // and goes to the invalid-credentials toast.
                                        if (jsonarray.length() != 0) {

                                                // Each object overwrites the same fields, so with
                                                // several objects only the last one's values are
                                                // kept. A missing key throws JSONException and
                                                // aborts the whole login with the error toast.
                                                for (int i = 0; i < jsonarray.length(); i++) {
                                                        JSONObject obj = jsonarray.getJSONObject(i);
                                                        user_id = obj.getString("user_id");
                                                        created_by_first_name = obj.getString("created_by_first_name");
                                                        created_by_last_name = obj.getString("created_by_last_name");
                                                        user_active = obj.getString("user_active");
                                                        user_basic_details_flag = obj.getString("user_basic_details_flag");
                                                        user_images_flag = obj.getString("user_images_flag");
                                                        user_religious_flag = obj.getString("user_religious_flag");
                                                        user_education_flag = obj.getString("user_education_flag");
                                                        user_occupation_flag = obj.getString("user_occupation_flag");
                                                        user_hobbies_flag = obj.getString("user_hobbies_flag");
                                                        user_partner_preference_flag = obj.getString("user_partner_preference_flag");
                                                        user_address_flag = obj.getString("user_address_flag");
                                                        user_family_flag = obj.getString("user_family_flag");
                                                        date_time_stamp = obj.getString("date_time_stamp");
                                                        percent_completion_field = obj.getString("percent_completion_field");

                                                }
                                                if (user_id != "" || user_id != null) {
                                                        // The database is opened here and closed on each
                                                        // branch below. The helper fetches then reopen it as
                                                        // they need.
                                                        dbAdapter.open();
                                                        Cursor mRegisteredDetais = dbAdapter.getDetails(user_id);
                                                        if (mRegisteredDetais != null) {
                                                                // A stored row for this user means a returning
                                                                // login. Its rows are read, and the row is updated
                                                                // in place instead of inserting a duplicate.
                                                                if (mRegisteredDetais.moveToFirst()) {
                                                                        do {
                                                                                displayRecord(mRegisteredDetais);


                                                                        } while (mRegisteredDetais.moveToNext());
                                                                        // Writes the fresh server values plus "1" in the
                                                                        // login-flag position. get_BasicDetails is not
                                                                        // called on this path, so no basic details are
                                                                        // fetched again.
                                                                        dbAdapter.updateLoginDetails(user_mobile, user_password, user_id, created_by_first_name, created_by_last_name, user_active, user_basic_details_flag, user_images_flag, user_religious_flag, user_education_flag, user_occupation_flag, user_hobbies_flag, user_partner_preference_flag, user_address_flag, user_family_flag, "1", date_time_stamp, percent_completion_field);
                                                                        dbAdapter.close();
                                                                } else {
                                                                        // With no stored row, the user is inserted, and
                                                                        // basic details are fetched only when the server's
                                                                        // basic-details flag is "1".
                                                                        dbAdapter.insertLoginDetails(user_mobile, user_password, user_id, created_by_first_name, created_by_last_name, user_active, user_basic_details_flag, user_images_flag, user_religious_flag, user_education_flag, user_occupation_flag, user_hobbies_flag, user_partner_preference_flag, user_address_flag, user_family_flag, "1", date_time_stamp, percent_completion_field);
                                                                        dbAdapter.close();
                                                                        if (user_basic_details_flag.equals("1")) {
                                                                                // Called after close(), which matters because
                                                                                // get_BasicDetails opens and closes the database
                                                                                // itself for each record.
                                                                                get_BasicDetails();
                                                                        }

                                                                }

                                                        } else {
                                                                // A null cursor is handled the same way as an empty
                                                                // one: insert, then fetch basic details when the
                                                                // flag is "1".
                                                                dbAdapter.insertLoginDetails(user_mobile, user_password, user_id, created_by_first_name, created_by_last_name, user_active, user_basic_details_flag, user_images_flag, user_religious_flag, user_education_flag, user_occupation_flag, user_hobbies_flag, user_partner_preference_flag, user_address_flag, user_family_flag, "1", date_time_stamp, percent_completion_field);
                                                                dbAdapter.close();
                                                                if (user_basic_details_flag.equals("1")) {
                                                                        get_BasicDetails();
                                                                }
                                                        }
                                                        // Any images flag other than "0", including an empty
                                                        // string, starts the local image lookup.
                                                        if (!user_images_flag.equals("0")){
                                                                dbAdapter.open();
                                                                Cursor mimagecurpr = dbAdapter.getImagePath(user_id);
                                                                // fetch the image only when none is stored locally yet
                                                                if (mimagecurpr != null && !mimagecurpr.moveToFirst()) {
                                                                        // Runs while the database is still open, because
                                                                        // getImage writes through dbAdapter without opening
                                                                        // it. The close() that follows covers both the
                                                                        // lookup and the insert.
                                                                        getImage();
                                                                }
                                                                dbAdapter.close();
                                                        }
                                                        // Reached whenever the array had at least one
                                                        // object, whatever the database branch did. This
                                                        // activity is not finished, so back navigation
                                                        // returns here with the login button still disabled.
                                                        Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                                                        startActivity(intent);



                                                }

                                        } else {
                                                // These failure branches all re-enable the login
                                                // button and show the same message, so the user sees
                                                // no difference between an empty reply, an empty
                                                // array and malformed JSON.
                                                btn_login.setEnabled(true);
                                                Toast.makeText(getApplicationContext(), "Please enter valid mobile number and password", Toast.LENGTH_LONG).show();
                                        }

                                } catch (JSONException e) {
                                        btn_login.setEnabled(true);
                                        Toast.makeText(getApplicationContext(), "Please enter valid mobile number and password", Toast.LENGTH_LONG).show();
                                }
                        } else {
                                btn_login.setEnabled(true);
                                Toast.makeText(getApplicationContext(), "Please enter valid mobile number and password", Toast.LENGTH_LONG).show();
                        }


                }


        }

        /**
         * Reads each stored row for the user by column index: index 3 replaces user_id and index
         * 16 goes into user_login_flag. These indices must match the column order of the cursor
         * DBAdapter returns.
         */
        private void displayRecord(Cursor c) {
                user_id = c.getString(3);
                user_login_flag = c.getString(16);

                System.out.println("user_login_flag : " + user_login_flag);
        }

        /**
         * Fetches the user's image record with request code "52" and stores the first image_link
         * as the local image path. It neither opens nor closes dbAdapter, so the caller must have
         * the database open.
         */
        private void getImage(){
                String json;
                String result;
                result = NetworkDataHandlerobj.get_image_details("52", user_id);
                json = result;

                if (json == null) {
                        json = "";
                }
                try {

                        // A null or empty reply fails this parse and is caught at the end, so the
                        // emptiness check below is reached only with valid JSON.
                        jsonarray = new JSONArray(json);
                        if (!json.equals("")) {
                                try {


                                        jsonarray = new JSONArray(json);


                                        // Only index 0 is read, even when several images come
                                        // back. An empty array makes getJSONObject(0) throw, the
                                        // inner catch absorbs it, and nothing is inserted.
                                        for (int i = 0; i < 1; i++) {
                                                JSONObject obj = jsonarray.getJSONObject(i);

                                                String image_path = obj.getString("image_link");
                                                dbAdapter.insertImagePath(user_id, image_path);


                                        }

                                } catch (Exception e) {
                                }
                        }


                } catch (JSONException e) {
                }
        }

        /**
         * Fetches the user's basic details with request code "26" and inserts one local record per
         * object in the returned array. It must run with the database closed, since it opens and
         * closes dbAdapter around every insert.
         */
        private void get_BasicDetails(){
                String json;
                String result;
                result = NetworkDataHandlerobj.get_details("26", user_id);
                json = result;

                if (json == null) {
                        json ="";
                }
                try{
                        // As in getImage, a null reply becomes "" and fails here, printing the
                        // stack trace; only a parsable array reaches the loop.
                        jsonarray = new JSONArray(json);
                        if (!json.equals("")){
                                try {

                                        jsonarray = new JSONArray(json);


                                        for (int i = 0; i < jsonarray.length(); i++) {
                                                JSONObject obj = jsonarray.getJSONObject(i);

                                                String created_for = obj.getString("created_for");
                                                String profile_registered_for = obj.getString("profile_registered_for");
                                                // These locals shadow the fields of the same names,
                                                // so the names read here go into the database
                                                // without changing the activity's fields.
                                                String created_by_first_name = obj.getString("first_name");
                                                String created_by_last_name = obj.getString("last_name");
                                                String date_of_birth = obj.getString("date_of_birth");
                                                String age = obj.getString("age");
                                                String gender = obj.getString("gender");
                                                String place_of_birth = obj.getString("place_of_birth");
                                                String marital_status = obj.getString("marital_status");
                                                String no_of_children = obj.getString("no_of_children");
                                                String body_type = obj.getString("body_type");
                                                String complexion = obj.getString("complexion");
                                                String weight = obj.getString("weight");
                                                String height = obj.getString("height");
                                                String blood_group = obj.getString("blood_group");
                                                // The server key is physical_challenged, while the
                                                // local variable and the DBAdapter argument use
                                                // physically_challenged.
                                                String physically_challenged = obj.getString("physical_challenged");
                                                String special_notes = obj.getString("special_notes");
                                                String diet = obj.getString("diet");
                                                String smoke_value = obj.getString("smoke");
                                                String drink_value = obj.getString("drink");

                                                // Opening and closing per object keeps the database
                                                // open only around each insert. A missing key throws
                                                // in getString before open() is reached.
                                                dbAdapter.open();
                                                dbAdapter.insertBasicDetails(user_id, created_for, profile_registered_for, created_by_first_name, created_by_last_name, date_of_birth, age, gender, place_of_birth, marital_status, no_of_children, body_type, complexion, weight, height, blood_group, physically_challenged, special_notes, diet, smoke_value, drink_value);
                                                dbAdapter.close();


                                        }

                                } catch (JSONException e) {
                                }
                        }

                } catch (JSONException e) {
                        e.printStackTrace();
                }
        }
        /**
         * The home case has no break, so after onBackPressed control falls into default and the
         * item is also passed to the superclass.
         */
        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                        case android.R.id.home:
                                onBackPressed();

                        default:
                                break;
                }
                return super.onOptionsItemSelected(item);
        }


}
