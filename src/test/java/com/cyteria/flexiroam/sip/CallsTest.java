/*
 * Exercises calls with a signed-in dialer and a running SIP service. It covers dialing, the
 * in-call screen Android resolves for the started intent, answering, rejecting, hold, transfer,
 * GSM interruptions, parked calls and error paths. Before launching the dialer, setUp registers
 * media info for the dialing, hold and incoming sounds so the shadow media player can load them.
 * Tests read calls from the call registry and audio state from the SIP manager's presence object,
 * cast to SipAudioManager. Each tap idles the main looper before the next check.
 */
package com.cyteria.flexiroam.sip;

import static com.cyteria.flexiroam.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyteria.flexiroam.AppDriver;
import com.cyteria.flexiroam.DialerTabsActivity;
import com.cyteria.flexiroam.InCallActivity;
import com.cyteria.flexiroam.R;
import com.cyteria.flexiroam.VippieApplication;
import com.jalvatra.pjsipwrapper.PJSIPWrapper;
import com.jalvatra.sip.BaseCallsManager;
import com.jalvatra.sip.BaseSipCall;
import com.jalvatra.sip.SipUri;

import java.io.IOException;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CallsTest {

	private Application app;
	private DialerTabsActivity dialer;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		app = RuntimeEnvironment.getApplication();
		// Each sound's android.resource URI gets a 1000 ms duration and no preparation delay. The
		// shadow player only accepts sources it has been given info or an exception for.
		for (int sound : new int[] { R.raw.dialing, R.raw.onhold, R.raw.incoming_call })
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse("android.resource://" + app.getPackageName() + "/" + sound)),
					new ShadowMediaPlayer.MediaInfo(1000, 0));
		dialer = AppDriver.launchLoggedIn("alice", "secret");
		SipDriver.runService();
	}

	private static BaseCallsManager calls() {
		return VippieApplication.getCallRegistry();
	}

	private static SipAudioManager audio() {
		// The presence object of the SIP manager is the SipAudioManager that holds the ringtone,
		// ringback and hold-music state read by the tests.
		return (SipAudioManager) ((SipManager) VippieApplication.getSipManager()).getPresence();
	}

	private void dial(String address) {
		((TextView) dialer.findViewById(R.id.dialer_address)).setText(address);
		dialer.findViewById(R.id.dialer_call).performClick();
		// Idling the looper runs the work posted by the call click before the test looks for
		// started activities.
		ShadowLooper.idleMainLooper();
	}

	/** The in-call screen that the app opened by that action, as Android resolves it. */
	private InCallActivity screen(String action) {
		// For example, screen("OUTGOING") expects the action
		// com.cyteria.flexiroam.ACTION_SIP_OUTGOING_CALL. It checks through the package manager
		// that this action resolves to InCallActivity, then builds that activity from the intent.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals("com.cyteria.flexiroam.ACTION_SIP_" + action + "_CALL", intent.getAction());
		assertEquals(InCallActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
		return Robolectric.buildActivity(InCallActivity.class, intent).setup().get();
	}

	private static void tap(InCallActivity screen, int id) {
		screen.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void outgoingCallFromCallButton() {
		dial("bob");
		InCallActivity screen = screen("OUTGOING");
		assertEquals("bob", text(screen, R.id.call_name));
		assertEquals("Connected", text(screen, R.id.call_state));
		BaseSipCall call = (BaseSipCall) calls().getCalls()[0];
		// A bare name is turned into a SIP URI on the account's domain, so bob becomes sip:bob@
		// followed by the domain.
		assertEquals("sip:bob@" + VippieApplication.getSettings().getDomain(), call.getUri().getUriString());
		// An ordinary name gets a PjSipCall but not its SipOutgoingCall subtype, while the number
		// 750 below does get a SipOutgoingCall.
		assertTrue(call instanceof PjSipCall && !(call instanceof SipOutgoingCall));
		assertNotNull(((ImageView) screen.findViewById(R.id.call_encryption)).getDrawable());
		assertNull(((ImageView) screen.findViewById(R.id.call_quality)).getDrawable());
		AudioManager audioManager = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// Bluetooth SCO audio is on while the call is up and is switched off after hangup.
		assertTrue(audioManager.isBluetoothScoOn());

		tap(screen, R.id.call_hangup);
		assertTrue(screen.isFinishing());
		assertEquals(0, calls().getCalls().length);
		assertFalse(audioManager.isBluetoothScoOn());

		dial("750");
		assertTrue(calls().getCalls()[0] instanceof SipOutgoingCall);
	}

	@Test
	public void incomingCallRingsAndIsAnswered() {
		// Dialing alice, the signed-in user, leads to an incoming call screen, and after
		// answering, two calls exist.
		dial("alice");
		InCallActivity incoming = screen("INCOMING");
		assertEquals("+alice", text(incoming, R.id.call_name));
		assertEquals("Incoming call", text(incoming, R.id.call_state));
		// The incoming ringtone thread and the ringback thread both run while ringing, and
		// answering clears both.
		assertNotNull(audio().incomingRingtoneThread);
		assertNotNull(audio().ringbackThread);

		tap(incoming, R.id.call_answer);
		assertEquals("Connected", text(incoming, R.id.call_state));
		assertNull(audio().incomingRingtoneThread);
		assertNull(audio().ringbackThread);
		assertEquals(2, calls().getCalls().length);
	}

	@Test
	public void rejectWritesCallLog() {
		dial("alice");
		InCallActivity incoming = screen("INCOMING");
		// A volume key press with a null event comes before the reject, so reject is checked after
		// the key has been handled.
		incoming.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null);
		tap(incoming, R.id.call_reject);
		assertTrue(incoming.isFinishing());
		assertEquals(0, calls().getCalls().length);
		// Reject leaves one call-log row for the caller, with type 2 and duration 0.
		Cursor row = VippieApplication.getCallLogStore().getReadableDatabase().rawQuery("SELECT uri, type, duration FROM calls", null);
		assertTrue(row.moveToFirst());
		assertTrue(row.getString(0).contains("sip:alice@"));
		assertEquals(2, row.getInt(1));
		assertEquals(0, row.getInt(2));
		row.close();
	}

	@Test
	public void inCallControls() throws Exception {
		dial("bob");
		InCallActivity screen = screen("OUTGOING");
		BaseSipCall call = (BaseSipCall) calls().getCalls()[0];
		tap(screen, R.id.call_hold);
		assertTrue(((CompoundButton) screen.findViewById(R.id.call_hold)).isChecked());
		// Hold starts hold music in a media player, and resuming releases it back to null.
		assertNotNull(audio().mediaPlayer);
		tap(screen, R.id.call_hold);
		assertFalse(call.isOnHold());
		assertNull(audio().mediaPlayer);

		tap(screen, R.id.call_video);
		assertTrue(((CompoundButton) screen.findViewById(R.id.call_video)).isChecked());
		tap(screen, R.id.call_speaker);
		assertTrue(((CompoundButton) screen.findViewById(R.id.call_speaker)).isChecked());

		((TextView) screen.findViewById(R.id.call_digits)).setText("12#");
		tap(screen, R.id.call_dtmf);
		// Sending DTMF digits raises no toast.
		assertNull(ShadowToast.getLatestToast());
		// The audio engine's native library is not here: mute and echo cancellation are refused.
		tap(screen, R.id.call_mute);
		assertFalse(((CompoundButton) screen.findViewById(R.id.call_mute)).isChecked());
		assertTrue(ShadowToast.getTextOfLatestToast().contains("audio engine"));
		tap(screen, R.id.call_echo);
		assertFalse(((CompoundButton) screen.findViewById(R.id.call_echo)).isChecked());

		((TextView) screen.findViewById(R.id.call_digits)).setText("carol");
		// Transfer to carol ends the call and closes the screen.
		tap(screen, R.id.call_transfer);
		assertTrue(screen.isFinishing());
		assertEquals(0, calls().getCalls().length);
	}

	/** A dialing tone or hold music that cannot be loaded is left out; the call goes on. */
	@Test
	public void callSoundsThatCannotLoadAreLeftOut() {
		// Both sounds throw IOException when loaded, and ASSERT makes starting an unprepared
		// player throw. Any attempt to play them would therefore fail the test.
		for (int sound : new int[] { R.raw.dialing, R.raw.onhold })
			ShadowMediaPlayer.addException(DataSource.toDataSource(app, Uri.parse("android.resource://" + app.getPackageName() + "/" + sound)),
					new IOException("audio busy"));
		// As on a device, starting a player that was never prepared throws.
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
				shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
			}
		});
		dial("bob");
		InCallActivity screen = screen("OUTGOING");
		assertEquals("Connected", text(screen, R.id.call_state));
		BaseSipCall call = (BaseSipCall) calls().getCalls()[0];
		tap(screen, R.id.call_hold);
		assertTrue(call.isOnHold());
		// The call is held without hold music, and it still resumes.
		assertNull(audio().mediaPlayer);
		tap(screen, R.id.call_hold);
		assertFalse(call.isOnHold());
	}

	@Test
	public void gsmCallHoldsAndResumes() {
		dial("bob");
		BaseSipCall call = (BaseSipCall) calls().getCalls()[0];
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// A GSM call going off-hook holds the SIP call, and returning to idle resumes it. Each
		// state change is broadcast and the looper idled so the receiver runs.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		ShadowLooper.idleMainLooper();
		assertTrue(call.isOnHold());
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		ShadowLooper.idleMainLooper();
		assertFalse(call.isOnHold());
	}

	@Test
	public void codecsGoToTheStackTypeBeforePriority() throws Exception {
		// The wrapper's static config map gets one entry per codec, keyed codec: plus the codec
		// name, with the value being the codec type, a slash, then its priority.
		Map<String, String> config = ReflectionHelpers.getStaticField(PJSIPWrapper.class, "config");
		for (com.jalvatra.sip.Codec codec : ((CodecConfigurator) ((SipManager) VippieApplication.getSipManager()).getAccounts()).getCodecs())
			assertEquals(codec.getType() + "/" + codec.getPriority(), config.get("codec:" + codec.getName()));
	}

	@Test
	public void parkedCallIsFetchedOnAcceptOrEndsOnTimeout() throws Exception {
		// A parked call for 701 is scheduled as an incoming call, and answering fetches it and
		// gives it a call id of 0 or more.
		ParkingSipCall parked = new ParkingSipCall(SipUri.parse("sip:701@" + VippieApplication.getSettings().getDomain()), 0, "701", false);
		calls().scheduleCall(parked);
		InCallActivity screen = screen("INCOMING");
		tap(screen, R.id.call_answer);
		assertTrue(parked.getCallId() >= 0);
		assertEquals("Connected", text(screen, R.id.call_state));

		ParkingSipCall timedOut = new ParkingSipCall(SipUri.parse("sip:702@" + VippieApplication.getSettings().getDomain()), 0, "702", false);
		calls().scheduleCall(timedOut);
		// Running the timeout task directly ends the second parked call and leaves only the first
		// in the registry.
		new ParkingTimeoutTask(timedOut).run();
		assertTrue(timedOut.isFinished());
		assertEquals(1, calls().getCalls().length);
	}

	@Test
	public void parkedCallWaitsForTheAccount() throws Exception {
		// With no bound service, accepting a parked call leaves its id at -1, and it gets an id
		// once login runs the service.
		SipManager.service = null;
		ParkingSipCall parked = new ParkingSipCall(SipUri.parse("sip:701@" + VippieApplication.getSettings().getDomain()), 0, "701", false);
		parked.accept(false);
		assertEquals(-1, parked.getCallId());
		AppDriver.launchLoggedIn("alice", "secret");
		SipDriver.runService();
		assertTrue(parked.getCallId() >= 0);
	}

	@Test
	public void callErrors() throws Exception {
		SipManager.service = null;
		// Without a service, dialing shows call_failed, starts no screen and adds no call.
		dial("bob");
		assertEquals(app.getString(R.string.call_failed), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(0, calls().getCalls().length);

		SipDriver.runService();
		dial("bob");
		screen("OUTGOING");
		BaseSipCall call = (BaseSipCall) calls().getCalls()[0];
		// Call ids -1 and 99 match no call, so these state broadcasts leave the real call at state
		// 4. setPackage limits the broadcasts to this app's receivers.
		for (int id : new int[] { -1, 99 })
			app.sendBroadcast(new Intent("com.cyteria.flexiroam.CALLSTATE_CHANGED").setPackage(app.getPackageName())
					.putExtra("EXTRA_CALL_ID", id).putExtra("EXTRA_CALLSTATE", 6));
		ShadowLooper.idleMainLooper();
		assertEquals(4, call.getState());
	}
}
