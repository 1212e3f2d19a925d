package com.jalvatra.data;

import com.cyteria.flexiroam.features.attachment.AttachmentUtils;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One stored message (a row of MessagesDatabase), and the parser of the markers that message
 * bodies carry: "~[ID:cid]" asks the peer for a delivery receipt, "~[CONF:cid]" is that receipt.
 * The confirmation id of an outgoing message is its row id.
 */
public class SmsConfirmationParser {

	public static final int TYPE_SIP = 0;
	public static final int TYPE_GROUP = 2;

	public static final int DIRECTION_IN = 0;
	public static final int DIRECTION_OUT = 1;

	public static final int STATUS_PENDING = 0;
	public static final int STATUS_SENT = 1;
	public static final int STATUS_FAILED = 2;
	public static final int STATUS_DELIVERED = 3;

	/**
	 * The id runs up to the first closing bracket; e.g. "hi ~[ID:42]" asks a receipt for 42.
	 */
	private static final Pattern REQUEST = Pattern.compile("~\\[ID:([^\\]]*)\\]");
	private static final Pattern CONFIRMATION = Pattern.compile("~\\[CONF:([^\\]]*)\\]");

	/**
	 * Stays -1 until the message is stored.
	 */
	long id = -1;
	int type;
	String address;
	String user;
	String body;
	long date;
	int direction;
	boolean read;
	int status;
	int attachment = -1;
	long groupId;
	String chatType;
	int encryptionType;
	boolean decrypted;

	SmsConfirmationParser() {
	}

	public SmsConfirmationParser(int type, int direction, String address, String user, String body,
			long date, int attachment) {
		this.type = type;
		this.direction = direction;
		this.address = address;
		this.user = user;
		this.body = body;
		this.date = date;
		this.attachment = attachment;
	}

	public static long now() {
		return System.currentTimeMillis();
	}

	/** The text of a body without its receipt markers. */
	public static String getText(String body) {
		if (body == null) {
			return "";
		}
		// Request markers go first, then receipt markers, then the rest is trimmed; e.g. "hi
		// ~[ID:42]" gives "hi".
		return CONFIRMATION.matcher(REQUEST.matcher(body).replaceAll("")).replaceAll("").trim();
	}

	/** The id of the receipt a body carries, or "" when it carries none. */
	public static String getConfirmationId(String body) {
		return find(CONFIRMATION, body);
	}

	/** The id for which a body asks a receipt, or "" when it asks none. */
	public static String getConfirmationRequest(String body) {
		return find(REQUEST, body);
	}

	public static String buildConfirmationBody(String cid) {
		return "~[CONF:" + cid + "]";
	}

	/** The row id named by a confirmation id, or -1 when it names none. */
	public static long parseConfirmation(String cid) {
		try {
			// Anything but a whole number, null, blank or out of long range included, gives -1.
			return Long.parseLong(cid.trim());
		} catch (Exception e) {
			return -1;
		}
	}

	private static String find(Pattern pattern, String body) {
		Matcher m = pattern.matcher(body == null ? "" : body);
		// Only the first marker counts, and its id is trimmed.
		return m.find() ? m.group(1).trim() : "";
	}

	public long getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public String getAddress() {
		return address;
	}

	public String getUser() {
		return user;
	}

	public String getBody() {
		return body;
	}

	public Date getDate() {
		// date holds milliseconds since the epoch.
		return new Date(date);
	}

	public void setDate(Date date) {
		this.date = date.getTime();
	}

	public int getDirection() {
		return direction;
	}

	public boolean isOutgoing() {
		return direction == DIRECTION_OUT;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public int getStatus() {
		return status;
	}

	public void setSent(boolean sent) {
		// Only sent or failed; delivered is set through the database.
		this.status = sent ? STATUS_SENT : STATUS_FAILED;
	}

	public boolean isFailed() {
		return status == STATUS_FAILED;
	}

	public int getAttachmentType() {
		return attachment;
	}

	public long getGroupId() {
		return groupId;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	public String getChatType() {
		return chatType;
	}

	public String getConfirmationId() {
		// The row id as text, so "-1" before the message is stored.
		return String.valueOf(id);
	}

	/** Unread: an incoming message not seen yet. */
	public boolean isNew() {
		return !read;
	}

	/** 0 for a plain body. */
	public int getEncryptionType() {
		return encryptionType;
	}

	public boolean isDecrypted() {
		return decrypted;
	}

	/** The confirmation id that the link of an attachment upload is sent with. */
	public String getHostNumber() {
		// The same value as getConfirmationId.
		return getConfirmationId();
	}

	/** Where uploaded attachments are fetched from; a link is this URL and the file name. */
	public String getAbsoluteUrl() {
		return AttachmentUtils.FILES_URL;
	}
}
