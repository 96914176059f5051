/*
 * Stores news items across three tables of the shared DatabaseHelper database, all keyed by the
 * news id: tbl_news holds the date, update time and link, tbl_news_info holds a name and content
 * per language, and tbl_image_info holds one picture path per image id. addNews inserts rows into
 * all three tables, and updateNews updates matching rows and inserts any that are not there yet.
 * getNews reads the three tables back into one JSON object, while isExist and search look only at
 * tbl_news.
 */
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

public 	class NewsModel{
	/**
	 * Writable handle opened once in the constructor and shared by every method.
	 */
	private SQLiteDatabase database;

	public NewsModel(Context context){
    		database = DatabaseHelper.getInstance(context).getWritableDatabase();
	}

	public void addNews(int id, String news_date, String update_time, String link, ArrayMap<Integer, String> images, ArrayMap<String, String> names, ArrayMap<String, String> contents){
		ContentValues values = new ContentValues();
		values.put("id", id);
		values.put("news_date", news_date );
		values.put("update_time", update_time );
		values.put("link", link );
		
		// The parent row goes in first; the info and image rows below are written regardless of
		// what this insert returns.
		database.insert("tbl_news", null, values);
		
    	// One info row per key in names, with content looked up under the same language, so a
    	// language missing from contents gets a null content and languages only in contents are
    	// not stored.
    	for (String lang : names.keySet()){
        	ContentValues values_hotel_info = new ContentValues();
		values_hotel_info.put("id", id);
		values_hotel_info.put("lang", lang );
		values_hotel_info.put("name", names.get(lang) );
		values_hotel_info.put("content", contents.get(lang) );
        	database.insert("tbl_news_info", null, values_hotel_info);
	}
    	// One image row per key in images, with the key stored as image_id beside its path.
    	for (int image_id : images.keySet()){
        	ContentValues values_image_info = new ContentValues();
		values_image_info.put("id", id);
		values_image_info.put("image_id", image_id );
		values_image_info.put("pic_path", images.get(image_id) );
        	database.insert("tbl_image_info", null, values_image_info);
	}
	}

	/**
	 * Returns id, news_date, update_time and link plus an "infos" array of lang/name/content
	 * objects and an "images" array of id/pic_path objects; with no tbl_news row the four scalar
	 * keys are absent but both arrays are still present, possibly empty.
	 */
	public JSONObject getNews(int id){
        String[] cols = { "id", "news_date", "update_time", "link" };
		JSONObject n = new JSONObject();
		String[] args = { String.valueOf(id) };
		Cursor cursor = database.query("tbl_news", cols, "id = ? ", args, null, null, null );
		// If several rows share the id, each later row overwrites the keys written by the previous
		// one.
		while (cursor.moveToNext()) {
			String news_date = cursor.getString(1);
			String update_time = cursor.getString(2);
			String link = cursor.getString(3);
			
			try{
			n.put("id",id);
			n.put("news_date",news_date);
			n.put("update_time",update_time);
			n.put("link",link);
			}catch(JSONException e){
				e.printStackTrace();
			}
		}
		cursor.close();
        String[] cols_name = { "lang", "name", "content" };
		Cursor cursor2 = database.query("tbl_news_info", cols_name, "id = ? ", args, null, null, null );
		JSONArray info= new JSONArray();
        try{
		while (cursor2.moveToNext()) {
			JSONObject n_inner = new JSONObject();
			String lang = cursor2.getString(0);
			String name = cursor2.getString(1);
			String content = cursor2.getString(2);

	        	n_inner.put("lang", lang);
			n_inner.put("name", name);
			n_inner.put("content", content);
        
			info.put(n_inner);
		}
		n.put("infos",info);
		}catch(JSONException e){
			e.printStackTrace();
		}
		cursor2.close();
        String[] cols_pic = { "image_id", "pic_path" };
		Cursor cursor3 = database.query("tbl_image_info", cols_pic, "id = ? ", args, null, null, null );
		JSONArray images= new JSONArray();
        try{
		while (cursor3.moveToNext()) {
			JSONObject n_inner2 = new JSONObject();
			// image_id is read as a string, so each image's "id" holds text, for example "3"
			// rather than 3.
			String image_id = cursor3.getString(0);
			String pic_path = cursor3.getString(1);
        	n_inner2.put("id", image_id);
			n_inner2.put("pic_path", pic_path);
			images.put(n_inner2);
		}
		n.put("images",images);
		}catch(Exception e){
			e.printStackTrace();
		}
		cursor3.close();

		return n;
	}

	/**
	 * True when at least one tbl_news row has this id.
	 */
	public boolean isExist(int id){
		String[] columns = { "id" };
		String[] selectedargs = { String.valueOf(id) };
		Cursor cursor = database.query("tbl_news",  columns, "id = ? ", selectedargs, null, null, null);
		boolean b = cursor.moveToNext();
		cursor.close();
		if(b) return true;
		else return false;
	}

	/**
	 * whereClause and whereArgs go to the query unchanged, and the matching ids come back sorted
	 * by news_date in descending order.
	 */
	public ArrayList<Integer> search(String whereClause, String[] whereArgs){
	    	ArrayList<Integer> filteredNews = new ArrayList<Integer>();
            String id_con = "id";
            String[] columns = { id_con };
            Cursor cursor = database.query("tbl_news", columns, whereClause, whereArgs, null, null, "news_date DESC");
            while (cursor.moveToNext()){
            	filteredNews.add(cursor.getInt(0));
	    }
            cursor.close();
		return filteredNews;
	}

	/**
	 * Each info row is matched on id and language, each image row on id and image id; a row that
	 * is not there yet is inserted.
	 */
	public void updateNews(int id, String news_date, String update_time, String link, ArrayMap<Integer, String> images, ArrayMap<String, String> names, ArrayMap<String, String> contents){
		ContentValues values = new ContentValues();
		values.put("id", id);
		values.put("news_date", news_date );
		values.put("update_time", update_time );
		values.put("link", link );
		String[] args = { String.valueOf(id) };
    	// This only changes an existing row; if no tbl_news row has this id, none is created, yet
    	// the info and image rows below may still be inserted.
    	database.update("tbl_news", values, "id = ? ", args);
    	for (String lang : names.keySet()){
        	ContentValues values_type_info = new ContentValues();
		values_type_info.put("id", id);
		values_type_info.put("lang", lang );
		values_type_info.put("name", names.get(lang) );
		values_type_info.put("content", contents.get(lang) );
		String[] info_args = { String.valueOf(id), lang };
        	// update returns the number of rows changed, and 0 means no row exists for this id and
        	// language; for example, with names holding "en" and "ar" and only "en" stored, "en"
        	// is updated and "ar" is inserted, while stored languages absent from names are left
        	// as they are.
        	if (database.update("tbl_news_info", values_type_info, "id = ? AND lang = ? ", info_args) == 0) {
        		database.insert("tbl_news_info", null, values_type_info);
        	}
	}
	
    	for (int image_id : images.keySet()){
        	ContentValues values_image_info = new ContentValues();
		values_image_info.put("id", id);
		values_image_info.put("image_id", image_id );
		values_image_info.put("pic_path", images.get(image_id) );
		String[] image_args = { String.valueOf(id), String.valueOf(image_id) };
        	// Same update-or-insert step as for info rows, keyed by id and image_id.
        	if (database.update("tbl_image_info", values_image_info, "id = ? AND image_id = ? ", image_args) == 0) {
        		database.insert("tbl_image_info", null, values_image_info);
        	}
	}

	}

}
