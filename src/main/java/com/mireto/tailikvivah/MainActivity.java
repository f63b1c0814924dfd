/*
 * Launch screen that routes the user based on what the local database holds for the signed-in
 * user. getuserID reads the first stored login row. A user whose profile sections are not all
 * marked "1" is shown a dialog leading to UserHome1Activity; anyone else goes to HomeActivity.
 * Delayed Handler callbacks check connectivity, and when it is missing checkconnection polls until
 * it returns. The database is opened and closed inside getuserID; the posted callbacks run later
 * and touch only the connection detector and navigation.
 */
package com.mireto.tailikvivah;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

public class MainActivity extends AppCompatActivity {
        /**
         * Overwritten by every connectivity check, including the repeated ones from
         * checkconnection.
         */
        Boolean isInternetPresent = false;
        ConnectionDetector cd;
        DBAdapter dbAdapter;
        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_main);
                cd = new ConnectionDetector(getApplicationContext());
                dbAdapter = new DBAdapter(this);
                getuserID();

        }


        /**
         * Only the first row of the login cursor is used. Reading is wrapped in a catch-all, so
         * any failure, such as a null flag column making equals throw, ends silently with no
         * navigation; close() still runs afterwards.
         */
        private void getuserID(){
                dbAdapter.open();
                try {


                        Cursor mLogincursor = dbAdapter.getLoginDetails();
                        if (mLogincursor != null) {
                                if (mLogincursor.moveToFirst()) {

                                        // Index 3 is read as the user id, and 7 to 11, 14 and 15
                                        // as section flags. Indices 12 and 13 are not read, so
                                        // those columns play no part in routing.
                                        String user_id1 = mLogincursor.getString(3);
                                        String user_basic_flag = mLogincursor.getString(7);
                                        String user_image_flag = mLogincursor.getString(8);
                                        String user_religion_flag = mLogincursor.getString(9);
                                        String user_education_flag = mLogincursor.getString(10);
                                        String user_occupation_flag = mLogincursor.getString(11);
                                        String user_address_flag = mLogincursor.getString(14);
                                        String user_family_flag = mLogincursor.getString(15);
                                        System.out.println("user_id1 : " + user_id1);
                                        System.out.println("user_basic_flag : " + user_basic_flag);
                                        System.out.println("user_image_flag : " + user_image_flag);
                                        System.out.println("user_religion_flag : " + user_religion_flag);
                                        System.out.println("user_education_flag : " + user_education_flag);
                                        System.out.println("user_occupation_flag : " + user_occupation_flag);
                                        System.out.println("user_address_flag : " + user_address_flag);
                                        System.out.println("user_family_flag : " + user_family_flag);


                                        if (!user_id1.equals("")) {
                                                // any incomplete profile section sends the user to fill in the profile
                                                if (!user_basic_flag.equals("1") || !user_image_flag.equals("1") || !user_religion_flag.equals("1") || !user_education_flag.equals("1") || !user_occupation_flag.equals("1") || !user_address_flag.equals("1") || !user_family_flag.equals("1")) {
                                                        // The 1-second delay runs the connectivity check
                                                        // after the layout is shown, and the callback
                                                        // captures user_id1, so that variable must stay
                                                        // effectively final. Example: when every flag is "1"
                                                        // except the image flag "0", the dialog appears
                                                        // after one second if online.
                                                        new Handler().postDelayed(new Runnable() {

                                                                @Override
                                                                public void run() {

                                                                        isInternetPresent = cd.isConnectingToInternet();
                                                                        if (isInternetPresent) {
                                                                                showMsgBox("Please complete your profile details to use this app. Please click on 'Update Profile' button to fill your details. इस एप के उपयोग के लिये, कृपया अपनी प्रोफाइल की जानकारी पूरी करें| ", user_id1);
                                                                        } else {
                                                                                Toast.makeText(getApplicationContext(), "Internet is not available check your connection", Toast.LENGTH_LONG).show();
                                                                                checkconnection();
                                                                        }

                                                                }
                                                        }, 1000);

                                                } else {

                                                        // When all seven flags are "1", HomeActivity opens
                                                        // straight away, with no connectivity check.
                                                        startActivity(new Intent(this, HomeActivity.class));


                                                }
                                        } else {
                                                // An empty stored id, like an empty cursor below,
                                                // opens HomeActivity without delay.
                                                startActivity(new Intent(this, HomeActivity.class));
                                        }

                                } else {
                                        startActivity(new Intent(this, HomeActivity.class));

                                }
                                // The cursor is closed only on the non-null path; the database
                                // itself is closed after the try block either way.
                                mLogincursor.close();
                        } else {
                                // A null cursor waits 2 seconds, then opens HomeActivity if online
                                // and otherwise starts polling.
                                new Handler().postDelayed(new Runnable() {

                                        @Override
                                        public void run() {
                                                isInternetPresent = cd.isConnectingToInternet();
                                                if (isInternetPresent) {
                                                        Intent intent = new Intent(MainActivity.this, HomeActivity.class);
                                                        startActivity(intent);

                                                } else {
                                                        Toast.makeText(getApplicationContext(), "Internet is not available check your connection", Toast.LENGTH_LONG).show();
                                                        checkconnection();
                                                }
                                        }
                                }, 2000);

                        }
                }catch (Exception e){

                }
                dbAdapter.close();
        }
        /**
         * The dialog can't be cancelled, so OK is the only way out. OK passes the stored user id
         * to UserHome1Activity as the user_id extra.
         */
        private void showMsgBox(String msg,String user_id1) {

                AlertDialog.Builder builder=new AlertDialog.Builder( MainActivity.this);
                builder.setTitle("Tailik Vivah");
                builder.setMessage(msg)
                        .setCancelable(false)
                        .setNegativeButton("OK",new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                        Intent intent = new Intent(MainActivity.this, UserHome1Activity.class);
                                        intent.putExtra("user_id",user_id1);
                                        startActivity(intent);
                                }
                        });
                builder.show();

        }

        // polls every two seconds until a connection is available or the screen is left
        private void checkconnection(){
                // Each run posts a fresh callback, so checks happen one at a time and never pile
                // up. Example: if the connection returns 5 seconds after polling starts, the
                // checks at 2 and 4 seconds fail and the one at 6 seconds opens HomeActivity and
                // posts nothing more.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                                // Ends the chain once the activity is finishing, so callbacks stop
                                // running for a screen that is going away.
                                if (isFinishing()) {
                                        return;
                                }
                                isInternetPresent = cd.isConnectingToInternet();
                                if (isInternetPresent) {
                                        Intent intent = new Intent(MainActivity.this, HomeActivity.class);
                                        startActivity(intent);

                                } else {
                                        checkconnection();
                                }
                        }
                }, 2000);

        }




}
