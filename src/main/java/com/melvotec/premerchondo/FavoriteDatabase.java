/*
 * Stores favorite rows of id, item title and fStatus text in one SQLite table, in a database file
 * separate from Database's. insertEmpty seeds ten placeholder rows, insertIntoTheDatabase adds a
 * full row, removeFav sets a row's status to '0', and selectAllFavoriteList returns the rows whose
 * status is '1'. The methods that return a cursor leave closing it to the caller.
 */
package com.melvotec.premerchondo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class FavoriteDatabase extends SQLiteOpenHelper {


    private static final String DATABASE_NAME = "PremerChondoDB";
    private static final int DB_VERSION = 1;
    private static final String TABLE_NAME = "favoriteTable";

    public static final String KEY_ID = "id";
    public static final String ITEM_TITLE = "itemTitle";
    public static final String FAVORITE_STATUS = "fStatus";


    private static final String CREATE_TABLE = "CREATE TABLE "+TABLE_NAME+
            "("+ KEY_ID +" TEXT, "+ ITEM_TITLE +" TEXT, "+ FAVORITE_STATUS +" TEXT)";


    public FavoriteDatabase(Context context) {
        super(context, DATABASE_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void insertEmpty(){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();

        // Seeds ids 1 through 10 with status "0". The title is never put, so it stays null.
        // Reusing one ContentValues works because each put overwrites the same keys.
        for (int i = 1; i < 11; i++){
            cv.put(KEY_ID, i);
            cv.put(FAVORITE_STATUS,"0");
            db.insert(TABLE_NAME, null, cv);
        }
    }

    public void insertIntoTheDatabase(String id, String itemTitle, String fStatus) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();

        cv.put(KEY_ID, id);
        cv.put(ITEM_TITLE, itemTitle);
        cv.put(FAVORITE_STATUS, fStatus);

        db.insert(TABLE_NAME, null, cv);

        // The log line follows the insert and shows the title, the status and the full
        // ContentValues.
        Log.d("FavDB Status", itemTitle + ", favstatus - " + fStatus +" - . " + cv);
    }

    public Cursor readDataById(String id) {

        String query = "SELECT * FROM "+TABLE_NAME + " WHERE "+ KEY_ID + " = ? ";
        SQLiteDatabase db = this.getReadableDatabase();

       return db.rawQuery(query, new String[]{String.valueOf(id)}, null);
    }

    public void removeFav(String idTitle) {

        SQLiteDatabase db = this.getReadableDatabase();
        // The table and column names are written out here instead of using the constants. Every
        // row with this id gets status '0', since id is not unique.
        db.execSQL("UPDATE favoriteTable SET fStatus = '0' WHERE id = ? ", new Object[]{idTitle});
        Log.d("remove",idTitle);


    }


    public Cursor selectAllFavoriteList() {

        String query = "SELECT * FROM "+TABLE_NAME+" WHERE "+FAVORITE_STATUS+" = '1' ";
        SQLiteDatabase db = this.getReadableDatabase();

        return db.rawQuery(query,null,null);
    }
}
