package com.cyteria.flexiroam.features.b;

import com.cyteria.flexiroam.VippieApplication;
import com.cyteria.flexiroam.util.DeviceInfo;
import com.jalvatra.util.Logger;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Holds the callback endpoint URL, fixed when the object is constructed.
 */
public class VpsCallback implements Callback {

	/**
	 * Nothing in this class adds to or reads this set.
	 */
	private CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();
	private final String callbackUrl;

	public VpsCallback() {
		Logger.debug("VPSCallback: <init>");
		// A preconfigured URL wins over the one built from the account's server host
		callbackUrl = DeviceInfo.vpsCallbackUrl != null ? DeviceInfo.vpsCallbackUrl : "http://" + VippieApplication.getAccountSettings().getServerHost() + "/vsservices/callback.aspx?";
	}
}
