/*
 * Screen for adding credit: it shows the current balance, links to plans, numbers, web payments
 * and bonuses, lists call and SMS rates per country, and runs Google Play in-app purchases.
 * onCreate binds the billing service, sets up views and rates, then starts fetching ISO codes
 * through RatesLoader with a RechargeSyncListener. setRatesCountry fetches rates for a chosen
 * country, and the results arrive in updateRates. A completed purchase returns in
 * onActivityResult, which starts a RechargeCallTask on a new thread with the receipt and consumes
 * the token; finalizeTransactions sends receipt and signature through GooglePaymentCallback and
 * refreshes the balance. Lifecycle callbacks attach and release the balance listener and payment
 * handler.
 */
package com.cyteria.flexiroam.features.recharge;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyteria.flexiroam.KeyboardActivity;
import com.cyteria.flexiroam.R;
import com.cyteria.flexiroam.VippieApplication;
import com.cyteria.flexiroam.features.FeatureManager;
import com.cyteria.flexiroam.features.balance.Balance;
import com.cyteria.flexiroam.features.balance.BalanceEvent;
import com.cyteria.flexiroam.features.balance.BalanceListener;
import com.cyteria.flexiroam.features.balance.BalanceService;
import com.cyteria.flexiroam.features.balance.bonus.BonusGetActivity;
import com.cyteria.flexiroam.features.balance.bonus.BonusItem;
import com.cyteria.flexiroam.features.e.RatesAdapter;
import com.cyteria.flexiroam.features.e.RatesLoader;
import com.cyteria.flexiroam.features.e.RatesResult;
import com.cyteria.flexiroam.http.ActionResult;
import com.cyteria.flexiroam.http.ResultStatus;
import com.cyteria.flexiroam.payment.PaymentHandler;
import com.cyteria.flexiroam.payment.PaymentType;
import com.cyteria.flexiroam.widget.LinearListView;
import com.jalvatra.util.Logger;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for recharging the wallet.
 */
public class RechargeActivity extends KeyboardActivity
{

	/**
	 * Pattern "0" formats with no decimal digits, for example 12.6 as "13"; TWO_DECIMAL_FORMAT's
	 * "0.00" always prints two, for example 5 as "5.00".
	 */
	static final DecimalFormat		WHOLE_FORMAT				= new DecimalFormat("0");
	/**
	 * Request code for the purchase flow; onActivityResult ignores results with any other code.
	 */
	final static int				ACTIVITY_REQUEST_PURCHASE	= 1001;
	private static final DecimalFormat				TWO_DECIMAL_FORMAT		= new DecimalFormat("0.00");
	LinearListView					planList;
	private ScrollView				scrollView;
	BillingHelper					billing;

	private TextView				balanceText;
	private LinearLayout			getMoreRow;
	private LinearLayout			webPaymentsRow;
	private LinearLayout			bonusSection;
	private LinearLayout			bonusItemsSection;
	private TextView				bonusEmptyText;
	private String					storeName;
	private RatesLoader				ratesLoader;

	Spinner							countrySpinner;
	RechargeRateAdapter		ratesAdapter;
	ProgressBar						countryProgress;
	private RatesAdapter			callRatesAdapter;
	private LinearListView			callRatesList;
	private RatesAdapter			smsRatesAdapter;
	private LinearListView			smsRatesList;
	private TextView				callRatesLabel;
	private TextView				smsRatesLabel;
	private PaymentHandler	paymentHandler;
	private PaymentListener	paymentListener				= new PaymentListener(this);
	private BalanceService balanceService;
	private LinearLayout plansRow;
	private LinearLayout numbersRow;
	private TextView offersText;
	
	int			selectedIndex	= 0;
	String		lastCountryCode	= "";
	boolean		firstLoad		= true;

