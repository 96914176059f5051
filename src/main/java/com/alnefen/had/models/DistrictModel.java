package com.alnefen.had.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.collection.ArrayMap;

import app.database.DatabaseHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads and writes districts in tbl_district plus one tbl_district_info row per language name.
 */
public class DistrictModel {
	
	private SQLiteDatabase r_db;

	public DistrictModel(Context c) {
		r_db = DatabaseHelper.getInstance(c).getWritableDatabase();
	}
	
	/**
	 * Inserts with no transaction; a repeated id leaves the outcome to the table's constraints,
	 * and info rows are still attempted. An empty names map adds no info rows.
	 */
	public void addDistrict(int id,int parent_id,String download_time ,int download_size,ArrayMap<String,String> names){
		ContentValues mDistrict = new ContentValues();
		mDistrict.put("id", id);
		mDistrict.put("parent_id", parent_id);
		mDistrict.put("download_size", download_size);
		mDistrict.put("download_time", download_time);
		r_db.insert("tbl_district",null,mDistrict);
		for(String k : names.keySet()) {
			ContentValues mDistrictInfo = new ContentValues();
			mDistrictInfo.put("id", id);
			mDistrictInfo.put("lang", k);
			mDistrictInfo.put("name", names.get(k));
			r_db.insert("tbl_district_info", null, mDistrictInfo);
		}
	}
	
	
	/**
	 * Returns an empty JSONObject when the id has no row; "infos" is then an empty array.
	 */
	public JSONObject getDistrict(int id){
		String[] projection = {
				"id",
				"parent_id",
				"download_size",
				"download_time"
		};
		JSONObject obj = new JSONObject();
		    String selection = "id = ? ";
		    // Specify arguments in placeholder order.
		    String[] selectionArgs = {String.valueOf(id)};
		    Cursor c = r_db.query(
		    	"tbl_district",  // The table to query
		    	projection,             // The columns to return
		    	selection,              // The columns for the WHERE clause
		    	selectionArgs,          // The values for the WHERE clause
		    	null,                   // don't group the rows
		    	null,                   // don't filter by row groups
		    	null               // The sort order
		    );
		    // The id is a key lookup, so this loop runs at most once per matching row, and a later
		    // row would overwrite earlier values.
		    while(c.moveToNext()) {
                int parent_id = c.getInt(1);
                int download_size = c.getInt(2);
                String download_time = c.getString(3);
                try {
	                obj.put("id", id);
	                obj.put("parent_id", parent_id);
	                obj.put("download_size", download_size);
	                obj.put("download_time", download_time);
                } catch (JSONException e) {
	                e.printStackTrace();
                }
		    }
		    c.close();
		    
			String[] d_projection = {
					"lang",
					"name",
			};
			String d_selection = "id = ? ";

		    // Reuses the same id argument as the query above.
		    Cursor d_c = r_db.query(
		    	"tbl_district_info",  // The table to query
		    	d_projection,             // The columns to return
		    	d_selection,              // The columns for the WHERE clause
		    	selectionArgs,          // The values for the WHERE clause
		    	null,                   // don't group the rows
		    	null,                   // don't filter by row groups
		    	null               // The sort order
		    );
		    JSONArray arr = new JSONArray();
			try {
				while (d_c.moveToNext()) {
					JSONObject obj_info = new JSONObject();
					String lang = d_c.getString(0);
					String name = d_c.getString(1);
					obj_info.put("lang", lang);
					obj_info.put("name", name);
					arr.put(obj_info);
				}
				obj.put("infos", arr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		    d_c.close();
			return obj;
	}
	
	/**
	 * Reports whether any tbl_district row carries the id.
	 */
	public boolean isExist(int id){
		String[] projection = {
				"id",
		};
		String selection = "id = ? ";
	    // Specify arguments in placeholder order.
		String[] selectionArgs = {String.valueOf(id)};
		
	    Cursor c = r_db.query(
	    	"tbl_district",  // The table to query
	    	projection,             // The columns to return
	    	selection,              // The columns for the WHERE clause
	    	selectionArgs,          // The values for the WHERE clause
	    	null,                   // don't group the rows
	    	null,                   // don't filter by row groups
	    	null               // The sort order
	    );
	    boolean is_had_row = c.moveToNext();
	    c.close();
	    if(is_had_row){
	    	return true;
	    }else{
	    	return false;
	    }	    
	}
	
	/**
	 * selection and selectionArgs are passed straight into the WHERE clause; null selection
	 * returns every id, sorted by id.
	 */
	public ArrayList<Integer> search(String selection,String[] selectionArgs){
		ArrayList<Integer> arr = new ArrayList<Integer>();
		String[] projection = {
				"id",
		};
	    Cursor c = r_db.query(
	    	"tbl_district",  // The table to query
	    	projection,             // The columns to return
	    	selection,              // The columns for the WHERE clause
	    	selectionArgs,          // The values for the WHERE clause
	    	null,                   // don't group the rows
	    	null,                   // don't filter by row groups
	    	"id"              // The sort order
	    );
	    while(c.moveToNext()){
	    	arr.add(c.getInt(0));
	    }
	    c.close();
		return arr;
	}
	
	/**
	 * Updates only existing rows; a language missing from tbl_district_info is not inserted, and
	 * languages absent from names are left unchanged.
	 */
	public void updateDistrict(int id,int parent_id,String download_time ,int download_size,ArrayMap<String,String> names){
		ContentValues mDistrict = new ContentValues();
		mDistrict.put("id", id);
		mDistrict.put("parent_id", parent_id);
		mDistrict.put("download_size", download_size);
		mDistrict.put("download_time", download_time);
		String selection = "id = ? ";

		String[] selectionArgs = {String.valueOf(id)};
		System.out.println("updated district+"+id);
		r_db.update("tbl_district",mDistrict,selection,selectionArgs);
		for(String k : names.keySet()) {
			ContentValues mDistrictInfo = new ContentValues();
			String d_selection = "id = ? AND lang = ? ";
			String[] d_selectionArgs = {String.valueOf(id),k};			
			mDistrictInfo.put("id", id);
			mDistrictInfo.put("lang", k);
			mDistrictInfo.put("name", names.get(k));
			r_db.update("tbl_district_info", mDistrictInfo, d_selection, d_selectionArgs);
		}
	}

}
