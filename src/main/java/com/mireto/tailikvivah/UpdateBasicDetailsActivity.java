/*
 * Loads a user's basic profile from the server on a background task, fills the form's text fields
 * and spinners with it, and sends the edited values back on a second background task. The bg_*
 * fields are the one shared store that the upload reads. They are filled from the server response,
 * then overwritten by spinner selections, the date picker and, at submit time, the text fields.
 * getuserID runs before the load so that the server call uses the user id stored in the local
 * database. After the server reports success, the same values are written to the local database
 * through DBAdapter.
 */
package com.mireto.tailikvivah;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the selection listener for all ten spinners, and onItemSelected tells them apart
 * by view id.
 */
public class UpdateBasicDetailsActivity extends AppCompatActivity  implements AdapterView.OnItemSelectedListener {
	// Internet Connection detector
	ConnectionDetector cd;

	Common commonobj;
	/**
	 * Both background tasks make their server calls through this handler, each passing its own
	 * method number.
	 */
	NetworkDataHandler NetworkDataHandlerobj;
	// flag for Internet connection status
	Boolean isInternetPresent = false;

	/**
	 * The load and the update each create a new dialog here, and that task's onPostExecute
	 * dismisses whichever dialog is current.
	 */
	ProgressDialog prDialog;

	EditText edttxt_fname, edttxt_lname, edttxt_dob, edttxt_age,
			edttxt_cityof_birth, edttxt_weight, edtxt_noof_child,
			edttxt_special_notes;
	TextView txt_gender;

	Spinner spinner_height, spinner_marital_status, spinner_blood_group,
			spinner_complexion, spinner_smoke, spinner_drink,
			spinner_body_type, spinner_diet, spinner_phy_challanged,
			spinner_gender;
	Button btn_update_basic_details;

	/**
	 * Key passed to showDialog and matched in onCreateDialog to build the date picker.
	 */
	static final int DATE_PICKER_ID = 1111;
	/**
	 * Set to today in onCreate and overwritten in onDateSet, in both places with month stored
	 * 1-based (January = 1).
	 */
	int year, month, day;
	/**
	 * The bg_* fields are the values update_basic_details sends. getDetails fills them first, then
	 * spinners, the date picker and updateBasicDetails replace them.
	 */
	String bg_dob;
	String bg_current_age;
	String bg_first_name;
	String bg_last_name;
	String bg_birth_city;
	String bg_weight;
	String bg_gender;
	String bg_height;
	String bg_marital_status;
	String bg_noof_children;
	String bg_blood_group;
	String bg_complexion;
	String bg_smoke;
	String bg_drink;
	String bg_body_type;
	String bg_diet;
	String bg_phy_challanged;
	String bg_special_notes;

