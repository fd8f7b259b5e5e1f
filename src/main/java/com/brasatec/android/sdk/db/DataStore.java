/*
 * Keeps queued event records and one user id in a SQLite database opened through SQLiteOpenHelper,
 * so both survive restarts. Records go in one at a time through saveRecord and come back oldest
 * first from getRecords. Once they are sent, they are deleted by id with removeRecords, so the
 * caller must remove exactly the ids it read. setUserID always writes row id 1, so each call
 * replaces the stored id.
 */
package com.brasatec.android.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Events waiting to be sent, one JSON string a record, and the user id, kept across restarts.
 */
public class DataStore extends SQLiteOpenHelper {
	private static final String DB_NAME = "brasatec.db";
	private static final String EVENTS = "events";
	private static final String USER = "user";
	
	public DataStore(Context context){
		// Schema version 1; onUpgrade is empty, so raising this number would leave the existing
		// tables as they are.
		super(context, DB_NAME, null, 1);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db){
		// AUTOINCREMENT ids only grow and are never reused, so ordering by id gives insertion
		// order.
		db.execSQL("CREATE TABLE " + EVENTS + " (id INTEGER PRIMARY KEY AUTOINCREMENT, record TEXT NOT NULL)");
		db.execSQL("CREATE TABLE " + USER + " (id INTEGER PRIMARY KEY, userID TEXT NOT NULL)");
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
	}
	
	public void saveRecord(String record){
		ContentValues values = new ContentValues();
		values.put("record", record);
		getWritableDatabase().insert(EVENTS, null, values);
	}
	
	// the stored records by id, oldest first
	public Map<Long, String> getRecords(){
		Map<Long, String> records = new LinkedHashMap<Long, String>();
		// Sorting by id and filling a LinkedHashMap keep the oldest-first order for the caller.
		Cursor cursor = getReadableDatabase().query(EVENTS, new String[]{"id", "record"}, null, null, null, null, "id");
		try {
			while(cursor.moveToNext()){
				records.put(cursor.getLong(0), cursor.getString(1));
			}
		} finally {
			// Closed in finally so that a failed read still releases the cursor.
			cursor.close();
		}
		return records;
	}
	
	public void removeRecords(Collection<Long> ids){
		SQLiteDatabase db = getWritableDatabase();
		// One transaction covers all deletes: either every id goes, or on an exception none do.
		db.beginTransaction();
		try {
			for(Long id : ids){
				// An id with no matching row deletes nothing and raises no error.
				db.delete(EVENTS, "id = ?", new String[]{String.valueOf(id)});
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	
	public void setUserID(String userID){
		ContentValues values = new ContentValues();
		values.put("id", 1);
		values.put("userID", userID);
		// CONFLICT_REPLACE on the fixed key 1 overwrites the earlier id instead of adding a second
		// row.
		getWritableDatabase().insertWithOnConflict(USER, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}
	
	// null when none was stored
	public String getUserID(){
		Cursor cursor = getReadableDatabase().query(USER, new String[]{"userID"}, null, null, null, null, null);
		try {
			// An empty table gives null; otherwise the first row's id is returned.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}
}
