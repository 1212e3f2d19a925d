/*
 * Keeps a SQLite call log at version 1: the calls table is made when the database is first
 * created, and each addCallLogEntry call inserts one row.
 */
package com.jalvatra.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalvatra.sip.SipUri;

import java.util.Date;

/**
 * The call log: one SQLite row a call, with its address, type, duration in seconds and date.
 */
public class CallLogStore extends SQLiteOpenHelper {

	public CallLogStore(Context context) {
		super(context, "calllog.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, uri TEXT, type INTEGER,"
				+ " duration INTEGER, date INTEGER)");
	}

	/**
	 * Nothing is migrated, so raising the version passed in the constructor would leave the table
	 * as it is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void addCallLogEntry(SipUri uri, int type, int duration, Date date) {
		ContentValues values = new ContentValues();
		values.put("uri", uri.toFullString());
		values.put("type", type);
		values.put("duration", duration);
		// The date is stored as milliseconds since the epoch.
		values.put("date", date.getTime());
		getWritableDatabase().insert("calls", null, values);
	}
}
