package com.cyteria.flexiroam.features.attachment;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaMuxer;

import com.android.camera.Util;
import com.cyteria.flexiroam.util.StorageUtils;
import com.jalvatra.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Attachments of messages: the file names their links carry, and the transfers of their files to
 * and from the attachment server, with each message's progress and download status.
 */
public class AttachmentUtils {

	/** The attachment server: uploads go to "upload", each file is at its name under it. */
	public static final String FILES_URL = "http://files.example/attachments/";

	/**
	 * PROGRESS_COMPLETE is set only by finish, since copy reports at most 99.
	 */
	public static final Integer PROGRESS_NONE = Integer.valueOf(-1);
	public static final Integer PROGRESS_COMPLETE = Integer.valueOf(100);

	/** A file that may be fetched: what is not being or has not been transferred. */
	public static final int STATUS_ACCEPTED = 1;
	/**
	 * STATUS_RUNNING and STATUS_FAILED are set by start and finish; callers see them only through
	 * getDownloadStatus.
	 */
	public static final int STATUS_COMPLETED = 2;
	private static final int STATUS_RUNNING = 3;
	private static final int STATUS_FAILED = 4;

	/**
	 * The last name handed out, read and written only under the class lock of generateFileName.
	 */
	private static long lastName;

	protected final Context context;

	private final Map<Long, Integer> progress = new ConcurrentHashMap<Long, Integer>();
	private final Map<Long, Integer> status = new ConcurrentHashMap<Long, Integer>();
	private final CopyOnWriteArraySet<AttachmentCallback> listeners = new CopyOnWriteArraySet<AttachmentCallback>();

	public AttachmentUtils(Context context) {
		this.context = context;
	}

	/** "id_type.ext", type 0 image, 1 video, 2 audio. */
	public static String buildFileName(long id, int type, String extension) {
		// The extension carries its own dot: (42, 1, ".mp4") gives "42_1.mp4".
		return id + "_" + type + extension;
	}

	/** The attachment type of a found link, -1 for a text without one. */
	public static int fromFinder(AttachmentFinder finder) {
		return finder == null ? -1 : finder.type;
	}

	public static Long getId(AttachmentFinder finder) {
		return finder == null ? null : Long.valueOf(finder.id);
	}

	public static String getExtension(AttachmentFinder finder) {
		return finder == null ? "" : finder.extension;
	}

	public static String getKey(AttachmentFinder finder) {
		return finder == null ? null : finder.getKey();
	}

	/** A new numeric name for a local file, later than every name given before. */
	public static synchronized String generateFileName() {
		// Names rise strictly, even within one millisecond or when the clock goes back. Two calls
		// at clock 5000 give "5000", then "5001".
		lastName = Math.max(lastName + 1, System.currentTimeMillis());
		return String.valueOf(lastName);
	}

	public static String createTimestamp() {
		// Shares generateFileName's sequence, so a timestamp never repeats a file name.
		return generateFileName();
	}

	/** The numeric name of a file made under generateFileName: its name without extension. */
	public static String extractId(String path) {
		String name = new File(path).getName();
		int dot = name.lastIndexOf('.');
		// dot > 0 keeps a name that starts with its only dot whole: "5001.mp4" gives "5001", ".x"
		// stays ".x".
		return dot > 0 ? name.substring(0, dot) : name;
	}

	/**
	 * Writes the video at src as an MP4 file at dst: an ISO media file (MP4, 3GP) is copied, any
	 * other has its tracks put into an MP4 container. False when it can't be read or converted.
	 */
	public static boolean convertVideo(String src, String dst) {
		try {
			byte[] head = new byte[8];
			InputStream in = new FileInputStream(src);
			int n = in.read(head);
			Util.closeSilently(in);
			// Bytes 4 to 7 of an ISO media file hold "ftyp", so such a file is copied byte for
			// byte. A file shorter than 8 bytes is remuxed.
			if (n == 8 && "ftyp".equals(new String(head, 4, 4, "US-ASCII"))) {
				copy(new FileInputStream(src), new FileOutputStream(dst), 0, 0, null);
			} else {
				remux(src, dst);
			}
			return true;
		} catch (Exception e) {
			Logger.warn("AttachmentUtils: video " + src + " not converted", e);
			// Any failure removes dst, so a half-written file is never left behind.
			new File(dst).delete();
			return false;
		}
	}

