/*
 * Runs a paged partner search from criteria passed in the launching intent and shows the results
 * in a RecyclerView that asks for more rows as the user scrolls. onCreate shows a progress dialog
 * and starts find_match_details, whose background step sends the criteria and the low_lmt offset
 * to the network handler. onPostExecute parses the JSON rows into parallel per-field lists, and
 * getDetails turns those lists into MatchDetails objects appended to m_details, the list the
 * adapter displays. The adapter's load-more callback sets low_lmt to the number of rows already
 * shown, adds a null loading row and starts the same task again. An empty first page shows a toast
 * and leaves the screen, while an empty later page only removes the loading row.
 */
package com.mireto.tailikvivah;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchSearchActivity extends AppCompatActivity
{
    /**
     * Search criteria and the searching user's id, all read from intent extras in onCreate; a
     * missing extra stays null and is passed on unchanged to the network handler.
     */
    String user_id,looking_for,m_religion,m_caste,m_education,m_employment,m_city,m_agefrom,m_ageto;
    ProgressDialog prDialog;
    Button btn_see_more;
    ConnectionDetector cd;
    Common commonobj;
    NetworkDataHandler NetworkDataHandlerobj;
    JSONArray jsonarray;
    JSONObject objuser_id;
    MatchDetails match_details;
    /**
     * Row offset sent with each request: the intent's value for the first page, then the current
     * size of m_details for each later page.
     */
    String low_lmt;
    private RecyclerView recyclerView;

    private RecyclerView.LayoutManager layoutManager;
    private match_search_adapter adapter;
    /**
     * Parallel lists filled in onPostExecute, where entry i of every list comes from the same JSON
     * row; they are cleared at the start of each page, so they hold only the latest page.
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
    /**
     * Backing list shared with the adapter; it accumulates every page and ends in a null entry
     * while a later page is loading.
     */
    ArrayList<MatchDetails> m_details = new ArrayList<MatchDetails>();
    Boolean isInternetPresent = false;
    /**
     * j doubles as the loop index in onPostExecute, so after a page is parsed it equals that
     * page's row count, which getDetails then reads.
     */
    int j=0;
    int k=0;
    JSONArray jsonuser_id = new JSONArray();
    ArrayList<String> m_user_id1 = new ArrayList<String>();
    ArrayList<String> m_pro_img1 = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_search);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        NetworkDataHandlerobj = new NetworkDataHandler(this);
        cd = new ConnectionDetector(getApplicationContext());

        Intent iin= getIntent();
        user_id = iin.getStringExtra("user_id");
        looking_for = iin.getStringExtra("looking_for");
        m_religion = iin.getStringExtra("m_religion");
        m_caste = iin.getStringExtra("m_caste");
        m_education = iin.getStringExtra("m_education");
        m_employment = iin.getStringExtra("m_employment");
        m_city = iin.getStringExtra("m_city");
        m_agefrom = iin.getStringExtra("m_agefrom");
        m_ageto = iin.getStringExtra("m_ageto");
        low_lmt = iin.getStringExtra("low_lmt");

        prDialog = new ProgressDialog(this);
        prDialog.setMessage("Please wait...");
        prDialog.show();
        prDialog.setCancelable(true);
        prDialog.setCanceledOnTouchOutside(true);
        prDialog.setMax(10);
        // The Integer argument is not read by doInBackground.
        new find_match_details().execute(new Integer[] { 10 });
    }
    private class find_match_details extends AsyncTask<Integer, Integer, String>
    {
        String result;
        @Override
        protected String doInBackground(Integer... params)
        {
            // Runs off the main thread; the first argument is a request code passed unchanged to
            // the handler, followed by the criteria and the low_lmt offset.
            result = NetworkDataHandlerobj.find_match_details("101", user_id,looking_for, m_religion, m_caste, m_education, m_employment, m_city, m_agefrom, m_ageto, low_lmt);
            try
            {
                // This parse only refreshes the shared jsonarray field and swallows failures;
                // onPostExecute parses result again on the main thread and decides from that.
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
            // A later page replaces the loading row that onLoadMore added.
            boolean more = m_details.remove(null);
            // After the removal the list size equals the placeholder's old index: ten rows plus
            // the null make eleven, removal leaves ten, so position 10 is reported removed.
            if (more) {
                adapter.notifyItemRemoved(m_details.size());
            }
            if (!result.equals("")) {
                try {
                    // The per-field lists are reset so getDetails builds objects only from this
                    // page; rows already in m_details from earlier pages stay.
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

                    jsonarray = new JSONArray(result);

                    if (jsonarray.length() != 0)
                    {
                        for(j=0;j<jsonarray.length();j++)
                        {
                            // getString throws JSONException when any key is missing, which sends
                            // the whole page to the catch below, so none of its rows are shown.
                            JSONObject jsonobjectdata = jsonarray.getJSONObject(j);
                            // This local user_id shadows the field holding the searching user;
                            // getDetails reads this.user_id for that.
                            String user_id = jsonobjectdata.getString("user_id");
                            String mobile_num = jsonobjectdata.getString("mobile_num");
                            String first_name = jsonobjectdata.getString("first_name");
                            String last_name = jsonobjectdata.getString("last_name");
                            String user_active = jsonobjectdata.getString("user_active");
                            String age = jsonobjectdata.getString("age");
                            String marital_status = jsonobjectdata.getString("marital_status");
                            String height = jsonobjectdata.getString("height");
                            String city = jsonobjectdata.getString("city");
                            String education = jsonobjectdata.getString("education");
                            String designation = jsonobjectdata.getString("designation");
                            String occupation_type = jsonobjectdata.getString("occupation_type");
                            String percent_completion_field = jsonobjectdata.getString("percent_completion_field");
                            String img = jsonobjectdata.getString("image_link");
                            // a "null" link from the server means no image
                            if(img.startsWith("n") && img.endsWith("l"))
                            {
                                img="";
                            }

                            m_user_id.add(user_id);
                            m_user_mobile_num.add(mobile_num);
                            m_created_by_first_name.add(first_name);
                            m_created_by_last_name.add(last_name);
                            m_user_active.add(user_active);
                            m_age.add(age);
                            m_marital_status.add(marital_status);
                            m_height.add(height);
                            m_city1.add(city);
                            m_education1.add(education);
                            m_occupation_type.add(occupation_type);
                            m_designation.add(designation);
                            m_pro_score.add(percent_completion_field);
                            m_pro_img.add(img);
                        }
                        // Only reached for a non-empty array; getDetails also closes the progress
                        // dialog.
                        getDetails();
                    }
                    else
                    {
                        // No match: the same message as a reply that is not a list.
                        prDialog.hide();
                        prDialog.dismiss();
                        // Only the first load reports no match and leaves the screen; for a later
                        // page the loading row was already removed above.
                        if (!more) {
                            Toast.makeText(getApplicationContext(),"No suitable match found,please try again!",Toast.LENGTH_LONG).show();
                            onBackPressed();
                        }
                    }
                }
                catch (JSONException e)
                {

                    // A malformed row or a reply that is not a JSON array lands here, with the
                    // same first-load-only message and exit.
                    prDialog.hide();
                    prDialog.dismiss();
                    if (!more) {
                        Toast.makeText(getApplicationContext(),"No suitable match found,please try again!",Toast.LENGTH_LONG).show();
                        onBackPressed();
                    }
                }
            }
            else
            {
                // An empty reply closes the dialog with no message and no navigation, even on the
                // first load.
                prDialog.hide();
                prDialog.dismiss();
            }
        }
    }
    /**
     * Builds one MatchDetails per collected row and attaches a new adapter, or appends a later page
     * to it. It runs on the main thread, called from onPostExecute.
     */
    private void getDetails()
    {
        prDialog.hide();
        prDialog.dismiss();
        // j is the row count of the page just parsed, so after the decrement it is the last row's
        // index; k becomes 1 when that index exceeds 1 and otherwise copies it, e.g. 5 rows give
        // j=4, k=1 and 1 row gives j=0, k=0.
        j--;
        if(j>1)
        {
            k=1;
        }
        else
        {
            k=j;
        }
        // Each index of the parallel lists becomes one MatchDetails appended after the rows of
        // earlier pages.
        for(int i=0;i<m_user_id.size();i++)
        {
            match_details = new MatchDetails();
            // this.user_id is the searching user from the intent, not the match's own id.
            match_details.setUserid(this.user_id);
            match_details.setMUserid(m_user_id.get(i));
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
        // On later pages the adapter already wraps m_details, so it is only notified of the new
        // rows and told the load has finished.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            adapter.setLoaded();
            return;
        }

        // The RecyclerView and adapter are set up once, on the first page that has rows.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new match_search_adapter(recyclerView, m_details, this);
        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The offset is taken before the placeholder is added, so it counts real rows
                // only; e.g. 10 shown rows send low_lmt "10".
                low_lmt = String.valueOf(m_details.size());
                // The null entry is the loading row that onPostExecute removes when the page
                // arrives.
                m_details.add(null);
                adapter.notifyItemInserted(m_details.size() - 1);
                new find_match_details().execute(new Integer[] { 10 });
            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }
    /**
     * Posts the ids in jsonuser_id in one request, stores the returned user_id and image_link
     * pairs, then appends to m_pro_img one link per entry of m_user_id, in that order, taking the
     * first pair whose id matches and an empty string when none does; the network call runs on the
     * calling thread.
     */
    private void getproImg1()
    {
        String profileImages = NetworkDataHandlerobj.getprofile_images("105", jsonuser_id.toString());
        try
        {
            prDialog.hide();
            prDialog.dismiss();

            // A null reply becomes an empty string, which JSONArray rejects, so it ends in the
            // outer catch.
            jsonarray = new JSONArray(profileImages == null ? "" : profileImages);
            if(jsonarray.length() != 0)
            {
                try
                {
                    for(int i = 0; i < jsonarray.length();i++)
                    {
                        JSONObject jsonobjectdata = jsonarray.getJSONObject(i);
                        String user_ids = jsonobjectdata.getString("user_id");
                        String Imglink = jsonobjectdata.getString("image_link");
                        m_user_id1.add(user_ids);
                        m_pro_img1.add(Imglink);
                    }
                    for(int i=0;i<m_user_id.size();i++)
                    {
                        String i_id = m_user_id.get(i);
                        String image="";
                        for(int j =0;j<m_user_id1.size();j++)
                        {
                            if(m_user_id1.get(j).equals(i_id))
                            {
                                image = m_pro_img1.get(j);
                                break;
                            }
                        }
                        m_pro_img.add(image);
                    }
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        catch(JSONException e)
        {
            e.printStackTrace();
            prDialog.hide();
            prDialog.dismiss();
        }
    }
    /**
     * Fetches one user's images, keeps only the first element's image_link, stores it on the
     * current match_details and appends that object to m_details; a failed parse stores an empty
     * link and still appends the object.
     */
    private void getproImg(String userid)
    {
        String profileImages = NetworkDataHandlerobj.get_image_details("52", userid);
        try
        {
            jsonarray = new JSONArray(profileImages == null ? "" : profileImages);
            // Only a non-empty reply gets here, since both null and an empty string already made
            // the parse above throw.
            if(!profileImages.equals(""))
            {
                try
                {
                    jsonarray = new JSONArray(profileImages);
                    // The loop runs exactly once, reading element 0; an empty array throws and
                    // falls to the inner catch.
                    for(int i = 0; i < 1;i++)
                    {
                        JSONObject jsonobjectdata = jsonarray.getJSONObject(i);
                        String Imglink = jsonobjectdata.getString("image_link");
                        m_pro_img.add(Imglink);
                        match_details.setMProImg(Imglink);
                        m_details.add(match_details);
                    }
                }
                catch (Exception e)
                {
                    m_pro_img.add("");
                    match_details.setMProImg("");
                    m_details.add(match_details);
                }
            }
        }
        catch (JSONException e)
        {
            m_pro_img.add("");
            match_details.setMProImg("");
            m_details.add(match_details);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Makes the action-bar up arrow behave like the back button.
        if(item.getItemId() == android.R.id.home)
        {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
