/*
 * Robolectric tests for the conversation screen: showing a contact's messages and marking them
 * read, row rendering, context menu actions, the emoticon picker and state restore, sending with
 * no connection, sending a location, SIP send status in one-to-one and group chats, resending and
 * calling, and typing notices. The static helpers are shared with AttachmentsTest: open logs in
 * and starts a conversation from the dialer, rows waits for a row count and lays the list out at
 * 480x800, stored reads the database, and menu chooses a context menu entry by label. Tests that
 * need the SIP stack start a StubServer and call SipDriver.runService before sending; without it,
 * sends fail.
 */
package com.cyteria.flexiroam.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyteria.flexiroam.AppDriver;
import com.cyteria.flexiroam.DialerTabsActivity;
import com.cyteria.flexiroam.Main;
import com.cyteria.flexiroam.R;
import com.cyteria.flexiroam.VippieApplication;
import com.cyteria.flexiroam.features.geolocation.GeolocationService;
import com.cyteria.flexiroam.features.geolocation.LocationMarker;
import com.cyteria.flexiroam.features.geolocation.MapActivity;
import com.cyteria.flexiroam.sip.SipDriver;
import com.jalvatra.data.SmsConfirmationParser;
import com.jalvatra.sip.BaseSipCall;
import com.jalvatra.sip.SipUri;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ConversationTest {

	/**
	 * Types the address into the dialer, presses its message button and returns the
	 * MessagesActivity that was started.
	 */
	static MessagesActivity open(DialerTabsActivity dialer, String address) {
		((EditText) dialer.findViewById(R.id.dialer_address)).setText(address);
		dialer.findViewById(R.id.dialer_message).performClick();
		return AppDriver.next(dialer, MessagesActivity.class);
	}

	static MessagesActivity open(String address) {
		// Each call logs in again with the same account and opens a new dialer.
		return open(AppDriver.launchLoggedIn("alice", "secret"), address);
	}

	/** Idles the UI until the conversation shows n rows (the load runs on its own thread). */
	static ListView rows(Activity chat, int n) throws InterruptedException {
		ListView list = (ListView) chat.findViewById(android.R.id.list);
		// Waits up to 300 rounds of 10 ms for the count, asserts it, then measures and lays the
		// list out at 480x800 so getChildAt returns real rows.
		for (int i = 0; i < 300 && list.getAdapter().getCount() != n; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(n, list.getAdapter().getCount());
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		return list;
	}

	static TextView text(ListView list, int position) {
		// position is a child index, equal to the adapter position only while the first row is
		// visible.
		return (TextView) list.getChildAt(position).findViewById(R.id.messages_list_row_text);
	}

	static SmsConfirmationParser receive(String user, String text) {
		SmsConfirmationParser msg = MessageFactory.createIncoming(0, user, user, text, SmsConfirmationParser.now(), -1);
		VippieApplication.getMessagesDatabase().addMessage(msg, false);
		return msg;
	}

	static List<SmsConfirmationParser> stored(String user) {
		// The same call with 2 and a group id reads a group's messages in
		// sentTextShowsPendingThenSentAlsoInAGroup.
		return VippieApplication.getMessagesDatabase().getMessages(0, user, 0);
	}

	/** Long-presses the row and picks the context menu entry with this label. */
	static void menu(ListView list, int position, String label) {
		// The context menu opens as a dialog that the shadow records as the latest one; entries
		// are matched by their text, and a missing label fails the test.
		list.showContextMenuForChild(list.getChildAt(position));
		android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		ListView items = dialog.getListView();
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			if (label.equals(items.getAdapter().getItem(i).toString())) {
				shadowOf(items).performItemClick(i);
				ShadowLooper.idleMainLooper();
				return;
			}
		}
		throw new AssertionError("no menu entry " + label);
	}

	/** Types the text and taps Send. */
	static void send(Activity chat, String text) {
		((EditText) chat.findViewById(R.id.edt_message_content)).setText(text);
		chat.findViewById(R.id.btn_message_send).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void openShowsTheContactsMessagesAndMarksThemRead() throws Exception {
		receive("bob", "hi alice");
		receive("carol", "not for this chat");
		MessagesActivity chat = open("bob");
		ListView list = rows(chat, 1);
		assertEquals("hi alice", text(list, 0).getText().toString());
		// An incoming message shows no delivered mark.
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.messages_message_delivered).getVisibility());
		assertEquals("bob", ((TextView) chat.findViewById(R.id.activity_title_messages)).getText().toString());
		// Opening the conversation marks the contact's stored messages read.
		assertTrue(stored("bob").get(0).isRead());
		// a message stored while the conversation is open shows, one for another contact does not
		receive("bob", "still there?");
		receive("carol", "hello");
		ShadowLooper.idleMainLooper();
		assertEquals("still there?", text(rows(chat, 2), 1).getText().toString());
	}

	@Test
	public void rowsShowHtmlSafeTextLinksEmoticonsAndUnsupportedBodies() throws Exception {
		receive("bob", "<b>x</b> & www.example.org :)");
		receive("bob", "~[XYZ:1]");
		ListView list = rows(open("bob"), 2);
		CharSequence shown = text(list, 0).getText();
		assertEquals("<b>x</b> & www.example.org \uFFFC", shown.toString());
		android.text.Spanned spanned = (android.text.Spanned) shown;
		assertEquals("http://www.example.org",
				spanned.getSpans(0, shown.length(), android.text.style.URLSpan.class)[0].getURL());
		assertEquals(1, spanned.getSpans(0, shown.length(), android.text.style.ImageSpan.class).length);
		// A body of the ~[...] form that the app does not handle shows a fixed notice in its
		// place.
		assertEquals("This message cannot be shown by this version", text(list, 1).getText().toString());
	}

	@Test
	public void contextMenuCopiesDeletesAndForwardsThroughMain() throws Exception {
		receive("bob", "first");
		receive("bob", "second");
		DialerTabsActivity dialer = AppDriver.launchLoggedIn("alice", "secret");
		MessagesActivity chat = open(dialer, "bob");
		ListView list = rows(chat, 2);
		menu(list, 0, "Copy text");
		ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("first", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		// Delete removes the message from the database as well as from the list.
		menu(list, 0, "Delete");
		assertEquals("second", text(rows(chat, 1), 0).getText().toString());
		assertEquals(1, stored("bob").size());

		menu(list, 0, "Forward");
		// Forward starts Main with the text, and Main leads to the dialer, where choosing another
		// contact stores it there as an outgoing message.
		Intent forward = shadowOf(chat).getNextStartedActivity();
		assertEquals(Main.class.getName(), forward.getComponent().getClassName());
		Main main = Robolectric.buildActivity(Main.class, forward).setup().get();
		DialerTabsActivity root = AppDriver.next(main, DialerTabsActivity.class);
		MessagesActivity carol = open(root, "carol");
		ListView carolRows = rows(carol, 1);
		assertEquals("second", text(carolRows, 0).getText().toString());
		assertTrue(stored("carol").get(0).isOutgoing());
	}

	@Test
	public void emoticonsTypingAndInputSurviveRecreation() throws Exception {
		MessagesActivity chat = open("bob");
		EditText input = (EditText) chat.findViewById(R.id.edt_message_content);
		View picker = chat.findViewById(R.id.emot_icons_picker);
		chat.findViewById(R.id.btn_message_toggle_emot_icons_picker).performClick();
		assertEquals(View.VISIBLE, picker.getVisibility());
		((android.view.ViewGroup) picker).getChildAt(0).performClick();
		assertEquals(":) ", input.getText().toString());
		// isTyping follows the input: set while text is present, cleared when it is emptied.
		assertTrue(chat.isTyping);
		input.setText("");
		assertFalse(chat.isTyping);
		input.setText("draft");

		Bundle state = new Bundle();
		ActivityController<MessagesActivity> controller = Robolectric.buildActivity(MessagesActivity.class,
				chat.getIntent());
		// State saved from the first activity is handed to a new one built from the same intent;
		// the draft and the open picker both survive.
		chat.onSaveInstanceState(state);
		MessagesActivity again = controller.setup(state).get();
		assertEquals("draft", ((EditText) again.findViewById(R.id.edt_message_content)).getText().toString());
		View pickerAgain = again.findViewById(R.id.emot_icons_picker);
		assertEquals(View.VISIBLE, pickerAgain.getVisibility());
		// Back first closes the picker and leaves the activity running.
		again.onBackPressed();
		assertEquals(View.GONE, pickerAgain.getVisibility());
		assertFalse(again.isFinishing());
	}

	@Test
	public void sendingWithoutConnectionTellsTheUser() throws Exception {
		MessagesActivity chat = open("bob");
		// With no active network the send is refused before anything is stored.
		shadowOf((android.net.ConnectivityManager) chat.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		EditText input = (EditText) chat.findViewById(R.id.edt_message_content);
		input.setText("hello");
		input.onEditorAction(EditorInfo.IME_ACTION_SEND);
		ShadowLooper.idleMainLooper();
		assertEquals("No connection: the message cannot be sent", ShadowToast.getTextOfLatestToast());
		// The typed text stays in the input so it can be sent later.
		assertEquals("hello", input.getText().toString());
		assertEquals(0, stored("bob").size());
	}

	@Test
	public void locationFromTheAttachmentPopupsMapIsSentAsALocationRow() throws Exception {
		MessagesActivity chat = open("bob");
		chat.findViewById(R.id.btn_message_add_att).performClick();
		android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.messages_attachment_send_locations).performClick();
		// Choosing an entry dismisses the popup.
		assertFalse(popup.isShowing());
		Intent map = shadowOf(chat).getNextStartedActivityForResult().intent;
		assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
		assertTrue(map.getBooleanExtra("intent_markers", false));

		java.util.ArrayList<LocationMarker> markers = new java.util.ArrayList<LocationMarker>();
		markers.add(new LocationMarker(52.2, 21.0, "Home", 12f));
		shadowOf(chat).receiveResult(map, Activity.RESULT_OK,
				new Intent().putExtra("intent_markers", markers).putExtra("intent_zoom", 12f));
		SmsConfirmationParser sent = stored("bob").get(0);
		// The stored body starts with the location prefix and parses back to the marker's
		// latitude.
		assertTrue(sent.getBody().startsWith("~[LOC J:'"));
		assertEquals("52.2", String.valueOf(((java.util.List<LocationMarker>) GeolocationService.parseLocations(
				sent.getBody())[0]).get(0).getLatitude()));
		ListView list = rows(chat, 1);
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.messages_list_row_attachment_container)
				.getVisibility());
	}

	/** A typed text goes to the SIP stack, pending until its send status marks it sent; a group's to the group. */
	@Test
	public void sentTextShowsPendingThenSentAlsoInAGroup() throws Exception {
		StubServer.start();
		DialerTabsActivity dialer = AppDriver.launchLoggedIn("alice", "secret");
		SipDriver.runService();
		MessagesActivity chat = open(dialer, "bob");
		EditText input = (EditText) chat.findViewById(R.id.edt_message_content);
		input.setText(" ");
		// A whitespace-only text is not sent or stored.
		input.onEditorAction(EditorInfo.IME_ACTION_SEND);
		assertEquals(0, stored("bob").size());
		input.setText("hello bob");
		chat.findViewById(R.id.btn_message_send).performClick();
		// The input is cleared at once and the message stored as pending; the status turns to sent
		// only after the looper runs the send result.
		assertEquals("", input.getText().toString());
		assertEquals(SmsConfirmationParser.STATUS_PENDING, stored("bob").get(0).getStatus());
		ShadowLooper.idleMainLooper();
		assertEquals(SmsConfirmationParser.STATUS_SENT, stored("bob").get(0).getStatus());
		ListView list = rows(chat, 1);
		assertEquals("hello bob", text(list, 0).getText().toString());
		// A sent row hides its sending indicator.
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.messages_list_row_sending).getVisibility());

		// a group's notice comes in (sent to alice's own address, which the stack stand-in echoes)
		VippieApplication.getSipManager().getMessagesManager().sendText("~[GC M:'NG' GID:43 MID:2 MB:['bob']]",
				"text/plain", "-1", SipUri.create("alice", "", "", ""));
		((EditText) dialer.findViewById(R.id.dialer_address)).setText("43");
		// Idling lets the group notice be processed before the group id is opened from the dialer.
		ShadowLooper.idleMainLooper();
		dialer.findViewById(R.id.dialer_message).performClick();
		GroupChatActivity group = AppDriver.next(dialer, GroupChatActivity.class);
		send(group, "hi all");
		// The group text is broadcast to the group's SIP address on the account's domain.
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("sip:43@" + VippieApplication.getSettings().getDomain(),
				sent.get(sent.size() - 1).getStringExtra("EXTRA_MESSAGE_TO"));
		// The group's second stored message is the text just sent, already marked sent.
		SmsConfirmationParser mine = VippieApplication.getMessagesDatabase().getMessages(2, "43", 0).get(1);
		assertEquals(SmsConfirmationParser.STATUS_SENT, mine.getStatus());
		assertEquals("hi all", text(rows(group, 2), 1).getText().toString());

		// a location to the group shows in it, its own record marked sent
		Intent map = AttachmentsTest.tap(group, R.id.messages_attachment_send_locations);
		java.util.ArrayList<LocationMarker> markers = new java.util.ArrayList<LocationMarker>();
		markers.add(new LocationMarker(52.2, 21.0, "Home", 12f));
		shadowOf(group).receiveResult(map, Activity.RESULT_OK,
				new Intent().putExtra("intent_markers", markers).putExtra("intent_zoom", 12f));
		// The location becomes the group's third row, and its record is stored as sent.
		rows(group, 3);
		SmsConfirmationParser location = VippieApplication.getMessagesDatabase().getMessages(2, "43", 0).get(2);
		assertTrue(location.getBody().startsWith("~[LOC J:'"));
		assertEquals(SmsConfirmationParser.STATUS_SENT, location.getStatus());
	}

	/** A text the stack refused is failed; once registered it is resent, and the contact called. */
	@Test
	public void failedTextIsResentAndTheContactCalledFromTheMenu() throws Exception {
		StubServer.start();
		MessagesActivity chat = open("bob");
		// Without the SIP service running the send fails: a toast and a failed record.
		send(chat, "lost");
		assertEquals("The message could not be sent", ShadowToast.getTextOfLatestToast());
		assertTrue(stored("bob").get(0).isFailed());

		SipDriver.runService();
		// Resend, once the service runs, adds a new row with the same text and leaves the failed
		// one in place.
		menu(rows(chat, 1), 0, "Resend");
		ListView list = rows(chat, 2);
		assertEquals("lost", text(list, 1).getText().toString());
		assertEquals(SmsConfirmationParser.STATUS_SENT, stored("bob").get(1).getStatus());

		android.app.Application app = RuntimeEnvironment.getApplication();
		// The dialing sound is registered with the shadow MediaPlayer so the call can play it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
				android.net.Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.dialing)),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Call starts the outgoing call action and registers a call to the contact's SIP URI on
		// the account's domain.
		menu(list, 0, "Call");
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals("com.cyteria.flexiroam.ACTION_SIP_OUTGOING_CALL", call.getAction());
		assertEquals("sip:bob@" + VippieApplication.getSettings().getDomain(),
				((BaseSipCall) VippieApplication.getCallRegistry().getCalls()[0]).getUri().getUriString());
	}

	/** The contact's typing INFO reaches the open screen's title (here alice writes to herself). */
	@Test
	public void typingInfoReachesTheOpenConversation() throws Exception {
		StubServer.start();
		DialerTabsActivity dialer = AppDriver.launchLoggedIn("alice", "secret");
		SipDriver.runService();
		MessagesActivity chat = open(dialer, "alice");
		TextView title = (TextView) chat.findViewById(R.id.activity_title_messages);
		((EditText) chat.findViewById(R.id.edt_message_content)).setText("x");
		ShadowLooper.idleMainLooper();
		assertEquals("alice is typing\u2026", title.getText().toString());
		((EditText) chat.findViewById(R.id.edt_message_content)).setText("");
		ShadowLooper.idleMainLooper();
		assertEquals("alice", title.getText().toString());
	}
}
