/*
 * Stores notes in one SQLite table and converts between its rows and string-keyed maps. Each data
 * method opens the database through the helper it is given, does one insert, update, delete or
 * full read, then closes the database. Callers pass maps keyed ID, Title, Content, LayoutID,
 * LayoutName and AddTime, but queryData returns maps with other keys.
 */
package com.melsatix.sms.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class U8SQLiteHelper extends SQLiteOpenHelper {
		
	private static final String DATABASE_NAME = "sms.db";
	private static final int DATABASE_VERSION = 1;
	private final String TABLE_NAME = "sms_notes";
	/**
	 * id is an integer primary key, so inserting a duplicate ID fails; every other column is text.
	 */
	private final String CREATE_TABLE = "create table if not exists sms_notes (" 
		    + "id integer primary key," 
		    + "layoutid varchar," 
		    + "layoutname varchar," 
			+ "title varchar,"
			+ "content varchar,"
		    + "addtime varchar" 
		    + ")";

	public U8SQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Runs only when DATABASE_VERSION is raised; existing notes are dropped, not migrated.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		onCreate(db);
	}
	public final String KEY_ID = "id";
	public final String KEY_LAYOUTID = "layoutid";
	public final String KEY_LAYOUTNAME = "layoutname";
	public final String KEY_TITLE = "title";
	public final String KEY_CONTENT = "content";
	public final String KEY_ADDTIME = "addtime";
	
	public U8SQLiteHelper myHelper = null;
	//插入一条数据
	public long insertData(U8SQLiteHelper myHelper,HashMap<String,Object> RowValue){
		// Stays 0 if insert throws; SQLiteDatabase.insert itself returns -1 on a failure such as a
		// duplicate ID, else the new row id.
		long result = 0;
		SQLiteDatabase db = myHelper.getWritableDatabase();
		ContentValues values = new ContentValues();

		// Every key must be present: a missing one throws NullPointerException here, outside the
		// try, so it reaches the caller.
		values.put(KEY_ID,RowValue.get("ID").toString());
		values.put(KEY_TITLE, RowValue.get("Title").toString());
		values.put(KEY_CONTENT, RowValue.get("Content").toString());
		values.put(KEY_LAYOUTID, RowValue.get("LayoutID").toString());
		values.put(KEY_LAYOUTNAME,RowValue.get("LayoutName").toString());
		// Only insert appends a trailing space to the stored addtime.
		values.put(KEY_ADDTIME, RowValue.get("AddTime").toString() + " ");
		
  		try{
			result = db.insert(TABLE_NAME, KEY_ID, values);
			db.close();
		}catch(Exception ex){}
		return result;
	}
	//更新一条数据
	public void updateData(U8SQLiteHelper myHelper,HashMap<String,Object> RowValue){
		SQLiteDatabase db = myHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(KEY_ID,RowValue.get("ID").toString());
		values.put(KEY_TITLE, RowValue.get("Title").toString());
		values.put(KEY_CONTENT, RowValue.get("Content").toString());
		values.put(KEY_LAYOUTID, RowValue.get("LayoutID").toString());
		values.put(KEY_LAYOUTNAME, RowValue.get("LayoutName").toString());
		values.put(KEY_ADDTIME, RowValue.get("AddTime").toString());

  		try{
			// The row is matched by the same ID that is also written into values, so the id never
			// changes.
			db.update(TABLE_NAME, values, KEY_ID + " = ?", new String[]{RowValue.get("ID").toString()});
			db.close();
		}catch(Exception ex){}
	}
	//删除一条数据
	public void deleteData(U8SQLiteHelper myHelper,int id){
		try{
			SQLiteDatabase db = myHelper.getWritableDatabase();
			// id is an int, so the clause is built by concatenation; if no row matches, nothing is
			// deleted.
			db.delete(TABLE_NAME, KEY_ID + "="+id, null);
			db.close();
		}catch(Exception ex){}
	}
	public ArrayList<HashMap<String,Object>> queryData(U8SQLiteHelper myHelper){
		SQLiteDatabase db = myHelper.getReadableDatabase();
        // addtime is text, so rows sort by string comparison, newest first only when all times
        // share one fixed format.
        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, KEY_ADDTIME + " desc");
		ArrayList<HashMap<String,Object>> listItem = new ArrayList<HashMap<String,Object>>();
        int idColumn = cursor.getColumnIndex(KEY_ID);
        int titleColumn = cursor.getColumnIndex(KEY_TITLE);
        int contentColumn = cursor.getColumnIndex(KEY_CONTENT);
        int layoutidColumn = cursor.getColumnIndex(KEY_LAYOUTID);
        int layoutnameColumn = cursor.getColumnIndex(KEY_LAYOUTNAME);
        int addtimeColumn = cursor.getColumnIndex(KEY_ADDTIME);
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
        	HashMap<String, Object> map = new HashMap<String, Object>();
        	// title is shown as "[layout name]title"
        	map.put("Title", "[" + cursor.getString(layoutnameColumn) + "]" + cursor.getString(titleColumn));
    		map.put("Content", cursor.getString(contentColumn));
    		map.put("LayoutID", cursor.getString(layoutidColumn));
    		map.put("ID", cursor.getString(idColumn));
    		// The time comes back under OpTime, and the layout name only inside Title, e.g. layout
    		// News with title Hi gives [News]Hi.
    		map.put("OpTime", cursor.getString(addtimeColumn));
    		listItem.add(map);
        }
        cursor.close();
		db.close();
		return listItem;
	}
}
