package com.cyteria.flexiroam;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.cyteria.flexiroam.features.attachment.AttachmentUtils;
import com.cyteria.flexiroam.features.balance.BalanceEvent;
import com.cyteria.flexiroam.features.balance.BalanceManager;
import com.cyteria.flexiroam.features.balance.BalanceService;
import com.cyteria.flexiroam.features.balance.PortaBalanceService;
import com.cyteria.flexiroam.features.balance.ResellerBalanceService;
import com.cyteria.flexiroam.features.balance.VippieBalanceService;
import com.cyteria.flexiroam.features.balance.VpsBalanceService;
import com.cyteria.flexiroam.features.geolocation.GeolocationService;
import com.cyteria.flexiroam.messages.MessageManager;
import com.cyteria.flexiroam.settings.AccountSettings;
import com.cyteria.flexiroam.sip.SipManager;
import com.cyteria.flexiroam.util.DeviceInfo;
import com.cyteria.flexiroam.util.GlobalDialog;
import com.jalvatra.account.AccountManager;
import com.jalvatra.account.UserAccount;
import com.jalvatra.contacts.ContactIntents;
import com.jalvatra.sip.VpsClient;
import com.jalvatra.data.CallLogStore;
import com.jalvatra.data.MessagesDatabase;
import com.jalvatra.sip.BaseCallsManager;
import com.jalvatra.sip.BaseSipManager;
import com.jalvatra.sip.CallException;
import com.jalvatra.sip.RegistrationException;
import com.jalvatra.sip.SipCallState;
import com.jalvatra.sip.SipMessagingService;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Logger;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * The application: creates the app's singletons once and hands them out through static getters.
 */
public class VippieApplication extends Application {

	/** Setting: which balance service getBalanceService() hands out: vippie (the default), manager, reseller, porta or vps. */
	public static final String KEY_BALANCE_SERVICE = "settings_key_balance_service";
	/** Setting: the user's country dialing code, without "+". */
	public static final String KEY_COUNTRY_CODE = "settings_key_country_code";
	/** Setting: the host that the shop's SOAP service is reached at, in place of the one its URL names. */
	public static final String KEY_SHOP_HOST = "settings_key_shop_host";

	/**
	 * Set in onCreate. Every static getter reads it, so they rely on onCreate having run.
	 */
	private static VippieApplication instance;

	private AccountSettings accountSettings;
	private ContactIntents contactIntents;
	private BalanceService balanceService;
	private AccountManager accountManager;
	private CallLogStore callLogStore;
	private GeolocationService geolocationService;
	private MessagesDatabase messagesDatabase;
	private AttachmentUtils attachmentManager;
	private MessageManager messageManager;
	private final ArrayList<String> receivedMessageIds = new ArrayList<String>();

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, so that services built below can already reach the static getters.
		instance = this;
		accountSettings = new AccountSettings(this);
		// Registered once for the whole process, so every activity's lifecycle reaches
		// GlobalDialog.
		registerActivityLifecycleCallbacks(new GlobalDialog());
		contactIntents = new ContactIntents();
		// AccountManager takes the settings, so accountSettings must be built before it.
		accountManager = new AccountManager(accountSettings);
		callLogStore = new CallLogStore(this);
		geolocationService = new GeolocationService(this);
		messagesDatabase = new MessagesDatabase(this);
		attachmentManager = new AttachmentUtils(this);
		messageManager = new MessageManager();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static VippieApplication getInstance() {
		return instance;
	}

	public static Context getAppContext() {
		return instance;
	}

	public static AccountSettings getSettings() {
		return instance.accountSettings;
	}

	/**
	 * The account and the settings are the same object.
	 */
	public static UserAccount getAccount() {
		return instance.accountSettings;
	}

	public static AccountSettings getAccountSettings() {
		return instance.accountSettings;
	}

	public static ContactIntents getContactIntents() {
		return instance.contactIntents;
	}

	/**
	 * The application does not hold this; SipManager keeps its own instance.
	 */
	public static SipCallState getSipManager() {
		return SipManager.getInstance();
	}

	public static BaseCallsManager getCallRegistry() {
		return getSipManager().getCallRegistry();
	}

	public static void startCall(Context context, SipUri uri) {
		// These overloads use type 0 and no video unless the caller gives them.
		startCall(context, uri, 0, false);
	}

	public static void startCall(Context context, SipUri uri, boolean allowVideo) {
		startCall(context, uri, 0, allowVideo);
	}

	public static void startCall(Context context, SipUri uri, int type) {
		startCall(context, uri, type, false);
	}

	/**
	 * Calls the address through the SIP manager; one without a host is on the account's domain.
	 * The in-call screen opens for a placed call; a refused one is told in a toast.
	 */
	private static void startCall(Context context, SipUri uri, int type, boolean allowVideo) {
		try {
			getCallRegistry().call(toCallUri(uri), type, allowVideo);
		} catch (CallException e) {
			// A refused call is logged with its address and shown as a toast; nothing is thrown to
			// the caller.
			Logger.warn("VippieApplication: call to " + uri + " failed: " + e);
			Toast.makeText(context, R.string.call_failed, Toast.LENGTH_LONG).show();
		}
	}

