package com.alnefen.had.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import androidx.collection.ArrayMap;

import app.database.DatabaseHelper;

import com.alnefen.had.unit.Hotel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads and writes hotels in tbl_hotel with per-language name, address and remark rows in
 * tbl_hotel_info.
 */
public class HotelModel {
	
	private final String CLASSTAG = HotelModel.class.getSimpleName();

    private Context context;
	private SQLiteDatabase r_db;

	public HotelModel(Context c) {
		context = c;
		r_db = DatabaseHelper.getInstance(c).getWritableDatabase();
	}
	
	/**
	 * Writes happen on a new thread, so the row is not guaranteed to be present when this method
	 * returns.
	 */
	public void addHotel(final int id, final String reg_id, final int district_id, int type_id, final int no_room, final String licence_end_time,final ArrayMap<String,String> remarks,final String tel, final String fax,final String email,final double location_lat,final double location_lgt,final String pic_path,final String create_time,final String update_time,final String update_image_time,final ArrayMap<String,String> names,final ArrayMap<String,String> addresses){
		final ContentValues mHotel = new ContentValues();
		mHotel.put("id", id);
		mHotel.put("reg_id", reg_id);
		mHotel.put("district_id", district_id);
		mHotel.put("type_id", type_id);
		mHotel.put("no_room", no_room);
		mHotel.put("licence_end_time", licence_end_time);
		mHotel.put("tel", tel);
		mHotel.put("fax", fax);
		mHotel.put("email", email);
		mHotel.put("location_lat", location_lat);
		mHotel.put("location_lgt", location_lgt);
		mHotel.put("pic_path", pic_path);
		mHotel.put("create_time", create_time);
		mHotel.put("update_time", update_time);
		mHotel.put("update_image_time", update_image_time);
		new Thread(new Runnable() {
			@Override
			public void run() {
				r_db.insert("tbl_hotel",null,mHotel);
				// One info row per key of names; addresses and remarks are looked up by the same
				// language key, giving null columns for missing keys.
				for(String k : names.keySet()) {
					ContentValues mHotelInfo = new ContentValues();
					mHotelInfo.put("id", id);
					mHotelInfo.put("lang", k);
					mHotelInfo.put("name", names.get(k));
					mHotelInfo.put("address", addresses.get(k));
					mHotelInfo.put("remark", remarks.get(k));
					r_db.insert("tbl_hotel_info", null, mHotelInfo);
				}
			}
		}).start();

	}

	/**
	 * Runs synchronously and removes only the tbl_hotel row; tbl_hotel_info rows for the id are
	 * not deleted here.
	 */
	public void deleteHotel(int id) {
		r_db.delete("tbl_hotel", "id=" + id, null);
	}
	
