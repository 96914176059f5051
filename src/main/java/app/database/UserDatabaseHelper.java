/*
 * Opens the per-user SQLite file had_user.db through SQLiteOpenHelper and creates two tables. One
 * holds report drafts, with hotel details, reporter contact fields and three image columns; the
 * other holds search history as a single id column.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The user's own data: report drafts and search history.
 */
public class UserDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade the next time the database is
     * opened.
     */
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "had_user.db";
    public static UserDatabaseHelper instance = null;

    public UserDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_report_draft (id INTEGER, hotel_name CHAR, hotel_address CHAR, hotel_desc CHAR, report_name CHAR, report_phone CHAR, report_email CHAR, report_image_1 CHAR, report_image_2 CHAR, report_image_3 CHAR) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS tbl_search_history (id INTEGER) ");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // onUpgrade only reruns the IF NOT EXISTS statements, so existing tables and their rows
        // are kept and only tables that are missing get created.
        onCreate(db);
    }
}
