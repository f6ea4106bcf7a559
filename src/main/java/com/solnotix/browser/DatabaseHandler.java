/*
 * Stores visited URLs and titles in one SQLite table that feeds the address bar's suggestions.
 * Because visitHistorySite deletes before it inserts, a revisited URL gets a new id, and
 * getHistoryUrls sorts by id descending to put that URL first. deleteAllHistory empties the table
 * and raises SettingsController's flag, so BrowserActivity rebuilds its suggestions on resume.
 */
package com.solnotix.browser;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The history of visited pages, newest first.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "historyManager";
	private static final String TABLE_HISTORY = "history";
	private static final String KEY_ID = "id";
	private static final String KEY_URL = "url";
	private static final String KEY_TITLE = "title";

	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// id is an INTEGER PRIMARY KEY, so SQLite fills it on insert, normally above every
		// existing id; that makes id order the same as visit order.
		db.execSQL("CREATE TABLE " + TABLE_HISTORY + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
				+ KEY_URL + " TEXT," + KEY_TITLE + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the history instead of migrating it.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_HISTORY);
		onCreate(db);
	}

	/**
	 * Records a visit; an earlier visit of the same URL is replaced.
	 */
	public void visitHistorySite(String url, String title) {
		SQLiteDatabase db = getWritableDatabase();
		db.delete(TABLE_HISTORY, KEY_URL + " = ?", new String[] { url });
		ContentValues values = new ContentValues();
		values.put(KEY_URL, url);
		values.put(KEY_TITLE, title);
		db.insert(TABLE_HISTORY, null, values);
	}

	public List<String> getHistoryUrls() {
		List<String> urls = new ArrayList<String>();
		Cursor cursor = getReadableDatabase().query(TABLE_HISTORY, new String[] { KEY_URL },
				null, null, null, null, KEY_ID + " DESC");
		while (cursor.moveToNext()) {
			urls.add(cursor.getString(0));
		}
		// An empty table gives an empty list, not null.
		cursor.close();
		return urls;
	}

	/**
	 * Also tells the browser, through SettingsController, to refresh its suggestions.
	 */
	public void deleteAllHistory() {
		getWritableDatabase().delete(TABLE_HISTORY, null, null);
		SettingsController.setClearHistory(true);
	}
}
