/*
 * Wraps one local SQLite database holding four tables: a login row with per-section completion
 * flags, stored image paths, basic profile details, and a contact list. Callers create the
 * adapter, call open() to fill the shared db field with the writable database, run inserts,
 * queries or updates, and then call close(). Every data method uses db, so each one needs open()
 * to have run first. Rows in different tables are tied together only by a user id stored as text
 * in user_id, user_id1 and user_id2, with no foreign keys. Every column except the autoincrement
 * keys is text, so flags, ages and timestamps are stored and matched as strings.
 */
package com.mireto.tailikvivah;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBAdapter {

	/**
	 * Column-name constants shared by the schema strings, the ContentValues built here and callers
	 * reading columns from the returned cursors.
	 */
	public static final String KEY_ROWID = "_id";
	public static final String KEY_MOBILE_NO = "mobile_no";
	public static final String KEY_PASSWORD = "user_password";
	public static final String KEY_USER_ID = "user_id";
	public static final String KEY_FNAME = "created_by_first_name";
	public static final String KEY_LNAME = "created_by_last_name";
	public static final String KEY_USER_ACTIVE = "user_active";
	public static final String KEY_USER_BASIC_DETAILS_FLAG = "user_basic_details_flag";
	public static final String KEY_USER_IMAGES_FLAG = "user_images_flag";
	public static final String KEY_RELIGIOUS_FLAG = "user_religious_flag";
	public static final String KEY_EDUCATION_FLAG = "user_education_flag";
	public static final String KEY_OCCUPATION_FLAG= "user_occupation_flag";
	public static final String KEY_HOBBIES_FLAG = "user_hobbies_flag";
	public static final String KEY_PRTNER_PREFERENCE_FLAG = "user_partner_preference_flag";
	public static final String KEY_ADDRESS_FLAG ="user_address_flag";
	public static final String KEY_FAMILY_FLAG ="user_family_flag";
	public static final String KEY_LOGIN_FLAG ="user_login_flag";	
	public static final String KEY_DATE_TIMESTAMP_FLAG = "date_time_stamp";
	public static final String KEY_PER_COMPLETE = "percent_completion_field";
	
	public static final String KEY_IMAGE = "image_path";
	/**
	 * image_table uses the same kind of id columns as login_table, with a 1 suffix so their names
	 * differ.
	 */
	public static final String KEY_ROWID1 = "_id1";
	public static final String KEY_USER_ID1 = "user_id1";
	
	/**
	 * These are the basic_table columns. user_id2 holds the same id text as login_table's user_id,
	 * and the update and query methods match on it.
	 */
	public static final String KEY_ROWID2 = "_id2";
	public static final String KEY_USER_ID2 = "user_id2";
	public static final String KEY_CREATED_FOR = "created_for";
	public static final String KEY_PRO_REG_FOR = "profile_registered_for";
	public static final String KEY_FIRST_NAME = "first_name";
	public static final String KEY_LAST_NAME = "last_name";
	public static final String KEY_DOB = "date_of_birth";
	public static final String KEY_AGE = "age";
	public static final String KEY_GENDER = "gender";
	public static final String KEY_BIRTH_PLACE = "place_of_birth";
	public static final String KEY_MARITAL_STATUS = "marital_status";
	public static final String KEY_CHILD_NO = "no_of_children";
	public static final String KEY_BODY_TYPE = "body_type";
	public static final String KEY_COMPLEXION = "complexion";
	public static final String KEY_WEIGHT = "weight";
	public static final String KEY_HEIGHT = "height";
	public static final String KEY_BLOOD_GROUP = "blood_group";
	public static final String KEY_PHY_CHALLANGED = "physical_challenged";
	public static final String KEY_SPECIAL_NOTES = "special_notes";
	public static final String KEY_DIET = "diet";
	public static final String KEY_SMOKE = "smoke";
	public static final String KEY_DRINK = "drink";
	
	/**
	 * These are the user_contact columns. That table also reuses the mobile_no and user_id names
	 * defined above.
	 */
	public static final String KEY_USER_NAME = "user_full_name";
	public static final String KEY_USER_CONTACT_LIST = "contact_list_number";
	public static final String KEY_USER_CONTACT_LIST_FLAG = "contact_list_flag";
	
	private static final String TAG = "DBAdapter";

	private static final String DATABASE_NAME = "tailik_vivah";
	private static final String DATABASE_TABLE = "login_table";
	private static final String DATABASE_TABLE1 = "image_table";
	private static final String DATABASE_TABLE2 = "basic_table";
	private static final String DATABASE_TABLE3 = "user_contact";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade, which drops all four tables and
	 * their data before recreating them.
	 */
	private static final int DATABASE_VERSION = 1;

	/**
	 * _id is the only integer column in login_table. user_id is plain text with no unique
	 * constraint, so several rows can share one id, and every update below changes all of them.
	 */
	private static final String DATABASE_CREATE = 
		"create table login_table (_id integer primary key autoincrement, "							    			
	    		+"mobile_no text, "
	    		+"user_password text, "
	    		+"user_id text, "
				+"created_by_first_name text,"
				+"created_by_last_name text,"
				+"user_active text,"
				+"user_basic_details_flag text,"
				+"user_images_flag text,"
				+"user_religious_flag text,"
				+"user_education_flag text,"
				+"user_occupation_flag text,"
				+"user_hobbies_flag text,"
				+"user_partner_preference_flag text,"
				+"user_address_flag text,"
				+"user_family_flag text,"
				+"user_login_flag text,"
				+"date_time_stamp text,"
				+"percent_completion_field text"
				+");";

	private static final String DATABASE_CREATE1 = 
		"create table image_table (_id1 integer primary key autoincrement, user_id1 text, image_path text"                                   
			+");";

	private static final String DATABASE_CREATE2 = 
			"create table basic_table (_id2 integer primary key autoincrement, user_id2 text, created_for text, profile_registered_for text"
			+", first_name text,last_name text,date_of_birth text,age text,gender text"
			+",place_of_birth text,marital_status text,no_of_children text,body_type text,complexion text,weight text,height text"
			+",blood_group text,physical_challenged text,special_notes text, diet text,smoke text,drink text"
				+");";

	/**
	 * In user_contact, user_id is the autoincrement key rather than a copied id, so SQLite
	 * generates it and getContactList returns it as a row number.
	 */
	private static final String DATABASE_CREATE3 = "create table user_contact (user_id integer primary key autoincrement, user_full_name text , mobile_no text "
			+",contact_list_number text ,contact_list_flag text"+");";

	private final Context context; 

	/**
	 * DBHelper is built once per adapter in the constructor. db stays null until open() assigns
	 * it.
	 */
	private DatabaseHelper DBHelper;
	private SQLiteDatabase db;

	public DBAdapter(Context ctx) 
	{
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}

	/**
	 * Builds the schema the first time getWritableDatabase finds no database file. It rebuilds the
	 * schema when the stored version is lower than DATABASE_VERSION.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper 
	{
		DatabaseHelper(Context context) 
		{
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) 
		{
			// The four creates run in order. An SQLException stops the ones after it and is only
			// printed, so onCreate still returns normally.
			try 
			{
				db.execSQL(DATABASE_CREATE);
				db.execSQL(DATABASE_CREATE1);
				db.execSQL(DATABASE_CREATE2);
				db.execSQL(DATABASE_CREATE3);

			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
		{
			Log.w(TAG, "Upgrading database from version " + oldVersion 
					+ " to "
					+ newVersion + ", which will destroy all old data");
			// Each table is dropped before onCreate runs so the create statements do not hit
			// tables that already exist.
			db.execSQL("DROP TABLE IF EXISTS login_table");
			db.execSQL("DROP TABLE IF EXISTS image_table");
			db.execSQL("DROP TABLE IF EXISTS basic_table");
			db.execSQL("DROP TABLE IF EXISTS user_contact");
			onCreate(db);
		}
	}  


	/**
	 * The first call may run onCreate or onUpgrade before it returns. Returning this lets callers
	 * chain, for example new DBAdapter(ctx).open().
	 */
	public DBAdapter open() throws SQLException 
	{
		db = DBHelper.getWritableDatabase();
		return this;
	}


	/**
	 * This closes the helper's database, but the db field still refers to it, so open() must run
	 * again before any other method is used.
	 */
	public void close() 
	{
		DBHelper.close();
	}


	/**
	 * Adds one login_table row with each argument going to its matching column, and returns
	 * SQLite's new row id, or -1 if the insert fails. It does not look for an existing row with
	 * the same user_id, so calling it twice creates two rows.
	 */
	public long insertLoginDetails(String mobile_no, String user_password, String user_id,String created_by_first_name,String created_by_last_name,
									String user_active,String b_flag,String images_flag,String religious_flag,String education_flag,String occupation_flag,
									String hobbies_flag,String partner_preference_flag,String address_flag,String family_flag, String login_flag,
									String date_time_stamp,String percent_completion)
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_MOBILE_NO, mobile_no);
		initialValues.put(KEY_PASSWORD, user_password);
		initialValues.put(KEY_USER_ID, user_id);
		initialValues.put(KEY_FNAME, created_by_first_name);
		initialValues.put(KEY_LNAME, created_by_last_name);
		initialValues.put(KEY_USER_ACTIVE, user_active);
		initialValues.put(KEY_USER_BASIC_DETAILS_FLAG, b_flag);
		initialValues.put(KEY_USER_IMAGES_FLAG, images_flag);
		initialValues.put(KEY_RELIGIOUS_FLAG, religious_flag);
		initialValues.put(KEY_EDUCATION_FLAG, education_flag);
		initialValues.put(KEY_OCCUPATION_FLAG, occupation_flag);
		initialValues.put(KEY_HOBBIES_FLAG, hobbies_flag);
		initialValues.put(KEY_PRTNER_PREFERENCE_FLAG, partner_preference_flag);
		initialValues.put(KEY_ADDRESS_FLAG, address_flag);
		initialValues.put(KEY_FAMILY_FLAG, family_flag);
		initialValues.put(KEY_LOGIN_FLAG, login_flag);
		initialValues.put(KEY_DATE_TIMESTAMP_FLAG, date_time_stamp);
		initialValues.put(KEY_PER_COMPLETE, percent_completion);
		return db.insert(DATABASE_TABLE, null, initialValues);
	}

	/**
	 * Adds a basic_table row keyed by user_id2 and returns the new row id, or -1 on failure. Like
	 * insertLoginDetails, it never replaces an existing row for the same id.
	 */
	public long insertBasicDetails(String user_id2, String created_for, String prof_registered_for,String fname,String lname,String dob,
								   String age,String gender,String birth_plce,String marital_status,String no_of_children,String body_type,String complexion,String weight,
								   String height, String blood_group,String physical_challange,String special_notes,String diet,String smoke, String drink)
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_USER_ID2, user_id2);
		initialValues.put(KEY_CREATED_FOR, created_for);
		initialValues.put(KEY_PRO_REG_FOR, prof_registered_for);
		initialValues.put(KEY_FIRST_NAME, fname);
		initialValues.put(KEY_LAST_NAME, lname);
		initialValues.put(KEY_DOB, dob);
		initialValues.put(KEY_AGE, age);
		initialValues.put(KEY_GENDER, gender);
		initialValues.put(KEY_BIRTH_PLACE, birth_plce);
		initialValues.put(KEY_MARITAL_STATUS, marital_status);
		initialValues.put(KEY_CHILD_NO, no_of_children);
		initialValues.put(KEY_BODY_TYPE, body_type);
		initialValues.put(KEY_COMPLEXION, complexion);
		initialValues.put(KEY_WEIGHT, weight);
		initialValues.put(KEY_HEIGHT, height);
		initialValues.put(KEY_BLOOD_GROUP, blood_group);
		initialValues.put(KEY_PHY_CHALLANGED, physical_challange);
		initialValues.put(KEY_SPECIAL_NOTES, special_notes);
		initialValues.put(KEY_DIET, diet);
		initialValues.put(KEY_SMOKE, smoke);
		initialValues.put(KEY_DRINK, drink);
		
	
		return db.insert(DATABASE_TABLE2, null, initialValues);
	}

	/**
	 * Returns every login_table row with all columns, with no filter and no ordering. The caller
	 * owns the cursor and must close it.
	 */
	public Cursor getLoginDetails()
	{
		return db.query(DATABASE_TABLE, new String[] {KEY_ROWID,KEY_MOBILE_NO,KEY_PASSWORD,KEY_USER_ID,KEY_FNAME,KEY_LNAME,KEY_USER_ACTIVE,KEY_USER_BASIC_DETAILS_FLAG,
				                                      KEY_USER_IMAGES_FLAG,KEY_RELIGIOUS_FLAG,KEY_EDUCATION_FLAG,KEY_OCCUPATION_FLAG,KEY_HOBBIES_FLAG,KEY_PRTNER_PREFERENCE_FLAG,
				                                      KEY_ADDRESS_FLAG,KEY_FAMILY_FLAG,KEY_LOGIN_FLAG,KEY_DATE_TIMESTAMP_FLAG,KEY_PER_COMPLETE}
        , null, null, null, null, null);
	}

	public Cursor getDetails(String user_id) 
	{
		// String.valueOf on a String argument returns the same text, and a null id becomes the
		// literal text "null", which is then matched like any other value.
		return db.rawQuery("SELECT * FROM "+ DATABASE_TABLE+ " WHERE user_id=?", new String[] {String.valueOf(user_id)});

	}
	
	public Cursor getBasicDetails(String user_id) 
	{
		return db.rawQuery("SELECT * FROM "+ DATABASE_TABLE2 + " WHERE user_id2=?", new String[] {String.valueOf(user_id)});

	}

	/**
	 * Sets one completion flag on every login row whose user_id matches. The result is true if at
	 * least one row changed and false if no row has that id.
	 */
	public boolean updateUserBasicDetails(String user_id,String b_flag)
	{
		ContentValues args = new ContentValues();
		args.put(KEY_USER_BASIC_DETAILS_FLAG,b_flag);
		return db.update(DATABASE_TABLE, args, KEY_USER_ID+"=?", new String[] {user_id})>0;
	}

	/**
	 * The update methods that follow work the same way, each writing a different single flag
	 * column for the matching user_id.
	 */
	public boolean updateAddressDetails(String user_id,String flag)
	{
		ContentValues args = new ContentValues();
		args.put(KEY_ADDRESS_FLAG,flag);
		return db.update(DATABASE_TABLE, args, KEY_USER_ID+"=?", new String[] {user_id})>0;
	}


	public boolean updateReligiousDetails(String user_id,String flag)
	{
		ContentValues args = new ContentValues();
		args.put(KEY_RELIGIOUS_FLAG,flag);
		return db.update(DATABASE_TABLE, args, KEY_USER_ID+"=?", new String[] {user_id})>0;
	}

	public boolean updateEducationDetails(String user_id,String flag)
	{
		ContentValues args = new ContentValues();
		args.put(KEY_EDUCATION_FLAG,flag);
		return db.update(DATABASE_TABLE, args, KEY_USER_ID+"=?", new String[] {user_id})>0;
	}
	public boolean updateOccupationDetails(String user_id,String flag)
	{
		ContentValues args = new ContentValues();
		args.put(KEY_OCCUPATION_FLAG,flag);
		return db.update(DATABASE_TABLE, args, KEY_USER_ID+"=?", new String[] {user_id})>0;
	}
	public boolean updateFamilyDetails(String user_id,String flag)
	{
		ContentValues args = new ContentValues();
		args.put(KEY_FAMILY_FLAG,flag);
		return db.update(DATABASE_TABLE, args, KEY_USER_ID+"=?", new String[] {user_id})>0;
	}

	public boolean updateImageDetails(String user_id,String flag)
	{
		ContentValues args = new ContentValues();
		args.put(KEY_USER_IMAGES_FLAG,flag);
		return db.update(DATABASE_TABLE, args, KEY_USER_ID+"=?", new String[] {user_id})>0;
	}

	public boolean updatePartnerPreferenceDetails(String user_id,String flag)
	{
		ContentValues args = new ContentValues();
		args.put(KEY_PRTNER_PREFERENCE_FLAG,flag);
		return db.update(DATABASE_TABLE, args, KEY_USER_ID+"=?", new String[] {user_id})>0;
	}


	public boolean  updateUserHobbyDetails(String user_id,String flag)
	{
		ContentValues args = new ContentValues();
		args.put(KEY_HOBBIES_FLAG,flag);
		return db.update(DATABASE_TABLE, args, KEY_USER_ID+"=?", new String[] {user_id})>0;
	}
	
	// Clears every local table; the user id is not used to narrow the delete.
	public boolean deleteUserID(String user_id)
	{
		db.delete(DATABASE_TABLE, null, null);
		db.delete(DATABASE_TABLE1, null, null);
		db.delete(DATABASE_TABLE2, null, null);
		// Only the user_contact delete decides the result, so the method returns true when that
		// table had rows, even if the other three were empty.
		return  db.delete(DATABASE_TABLE3, null, null)> 0;
		
	}

	/**
	 * Writes the text "1" into user_login_flag. updateLoginDetails can later overwrite it with any
	 * other value.
	 */
	public boolean loginUserID(String user_id)
	{
		ContentValues args = new ContentValues();
		args.put(KEY_LOGIN_FLAG,"1");
		return db.update(DATABASE_TABLE, args, KEY_USER_ID+"=?", new String[] {user_id})>0;
	}
	
	/**
	 * Overwrites every login_table column except _id and user_id, which only selects the rows. A
	 * null argument stores SQL NULL in its column.
	 */
	public boolean updateLoginDetails(String mobile_no, String user_password, String user_id,
									  String fname, String lname, String user_active,
									  String user_basic_details_flag, String user_images_flag,
									  String user_religious_flag, String user_education_flag,
									  String user_occupation_flag, String user_hobbies_flag,
									  String user_partner_preference_flag ,String user_address_flag,
									  String user_family_flag,String user_login_flag,String user_timestamp ,
									  String percentage)
	{
		ContentValues args = new ContentValues();
		args.put(KEY_LOGIN_FLAG,user_login_flag);
		args.put(KEY_MOBILE_NO,mobile_no);
		args.put(KEY_PASSWORD,user_password);
		args.put(KEY_FNAME,fname);
		args.put(KEY_LNAME,lname);
		args.put(KEY_USER_ACTIVE,user_active);
		args.put(KEY_USER_BASIC_DETAILS_FLAG,user_basic_details_flag);
		args.put(KEY_USER_IMAGES_FLAG,user_images_flag);
		args.put(KEY_RELIGIOUS_FLAG,user_religious_flag);
		args.put(KEY_EDUCATION_FLAG,user_education_flag);
		args.put(KEY_OCCUPATION_FLAG,user_occupation_flag);
		args.put(KEY_HOBBIES_FLAG,user_hobbies_flag);
		args.put(KEY_PRTNER_PREFERENCE_FLAG,user_partner_preference_flag);
		args.put(KEY_ADDRESS_FLAG,user_address_flag);
		args.put(KEY_FAMILY_FLAG,user_family_flag);
		args.put(KEY_DATE_TIMESTAMP_FLAG, user_timestamp);
		args.put(KEY_PER_COMPLETE, percentage);
		return db.update(DATABASE_TABLE, args, KEY_USER_ID+"=?", new String[] {user_id})>0;
	}
	
	/**
	 * Replaces only the stored password text on the rows matching the user id. It returns false if
	 * no row matches.
	 */
	public boolean reset_pwd(String user_id,String password)
	{
		ContentValues args = new ContentValues();
		args.put(KEY_PASSWORD,password);
		
		return db.update(DATABASE_TABLE, args, KEY_USER_ID+"=?", new String[] {user_id})>0;
	}
	
	// ---insert a image---
	public  long insertImagePath(String user_id1, String image_path)
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_USER_ID1, user_id1);
		initialValues.put(KEY_IMAGE, image_path);
		

		return db.insert(DATABASE_TABLE1, null, initialValues);
	}

	/**
	 * Returns every image row for the id. There can be several, because insertImagePath never
	 * replaces a row.
	 */
	public Cursor getImagePath(String user_id1) 
	{
		return db.rawQuery("SELECT * FROM "+ DATABASE_TABLE1+ " WHERE user_id1=?", new String[] {String.valueOf(user_id1)});

	}
	
	
	/**
	 * Rewrites all basic_table fields on rows whose user_id2 matches, including user_id2 itself
	 * with the same value. It returns false when no such row exists and does not insert one.
	 */
	public boolean updateBasicDetails(String user_id2, String created_for, String prof_registered_for,String fname,String lname,String dob,
			   String age,String gender,String birth_plce,String marital_status,String no_of_children,String body_type,String complexion,String weight,
			   String height, String blood_group,String physical_challange,String special_notes,String diet,String smoke, String drink)
	{
	ContentValues args = new ContentValues();
	args.put(KEY_USER_ID2, user_id2);
	args.put(KEY_CREATED_FOR, created_for);
	args.put(KEY_PRO_REG_FOR, prof_registered_for);
	args.put(KEY_FIRST_NAME, fname);
	args.put(KEY_LAST_NAME, lname);
	args.put(KEY_DOB, dob);
	args.put(KEY_AGE, age);
	args.put(KEY_GENDER, gender);
	args.put(KEY_BIRTH_PLACE, birth_plce);
	args.put(KEY_MARITAL_STATUS, marital_status);
	args.put(KEY_CHILD_NO, no_of_children);
	args.put(KEY_BODY_TYPE, body_type);
	args.put(KEY_COMPLEXION, complexion);
	args.put(KEY_WEIGHT, weight);
	args.put(KEY_HEIGHT, height);
	args.put(KEY_BLOOD_GROUP, blood_group);
	args.put(KEY_PHY_CHALLANGED, physical_challange);
	args.put(KEY_SPECIAL_NOTES, special_notes);
	args.put(KEY_DIET, diet);
	args.put(KEY_SMOKE, smoke);
	args.put(KEY_DRINK, drink);

	return db.update(DATABASE_TABLE2, args, KEY_USER_ID2+"=?", new String[] {user_id2})>0;
}
	
	public Cursor getContactList()
	{
		// Leaves out contact_list_number. The extra trailing null picks the query overload that
		// takes a limit, and null here means no limit.
		return db.query(DATABASE_TABLE3, new String[] {KEY_USER_ID,KEY_USER_NAME,KEY_MOBILE_NO,KEY_USER_CONTACT_LIST_FLAG}
        , null, null, null, null, null, null);
	}
	
	/**
	 * No user_id is supplied because it is user_contact's autoincrement key and SQLite assigns it.
	 */
	public  long insertContact(String user_name, String mobile_no,String contact_list,String flag)
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_USER_NAME, user_name);
		initialValues.put(KEY_MOBILE_NO, mobile_no);
		initialValues.put(KEY_USER_CONTACT_LIST, contact_list);
		initialValues.put(KEY_USER_CONTACT_LIST_FLAG, flag);
		return db.insert(DATABASE_TABLE3, null, initialValues);
	}
}