	/**
	 * Created during construction, so its posted tasks run on the thread that built the activity,
	 * the main thread.
	 */
	Handler handler = new Handler();
	void showBonuses(final CopyOnWriteArrayList<BonusItem> bonusList)
	{
		// Old rows are removed first so repeated calls replace the list instead of appending to
		// it.
		bonusItemsSection.removeAllViews();
		final LayoutInflater layoutInflater = getLayoutInflater();
		for (final BonusItem item : bonusList)
		{
			final View row = layoutInflater.inflate(R.layout.bonus_list_row, null);
			final TextView bonusMinDesc = (TextView)row.findViewById(R.id.bonus_min_desc);
			final TextView bonusMinLeft = (TextView)row.findViewById(R.id.bonus_min_left);

			bonusMinDesc.setText(item.description);
			bonusMinLeft.setText(String.format(getString(R.string.account_left), String.valueOf(item.amount)));
			bonusItemsSection.addView(row);
		}

		// An empty list shows the placeholder text in place of rows.
		if (bonusList.size() > 0)
		{
			bonusEmptyText.setVisibility(View.GONE);
		}
		else
		{
			bonusEmptyText.setVisibility(View.VISIBLE);
		}

	}

	final void setBalanceText(final String amountLeft)
	{
			balanceText.setText(amountLeft);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge_list);
		initViews();
		
		billing = new BillingHelper(this);
		// Binds to the Play Store's in-app billing service; setPackage restricts the intent to
		// that package. The application context is used, so the binding is not tied to this
		// activity, and BIND_AUTO_CREATE starts the service if needed. The result is only logged.
		final Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		final boolean bindResult = getApplicationContext().bindService(serviceIntent, billing.serviceConnection, Context.BIND_AUTO_CREATE);
		Logger.info("RechargeActivity google service bind result: " + bindResult);

		initRatesViews();
		updateRatesVisibility();

		// At most one payment entry is set up, chosen by the store checks: the direct payment
		// handler, the web payments row's click listener, or hiding that row.
		if (isBillingUnsupported())
		{
			startPurchase();
		}
		else if (isGooglePlayStore())
		{
			setupWebPaymentsClick();
		}
		else if (isAmazonStore())
		{
			hideWebPayments();
		}

		setupBonusClick();

		billing.initialize();

