/*
 * Builds a profile dashboard: a completion breakdown and a verification score worked out from
 * section flags in the local database, a header filled from the local database and the network,
 * counters for connection requests, shared profiles and profile views, and dialogs that send
 * education, occupation or address verification requests. onCreate drives everything in a fixed
 * order. getuserID reads the flag row and computes the scores. get_basic_detail fills the header
 * and chains the religion, contact and image lookups, and getnewConnectionReq chains the three
 * counter lookups, all on the calling thread. AsyncTasks fetch verification results and education
 * and occupation details, and send requests, writing fields that the dialog handlers later read.
 * What a dialog shows therefore depends on which tasks have finished.
 */
package com.mireto.tailikvivah;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserHome1Activity extends AppCompatActivity {
	ImageView img_proimg;
	TextView txt_user_name,txt_age,txt_religion,txt_marital_status,txt_city,txt_pro_created_by,txt_conn_req,txt_pro_shared,txt_match_pro,txt_pro_view;
	TextView txt_pbasic,txt_ppro_pic,txt_preligion,txt_peducation,txt_poccupation,txt_phobbies,txt_ppartner_pref,txt_paddress,txt_pfamily,txt_ptotal_score
			,txt_ppro_completion,txt_peducation_verified,txt_poccupation_verified,txt_ppartner_preference,txt_pprofile_verified,txt_ptotal_veriscore;
	Button btn_vw_full_pro,btn_update_pro,btn_edu_verify,btn_occ_verify,btn_verify_add,btn_update_pro1;
	LinearLayout ll_new_conn_req,ll_pro_shared,ll_new_match_pro,ll_profile_view;
	/**
	 * Starts as the "user_id" intent extra, but displayRecord replaces it with column 3 of the row
	 * it reads. Every later lookup and every started activity uses the current value.
	 */
	String user_id;
	Common commonobj;
	DBAdapter dbAdapter;
	JSONArray jsonarray ;
	String first_name,last_name,age,city,height,profile_registered_for,marital_status,user_fullname;
	/**
	 * lmobile_no comes from column 1 of the getuserID row and is compared with the entered mobile
	 * to block requests to oneself. institute, subject and year are filled by getEducationDetails,
	 * and user_address by getContactDetails.
	 */
	String institute,subject,year,lmobile_no,created_by_first_name,created_by_last_name,user_address;
	/**
	 * Reset to "" each time a verification dialog opens, then set by the send handler just before
	 * sendVerificationRequest reads them on its background thread.
	 */
	String ver_name,ver_mobile,verification_type;
	/**
	 * Section flags, set only in displayRecord. "1" counts a section as filled and "0" makes the
	 * verify buttons show a toast. If the cursor has several rows, the last row wins.
	 */
	String user_basic_details_flag,user_images_flag,user_religious_flag,user_education_flag,user_occupation_flag;
	String user_hobbies_flag,user_partner_preference_flag,user_address_flag,user_family_flag,occupation_type,occupation,details;
	String from_year,to_year,designation,organisation;
	/**
	 * Both totals only grow: getuserID adds the completion-based share and check_verifcation adds
	 * verification points. Nothing resets them, so each extra call adds on top of the earlier
	 * result.
	 */
	int total_completion_score = 0;
	float total_profile_score = 0;
	ConnectionDetector cd;
	Boolean isInternetPresent = false;
	ProgressDialog prDialog;
	NetworkDataHandler NetworkDataHandlerobj;
	PieChart pieChart,pieChart1;
	/**
	 * Start at "0" so the click handlers treat a missing or unparsable counter response as
	 * "nothing new".
	 */
	String sent_req = "0",new_conn = "0",number_of_profile_views = "0";
	/**
	 * One dialog_verify serves all three verify buttons. Each open replaces its content view, so
	 * nothing from the previous open survives except the fields below.
	 */
	Dialog dialog_verify,dialog_pro_shared;
	/**
	 * These point into dialog_verify's current layout and are looked up again after every
	 * setContentView, because views from the replaced layout are no longer shown.
	 */
	TextView txt1,txt_name,txt_type,txt_duration,txt_organisation,txt8,txt2,txt3,txt4,txt5,txt6,txt7;
	EditText edttxt_mobile,edttxt_name;
	Button btn_cancel,btn_send_req;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The dialogs are created and given FEATURE_NO_TITLE before any content is set, since a
		// window feature must be requested before content is added.
		dialog_verify = new Dialog(UserHome1Activity.this);
		dialog_pro_shared = new Dialog(UserHome1Activity.this);
		dialog_verify.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog_pro_shared.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_home1);
		// The up arrow enabled here is handled in onOptionsItemSelected.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		cd = new ConnectionDetector(getApplicationContext());
		commonobj = new Common(UserHome1Activity.this);
		NetworkDataHandlerobj = new NetworkDataHandler(UserHome1Activity.this);
		dbAdapter = new DBAdapter(UserHome1Activity.this);
		// The font from assets is applied only to the two update buttons.
		Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
		// May be null if the caller omitted the extra. getuserID then queries with that value.
		user_id = getIntent().getStringExtra("user_id");

		img_proimg = (ImageView) findViewById(R.id.img_proimg);

		txt_user_name = (TextView) findViewById(R.id.txt_user_name);
		txt_age = (TextView) findViewById(R.id.txt_age);
		txt_religion = (TextView) findViewById(R.id.txt_religion);
		txt_marital_status = (TextView) findViewById(R.id.txt_marital_status);
		txt_city = (TextView) findViewById(R.id.txt_city);
		txt_pro_created_by = (TextView) findViewById(R.id.txt_pro_created_by);
		txt_conn_req = (TextView) findViewById(R.id.txt_conn_req);
		txt_pro_shared = (TextView) findViewById(R.id.txt_pro_shared);
		txt_match_pro = (TextView) findViewById(R.id.txt_match_pro);
		txt_pro_view = (TextView) findViewById(R.id.txt_pro_view);
		txt_pbasic = (TextView) findViewById(R.id.txt_pbasic);
		txt_ppro_pic = (TextView) findViewById(R.id.txt_ppro_pic);
		txt_preligion = (TextView) findViewById(R.id.txt_preligion);
		txt_peducation = (TextView) findViewById(R.id.txt_peducation);
		txt_poccupation = (TextView) findViewById(R.id.txt_poccupation);
		txt_phobbies = (TextView) findViewById(R.id.txt_phobbies);
		txt_ppartner_pref = (TextView) findViewById(R.id.txt_ppartner_pref);
		txt_paddress = (TextView) findViewById(R.id.txt_paddress);
		txt_pfamily = (TextView) findViewById(R.id.txt_pfamily);
		txt_ptotal_score = (TextView) findViewById(R.id.txt_ptotal_score);
		txt_ppro_completion = (TextView) findViewById(R.id.txt_ppro_completion);
		txt_peducation_verified = (TextView) findViewById(R.id.txt_peducation_verified);
		txt_poccupation_verified = (TextView) findViewById(R.id.txt_poccupation_verified);
		txt_ppartner_preference = (TextView) findViewById(R.id.txt_ppartner_preference);
		txt_pprofile_verified = (TextView) findViewById(R.id.txt_pprofile_verified);
		txt_ptotal_veriscore = (TextView) findViewById(R.id.txt_ptotal_veriscore);

		btn_vw_full_pro = (Button) findViewById(R.id.btn_vw_full_pro);
		btn_update_pro = (Button) findViewById(R.id.btn_update_pro);
		btn_edu_verify = (Button) findViewById(R.id.btn_edu_verify);
		btn_occ_verify = (Button) findViewById(R.id.btn_occ_verify);
		btn_verify_add = (Button) findViewById(R.id.btn_verify_add);
		btn_update_pro1 = (Button) findViewById(R.id.btn_update_pro1);

		btn_update_pro.setTypeface(font);
		btn_update_pro1.setTypeface(font);

		ll_new_conn_req = (LinearLayout) findViewById(R.id.ll_new_conn_req);
		ll_pro_shared = (LinearLayout) findViewById(R.id.ll_pro_shared);
		ll_new_match_pro = (LinearLayout) findViewById(R.id.ll_new_match_pro);
		ll_profile_view = (LinearLayout) findViewById(R.id.ll_profile_view);

		pieChart = (PieChart) findViewById(R.id.piechart);
		pieChart1 = (PieChart) findViewById(R.id.piechart1);
		// Starts as "" so the occupation dialog's equals("Self") test works before
		// getOccupationDetails has returned, or when it never runs.
		occupation_type = "";
		// The order matters. getuserID may replace user_id and sets the flags read at the
		// education check below and by the verify buttons, so it must run first. get_basic_detail
		// and getnewConnectionReq make their network calls directly on this thread, so onCreate
		// returns only after they finish.
		getuserID();
		get_basic_detail();
		getnewConnectionReq();
		btn_vw_full_pro.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(UserHome1Activity.this,MyProfileActivity.class);
				intent.putExtra("user_id",user_id);
				intent.putExtra("profile_type","self");
				startActivity(intent);
			}
		});
		// With percent values, each slice label shows its share of the slice total, not the raw
		// number.
		pieChart.setUsePercentValues(true);
		pieChart1.setUsePercentValues(true);
		// The nine labelled weights match the points getuserID awards per section (25, 10, 5, 5,
		// 5, 10, 10, 10, 15) and sum to 95. The tenth unlabelled slice of 5 brings the total to
		// 100, so each slice's percent equals its weight. The chart is fixed and does not reflect
		// the user's flags. The second Entry argument is the index into xVals.
		yvalues.add(new Entry(25, 0));
		yvalues.add(new Entry(10, 1));
		yvalues.add(new Entry(5, 2));
		yvalues.add(new Entry(5, 3));
		yvalues.add(new Entry(5, 4));
		yvalues.add(new Entry(10, 5));
		yvalues.add(new Entry(10, 6));
		yvalues.add(new Entry(10, 7));
		yvalues.add(new Entry(15, 8));
		yvalues.add(new Entry(5, 9));

		// Labels are added by index after the data set is built. That works because the lists are
		// only read when PieData is created below.
		PieDataSet dataSet = new PieDataSet(yvalues, "User Details");
		xVals.add("Basic Details");
		xVals.add("User Images");
		xVals.add("Religion");
		xVals.add("Education");
		xVals.add("Occupation");
		xVals.add("Hobbies");
		xVals.add("Partner-pref");
		xVals.add("Address");
		xVals.add("Family Details");
		// Empty label for the padding slice that makes the weights reach 100.
		xVals.add("");

		// PieData pairs xVals with dataSet entries by index, so both lists must keep the same
		// length and order.
		PieData data = new PieData(xVals, dataSet);
		data.setValueFormatter(new PercentFormatter());
		pieChart.setData(data);
		pieChart.setDrawSliceText(false);
		// Ten colours, one per slice in entry order.
		int[] DATA_COLORS = {
				Color.rgb(51, 102, 204),
				Color.rgb(220, 57, 18),
				Color.rgb(255, 153, 0),
				Color.rgb(16, 150, 24),
				Color.rgb(153, 0, 153),
				Color.rgb(0, 153, 198),
				Color.rgb(221, 68, 119),
				Color.rgb(102, 170, 0),
				Color.rgb(184, 46, 46),
				Color.rgb(61, 140, 171)
		};
		ArrayList<Integer> colors1 = new ArrayList<Integer>();
		for (int c:DATA_COLORS) {
			colors1.add(c);
		}
		dataSet.setColors(colors1);

		pieChart.setDescription("");
		// The legend and slice text are off, so the per-section scores are shown by the txt_p*
		// views that getuserID fills.
		pieChart.getLegend().setEnabled(false);
		pieChart.setDrawHoleEnabled(true);
		pieChart.setTransparentCircleRadius(20f);
		pieChart.setHoleRadius(20f);

		data.setValueTextSize(13f);
		data.setValueTextColor(Color.WHITE);

		// Five equal slices of 20, each shown as 20%, matching the 20-point cap of each part of
		// the verification score. Like the first chart it is fixed.
		yvalues1.add(new Entry(20, 0));
		yvalues1.add(new Entry(20, 1));
		yvalues1.add(new Entry(20, 2));
		yvalues1.add(new Entry(20, 3));
		yvalues1.add(new Entry(20, 4));
		PieDataSet dataSet1 = new PieDataSet(yvalues1, "Profile Score");
		xVals1.add("Profile Completion");
		xVals1.add("Education Verified");
		xVals1.add("Occupation Verified");
		xVals1.add("Partner Preference");
		xVals1.add("Profile Verified");

		PieData data1 = new PieData(xVals1, dataSet1);
		data1.setValueFormatter(new PercentFormatter());
		pieChart1.setData(data1);
		pieChart1.setDrawSliceText(false);
		int[] DATA_COLORS1 = {
				Color.rgb(51, 102, 204),
				Color.rgb(220, 57, 18),
				Color.rgb(255, 153, 0),
				Color.rgb(16, 150, 24),
				Color.rgb(153, 0, 153),
		};
		ArrayList<Integer> colors2 = new ArrayList<Integer>();
		for (int c:DATA_COLORS1) {
			colors2.add(c);
		}
		dataSet1.setColors(colors2);

		pieChart1.setDescription("");
		pieChart1.getLegend().setEnabled(false);
		pieChart1.setDrawHoleEnabled(true);
		pieChart1.setTransparentCircleRadius(20f);
		pieChart1.setHoleRadius(20f);

		data1.setValueTextSize(13f);
		data1.setValueTextColor(Color.WHITE);
		// The flag fields are set only when getuserID found a row. Education details load only
		// when this flag is "1", and getEducationDetails then starts the occupation lookup itself.
		// So with education, occupation data arrives only after education data has loaded;
		// without it, the occupation lookup starts here.
		if(user_education_flag.equals("1")){
			new getEducationDetails().execute(10);
		}else if(user_occupation_flag.equals("1")){
			new getOccupationDetails().execute(10);
		}
		btn_edu_verify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// "0" shows a toast and "1" opens the dialog. Any other value, including a missing
				// row's null flag, would not reach a branch here.
				if(user_education_flag.equals("0")){
					Toast.makeText(UserHome1Activity.this,"You have not filled your Education details.Please first complete your education details to send the verification request.",Toast.LENGTH_LONG).show();
				}else if(user_education_flag.equals("1")){
					// Re-inflating the layout clears the EditTexts and drops the previous open's
					// listeners, which are bound again below.
					dialog_verify.setContentView(R.layout.verification_req);
					verification_type = ""; ver_mobile = "";ver_name = "";
					txt1 = (TextView)dialog_verify.findViewById(R.id.txt1);
					txt2 = (TextView)dialog_verify.findViewById(R.id.txt2);
					txt3 = (TextView)dialog_verify.findViewById(R.id.txt3);
					txt_name = (TextView)dialog_verify.findViewById(R.id.txt_name);
					txt4 = (TextView)dialog_verify.findViewById(R.id.txt4);
					txt_type = (TextView)dialog_verify.findViewById(R.id.txt_type);
					txt5 = (TextView)dialog_verify.findViewById(R.id.txt5);
					txt_duration = (TextView)dialog_verify.findViewById(R.id.txt_duration);
					txt6 = (TextView)dialog_verify.findViewById(R.id.txt6);
					txt_organisation = (TextView)dialog_verify.findViewById(R.id.txt_organisation);
					txt7 = (TextView)dialog_verify.findViewById(R.id.txt7);
					txt8 = (TextView)dialog_verify.findViewById(R.id.txt8);
					btn_cancel = (Button)dialog_verify.findViewById(R.id.btn_cancel);
					btn_send_req = (Button)dialog_verify.findViewById(R.id.btn_send_req);
					edttxt_name = (EditText)dialog_verify.findViewById(R.id.edttxt_name);
					edttxt_mobile = (EditText)dialog_verify.findViewById(R.id.edttxt_mobile);

					txt1.setText("Send education verification request to your friend");
					txt2.setText("Instruction : Please send request to friend or teacher from the last institute you studied / अपने क्लासमेट या टीचर को verification request भेजे |");
					txt4.setText("Course Name : ");
					txt5.setText("Year Of Passing : ");
					txt6.setText("Institute Name : ");
					txt7.setText("टीचर या क्लासमेट का नाम * : ");
					txt8.setText("टीचर या क्लासमेट का मोबाइल नंबर* : ");

					// subject, year, institute and city come from getEducationDetails. city is the
					// education city; getContactDetails uses its own local city. Until that task
					// finishes, these keep their initial values.
					txt_name.setText(first_name+" "+ last_name);
					txt_type.setText(subject);
					txt_duration.setText(year);
					txt_organisation.setText(institute+", "+city);
					dialog_verify.show();
					dialog_verify.getWindow().setBackgroundDrawableResource(android.R.color.background_light);
					// The dialog is sized to 90% of the screen after show(). For example, a
					// 1080×1920 display gives 972×1728 pixels.
					int width = (int)(getResources().getDisplayMetrics().widthPixels*0.9);
					int height = (int)(getResources().getDisplayMetrics().heightPixels*0.9);
					// set layout
					dialog_verify.getWindow().setLayout(width, height);

					btn_cancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							dialog_verify.dismiss();
						}
					});
					btn_send_req.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Checks run in order: both fields present, mobile at least 10
							// characters, and not the user's own lmobile_no. Only then is
							// connectivity checked.
							ver_name = edttxt_name.getText().toString().trim();
							ver_mobile = edttxt_mobile.getText().toString().trim();
							verification_type = "Education";
							if(ver_name.equals("") || ver_mobile.equals("")){
								Toast.makeText(UserHome1Activity.this,"Please enter all the mandatory field",Toast.LENGTH_LONG).show();
							}else if((ver_mobile.length() < 10)){
								Toast.makeText(UserHome1Activity.this,"Please enter valid mobile number",Toast.LENGTH_LONG).show();
							}else if((ver_mobile.equals(lmobile_no))){
								Toast.makeText(UserHome1Activity.this,"You can't send verifcation request to yourself.",Toast.LENGTH_LONG).show();
							}else{
								isInternetPresent = cd.isConnectingToInternet();
								if(isInternetPresent){
									// Disabled so a second tap cannot start another request while
									// one is running. It is enabled again by onPostExecute on
									// failure or by the OK button of showMsgBox on success.
									btn_send_req.setEnabled(false);
									prDialog = new ProgressDialog(UserHome1Activity.this);
									prDialog.setMessage("Please wait...");
									prDialog.show();
									// Cancelling only closes the progress dialog. The task keeps
									// running and its onPostExecute still runs.
									prDialog.setCancelable(true);
									prDialog.setCanceledOnTouchOutside(true);
									prDialog.setMax(10);
									new sendVerificationRequest().execute(10);
								}
								else{
									Toast.makeText(getApplicationContext(), "Internet connection is not present. Please check your internet connection.", Toast.LENGTH_LONG).show();
								}
							}
						}
					});
				}
			}
		});
		btn_occ_verify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(user_occupation_flag.equals("0")){
					Toast.makeText(UserHome1Activity.this,"You have not filled your Occupation details.Please first complete your occupation details to send the verification request.",Toast.LENGTH_LONG).show();
				}else if(user_occupation_flag.equals("1")){
					// Same flow as the education dialog, with occupation labels and "Occupation"
					// as the verification type.
					dialog_verify.setContentView(R.layout.verification_req);
					verification_type = ""; ver_mobile = "";ver_name = "";
					txt1 = (TextView)dialog_verify.findViewById(R.id.txt1);
					txt2 = (TextView)dialog_verify.findViewById(R.id.txt2);
					txt3 = (TextView)dialog_verify.findViewById(R.id.txt3);
					txt_name = (TextView)dialog_verify.findViewById(R.id.txt_name);
					txt4 = (TextView)dialog_verify.findViewById(R.id.txt4);
					txt_type = (TextView)dialog_verify.findViewById(R.id.txt_type);
					txt5 = (TextView)dialog_verify.findViewById(R.id.txt5);
					txt_duration = (TextView)dialog_verify.findViewById(R.id.txt_duration);
					txt6 = (TextView)dialog_verify.findViewById(R.id.txt6);
					txt_organisation = (TextView)dialog_verify.findViewById(R.id.txt_organisation);
					txt7 = (TextView)dialog_verify.findViewById(R.id.txt7);
					txt8 = (TextView)dialog_verify.findViewById(R.id.txt8);
					btn_cancel = (Button)dialog_verify.findViewById(R.id.btn_cancel);
					btn_send_req = (Button)dialog_verify.findViewById(R.id.btn_send_req);
					edttxt_name = (EditText)dialog_verify.findViewById(R.id.edttxt_name);
					edttxt_mobile = (EditText)dialog_verify.findViewById(R.id.edttxt_mobile);

					txt1.setText("Send occupation verification request to your friend");
					txt2.setText("कृपया अपने सहकर्मी को ऑक्यूपेशन वेरिफिकेशन रिक्वेस्ट भेजे |");
					txt4.setText("Job Type");
					// occupation_type comes from getOccupationDetails. "Self" shows the occupation
					// and its details; any other value, including "" before loading, shows the
					// year range and designation with organisation.
					if(occupation_type.equals("Self")){
						txt5.setText("Occupation");
						txt6.setText("Occupation Details");
						txt7.setText("सहकर्मी का नाम *");
						txt8.setText("सहकर्मी का मोबाइल नं. *");
						txt_name.setText(first_name+" "+ last_name);
						txt_type.setText(occupation_type);
						txt_duration.setText(occupation);
						txt_organisation.setText(details);
					}else{
						txt5.setText("Job Duration");
						txt6.setText("Designation & Organisation");
						txt7.setText("सहकर्मी का नाम *");
						txt8.setText("सहकर्मी का मोबाइल नं. *");
						txt_name.setText(first_name+" "+ last_name);
						txt_type.setText(occupation_type);
						txt_duration.setText(from_year+" To "+to_year);
						txt_organisation.setText(designation+", "+organisation);
					}
					dialog_verify.show();
					dialog_verify.getWindow().setBackgroundDrawableResource(android.R.color.background_light);
					int width = (int)(getResources().getDisplayMetrics().widthPixels*0.9);
					int height = (int)(getResources().getDisplayMetrics().heightPixels*0.9);
// set layout
					dialog_verify.getWindow().setLayout(width, height);

					btn_cancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							dialog_verify.dismiss();
						}
					});
					btn_send_req.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							ver_name = edttxt_name.getText().toString().trim();
							ver_mobile = edttxt_mobile.getText().toString().trim();
							verification_type = "Occupation";
							if(ver_name.equals("") || ver_mobile.equals("")){
								Toast.makeText(UserHome1Activity.this,"Please enter all the mandatory field",Toast.LENGTH_LONG).show();
							}else if((ver_mobile.length() < 10)){
								Toast.makeText(UserHome1Activity.this,"Please enter valid mobile number",Toast.LENGTH_LONG).show();
							}else if((ver_mobile.equals(lmobile_no))){
								Toast.makeText(UserHome1Activity.this,"You can't send verifcation request to yourself.",Toast.LENGTH_LONG).show();
							}else{
								isInternetPresent = cd.isConnectingToInternet();
								if(isInternetPresent){
									btn_send_req.setEnabled(false);
									prDialog = new ProgressDialog(UserHome1Activity.this);
									prDialog.setMessage("Please wait...");
									prDialog.show();
									prDialog.setCancelable(true);
									prDialog.setCanceledOnTouchOutside(true);
									prDialog.setMax(10);
									new sendVerificationRequest().execute(10);
								}
								else{
									Toast.makeText(getApplicationContext(), "Internet connection is not present. Please check your internet connection.", Toast.LENGTH_LONG).show();
								}
							}
						}
					});
				}
			}
		});
		btn_verify_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(user_address_flag.equals("0")){
					Toast.makeText(UserHome1Activity.this,"You have not filled your Address details.Please first complete your address details to send the verification request.",Toast.LENGTH_LONG).show();
				}else if(user_address_flag.equals("1")){
					// Only the name, address, label and input views are looked up and set. The
					// duration and organisation rows of the layout keep the layout's own text.
					dialog_verify.setContentView(R.layout.verification_req);
					verification_type = ""; ver_mobile = "";ver_name = "";
					txt1 = (TextView)dialog_verify.findViewById(R.id.txt1);
					txt2 = (TextView)dialog_verify.findViewById(R.id.txt2);
					txt3 = (TextView)dialog_verify.findViewById(R.id.txt3);
					txt_name = (TextView)dialog_verify.findViewById(R.id.txt_name);
					txt4 = (TextView)dialog_verify.findViewById(R.id.txt4);
					txt_type = (TextView)dialog_verify.findViewById(R.id.txt_type);
					txt7 = (TextView)dialog_verify.findViewById(R.id.txt7);
					txt8 = (TextView)dialog_verify.findViewById(R.id.txt8);
					btn_cancel = (Button)dialog_verify.findViewById(R.id.btn_cancel);
					btn_send_req = (Button)dialog_verify.findViewById(R.id.btn_send_req);
					edttxt_name = (EditText)dialog_verify.findViewById(R.id.edttxt_name);
					edttxt_mobile = (EditText)dialog_verify.findViewById(R.id.edttxt_mobile);

					txt1.setText("Send address verification request to your neighbour");
					txt2.setText("\u0915\u0943\u092a\u092f\u093e \u0905\u092a\u0928\u0947 \u092a\u095c\u094b\u0938\u0940 \u0915\u094b \u092a\u0924\u093e \u0935\u0947\u0930\u093f\u092b\u093f\u0915\u0947\u0936\u0928 \u0915\u093f \u0930\u093f\u0915\u094d\u0935\u0947\u0938\u094d\u091f \u092d\u0947\u091c\u0947 |");
					txt4.setText("Address");
					txt7.setText("\u092a\u095c\u094b\u0938\u0940 \u0915\u093e \u0928\u093e\u092e *");
					txt8.setText("\u092a\u095c\u094b\u0938\u0940 \u0915\u093e \u092e\u094b\u092c\u093e\u0907\u0932 \u0928\u0902. *");
					txt_name.setText(first_name+" "+ last_name);
					// user_address is the last address parsed by getContactDetails, and is also
					// sent with the request.
					txt_type.setText(user_address);
					dialog_verify.show();
					dialog_verify.getWindow().setBackgroundDrawableResource(android.R.color.background_light);
					int width = (int)(getResources().getDisplayMetrics().widthPixels*0.9);
					int height = (int)(getResources().getDisplayMetrics().heightPixels*0.9);
// set layout
					dialog_verify.getWindow().setLayout(width, height);

					btn_cancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							dialog_verify.dismiss();
						}
					});
					btn_send_req.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							ver_name = edttxt_name.getText().toString().trim();
							ver_mobile = edttxt_mobile.getText().toString().trim();
							verification_type = "Address";
							if(ver_name.equals("") || ver_mobile.equals("")){
								Toast.makeText(UserHome1Activity.this,"Please enter all the mandatory field",Toast.LENGTH_LONG).show();
							}else if((ver_mobile.length() < 10)){
								Toast.makeText(UserHome1Activity.this,"Please enter valid mobile number",Toast.LENGTH_LONG).show();
							}else if((ver_mobile.equals(lmobile_no))){
								Toast.makeText(UserHome1Activity.this,"You can't send verifcation request to yourself.",Toast.LENGTH_LONG).show();
							}else{
								isInternetPresent = cd.isConnectingToInternet();
								if(isInternetPresent){
									btn_send_req.setEnabled(false);
									prDialog = new ProgressDialog(UserHome1Activity.this);
									prDialog.setMessage("Please wait...");
									prDialog.show();
									prDialog.setCancelable(true);
									prDialog.setCanceledOnTouchOutside(true);
									prDialog.setMax(10);
									new sendVerificationRequest().execute(10);
								}
								else{
									Toast.makeText(getApplicationContext(), "Internet connection is not present. Please check your internet connection.", Toast.LENGTH_LONG).show();
								}
							}
						}
					});
				}
			}
		});
		ll_new_conn_req.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// new_conn comes from getnewConnectionReq. "0" (the default) gives a toast instead
				// of opening the request list.
				if(new_conn.equals("0")){
					Toast.makeText(UserHome1Activity.this,"No new connection request found",Toast.LENGTH_LONG).show();
				}else{
					Intent intent = new Intent(UserHome1Activity.this,NewConnectionRequestActivity.class);
					intent.putExtra("user_id",user_id);
					startActivity(intent);
				}
			}
		});
		ll_pro_shared.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// sent_req is filled by getSentRequest; the default "0" shows a toast.
				if(sent_req.equals("0")){
					Toast.makeText(UserHome1Activity.this,"No new request status found",Toast.LENGTH_LONG).show();
				}else{
					Intent intent = new Intent(UserHome1Activity.this,ProfileSharedWithmeActivity.class);
					intent.putExtra("user_id",user_id);
					startActivity(intent);
				}
             }
		});
        ll_profile_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Unlike the other counters, a count of "0" does nothing here, with no toast.
				if(number_of_profile_views.equals("0")){
				}else{
					Intent intent = new Intent(UserHome1Activity.this,ViewUserActivity.class);
					intent.putExtra("user_id",user_id);
					startActivity(intent);
				}
			}
		});
		// Both update buttons open the same menu.
		btn_update_pro.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				update_profile();
			}
		});
		btn_update_pro1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				update_profile();
			}
		});
	}
	/**
	 * Each choice is matched by comparing its label text, so renaming an entry in items needs the
	 * matching branch changed too. Every target activity receives user_id, and "Back/Cancel" only
	 * closes the menu.
	 */
	private void update_profile() {
		final CharSequence[] items = {"Basic Details", "Family Details", "Profile Picture/Personal Details","Hobbies","Partner Preference","Contact Details","Deactivate Profile","Back/Cancel"};
		AlertDialog.Builder builder = new AlertDialog.Builder(UserHome1Activity.this);
		builder.setTitle("Update Profile");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				if (items[item].equals("Basic Details")) {
					Intent intent = new Intent(UserHome1Activity.this,UpdateBasicDetailsActivity.class);
					intent.putExtra("user_id",user_id);
                    startActivity(intent);
				} else if (items[item].equals("Family Details")) {
					Intent intent = new Intent(UserHome1Activity.this,UpdateFamilyDetailsActivity.class);
					intent.putExtra("user_id",user_id);
					startActivity(intent);
				} else if (items[item].equals("Profile Picture/Personal Details")) {
					Intent intent = new Intent(UserHome1Activity.this,UpdatePersonalityDetailsActivity.class);
					intent.putExtra("user_id",user_id);
					startActivity(intent);
				}else if (items[item].equals("Hobbies")) {
					Intent intent = new Intent(UserHome1Activity.this,CreateHobbiesActivity.class);
					intent.putExtra("user_id",user_id);
					startActivity(intent);
				}else if (items[item].equals("Partner Preference")) {
					Intent intent = new Intent(UserHome1Activity.this,CreatePartnerPreferenceActivity.class);
					intent.putExtra("user_id",user_id);
					startActivity(intent);
				}
				else if (items[item].equals("Contact Details")) {
					Intent intent = new Intent(UserHome1Activity.this,UpdateAddressDetailsActivity.class);
					intent.putExtra("user_id",user_id);
					startActivity(intent);
				}else if (items[item].equals("Deactivate Profile")) {
					Intent intent = new Intent(UserHome1Activity.this,DeactivateProfileActivity.class);
					intent.putExtra("user_id",user_id);
					startActivity(intent);
				}else if (items[item].equals("Back/Cancel")) {
					dialog.dismiss();
				}
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * The header row comes from the local database. The network chain through getReligion starts
	 * only when at least one row exists, and it runs while the database is still open, which is
	 * closed afterwards.
	 */
	private void get_basic_detail() {
		dbAdapter.open();
		Cursor cursor = dbAdapter.getBasicDetails(user_id);
		if (cursor != null && cursor.moveToFirst()) {
			do {
				// Process the data:
				displayRecord1(cursor);
			} while (cursor.moveToNext());
			getReligion();
		}
		dbAdapter.close();
	}
	/**
	 * Reads fixed column positions from the getBasicDetails cursor: 3 registered-for, 4 and 5
	 * names, 7 age, 10 marital status, 15 height. Changing that query's column order breaks this
	 * mapping.
	 */
	private void displayRecord1(Cursor cursor) {
		first_name = cursor.getString(4);
		last_name = cursor.getString(5);
		age = cursor.getString(7);
		height = cursor.getString(15);
		profile_registered_for = cursor.getString(3);
		marital_status = cursor.getString(10);
		user_fullname = first_name+" "+last_name;
		txt_user_name.setText(first_name+" "+last_name);
		// For example, age "27" and height "5.6" show as "27 / 5.6".
		txt_age.setText(age + " / " + height);
		txt_marital_status.setText(marital_status);
		txt_pro_created_by.setText(profile_registered_for);
	}
	/**
	 * Requests code "38". A null response becomes "", which JSONArray rejects, so the catch ends
	 * the chain silently. Only religion is displayed, the last row wins, and getContactDetails
	 * runs only after a non-empty array.
	 */
	private void getReligion() {
		String result;
		result = NetworkDataHandlerobj.get_details("38",user_id);
		if (result == null) {
			result = "";
		}
		try {
			jsonarray = new JSONArray(result);
			if (jsonarray.length() == 0) {

			} else {
				for (int i = 0; i < jsonarray.length(); i++) {
					JSONObject jsonobject = jsonarray.getJSONObject(i);
					String religion = jsonobject.getString("religion");
					String caste = jsonobject.getString("caste");
					String sub_caste = jsonobject.getString("sub_caste");
					String manglik = jsonobject.getString("manglik");
					String gotra = jsonobject.getString("gotra");
					txt_religion.setText(religion);
				}
				getContactDetails();
			}
		} catch (JSONException e) {

		}
	}
	/**
	 * Requests code "28". city here is a local that hides the field, so the displayed city does
	 * not change the education city used by the education dialog. user_address keeps the last
	 * row's value, and getImage runs only after a non-empty array.
	 */
	private void getContactDetails() {
		String result;
		result = NetworkDataHandlerobj.get_details("28",user_id);
		if (result == null) {
			result = "";
		}
		try {
			jsonarray = new JSONArray(result);
			if (jsonarray.length() == 0) {

			} else {
				for (int i = 0; i < jsonarray.length(); i++) {
					JSONObject jsonobject = jsonarray.getJSONObject(i);
					String mobile_num = jsonobject.getString("mobile_num");
					String email_id = jsonobject.getString("email_id");
					user_address = jsonobject.getString("address");
					String city = jsonobject.getString("city");
					String state = jsonobject.getString("state");
					String country = jsonobject.getString("country");
					String pin_code = jsonobject.getString("pin_code");
					String contact_person = jsonobject.getString("contact_person");
					String calling_time = jsonobject.getString("calling_time");
					txt_city.setText(city);
				}
				getImage();
			}
		} catch (JSONException e) {

		}
	}
	/**
	 * Fetches code "52" through get_image_details. An empty or non-array response ends in the
	 * catch with no image shown.
	 */
	private void getImage() {
		String result;
		result = NetworkDataHandlerobj.get_image_details("52",user_id);
		if (result == null) {
			result = "";
		}
		try {
			jsonarray = new JSONArray(result);
			if (result.equals("")) {

			} else {
				jsonarray = new JSONArray(result);
				if (jsonarray.length() == 0) {

				} else {
					// The loop runs once, so only the first image entry is used. Picasso loads it
					// asynchronously into img_proimg, and an empty link is skipped.
					for (int i = 0; i < 1; i++) {
						JSONObject jsonobject = jsonarray.getJSONObject(i);
						String image_link = jsonobject.getString("image_link");
						if (!image_link.equals("")) {
							Picasso.with(UserHome1Activity.this)
									.load(image_link)
									.into(img_proimg);
						}

					}
				}
			}
		} catch (JSONException e) {

		}
	}
	/**
	 * Calls get_conn_req with code "34" and "3" as its third argument. The last row's new_conn
	 * becomes the counter. getSentRequest is called after the try, so the chain continues even
	 * when this response fails to parse.
	 */
	private void getnewConnectionReq() {
		String result;
		result = NetworkDataHandlerobj.get_conn_req("34",user_id,"3");
		if (result == null) {
			result = "";
		}
		try {
			jsonarray = new JSONArray(result);
			if (jsonarray.length() == 0) {

			} else {
				for (int i = 0; i < jsonarray.length(); i++) {
					JSONObject jsonobject = jsonarray.getJSONObject(i);
					 new_conn = jsonobject.getString("new_conn");
					txt_conn_req.setText(new_conn);
				}
			}
		} catch (JSONException e) {

		}
		getSentRequest();
	}
	/**
	 * Requests code "50". The last row's sent_req is shown, and getProfileViews runs regardless of
	 * the outcome.
	 */
	private void getSentRequest() {
		String result;
		result = NetworkDataHandlerobj.get_details("50",user_id);
		if (result == null) {
			result = "";
		}
		try {
			jsonarray = new JSONArray(result);
			if (jsonarray.length() == 0) {

			} else {
				for (int i = 0; i < jsonarray.length(); i++) {
					JSONObject jsonobject = jsonarray.getJSONObject(i);
					 sent_req = jsonobject.getString("sent_req");
					txt_pro_shared.setText(sent_req);
				}
			}
		} catch (JSONException e) {

		}
		getProfileViews();
	}
	/**
	 * Last link of the counter chain. It requests code "51" with an empty third argument and keeps
	 * the last row's view count.
	 */
	private void getProfileViews() {
		String result;
		result = NetworkDataHandlerobj.get_profile_view("51",user_id,"");
		if (result == null) {
			result = "";
		}
		try {
			jsonarray = new JSONArray(result);
			if (jsonarray.length() == 0) {

			} else {
				for (int i = 0; i < jsonarray.length(); i++) {
					JSONObject jsonobject = jsonarray.getJSONObject(i);
					 number_of_profile_views = jsonobject.getString("number_of_profile_views");
					txt_pro_view.setText(number_of_profile_views);
				}
			}
		} catch (JSONException e) {

		}
	}

	/**
	 * Used only after a successful send. OK enables the send button again and closes the
	 * verification dialog, so a new request needs a new open.
	 */
	private void showMsgBox(String msg) {
		AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(this);
		dlgAlert.setTitle("Tailik Vivah");
		dlgAlert.setMessage(msg);
		dlgAlert.setNegativeButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						btn_send_req.setEnabled(true);
						dialog_verify.dismiss();
					}
				});
		dlgAlert.show();
	}
	/**
	 * Field initializers run when the activity object is constructed, before onCreate, so onCreate
	 * can fill these lists even though they are declared further down.
	 */
	ArrayList<Entry> yvalues = new ArrayList<Entry>();
	ArrayList<String> xVals = new ArrayList<String>();
	ArrayList<Entry> yvalues1 = new ArrayList<Entry>();
	ArrayList<String> xVals1 = new ArrayList<String>();
	/**
	 * Reads the flag row for user_id and, only when a row exists, scores it. For example, basic,
	 * images and family set to "1" gives 25+10+15 = 50, shown as "Completiton Status : 50%". That
	 * is then scaled to 20 points (10.0), 20 is added for partner preference if set, and
	 * check_verifcation is started to add verification points.
	 */
	public void getuserID() {
		dbAdapter.open();
		Cursor cursor = dbAdapter.getDetails(user_id);
		if (cursor != null && cursor.moveToFirst()) {
			do {
				// Process the data:
				displayRecord(cursor);
			} while (cursor.moveToNext());
			if(user_basic_details_flag.equals("1")){
				txt_pbasic.setText("Basic Details : 25");
				total_completion_score = total_completion_score + 25;
			}else{
				txt_pbasic.setText("Basic Details : 0");
				total_completion_score = total_completion_score + 0;
			}
			if(user_images_flag.equals("1")){
				txt_ppro_pic.setText("Profile Picture : 10");
				total_completion_score = total_completion_score + 10;
			}
			else{
				txt_ppro_pic.setText("Profile Picture : 0");
				total_completion_score = total_completion_score + 0;
			}
			if(user_religious_flag.equals("1")){
				txt_preligion.setText("Religion : 5");
				total_completion_score = total_completion_score + 5;
			}
			else{
				txt_preligion.setText("Religion : 0");
				total_completion_score = total_completion_score + 0;
			}
			if(user_education_flag.equals("1")){
				txt_peducation.setText("Education : 5");
				total_completion_score = total_completion_score + 5;
			}
			else{
				txt_peducation.setText("Education : 0");
				total_completion_score = total_completion_score + 0;
			}
			if(user_occupation_flag.equals("1")){
				txt_poccupation.setText("Occupation : 5");
				total_completion_score = total_completion_score + 5;
			}
			else{
				txt_poccupation.setText("Occupation : 0");
				total_completion_score = total_completion_score + 0;
			}
			if(user_hobbies_flag.equals("1")){
				txt_phobbies.setText("Hobbies : 10");
				total_completion_score = total_completion_score + 10;
			}
			else{
				txt_phobbies.setText("Hobbies : 0");
				total_completion_score = total_completion_score + 0;
			}
			if(user_partner_preference_flag.equals("1")){
				txt_ppartner_pref.setText("Partner Preference : 10");
				total_completion_score = total_completion_score + 10;
			}
			else{
				txt_ppartner_pref.setText("Partner Preference : 0");
				total_completion_score = total_completion_score + 0;
			}
			if(user_address_flag.equals("1")){
				txt_paddress.setText("Address Details : 10");
				total_completion_score = total_completion_score + 10;
			}
			else{
				txt_paddress.setText("Address Details : 0");
				total_completion_score = total_completion_score + 0;
			}
			if(user_family_flag.equals("1")){
				txt_pfamily.setText("Family Details : 15");
				total_completion_score = total_completion_score + 15;
			}
			else{
				txt_pfamily.setText("Family Details : 0");
				total_completion_score = total_completion_score + 0;
			}
			txt_ptotal_score.setText("Completiton Status : "+total_completion_score+"%");
			// Scales completion (at most 95) to a 20-point share. For example, 95 gives 19.0 and
			// 50 gives 10.0.
			double score = 20 * (Double.parseDouble(String.valueOf(total_completion_score))/100);
			txt_ppro_completion.setText("Profile Completion : "+score);
			// Adds the double share to the float total by going through its String form.
			total_profile_score = Float.parseFloat(String.valueOf(total_profile_score + score));
			// Profile verification is fixed at 0 points here.
			txt_pprofile_verified.setText("Profile Verified : 0");
			total_profile_score = total_profile_score + 0;
			// Partner preference counts a second time here, worth 20 points of the verification
			// score.
			if(user_partner_preference_flag.equals("1")){
				txt_ppartner_preference.setText("Partner Preference : 20");
				total_profile_score = total_profile_score + 20;
			}
			else{
				txt_ppartner_preference.setText("Partner Preference : 0");
				total_profile_score = total_profile_score + 0;
			}
			// Started only after the completion share and partner points are in
			// total_profile_score, because its onPostExecute adds verification points and writes
			// the final total. The task uses the network, not the database, so closing the
			// database below does not affect it.
			new check_verifcation().execute(10);
		}
		dbAdapter.close();
	}

	/**
	 * Fixed column positions of the getDetails cursor: 1 mobile, 3 user id, 4 and 5 creator names,
	 * 7 to 15 the nine section flags. It is called for each row, so the last row wins.
	 */
	private void displayRecord(Cursor cursor) {
		lmobile_no = cursor.getString(1);
		user_id = cursor.getString(3);
		created_by_first_name = cursor.getString(4);
		created_by_last_name = cursor.getString(5);
		user_basic_details_flag = cursor.getString(7);
		user_images_flag = cursor.getString(8);
		user_religious_flag = cursor.getString(9);
		user_education_flag = cursor.getString(10);
		user_occupation_flag = cursor.getString(11);
		user_hobbies_flag = cursor.getString(12);
		user_partner_preference_flag = cursor.getString(13);
		user_address_flag = cursor.getString(14);
		user_family_flag = cursor.getString(15);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home arrow goes back. super still runs for every item.
		switch (item.getItemId()) {
			case android.R.id.home:
				// app icon in action bar clicked; go home
				onBackPressed();
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Sends the request with code "22", using the fields set by the send handler, two empty
	 * arguments and user_address. The raw response string is returned, and the parse attempt does
	 * not change it.
	 */
	private class sendVerificationRequest extends AsyncTask<Integer, Integer, String> {
		String result ;
		@Override
		protected String doInBackground(Integer... params) {
			result = NetworkDataHandlerobj.send_verification_request("22", user_id, verification_type, ver_mobile, ver_name, user_fullname,"","",user_address);
			if (result == null) {
				result = "";
			}
			try {
				jsonarray = new JSONArray(result);
			} catch (JSONException e) {

			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			prDialog.hide();
			prDialog.dismiss();
			// Only the trimmed text "success" counts. Anything else, including "" from a null
			// response, enables the button again and shows a retry toast.
			if (result.trim().equals("success")) {
				String msg = "Your verification request has been sent to "+ver_mobile;
				showMsgBox(msg);
			}
			else {
				btn_send_req.setEnabled(true);
				Toast.makeText(getApplicationContext(), "Please try after some time", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Requests code "40". The last row's values fill the occupation fields read by the occupation
	 * dialog. A failed parse leaves them as before, so occupation_type stays "".
	 */
	private class getOccupationDetails extends AsyncTask<Integer, Integer, String> {
		String result ;
		@Override
		protected String doInBackground(Integer... params) {
			result = NetworkDataHandlerobj.get_details("40",user_id);
			if (result == null) {
				result = "";
			}
			try {
				jsonarray = new JSONArray(result);
			} catch (JSONException e) {

			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result.equals("")) {

			} else {
				try {
					jsonarray = new JSONArray(result);
					if (jsonarray.length() == 0) {

					} else {
						for (int i = 0; i < jsonarray.length(); i++) {
							JSONObject jsonobject = jsonarray.getJSONObject(i);
							occupation_type = jsonobject.getString("occupation_type");
							occupation = jsonobject.getString("occupation");
							details = jsonobject.getString("details");
							from_year = jsonobject.getString("from_year");
							to_year = jsonobject.getString("to_year");
							designation = jsonobject.getString("designation");
							organisation = jsonobject.getString("organisation");
						}
					}
				} catch (JSONException e) {

				}
			}
		}
	}
	/**
	 * Requests code "65" and adds 20 points for each verification type found, then shows the
	 * total.
	 */
	private class check_verifcation extends AsyncTask<Integer, Integer, String> {
		String result ;
		@Override
		protected String doInBackground(Integer... params) {
			result = NetworkDataHandlerobj.get_details("65",user_id);
			if (result == null) {
				result = "";
			}
			try {
				jsonarray = new JSONArray(result);
			} catch (JSONException e) {

			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result.equals("")) {

			} else {
				try {
					jsonarray = new JSONArray(result);
					if (jsonarray.length() == 0) {

					} else {
						// The per-type counters make repeated rows score once. For example,
						// Education, Education, Occupation adds 40, taking 19.0 to 59.0.
						int count_edu = 0,count_occ = 0;
						for (int i = 0; i < jsonarray.length(); i++) {
							JSONObject jsonobject = jsonarray.getJSONObject(i);
							// The key includes a trailing space and must match the response
							// exactly. If it is missing, getString throws, and the catch zeroes
							// both labels while points from earlier rows stay in the total.
							String verification_type = jsonobject.getString("verification_type ");
							if (verification_type.equals("Education")) {
								if(count_edu == 0){
									txt_peducation_verified.setText("Education Verified : 20");
									total_profile_score = total_profile_score + 20;
									count_edu = count_edu + 1;
								}
							} else if (verification_type.equals("Occupation")) {
								if(count_occ == 0){
									txt_poccupation_verified.setText("Occupation Verified : 20");
									total_profile_score = total_profile_score + 20;
									count_occ = count_occ + 1;
								}
							}
							else if(count_edu == 0 && count_occ == 0){
								txt_peducation_verified.setText("Education Verified : 0");
								txt_poccupation_verified.setText("Occupation Verified : 0");
							}
						}
					}
				} catch (JSONException e) {
					txt_peducation_verified.setText("Education Verified : 0");
					txt_poccupation_verified.setText("Occupation Verified : 0");
				}
			}
			// Runs for every outcome, including an empty response, and shows the float total, such
			// as "Your Score : 59.0".
			txt_ptotal_veriscore.setText("Your Score : "+total_profile_score);
		}
	}
	/**
	 * Requests code "61". The last row wins for institute, subject, city and year, which the
	 * education dialog shows. A failed parse also skips the occupation lookup.
	 */
	private class getEducationDetails extends AsyncTask<Integer, Integer, String> {
		String result ;
		@Override
		protected String doInBackground(Integer... params) {
			result = NetworkDataHandlerobj.get_details("61",user_id);
			if (result == null) {
				result = "";
			}
			try {
				jsonarray = new JSONArray(result);
			} catch (JSONException e) {

			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result.equals("")) {

			} else {
				try {
					jsonarray = new JSONArray(result);
					if (jsonarray.length() == 0) {

					} else {
						for (int i = 0; i < jsonarray.length(); i++) {
							JSONObject jsonobject = jsonarray.getJSONObject(i);
							institute = jsonobject.getString("institute");
							subject = jsonobject.getString("subject");
							city = jsonobject.getString("city");
							year = jsonobject.getString("year");
						}
						// With education, the occupation lookup starts only after education rows
						// parsed, and only when the occupation flag is "1".
						if(user_occupation_flag.equals("1")){
							new getOccupationDetails().execute(10);
						}
					}
				} catch (JSONException e) {

				}
			}
		}
	}
}
