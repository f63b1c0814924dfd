/*
 * Runs the home screen: it reads the stored login row and profile flags from the local database
 * through DBAdapter, switches the drawer menu, header and buttons between a logged-in and a
 * logged-out layout, and fills a RecyclerView with either a match search for the logged-in user or
 * a general recently joined list. onCreate calls getuserID first, because the user_id1 and profile
 * flags it loads decide whether the list is fetched at all or a dialog asks the user to complete
 * the profile. The list comes from the getRecentlyDetails AsyncTask, whose onPostExecute parses
 * the JSON into parallel string lists and hands them to an adapter; a second task fetches the
 * total user count, and a chain of three calls fetches the notification counts. State passes
 * between these steps through fields such as the reused jsonarray, the dm_c selector and the
 * shared progress dialog.
 */
package com.mireto.tailikvivah;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for drawer item clicks and popup menu clicks, so both kinds of
 * click end up in onNavigationItemSelected and onMenuItemClick below.
 */
public class HomeActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener,PopupMenu.OnMenuItemClickListener{

    /**
     * getDetails and display_recently_joined_details each assign these three fields again whenever
     * they show a list, so the last list built is the one on screen.
     */
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    DrawerLayout drawer;
    NetworkDataHandler NetworkDataHandlerobj;
    Common commonobj;
    /**
     * Refreshed from cd right before each action that needs the network, so it reflects the
     * connection at that moment rather than at start-up.
     */
    Boolean isInternetPresent = false;

    /**
     * Created in getRecentlyJoined and dismissed in getRecentlyDetails.onPostExecute or
     * getproImg1; it is a field so that the code which closes the dialog can reach the one the
     * caller opened.
     */
    ProgressDialog prDialog;
    DBAdapter dbAdapter;
    ConnectionDetector cd;
    Menu menu;
    /**
     * Drawer menu items looked up once in onCreate; getuserID, the logout branch and the update
     * toggle change their visibility afterwards.
     */
    MenuItem target_logout,target_login,target_update,target_basic,target_family,target_personality,
      target_hobby,target_partner,target_contact,target_reset_pwd,target_deactivate;
    TextView update_action_view;
    ImageView img_profile;
    View header;
    private Bitmap bitmap;
    RoundImage roundedImage;
    TextView txt_user_name,txt_registered_user,txt_header1;

    Button btn_login,btn_register,btn_find_matches,btn_find_matches1,btn_profile;
    /**
     * Every JSON parser in this class assigns this field again, so its contents only mean
     * something right after the assignment in the method that is running.
     */
    JSONArray jsonarray;
    JSONObject objuser_id;
    /**
     * Parallel lists for the recently joined list: index i in each of them describes the same
     * user, and display_recently_joined_details clears them all before it refills them.
     */
    ArrayList<String> user_id = new ArrayList<String>();
    ArrayList<String> user_name = new ArrayList<String>();
    ArrayList<String> user_profile_score = new ArrayList<String>();
    ArrayList<String> user_gender = new ArrayList<String>();
    ArrayList<String> user_age = new ArrayList<String>();
    ArrayList<String> user_birth_city = new ArrayList<String>();
    ArrayList<String> user_image = new ArrayList<String>();
    /**
     * Parallel lists for the match search: getDetails reads index i from every one of them, so
     * each list must be at least as long as m_user_id. m_user_id1 and m_pro_img1 pair user ids
     * with image links in getproImg1.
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
    ArrayList<String> m_pro_score = new ArrayList<String>();
    ArrayList<String> m_user_id1 = new ArrayList<String>();
    ArrayList<String> m_pro_img1 = new ArrayList<String>();

    /**
     * Holds the MatchDetails most recently built by getDetails; getproImg also writes to this same
     * object.
     */
    MatchDetails match_details;
    ArrayList<MatchDetails> m_details = new ArrayList<MatchDetails>();
    /**
     * Sum of the new connection and sent request counts; it starts at 0 and each parsed response
     * adds to it.
     */
    int total_noti = 0;
    LinearLayout ll_profile,ll_bannner;
    RelativeLayout button_notification;
    TextView badge_notification_text;
    /**
     * Profile section flags are strings, where "1" means the section is complete; the checks below
     * compare them with "1" or "0" using equals.
     */
    String created_by_first_name,created_by_last_name,
            dm_c,user_basic_details_flag = "0",user_images_flag = "0",user_address_flag = "0",user_family_flag = "0",user_education_flag;
    /**
     * An empty user_id1 means no logged-in user. new_conn, sent_req and number_of_profile_views
     * hold counts as strings, and onMenuItemClick treats "0" as none.
     */
    String user_id1 = "",new_conn = "0",sent_req = "0",total_user = "",
            user_occupation_flag,user_login_flag = "0",user_hobbies_flag,user_partner_preference_flag,number_of_profile_views = "0";
    /**
     * displayRecordbg sets bg_type_search and bg_age from the basic details row, and
     * getRecentlyDetails builds the match search from them; bg_age starts at "0".
     */
    String bg_type_search = "",bg_age = "0",user_iamge_path = "";
    String user_religious_flag;
    /**
     * The parity of visibility_counter decides whether the update sub-items are shown, and
     * exit_counter counts back presses for the exit prompt.
     */
    int visibility_counter = 0,exit_counter = 0;
    /**
     * Its string form is the payload that getproImg1 sends.
     */
    JSONArray jsonuser_id = new JSONArray();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass setup has to run before setContentView and the view lookups that follow
        // it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // These helpers are created before getuserID runs, since it opens dbAdapter and writes
        // into the views looked up below.
        cd = new ConnectionDetector(getApplicationContext());
        commonobj = new Common(HomeActivity.this);
        NetworkDataHandlerobj = new NetworkDataHandler(HomeActivity.this);
        Typeface typeface = Typeface.createFromAsset(HomeActivity.this.getAssets(),"fontawesome-webfont.ttf");
        dbAdapter = new DBAdapter(this);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // syncState makes the toolbar's drawer icon match the drawer's current open or closed
        // state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Header view 0 of the navigation view holds the user name text and the profile image that
        // getuserID fills in.
        header=((NavigationView) findViewById(R.id.nav_view)).getHeaderView(0);

