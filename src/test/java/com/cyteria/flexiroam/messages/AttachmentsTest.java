/*
 * Robolectric tests for message attachments: a gallery image rotated by its EXIF tag and scaled, a
 * camera photo, recorded audio, captured video, location messages with static map previews,
 * received files downloaded and opened, an image shared from another app, and upload failures.
 * Every test starts a StubServer that records each request, and registers Media as the provider
 * for the "media" authority so picked files come from content URIs. The helpers tap a button in
 * the conversation's attachment popup to obtain the intent the app started for a result, feed a
 * result back through the shadow, and then poll the server with request until the matching upload
 * or download has arrived. Incoming messages are written straight into the messages database
 * before the conversation is opened.
 */
package com.cyteria.flexiroam.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.cyteria.flexiroam.DialerTabsActivity;
import com.cyteria.flexiroam.Main;
import com.cyteria.flexiroam.R;
import com.cyteria.flexiroam.VippieApplication;
import com.cyteria.flexiroam.AppDriver;
import com.cyteria.flexiroam.features.attachment.AttachmentFinder;
import com.cyteria.flexiroam.features.attachment.AttachmentProvider;
import com.cyteria.flexiroam.features.attachment.AttachmentUtils;
import com.cyteria.flexiroam.features.attachment.AudioRecordActivity;
import com.cyteria.flexiroam.features.attachment.ImageViewer;
import com.cyteria.flexiroam.features.geolocation.GeolocationService;
import com.cyteria.flexiroam.features.geolocation.LocationMarker;
import com.cyteria.flexiroam.features.geolocation.MapActivity;
import com.cyteria.flexiroam.util.StorageUtils;
import com.jalvatra.data.SmsConfirmationParser;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.server.AttachmentEndpoints;
import stubs.server.StubRequest;
import stubs.server.StubServer;

