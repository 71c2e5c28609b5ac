/*
 * Keeps chat messages in a single SQLite table, "sms" in messages.db, and exposes it through two
 * URIs. query picks one of three paths. sessionsUri gives a per-session summary. A null selection
 * with non-null args gives one page of a chat's history. Anything else is a plain table query.
 * insert, update and delete all act on the same table whatever URI they are given. After each
 * write, both URIs are notified so that cursors on either one refresh.
 */
package com.brisavik.carpool.smack.provider;

import java.util.Arrays;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Chat messages of the accounts used on this device, one row per message (smsUri, written by
 * XMPPManager.saveMessage). sessionsUri reads the same rows grouped by session_id, newest
 * session first; its bare columns come from the session's newest message.
 */
public class MessageProvider extends ContentProvider {
	public static final String AUTHORITY = "com.brisavik.carpool.provider.Messages";
	public static final Uri smsUri = Uri.parse("content://" + AUTHORITY + "/sms");
	public static final Uri sessionsUri = Uri.parse("content://" + AUTHORITY + "/sessions");

	private static final String TABLE = "sms";
	private static final int SMS = 1;
	private static final int SESSIONS = 2;
	/**
	 * Only SESSIONS is checked in query; SMS and unmatched URIs both take the plain or paged path.
	 */
	private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		matcher.addURI(AUTHORITY, "sms", SMS);
		matcher.addURI(AUTHORITY, "sessions", SESSIONS);
	}

	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		helper = new MessageDbHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c;
		// projection must not be null on this path, because Arrays.copyOf reads its length.
		if (matcher.match(uri) == SESSIONS) {
			// with max(time) in the select, SQLite takes the bare columns from that row
			String[] cols = Arrays.copyOf(projection, projection.length + 1);
			// For example, {session_id, chat_content} becomes {session_id, chat_content, max(time)
			// AS last_time}, and the default order sorts sessions by that alias.
			cols[projection.length] = "max(time) AS last_time";
			c = db.query(TABLE, cols, selection, selectionArgs, "session_id", null,
					sortOrder != null ? sortOrder : "last_time DESC");
		} else if (selection == null && selectionArgs != null) {
			// one page of a chat's history, newest first (the later stored first within one millisecond):
			// {session_id, myaccount, count, offset}
			String cols = projection == null ? "*" : TextUtils.join(", ", projection);
			// The arguments are bound as strings, so CAST turns them into the integers LIMIT and
			// OFFSET need. For example, {"s1", "me", "20", "40"} returns rows 41 to 60 of session
			// s1, counted from the newest.
			c = db.rawQuery("SELECT " + cols + " FROM " + TABLE
					+ " WHERE session_id = ? AND myaccount = ? ORDER BY time DESC, _id DESC"
					+ " LIMIT CAST(? AS INTEGER) OFFSET CAST(? AS INTEGER)", selectionArgs);
		} else {
			c = db.query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
		}
		// Registers the cursor on the queried URI, so the notifyChange calls made after writes
		// re-query it.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// The values go straight into the table. SQLiteDatabase.insert returns -1 on failure, and
		// the returned URI then ends in -1.
		long id = helper.getWritableDatabase().insert(TABLE, null, values);
		notifyChange();
		return ContentUris.withAppendedId(smsUri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
		notifyChange();
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = helper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
		notifyChange();
		return count;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	private void notifyChange() {
		// Both URIs are notified because the sessions view is computed from the same rows that
		// smsUri returns.
		getContext().getContentResolver().notifyChange(smsUri, null);
		getContext().getContentResolver().notifyChange(sessionsUri, null);
	}

	private static class MessageDbHelper extends SQLiteOpenHelper {
		MessageDbHelper(Context context) {
			// The version is 1 and onUpgrade does nothing, so raising the version alone leaves an
			// existing table unchanged.
			super(context, "messages.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// time is an INTEGER because it drives max(time) and the ORDER BY clauses in query.
			db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " chars_id TEXT, from_id TEXT, chat_content TEXT, chat_type INTEGER,"
					+ " session_id TEXT, type TEXT, voice_path TEXT, voice_length TEXT,"
					+ " myaccount TEXT, time INTEGER, create_time TEXT, come_no TEXT,"
					+ " content_type TEXT, status TEXT, islistened INTEGER, latitude TEXT,"
					+ " longitude TEXT, address TEXT, nick_name TEXT, unread INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