        txt_user_name = (TextView) header.findViewById(R.id.txt_user_name);
        img_profile = (ImageView) header.findViewById(R.id.img_profile);

        menu = navigationView.getMenu();
        target_logout = menu.findItem(R.id.nav_logout);
        target_login = menu.findItem(R.id.nav_reg);
        target_update = menu.findItem(R.id.navigation_drawer_item_2);
        target_basic = menu.findItem(R.id.nav_basic_update);
        target_family = menu.findItem(R.id.nav_family_update);
        target_personality = menu.findItem(R.id.nav_personality_update);
        target_hobby = menu.findItem(R.id.nav_hobby_update);
        target_partner = menu.findItem(R.id.nav_partner_pref_update);
        target_contact = menu.findItem(R.id.nav_contact_update);
        target_reset_pwd = menu.findItem(R.id.nav_reset_pwd);
        target_deactivate = menu.findItem(R.id.nav_deactivate);

        // The profile update sub-items start out hidden; selecting navigation_drawer_item_2 shows
        // or hides them.
        target_basic.setVisible(false);
        target_family.setVisible(false);
        target_personality.setVisible(false);
        target_hobby.setVisible(false);
        target_partner.setVisible(false);
        target_contact.setVisible(false);
        target_deactivate.setVisible(false);

        TextView notifications_action_view = (TextView) navigationView.getMenu().findItem(R.id.navigation_drawer_item_1).getActionView();
        notifications_action_view.setText("10");
        update_action_view = (TextView) navigationView.getMenu().findItem(R.id.navigation_drawer_item_2).getActionView();
        // The expand icon matches the hidden sub-items; the toggle in onNavigationItemSelected
        // swaps it for the compress icon when they are shown.
        update_action_view.setBackground(getResources().getDrawable(R.drawable.ic_action_expand));

        btn_login = (Button) findViewById(R.id.btn_login);
        btn_register = (Button) findViewById(R.id.btn_register);
        btn_find_matches = (Button) findViewById(R.id.btn_find_matches);
        btn_find_matches1 = (Button) findViewById(R.id.btn_find_matches1);
        btn_profile = (Button) findViewById(R.id.btn_profile);
        button_notification = (RelativeLayout) findViewById(R.id.button_notification);
        badge_notification_text = (TextView) findViewById(R.id.badge_notification_1);

        // The typeface loaded from the asset font is applied to all five main buttons.
        btn_login.setTypeface(typeface);
        btn_register.setTypeface(typeface);
        btn_find_matches.setTypeface(typeface);
        btn_find_matches1.setTypeface(typeface);
        btn_profile.setTypeface(typeface);
        ll_profile  = (LinearLayout) findViewById(R.id.ll_profile);
        ll_bannner  = (LinearLayout) findViewById(R.id.ll_bannner);
        txt_registered_user = (TextView) findViewById(R.id.txt_registered_user);
        txt_header1 = (TextView) findViewById(R.id.txt_header1);

        // This has to come after the view lookups, because it sets their visibility, and before
        // the completeness check below, because it loads user_id1 and the flags that the check
        // reads.
        getuserID();

        // The popup is rebuilt on each click, so its labels show the counts as they are at that
        // moment; for example, a new_conn of "2" gives "New Connection Request  2". All three
        // items share group 1 and order 1.
        button_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Creating the instance of PopupMenu
                PopupMenu popup = new PopupMenu(HomeActivity.this, v);
                popup.setOnMenuItemClickListener(HomeActivity.this);
                popup.getMenu().add(1, R.id.action_new_req,1,"New Connection Request  " + new_conn);
                popup.getMenu().add(1, R.id.action_pro_shared,1,"Profile Shared With Me  " + sent_req);
                popup.getMenu().add(1, R.id.action_profile_views,1,"Profile Views  " + number_of_profile_views);

