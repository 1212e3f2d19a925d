/*
 * Opens the recharge screen for a signed-in user and checks what it shows, against a stub server
 * whose recharge area holds a wallet with a 12.5 balance and one bonus. Each test goes through
 * openRecharge. That helper first stores the balance service, country code and shop host in the
 * account preferences, then launches the dialer and taps its recharge button. The tests differ in
 * the balance service name. The rates test also differs in a stub path marked as down.
 */
package com.cyteria.flexiroam.recharge;

import static com.cyteria.flexiroam.AppDriver.shows;
import static com.cyteria.flexiroam.AppDriver.text;
import static com.cyteria.flexiroam.AppDriver.waitFor;
import static com.cyteria.flexiroam.AppDriver.waitForToast;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.cyteria.flexiroam.AppDriver;
import com.cyteria.flexiroam.DialerTabsActivity;
import com.cyteria.flexiroam.R;
import com.cyteria.flexiroam.VippieApplication;
import com.cyteria.flexiroam.features.balance.BalanceEvent;
import com.cyteria.flexiroam.features.recharge.RechargeActivity;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.RechargeEndpoints;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

	StubServer server;
	/**
	 * The recharge area of the stub state. Changes to it must be made before openRecharge, so that
	 * the requests of the opened screen see them.
	 */
	RechargeEndpoints.State shop;

	@Before
	public void setUp() {
		server = StubServer.start();
		server.state.addAccount("alice", "secret");
		shop = server.state.area(RechargeEndpoints.State.class);
		// A balance of 12.5 is what most balance tests read back as $12.50, with two decimals and
		// a dollar sign.
		shop.wallet("alice").balance = 12.5;
		// Each bonus is a name and remaining-amount pair, and the first test expects this one to
		// render as 30 min left.
		shop.wallet("alice").bonuses.add(new String[] { "Minutes to Poland", "30 min" });
	}

	static RechargeActivity openRecharge(String balanceService) {
		// The preferences are written and saved before the dialer launches, so the app starts with
		// this balance service, country code 48 and shop host already set.
		VippieApplication.getAccountSettings().getPreferences().getEntry(VippieApplication.KEY_BALANCE_SERVICE).putString(balanceService);
		VippieApplication.getAccountSettings().getPreferences().getEntry(VippieApplication.KEY_COUNTRY_CODE).putString("48");
		VippieApplication.getAccountSettings().getPreferences().getEntry(VippieApplication.KEY_SHOP_HOST).putString("shop.example");
		VippieApplication.getAccountSettings().getPreferences().save();
		DialerTabsActivity dialer = AppDriver.launchLoggedIn("alice", "secret");
		dialer.findViewById(R.id.dialer_recharge).performClick();
		// Returns the recharge activity started by the click, taken as the next activity after the
		// dialer.
		return AppDriver.next(dialer, RechargeActivity.class);
	}

	@Test
	public void balanceBonusesAndRatesOfTheUsersCountryShow() throws Exception {
		RechargeActivity recharge = openRecharge("");
		// The 12.5 from setUp renders with two decimals as $12.50.
		waitFor("balance", shows(recharge, R.id.recharge_balance, "$12.50"));
		final ViewGroup bonuses = (ViewGroup) recharge.findViewById(R.id.bonus_items_section);
		waitFor("bonus rows", new Callable<Boolean>() {
			public Boolean call() {
				return bonuses.getChildCount() == 1;
			}
		});
		// The bonus value 30 min is shown with left appended in its row.
		assertEquals("30 min left", text(bonuses.getChildAt(0), R.id.bonus_min_left));

		final ViewGroup calls = (ViewGroup) recharge.findViewById(R.id.rates_cr);
		waitFor("call rates", new Callable<Boolean>() {
			public Boolean call() {
				// Two call-rate rows are expected, and the second one is Poland mobile at $0.05.
				return calls.getChildCount() == 2;
			}
		});
		Spinner countries = (Spinner) recharge.findViewById(R.id.rates_country_spiner);
		// Country code 48 from openRecharge preselects Poland (+48), and the country progress
		// indicator is hidden once rates have loaded.
		assertEquals("Poland (+48)", countries.getSelectedItem());
		assertEquals(View.GONE, recharge.findViewById(R.id.rates_country_progress).getVisibility());
		assertEquals("Poland mobile", text(calls.getChildAt(1), R.id.rate_row_country));
		assertEquals("$0.05", text(calls.getChildAt(1), R.id.rate_row_rate));
		// rates_sr is a separate rate list from rates_cr, and its first row is checked at $0.04.
		assertEquals("$0.04", text(((ViewGroup) recharge.findViewById(R.id.rates_sr)).getChildAt(0), R.id.rate_row_rate));

		// Choosing the first spinner entry reloads the call rates, and the wait passes once the
		// first row reads Germany landline.
		countries.setSelection(0);
		waitFor("German rates", new Callable<Boolean>() {
			public Boolean call() {
				return calls.getChildCount() > 0 && text(calls.getChildAt(0), R.id.rate_row_country).equals("Germany landline");
			}
		});
	}

	@Test
	public void ratesServiceDownShowsConnectionToast() throws Exception {
		// Marks the rates path as down in the stub before the screen opens, so the rate request
		// fails and a connection toast is expected.
		shop.down.add("service.example/rates.ashx");
		final RechargeActivity recharge = openRecharge("");
		waitForToast("Problem with the internet connection");
		// With rates never loaded, the country progress stays visible and the call-rate section
		// stays hidden.
		assertEquals(View.VISIBLE, recharge.findViewById(R.id.rates_country_progress).getVisibility());
		assertEquals(View.GONE, recharge.findViewById(R.id.rates_call_rates).getVisibility());
	}

	@Test
	public void balanceManagerShowsTheBalanceList() throws Exception {
		RechargeActivity recharge = openRecharge("manager");
		waitFor("balance", shows(recharge, R.id.recharge_balance, "$12.50"));
	}

	@Test
	public void resellerBalanceSignsInWithHashedPassword() throws Exception {
		RechargeActivity recharge = openRecharge("reseller");
		waitFor("balance", shows(recharge, R.id.recharge_balance, "$12.50"));
	}

	@Test
	public void vpsBalanceComesThroughTheVpsClient() throws Exception {
		RechargeActivity recharge = openRecharge("vps");
		waitFor("balance", shows(recharge, R.id.recharge_balance, "$12.50"));
	}

	@Test
	public void portaBalanceComesFromRegisterHeaders() throws Exception {
		RechargeActivity recharge = openRecharge("porta");
		// With this service the balance field stays empty until a balance refresh arrives.
		assertEquals("", text(recharge, R.id.recharge_balance));
		// The second header line carries available-funds 7.5 and currency EUR, and the screen
		// shows the amount with two decimals followed by the currency, giving 7.50 EUR.
		VippieApplication.getInstance().getBalanceService().refresh(BalanceEvent.ON_REGISTRATION, "Via: x", "PortaBilling: available-funds:7.5 currency:EUR");
		waitFor("balance", shows(recharge, R.id.recharge_balance, "7.50 EUR"));
	}
}
