/*
 * Opens the SQLite database "had.db" at version 2 through one shared helper, and creates its eight
 * hotel, district, news and image tables on first use. Android calls onCreate when the file does
 * not exist, and onUpgrade when the stored version is lower than DATABASE_VERSION.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Raising this makes Android run onUpgrade on existing databases; any value other than 2 takes
     * the drop-and-recreate path there.
     */
    public static final int DATABASE_VERSION = 2;
    public static final String DATABASE_NAME = "had.db";
    public static DatabaseHelper _instance = null;

    /**
     * The helper is built once, on the application context, so it holds no activity; later calls
     * return the same object and ignore their argument.
     */
    public static DatabaseHelper getInstance(Context context) {
        if (_instance == null) {
            _instance = new DatabaseHelper(context.getApplicationContext());
        }
        return _instance;
    }

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS tbl_hotel (id INTEGER PRIMARY KEY , reg_id CHAR,district_id INTEGER, type_id INTEGER, no_room INTEGER, licence_end_time CHAR, tel CHAR, fax INTEGER, email CHAR, location_lat DOUBLE, location_lgt DOUBLE, pic_path CHAR, create_time CHAR, update_time CHAR, update_image_time CHAR) ");

        // Holds one row per id and language; no key is declared, so the schema does not reject a
        // repeated pair.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS tbl_hotel_info (id INTEGER, lang CHAR,name CHAR, address CHAR, remark CHAR) ");

        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS tbl_hotel_type (id INTEGER , lang CHAR,name CHAR) ");

        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS tbl_district (id INTEGER PRIMARY KEY, parent_id INTEGER,download_time CHAR, download_size INTEGER) ");

        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS tbl_district_info (id INTEGER, lang CHAR,name CHAR) ");

        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS tbl_news (id INTEGER PRIMARY KEY, news_date CHAR,update_time CHAR, link CHAR) ");

        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS tbl_news_info (id INTEGER, lang CHAR,content CHAR,name CHAR) ");

        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS tbl_image_info (id INTEGER, image_id INTEGER, pic_path CHAR) ");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Going from 1 to 2 only adds these two columns, so stored rows stay; onCreate already
        // declares both, so a new database gets them there.
        if (newVersion == 2) {
            db.execSQL("ALTER TABLE tbl_hotel ADD COLUMN licence_end_time CHAR");
            db.execSQL("ALTER TABLE tbl_hotel_info ADD COLUMN remark CHAR");
            return;
        }


        // For any other target version every table is dropped, losing all stored data, and
        // onCreate then rebuilds the current schema empty.
        db.execSQL("DROP TABLE IF EXISTS tbl_hotel");
        db.execSQL("DROP TABLE IF EXISTS tbl_hotel_info");
        db.execSQL("DROP TABLE IF EXISTS tbl_hotel_type");
        db.execSQL("DROP TABLE IF EXISTS tbl_district");
        db.execSQL("DROP TABLE IF EXISTS tbl_district_info");
        db.execSQL("DROP TABLE IF EXISTS tbl_news");
        db.execSQL("DROP TABLE IF EXISTS tbl_news_info");
        db.execSQL("DROP TABLE IF EXISTS tbl_image_info");



        onCreate(db);
    }
}