                popup.show();//showing popup menu
            }
        });

        // A logged-in user whose seven profile sections are not all "1" gets the completion
        // dialog, and neither the list nor the counts are fetched. With no user id the check is
        // skipped and the general list loads.
        if (!user_id1.equals("") && (!user_basic_details_flag.equals("1") || !user_images_flag.equals("1")
                || !user_religious_flag.equals("1")
                || !user_education_flag.equals("1")
                || !user_occupation_flag.equals("1")
                || !user_address_flag.equals("1")
                || !user_family_flag.equals("1"))) {

            showMsgBox("Please complete your profile details to use this app. Please click on 'Update Profile' button to fill your details. इस एप के उपयोग के लिये, कृपया अपनी प्रोफाइल की जानकारी पूरी करें | ", user_id1);

        } else {
            // The match list and the total user count load either way, but the notification counts
            // are requested only when there is a user id to ask about.
            getRecentlyJoined();
            getTotalUser();
            if (!user_id1.equals("")) {
                getnewConnectionReq();
            }
        }

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this,LoginActivity.class);
                startActivity(intent);
            }
        });

        // Does nothing while a user id is loaded.
        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user_id1.equals("")) {
                    Intent intent = new Intent(HomeActivity.this, RegisterActivity.class);
                    startActivity(intent);
                }
            }
        });

        // The user has to be logged in, meaning a non-empty user_id1 and a login flag of "1", and
        // all seven sections must be "1" before FindMatches1Activity opens. For example, an empty
        // user_id1 gives only the toast.
        btn_find_matches.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user_id1.equals("") || !user_login_flag.equals("1")) {
                    Toast.makeText(HomeActivity.this, "Please login to find suitable match", Toast.LENGTH_LONG).show();
                } else {
                    if (!user_basic_details_flag.equals("1") || !user_images_flag.equals("1")
                            || !user_religious_flag.equals("1")
                            || !user_education_flag.equals("1")
                            || !user_occupation_flag.equals("1")
                            || !user_address_flag.equals("1")
                            || !user_family_flag.equals("1")) {

                        showMsgBox("Please complete your profile details to use this app. Please click on 'Update Profile' button to fill your details. इस एप के उपयोग के लिये, कृपया अपनी प्रोफाइल की जानकारी पूरी करें |", user_id1);

                    } else {

                        Intent intent = new Intent(HomeActivity.this, FindMatches1Activity.class);
                        intent.putExtra("user_id", user_id1);
                        startActivity(intent);
                    }
                }
            }
        });

        // Runs the same checks as btn_find_matches. getuserID shows this button instead of that
        // one when login rows exist but none of them is logged in.
        btn_find_matches1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user_id1.equals("") || !user_login_flag.equals("1")) {
                    Toast.makeText(HomeActivity.this, "Please login to find suitable match", Toast.LENGTH_LONG).show();
                } else {
                    if (!user_basic_details_flag.equals("1") || !user_images_flag.equals("1")
                            || !user_religious_flag.equals("1")
                            || !user_education_flag.equals("1")
                            || !user_occupation_flag.equals("1")
                            || !user_address_flag.equals("1")
                            || !user_family_flag.equals("1")) {

                        showMsgBox("Please complete your profile details to use this app. Please click on 'Update Profile' button to fill your details. इस एप के उपयोग के लिये, कृपया अपनी प्रोफाइल की जानकारी पूरी करें |", user_id1);

                    } else {

                        Intent intent = new Intent(HomeActivity.this, FindMatches1Activity.class);
                        intent.putExtra("user_id", user_id1);
                        startActivity(intent);
                    }
                }
            }
        });

        // Sends a logged-in user to the first unfinished step, checked in the order basic, family,
        // images, address. For example, a basic flag of "1" and a family flag of "0" opens
        // CreateFamilyDetailsActivity; when none of the four is "0", UserHome1Activity opens.
        btn_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!user_id1.equals("") && user_login_flag.equals("1")){
                    if(user_basic_details_flag.equals("0")){
                        Intent profileIntent = new Intent(HomeActivity.this, CreateBasicDetailsActivity.class);
                        profileIntent.putExtra("user_id", user_id1);
                        startActivity(profileIntent);
                    } else if(user_family_flag.equals("0")){
                        Intent profileIntent = new Intent(HomeActivity.this, CreateFamilyDetailsActivity.class);
                        profileIntent.putExtra("user_id", user_id1);
                        startActivity(profileIntent);
                    } else if(user_images_flag.equals("0")){
                        Intent profileIntent = new Intent(HomeActivity.this, CreatePersonalityDetailsActivity.class);
                        profileIntent.putExtra("user_id", user_id1);
                        startActivity(profileIntent);
                    } else if(user_address_flag.equals("0")){
                        Intent profileIntent = new Intent(HomeActivity.this, UpdateAddressDetailsActivity.class);
                        profileIntent.putExtra("user_id", user_id1);
                        startActivity(profileIntent);
                    } else {
                        Intent intent = new Intent(HomeActivity.this, UserHome1Activity.class);
                        intent.putExtra("user_id", user_id1);
                        startActivity(intent);
                    }
                }
            }

        });
    }

    /**
     * Opens a progress dialog that cannot be cancelled and starts getRecentlyDetails, which
     * dismisses it when done. With no connection only a toast is shown, and the current list stays
     * as it is.
     */
    private void getRecentlyJoined() {

        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {

            prDialog = new ProgressDialog(HomeActivity.this);
            prDialog.setMessage("Please wait");
            prDialog.show();
            prDialog.setCancelable(false);
            prDialog.setCanceledOnTouchOutside(false);
            prDialog.setMax(10);
            new HomeActivity.getRecentlyDetails().execute(10);
        } else {
            Toast.makeText(HomeActivity.this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reads the stored login rows, lets displayRecord load the user id, names, flags and image for
     * each row, and then sets the screen to one of three states: logged in, rows present but none
     * logged in, or no rows at all. Any exception inside the try skips the rest of it silently,
     * and the database is still closed afterwards.
     */
    private void getuserID(){

        dbAdapter.open();

        try {
            Cursor c = dbAdapter
                    .getLoginDetails();

            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        displayRecord(c);
                    } while (c.moveToNext());

                    // This decision runs after every row has been processed, so it is based on the
                    // field values the last row left behind.
                    if (user_id1.equals("") || !user_login_flag.equals("1")) {
                        System.out.println("+++++++ empty +++++++++");
                        target_logout.setVisible(false);
                        target_login.setVisible(true);
                        target_update.setVisible(false);
                        target_reset_pwd.setVisible(false);
                        txt_user_name.setText("Welcome");
                        btn_login.setVisibility(View.VISIBLE);
                        btn_register.setVisibility(View.GONE);
                        btn_find_matches.setVisibility(View.GONE);
                        btn_find_matches1.setVisibility(View.VISIBLE);
                        ll_profile.setVisibility(View.GONE);
                        ll_bannner.setVisibility(View.VISIBLE);
                        button_notification.setVisibility(View.GONE);
                        // RoundImage wraps the bundled default image for the header whenever there
                        // is no user picture.
                        bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.matri);
                        roundedImage = new RoundImage(bitmap);
                        img_profile.setImageDrawable(roundedImage);

                    } else {
                        System.out.println("+++++++ not empty +++++++++");
                        if (created_by_first_name != null && created_by_last_name != null) {
                            txt_user_name.setText(created_by_first_name + " " + created_by_last_name);
                        } else{
                            txt_user_name.setText("Welcome");
                        }
                        target_logout.setVisible(true);
                        target_update.setVisible(true);
                        target_login.setVisible(false);
                        target_reset_pwd.setVisible(true);
                        btn_login.setVisibility(View.GONE);
                        btn_register.setVisibility(View.GONE);
                        btn_find_matches1.setVisibility(View.GONE);
                        ll_profile.setVisibility(View.VISIBLE);
                        ll_bannner.setVisibility(View.GONE);
                    }
                } else {
                    System.out.println("+++++++ empty1 +++++++++");
                    target_logout.setVisible(false);
                    target_login.setVisible(true);
                    target_update.setVisible(false);
                    target_reset_pwd.setVisible(false);
                    txt_user_name.setText("Welcome");
                    btn_login.setVisibility(View.VISIBLE);
                    btn_register.setVisibility(View.VISIBLE);
                    btn_find_matches1.setVisibility(View.GONE);
                    ll_profile.setVisibility(View.INVISIBLE);
                    btn_find_matches.setVisibility(View.VISIBLE);
                    ll_bannner.setVisibility(View.VISIBLE);
                    button_notification.setVisibility(View.GONE);
                    bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.matri);
                    roundedImage = new RoundImage(bitmap);
                    img_profile.setImageDrawable(roundedImage);
                }
                // Closed only after all rows and the state decision have been handled.
                c.close();
            } else {
                target_logout.setVisible(false);
                target_login.setVisible(true);
                target_update.setVisible(false);
                target_reset_pwd.setVisible(false);
                txt_user_name.setText("Welcome");
                btn_login.setVisibility(View.VISIBLE);
                btn_register.setVisibility(View.VISIBLE);
                btn_find_matches1.setVisibility(View.GONE);
                ll_profile.setVisibility(View.INVISIBLE);
                btn_find_matches.setVisibility(View.VISIBLE);
                ll_bannner.setVisibility(View.VISIBLE);
                button_notification.setVisibility(View.GONE);
                bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.matri);
                roundedImage = new RoundImage(bitmap);
                img_profile.setImageDrawable(roundedImage);
            }
        } catch (Exception e) {

        }
        dbAdapter.close();
    }

    /**
     * Column 16 holds the login flag and column 3 holds the user id. Only rows whose flag is not
     * "0" set them, so a later "0" row cannot wipe an earlier value; for example, rows flagged "1"
     * then "0" keep the first row's id.
     */
    private void displayRecord(Cursor c) {

        if(!(c.getString(16).equals("0"))) {
            user_id1=c.getString( 3 );
            user_login_flag = c.getString( 16 );
        }

        // Runs once for each login row, loading basic details, completion flags and image for the
        // current user_id1, so a later row's data replaces an earlier row's.
        if (!user_id1.equals("") && user_login_flag.equals("1")) {
            Cursor c10 = dbAdapter.getBasicDetails(user_id1);
            if (c10 != null && c10.moveToFirst()) {
                do {
                    displayRecord10( c10 );
                } while (c10.moveToNext());
            }
            c10.close();

            Cursor c1 = dbAdapter.getDetails(user_id1);
            if (c1 != null && c1.moveToFirst()) {
                do {
                    displayRecord1( c1 );
                } while (c1.moveToNext());
            }
            c1.close();

            // When the image path query returns no rows, the default round image is shown.
            Cursor c2 = dbAdapter.getImagePath(user_id1);
            if (c2 != null) {
                if (c2.moveToFirst()) {
                    do {
                        displayRecord2(c2);
                    } while (c2.moveToNext());
                } else {
                    bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.matri);
                    roundedImage = new RoundImage(bitmap);
                    img_profile.setImageDrawable(roundedImage);
                }
                c2.close();
            }
        }
    }

    /**
     * Columns 4 and 5 of the basic details row are the creator's first and last name, which
     * getuserID joins for the header.
     */
    private void displayRecord10 (Cursor c10) {
        created_by_first_name = c10.getString( 4 );
        created_by_last_name = c10.getString( 5 );
    }

    /**
     * Columns 7 to 15 of the details row are the section flags, kept as strings for the "0" and
     * "1" comparisons in onCreate and the click handlers.
     */
    private void displayRecord1 (Cursor c1) {
        user_basic_details_flag =c1.getString( 7 );
        user_images_flag =c1.getString( 8 );
        user_religious_flag =c1.getString( 9 );
        user_education_flag =c1.getString( 10 );
        user_occupation_flag =c1.getString( 11 );
        user_hobbies_flag= c1.getString( 12 );
        user_partner_preference_flag=c1.getString( 13 );
        user_address_flag=c1.getString( 14 );
        user_family_flag=c1.getString( 15 );
    }

    /**
     * Column 2 is the image path. An empty or null path gives the default image. Otherwise the
     * path is first decoded as a local file, and because BitmapFactory.decodeFile returns null
     * when it cannot decode, that null result sends the same string to Picasso with a circular
     * transform.
     */
    private void displayRecord2 (Cursor c2) {
        user_iamge_path = c2.getString( 2 );
        if (user_iamge_path == null || user_iamge_path.equals("")) {
            bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.matri);
            roundedImage = new RoundImage(bitmap);
            img_profile.setImageDrawable(roundedImage);
        } else {
            Bitmap pbitmap = BitmapFactory.decodeFile(user_iamge_path);
            if (pbitmap != null) {
                roundedImage = new RoundImage(pbitmap);
                img_profile.setImageDrawable(roundedImage);
            } else{
                Picasso.with(this).load(user_iamge_path).transform(new CircleTransform()).into(img_profile);
            }
        }
    }

    //Popup menu
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Returns true for every item, so the popup treats each click as handled. A count of "0"
        // shows a toast for the first two items and does nothing for profile views.
        switch (menuItem.getItemId()){
            case R.id.action_new_req:
                if (new_conn.equals("0")) {
                    Toast.makeText(HomeActivity.this, "No new connections found", Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(HomeActivity.this, NewConnectionRequestActivity.class);
                    intent.putExtra("user_id", user_id1);
                    startActivity(intent);
                }
                return true;
            case R.id.action_pro_shared:
                if (sent_req.equals("0")) {
                    Toast.makeText(HomeActivity.this,"No new request status found",Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(HomeActivity.this, ProfileSharedWithmeActivity.class);
                    intent.putExtra("user_id", user_id1);
                    startActivity(intent);
                }
                return true;
            case R.id.action_profile_views:

                if (!number_of_profile_views.equals("0")) {
                    Intent intent = new Intent(HomeActivity.this, ViewUserActivity.class);
                    intent.putExtra("user_id", user_id1);
                    startActivity(intent);
                }
                return true;
        }
        return true;
    }

    /**
     * Builds one MatchDetails for each index of m_user_id from the same index of every parallel m_
     * list and appends it to m_details, then attaches a new match_search_adapter over m_details to
     * the recycler view.
     */
    private void getDetails() {

        for (int i = 0; i < m_user_id.size(); i++) {

            match_details = new MatchDetails();
            match_details.setUserid(user_id1);
            match_details.setMUserid(m_user_id.get( i ));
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
            match_details.setMProImg(m_pro_img.get(i));
            match_details.setPro_score(m_pro_score.get(i));
            m_details.add(match_details);

        }

        /**Show data to list**/

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // A new layout manager and adapter are created on each call instead of the existing ones
        // being updated.
        layoutManager = new LinearLayoutManager(HomeActivity.this);

        recyclerView.setLayoutManager(layoutManager);

        adapter = new match_search_adapter( recyclerView,m_details,HomeActivity.this);

        recyclerView.setHasFixedSize(true);

        recyclerView.setAdapter(adapter);


    }

    /**
     * Sends jsonuser_id, dismisses the dialog, and gives every id in m_user_id the first matching
     * image link from the response, or "" if none matches. For example, m_user_id ["7","9"] with a
     * response that pairs only "9" with "a.jpg" appends "" and then "a.jpg" to m_pro_img.
     */
    private void getproImg1() {
        String response = "";

        response = NetworkDataHandlerobj.getprofile_images("105",jsonuser_id.toString());

        try {
            prDialog.hide();
            prDialog.dismiss();
            // A null response becomes "", and new JSONArray then throws for it, which lands in the
            // JSONException handler below.
            if (response == null) {
                response = "";
            }

            jsonarray = new JSONArray(response);

            if (!(jsonarray.length() == 0)) {
                try {
                    for (int j = 0; j < jsonarray.length(); j++) {

                        JSONObject object = jsonarray.getJSONObject( j );
                        String m_user_id2 = object.getString( "user_id" );
                        String m_pro_img2 = object.getString( "image_link" );
                        m_user_id1.add( m_user_id2 );
                        m_pro_img1.add( m_pro_img2 );
                    }

                    for (int i = 0; i < m_user_id.size(); i++) {

                        String temp_user_id= m_user_id.get(i);
                        String key_value = "";
                        for (int k = 0; k < m_user_id1.size(); k++) {

                            if(m_user_id1.get(k).equals(temp_user_id)) {
                                key_value = m_pro_img1.get(k);
                                break;
                            }
                        }
                        m_pro_img.add(key_value);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            prDialog.hide();
            prDialog.dismiss();
        }

    }

    /**
     * Takes the image_link of the first element of the response and stores it on match_details, in
     * m_pro_img and in m_details. An empty or unparsable response throws from the first new
     * JSONArray, so the handler adds "" in the same three places.
     */
    private void getproImg(String m_user_id) {
        String response = "";


        response = NetworkDataHandlerobj.get_image_details("52",m_user_id);

        try {
            if (response == null) {
                response = "";
            }

            jsonarray = new JSONArray(response);

            if (!(response.equals(""))) {
                try {
                    jsonarray = new JSONArray(response);

                    for (int j = 0; j < 1; j++) {
                        JSONObject object = jsonarray.getJSONObject(j);
                        String image_path = object.getString("image_link");
                        m_pro_img.add(image_path);
                        match_details.setMProImg(image_path);
                        m_details.add(match_details);
                    }

                } catch (Exception e) {
                    m_pro_img.add("");
                    match_details.setMProImg("");
                    m_details.add(match_details);
                }
            }

        } catch (JSONException e) {
            m_pro_img.add("");
            match_details.setMProImg("");
            m_details.add(match_details);
        }
    }

    /**
     * Clears the recently joined lists, fills them from the JSON array, and sets a
     * recently_joined_adapter that gets these lists together with the login and profile flags and
     * user_id1.
     */
    private void display_recently_joined_details(String result) {

        user_id.clear();
        user_name.clear();
        user_profile_score.clear();
        user_gender.clear();
        user_age.clear();
        user_birth_city.clear();
        user_image.clear();

        try {
            jsonarray = new JSONArray( result );
            if (!(jsonarray.length() == 0)) {
                for (int i = 0; i < jsonarray.length(); i++) {
                    // JSONObject.getString throws when a key is missing, so any element without
                    // one of these keys, the unused mobile number among them, ends the parse at
                    // that element and no new adapter is set.
                    JSONObject object = jsonarray.getJSONObject(i);
                    String m_user_id = object.getString("user_id");
                    object.getString("user_mobile_num");
                    String m_profile_percentage = object.getString("percent_completion_field");
                    String m_first_name = object.getString("first_name");
                    String m_last_name = object.getString("last_name");
                    String m_user_age = object.getString("age");
                    String m_gender = object.getString("gender");


                    String m_place_of_birth = object.getString("place_of_birth");

                    user_id.add(m_user_id);
                    // First and last name are joined with a single space character.
                    user_name.add(m_first_name + ' ' + m_last_name);
                    user_profile_score.add(m_profile_percentage);
                    user_gender.add(m_gender);
                    user_age.add(m_user_age);
                    user_birth_city.add(m_place_of_birth);
                }
            }

            recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
            adapter = new recently_joined_adapter( user_id,user_name,user_profile_score,user_gender,user_age,user_birth_city,
                    user_login_flag,user_basic_details_flag,user_images_flag,user_address_flag,user_family_flag,user_id1,HomeActivity.this);
            layoutManager = new LinearLayoutManager(HomeActivity.this);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter);

        } catch (JSONException e) {
        }
    }

    /**
     * Column 2 is the stored type and column 7 the age. "bride" searches for "groom" and "groom"
     * for "bride"; any other value leaves the search type empty.
     */
    private void displayRecordbg(Cursor c) throws Exception {
        String bg_type = c.getString(2);

        bg_age = c.getString(7);
        if(bg_type.equals("bride")){
            bg_type_search = "groom";
        } else if(bg_type.equals("groom")){
            bg_type_search = "bride";
        }
        else {
            bg_type_search = "";
        }
    }

    private void getTotalUser() {

        new get_total_user().execute(10);
    }

    /**
     * Loads the total user count in the background and writes it to txt_registered_user on the UI
     * thread.
     */
    private class get_total_user extends AsyncTask<Integer, Integer, String> {
        String result;

        @Override
        protected String doInBackground(Integer... params) {

            result = NetworkDataHandlerobj.get_total_user("55");
            try {
                // Turning null into "" lets onPostExecute call equals without a null check.
                if (result == null) {
                    result = "";
                }
                new JSONArray(result);
            } catch (JSONException e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            // An empty result is skipped and the label keeps its earlier text.
            if (!result.equals("")) {

                try {
                    jsonarray = new JSONArray(result);
                    if (!(jsonarray.length() == 0)) {
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject object = jsonarray.getJSONObject(i);
                            total_user = object.getString( "total_user" );
                            // The shown total is the server count plus 1000; for example, "250" is
                            // shown as "1250". For several elements, the last one sets the text.
                            total_user = String.valueOf(1000+Integer.parseInt(total_user));
                            txt_registered_user.setText("Total Registered Users : "+total_user);
                        }
                    }
                } catch (JSONException e) {
                }
            }
        }
    }

    /**
     * doInBackground reads the local database and makes the network call off the UI thread;
     * onPostExecute then parses the result and updates views on the UI thread.
     */
    private class getRecentlyDetails extends AsyncTask<Integer, Integer, String> {
        String result;

        @Override
        protected String doInBackground(Integer... params) {

            // Logged-in users with basic details get matches of the opposite type within 5 years of their age
            if (!user_id1.equals("") && user_login_flag.equals("1") && user_basic_details_flag.equals("1")) {
                // The database is opened and closed around this one read, because getuserID closed
                // it earlier.
                dbAdapter.open();

                Cursor c = dbAdapter.getBasicDetails(user_id1);
                if (c != null && c.moveToFirst()) {
                    do{
                        try {
                            displayRecordbg( c );
                        } catch (Exception e) {
                        }
                    } while (c.moveToNext());
                }
                dbAdapter.close();

                // Kept in a field so that onPostExecute can tell which request produced the
                // result.
                dm_c = "101";
                // The window is five years either side of the stored age. For example, a bg_age of
                // "28" gives age_from "23" and age_to "33".
                String age_from = String.valueOf(Integer.parseInt(bg_age)-5);
                String age_to = String.valueOf(Integer.parseInt(bg_age)+5);

                // Sends the user id, the opposite search type, fixed filter strings, three empty
                // strings, the age window and "0".
                result = NetworkDataHandlerobj.find_match_details(dm_c,user_id1,bg_type_search,"Hindu","Teli","","","",
                        age_from,age_to,"0");

            } else {

                // The general recently joined request, used when no logged-in user has completed
                // basic details.
                dm_c = "54";
                result = NetworkDataHandlerobj.getRecentlyDetails(dm_c);
            }

            try {
                // A null response becomes "", so onPostExecute always receives a non-null string.
                if (result == null) {
                    result = "";
                }
                new JSONArray(result);
            } catch (JSONException e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result1) {

            // The dialog opened in getRecentlyJoined is dismissed before any parsing begins.
            prDialog.hide();
            prDialog.dismiss();

            // dm_c was set in doInBackground, and it selects both the header text and the parser.
            // "101" means the opposite-type search ran and "54" means the general list ran.
            if (dm_c.equals("101")) {
                txt_header1.setText("Recently joined suitable matches");
                if (!result1.equals("")) {
                    try {

                        // The lists are cleared first, so a reload such as the one after logout
                        // does not mix in rows from the earlier result.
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
                        m_pro_score.clear();
                        m_pro_img.clear();

                        jsonarray = new JSONArray(result1);
                        if (!(jsonarray.length() == 0)) {

                            for (int i = 0; i < jsonarray.length(); i++) {
                                JSONObject object = jsonarray.getJSONObject(i);
                                String m_user_id_val = object.getString("user_id");
                                String m_user_mobile_num_val = object.getString("mobile_num");
                                String m_first_name = object.getString("first_name");
                                String m_last_name = object.getString("last_name");
                                String m_user_active_val = object.getString("user_active");
                                String m_age_val = object.getString("age");
                                String m_marital_status_val = object.getString("marital_status");
                                String m_height_val = object.getString("height");
                                String m_city = object.getString("city");
                                String m_education = object.getString("education");
                                String m_occupation = object.getString("designation");
                                String m_occupation_type_val = object.getString("occupation_type");
                                String m_pro_score_val = object.getString("percent_completion_field");
                                String m_pro_img_val = object.getString("image_link");
                                // a "null" image link counts as no image
                                if (m_pro_img_val.startsWith("n") && m_pro_img_val.endsWith("l")) {
                                    m_pro_img_val = "";
                                }

                                m_user_id.add(m_user_id_val);
                                m_user_mobile_num.add(m_user_mobile_num_val);
                                m_created_by_first_name.add(m_first_name);
                                m_created_by_last_name.add(m_last_name);
                                m_user_active.add(m_user_active_val);
                                m_age.add(m_age_val);
                                m_marital_status.add(m_marital_status_val);
                                m_height.add(m_height_val);
                                m_city1.add(m_city);
                                m_education1.add(m_education);
                                m_occupation_type.add(m_occupation_type_val);
                                m_designation.add(m_occupation);
                                m_pro_score.add(m_pro_score_val);
                                m_pro_img.add(m_pro_img_val);
                            }
                            // getDetails runs only when the array has elements; an empty array
                            // leaves the previous adapter in place.
                            getDetails();
                        }
                    } catch (JSONException e) {
                        // When result1 is not a JSON array, or an element lacks a key, the code
                        // falls back to a second request made with "64" and bg_type_search, and
                        // its result is shown with the recently joined parser. The header keeps
                        // the suitable matches text.
                        prDialog.hide();
                        prDialog.dismiss();

                        dm_c = "64";

                        String result2 = NetworkDataHandlerobj.getRecentlyDetails_bg(dm_c,bg_type_search);
                        if (!result2.equals("")) {
                            display_recently_joined_details(result2);
                        }
                    }
                } else {
                    // An empty result only dismisses the dialog and leaves the list unchanged.
                    prDialog.hide();
                    prDialog.dismiss();
                }
            } else if (dm_c.equals("54")) {
                // The general list has no match fields, so it goes through
                // display_recently_joined_details.
                txt_header1.setText("Recently joined");
                if (!result1.equals("")) {
                    display_recently_joined_details(result1);
                }
            }
        }
    }

    /**
     * An open drawer is closed first. Otherwise the first press shows a toast and any later press
     * exits, because exit_counter is only ever incremented in this class.
     */
    @Override
    public void onBackPressed() {

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            exit_counter++;

            if(exit_counter>1) {
                // The task is moved to the back, then the process is killed and the JVM is exited.
                moveTaskToBack(true);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
            } else {
                Toast.makeText(HomeActivity.this, "Press again to exit",
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Returning true makes the inflated home menu show in the action bar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home, menu);

        menu.findItem(R.id.action_new_req).getActionView();

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No items are handled here; the default handling applies.
        return super.onOptionsItemSelected(item);

    }

    /**
     * Each branch handles one drawer item id, and an id that matches no branch does nothing apart
     * from returning true.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override

    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_reg) {
            startActivity(new Intent(this, LoginActivity.class) );
            drawer.closeDrawer(GravityCompat.START);

        } else if (id == R.id.nav_about) {
            startActivity(new Intent(this, AboutActivity.class) );
            drawer.closeDrawer(GravityCompat.START);

        } else if (id == R.id.nav_contact) {
            // Web pages open through redirect_topage, which checks the connection first.
            redirect_topage("http://www.matrimony-site.example/app/contact.php");
            drawer.closeDrawer(GravityCompat.START);
        }
        else if (id == R.id.nav_help) {
            redirect_topage("http://www.matrimony-site.example/app/help_page.html");
            drawer.closeDrawer(GravityCompat.START);
        }
        else if (id == R.id.nav_share) {

            // Builds a plain text share intent with the store link and a subject line and shows it
            // in a chooser.
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.mireto.tailikvivah");
            share.putExtra(Intent.EXTRA_SUBJECT, "Check out this app!");


            startActivity(Intent.createChooser(share, "Share"));
            drawer.closeDrawer(GravityCompat.START);

        } else if (id == R.id.nav_logout) {

            // Deletes the stored id, hides the update items, resets the header and flags, then
            // runs getuserID again to lay out the screen from whatever rows remain and reloads the
            // list. Nothing happens if there is no user id.
            if(!user_id1.equals("")) {
                dbAdapter.open();
                dbAdapter.deleteUserID(user_id1);
                dbAdapter.close();
                Toast.makeText(HomeActivity.this, "You have logout successfully", Toast.LENGTH_LONG).show();
                target_update.setVisible(false);
                target_basic.setVisible(false);
                target_family.setVisible(false);
                target_personality.setVisible(false);
                target_hobby.setVisible(false);
                target_partner.setVisible(false);
                target_contact.setVisible(false);
                target_deactivate.setVisible(false);
                user_id1 = "";
                txt_user_name.setText("Welcome");
                target_logout.setVisible(false);
                bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.matri);
                roundedImage = new RoundImage(bitmap);
                img_profile.setImageDrawable(roundedImage);
                user_iamge_path = "";
                user_basic_details_flag = "0";
                user_images_flag = "0";
                user_address_flag = "0";
                user_family_flag = "0";
                user_login_flag = "0";
                // getuserID may set user_id1 again from another stored row that is still logged
                // in; if no such row exists, getRecentlyJoined runs with an empty id and takes the
                // general branch.
                getuserID();
                getRecentlyJoined();
                drawer.closeDrawer(GravityCompat.START);
            }

        } else if (id == R.id.nav_exit) {
            drawer.closeDrawer(GravityCompat.START);
            moveTaskToBack(true);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);

        } else if (id == R.id.navigation_drawer_item_2) {
                // The drawer stays open, and each selection flips the sub-items: a count of 1
                // (odd) shows them with the compress icon, and 2 (even) hides them with the expand
                // icon.
                visibility_counter++;
                if(visibility_counter%2==0) {
                    target_basic.setVisible(false);
                    target_family.setVisible(false);
                    target_personality.setVisible(false);
                    target_hobby.setVisible(false);
                    target_partner.setVisible(false);
                    target_contact.setVisible(false);
                    target_deactivate.setVisible(false);
                    update_action_view.setBackground(getResources().getDrawable(R.drawable.ic_action_expand));
                }
                else if(visibility_counter%2!=0){
                    target_basic.setVisible(true);
                    target_family.setVisible(true);
                    target_personality.setVisible(true);
                    target_hobby.setVisible(true);
                    target_partner.setVisible(true);
                    target_contact.setVisible(true);
                    target_deactivate.setVisible(true);
                    update_action_view.setBackground(getResources().getDrawable(R.drawable.ic_action_compress));
                }

        } else if (id == R.id.nav_basic_update) {

            // Each update screen gets user_id1 as the "user_id" extra, even while it is empty.
            Intent intent = new Intent(HomeActivity.this, UpdateBasicDetailsActivity.class);
            intent.putExtra("user_id", user_id1);
            startActivity(intent);
            drawer.closeDrawer(GravityCompat.START);

        } else if (id == R.id.nav_family_update) {

            Intent intent = new Intent(HomeActivity.this, UpdateFamilyDetailsActivity.class);
            intent.putExtra("user_id", user_id1);
            startActivity(intent);
            drawer.closeDrawer(GravityCompat.START);

        } else if (id == R.id.nav_personality_update) {

            Intent intent = new Intent(HomeActivity.this, UpdatePersonalityDetailsActivity.class);
            intent.putExtra("user_id",user_id1);
            startActivity(intent);
            drawer.closeDrawer(GravityCompat.START);
        }
        else if (id == R.id.nav_partner_pref_update) {

            Intent intent = new Intent(HomeActivity.this, CreatePartnerPreferenceActivity.class);
            intent.putExtra("user_id",user_id1);
            startActivity(intent);
            drawer.closeDrawer(GravityCompat.START);

        } else if (id == R.id.nav_contact_update) {

            Intent intent = new Intent(HomeActivity.this, UpdateAddressDetailsActivity.class);
            intent.putExtra("user_id", user_id1);
            startActivity(intent);
            drawer.closeDrawer(GravityCompat.START);

        }else if (id == R.id.nav_hobby_update) {

            Intent intent = new Intent(HomeActivity.this, CreateHobbiesActivity.class);
            intent.putExtra("user_id",user_id1);
            startActivity(intent);
            drawer.closeDrawer(GravityCompat.START);

        } else if (id == R.id.nav_deactivate) {

            Intent intent = new Intent(HomeActivity.this, DeactivateProfileActivity.class);
            intent.putExtra("user_id", user_id1);
            startActivity(intent);
            drawer.closeDrawer(GravityCompat.START);

        } else if (id == R.id.nav_reset_pwd) {

            // Here the drawer is closed before the activity starts, which is the reverse of the
            // other branches.
            drawer.closeDrawer(GravityCompat.START);
            Intent intent = new Intent(HomeActivity.this,ResetPwdActivity.class);
            intent.putExtra("user_id",user_id1);
            startActivity(intent);

        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Returning true marks the selected drawer item as selected.
        return true;
    }

    /**
     * The URL opens in an ACTION_VIEW activity only when a connection is present; otherwise a
     * toast is shown.
     */
    private void redirect_topage (String url) {
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent){
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } else {

            Toast.makeText(getApplicationContext(),"Internet is not available check your connection",Toast.LENGTH_LONG).show();
        }
    }

    // Badge icon top right corner
    private void getnewConnectionReq() {

        // Runs on the calling thread, which is onCreate. It adds each new_conn count to total_noti
        // and then always goes on to getSentRequest, even when parsing fails. For example,
        // new_conn "2" and then sent_req "3" give a total_noti of 5.
        String response = NetworkDataHandlerobj.get_conn_req("34",user_id1,"3");

        if (response == null) {
            response = "";
        }

        try {
            jsonarray = new JSONArray(response);
            if (!(jsonarray.length() == 0)) {

                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject object = jsonarray.getJSONObject(i);
                    new_conn = object.getString("new_conn");
                    total_noti = total_noti + Integer.parseInt(new_conn);
                }
            }
        } catch (JSONException e) {
        }
        getSentRequest();
    }

    private void getSentRequest() {

        // Adds each sent_req to total_noti, keeps the last value for the popup label, and then
        // goes on to getProfileViews, whatever the outcome of parsing.
        String response = NetworkDataHandlerobj.get_details("50", user_id1);

        try {
            if (response == null) {
                response = "";
            }
            jsonarray = new JSONArray(response);
            if (!(jsonarray.length() == 0)) {
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject object = jsonarray.getJSONObject(i);
                    sent_req = object.getString("sent_req");
                    total_noti = total_noti + Integer.parseInt(sent_req);
                }
            }

        } catch (JSONException e) {
        }

        getProfileViews();
    }

    private void getProfileViews() {

        // Keeps the last number_of_profile_views value for the popup; this count is not added to
        // total_noti.
        String response = NetworkDataHandlerobj.get_profile_view("51", user_id1, "");
        if (response == null) {
            response = "";
        }

        try {
            jsonarray = new JSONArray(response);
            if (!(jsonarray.length() == 0)) {

                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject object = jsonarray.getJSONObject(i);

                    number_of_profile_views = object.getString("number_of_profile_views");
                }
            }

        } catch (JSONException e) {
        }
    }

    /**
     * The dialog cannot be dismissed with back or an outside tap; its one button opens
     * UserHome1Activity with the user_id1 parameter, which shadows the field of the same name.
     */
    private void showMsgBox(String msg, final String user_id1){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Tailik Vivah");
        builder.setMessage(msg);
        builder.setCancelable(false);

        builder.setNegativeButton("OK",new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Intent intent = new Intent(HomeActivity.this, UserHome1Activity.class);
                intent.putExtra("user_id",user_id1);
                startActivity(intent);
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

}
