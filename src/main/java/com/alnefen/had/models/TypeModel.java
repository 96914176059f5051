/*
 * Keeps hotel types in tbl_hotel_type of the shared DatabaseHelper database as one row per id and
 * language. addType writes one row for each entry of a language-to-name map, and getType reads the
 * rows for an id back into the same kind of map. isExist reports whether an id has any rows, and
 * search returns the distinct ids matching a caller's filter.
 */
package com.alnefen.had.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.collection.ArrayMap;

import app.database.DatabaseHelper;

import java.util.ArrayList;

public 	class TypeModel{
	private SQLiteDatabase database;

	public TypeModel(Context context){
    		database = DatabaseHelper.getInstance(context).getWritableDatabase();
	}

	public void addType(int id, ArrayMap<String, String> names){
    	for (String lang : names.keySet()){
        	ContentValues values = new ContentValues();
		values.put("id", id);
		values.put("lang", lang );
		String name = names.get(lang);
		values.put("name", name );
        	// Nothing checks for existing rows first, so whether a repeated call adds duplicate
        	// rows depends on the table's constraints.
        	database.insert("tbl_hotel_type", null, values);
	}
	}

	/**
	 * Returns an empty map when the id has no rows; if two rows share a language, the later one
	 * overwrites the earlier one in the map.
	 */
	public ArrayMap<String, String> getType(int id){
        ArrayMap<String, String> names = new ArrayMap<String, String>();
        String[] cols_name = { "lang", "name" };
        String[] args = { String.valueOf(id) };
        Cursor cursor = null;
        try {
            cursor = database.query("tbl_hotel_type", cols_name, "id = ? ", args, null, null, null);
            while (cursor.moveToNext()) {
                String lang = cursor.getString(0);
                String name = cursor.getString(1);
                // Writes each name read to standard output.
                System.out.println("getType name: " + name);
                names.put(lang, name);
            }
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
		return names;
	}

	/**
	 * True when at least one row has this id, in any language.
	 */
	public boolean isExist(int id){
		String[] columns = { "id" };
		String[] selectedargs = { String.valueOf(id) };
		Cursor cursor = database.query("tbl_hotel_type",  columns, "id = ? ", selectedargs, null, null, null);
		boolean b = cursor.moveToNext();
		cursor.close();
		if(b) return true;
		else return false;
	}

	public ArrayList<Integer> search(String whereClause, String[] whereArgs){
	    	ArrayList<Integer> filteredTypes = new ArrayList<Integer>();
            String id_con = "id";
            String[] columns = { id_con };
            Cursor cursor = null;
            try {
                // The distinct flag is needed because each type has one row per language; without
                // it, an id stored in "en" and "ar" would appear twice. No ordering is requested.
                cursor = database.query(true, "tbl_hotel_type", columns, whereClause, whereArgs, null, null, null, null);
                while (cursor.moveToNext()) {
                    filteredTypes.add(cursor.getInt(0));
                }
            }finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return filteredTypes;
	}

}