	/** The address, on the account's domain when it names no host. */
	public static SipUri toCallUri(SipUri uri) {
		if (!uri.needsDomain())
			return uri;
		int port = getSettings().getPort();
		// Port 5060, SIP's default, is left off; any other port is appended. For example, port
		// 5080 appends ":5080" to the domain.
		return SipUri.withDomain(uri, getSettings().getDomain() + (port == 5060 ? "" : ":" + port));
	}

	/**
	 * After the SIP manager started: the SIP server list is fetched, which picks the server and
	 * TURN settings for the account.
	 */
	public static void onSipManagerStarted() {
		((SipManager) getSipManager()).getUriHelper().initServers(false);
	}

	public static AccountManager getAccountManager() {
		return instance.accountManager;
	}

	/**
	 * The same object as getAccountManager.
	 */
	public static AccountManager getSettingsManager() {
		return instance.accountManager;
	}

	/** The application hands out its services itself. */
	public static VippieApplication getServiceProvider() {
		return instance;
	}

	public GeolocationService getGeolocationService() {
		return geolocationService;
	}

	public static MessagesDatabase getMessagesDatabase() {
		return instance.messagesDatabase;
	}

	public static CallLogStore getCallLogStore() {
		return instance.callLogStore;
	}

	/** Ids of messages already shown to the user, whose SIP copy must not notify again. */
	public static ArrayList getReceivedMessageIds() {
		return instance.receivedMessageIds;
	}

	/**
	 * Removes one occurrence; an id that is not in the list leaves it unchanged.
	 */
	public static void removeReceivedMessageId(String id) {
		instance.receivedMessageIds.remove(id);
	}

	public static boolean isInternetAvailable() {
		NetworkInfo network = getActiveNetwork();
		// A network that exists but is not connected counts as no internet.
		return network != null && network.isConnected();
	}

	/** The active network's ConnectivityManager type, -1 without one. */
	public static int getConnectionType() {
		NetworkInfo network = getActiveNetwork();
		return network == null ? -1 : network.getType();
	}

	private static NetworkInfo getActiveNetwork() {
		// getActiveNetworkInfo gives null without an active network, and both callers check for
		// that.
		return ((ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
	}

	/** The SIP stack reads the CA certificate from AccountSettings.getCertificateFile. */
	public static void prepareCertificate() {
		Logger.debug("SIP certificate: " + getAccountSettings().getCertificateFile(instance).getAbsolutePath());
	}

	public SipMessagingService getMessagingService() {
		return getSipManager().getMessagesManager();
	}

	public boolean isRegistered() {
		return ((BaseSipManager) getSipManager()).isRegistered();
	}

	/** Opened from a push: the account registers again, to take what the push announced. */
	public static void handlePushLaunch() {
		getSipManager().reregister();
	}

	/** Attachments' transfers, and their listeners. */
	public AttachmentUtils getAttachmentManager() {
		return attachmentManager;
	}

	public AttachmentUtils getTransferManager() {
		return getAttachmentManager();
	}

	public static MessageManager getMessageManager() {
		return instance.messageManager;
	}

	/** The app writes its media into its own files, which the media scanner does not take in. */
	public boolean isMediaScanned() {
		return true;
	}

	public static String getAppVersion() {
		return DeviceInfo.getAppVersion();
	}

	/** The balance service that the setting chooses, made once and asked for a first balance. */
	public synchronized BalanceService getBalanceService() {
		// Synchronized, so concurrent first calls make a single service and run a single first
		// refresh.
		if (balanceService == null) {
			String kind = accountSettings.getPreferences().getEntry(KEY_BALANCE_SERVICE).getString();
			// The literal comes first, so a null setting throws nothing. Any unknown or empty
			// value falls through to VippieBalanceService.
			if ("manager".equals(kind)) {
				balanceService = new BalanceManager();
			} else if ("reseller".equals(kind)) {
				balanceService = new ResellerBalanceService();
			} else if ("porta".equals(kind)) {
				balanceService = new PortaBalanceService();
			} else if ("vps".equals(kind)) {
				balanceService = new VpsBalanceService(new VpsClient(accountSettings, "https://billing.example/balance.ashx"));
			} else {
				balanceService = new VippieBalanceService();
			}
			// Runs only when the service is made, so each service gets one first refresh.
			balanceService.refresh(BalanceEvent.REFRESH);
		}
		return balanceService;
	}

	/** The user's country dialing code, e.g. "48"; "" when unknown. */
	public String getCountryCode() {
		return accountSettings.getPreferences().getEntry(KEY_COUNTRY_CODE).getString();
	}

	/** The shop's URL with the host that the setting names, if it names one. */
	public static String shopUrl(String url) {
		String host = instance.accountSettings.getPreferences().getEntry(KEY_SHOP_HOST).getString();
		// An empty setting keeps the URL unchanged. Otherwise the first "//host/" part is
		// replaced: "//a/b" with host "c" becomes "//c/b". A URL with no "/" after its host is
		// left unchanged.
		return host.length() == 0 ? url : url.replaceFirst("//[^/]+/", "//" + host + "/");
	}

	/** Registers the SIP account again. */
	public static void reRegister() {
		try {
			((SipManager) getSipManager()).register();
		} catch (RegistrationException e) {
			// A failed registration is logged, not thrown.
			Logger.warn("VippieApplication.reRegister failed", e);
		}
	}

	public boolean isLoggedIn() {
		return accountSettings.isLoggedIn();
	}
}
