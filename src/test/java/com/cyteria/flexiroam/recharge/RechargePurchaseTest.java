/*
 * Robolectric tests for the recharge screen's purchase paths against a stub shop and a stubbed
 * in-app billing service. setUp gives alice a 12.50 balance. Individual tests switch the billing
 * stub's static paid and supported flags, which tearDown resets so they do not carry into the next
 * test. Purchases are completed by replaying the store activity's result into RechargeActivity
 * with request code 1001. The server-side wallet balance is then compared with what the screen
 * shows.
 */
package com.cyteria.flexiroam.recharge;

import static com.cyteria.flexiroam.AppDriver.shows;
import static com.cyteria.flexiroam.AppDriver.text;
import static com.cyteria.flexiroam.AppDriver.waitFor;
import static com.cyteria.flexiroam.AppDriver.waitForToast;
import static com.cyteria.flexiroam.recharge.RechargeTest.openRecharge;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.android.vending.billing.IInAppBillingService;
import com.cyteria.flexiroam.AppDriver;
import com.cyteria.flexiroam.R;
import com.cyteria.flexiroam.features.balance.bonus.BonusGetActivity;
import com.cyteria.flexiroam.features.plans.PlansActivity;
import com.cyteria.flexiroam.features.profile.UserDidNumberActivity;
import com.cyteria.flexiroam.features.recharge.RechargeActivity;
import com.cyteria.flexiroam.features.recharge.TopUpPopUp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubs.server.RechargeEndpoints;
import stubs.server.StubRequest;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RechargePurchaseTest {

	StubServer server;
	RechargeEndpoints.State shop;

	@Before
	public void setUp() {
		server = StubServer.start();
		server.state.addAccount("alice", "secret");
		shop = server.state.area(RechargeEndpoints.State.class);
		shop.wallet("alice").balance = 12.5;
	}

	@After
	public void tearDown() {
		IInAppBillingService.Stub.setPaid(false);
		IInAppBillingService.Stub.setSupported(true);
	}

	/**
	 * Waits until the list is visible with exactly three amounts before returning the row. Index 1
	 * is the "Ten" amount worth $10.00.
	 */
	static View amountRow(RechargeActivity recharge, final int index) throws Exception {
		final ViewGroup amounts = (ViewGroup) recharge.findViewById(R.id.recharge_list);
		waitFor("shop amounts", new Callable<Boolean>() {
			public Boolean call() {
				return amounts.getVisibility() == View.VISIBLE && amounts.getChildCount() == 3;
			}
		});
		return amounts.getChildAt(index);
	}

	@Test
	public void tappedAmountIsNotPaidAndACancelledPurchaseIsIgnored() throws Exception {
		RechargeActivity recharge = openRecharge("");
		View ten = amountRow(recharge, 1);
		assertEquals("Ten", text(ten, R.id.recharge_amount_description));
		// The billing stub is not set to paid here, so tapping only yields the not-paid toast. A
		// cancelled result for request 1001 must then leave the wallet at 12.5.
		ten.performClick();
		waitForToast("The purchase was not paid.");
		shadowOf(recharge).callOnActivityResult(1001, Activity.RESULT_CANCELED, null);
		assertEquals(12.5, shop.wallet("alice").balance, 0);
	}

	@Test
	public void paidPurchaseIsConfirmedOnceAndRefreshesTheBalance() throws Exception {
		IInAppBillingService.Stub.setPaid(true);
		RechargeActivity recharge = openRecharge("");
		waitFor("balance", shows(recharge, R.id.recharge_balance, "$12.50"));
		assertEquals("$10.00", text(amountRow(recharge, 1), R.id.recharge_amount_value));
		amountRow(recharge, 1).performClick();
		// Sending the pending intent sender starts the store activity. Its intent is then returned
		// as an OK result, as if the purchase completed.
		shadowOf(recharge).getLastIntentSenderRequest().send();
		Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		shadowOf(recharge).callOnActivityResult(1001, Activity.RESULT_OK, store);
		// 12.50 plus the 10.00 amount gives $22.50.
		waitFor("new balance", shows(recharge, R.id.recharge_balance, "$22.50"));
		// The same result is delivered a second time. After a short real-time pause the wallet
		// must still be 22.5, so the purchase was credited only once.
		shadowOf(recharge).callOnActivityResult(1001, Activity.RESULT_OK, store);
		Thread.sleep(500);
		assertEquals(22.5, shop.wallet("alice").balance, 0);
	}

	@Test
	public void slowShopTimesOutWithServerErrorDialog() throws Exception {
		shop.shopDelay = 2000;
		openRecharge("");
		waitFor("shop call", new Callable<Boolean>() {
			public Boolean call() {
				// The request list is copied before iterating, since server requests may still be
				// added while the loop runs.
				for (StubRequest request : new ArrayList<StubRequest>(server.requests)) {
					if (request.path.endsWith("wsOnlineShop.asmx")) {
						return true;
					}
				}
				return false;
			}
		});
		Thread.sleep(200);
		// Advances the main looper's clock by 30 seconds so that delayed time-out work runs while
		// the shop call is still held back by shopDelay.
		ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
		waitFor("time-out dialog", new Callable<Boolean>() {
			public Boolean call() {
				return "The server did not answer in time.".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
			}
		});
	}

	@Test
	public void unsupportedBillingDialogLeavesTheScreen() throws Exception {
		IInAppBillingService.Stub.setSupported(false);
		RechargeActivity recharge = openRecharge("");
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("In-app purchases are not available on this device.", shadowOf(dialog).getMessage());
		// Confirming the dialog must close the recharge screen, because there is no way to buy
		// without billing.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(recharge.isFinishing());
	}

	@Test
	public void rowsOpenTopUpBonusAndNumbers() throws Exception {
		RechargeActivity recharge = openRecharge("");
		recharge.findViewById(R.id.row_web_payments).performClick();
		TopUpPopUp topUp = AppDriver.next(recharge, TopUpPopUp.class);
		topUp.findViewById(R.id.top_up_open).performClick();
		// The top-up page URL carries the logged-in user's login as its l parameter.
		assertEquals("https://billing.example/topup.aspx?l=alice", shadowOf(topUp).getNextStartedActivity().getDataString());

		recharge.findViewById(R.id.row_get_more).performClick();
		BonusGetActivity bonus = AppDriver.next(recharge, BonusGetActivity.class);
		((EditText) bonus.findViewById(R.id.bonus_get_phone)).setText("+48123456789");
		bonus.findViewById(R.id.bonus_get_send).performClick();
		waitForToast("Recommendation sent to +48123456789");
		// A second recommendation to the same number is expected to be refused with code 427.
		bonus.findViewById(R.id.bonus_get_send).performClick();
		waitForToast("Recommendation not taken (427)");

		recharge.findViewById(R.id.row_numbers).performClick();
		AppDriver.next(recharge, UserDidNumberActivity.class);
	}

	static PlansActivity openPlans() {
		RechargeActivity recharge = openRecharge("");
		recharge.findViewById(R.id.row_plans).performClick();
		return AppDriver.next(recharge, PlansActivity.class);
	}

	@Test
	public void planIsListedShownAndBoughtUntilTheMoneyRunsOut() throws Exception {
		PlansActivity plans = openPlans();
		final ViewGroup list = (ViewGroup) plans.findViewById(R.id.plans_list);
		waitFor("plans", new Callable<Boolean>() {
			public Boolean call() {
				return list.getChildCount() == 2;
			}
		});
		list.getChildAt(0).performClick();
		waitFor("plan", shows(plans, R.id.plans_details, "Europe 100 3.00\n100 minutes to Europe"));
		plans.findViewById(R.id.plans_buy).performClick();
		waitFor("bought", shows(plans, R.id.plans_status, "Bought: Europe 100"));
		// The first plan costs 3.00, so 12.5 − 3.00 leaves 9.5.
		assertEquals(9.5, shop.wallet("alice").balance, 0.001);

		// With only 1 left and the second plan costing 5.00, the purchase must be refused with
		// code 402.
		shop.wallet("alice").balance = 1;
		list.getChildAt(1).performClick();
		waitFor("second plan", shows(plans, R.id.plans_details, "World 50 5.00\n50 minutes worldwide"));
		plans.findViewById(R.id.plans_buy).performClick();
		waitFor("refused", shows(plans, R.id.plans_status, "The plan could not be had (402)"));
	}

	@Test
	public void noPlansSaysSo() throws Exception {
		// Emptying the stub's plan list before the screen opens must produce the empty-list status
		// instead of rows.
		shop.plans.clear();
		waitFor("empty list", shows(openPlans(), R.id.plans_status, "No plans available"));
	}
}
