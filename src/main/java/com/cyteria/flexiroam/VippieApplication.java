package com.cyteria.flexiroam;

import android.app.Application;
import android.content.Context;

import com.cyteria.flexiroam.features.geolocation.GeolocationService;
import com.cyteria.flexiroam.settings.AccountSettings;
import com.cyteria.flexiroam.util.DeviceInfo;
import com.cyteria.flexiroam.util.GlobalDialog;
import com.jalvatra.contacts.ContactIntents;

/**
 * The application: creates the app's singletons once and hands them out through static getters.
 */
public class VippieApplication extends Application {

	private static VippieApplication instance;

	private AccountSettings accountSettings;
	private ContactIntents contactIntents;
	private GeolocationService geolocationService;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		accountSettings = new AccountSettings(this);
		registerActivityLifecycleCallbacks(new GlobalDialog());
		contactIntents = new ContactIntents();
		geolocationService = new GeolocationService(this);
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

	public static String getAppVersion() {
		return DeviceInfo.getAppVersion();
	}

	public boolean isLoggedIn() {
		return accountSettings.isLoggedIn();
	}
}
