package com.jalvatra.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalvatra.util.Logger;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The app's message store: one SQLite table of SIP and group chat messages, both directions.
 * Each listener is told about every row stored or changed, as read back from the table.
 */
public class MessagesDatabase extends SQLiteOpenHelper {

	private static final String TABLE = "messages";

	/**
	 * Copy-on-write, so a listener may add or remove listeners while being notified without
	 * upsetting the loop.
	 */
	private final CopyOnWriteArraySet<MessageStatusListener> listeners = new CopyOnWriteArraySet<MessageStatusListener>();

	public MessagesDatabase(Context context) {
		// Version 1; existing databases keep their schema, since onUpgrade does nothing.
		super(context, "messages.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER,"
				+ " address TEXT, user TEXT, body TEXT, date INTEGER, direction INTEGER, read INTEGER,"
				+ " status INTEGER, attachment INTEGER, group_id INTEGER, chat_type TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void addListener(MessageStatusListener listener) {
		listeners.add(listener);
	}

	public void removeListener(MessageStatusListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Stores a new message with the given read flag; the message gets its row id.
	 */
	public void addMessage(SmsConfirmationParser msg, boolean read) {
		// The flag is set on the object too, so the caller's message and the stored row agree.
		msg.read = read;
		// insert gives -1 on failure; the id then names no row and the listeners get null.
		msg.id = getWritableDatabase().insert(TABLE, null, toValues(msg));
		Logger.debug("MessagesDatabase: stored message " + msg.id);
		notifyListeners(msg.id);
	}

	/**
	 * Writes back a stored message's read flag, send status and date.
	 */
	public void update(SmsConfirmationParser msg) {
		ContentValues values = new ContentValues();
		values.put("read", msg.read ? 1 : 0);
		values.put("status", msg.status);
		values.put("date", msg.date);
		// Only read, status and date are written; other changes to the object are not saved.
		updateRow(values, "_id=?", new String[] { String.valueOf(msg.id) }, msg.id);
	}

	public void delete(int type, long id) {
		// Type and id must both match. Listeners are not told about deletions.
		getWritableDatabase().delete(TABLE, "type=? AND _id=?",
				new String[] { String.valueOf(type), String.valueOf(id) });
	}

	/**
	 * Marks the outgoing message whose confirmation id is given as sent or failed, as the stack
	 * reports it; a confirmation id that names no outgoing row changes nothing.
	 */
	public void setSendStatus(String to, String confirmationId, boolean sent) {
		// A non-numeric confirmation id gives -1, which matches no row, so nothing changes and no
		// listener is told.
		long id = SmsConfirmationParser.parseConfirmation(confirmationId);
		Logger.debug("MessagesDatabase: send status of " + id + " to " + to + ": " + sent);
		setOutgoingStatus(id, sent ? SmsConfirmationParser.STATUS_SENT : SmsConfirmationParser.STATUS_FAILED);
	}

	/**
	 * Marks the outgoing message with this row id as delivered, on the peer's receipt.
	 */
	public void confirmOutgoing(long id) {
		setOutgoingStatus(id, SmsConfirmationParser.STATUS_DELIVERED);
	}

	private void setOutgoingStatus(long id, int status) {
		ContentValues values = new ContentValues();
		values.put("status", status);
		// The direction check lets only an outgoing row with this id change status.
		updateRow(values, "_id=? AND direction=?", new String[] { String.valueOf(id),
				String.valueOf(SmsConfirmationParser.DIRECTION_OUT) }, id);
	}

	private void updateRow(ContentValues values, String where, String[] args, long id) {
		// Listeners hear only when at least one row actually changed.
		if (getWritableDatabase().update(TABLE, values, where, args) > 0) {
			notifyListeners(id);
		}
	}

	private void notifyListeners(long id) {
		// The row is read once and the same object goes to every listener; it may be null.
		SmsConfirmationParser msg = getMessage(id);
		for (MessageStatusListener l : listeners) {
			l.onMessageUpdated(msg);
		}
	}

	/**
	 * The messages of one conversation, oldest first, from the start'th on: of a group chat (key
	 * is its id), or with a contact (key is its user or address).
	 */
	public java.util.List<SmsConfirmationParser> getMessages(int type, String key, int start) {
		// Group chats match on group_id; any other type matches the key against user or address.
		String where = type == SmsConfirmationParser.TYPE_GROUP ? "type=? AND group_id=?" : "type=? AND (user=? OR address=?)";
		String[] args = type == SmsConfirmationParser.TYPE_GROUP ? new String[] { String.valueOf(type), key }
				: new String[] { String.valueOf(type), key, key };
		// Sorted by date, then by row id, so equal dates keep insert order. "start,-1" skips start
		// rows and takes the rest; e.g. start 20 gives the 21st message on.
		Cursor c = getReadableDatabase().query(TABLE, null, where, args, null, null, "date, _id",
				start + ",-1");
		java.util.List<SmsConfirmationParser> list = new java.util.ArrayList<SmsConfirmationParser>();
		try {
			while (c.moveToNext()) {
				list.add(fromCursor(c));
			}
		} finally {
			// The cursor is closed even when reading a row throws.
			c.close();
		}
		return list;
	}

	SmsConfirmationParser getMessage(long id) {
		Cursor c = getReadableDatabase().query(TABLE, null, "_id=?",
				new String[] { String.valueOf(id) }, null, null, null);
		try {
			return c.moveToFirst() ? fromCursor(c) : null;
		} finally {
			c.close();
		}
	}

	/**
	 * The id is not written; the table assigns it.
	 */
	private static ContentValues toValues(SmsConfirmationParser msg) {
		// encryptionType and decrypted have no columns, so a message read back has them at their
		// defaults.
		ContentValues v = new ContentValues();
		v.put("type", msg.type);
		v.put("address", msg.address);
		v.put("user", msg.user);
		v.put("body", msg.body);
		v.put("date", msg.date);
		v.put("direction", msg.direction);
		v.put("read", msg.read ? 1 : 0);
		v.put("status", msg.status);
		v.put("attachment", msg.attachment);
		v.put("group_id", msg.groupId);
		v.put("chat_type", msg.chatType);
		return v;
	}

	private static SmsConfirmationParser fromCursor(Cursor c) {
		SmsConfirmationParser msg = new SmsConfirmationParser();
		// getColumnIndexOrThrow throws when a column is missing from the table.
		msg.id = c.getLong(c.getColumnIndexOrThrow("_id"));
		msg.type = c.getInt(c.getColumnIndexOrThrow("type"));
		msg.address = c.getString(c.getColumnIndexOrThrow("address"));
		msg.user = c.getString(c.getColumnIndexOrThrow("user"));
		msg.body = c.getString(c.getColumnIndexOrThrow("body"));
		msg.date = c.getLong(c.getColumnIndexOrThrow("date"));
		msg.direction = c.getInt(c.getColumnIndexOrThrow("direction"));
		// read is stored as 0 or 1.
		msg.read = c.getInt(c.getColumnIndexOrThrow("read")) != 0;
		msg.status = c.getInt(c.getColumnIndexOrThrow("status"));
		msg.attachment = c.getInt(c.getColumnIndexOrThrow("attachment"));
		msg.groupId = c.getLong(c.getColumnIndexOrThrow("group_id"));
		msg.chatType = c.getString(c.getColumnIndexOrThrow("chat_type"));
		return msg;
	}
}
