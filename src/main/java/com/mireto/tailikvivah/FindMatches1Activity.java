/*
 * Collects partner-search criteria from seven spinners and hands them to MatchSearchActivity.
 * onCreate reads the user id from the launching intent. It looks up that user's gender in the
 * local database to decide whether a bride or groom is sought, and fills the spinners, with the
 * city list coming from the server. A single onItemSelected handler copies each spinner's choice
 * into a matching m_ field and turns placeholder entries into empty strings. When Find Matches is
 * pressed, getMatchingData checks the required fields, the age order and connectivity, then starts
 * the search screen with every criterion as an intent extra.
 */
package com.mireto.tailikvivah;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class FindMatches1Activity extends AppCompatActivity implements AdapterView.OnItemSelectedListener{

    Common commonobj;
    ConnectionDetector cd;
    DBAdapter dbAdapter;
    NetworkDataHandler NetworkDataHandlerobj;

    String user_id;
    TextView txt_looking_for;

    Spinner  spinner_religion, spinner_caste, spinner_education, spinner_employment, spinner_city, spinner_age_from, spinner_age_to;
    /**
     * These hold the current choice of each spinner and are written by onItemSelected, where an
     * empty string means the placeholder is showing. low_lmt is only set, to "0", just before the
     * search screen is started.
     */
    String m_religion, m_caste, m_education, m_employment, m_city, m_agefrom, m_ageto, low_lmt;

    Button btn_find_matches, btn_add_more;
    LinearLayout ll_add_matches;
    ProgressDialog prDialog;
    JSONArray jsonarray;
    Boolean isInternetPresent = false;

    /**
     * Backing list for the city adapter. getcity adds the placeholder first so that it sits at
     * position 0, ahead of the server's names.
     */
    List<String> list_city = new ArrayList<String>();

    // bride or groom
    String looking_for;

    ArrayList<String> m_user_id = new ArrayList<>(), m_user_mobile_num= new ArrayList<>(), m_created_by_first_name = new ArrayList<>();
    ArrayList<String> m_created_by_last_name = new ArrayList<>(), m_user_active = new ArrayList<>(), m_age = new ArrayList<>(), m_marital_status = new ArrayList<>(), m_height = new ArrayList<>(), m_city1 = new ArrayList<>(), m_education1 = new ArrayList<>(), m_occupation_type= new ArrayList<>(), m_designation= new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_matches1);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        cd = new ConnectionDetector(getApplicationContext());
        commonobj = new Common(FindMatches1Activity.this);
        NetworkDataHandlerobj= new NetworkDataHandler(FindMatches1Activity.this);
        dbAdapter = new DBAdapter(this);

        // The database lookup and the extra passed to the search screen both use this id from the
        // launching intent.
        user_id= getIntent().getStringExtra("user_id");

        txt_looking_for=(TextView)findViewById(R.id.txt_looking_for);

        spinner_religion= (Spinner)findViewById(R.id.spinner_religion);
        spinner_caste= (Spinner)findViewById(R.id.spinner_caste);
        spinner_education= (Spinner)findViewById(R.id.spinner_education);
        spinner_employment= (Spinner)findViewById(R.id.spinner_employment);
        spinner_city= (Spinner)findViewById(R.id.spinner_city);
        spinner_age_from=(Spinner)findViewById(R.id.spinner_age_from);
        spinner_age_to=(Spinner)findViewById(R.id.spinner_age_to);

        // All seven spinners share this activity as their listener, and onItemSelected tells them
        // apart by view id.
        spinner_religion.setOnItemSelectedListener(this);
        spinner_caste.setOnItemSelectedListener(this);
        spinner_education.setOnItemSelectedListener(this);
        spinner_employment.setOnItemSelectedListener(this);
        spinner_city.setOnItemSelectedListener(this);
        spinner_age_from.setOnItemSelectedListener(this);
        spinner_age_to.setOnItemSelectedListener(this);

        btn_find_matches= (Button)findViewById(R.id.btn_find_matches);
        btn_add_more= (Button)findViewById(R.id.btn_add_more);

        ll_add_matches=(LinearLayout)findViewById(R.id.ll_add_matches);

        // This must run before any search because it sets looking_for, which getMatchingData
        // forwards unchanged.
        get_bride_groom(); // get bride or groom from db

        get_spinner_list(); // religion, caste, education, employment, city, age_from, age_to

        btn_find_matches.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //you are looking for groom or bride
                getMatchingData(); // religion, caste, age_from, age_to, education, employment, city

            }
        });

        btn_add_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //view add matches spinners
                ll_add_matches.setVisibility(View.VISIBLE);
                // Revealing the optional filters works one way only: the button hides itself and
                // nothing in this class shows it again.
                btn_add_more.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Opens the database, walks every row the cursor returns for user_id and passes each row to
     * displayRecord, then closes the cursor and the database. With several rows the last one
     * decides looking_for, and with no rows looking_for stays null.
     */
    private void get_bride_groom() {

        dbAdapter.open();

        Cursor c = dbAdapter.getBasicDetails(user_id);
        if (c != null ) {
            if  (c.moveToFirst()) {
                do {
                    displayRecord(c);

                } while (c.moveToNext());
            }
            c.close();
        }
        dbAdapter.close();
    }

    /**
     * Reads the gender from column 8 of the basic-details row and picks the opposite one. "Female"
     * gives the label Groom and looking_for "groom"; "Male" gives Bride and "bride". Any other
     * value, compared case-sensitively, leaves both the label and looking_for as they were.
     */
    private void displayRecord(Cursor c) {
        String gender="";
        // Display record in DB
        gender= c.getString(8);

        //if user is female: 8- this is column no in DB
        if (gender.equals("Female")) {
            txt_looking_for.setText("Groom");
            looking_for="groom";
        }
        else if (gender.equals("Male")) {
            txt_looking_for.setText("Bride");
            looking_for="bride";
        }
    }

    private void get_spinner_list() {

        // set Religion spinner
        List<String> list = new ArrayList<String>();
        // Religion and caste each offer one fixed entry and no placeholder, so choosing from them
        // can never yield an empty string.
        list.add("Hindu");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_religion.setAdapter(dataAdapter);

        // set Caste spinner
        List<String> list1 = new ArrayList<String>();
        list1.add("Teli");

        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list1);
        dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_caste.setAdapter(dataAdapter1);

        // set Education spinner
        List<String> list2 = new ArrayList<String>();
        // The first entry is the placeholder that onItemSelected maps to an empty string, which
        // makes education optional.
        list2.add("Select Education");
        list2.add("Under Graduate");
        list2.add("Graduate");
        list2.add("Post Graduate");
        list2.add("Other");

        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list2);
        dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_education.setAdapter(dataAdapter2);

        // set Employment spinner
        List<String> list3 = new ArrayList<String>();
        list3.add("Select Employment");
        list3.add("Private Service");
        list3.add("Govt. Service");
        list3.add("Self");

        ArrayAdapter<String> dataAdapter3 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list3);
        dataAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_employment.setAdapter(dataAdapter3);

        // spinner_age_from and to spinner_age_to age spinner
        List<String> list_f = new ArrayList<String>();
        list_f.add("From");
        // Position 0 holds the "From" placeholder, followed by ages 18 to 54. The "To" list below
        // runs from 19 to 55, so the two ranges overlap on 19 to 54. For example, From 30 and To
        // 25 both exist in the lists, but getMatchingData rejects the pair because 30 > 25.
        for (int a = 18; a<55; a++) {
            list_f.add(String.valueOf(a));
        }

        ArrayAdapter<String> dataAdapter_f = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list_f);
        dataAdapter_f.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_age_from.setAdapter(dataAdapter_f);

        List<String> list_t = new ArrayList<String>();
        list_t.add("To");
        for (int a = 19; a<56; a++) {
            list_t.add(String.valueOf(a));
        }

        ArrayAdapter<String> dataAdapter_t = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list_t);
        dataAdapter_t.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_age_to.setAdapter(dataAdapter_t);

        // set City spinner
        getcity();
    }

    /**
     * Asks the server for city names, parses the reply as a JSON array of strings, appends each
     * name after the placeholder and attaches the adapter. The adapter is only set when the array
     * holds at least one name. A reply that fails to parse, an empty one included, ends in the
     * catch and leaves the spinner without this adapter.
     */
    private void getcity() {
        list_city.add("Select City");
        // get city list from server
        String city_json = NetworkDataHandlerobj.getcity_state_religion("11");
        try {
            if (city_json == null)
                city_json = "";
            jsonarray = new JSONArray(city_json);
            if (!city_json.equals("")) {
                jsonarray = new JSONArray(city_json);
                if (jsonarray.length() != 0) {
                    for(int i=0;i<jsonarray.length();i++){

                        String city_name = jsonarray.getString(i);
                        // Populate spinner with city names
                        list_city.add(city_name);
                    }
                    // create an ArrayAdaptar from the String Array
                    ArrayAdapter<String> dataAdapter_city = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list_city);
                    dataAdapter_city.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinner_city.setAdapter(dataAdapter_city);
                }
            }
        }
        catch (JSONException e) {
        }
    }

    /**
     * Shared selection handler in which parent.getId() picks the field to update. Each placeholder
     * label becomes an empty string so that getMatchingData can test for "not chosen" with
     * equals("").
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        switch (parent.getId()) {
            case R.id.spinner_religion:
                m_religion = parent.getItemAtPosition(position).toString();
                if (m_religion.equals("Select Religion"))
                    m_religion="";
                break;

            case R.id.spinner_caste:
                m_caste = parent.getItemAtPosition(position).toString();
                if (m_caste.equals("Select Caste"))
                    m_caste="";
                break;

            case R.id.spinner_education:
                m_education = parent.getItemAtPosition(position).toString();
                if (m_education.equals("Select Education"))
                    m_education="";
                break;

            case R.id.spinner_employment:
                m_employment = parent.getItemAtPosition(position).toString();
                if (m_employment.equals("Select Employment"))
                    m_employment="";
                break;

            case R.id.spinner_city:
                m_city = parent.getItemAtPosition(position).toString();
                if (m_city.equals("Select City"))
                    m_city="";
                break;

            // Ages stay strings here. getMatchingData parses them only after confirming that
            // neither is empty, so the placeholders never reach Integer.parseInt.
            case R.id.spinner_age_from:
                m_agefrom = parent.getItemAtPosition(position).toString();
                if (m_agefrom.equals("From"))
                    m_agefrom="";
                break;

            case R.id.spinner_age_to:
                m_ageto = parent.getItemAtPosition(position).toString();
                if (m_ageto.equals("To"))
                    m_ageto="";
                break;

            default:
                break;

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {}

    /**
     * Religion, caste and both ages are required, while education, employment and city may be
     * empty and are forwarded as they are. The checks run in order (required fields, then age
     * order, then connectivity), and each failure shows a toast and stops.
     */
    private void getMatchingData() {

        if (m_religion.equals("") || m_caste.equals("") || m_agefrom.equals("") || m_ageto.equals("")) {
            Toast.makeText(FindMatches1Activity.this, "Please select all the required data",Toast.LENGTH_LONG).show();
        }
        else {
            // Equal ages pass, so 25 to 25 searches a single age; only a from value greater than
            // the to value is refused.
            if (Integer.parseInt(m_agefrom)> Integer.parseInt(m_ageto))
                Toast.makeText(FindMatches1Activity.this, "Please select valid from age and to age",Toast.LENGTH_LONG).show();
            else {
                // check for Internet status
                isInternetPresent = cd.isConnectingToInternet();

                if (isInternetPresent) {
                    // Internet Connection is Present
                    btn_find_matches.setEnabled(true);

                    // The search screen receives every criterion as a string extra under its field
                    // name, with low_lmt fixed at "0" for this first request.
                    low_lmt="0";
                    Intent intent = new Intent(FindMatches1Activity.this, MatchSearchActivity.class);
                    intent.putExtra("user_id", user_id);
                    intent.putExtra("looking_for",looking_for);
                    intent.putExtra("m_religion",m_religion);
                    intent.putExtra("m_caste",m_caste);
                    intent.putExtra("m_education",m_education);
                    intent.putExtra("m_employment",m_employment);
                    intent.putExtra("m_city",m_city);
                    intent.putExtra("m_agefrom",m_agefrom);
                    intent.putExtra("m_ageto",m_ageto);
                    intent.putExtra("low_lmt",low_lmt);
                    startActivity(intent);

                }
                else {
                    // Internet connection is not present
                    // Ask user to connect to Internet
                    Toast alert = Toast.makeText(getApplicationContext(), "Internet connection is not present. Please check your internet connection.", Toast.LENGTH_LONG);
                    alert.show();
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow enabled in onCreate behaves like the back key.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