	private static void remux(String src, String dst) throws IOException {
		MediaExtractor extractor = new MediaExtractor();
		extractor.setDataSource(src);
		MediaMuxer muxer = new MediaMuxer(dst, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
		int[] tracks = new int[extractor.getTrackCount()];
		for (int i = 0; i < tracks.length; i++) {
			// Every track is selected, so samples of all tracks come in turn, each written to its
			// muxer track by index.
			extractor.selectTrack(i);
			tracks[i] = muxer.addTrack(extractor.getTrackFormat(i));
		}
		muxer.start();
		ByteBuffer buffer = ByteBuffer.allocate(1 << 20);
		MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
		// readSampleData returns -1 once no selected track has samples left, which ends the loop.
		while ((info.size = extractor.readSampleData(buffer, 0)) >= 0) {
			info.presentationTimeUs = extractor.getSampleTime();
			info.flags = extractor.getSampleFlags();
			muxer.writeSampleData(tracks[extractor.getSampleTrackIndex()], buffer, info);
			extractor.advance();
		}
		// The muxer must be stopped before release; stop finishes the MP4 file.
		muxer.stop();
		muxer.release();
		extractor.release();
	}

	public void addListener(AttachmentCallback listener) {
		listeners.add(listener);
	}

	public void removeListener(AttachmentCallback listener) {
		listeners.remove(listener);
	}

	/** The percent done of the message's transfer, PROGRESS_NONE when none runs or it failed. */
	public Integer getProgress(Long msgId) {
		Integer value = progress.get(msgId);
		return value == null ? PROGRESS_NONE : value;
	}

	public Integer getDownloadStatus(long msgId) {
		Integer value = status.get(Long.valueOf(msgId));
		// A message never transferred counts as STATUS_ACCEPTED, so it may be fetched. A failed
		// one keeps STATUS_FAILED.
		return value == null ? Integer.valueOf(STATUS_ACCEPTED) : value;
	}

	/**
	 * Uploads the message's file; the server's id of the file, or "" when the upload failed.
	 */
	public String uploadAttachment(long msgId, String filePath, String host, String mime) {
		String result = "";
		// Running and progress 0 are set before connecting, so listeners see the transfer at once.
		start(msgId);
		try {
			File file = new File(filePath);
			HttpURLConnection c = (HttpURLConnection) new URL(FILES_URL + "upload?host="
					+ URLEncoder.encode(String.valueOf(host), "UTF-8")).openConnection();
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", mime);
			// The body is streamed without being buffered whole, and it must be exactly
			// file.length() bytes.
			c.setFixedLengthStreamingMode(file.length());
			// copy closes both the file and the connection's output stream.
			copy(new FileInputStream(file), c.getOutputStream(), file.length(), msgId, this);
			if (c.getResponseCode() == HttpURLConnection.HTTP_OK) {
				ByteArrayOutputStream reply = new ByteArrayOutputStream();
				copy(c.getInputStream(), reply, 0, 0, null);
				result = reply.toString("UTF-8").trim();
			}
		} catch (IOException e) {
			Logger.warn("AttachmentUtils: upload of " + filePath + " failed", e);
		}
		// The upload counts as done only when the server's reply has more than 3 characters.
		finish(msgId, result.length() > 3);
		for (AttachmentCallback l : listeners) {
			// Told after finish has set the final progress.
			l.onProgressDone(result.length() > 3);
		}
		return result;
	}

	/** Downloads the file named key from the attachment server, as download does. */
	public String downloadAttachment(long msgId, String login, long attachmentId, int width, int height,
			String key) {
		return download(msgId, login, attachmentId, FILES_URL + key);
	}

	/**
	 * Downloads the message's file at url to attachments/ as the attachment id with the url's
	 * extension; that file name, or "" when the download failed.
	 */
	public String download(long msgId, String login, long attachmentId, String url) {
		// The name is the attachment id plus the url's text from its last dot: id 77 and
		// ".../a.jpg" give "77.jpg".
		String name = attachmentId + url.substring(url.lastIndexOf('.'));
		File file = new File(StorageUtils.getPath("attachments/"), name);
		// The file is written as ".part" and renamed only after a full copy, so the final name
		// never holds a partial file.
		File part = new File(file.getPath() + ".part");
		boolean done = false;
		start(msgId);
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			if (c.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// getContentLength is -1 when the server sends none; then no progress is reported
				// until finish.
				copy(c.getInputStream(), new FileOutputStream(part), c.getContentLength(), msgId, this);
				done = part.renameTo(file);
			}
		} catch (IOException e) {
			Logger.warn("AttachmentUtils: download of " + url + " failed", e);
		}
		// After a successful rename the ".part" file no longer exists, so only leftovers of a
		// failure are removed.
		part.delete();
		finish(msgId, done);
		return done ? name : "";
	}

	private void start(long msgId) {
		status.put(Long.valueOf(msgId), Integer.valueOf(STATUS_RUNNING));
		setProgress(msgId, 0);
	}

	private void finish(long msgId, boolean done) {
		status.put(Long.valueOf(msgId), Integer.valueOf(done ? STATUS_COMPLETED : STATUS_FAILED));
		setProgress(msgId, done ? PROGRESS_COMPLETE.intValue() : PROGRESS_NONE.intValue());
	}

	private void setProgress(long msgId, int value) {
		Integer old = progress.put(Long.valueOf(msgId), Integer.valueOf(value));
		// Listeners hear only changed values, so many chunks within one percent give one event.
		if (old == null || old.intValue() != value) {
			for (AttachmentCallback l : listeners) {
				l.onProgressChanged(Long.valueOf(msgId), value);
			}
		}
	}

	/** Copies and closes both streams, telling owner the message's progress when the total is known. */
	private static void copy(InputStream in, OutputStream out, long total, long msgId, AttachmentUtils owner)
			throws IOException {
		try {
			byte[] buffer = new byte[8192];
			long done = 0;
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
				done += n;
				if (owner != null && total > 0) {
					// 99 keeps the value below 100, which only finish sets: 4096 of 8192 bytes
					// give 49. The product is long, so large files don't overflow.
					owner.setProgress(msgId, (int) (done * 99 / total));
				}
			}
		} finally {
			Util.closeSilently(in);
			Util.closeSilently(out);
		}
	}
}
