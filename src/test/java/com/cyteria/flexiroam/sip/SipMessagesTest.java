package com.cyteria.flexiroam.sip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.cyteria.flexiroam.AppDriver;
import com.cyteria.flexiroam.VippieApplication;
import com.cyteria.flexiroam.messages.MessageFactory;
import com.cyteria.flexiroam.messages.MessagesActivity;
import com.cyteria.flexiroam.messages.groupchat.GroupChatRegistry;
import com.cyteria.flexiroam.messages.groupchat.GroupChatState;
import com.cyteria.flexiroam.service.SipService;
import com.cyteria.flexiroam.service.sip.PJSipManager;
import com.cyteria.flexiroam.settings.SettingsEditor;
import com.jalvatra.data.MessageStatusListener;
import com.jalvatra.data.SmsConfirmationParser;
import com.jalvatra.sip.SipMessage;
import com.jalvatra.sip.SipUri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import stubs.server.MessagesEndpoints;
import stubs.server.StubRequest;
import stubs.server.StubServer;

/**
 * SIP messages through the real receiver, managers, database and the SIP stack stand-in, with
 * alice signed in and registered.
 */
@RunWith(RobolectricTestRunner.class)
public class SipMessagesTest implements MessageStatusListener {

	/**
	 * Every row update the messages database reports, in order, for sent and received messages
	 * alike.
	 */
	final List<SmsConfirmationParser> rows = new ArrayList<SmsConfirmationParser>();
	StubServer server;

	public void onMessageUpdated(SmsConfirmationParser msg) {
		rows.add(msg);
	}

	@Before
	public void setUp() {
		server = StubServer.start();
		// The account must exist on the server before alice signs in.
		server.state.addAccount("alice", "secret");
	}

	/** The SIP manager outlives a test: close it as the app does, which resets its session. */
	@After
	public void tearDown() {
		((SipManager) VippieApplication.getSipManager()).close();
	}