		loadRates();
		new AutoChargeAmountsTask(this).execute();

	}
	
	@Override
	protected void onResume()
	{
		super.onResume();

		// Runs on every resume, so the bonus section stays hidden whenever the screen returns to
		// the foreground.
		hideBonusSection();
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		// Billing is released only when the activity is really finishing, not on a plain pause; an
		// exception while releasing is printed and does not stop the pause.
		if (isFinishing())
		{
			if (billing != null)
			{
				try
				{
					billing.release();
				}
				catch (final Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	private void setupWebPaymentsClick()
	{
		webPaymentsRow.setOnClickListener(new RechargeClickListener(this));
	}

	private void hideWebPayments()
	{
		webPaymentsRow.setVisibility(View.GONE);
	}

	

	private boolean isAmazonStore()
	{
		return false;
	}

	/* package */final void openTopUp()
	{
		startActivity(new Intent(this, TopUpPopUp.class));
	}

	private boolean isGooglePlayStore()
	{
		return true;
	}

	private boolean isBillingUnsupported()
	{
		
			return false;
		
	}

	private void startPurchase()
	{
		// Without a connection the dialog with id 3 is shown and no handler is created; if the
		// handler fails to start, dialog 1 reports it.
		final boolean connected = VippieApplication.isInternetAvailable();
		if (!connected)
		{
			showDialog(3);
		}
		else
		{
			paymentHandler = FeatureManager.getInstance().getPayment(this);
			paymentHandler.setListener(paymentListener);
			paymentHandler.setPaymentType(PaymentType.RECHARGE);

			if (!paymentHandler.start())
			{
				showDialog(1);
			}
		}

	}

	private void setupBonusClick()
	{
		getMoreRow.setOnClickListener(new LaunchClickListener(this));

	}

	public static void openBonusGet(final Context context)
	{
		context.startActivity(new Intent(context, BonusGetActivity.class));
	}

	private void loadRates()
	{
		RechargeSyncListener ratesListener = new RechargeSyncListener(this);
		ratesLoader = new RatesLoader(this);
		ratesLoader.setListener(ratesListener);
		ratesLoader.fetchIsoCodes();
	}

	private void initViews()
	{
		scrollView = (ScrollView)findViewById(R.id.recharge_scrollview);
		planList = (LinearListView)findViewById(R.id.recharge_list);
		planList.setVisibility(View.GONE);
		webPaymentsRow = (LinearLayout)findViewById(R.id.row_web_payments);
		webPaymentsRow.setVisibility(View.VISIBLE);
		getMoreRow = (LinearLayout)findViewById(R.id.row_get_more);
		
		bonusSection = (LinearLayout)findViewById(R.id.bonus_section);
		bonusItemsSection = (LinearLayout)findViewById(R.id.bonus_items_section);
		bonusEmptyText = (TextView)findViewById(R.id.bonus_empty_text);

		
		switch (3)
		{
			case 1:
				storeName = "Google Play";
				break;

			case 2:
				storeName = "Amazon";
				break;
		}

		this.balanceText = (TextView)findViewById(R.id.recharge_balance);

		// balanceListener is an instance field, so it is already set here even though it is
		// declared further down; field initializers run before onCreate.
		balanceService = VippieApplication.getInstance().getBalanceService();
		String amountLeft = null;
		if (balanceService != null)
		{
			balanceService.addListener(balanceListener);
			final Balance balance = balanceService.getBalance();
			if (balance != null)
			{
				amountLeft = balance.getAmount();
			}
		}

		// With no service or no balance yet, the text keeps its layout value.
		if (amountLeft != null)
		{
			setBalanceText(amountLeft);
		}
		
		plansRow = (LinearLayout)findViewById(R.id.row_plans);
		numbersRow = (LinearLayout)findViewById(R.id.row_numbers);
		
		offersText = (TextView)findViewById(R.id.offers);
		setupNumbersClick();
		setupPlansClick();
		showOffers();	

	}
	private void hideBonusSection()
	{
		bonusSection.setVisibility(View.GONE);
	}
	
	
	private void showOffers()
	{
		offersText.setVisibility(View.VISIBLE);
	}
	
	private void setupPlansClick()
	{
		plansRow.setVisibility(View.VISIBLE);
		plansRow.setOnClickListener(new OpenPlansClickListener(this));
		
	}

	
	private void setupNumbersClick()
	{
		numbersRow.setVisibility(View.VISIBLE);
		numbersRow.setOnClickListener(new OpenDidClickListener(this));
	}

	private void initRatesViews()
	{
		callRatesLabel = (TextView)findViewById(R.id.rates_call_rates);
		smsRatesLabel = (TextView)findViewById(R.id.rates_sms_rates);

		countrySpinner = (Spinner)findViewById(R.id.rates_country_spiner);
		callRatesList = (LinearListView)findViewById(R.id.rates_cr);
		smsRatesList = (LinearListView)findViewById(R.id.rates_sr);

		ratesAdapter = new RechargeRateAdapter(this);
		countrySpinner.setOnItemSelectedListener(new RateSelectionListener(this));
		countryProgress = (ProgressBar)findViewById(R.id.rates_country_progress);
		// The spinner starts unclickable with its progress bar visible, the loading state the
		// country list begins in.
		countrySpinner.setClickable(false);
		countryProgress.setVisibility(View.VISIBLE);

		callRatesAdapter = new RatesAdapter(this);
		callRatesList.setAdapter(callRatesAdapter);
		smsRatesAdapter = new RatesAdapter(this);
		smsRatesList.setAdapter(smsRatesAdapter);
	}

	/* package */final void setRatesCountry(final String isoCode)
	{
		ratesLoader.fetchRates(isoCode);
	}

	void updateRates(final RatesResult result)
	{
		callRatesAdapter.setItems(result.getRates());
		callRatesAdapter.notifyDataSetChanged();

		smsRatesAdapter.setItems(result.getSmsRates());
		smsRatesAdapter.notifyDataSetChanged();

		updateRatesVisibility();

		// The first result comes from the initial load and does not scroll. Later results, after a
		// user picks a country, post a ScrollDownTask.
		if (firstLoad)
		{
			firstLoad = false;
		}
		else
		{
			handler.post(new ScrollDownTask(this));
		}
	}

	/* package */final void scrollDown()
	{

		// Scrolls by the display height less 100 px; on a 1280 px display that is 1180 px, and
		// ScrollView clamps the move at the bottom edge.
		int windowHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight();
		int scrollAmount = windowHeight - 100;
		scrollView.scrollBy(0, scrollAmount);

	}

	private void updateRatesVisibility()
	{
		// A label is visible only while its list has at least one item; updateRates calls this
		// after each load, and onCreate calls it once so empty lists start with hidden labels.
		if (callRatesAdapter.isEmpty())
		{
			callRatesLabel.setVisibility(View.GONE);
		}
		else
		{
			callRatesLabel.setVisibility(View.VISIBLE);
		}

		if (smsRatesAdapter.isEmpty())
		{
			smsRatesLabel.setVisibility(View.GONE);
		}
		else
		{
			smsRatesLabel.setVisibility(View.VISIBLE);
		}
	}

	void purchaseItem(final int index)
	{
		// Does nothing if the plan list has no adapter or the index has no item; otherwise it
		// starts a purchase of that item's product id.
		final RechargeAmountAdapter adapter = (RechargeAmountAdapter)planList.getAdapter();
		if (adapter != null)
		{
			final RechargeAmount item = (RechargeAmount)adapter.getItem(index);
			if (item != null)
			{
				billing.purchase(item.getProductId());
			}
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();

		// The handler exists only after startPurchase has run; the listener is reattached on each
		// start and the handler is stopped in onStop.
		if (paymentHandler != null)
		{
			paymentHandler.setListener(paymentListener);
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();

		if (paymentHandler != null)
		{
			paymentHandler.stop();
		}
	}

	/**
	 * Perform any final cleanup before an activity is destroyed.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Removing the listener keeps the balance service from holding this activity after it is
		// destroyed.
		if (balanceService != null)
		{
			balanceService.removeListener(balanceListener);
			balanceService = null;
		}

		if (paymentHandler != null)
		{
			paymentHandler.release();
		}

	}

	@Override
	protected Dialog onCreateDialog(final int id)
	{
		final Dialog dialog;
		// Ids 1 and 3 come from startPurchase; any id outside 1 to 3 yields null, so no dialog is
		// shown.
		switch (id)
		{
			case 2:
				dialog = createDialog(getString(R.string.billing_not_supported_title), getString(R.string.billing_not_supported_message));
				break;

			case 1:
				dialog = createDialog(getString(R.string.billing_cannot_connect_title, storeName), getString(R.string.billing_cannot_connect_message, storeName));
				break;

			case 3:
				dialog = createDialog(getString(R.string.billing_not_supported_title), getString(R.string.regstate_default_error));
				break;
			default:
				dialog = null;
				break;
		}
		return dialog;
	}

	private Dialog createDialog(final String title, final String message)
	{
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (title != null)
		{
			builder.setTitle(title);
		}
		// The dialog cannot be cancelled by back or an outside touch; OK runs
		// FinishDialogListener.
		builder.setIcon(android.R.drawable.stat_sys_warning).setMessage(message).setCancelable(false).setPositiveButton(android.R.string.ok, new FinishDialogListener(this));
		return builder.create();
	}

	private BalanceListener	balanceListener	= new RechargeBalanceListener(this);

	final void selectCurrentCountry()
	{
		final String countryCode = VippieApplication.getInstance().getCountryCode();

		final int indexToSelect = findCountryIndex(countryCode);
		// Index 0 is selected when no spinner item matches the country code.
		countrySpinner.setSelection(indexToSelect, true);
	}

	protected int findCountryIndex(final String countryCode)
	{
		// An empty code returns 0 at once. Otherwise the first item whose text contains "(+" plus
		// the code and ")" wins; for code 44 the search string is "(+44)", and no match also gives
		// 0.
		if (!countryCode.equals(""))
		{
			
			for (int i = 0; i < ratesAdapter.getCount(); i++)
			{
				
					final String itemTitle = ratesAdapter.getItem(i).toString();
					if (itemTitle.contains("(+" + countryCode + ")")){
					return i;

				}
			}
		}
		return 0;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Results are handled only for ACTIVITY_REQUEST_PURCHASE with non-null data and RESULT_OK;
		// a cancelled or failed purchase is ignored here.
		if (requestCode == ACTIVITY_REQUEST_PURCHASE && data != null)
		{

			final String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
			final String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");

			if (resultCode == RESULT_OK)
			{
				try
				{
					// If the purchase data is not valid JSON or lacks purchaseToken, the error is
					// printed and neither the server task nor the consume call runs.
					final JSONObject jo = new JSONObject(purchaseData);
					final String purchaseToken = jo.getString("purchaseToken");

					String receipt = data.getStringExtra("INAPP_PURCHASE_DATA");
					// The receipt and signature are sent from a new thread, and the token is
					// consumed right after the thread starts, without waiting for it.
					new Thread(new RechargeCallTask(this, receipt, signature)).start();
					billing.consume(purchaseToken);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}

			}

		}
	}

	final List finalizeTransactions(String receipt, String signature)
	{
		List notifyList = new ArrayList<String>();
		GooglePaymentCallback req = new GooglePaymentCallback(this);
		req.getPaymentType().setParams(new String[] { receipt, signature });
		ActionResult result = req.executeSync(new Void[] {});

		// The balance is refreshed after an OK result that carries data and after any non-OK
		// result; an OK result with null data returns an empty list with no refresh.
		if (ResultStatus.OK.equals(result.getStatus()))
		{
			final String[] dataArray = result.getData();
			if (dataArray != null)
			{
				VippieApplication.getInstance().getBalanceService().refresh(BalanceEvent.REFRESH);

				try
				{
					for (final String dataStr : dataArray)
					{
						final JSONObject jObject = new JSONObject(dataStr);
						final String status = jObject.getString("status");
						final String notificationId = jObject.getString("notificationId");
						final String orderId = jObject.getString("orderId");
						// Only status "0" adds a notificationId; for example {status:"0",
						// notificationId:"n1", orderId:"o1"} adds n1, while any other status is
						// logged with its message and skipped.
						if ("0".equals(status))
						{
							notifyList.add(notificationId);
							Logger.info(String.format("BillingService.FinalizeTransaction OK, will send notification to Google Checkout for product orderId:%s, notificationId:%s", orderId, notificationId));
						}
						else
						{
							Logger.info(String.format("BillingService.FinalizeTransaction FAIL, product will not notify orderId:%s, notificationId:%s status:%s reason:%s", orderId, notificationId, status,
									jObject.getString("message")));
						}
					}
				}
				catch (JSONException e)
				{
					// A parse error ends the loop, so ids collected before the bad entry are still
					// returned.
					Logger.error("BillingService: problem with parsing response", e);
				}
			}
		}
		else
		{
			VippieApplication.getInstance().getBalanceService().refresh(BalanceEvent.REFRESH);
			Logger.warn("BillingService.FinalizeTransaction FAILED", result.getException());
		}
		return notifyList;
	}

}