	/**
	 * Returns an empty JSONObject when no tbl_hotel row matches, apart from "infos" which is built
	 * from tbl_hotel_info independently.
	 */
	public JSONObject getHotel(int id){
		String[] projection = {
				"id",
				"reg_id",
				"district_id",
				"type_id",
				"no_room",
				"tel",
				"fax",
				"email",
				"location_lat",
				"location_lgt",
				"pic_path",
				"create_time",
				"update_time",
				"update_image_time",
				"licence_end_time"
		};
		JSONObject obj = new JSONObject();
		
	    String selection = "id = ? ";
	    String[] selectionArgs = {String.valueOf(id)};
	    Cursor c = r_db.query(
	    	"tbl_hotel",  // The table to query
	    	projection,             // The columns to return
	    	selection,              // The columns for the WHERE clause
	    	selectionArgs,          // The values for the WHERE clause
	    	null,                   // don't group the rows
	    	null,                   // don't filter by row groups
	    	null               // The sort order
	    );
	    while(c.moveToNext()) {
	   	 String reg_id = c.getString(1);
		 int district_id = c.getInt(2);
		 int type_id = c.getInt(3);
		 int no_room = c.getInt(4);
		 String tel = c.getString(5);
		 String fax = c.getString(6);
		 String email = c.getString(7);
		 double location_lat = c.getDouble(8);
		 double location_lgt = c.getDouble(9);
		 String pic_path = c.getString(10);
		 String create_time = c.getString(11);
		 String update_time = c.getString(12);
		 String update_image_time = c.getString(13);
		 String licence_end_time = c.getString(14);
		 try {
			obj.put("id", id);
			obj.put("reg_id", reg_id);
			obj.put("district_id", district_id);
			obj.put("type_id", type_id);
			obj.put("no_room", no_room);
			obj.put("tel", tel);
			obj.put("fax", fax);
			obj.put("email", email);
			obj.put("location_lat", location_lat);
			obj.put("location_lgt", location_lgt);
			obj.put("pic_path", pic_path);
			obj.put("create_time", create_time);
			obj.put("update_time", update_time);
			obj.put("update_image_time", update_image_time);
			obj.put("licence_end_time", licence_end_time);
		} catch (JSONException e) {
			e.printStackTrace();
		}
     
	    }
	    c.close();
			String[] d_projection = {
					"lang",
					"name",
					"address",
					"remark",
			};
			String d_selection = "id = ? ";

		    Cursor d_c = r_db.query(
		    	"tbl_hotel_info",  // The table to query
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
					String address = d_c.getString(2);
					String remark = d_c.getString(3);
					obj_info.put("lang", lang);
					obj_info.put("name", name);
					obj_info.put("address", address);
					obj_info.put("remark", remark);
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
	 * Any query failure is reported as "not present" rather than thrown.
	 */
	public boolean isExist(int id){
		String[] projection = {
				"id",
		};
	    String selection = "id = ? ";
	    String[] selectionArgs = { String.valueOf(id) };
	    Cursor c = null;
	    try {
	   	c = r_db.query(
	    		"tbl_hotel",  // The table to query
	    		projection,             // The columns to return
	    		selection,              // The columns for the WHERE clause
	    		selectionArgs,          // The values for the WHERE clause
	    		null,                   // don't group the rows
	    		null,                   // don't filter by row groups
	    		null               // The sort order
	    		);
	   		if(c.moveToNext()){
	    			c.close();
	    			return true;
	   		}else{
	   			c.close();
	    			return false;
	   		}	
	   	}catch(Exception e){
	   		if(c != null) {
				c.close();
	   		}
	   		return false;
	   	}
	}
	
	public boolean isExistAndLastest(int id,String update_time){
		String[] projection = {
				"id",
		};
	    // Matches the id when its update_time is older or NULL.
	    String selection = "id = ?  AND (update_time < ? OR update_time IS NULL)";
	    String[] selectionArgs = { String.valueOf(id),update_time };
	    Cursor c = null;
	    try {
	   	c = r_db.query(
	    		"tbl_hotel",  // The table to query
	    		projection,             // The columns to return
	    		selection,              // The columns for the WHERE clause
	    		selectionArgs,          // The values for the WHERE clause
	    		null,                   // don't group the rows
	    		null,                   // don't filter by row groups
	    		null               // The sort order
	    		);
	   		if(c.moveToNext()){
	    			c.close();
	    			return true;
	   		}else{
	   			c.close();
	    			return false;
	   		}	
	   	}catch(Exception e){
	   		if(c != null) {
				c.close();
	   		}
	   		return false;
	   	}
	}
	/**
	 * True only when the stored update_time sorts before the given string; the comparison is
	 * textual when both values are text, so both need the same format.
	 */
	public boolean isLastest(int id,String update_time){
		String[] projection = {
				"id",
		};
	    String selection = "id = ?  AND update_time < ? ";
	    String[] selectionArgs = { String.valueOf(id),update_time };
	    Cursor c = null;
	    try {
	   	c = r_db.query(
	    		"tbl_hotel",  // The table to query
	    		projection,             // The columns to return
	    		selection,              // The columns for the WHERE clause
	    		selectionArgs,          // The values for the WHERE clause
	    		null,                   // don't group the rows
	    		null,                   // don't filter by row groups
	    		null               // The sort order
	    		);
	   		if(c.moveToNext()){
	    			c.close();
	    			return true;
	   		}else{
	   			c.close();
	    			return false;
	   		}	
	   	}catch(Exception e){
	   		if(c != null) {
				c.close();
	   		}
	   		return false;
	   	}
	}
	
	/**
	 * Runs asynchronously, unlike deleteHotel.
	 */
	public void removeHotel(final int id) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				r_db.execSQL("DELETE FROM tbl_hotel WHERE id = " + id);
			}
		}).start();
	}
	
	/**
	 * Distinct over the join, since each hotel appears once per info row; selection may reference
	 * tbl_hotel, tbl_hotel_info or tbl_district columns.
	 */
	public ArrayList<Integer> searchHotel(String selection, String[] selectionArgs){
		String[] projection = {
				"tbl_hotel.id"
		};
		ArrayList<Integer> arr = new ArrayList<Integer>();
		
	    Cursor c = r_db.query(
			true,
	    	hotel_type_join,  // The table to query
	    	projection,             // The columns to return
	    	selection,              // The columns for the WHERE clause
	    	selectionArgs,          // The values for the WHERE clause
	    	null,                   // don't group the rows
	    	null,                   // don't filter by row groups
	    	null,               // The sort order
	    	null
	    );
	    while(c.moveToNext()){
	    	arr.add(c.getInt(0));
	    }
	    c.close();
		return arr;
	}

	/**
	 * Inner query picks matching hotel ids; outer query regathers all info rows for those ids so
	 * every language is returned even when selection matched only one.
	 */
	public ArrayList<Hotel> searchHotelList(String selection, String[] selectionArgs){
		String[] projection = {
				"tbl_hotel.id",
				"tbl_hotel.reg_id",
				"tbl_hotel.district_id",
				"tbl_hotel.type_id",
				"tbl_hotel.no_room",
				"tbl_hotel.tel",
				"tbl_hotel.fax",
				"tbl_hotel.email",
				"tbl_hotel.location_lat",
				"tbl_hotel.location_lgt",
				"tbl_hotel.pic_path",
				"tbl_hotel.create_time",
				"tbl_hotel.update_time",
				"tbl_hotel.update_image_time",
				"tbl_hotel.licence_end_time",
				"GROUP_CONCAT(tbl_hotel_info.name, ';') AS group_name",
				"GROUP_CONCAT(tbl_hotel_info.address, ';') AS group_address",
				"GROUP_CONCAT(tbl_hotel_info.lang, ';') AS group_lang",
				"GROUP_CONCAT(IFNULL(tbl_hotel_info.remark, ''), ';') AS group_lang",
		};

		// GROUP_CONCAT follows row order per group, which is what pairs the names, addresses,
		// langs and remarks by index below.
		String query = SQLiteQueryBuilder.buildQueryString(
				false,
				hotel_type_join,
				projection,
				"tbl_hotel.id IN ( "+
				SQLiteQueryBuilder.buildQueryString(
						false,
						hotel_type_join,
						new String[]{"tbl_hotel.id"},
						selection,
						"tbl_hotel.id",
						null,
						null,
						null
				)+")",
				"tbl_hotel.id",
				null,
				"tbl_hotel_info.name",
				null
		);

		//Then select * from hotel where hotel.id in (sub_sql)
		// query split into parts whose results are not used
		query.substring(0, 300);
		query.substring(300, 600);
		query.substring(600);
		for(int i=0;i<selectionArgs.length;i++){
			String v = selectionArgs[i];
		}

		ArrayList<Hotel> arr = new ArrayList<Hotel>();

		 // selectionArgs bind only the inner query's placeholders, since the outer clauses add
		 // none.
		 Cursor c = r_db.rawQuery(
				 query
			     ,selectionArgs
			);

			while(c.moveToNext()) {
				int hotel_id = c.getInt(0);
				String regId = c.getString(1);
				int distinctId = c.getInt(2);
				int typeId = c.getInt(3);
				int noRoom = c.getInt(4);
				String tel = c.getString(5);
				String fax = c.getString(6);
				String email = c.getString(7);
				double lat = c.getDouble(8);
				double lgt = c.getDouble(9);
				String picPath = c.getString(10);
				String createTime = c.getString(11);
				String updateTime = c.getString(12);
				String updateImageTime = c.getString(13);
				String licence = c.getString(14);
				String group_names = c.getString(15);
				String group_addresses = c.getString(16);
				String group_langs = c.getString(17);
				String group_remarks = c.getString(18);

				// Any ';' inside a name or address shifts the split and breaks the index pairing
				// with langs.
				String[] names = group_names.split(";");
				String[] addresses = group_addresses.split(";");
				String[] langs = group_langs.split(";");
				String[] remarks = null;
				// Null remarks are concatenated as empty, so the positions line up with langs; an
				// empty remark is left out, and trailing ones are dropped by split.
				if(group_remarks != null && group_remarks.length() > 0 ) {
					remarks = group_remarks.split(";");
				}
				ArrayMap<String,String>nameArr = new ArrayMap<String, String>();
				ArrayMap<String,String>addArr = new ArrayMap<String, String>();
				ArrayMap<String,String>remArr = new ArrayMap<String, String>();
				for(int j=0;j<names.length;j++){
					nameArr.put(langs[j], names[j]);
					addArr.put(langs[j], addresses[j]);
					if(remarks != null && remarks.length>j && !remarks[j].isEmpty()) remArr.put(langs[j], remarks[j]);
				}

				Hotel mHotel  = new Hotel(context,hotel_id, regId, distinctId, typeId, noRoom, licence,remArr, tel, fax, email, lat, lgt, picPath, createTime, updateTime, updateImageTime, nameArr, addArr);
				arr.add(mHotel);

		    }
		    c.close();
			return arr;
	}
	
	//=========== hotel type join
	private static final String hotel_type_join = "tbl_hotel INNER JOIN tbl_hotel_info ON tbl_hotel.id = tbl_hotel_info.id INNER JOIN tbl_district ON tbl_hotel.district_id = tbl_district.id";

	/**
	 * Returns null when the table is empty, since max() yields a single null row.
	 */
	public String searchLastestUpdatedDate(){
		String[] projection = { "max(tbl_hotel.update_time)" };
		Cursor c = r_db.query(
		    	false,
		    	"tbl_hotel",  // The table to query
		    	projection,             // The columns to return
		    	null,              // The columns for the WHERE clause
		    	null,          // The values for the WHERE clause
		    	null,                   // don't group the rows
		    	null,                   // don't filter by row groups
		    	null,               // The sort order
				null
		 );
		String last_update = null;
		    while(c.moveToNext()) {
		    	last_update = c.getString(0);
		    	System.out.println("hotel udpate time"+last_update);
		    }
		    c.close();
		    return last_update;
		
	}
	
	/**
	 * Runs on a new thread; like updateDistrict it updates only existing info rows and inserts
	 * none.
	 */
	public void updateHotel(final int id, final String reg_id, final int district_id, int type_id, final int no_room, final String licence_end_time,final ArrayMap<String,String> remarks,final String tel, final String fax,final String email,final double location_lat,final double location_lgt,final String pic_path,final String create_time,final String update_time,final String update_image_time,final ArrayMap<String,String> names,final ArrayMap<String,String> addresses){
		final ContentValues mHotel = new ContentValues();
		mHotel.put("id", id);
		mHotel.put("reg_id", reg_id);
		mHotel.put("district_id", district_id);
		mHotel.put("type_id", type_id);
		mHotel.put("no_room", no_room);
		mHotel.put("licence_end_time", licence_end_time);
		mHotel.put("tel", tel);
		mHotel.put("fax", fax);
		mHotel.put("email", email);
		mHotel.put("location_lat", location_lat);
		mHotel.put("location_lgt", location_lgt);
		mHotel.put("pic_path", pic_path);
		mHotel.put("create_time", create_time);
		mHotel.put("update_time", update_time);

		mHotel.put("update_image_time", update_image_time);
	    final String selection = "id = ? ";

	    final String[] whereArg = {String.valueOf(id)};
		new Thread(new Runnable() {
			@Override
			public void run() {
				r_db.update("tbl_hotel", mHotel, selection, whereArg);
				for (String k : names.keySet()) {
					String d_selection = "id = ? AND lang = ? ";
					String[] d_selectionArgs = {String.valueOf(id), k};
					ContentValues mHotelInfo = new ContentValues();
					mHotelInfo.put("id", id);
					mHotelInfo.put("lang", k);
					mHotelInfo.put("name", names.get(k));
					mHotelInfo.put("address", addresses.get(k));
					mHotelInfo.put("remark", remarks.get(k));
					r_db.update("tbl_hotel_info", mHotelInfo, d_selection, d_selectionArgs);
				}
			}
		}).start();
	}

}
