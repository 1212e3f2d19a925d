package com.cyteria.flexiroam.features.attachment;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Attachments of messages: the file names their links carry, and the state of their transfers,
 * which the transfer listeners are told about.
 */
public class AttachmentUtils {

	public static final Integer PROGRESS_NONE = Integer.valueOf(-1);
	public static final Integer PROGRESS_COMPLETE = Integer.valueOf(100);
	public static final int STATUS_ACCEPTED = 1;
	public static final int STATUS_COMPLETED = 2;

	private static long lastName;

	protected final Context context;
	private final Map<Long, Integer> progress = new HashMap<Long, Integer>();
	private final Map<Long, Integer> status = new HashMap<Long, Integer>();
	private final CopyOnWriteArraySet<AttachmentCallback> listeners = new CopyOnWriteArraySet<AttachmentCallback>();

	public AttachmentUtils(Context context) {
		this.context = context;
	}

	/** "id_type.ext", type 0 image, 1 video, 2 audio. */
	public static String buildFileName(long id, int type, String extension) {
		return id + "_" + type + extension;
	}

	/** The attachment type of a found link, -1 for a text without one. */
	public static int fromFinder(AttachmentFinder finder) {
		return finder == null ? -1 : finder.type;
	}

	/** A new file name, unique in this run: the current time in milliseconds. */
	public static synchronized String generateFileName() {
		lastName = Math.max(lastName + 1, System.currentTimeMillis());
		return String.valueOf(lastName);
	}

	public static String createTimestamp() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}

	/** The numeric name of a file path made by generateFileName ("/a/1234.jpg" gives "1234"). */
	public static String extractId(String path) {
		String name = path.substring(path.lastIndexOf('/') + 1);
		int dot = name.indexOf('.');
		return dot < 0 ? name : name.substring(0, dot);
	}

	public static Long getId(AttachmentFinder finder) {
		return finder == null ? null : Long.valueOf(finder.id);
	}

	public static String getExtension(AttachmentFinder finder) {
		return finder == null ? "" : finder.extension;
	}

	public static String getKey(AttachmentFinder finder) {
		return finder == null ? "" : finder.getKey();
	}

	public void addListener(AttachmentCallback listener) {
		listeners.add(listener);
	}

	public void removeListener(AttachmentCallback listener) {
		listeners.remove(listener);
	}

	/** The transfer progress of a message's attachment, PROGRESS_NONE before any. */
	public synchronized Integer getProgress(Long messageId) {
		Integer value = progress.get(messageId);
		return value == null ? PROGRESS_NONE : value;
	}

	/** The download status of a message's attachment: 0 before any download. */
	public synchronized Integer getDownloadStatus(long messageId) {
		Integer value = status.get(Long.valueOf(messageId));
		return value == null ? Integer.valueOf(0) : value;
	}

	/**
	 * Attachment transfers with the server are not made yet: no download succeeds, and the
	 * status and progress stay at none.
	 */
	public String downloadAttachment(long messageId, String login, long attachmentId, int width, int height,
			String key) {
		return "";
	}

	public String download(long messageId, String login, long attachmentId, String url) {
		return "";
	}

	/** No video converter is built in: a video is not converted. */
	public static boolean convertVideo(String source, String destination) {
		return false;
	}
}
