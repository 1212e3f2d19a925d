package com.cyteria.flexiroam;

import android.app.Application;
import android.content.Context;

import com.cyteria.flexiroam.features.geolocation.GeolocationService;
import com.cyteria.flexiroam.settings.AccountSettings;
import com.cyteria.flexiroam.util.DeviceInfo;
import com.cyteria.flexiroam.util.GlobalDialog;
import com.jalvatra.contacts.ContactIntents;
import com.jalvatra.data.MessagesDatabase;

import java.util.ArrayList;

/**
 * The application: creates the app's singletons once and hands them out through static getters.
 */
public class VippieApplication extends Application {

	private static VippieApplication instance;

	private AccountSettings accountSettings;
	private ContactIntents contactIntents;
	private GeolocationService geolocationService;
	private MessagesDatabase messagesDatabase;
	private final ArrayList<String> receivedMessageIds = new ArrayList<String>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		accountSettings = new AccountSettings(this);
		registerActivityLifecycleCallbacks(new GlobalDialog());
		contactIntents = new ContactIntents();
		geolocationService = new GeolocationService(this);
		messagesDatabase = new MessagesDatabase(this);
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

	public static AccountSettings getAccountSettings() {
		return instance.accountSettings;
	}

	public static ContactIntents getContactIntents() {
		return instance.contactIntents;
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

	/** Ids of messages already shown to the user, whose SIP copy must not notify again. */
	public static ArrayList getReceivedMessageIds() {
		return instance.receivedMessageIds;
	}

	public static void removeReceivedMessageId(String id) {
		instance.receivedMessageIds.remove(id);
	}

	public static String getAppVersion() {
		return DeviceInfo.getAppVersion();
	}

	public boolean isLoggedIn() {
		return accountSettings.isLoggedIn();
	}
}