	SipManager startSip() {
		AppDriver.launchLoggedIn("alice", "secret");
		VippieApplication.getMessagesDatabase().addListener(this);
		Application app = RuntimeEnvironment.getApplication();
		SipManager manager = (SipManager) VippieApplication.getSipManager();
		ServiceController<SipService> service = Robolectric.buildService(SipService.class).create();
		// The binder is set before the manager opens, so a bind the manager makes reaches this
		// service.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, SipService.class),
				new ComponentName(app, SipService.class), service.get().onBind(null));
		manager.open(true);
		service.startCommand(0, 1);
		ShadowLooper.idleMainLooper();
		return manager;
	}

	SmsConfirmationParser last() {
		// Throws if the database has reported no update yet.
		return rows.get(rows.size() - 1);
	}

	static SipUri alice() {
		return SipUri.create("alice", "", "", "");
	}

	static List<Notification> notifications() {
		Context app = RuntimeEnvironment.getApplication();
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	static String text(Notification n) {
		return n.extras.getString(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT);
	}

	/** Waits for the fetch threads: until n notifications show, or n requests reached the server. */
	void waitFor(int n, boolean requests) throws InterruptedException {
		// Capped at 2400 rounds of 25 ms, about 60 s; it returns quietly on timeout and the
		// assertions that follow catch it.
		for (int i = 0; i < 2400 && (requests ? server.requests.size() : notifications().size()) < n; i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
	}

	/** A message asking a receipt is stored and shown, and the receipt confirms the sent row. */
	@Test
	public void receivedMessageIsStoredShownAndConfirmed() {
		SipManager manager = startSip();
		SmsConfirmationParser sent = MessageFactory.createMessage("alice", "hi", "", false,
				SmsConfirmationParser.now(), 0);
		String cid = String.valueOf(sent.getId());
		// Sent to alice, so the message comes back; the "~[ID:...]" tag asks for a receipt and is
		// stripped from the stored body.
		assertTrue(manager.getMessagesManager().sendText("hi~[ID:" + cid + "]", "text/plain", cid, alice()));
		ShadowLooper.idleMainLooper();

		SmsConfirmationParser in = rows.get(2);
		assertEquals("hi", in.getBody());
		assertEquals("alice", in.getAddress());
		assertEquals(SmsConfirmationParser.DIRECTION_IN, in.getDirection());
		assertEquals("alice: hi", text(notifications().get(0)));
		Intent open = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
		// Joins the class and the address so that one assertion checks both.
		assertEquals(MessagesActivity.class.getName() + " alice", open.getComponent().getClassName() + " " + open.getStringExtra("EXTRA_ADDRESS"));
		// The receipt finds the sent row by the id it carried and marks it delivered.
		assertEquals(sent.getId(), last().getId());
		assertEquals(SmsConfirmationParser.STATUS_DELIVERED, last().getStatus());
	}

	/** A text to a bare user gets the domain and its send status marks the row. */
	@Test
	public void sentMessageIsMarkedByItsSendStatus() {
		SipManager manager = startSip();
		SmsConfirmationParser sent = MessageFactory.createMessage("bob", "hello", "", false,
				SmsConfirmationParser.now(), 0);
		String cid = String.valueOf(sent.getId());
		assertTrue(manager.getMessagesManager().sendMessage(new SipMessage("text/plain",
				SipUri.create("bob", "", "", ""), null, "hello"), cid));
		ShadowLooper.idleMainLooper();
		assertEquals(SmsConfirmationParser.STATUS_SENT, last().getStatus());

		// A failure status for the same confirmation id marks the sent row failed.
		Intent failed = new Intent("com.cyteria.flexiroam.MESSAGE_SEND_STATUS").putExtra("EXTRA_MESSAGE_TO", "sip:bob@voip.example")
				.putExtra("EXTRA_MESSAGE_CONFIRMATION_ID", cid).putExtra("EXTRA_STATUS", 408);
		RuntimeEnvironment.getApplication().sendBroadcast(failed.setPackage("com.cyteria.flexiroam"));
		ShadowLooper.idleMainLooper();
		assertTrue(last().isFailed());
	}

	/** Group texts are stored under their group; notices go through the group sender; bad ones drop. */
	@Test
	public void groupChatMessagesAndNotices() {
		SipManager manager = startSip();
		// A group-tagged text is stored under group 42, with the tag removed from its body.
		manager.getMessagesManager().sendText("~[GC M:'MG' GID:42 MID:1]hello all", "text/plain", "-1", alice());
		ShadowLooper.idleMainLooper();
		assertEquals(42, last().getGroupId());
		assertEquals("hello all", last().getBody());
		assertEquals("alice: hello all", text(notifications().get(0)));

		// This notice creates group 43, stores a "created the group" row and shows a new-group
		// notification.
		manager.getMessagesManager().sendText("~[GC M:'NG' GID:43 MID:2 MB:['bob','carol']]", "text/plain", "-1", alice());
		ShadowLooper.idleMainLooper();
		assertEquals("NOTIFICATION_NEW_GROUP", last().getChatType());
		assertEquals("alice created the group", last().getBody());
		assertEquals(GroupChatState.STARTED, GroupChatRegistry.getInstance().getState(43));
		assertEquals("New group chat: alice added you to a group chat", text(notifications().get(1)));

		manager.getMessagesManager().sendText("~[GC M:'DG' GID:43 MID:3]", "text/plain", "-1", alice());
		ShadowLooper.idleMainLooper();
		assertEquals(GroupChatState.CLOSED, GroupChatRegistry.getInstance().getState(43));

		int stored = rows.size();
		// A malformed group tag is dropped, and no row is added.
		manager.getMessagesManager().sendText("~[GC garbled", "text/plain", "-1", alice());
		ShadowLooper.idleMainLooper();
		assertEquals(stored, rows.size());
	}

	/** A message whose id was already shown is stored without a second notification; no body, nothing. */
	@Test
	public void duplicateAndEmptyMessagesAreNotShown() {
		SipManager manager = startSip();
		// A message whose id is already listed is stored but not notified, and its id is taken off
		// the list.
		VippieApplication.getReceivedMessageIds().add("m1");
		manager.getMessagesManager().sendMessage(new SipMessage("text/plain", alice(), "m1", "seen"), "-1");
		ShadowLooper.idleMainLooper();
		assertEquals("seen", last().getBody());
		assertEquals(0, notifications().size());
		assertEquals(0, VippieApplication.getReceivedMessageIds().size());

		Intent empty = new Intent("com.cyteria.flexiroam.MESSAGE_RECEIVED").putExtra("EXTRA_MESSAGE_FROM", "sip:bob@voip.example");
		RuntimeEnvironment.getApplication().sendBroadcast(empty.setPackage("com.cyteria.flexiroam"));
		ShadowLooper.idleMainLooper();
		// A broadcast with no body adds no row, so the only row is the "seen" one.
		assertEquals(1, rows.size());
	}

	/** A SIP INFO reaches every SipMessageListener with its sender and XML. */
	@Test
	public void sipInfoReachesListeners() throws Exception {
		SipManager manager = startSip();
		final List<String> infos = new ArrayList<String>();
		manager.getMessagesManager().addListener(new SipMessageListener() {
			public void onSipInfo(SipUri uri, String sipInfo) {
				infos.add(uri.getUser() + " " + sipInfo);
			}
		});
		PJSipManager.sendInfo("<?xml version=\"1.0\"?><info>typing</info>", "sip:alice@voip.example", "application/xml", "1");
		ShadowLooper.idleMainLooper();
		assertEquals("alice <?xml version=\"1.0\"?><info>typing</info>", infos.get(0));

		// A From without a display name names its sender; an INFO without a body is dropped.
		Intent plain = new Intent("com.cyteria.flexiroam.SIP_INFO_MSG").putExtra("EXTRA_SIP_INFO_BODY",
				"From: sip:bob@voip.example\r\nContent-Type: application/xml\r\n\r\n<?xml version=\"1.0\"?><info>typing</info>");
		RuntimeEnvironment.getApplication().sendBroadcast(plain.setPackage("com.cyteria.flexiroam"));
		// An INFO with no body reaches no listener.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.cyteria.flexiroam.SIP_INFO_MSG").setPackage("com.cyteria.flexiroam"));
		ShadowLooper.idleMainLooper();
		assertEquals("[alice <?xml version=\"1.0\"?><info>typing</info>, bob <?xml version=\"1.0\"?><info>typing</info>]", infos.toString());
	}

	/** Once registered, offline messages and the voicemail summary are fetched. */
	@Test
	public void offlineMessagesAndVoicemailAreFetchedOnRegistration() throws Exception {
		MessagesEndpoints.Boxes boxes = server.state.area(MessagesEndpoints.Boxes.class);
		boxes.offline.put("alice", new ArrayList<String[]>());
		boxes.offline.get("alice").add(new String[] { "\"Bob\" <sip:bob@voip.example>", "text/plain", null, "while away" });
		// From {2, 5} the summary shows the first value: "2 new voicemail messages".
		boxes.voicemail.put("alice", new int[] { 2, 5 });
		SettingsEditor editor = VippieApplication.getAccountManager().edit();
		editor.entry("settings_key_voicemail").setBoolean(true);
		editor.commit();
		startSip();
		// Waits for two notifications, the offline message and the voicemail summary, which comes
		// second.
		waitFor(2, false);
		SmsConfirmationParser stored = VippieApplication.getMessagesDatabase().getMessages(0, "bob", 0).get(0);
		assertEquals("while away", stored.getBody());
		assertEquals("Bob", stored.getAddress());
		assertEquals("Voicemail: 2 new voicemail messages", text(notifications().get(1)));
		// The offline box is emptied once its messages are fetched.
		assertNull(boxes.offline.get("alice"));
	}

	/** Without voicemail no summary is fetched and no indication is shown. */
	@Test
	public void voicemailDisabledShowsNothing() throws Exception {
		server.state.area(MessagesEndpoints.Boxes.class).voicemail.put("alice", new int[] { 1, 0 });
		startSip();
		// Even a waiting-message indication shows nothing while voicemail is off.
		Intent mwi = new Intent("com.cyteria.flexiroam.MWI").putExtra("EXTRA_MESSAGE_BODY", "Voice-Message: 1/0");
		RuntimeEnvironment.getApplication().sendBroadcast(mwi.setPackage("com.cyteria.flexiroam"));
		waitFor(1, true);
		// Allows a grace period in which a late voicemail fetch or notification would still show
		// up.
		Thread.sleep(500);
		ShadowLooper.idleMainLooper();
		assertEquals(0, notifications().size());
		for (StubRequest request : server.requests) {
			assertTrue(!request.path.equals("/voicemail.ashx"));
		}
	}
}
