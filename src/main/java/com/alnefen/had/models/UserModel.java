/*
 * Keeps per-user data: a single report draft and a list of hotel ids from past searches. The
 * constructor creates the shared UserDatabaseHelper instance on first use and then opens its
 * writable database. The report draft is written and read under the fixed id 0. Search history is
 * added one hotel id at a time, listed, and removed either completely or by hotel id.
 */
package com.alnefen.had.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.collection.ArrayMap;

import app.database.UserDatabaseHelper;

import java.util.ArrayList;

/**
 * Per-user data kept in the database opened through UserDatabaseHelper, separate from the one
 * NewsModel and TypeModel use.
 */
public 	class UserModel{
	/**
	 * Writable handle from the shared helper, used by every method.
	 */
	private SQLiteDatabase database;

	public UserModel(Context context){
		// The helper is built from the application context, so it does not keep a reference to the
		// Activity or other context that was passed in.
		if(UserDatabaseHelper.instance == null)
			UserDatabaseHelper.instance = new UserDatabaseHelper(context.getApplicationContext());
    		database = UserDatabaseHelper.instance.getWritableDatabase();
	}

	public void addReportDraft(String hotel_name, String hotel_address, String hotel_desc, String report_name, String report_phone, String report_email, String report_image_1, String report_image_2, String report_image_3){
        	ContentValues values = new ContentValues();
		// The draft is always stored under id 0, which is the key getReportDraft queries with.
		values.put("id", 0);
		values.put("hotel_name", hotel_name );
		values.put("hotel_address", hotel_address );
		values.put("hotel_desc", hotel_desc );
		values.put("report_name", report_name );
		values.put("report_phone", report_phone );
		values.put("report_email", report_email );
		values.put("report_image_1", report_image_1 );
		values.put("report_image_2", report_image_2 );
		values.put("report_image_3", report_image_3 );
        	database.insert("tbl_report_draft", null, values);
	}

	public void addSearchHistory(int hotel_id){
        	ContentValues values = new ContentValues();
		// The hotel id is stored in the id column; each call inserts a new row.
		values.put("id", hotel_id );
        	database.insert("tbl_search_history", null, values);
    	}
	
	public void deleteSearchHistory(){
        	String[] args = { };
		// An empty where clause adds no WHERE condition, so this removes every history row.
		database.delete("tbl_search_history", "", args);
	}

	public void deleteSearchHistory(int hotel_id){
        	String[] args = { String.valueOf(hotel_id) };
        	// Removes every history row holding this hotel id.
        	database.delete("tbl_search_history", "id = ? ", args);
	}

	/**
	 * Returns the nine draft fields keyed by column name, or an empty map when no draft row
	 * exists; if several rows have id 0, the last one read supplies the values, and null columns
	 * come back as null values.
	 */
	public ArrayMap<String, String> getReportDraft(){
        	ArrayMap<String, String> report_draft = new ArrayMap<String, String>();
		String[] cols = { "hotel_name", "hotel_address", "hotel_desc", "report_name", "report_phone", "report_email", "report_image_1", "report_image_2", "report_image_3" };
		String[] args = { "0" };
        Cursor cursor = null;
        try {
            cursor = database.query("tbl_report_draft", cols, "id = ? ", args, null, null, null);
            while (cursor.moveToNext()) {
                String hotel_name = cursor.getString(0);
                String hotel_address = cursor.getString(1);
                String hotel_desc = cursor.getString(2);
                String report_name = cursor.getString(3);
                String report_phone = cursor.getString(4);
                String report_email = cursor.getString(5);
                String report_image_1 = cursor.getString(6);
                String report_image_2 = cursor.getString(7);
                String report_image_3 = cursor.getString(8);

                report_draft.put("hotel_name", hotel_name);
                report_draft.put("hotel_address", hotel_address);
                report_draft.put("hotel_desc", hotel_desc);
                report_draft.put("report_name", report_name);
                report_draft.put("report_phone", report_phone);
                report_draft.put("report_email", report_email);

                report_draft.put("report_image_1", report_image_1);
                report_draft.put("report_image_2", report_image_2);
                report_draft.put("report_image_3", report_image_3);

            }
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
		return report_draft;
	}

	/**
	 * Returns every history id in the order the database gives them, since no sort order is
	 * requested.
	 */
	public ArrayList<Integer> selectSearchHistory(){
	    	ArrayList<Integer> search_history = new ArrayList<Integer>();
		String[] columns = { "id" };
		String[] args = { };
		Cursor cursor = null;
        try {
            // An empty selection with no args applies no filter to the rows.
            cursor = database.query("tbl_search_history", columns, "", args, null, null, null);
            while(cursor.moveToNext()){
                search_history.add(cursor.getInt(0));
            }
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
		return search_history;
	}

}
