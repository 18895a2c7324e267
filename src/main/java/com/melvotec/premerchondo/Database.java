/*
 * Keeps rows of id, title and status text in one SQLite table and gives the app's screens ways to
 * add rows, read them as cursors or MainModel lists, and change a row's status. Status "1" marks a
 * favorite and "0" a plain row: updateData writes any status, removeData forces "0", and
 * selectAllStatus returns only the "1" rows. Callers that get a cursor back own it and must close
 * it.
 */
package com.melvotec.premerchondo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Database extends SQLiteOpenHelper {


    private static final String DATABASE_NAME = "premer_chondo.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE_NAME = "premer_chondo";

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_STATUS = "status";


    /**
     * The table has no primary key or unique constraint, so the same id can be inserted more than
     * once, and an update by id then changes every matching row.
     */
    private static final String CREATE_TABLE = "CREATE TABLE "+TABLE_NAME+
            "("+COLUMN_ID+" TEXT, "+COLUMN_TITLE+" TEXT, "+COLUMN_STATUS+" TEXT)";
    private static final String DROP_TABLE ="DROP TABLE IF EXISTS "+TABLE_NAME;


    public Database(Context context) {
        super(context, DATABASE_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL(CREATE_TABLE);


    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Dropping and recreating the table on a version change discards every stored row,
        // favorites included.
        db.execSQL(DROP_TABLE);
        onCreate(db);
    }

    public void insertEmpty(){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        List<String> myList = new ArrayList<>();
        for (int i = 0; i < myList.size(); i++){
            cv.put(COLUMN_ID, i);
            cv.put(COLUMN_STATUS,"0");
            db.insert(TABLE_NAME, null, cv);
        }
    }

    public void insertData(String id, String title, String status){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_ID, id);
        cv.put(COLUMN_TITLE, title);
        cv.put(COLUMN_STATUS, status);

        db.insert(TABLE_NAME, null, cv);

    }

    public Cursor readAllData() {
        String query = "SELECT * FROM " + TABLE_NAME;
        SQLiteDatabase db = this.getReadableDatabase();

        return db.rawQuery(query,null);
    }

    public Cursor readDataById(String id) {

        String query = "SELECT * FROM "+TABLE_NAME + " WHERE "+ COLUMN_ID + " = ? ";
        SQLiteDatabase db = this.getReadableDatabase();

        // The id goes in as a bound argument rather than being pasted into the SQL text, so quotes
        // inside it cannot change the query.
        return db.rawQuery(query, new String[]{String.valueOf(id)}, null);

    }

    /**
     * Builds one MainModel per row by reading columns 0, 1 and 2 by position, which matches the
     * id, title, status order of CREATE_TABLE. It returns null, not an empty list, when the table
     * has no rows.
     */
    public ArrayList<MainModel>  findAllData() {

        String query = "SELECT * FROM "+TABLE_NAME;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        ArrayList<MainModel> arrayList =null;

        try {
            cursor = db.rawQuery(query, null, null);
            if (cursor.moveToFirst()) {
                arrayList = new ArrayList<MainModel>();
                do {
                    MainModel obj = new MainModel();
                    obj.setId(cursor.getString(0));
                    obj.setTitle(cursor.getString(1));
                    obj.setStatus(cursor.getString(2));
                    arrayList.add(obj);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) cursor.close();
        }
        return arrayList;


    }


    //Favorite Add and Remove Database CRUD Implementation

    public void updateData(String id, String status) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_STATUS,status);
        // The arguments are bound in order: the first ? takes status and the second takes id.
        db.execSQL("UPDATE " + TABLE_NAME + " SET "+ COLUMN_STATUS +" = ? WHERE "+ COLUMN_ID +" = ? ",
                new Object[]{status, id});

    }

    public void removeData(String id) {

        SQLiteDatabase db = this.getWritableDatabase();
        // Unlike updateData, the new status '0' is written into the SQL text, so only the id is
        // bound.
        db.execSQL("UPDATE "+TABLE_NAME+" SET "+ COLUMN_STATUS+" = '0' WHERE "+ COLUMN_ID +" = ? ",
                new Object[]{id});
        Log.d("remove",id.toString());


    }

    public Cursor selectAllStatus() {

        String query = "SELECT * FROM "+TABLE_NAME+" WHERE "+COLUMN_STATUS+" = '1' ";
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery(query,null,null);
    }


}
