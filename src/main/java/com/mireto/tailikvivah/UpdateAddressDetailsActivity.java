/*
 * Shows and edits a user's contact and address details. onCreate first reads the locally stored
 * user row to set user_id and the address flag, then fetches the saved details with
 * get_address_details. That task fills the fields and calls getData, which builds the calling-time
 * spinner and loads the city and state suggestion lists. The update button runs
 * updateAddressDetails, which checks the input and starts update_address_details. That task picks
 * its request code from the address flag and, on a "success" reply, stores flag "1" locally.
 */
package com.mireto.tailikvivah;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("rawtypes")
public class UpdateAddressDetailsActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

	/**
	 * The bg_ fields below carry trimmed form values between the UI thread and the background
	 * tasks, which read them instead of touching the views.
	 */
	EditText edttxt_emailid,edttxt_mobile_no,edttxt_contact_person,edttxt_address,edttxt_pincode,edttxt_country;
	AutoCompleteTextView autocomplete_city,autocomplete_state;
	String bg_emailid,bg_mobile_no,bg_contact_person,bg_address,bg_pincode,bg_country;
	String bg_city,bg_state;
	String bg_callingtime;
	Spinner spinner_calling_time;
	/**
	 * Set from the local database row in displayRecord; of these, only user_address_flag is read
	 * in this class, where it chooses the request code and is updated after a successful save.
	 */
	String user_id,user_address_flag,user_basic_details_flag, user_images_flag,user_religious_flag,user_education_flag,user_occupation_flag,
    user_hobbies_flag,user_partner_preference_flag,user_family_flag;
	Button btn_update_address;
	/**
	 * Both suggestion lists are appended to on each load and never cleared, so a second load would
	 * repeat every entry.
	 */
	List<String> list_city = new ArrayList<String>();
	List<String> list_state = new ArrayList<String>();
	NetworkDataHandler NetworkDataHandlerobj;
	ConnectionDetector cd;
	Common commonobj;
	DBAdapter dbAdapter;
	Boolean isInternetPresent = false;
	/**
	 * Shared scratch array reused by the fetch task and by getcity and getstate; each parse
	 * overwrites it.
	 */
	JSONArray jsonarray;
	/**
	 * Replaced by each new request; the task that finishes dismisses whichever dialog is current.
	 */
	ProgressDialog prDialog;
	ArrayAdapter<String> dataAdaptercity;
	ArrayAdapter<String> dataAdapterstate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_address_details);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);// Enabling Up /
		// Back navigation
		cd = new ConnectionDetector(getApplicationContext());
		commonobj = new Common(this);
		NetworkDataHandlerobj = new NetworkDataHandler(this);
		dbAdapter = new DBAdapter(this);

		// The intent value is the lookup key; getuserID may overwrite user_id with column 3 of the
		// matching local row.
		user_id = getIntent().getStringExtra("user_id");
		// Must run before getAddressDetails so that user_id and user_address_flag are set before
		// the background task and the later save read them.
		getuserID();

		edttxt_emailid = (EditText) findViewById(R.id.edttxt_emailid);
		edttxt_mobile_no = (EditText) findViewById(R.id.edttxt_mobile_no);
		edttxt_contact_person = (EditText) findViewById(R.id.edttxt_contact_person);
		edttxt_address = (EditText) findViewById(R.id.edttxt_address);
		edttxt_pincode = (EditText) findViewById(R.id.edttxt_pincode);
		edttxt_country = (EditText) findViewById(R.id.edttxt_country);
		bg_callingtime="";

		spinner_calling_time = (Spinner) findViewById(R.id.spinner_calling_time);
		spinner_calling_time.setOnItemSelectedListener(this);
		autocomplete_city = (AutoCompleteTextView) findViewById(R.id.autocomplete_city);
		autocomplete_state = (AutoCompleteTextView) findViewById(R.id.autocomplete_state);

		btn_update_address = (Button) findViewById(R.id.btn_update_address);

		getAddressDetails(); //To get the address details of the user

		btn_update_address.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				updateAddressDetails();
			}
		});
	}

	// method for background processing for getting the address details of the user
	private void getAddressDetails()
	{
		// check Internet connection
		isInternetPresent = cd.isConnectingToInternet();
		if (isInternetPresent) 
		{
			// For running the background processes
			prDialog = new ProgressDialog(UpdateAddressDetailsActivity.this);
			prDialog.setMessage("Please wait...");
			prDialog.show();
			prDialog.setCancelable(true);
			prDialog.setCanceledOnTouchOutside(true);
			prDialog.setMax(10);

			new get_address_details().execute(10);
		}
		else 
		{
			Toast.makeText(getApplicationContext(),"Internet connection is not present. Please check your internet connection.",Toast.LENGTH_LONG).show();
		}
	}

	// method for set the values to the address controls
	private void getData() 
	{

		// The saved calling time goes first, so the spinner shows it at start; if it was "02 PM-04
		// PM", that entry appears twice, and an empty value gives a blank first entry.
		List<String> list = new ArrayList<String>();
		list.add(bg_callingtime);
		list.add("08 AM-10 AM");
		list.add("02 PM-04 PM");
		list.add("06 PM-08 PM");
		list.add("09 PM-10 PM");

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_calling_time.setAdapter(dataAdapter);

		isInternetPresent = cd.isConnectingToInternet();
		if (isInternetPresent)
		{
			// Called from onPostExecute, so these requests run on the main thread, after the
			// address fields are filled.
			getcity(); //To get the City
			getstate(); //To get the State
		}
		else 
		{
			Toast.makeText(getApplicationContext(),"Internet connection is not present. Please check your internet connection.",Toast.LENGTH_LONG).show();
		}
	}

	//method for getting city
	private void getcity()
	{
		// The reply is parsed as a JSON array of plain strings, each one a city suggestion.
		String result=NetworkDataHandlerobj.getcity_state_religion("11"); //To get the city 
		try 
		{
			// A null reply becomes "", and new JSONArray("") throws; the empty catch then leaves
			// list_city and the adapter as they were, so the empty-string check below only matters
			// for non-empty text.
			result=result==null?"":result;
			jsonarray=new JSONArray(result);
			if(!result.equals("")) 
			{
				jsonarray=new JSONArray(result); 
				if(jsonarray.length()==0) {} 
				else
				{	
					for(int i=0;i<jsonarray.length();i++)
					{
						String city_name = jsonarray.getString(i);
						list_city.add(city_name);
					}
					// Creating adapter for spinner
					dataAdaptercity = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, list_city);
					dataAdaptercity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					// With a threshold of 1, suggestions appear after the first typed character.
					autocomplete_city.setThreshold(1);
					autocomplete_city.setAdapter(dataAdaptercity);
				}
			}
		}
		catch(JSONException ex) {}
	}

	//method for getting state
	private void getstate()
	{
		// Same steps as getcity; each array element becomes a state suggestion.
		String result=NetworkDataHandlerobj.getcity_state_religion("12"); //To get the state 
		try 
		{
			result=result==null?"":result;
			jsonarray=new JSONArray(result);
			if(!result.equals("")) 
			{
				jsonarray=new JSONArray(result); 
				if(jsonarray.length()==0) {} 
				else
				{	
					for(int i=0;i<jsonarray.length();i++)
					{
						String state_name = jsonarray.getString(i);
						list_state.add(state_name);
					}
					// Creating adapter for spinner
					dataAdapterstate = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, list_state);
					// Drop down layout style - list view with radio button
					dataAdapterstate.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					autocomplete_state.setThreshold(1);
					autocomplete_state.setAdapter(dataAdapterstate);
				}
			}
		}
		catch(JSONException ex) {}
	}

	// method for validating and updating the address details of the user
	@SuppressWarnings("unchecked")
	private void updateAddressDetails()
	{
		// The form values are copied to fields here because update_address_details reads these
		// fields on its worker thread.
		bg_emailid = edttxt_emailid.getText().toString().trim();
		bg_mobile_no = edttxt_mobile_no.getText().toString().trim();
		bg_contact_person = edttxt_contact_person.getText().toString().trim();
		bg_address = edttxt_address.getText().toString().trim();
		bg_city = autocomplete_city.getText().toString().trim();
		bg_state = autocomplete_state.getText().toString().trim();
		bg_pincode = edttxt_pincode.getText().toString().trim();
		bg_country = edttxt_country.getText().toString().trim();
		
		// To check whether all the required fields are filled
		if(!bg_mobile_no.equals("")&&!bg_contact_person.equals("")&&!bg_city.equals("")&&!bg_state.equals("")
				&&!bg_pincode.equals("")&&!bg_address.equals(""))
		{	
			//To check whether the enterd mail id and mobile number are valid
			if(!bg_emailid.equals("")&&isValidEmailAddress(bg_emailid)==false) 
			{
				Toast.makeText(UpdateAddressDetailsActivity.this, "Please enter valid email id", Toast.LENGTH_LONG).show();
			}
			else if(bg_mobile_no.length()<10)
			{
				Toast.makeText(UpdateAddressDetailsActivity.this, "Please enter valid mobile number", Toast.LENGTH_LONG).show();
			}
			else if(bg_pincode.length()<6)
			{
				Toast.makeText(UpdateAddressDetailsActivity.this, "Please enter valid pincode number", Toast.LENGTH_LONG).show();
			}
			else
			{
				//Checking the internet connection
				isInternetPresent = cd.isConnectingToInternet();
				if (isInternetPresent)
				{
					// Blocks a second submit while the request runs; both branches of
					// onPostExecute enable it again.
					btn_update_address.setEnabled(false);
					// For running the background processes
					prDialog = new ProgressDialog(UpdateAddressDetailsActivity.this);
					prDialog.setMessage("Please wait...");
					prDialog.show();
					prDialog.setCancelable(true);
					prDialog.setCanceledOnTouchOutside(true);
					prDialog.setMax(10);
					
					new update_address_details().execute(10);
				}
				else 
				{
					Toast.makeText(getApplicationContext(),"Internet connection is not present. Please check your internet connection.",Toast.LENGTH_LONG).show();
				}
			}
		}
		else 
		{		
			//If fields are empty, then it will show the Toast box
			Toast.makeText(UpdateAddressDetailsActivity.this, "Please enter all the required fields", Toast.LENGTH_LONG).show();
		}
	}

	//method for checking the email is valid or not
	public boolean isValidEmailAddress(String email) 
	{
		String ePattern = "^[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))$";
		java.util.regex.Pattern p = java.util.regex.Pattern.compile(ePattern);
		java.util.regex.Matcher m = p.matcher(email);
		return m.matches();
	}

	/**
	 * Pressing OK calls onBackPressed, so a successful save leaves this screen.
	 */
	private void showMsgBox(String Message) {

		final AlertDialog.Builder alertDialog = new AlertDialog.Builder(UpdateAddressDetailsActivity.this);

		alertDialog.setTitle("Tailik Vivah");
		alertDialog.setMessage(Message);
		alertDialog.setNegativeButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) 
					{
						onBackPressed(); // pop back stack state.
					}
				});
		alertDialog.show();
	}

	// method to get the saved tables user ids data based on the key
	public void getuserID() 
	{
		// The adapter is opened only for this lookup and closed once the cursor is done.
		dbAdapter.open();
		Cursor cursor = dbAdapter.getDetails(user_id); //get the records
		if (cursor != null) 
		{
			// Every row is passed to displayRecord, and each call overwrites the same fields, so
			// the last row's values are kept.
			if (cursor.moveToFirst()) 
			{
				do 
				{
					displayRecord(cursor); // method to display the records
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		dbAdapter.close();
	}

	// method for getting the user ids from the saved tables
	private void displayRecord(Cursor c) 
	{	
		// Fixed column positions as returned by getDetails; a change in that column order would
		// silently assign the wrong values.
		user_id = c.getString(3); //getting the user id
		user_basic_details_flag=c.getString(7); //user basic details flag
		user_images_flag=c.getString(8); //user images flag
		user_religious_flag=c.getString(9); //user religius flag
		user_education_flag=c.getString(10); //user education flag
		user_occupation_flag=c.getString(11);// user occupation flag
		user_hobbies_flag=c.getString(12); //user hobbies flag
		user_partner_preference_flag=c.getString(13); // user partner preference flag
		user_address_flag=c.getString(14); //user address flag
		user_family_flag=c.getString(15);// user family flag
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position, long id) 
	{
		// Also fires when the adapter is first set, storing the first entry, which is the loaded
		// calling time.
		bg_callingtime = parent.getItemAtPosition(position).toString();
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) 
	{
	}

	// method for menu item selection
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch (item.getItemId()) // action bar selected item details
		{

		case android.R.id.home: // when back button pressed
			onBackPressed();
			break;
		default:
			break;
		}
		// The base result is returned even after the home button is handled.
		return super.onOptionsItemSelected(item);
	}

	//class for getting the address details of the user
	private class get_address_details  extends AsyncTask < Integer, Integer, String > {

		String result;
		@Override
		protected String doInBackground(Integer...params) 
		{
			// The reply is expected as a JSON array of objects with the address keys read in
			// onPostExecute.
			result=NetworkDataHandlerobj.get_details("28", user_id); //To get the address details
			try 
			{
				jsonarray=new JSONArray(result==null?"":result); 
			}
			catch(JSONException ex) {}

			return result;
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(String result) 
		{
			// dismiss the progress dialog
			prDialog.hide();
			prDialog.dismiss();

			if(!result.equals(""))
			{
				try 
				{
					jsonarray=new JSONArray(result); 
					if(jsonarray.length()==0) {}
					else
					{

						// Each object overwrites the same fields and views, so the last object's
						// values are shown; a missing key makes getString throw, and the catch
						// skips the rest of the fill, but getData still runs.
						for(int i=0;i<jsonarray.length();i++)
						{
							JSONObject obj = jsonarray.getJSONObject(i);
							bg_mobile_no = obj.getString("mobile_num");			                    		
							bg_emailid = obj.getString("email_id");	
							bg_address = obj.getString("address");	
							bg_city = obj.getString("city");	
							bg_state = obj.getString("state");	
							bg_country = obj.getString("country");	
							bg_pincode = obj.getString("pin_code");	
							bg_contact_person = obj.getString("contact_person");	
							bg_callingtime = obj.getString("calling_time");	
							
							edttxt_emailid.setText(bg_emailid);
							edttxt_mobile_no.setText(bg_mobile_no);
							edttxt_contact_person.setText(bg_contact_person);
							edttxt_address.setText(bg_address);
							edttxt_pincode.setText(bg_pincode);
							edttxt_country.setText(bg_country);
							autocomplete_city.setText(bg_city);
							autocomplete_state.setText(bg_state);

						}
					}
				}
				catch(JSONException ex) {}
			}
			// Runs after the fill so the spinner's first entry holds the calling time just loaded,
			// or "" if none was read.
			getData();
		}
	}
	
	//class for updating the address details
	private class update_address_details  extends AsyncTask < Integer, Integer, String > 
	{
		String result;	
		@Override
		protected String doInBackground(Integer...params) 
		{	
			// A flag of "1" sends code "29"; any other value sends "13", with the same arguments
			// either way.
			if(user_address_flag.equals("1"))
			{
				result=NetworkDataHandlerobj.insert_address_details("29", user_id, bg_emailid, bg_mobile_no, bg_contact_person,bg_callingtime,bg_address,bg_city,bg_state,bg_pincode,bg_country);
			}
			else
			{
				result=NetworkDataHandlerobj.insert_address_details("13", user_id, bg_emailid, bg_mobile_no, bg_contact_person,bg_callingtime,bg_address,bg_city,bg_state,bg_pincode,bg_country);
			}
			return result;
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(String result) 
		{
			// dismiss the progress dialog
			prDialog.hide();
			prDialog.dismiss();
			// Trimming lets a reply with surrounding whitespace or a newline still equal
			// "success".
			result = result.trim(); //Get the result
			System.out.println("+++++++++++++ result1" + result);
			if (result.equals("success")) 
			{

				// The flag is set in memory and in the local table, so a later save from this
				// screen or a new visit sends code "29".
				user_address_flag="1";

				dbAdapter.open();
				dbAdapter.updateAddressDetails(user_id,user_address_flag);
				dbAdapter.close();

				btn_update_address.setEnabled(true);
				//Show the message box for confirmation
				showMsgBox("Your address details is updated successfully");
			}
			else
			{
				// Any reply other than "success" leaves the flag unchanged, so a retry sends the
				// same request code.
				btn_update_address.setEnabled(true);
				Toast.makeText(getApplicationContext(), "Please try after some time", Toast.LENGTH_LONG).show();
			}
		}
	}

}
