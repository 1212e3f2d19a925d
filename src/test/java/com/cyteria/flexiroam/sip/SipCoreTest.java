/*
 * Checks how the SIP manager and service register a signed-in account. It covers registering at
 * login, unregistering and registering again, resets, registering before the service binds,
 * refusal, no network, a stack that cannot start, and server and TURN choices from the stub
 * balancer. Recorder is attached to the manager as an account listener and lists event names in
 * the order they arrive. A test can then compare the sequence caused by one action.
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
import android.net.ConnectivityManager;

import com.cyteria.flexiroam.AppDriver;
import com.cyteria.flexiroam.DialerTabsActivity;
import com.cyteria.flexiroam.R;
import com.cyteria.flexiroam.VippieApplication;
import com.cyteria.flexiroam.settings.AccountSettings;
import com.cyteria.flexiroam.settings.SettingsEditor;
import com.jalvatra.pjsipwrapper.PJSIPWrapper;
import com.jalvatra.sip.AccountStateListener;
import com.jalvatra.sip.SipCallState;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.StubServer;
import stubs.server.SipServersEndpoints;
import stubs.server.StubRequest;

@RunWith(RobolectricTestRunner.class)
public class SipCoreTest {

	private StubServer server;

	@Before
	public void setUp() {
		server = StubServer.start();
	}

	private static SipManager manager() {
		return (SipManager) VippieApplication.getSipManager();
	}

	/** Signs in, runs the service the app starts and waits for the first server list fetch. */
	private DialerTabsActivity startRegistered(String login) throws Exception {
		// The assertion right after runService requires registration to be done by the time it
		// returns.
		DialerTabsActivity dialer = AppDriver.launchLoggedIn(login, "secret");
		SipDriver.runService();
		assertTrue(manager().isRegistered());
		return dialer;
	}

	@Test
	public void loginStartsBindsAndRegisters() throws Exception {
		DialerTabsActivity dialer = startRegistered("alice");
		assertNotNull(SipManager.getService());
		assertEquals("Registered", text(dialer, R.id.sip_status));
		// A newly built dialer also shows Registered right after setup.
		assertEquals("Registered", text(Robolectric.buildActivity(DialerTabsActivity.class).setup().get(), R.id.sip_status));
	}

	@Test
	public void unregisterRegisterAndAccountsChange() throws Exception {
		DialerTabsActivity dialer = startRegistered("alice");
		manager().unregister();
		// Idling the looper lets the status text update before it is read.
		ShadowLooper.idleMainLooper();
		assertFalse(manager().isRegistered());
		assertEquals("Not registered", text(dialer, R.id.sip_status));

		manager().register();
		ShadowLooper.idleMainLooper();
		assertEquals("Registered", text(dialer, R.id.sip_status));

		// A new account setting (SIP_ACOUNTS_MSG) is a network change: status 0, then registered again.
		Recorder recorder = new Recorder(manager());
		manager().resetService();
		ShadowLooper.idleMainLooper();
		assertEquals("[changed, ready]", recorder.events.toString());
		assertTrue(manager().isRegistered());
	}

	/** A register before the service is bound, as right after activation, registers once it binds. */
	@Test
	public void registerBeforeTheServiceIsBound() throws Exception {
		// Clearing the static service reference makes the manager act as if the service is not yet
		// bound.
		SipManager.service = null;
		DialerTabsActivity dialer = AppDriver.launchLoggedIn("alice", "secret");
		manager().register();
		SipDriver.runService();
		assertTrue(manager().isRegistered());
		assertEquals("Registered", text(dialer, R.id.sip_status));
	}

	@Test
	public void refusedRegistrationShowsTheRegistrarsAnswer() throws Exception {
		// An empty password is refused, and the refusal reason Unauthorized is appended to the
		// status text.
		DialerTabsActivity dialer = AppDriver.launchLoggedIn("alice", "");
		SipDriver.runService();
		assertFalse(manager().isRegistered());
		assertEquals("Registration failed Unauthorized", text(dialer, R.id.sip_status));
	}

	@Test
	public void noNetworkLeavesTheAccountUnregistered() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// With no active network the service still binds, but the account does not register.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		DialerTabsActivity dialer = AppDriver.launchLoggedIn("alice", "secret");
		SipDriver.runService();
		assertNotNull(SipManager.getService());
		assertFalse(manager().isRegistered());
		assertEquals("Not registered", text(dialer, R.id.sip_status));
	}

	@Test
	public void stackThatCannotStartStopsTheService() throws Exception {
		// Transport value 5 is committed to the account preferences before login. The service then
		// stops itself and leaves no service reference.
		RuntimeEnvironment.getApplication().getSharedPreferences(AccountSettings.PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putInt(AccountSettings.KEY_TRANSPORT, 5).commit();
		DialerTabsActivity dialer = AppDriver.launchLoggedIn("alice", "secret");
		assertTrue(shadowOf(SipDriver.runService()).isStoppedBySelf());
		assertNull(SipManager.getService());
		assertEquals("Not registered", text(dialer, R.id.sip_status));
	}

	@Test
	public void newTurnServerRestartsSipOnTheChosenServer() throws Exception {
		// Login 44123 starts with 44, so the balancer entry for prefix 44 picks uk.voip.example.
		startRegistered("44123");
		SipServersEndpoints.State balancer = server.state.area(SipServersEndpoints.State.class);
		balancer.servers.put("44", "uk.voip.example");
		balancer.turn = "turn.example";
		// Starting the manager again fetches the server list. The wait passes once a service start
		// has been requested, and runService then runs it.
		VippieApplication.onSipManagerStarted();
		SipDriver.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null;
			}
		});
		SipDriver.runService();
		AccountSettings settings = VippieApplication.getAccountSettings();
		assertEquals("uk.voip.example", settings.getProxy());
		assertTrue(settings.isTurnEnabled());
		// The balancer gives a bare host, and the stored TURN server has port 3478 added, as the
		// stack config shows too.
		assertEquals("turn.example:3478", settings.getTurnServer());
		assertEquals(0, settings.getStunType());
		assertTrue(manager().isRegistered());
		Map<String, String> config = ReflectionHelpers.getStaticField(PJSIPWrapper.class, "config");
		assertEquals("turn.example:3478", config.get("turn"));

		// TURN switched off: reloading NAT traversal tells the stack.
		SettingsEditor editor = VippieApplication.getAccountManager().edit();
		// With TURN switched off in settings, reloadNatTraversal removes the turn entry from the
		// stack config.
		editor.entry("settings_key_enabled_turn").setBoolean(false);
		editor.commit();
		SipManager.getService().reloadNatTraversal();
		assertNull(config.get("turn"));
	}

	@Test
	public void newServerReregistersAndIsCachedForPushStarts() throws Exception {
		startRegistered("44123");
		server.state.area(SipServersEndpoints.State.class).servers.put("44", "uk.voip.example");
		Recorder recorder = new Recorder(manager());
		VippieApplication.onSipManagerStarted();
		SipDriver.waitFor(new SipDriver.SyncDone());
		assertEquals("uk.voip.example", VippieApplication.getAccountSettings().getProxy());
		// The server change caused a new registration, seen as a registering event.
		assertTrue(recorder.events.contains("registering"));
		assertTrue(manager().isRegistered());

		// A push start takes the list from the cache, without asking the balancer.
		manager().getUriHelper().reset();
		manager().getUriHelper().initServers(true);
		assertEquals("uk.voip.example", SipServersManager.resolveServer("44123"));
		int asked = 0;
		for (StubRequest request : server.requests) {
			if (request.path.endsWith("balancing.ashx")) {
				asked++;
			}
		}
		// There are two balancer requests: the first fetch at login and the one after
		// onSipManagerStarted. The push start adds none.
		assertEquals(2, asked);
	}

	/**
	 * Each callback records only its event name, and the account argument is not kept.
	 */
	static final class Recorder implements AccountStateListener {
		final List<String> events = new ArrayList<String>();

		Recorder(SipCallState manager) {
			manager.addAccountListener(this);
		}

		public void onAccountAdded(SipCallState account) {
			events.add("added");
		}

		public void onAccountChanged(SipCallState account) {
			events.add("changed");
		}

		public void onAccountError(SipCallState account, int category, int type, String message) {
			events.add("error");
		}

		public void onAccountReady(SipCallState account) {
			events.add("ready");
		}

		public void onAccountRegistering(SipCallState account) {
			events.add("registering");
		}

		public void onAccountRemoved(SipCallState account) {
			events.add("removed");
		}
	}
}
