/*
 * Wraps a local SQLite database with one "schedule" table that holds fake calls and fake SMS
 * together, told apart by is_sms (0 for calls, 1 for SMS). Callers must call openWrite or openRead
 * before inserting, querying or deleting, and close when done. The insert methods copy a
 * FakeItem's fields into matching columns.
 */
package org.dalritro.fakelog.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.sql.SQLException;

import org.dalritro.fakelog.model.FakeItem;

public class DbHelper {
	private static final String DB_NAME = "fakelog.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE = "schedule";

	private static class OpenHelper extends SQLiteOpenHelper {
		OpenHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// date_schedule is TEXT and holds the FakeItem's date string exactly as given.
			db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, is_sms INTEGER, name TEXT, number TEXT, "
					+ "date_schedule TEXT, duration INTEGER, type INTEGER, nof INTEGER, voice TEXT, message TEXT, read INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	private OpenHelper mHelper;
	private SQLiteDatabase mDb;

	public DbHelper(Context context) {
		mHelper = new OpenHelper(context);
	}

	public void openWrite() throws SQLException {
		// Replaces mDb; every other method works on whichever database was opened last.
		mDb = mHelper.getWritableDatabase();
	}

	public void openRead() throws SQLException {
		mDb = mHelper.getReadableDatabase();
	}

	public void close() {
		mHelper.close();
	}

	private boolean insert(FakeItem item, int isSms) {
		ContentValues v = new ContentValues();
		v.put("is_sms", isSms);
		v.put("name", item.getName());
		v.put("number", item.getNumber());
		v.put("date_schedule", item.getDateSchedule());
		v.put("duration", item.getDuration());
		v.put("type", item.getType());
		v.put("nof", item.getNof());
		v.put("voice", item.getVoice());
		v.put("message", item.getMessage());
		v.put("read", item.getRead());
		// insert returns -1 on failure, which becomes false here.
		return mDb.insert(TABLE, null, v) != -1;
	}

	/**
	 * Each call inserts a new row; no existing row is updated.
	 */
	public boolean InsertOrUpdateCall(FakeItem item) {
		return insert(item, 0);
	}

	public boolean InsertOrUpdateSMS(FakeItem item) {
		return insert(item, 1);
	}

	private int queryLastId(int isSms) {
		// MAX over no rows returns one row holding NULL, and getInt reads NULL as 0, so the result
		// is 0 when there are no rows of that kind.
		Cursor cursor = mDb.rawQuery("SELECT MAX(_id) FROM " + TABLE + " WHERE is_sms = " + isSms, null);
		try {
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}

	public int QueryCALL_ID() {
		return queryLastId(0);
	}

	public int QuerySMS_ID() {
		return queryLastId(1);
	}

	public boolean RemoveCall(int id) {
		// Deletes by id whatever the value of is_sms, and returns true only when a row was
		// actually removed.
		return mDb.delete(TABLE, "_id = " + id, null) > 0;
	}
}