	/**
	 * Starts as the intent extra "user_id" and may be replaced by the value read from the local
	 * row in getuserID.
	 */
	String user_id;
	/**
	 * Taken from the server's "created_for" and changed to "bride" or "groom" when the gender
	 * spinner selects Female or Male.
	 */
	String user_type;
	String reg_person;
	DBAdapter dbAdapter;
	JSONArray jsonarray;
	/**
	 * These flags come from columns 7 to 15 of the local row. Only user_basic_details_flag is
	 * written back, set to "1" after a successful update.
	 */
	String user_basic_details_flag;
	String user_images_flag;
	String user_religious_flag;
	String user_education_flag;
	String user_occupation_flag;
	String user_hobbies_flag;
	String user_partner_preference_flag;
	String user_address_flag;
	String user_family_flag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_basic_details);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// creating connection detector class instance
		cd = new ConnectionDetector(getApplicationContext());

		commonobj = new Common(UpdateBasicDetailsActivity.this);

		// creating network data handler class instance
		NetworkDataHandlerobj = new NetworkDataHandler(UpdateBasicDetailsActivity.this);

		// creating db adapter class instance
		dbAdapter = new DBAdapter(this);

		Intent intent = getIntent();
		user_id = intent.getStringExtra("user_id");

		// Must run after dbAdapter is created, because it opens it, and before get_basic_details,
		// so the server request uses the stored id.
		getuserID();
		btn_update_basic_details = (Button) findViewById(R.id.btn_update_basic_details);
		edttxt_fname = (EditText) findViewById(R.id.edttxt_fname);
		edttxt_lname = (EditText) findViewById(R.id.edttxt_lname);
		edttxt_dob = (EditText) findViewById(R.id.edttxt_dob);
		edttxt_age = (EditText) findViewById(R.id.edttxt_age);
		edttxt_cityof_birth = (EditText) findViewById(R.id.edttxt_cityof_birth);
		edttxt_weight = (EditText) findViewById(R.id.edttxt_weight);
		edtxt_noof_child = (EditText) findViewById(R.id.edtxt_noof_child);
		edttxt_special_notes = (EditText) findViewById(R.id.edttxt_special_notes);

		txt_gender = (TextView) findViewById(R.id.txt_gender);
		spinner_height = (Spinner) findViewById(R.id.spinner_height);
		spinner_marital_status = (Spinner) findViewById(R.id.spinner_marital_status);
		spinner_blood_group = (Spinner) findViewById(R.id.spinner_blood_group);
		spinner_complexion = (Spinner) findViewById(R.id.spinner_complexion);
		spinner_smoke = (Spinner) findViewById(R.id.spinner_smoke);
		spinner_drink = (Spinner) findViewById(R.id.spinner_drink);
		spinner_body_type = (Spinner) findViewById(R.id.spinner_body_type);
		spinner_diet = (Spinner) findViewById(R.id.spinner_diet);
		spinner_phy_challanged = (Spinner) findViewById(R.id.spinner_phy_challanged);
		spinner_gender = (Spinner) findViewById(R.id.spinner_gender);

		// Listeners are attached before any adapter exists. The adapters set later in
		// get_spinner_list start each spinner at index 0, which holds the loaded value.
		spinner_height.setOnItemSelectedListener(this);
		spinner_marital_status.setOnItemSelectedListener(this);
		spinner_blood_group.setOnItemSelectedListener(this);
		spinner_complexion.setOnItemSelectedListener(this);
		spinner_smoke.setOnItemSelectedListener(this);
		spinner_drink.setOnItemSelectedListener(this);
		spinner_body_type.setOnItemSelectedListener(this);
		spinner_diet.setOnItemSelectedListener(this);
		spinner_phy_challanged.setOnItemSelectedListener(this);
		spinner_gender.setOnItemSelectedListener(this);

		// The request is asynchronous, so the form stays empty until getBasicDetails finishes.
		get_basic_details();
		
		// Managed dialogs are built once per id by onCreateDialog and then reused, so the picker's
		// starting date is fixed when it first opens.
		edttxt_dob.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				showDialog(DATE_PICKER_ID);
			}
		});

		// Seeds year, month and day with today's date, with month converted to 1-based. For
		// example, July becomes 7, and its padded form is "07".
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);

		month = c.get(Calendar.MONTH);

		day = c.get(Calendar.DAY_OF_MONTH);
		month = month + 1;
		String mth = String.valueOf(month);
		String dy = String.valueOf(day);
		if (month < 10) {
			mth = "0" + mth;
		}
		if (day < 10) {
			dy = "0" + dy;
		}
		
		btn_update_basic_details.setOnClickListener(new View.OnClickListener() {

			
			@Override
			public void onClick(View v) {
				updateBasicDetails();
				
			}
		});
	}

	/**
	 * Without a connection, only a toast is shown and no load is attempted. The dialog's max of 10
	 * is passed as the task parameter, which doInBackground does not read.
	 */
	private void get_basic_details() {
		isInternetPresent = cd.isConnectingToInternet();

		// check for Internet status
		if (isInternetPresent) {
			prDialog = new ProgressDialog(UpdateBasicDetailsActivity.this);
			prDialog.setMessage("Please wait");
			prDialog.hide();
			prDialog.setCancelable(false);
			prDialog.setCanceledOnTouchOutside(true);
			prDialog.setMax(10);
			new getBasicDetails()
					.execute(Integer.valueOf(prDialog.getMax()));

		} else {
			// Internet connection is not present
			// Ask user to connect to Internet
			Toast.makeText(UpdateBasicDetailsActivity.this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
		}
	}

	private class getBasicDetails extends
			AsyncTask<Integer, Integer, String> {
		String result;

		@Override
		protected String doInBackground(Integer... params) {
			// Operation number handed to get_details together with user_id.
			String method_number = "26";
			result = NetworkDataHandlerobj.get_details(method_number, user_id);

			try {
				// A null response becomes "", which makes JSONArray throw. The exception is
				// swallowed and jsonarray keeps its previous value.
				jsonarray = new JSONArray(result == null ? "" : result);
			} catch (JSONException e) {
			}

			return result;

		}

		protected void onPostExecute(String result) {

			prDialog.hide();
			prDialog.dismiss();
			// An empty response leaves every field as it was.
			if (result.equals("")) {

			} else {
				// Parsed again on the UI thread. A missing key makes getString throw, which skips
				// that object and every later one. With several objects, each calls getDetails in
				// turn and the last one's values stay.
				try {
					jsonarray = new JSONArray(result);
					if (jsonarray.length() != 0) {
						for (int i = 0; i < jsonarray.length(); i++) {
							JSONObject jsonobject = jsonarray.getJSONObject(i);

							String first_name = jsonobject
									.getString("first_name");
							String last_name = jsonobject
									.getString("last_name");
							String created_for = jsonobject
									.getString("created_for");
							String profile_registered_for = jsonobject
									.getString("profile_registered_for");
							String date_of_birth = jsonobject
									.getString("date_of_birth");
							String age = jsonobject.getString("age");
							String gender = jsonobject.getString("gender");
							String place_of_birth = jsonobject
									.getString("place_of_birth");
							String marital_status = jsonobject
									.getString("marital_status");
							String no_of_children = jsonobject
									.getString("no_of_children");
							String body_type = jsonobject
									.getString("body_type");
							String complexion = jsonobject
									.getString("complexion");
							String weight = jsonobject.getString("weight");
							String height = jsonobject.getString("height");
							String blood_group = jsonobject
									.getString("blood_group");
							String physical_challenged = jsonobject
									.getString("physical_challenged");
							String special_notes = jsonobject
									.getString("special_notes");
							String diet = jsonobject.getString("diet");
							String smoke = jsonobject.getString("smoke");
							String drink = jsonobject.getString("drink");

							getDetails(first_name, last_name,
									created_for, profile_registered_for,
									date_of_birth, age, gender, place_of_birth,
									marital_status, no_of_children, body_type,
									complexion, weight, height, blood_group,
									physical_challenged, special_notes, diet,
									smoke, drink);

						}
					}
				} catch (JSONException e) {

				}
			}

		}
	}
	/**
	 * Copies one server record into the bg_* fields, puts the free-text values into the edit
	 * fields, then rebuilds the spinners. created_for and profile_registered_for are not shown on
	 * the form but are kept so the update can send them back.
	 */
	private void getDetails(String first_name, String last_name,
			String created_for, String profile_registered_for,
			String date_of_birth, String age, String gender,
			String place_of_birth, String marital_status,
			String no_of_children, String body_type, String complexion,
			String weight, String height, String blood_group,
			String physical_challenged, String special_notes, String diet,
			String smoke, String drink) {
		bg_first_name = first_name;
		bg_last_name = last_name;
		user_type = created_for;
		reg_person = profile_registered_for;
		bg_dob = date_of_birth;
		bg_current_age = age;
		bg_gender = gender;
		bg_birth_city = place_of_birth;
		bg_marital_status = marital_status;
		bg_noof_children = no_of_children;
		bg_body_type = body_type;
		bg_complexion = complexion;
		bg_weight = weight;
		bg_height = height;
		bg_blood_group = blood_group;
		bg_phy_challanged = physical_challenged;
		bg_special_notes = special_notes;
		bg_diet = diet;
		bg_smoke = smoke;
		bg_drink = drink;

		

		edttxt_fname.setText(bg_first_name);
		edttxt_lname.setText(bg_last_name);
		edttxt_dob.setText(bg_dob);
		edttxt_age.setText(bg_current_age);
		edttxt_cityof_birth.setText(bg_birth_city);
		edttxt_weight.setText(bg_weight);
		edtxt_noof_child.setText(bg_noof_children);
		edttxt_special_notes.setText(bg_special_notes);
		// Must come after the bg_* assignments, because each spinner list is seeded with those
		// values.
		get_spinner_list();
	}

	/**
	 * Each list puts the loaded value at index 0, followed by the fixed choices. If the loaded
	 * value matches a choice, it appears twice. For example, "Divorced" appears at index 0 and
	 * again at index 2.
	 */
	private void get_spinner_list() {
		// 31 fixed heights from 4'5" to 6'11" in one-inch steps follow the loaded value, giving 32
		// entries.
		List<String> height = new ArrayList<String>();
		height.add(bg_height);
		height.add("4'5\"");
		height.add("4'6\"");
		height.add("4'7\"");
		height.add("4'8\"");
		height.add("4'9\"");
		height.add("4'10\"");
		height.add("4'11\"");
		height.add("5'0\"");
		height.add("5'1\"");
		height.add("5'2\"");
		height.add("5'3\"");
		height.add("5'4\"");
		height.add("5'5\"");
		height.add("5'6\"");
		height.add("5'7\"");
		height.add("5'8\"");
		height.add("5'9\"");
		height.add("5'10\"");
		height.add("5'11\"");
		height.add("6'0\"");
		height.add("6'1\"");
		height.add("6'2\"");
		height.add("6'3\"");
		height.add("6'4\"");
		height.add("6'5\"");
		height.add("6'6\"");
		height.add("6'7\"");
		height.add("6'8\"");
		height.add("6'9\"");
		height.add("6'10\"");
		height.add("6'11\"");

		ArrayAdapter<String> dataAdapter_height = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, height);
		// Drop down layout style - list view with radio button
		dataAdapter_height
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// attaching data adapter to spinner
		spinner_height.setAdapter(dataAdapter_height);

		// Choosing "Never Married" here clears and disables the children field through
		// onItemSelected.
		List<String> marital_status = new ArrayList<String>();
		marital_status.add(bg_marital_status);
		marital_status.add("Never Married");
		marital_status.add("Divorced");
		marital_status.add("Widow/Widower");

		ArrayAdapter<String> dataAdapter_marital = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, marital_status);
		// Drop down layout style - list view with radio button
		dataAdapter_marital
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// attaching data adapter to spinner
		spinner_marital_status.setAdapter(dataAdapter_marital);

		List<String> blood_group = new ArrayList<String>();
		blood_group.add(bg_blood_group);
		blood_group.add("O+");
		blood_group.add("O-");
		blood_group.add("A+");
		blood_group.add("A-");
		blood_group.add("B+");
		blood_group.add("B-");
		blood_group.add("AB+");
		blood_group.add("AB-");

		ArrayAdapter<String> dataAdapter_blood_group = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, blood_group);
		// Drop down layout style - list view with radio button
		dataAdapter_blood_group
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// attaching data adapter to spinner
		spinner_blood_group.setAdapter(dataAdapter_blood_group);

		List<String> complexion = new ArrayList<String>();
		complexion.add(bg_complexion);
		complexion.add("Fair");
		complexion.add("Dark");
		complexion.add("Medium");

		ArrayAdapter<String> dataAdapter_complexion = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, complexion);
		// Drop down layout style - list view with radio button
		dataAdapter_complexion
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// attaching data adapter to spinner
		spinner_complexion.setAdapter(dataAdapter_complexion);

		List<String> smoke = new ArrayList<String>();
		smoke.add(bg_smoke);
		smoke.add("Never");
		smoke.add("Occasionally");

		ArrayAdapter<String> dataAdapter_smoke = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, smoke);
		// Drop down layout style - list view with radio button
		dataAdapter_smoke
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// attaching data adapter to spinner
		spinner_smoke.setAdapter(dataAdapter_smoke);

		List<String> drink = new ArrayList<String>();
		drink.add(bg_drink);
		drink.add("Never");
		drink.add("Drinks Occasionally");

		ArrayAdapter<String> dataAdapter_drink = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, drink);
		// Drop down layout style - list view with radio button
		dataAdapter_drink
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// attaching data adapter to spinner
		spinner_drink.setAdapter(dataAdapter_drink);

		List<String> body_type = new ArrayList<String>();
		body_type.add(bg_body_type);
		body_type.add("Average");
		body_type.add("Athletic");
		body_type.add("Heavy");
		body_type.add("Slim");

		ArrayAdapter<String> dataAdapter_body_type = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, body_type);
		// Drop down layout style - list view with radio button
		dataAdapter_body_type
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// attaching data adapter to spinner
		spinner_body_type.setAdapter(dataAdapter_body_type);

		List<String> diet = new ArrayList<String>();
		diet.add(bg_diet);
		diet.add("Vegetarian");
		diet.add("Eggetarian");
		diet.add("Vegan");
		diet.add("Non-Vegetarian");
		
		
		
		ArrayAdapter<String> dataAdapter_diet = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, diet);
		// Drop down layout style - list view with radio button
		dataAdapter_diet
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// attaching data adapter to spinner
		spinner_diet.setAdapter(dataAdapter_diet);

		List<String> phy_challenged = new ArrayList<String>();
		phy_challenged.add(bg_phy_challanged);
		phy_challenged.add("No");
		phy_challenged.add("Yes");

		ArrayAdapter<String> dataAdapter_phy_challenged = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, phy_challenged);
		// Drop down layout style - list view with radio button
		dataAdapter_phy_challenged
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// attaching data adapter to spinner
		spinner_phy_challanged.setAdapter(dataAdapter_phy_challenged);

		// A Female or Male choice here also switches user_type to bride or groom.
		List<String> gender = new ArrayList<String>();
		
			gender.add(bg_gender);
			gender.add("Female");
			gender.add("Male");
		
		
		ArrayAdapter<String> dataAdapter_gender = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, gender);
		// Drop down layout style - list view with radio button
		dataAdapter_gender
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// attaching data adapter to spinner
		spinner_gender.setAdapter(dataAdapter_gender);

		
	}
	/**
	 * Builds a dialog only for DATE_PICKER_ID. Any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_PICKER_ID:
			DatePickerDialog dialog = new DatePickerDialog(this,
					pickerListener, year, month, day);

			// Capping the picker at the current time rules out birth dates in the future.
			dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
			return dialog;

		}
		return null;
	}

	// the callback received when the user "sets" the Date in the dialog
	private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {

		// The picker reports a 0-based month, which is converted below before formatting.
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;

			// Month is 0 based, just add 1
			month = month + 1;
			String mth = String.valueOf(month);
			String dy = String.valueOf(day);
			if (month < 10) {
				mth = "0" + mth;
			}
			if (day < 10) {
				dy = "0" + dy;
			}

			// The field shows day-month-year, while bg_dob stores year-month-day for the upload.
			// Picking 5 March 1995 (selectedMonth 2) shows "05-03-1995" and stores "1995-03-05".
			edttxt_dob.setText(new StringBuilder()
					.append(dy).append("-").append(mth).append("-")
					.append(year).append(""));
			
			bg_dob = new StringBuilder()
					.append(year).append("-").append(mth).append("-")
					.append(dy).append("").toString();
			
			// Age counts whole years: one less while this year's birthday is still to come.
			// Someone born on 10 December 2000 is shown as 18 until 9 December 2019.
			Calendar c = Calendar.getInstance();
			int year_ = c.get(Calendar.YEAR);
			int age_ = year_ - year;
			// Both sides of the month test are 1-based, because month was incremented above.
			if (c.get(Calendar.MONTH) + 1 < month || c.get(Calendar.MONTH) + 1 == month && c.get(Calendar.DAY_OF_MONTH) < day) {
				age_ = age_ - 1;
			}
			String age_string = String.valueOf(age_);
			// updateBasicDetails reads the age from this field's text, not from bg_dob.
			edttxt_age.setText(age_string);

		}
	};
	
	/**
	 * Spinner values and bg_dob are already in their fields, so only the text fields are read
	 * here. The checks run in order: required fields, then age range, then connectivity. Each
	 * failure shows its own toast.
	 */
	private void updateBasicDetails() {
		
		bg_first_name = edttxt_fname.getText().toString().trim();
		bg_last_name = edttxt_lname.getText().toString().trim();
		bg_current_age = edttxt_age.getText().toString().trim();
		bg_birth_city = edttxt_cityof_birth.getText().toString().trim();
		bg_weight = edttxt_weight.getText().toString().trim();
		bg_noof_children = edtxt_noof_child.getText().toString().trim();
		bg_special_notes = edttxt_special_notes.getText().toString().trim();
		System.out.println("++++++ bg_gender : "+bg_gender);
		
		// A form is accepted only if both names and the date of birth are non-empty and the age is
		// from 18 to 55 inclusive. bg_dob is null when the load brought nothing and no date was
		// picked. Empty or non-numeric age text counts as 0, an age outside the range.
		if (!bg_first_name.equals("") && !bg_last_name.equals("") && bg_dob != null && !bg_dob.equals("")) {
				// The regex allows at most nine digits, so parseInt cannot overflow. Input such as
				// "1234567890" or "18a" counts as 0 and fails the range check.
				int c_age = bg_current_age.matches("\\d{1,9}") ? Integer.parseInt(bg_current_age) : 0;
				if (c_age >= 18 && c_age <= 55) {
			                                                    
			isInternetPresent = cd.isConnectingToInternet();
			if (isInternetPresent) {
				
				// The button stays disabled until onPostExecute re-enables it, so a second
				// submission cannot start while one is running.
				btn_update_basic_details.setEnabled(false);
				prDialog = new ProgressDialog(UpdateBasicDetailsActivity.this);
				prDialog.setMessage("Please wait...");
				prDialog.show();
				// Unlike the load dialog, this one can be cancelled. Cancelling only closes the
				// dialog, and the task keeps running.
				prDialog.setCancelable(true);
				prDialog.setCanceledOnTouchOutside(true);
				prDialog.setMax(10);
				new update_basic_details()
						.execute(Integer.valueOf(prDialog.getMax()));
		
			} else {				
				Toast.makeText(getApplicationContext(), "Internet connection is not present. Please check your internet connection.", Toast.LENGTH_LONG).show();
				
			}
			} else { // else of age
				// The message points at the date of birth because the age field is normally filled
				// from the picked date.
				Toast.makeText(UpdateBasicDetailsActivity.this, "Please select valid date of birth.", Toast.LENGTH_LONG).show();
			}
			
		} else {
			Toast.makeText(UpdateBasicDetailsActivity.this, "Please enter all the required fields.", Toast.LENGTH_LONG).show();			
		}
	}
	
	private class update_basic_details extends
			AsyncTask<Integer, Integer, String> {
		String result;
		@Override
		protected String doInBackground(Integer... params) {
			
			// Operation number handed to insert_basic_details along with every profile field.
			String method_number = "27";		
			
			result = NetworkDataHandlerobj.insert_basic_details(method_number,
					user_id, user_type, reg_person, bg_first_name, bg_last_name,
					bg_dob, bg_current_age, bg_birth_city, bg_gender, bg_weight,
					bg_height, bg_marital_status, bg_noof_children,
					bg_blood_group, bg_complexion, bg_smoke, bg_drink,
					bg_body_type, bg_diet, bg_phy_challanged, bg_special_notes);
			
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			prDialog.hide();
			prDialog.dismiss();
			
			// Trimming lets a response with surrounding whitespace or a trailing newline still
			// match "success".
			result = result.trim();
			if (result.equals("success")) {
				// On success, the local row gets the same values and the basic-details flag "1".
				// Any other response only re-enables the button and shows a toast, leaving the
				// local database untouched.
				user_basic_details_flag = "1";
				dbAdapter.open();			
				dbAdapter.updateBasicDetails(user_id, user_type, reg_person, bg_first_name, bg_last_name, bg_dob, bg_current_age, bg_gender, bg_birth_city, bg_marital_status, bg_noof_children, bg_body_type, bg_complexion, bg_weight, bg_height, bg_blood_group, bg_phy_challanged, bg_special_notes, bg_diet, bg_smoke, bg_drink);
				dbAdapter.updateUserBasicDetails(user_id,user_basic_details_flag);
				dbAdapter.close();
				btn_update_basic_details.setEnabled(true);
				showMsgBox("Your basic details is updated successfully");
			} else {
				btn_update_basic_details.setEnabled(true);
				Toast.makeText(getApplicationContext(),
						"Please try after some time", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * The OK button calls onBackPressed, so a successful update ends with leaving this screen.
	 */
	private void showMsgBox(String message) {
		android.support.v7.app.AlertDialog.Builder alert = new android.support.v7.app.AlertDialog.Builder(UpdateBasicDetailsActivity.this);

        alert.setTitle("Tailik Vivah");
        alert.setMessage(message);
        alert.setNegativeButton("OK", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int whichButton) {
                	onBackPressed();
                }

              
        });
      
        alert.show();
	}

	/**
	 * Copies the selected text of whichever spinner changed into its bg_* field, so those fields
	 * always hold the current selection.
	 */
	@Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch(parent.getId()){
        case R.id.spinner_height:
        	bg_height=parent.getItemAtPosition(position).toString();
        	break;
        case R.id.spinner_marital_status:
        	bg_marital_status=parent.getItemAtPosition(position).toString();
        	// Because the children field is cleared, the submit sends "" for it. Choosing another
        	// status re-enables the field but does not restore its earlier text.
        	if(bg_marital_status.equals("Never Married")){
        		edtxt_noof_child.setEnabled(false);
        		edtxt_noof_child.setText("");
        	}else{
        		edtxt_noof_child.setEnabled(true);
        	}
        	break;
        case R.id.spinner_blood_group:
        	bg_blood_group=parent.getItemAtPosition(position).toString();
        	break;
        case R.id.spinner_complexion:
        	bg_complexion=parent.getItemAtPosition(position).toString();
        	break;
        case R.id.spinner_smoke:
        	bg_smoke=parent.getItemAtPosition(position).toString();
        	break;
        case R.id.spinner_drink:
        	bg_drink=parent.getItemAtPosition(position).toString();
        	break;
        case R.id.spinner_body_type:
        	bg_body_type=parent.getItemAtPosition(position).toString();
        	break;
        case R.id.spinner_diet:
        	bg_diet=parent.getItemAtPosition(position).toString();
        	break;
        case R.id.spinner_phy_challanged:
        	bg_phy_challanged=parent.getItemAtPosition(position).toString();
        	break;
        case R.id.spinner_gender:
        	bg_gender=parent.getItemAtPosition(position).toString();
        	// Any other gender text, such as a loaded value that matches neither choice, leaves
        	// user_type unchanged.
        	if(bg_gender.equals("Female")){        		
        		user_type = "bride";        		
        	}else if(bg_gender.equals("Male")){
        		user_type = "groom";
        	}
        	break;
      
        }
   
}

  
    /**
     * With no selection, every bg_* field keeps its last value.
     */
    public void onNothingSelected(AdapterView<?> arg0) {
      
    }
    
    /**
     * Looks up the local row for the intent's user_id. Each row overwrites user_id and the flags
     * from columns 3 and 7 to 15, so with several rows the last one wins.
     */
    public void getuserID(){
    	dbAdapter.open();    	
    	Cursor cursor = dbAdapter.getDetails(user_id);
    	if (cursor != null && cursor.moveToFirst()) {
            do {
				displayRecord(cursor);
            } while (cursor.moveToNext());
        } 
    	cursor.close();
    	dbAdapter.close();
    }
    
    private void displayRecord(Cursor cursor) {
    	user_id = cursor.getString(3);    	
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
    
    /**
     * The action bar's up arrow behaves like Back, then the item is still passed to the
     * superclass.
     */
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

}