/** Attachments sent from a conversation's popup, and received ones downloaded and opened. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AttachmentsTest {

	/** The media store of the device: files by URI, with or without a path to give. */
	public static class Media extends ContentProvider {
		/**
		 * Static and shared by every test; start clears it and resets hidePaths before each one.
		 */
		static final Map<Uri, File> files = new HashMap<Uri, File>();
		/**
		 * When set, queries return a null path, so the app has to read the file through openFile.
		 */
		static boolean hidePaths;

		static Uri put(File file) {
			// The URI is built from the file name alone, so two files with the same name share one
			// entry.
			Uri uri = Uri.parse("content://media/external/" + file.getName());
			files.put(uri, file);
			return uri;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			// The row holds a single value, the file path or null, so it answers one-column
			// queries.
			cursor.addRow(new Object[] { hidePaths ? null : files.get(uri).getPath() });
			return cursor;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
			return ParcelFileDescriptor.open(files.get(uri), ParcelFileDescriptor.MODE_READ_ONLY);
		}

		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	StubServer server;

	@Before
	public void start() {
		server = StubServer.start();
		Media.files.clear();
		Media.hidePaths = false;
		// Registers the provider under "media", the authority of the URIs that put builds.
		Robolectric.setupContentProvider(Media.class, "media");
	}

	static File file(String name, byte[] bytes) throws Exception {
		// Written to the app's cache directory; AttachmentsTest only uses these files as sources
		// for content URIs.
		File file = new File(VippieApplication.getAppContext().getCacheDir(), name);
		OutputStream out = new FileOutputStream(file);
		out.write(bytes);
		out.close();
		return file;
	}

	static byte[] jpeg(int width, int height) {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		// Compresses a blank ARGB bitmap at quality 90; tests check only the decoded dimensions of
		// what is uploaded.
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	/** Taps the popup's button and returns what it started for a result. */
	static Intent tap(MessagesActivity chat, int button) {
		// Opens the attachment popup, clicks the given button in the latest popup window, and
		// returns the intent started for a result.
		chat.findViewById(R.id.btn_message_add_att).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
		return shadowOf(chat).getNextStartedActivityForResult().intent;
	}

	/** The n-th request that reached the server for host + path, waiting for it. */
	StubRequest request(String hostPath, int n) throws InterruptedException {
		// Polls up to 500 times at 10 ms, about five seconds, and n counts from zero, so n = 1
		// waits for the second matching request; the list is copied under the lock on
		// server.requests because server threads add to it, and each round idles the main looper
		// so the app's posted work continues.
		for (int i = 0; i < 500; i++) {
			List<StubRequest> found = new ArrayList<StubRequest>();
			synchronized (server.requests) {
				for (StubRequest r : server.requests) {
					if ((r.host + r.path).equals(hostPath)) {
						found.add(r);
					}
				}
			}
			if (found.size() > n) {
				return found.get(n);
			}
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		throw new AssertionError("no request " + n + " to " + hostPath);
	}

	/** A link from bob, stored as the SIP messages manager stores it. */
	static SmsConfirmationParser receive(String text) {
		SmsConfirmationParser msg = MessageFactory.createIncoming(0, "bob", "bob", text, SmsConfirmationParser.now(),
				AttachmentUtils.fromFinder(AttachmentFinder.find(text)));
		VippieApplication.getMessagesDatabase().addMessage(msg, false);
		return msg;
	}

	static SmsConfirmationParser last(String user) throws InterruptedException {
		// A short sleep and an idle let a just-finished background send be stored before the
		// newest stored message is returned.
		Thread.sleep(50);
		ShadowLooper.idleMainLooper();
		List<SmsConfirmationParser> all = ConversationTest.stored(user);
		return all.get(all.size() - 1);
	}

	@Test
	public void pickedAndCapturedImagesAreTurnedCappedAndUploaded() throws Exception {
		File picked = file("picked.jpg", jpeg(2000, 1000));
		ExifInterface exif = new ExifInterface(picked.getPath());
		// EXIF rotation of 90 degrees marks the 2000x1000 picture as portrait.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		MessagesActivity chat = ConversationTest.open("bob");
		Intent chooser = tap(chat, R.id.messages_attachment_gallery);
		// The gallery is opened through a chooser that wraps a GET_CONTENT intent.
		assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		shadowOf(chat).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Media.put(picked)));
		StubRequest upload = request("files.example/attachments/upload", 0);
		Bitmap sent = BitmapFactory.decodeByteArray(upload.body, 0, upload.body.length);
		// Applying the rotation turns it into 1000x2000 and scaling halves it to 500x1000, so the
		// longer side ends at 1000; the 600x400 capture later is sent unscaled.
		assertEquals(500, sent.getWidth());
		assertEquals(1000, sent.getHeight());
		assertEquals("image/jpeg", upload.header("Content-Type"));
		// The stored body is the uploaded file name: digits, then _0.jpg.
		assertTrue(last("bob").getBody().matches("\\d+_0\\.jpg"));
		ConversationTest.rows(chat, 1).getChildAt(0).findViewById(R.id.messages_message).performClick();
		assertEquals(ImageViewer.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());

		Intent capture = tap(chat, R.id.messages_attachment_photo);
		// The camera intent's "output" extra names a URI from AttachmentProvider; the test writes
		// the photo there through the content resolver, as a camera app would.
		Uri output = capture.getParcelableExtra("output");
		assertEquals(AttachmentProvider.AUTHORITY, output.getAuthority());
		OutputStream out = chat.getContentResolver().openOutputStream(output);
		out.write(jpeg(600, 400));
		out.close();
		// The result carries no data, so the app reads the photo from the URI it handed out.
		shadowOf(chat).receiveResult(capture, Activity.RESULT_OK, null);
		upload = request("files.example/attachments/upload", 1);
		assertEquals(600, BitmapFactory.decodeByteArray(upload.body, 0, upload.body.length).getWidth());
		// The temporary capture file is removed once it has been uploaded.
		assertFalse(new File(StorageUtils.getRootPath(), "tmp_sms_img.jpg").exists());
	}

	@Test
	public void audioRecordedToItsTimeLimitIsUploaded() throws Exception {
		MessagesActivity chat = ConversationTest.open("bob");
		Intent record = tap(chat, R.id.messages_attachment_record_audio);
		assertEquals(AudioRecordActivity.class.getName(), record.getComponent().getClassName());
		// The recorder needs the audio permission before it is built.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
		AudioRecordActivity recorder = Robolectric.buildActivity(AudioRecordActivity.class, record).setup().get();
		recorder.findViewById(R.id.audio_record_button).performClick();
		// The shadow recorder writes nothing, so the test writes the bytes that the upload is
		// expected to carry to the output path.
		new FileOutputStream(record.getStringExtra("fileSavePath")).write("amr voice".getBytes());
		// The recorder is read from the activity's private field so its shadow can report the
		// settings and fire its listener.
		MediaRecorder mic = ReflectionHelpers.getField(recorder, "recorder");
		assertEquals(record.getStringExtra("fileSavePath"), shadowOf(mic).getOutputPath());
		assertEquals(30000, shadowOf(mic).getMaxDuration());
		// Reaching the 30000 ms limit stops recording, and the activity finishes with RESULT_OK
		// and the file path in its result.
		shadowOf(mic).getInfoListener().onInfo(mic, MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0);
		assertTrue(recorder.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
		shadowOf(chat).receiveResult(record, Activity.RESULT_OK, shadowOf(recorder).getResultIntent());
		StubRequest upload = request("files.example/attachments/upload", 0);
		assertEquals("amr voice", upload.text());
		assertEquals("audio/mpeg", upload.header("Content-Type"));
	}

	@Test
	public void capturedVideoIsConvertedAndUploaded() throws Exception {
		byte[] mp4 = "\0\0\0\u0018ftypmp42 video frames".getBytes("ISO-8859-1");
		MessagesActivity chat = ConversationTest.open("bob");
		Intent capture = tap(chat, R.id.messages_attachment_record_video);
		// The video capture intent asks for a 10 second limit.
		assertEquals(10, capture.getIntExtra("android.intent.extra.durationLimit", 0));
		shadowOf(chat).receiveResult(capture, Activity.RESULT_OK, new Intent().setData(Media.put(file("v.3gp", mp4))));
		StubRequest upload = request("files.example/attachments/upload", 0);
		// The upload carries the picked bytes unchanged, typed video/mp4, although the picked file
		// is named .3gp.
		assertEquals("video/mp4", upload.header("Content-Type"));
		assertEquals(new String(mp4, "ISO-8859-1"), new String(upload.body, "ISO-8859-1"));
		assertTrue(last("bob").getBody().matches("\\d+_1\\.mp4"));
	}

	@Test
	public void sentAndReceivedLocationsShowTheirMapsAndOpenThem() throws Exception {
		ArrayList<LocationMarker> markers = new ArrayList<LocationMarker>();
		markers.add(new LocationMarker(48.5, 2.25, "Bob", 15f));
		// A location message from the contact is stored before the conversation opens, so it
		// becomes the first row.
		receive(GeolocationService.encode(GeolocationService.toJsonArray(markers, 15f)));
		MessagesActivity chat = ConversationTest.open("bob");
		Intent map = tap(chat, R.id.messages_attachment_send_locations);
		assertTrue(map.getBooleanExtra("intent_markers", false));
		// The same list is reused for the map result with its marker replaced, giving a second
		// location to send.
		markers.set(0, new LocationMarker(52.25, 21.0, "Home", 12f));
		shadowOf(chat).receiveResult(map, Activity.RESULT_OK,
				new Intent().putExtra("intent_markers", markers).putExtra("intent_zoom", 12f));
		ListView list = ConversationTest.rows(chat, 2);
		// The two static map requests may arrive in either order, so their queries are joined and
		// both centres looked for, each printed with six decimals.
		String asked = request("maps.googleapis.com/maps/api/staticmap", 0).query
				+ request("maps.googleapis.com/maps/api/staticmap", 1).query;
		assertTrue(asked.contains("center=52.250000,21.000000") && asked.contains("center=48.500000,2.250000"));
		for (int i = 0; i < 2; i++) {
			// Selecting row i scrolls it into view; rows lays the list out again, and the child
			// index is shifted by the first visible position.
			list.setSelection(i);
			ConversationTest.rows(chat, 2);
			View row = list.getChildAt(i - list.getFirstVisiblePosition());
			ImageView image = (ImageView) row.findViewById(R.id.messages_list_row_attachment_img);
			// the 600 px map, halved to fit the row
			for (int t = 0; t < 300 && !(image.getDrawable() instanceof BitmapDrawable
					&& ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 300); t++) {
				Thread.sleep(10);
				ShadowLooper.idleMainLooper();
			}
			assertEquals(300, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
			row.findViewById(R.id.messages_message).performClick();
			Intent opened = shadowOf(chat).getNextStartedActivity();
			assertEquals(MapActivity.class.getName(), opened.getComponent().getClassName());
			// Row 0 is the received location with longitude 2.25 and row 1 the sent one with 21.0,
			// each opened in MapActivity as received markers.
			assertEquals(i == 0 ? 2.25 : 21.0, ((LocationMarker) ((List) opened.getSerializableExtra("intent_received_markers")).get(0)).getLongitude(), 0);
		}
	}

	@Test
	public void receivedLocationWithoutMarkersIsToldAndTheListStillShows() throws Exception {
		// An empty marker array encodes to a location message with nothing to show; the
		// conversation reports it with a toast and still shows the plain text after it.
		receive(GeolocationService.encode(new JSONArray()));
		receive("after it");
		ListView list = ConversationTest.rows(ConversationTest.open("bob"), 2);
		assertEquals("The location could not be read", ShadowToast.getTextOfLatestToast());
		assertEquals("after it", ConversationTest.text(list, 1).getText().toString());
	}

	@Test
	public void receivedImageAndVideoAreDownloadedAndOpened() throws Exception {
		// The server's file area maps attachment ids to their bytes and content types.
		AttachmentEndpoints.Files files = server.state.area(AttachmentEndpoints.Files.class);
		files.bytes.put(1001L, jpeg(300, 200));
		files.types.put(1001L, "image/jpeg");
		files.bytes.put(1002L, "\0\0\0\u0018ftypmp42".getBytes("ISO-8859-1"));
		files.types.put(1002L, "video/mp4");
		receive(AttachmentUtils.FILES_URL + "1001_0.jpg");
		SmsConfirmationParser video = receive(AttachmentUtils.FILES_URL + "1002_1.mp4");
		MessagesActivity chat = ConversationTest.open("bob");
		ListView list = ConversationTest.rows(chat, 2);
		// The image is downloaded without any tap; the test waits for its request, then for the
		// file saved as the id plus .jpg under attachments.
		request("files.example/attachments/1001_0.jpg", 0);
		File image = new File(StorageUtils.getPath("attachments/"), "1001.jpg");
		for (int i = 0; i < 300 && !image.exists(); i++) {
			Thread.sleep(10);
		}
		ShadowLooper.idleMainLooper();
		// A fresh layout rebinds the rows so they see the downloaded state before being tapped.
		list.layout(0, 0, 480, 800);
		list.getChildAt(0).findViewById(R.id.messages_message).performClick();
		Intent viewer = shadowOf(chat).getNextStartedActivity();
		assertEquals(ImageViewer.class.getName(), viewer.getComponent().getClassName());
		// ImageViewer receives the local path of the downloaded file.
		assertTrue(viewer.getStringExtra("image_uri").endsWith("attachments/1001.jpg"));

		// The video row is tapped before its download is awaited.
		list.getChildAt(1).findViewById(R.id.messages_message).performClick();
		request("files.example/attachments/1002_1.mp4", 0);
		for (int i = 0; i < 300 && !new File(StorageUtils.getPath("attachments/"), "1002.mp4").exists(); i++) {
			Thread.sleep(10);
		}
		ShadowLooper.idleMainLooper();
		// The manager keeps download progress per message id; once the file exists it reports
		// PROGRESS_COMPLETE for the video.
		assertEquals(AttachmentUtils.PROGRESS_COMPLETE, VippieApplication.getInstance().getAttachmentManager().getProgress(video.getId()));
		list.layout(0, 0, 480, 800);
		list.getChildAt(1).findViewById(R.id.messages_message).performClick();
		Intent play = shadowOf(chat).getNextStartedActivity();
		assertEquals("video/*", play.getType());
		assertEquals(AttachmentProvider.getUri(new File(StorageUtils.getPath("attachments/"), "1002.mp4")), play.getData());
		assertTrue((play.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
	}

	@Test
	public void receivedAudioIsDownloadedWithProgressAndPlayed() throws Exception {
		AttachmentEndpoints.Files files = server.state.area(AttachmentEndpoints.Files.class);
		// 20000 zero bytes, so the download takes more than one progress step.
		files.bytes.put(1003L, new byte[20000]);
		files.types.put(1003L, "audio/mpeg");
		SmsConfirmationParser audio = receive(AttachmentUtils.FILES_URL + "1003_2.mp4");
		MessagesActivity chat = ConversationTest.open("bob");
		ListView list = ConversationTest.rows(chat, 1);
		File file = new File(StorageUtils.getPath("attachments/"), "1003.mp4");
		list.getChildAt(0).findViewById(R.id.messages_message).performClick();
		request("files.example/attachments/1003_2.mp4", 0);
		// Waits up to three seconds for the manager to report 100.
		for (int i = 0; i < 300 && VippieApplication.getInstance().getAttachmentManager().getProgress(audio.getId()) != 100; i++) {
			Thread.sleep(10);
		}
		Thread.sleep(50);
		ShadowLooper.idleMainLooper();
		ProgressBar bar = (ProgressBar) list.getChildAt(0).findViewById(R.id.message_attachment_progress_bar);
		assertEquals(20000, file.length());
		// The row's bar still shows 99 while the manager reports 100; only after the next layout
		// is the bar hidden.
		assertEquals(99, bar.getProgress());
		list.layout(0, 0, 480, 800);
		assertEquals(View.GONE, bar.getVisibility());
		list.getChildAt(0).findViewById(R.id.messages_message).performClick();
		Intent play = shadowOf(chat).getNextStartedActivity();
		assertEquals("audio/*", play.getType());
		assertEquals(AttachmentProvider.getUri(file), play.getData());
	}

	@Test
	public void sharedImageWithoutPathReachesTheConversation() throws Exception {
		// With paths hidden the shared image can only be read through openFile.
		Media.hidePaths = true;
		Intent share = new Intent(Intent.ACTION_SEND).setType("image/jpeg")
				.putExtra(Intent.EXTRA_STREAM, Media.put(file("shared.jpg", jpeg(320, 240))));
		// A saved account lets Main go on to the dialer instead of the login screen.
		VippieApplication.getAccountSettings().saveAccount("alice", "secret");
		Main main = Robolectric.buildActivity(Main.class, share).setup().get();
		// Main keeps the shared stream, and opening a conversation from the dialer sends it there.
		ConversationTest.open(AppDriver.next(main, DialerTabsActivity.class), "bob");
		StubRequest upload = request("files.example/attachments/upload", 0);
		// The 320 px wide image is uploaded at its own size.
		assertEquals(320, BitmapFactory.decodeByteArray(upload.body, 0, upload.body.length).getWidth());
	}

	@Test
	public void failedUploadMarksTheMessageFailedAndUnreadableVideoSendsNothing() throws Exception {
		MessagesActivity chat = ConversationTest.open("bob");
		Intent record = tap(chat, R.id.messages_attachment_record_audio);
		// The returned path names a file the recorder never wrote, and the message ends up marked
		// failed.
		shadowOf(chat).receiveResult(record, Activity.RESULT_OK,
				new Intent().putExtra("path", record.getStringExtra("fileSavePath")));
		// Polls up to 300 rounds until the newest stored message is failed.
		for (int i = 0; i < 300 && !last("bob").isFailed(); i++) {
			Thread.sleep(10);
		}
		assertTrue(last("bob").isFailed());

		Intent capture = tap(chat, R.id.messages_attachment_record_video);
		// Bytes that are not a video are given as the capture result.
		shadowOf(chat).receiveResult(capture, Activity.RESULT_OK,
				new Intent().setData(Media.put(file("broken.mp4", "not a video".getBytes()))));
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		// Only the failed audio message is stored; the unreadable video adds none.
		assertEquals(0, ConversationTest.stored("bob").size() - 1);
		// No request in the whole test reached an upload path, neither for the audio nor for the
		// video.
		for (StubRequest r : server.requests) {
			assertFalse(r.path.endsWith("upload"));
		}
	}
}
