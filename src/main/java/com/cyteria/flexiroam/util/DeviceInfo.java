package com.cyteria.flexiroam.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.cyteria.flexiroam.VippieApplication;

/**
 * Values that tell this build and device apart.
 */
public class DeviceInfo {

	/** A fixed VPS callback URL; null means it is built from the account's server host. */
	public static String vpsCallbackUrl = null;

	/** Protocol name of the app's IM rows in the phone book. */
	public static String gdataSchema = "flexiroam";

	public static String appName = "Flexiroam";

	/** Google Nexus phones, whose camera needs the video file named in advance. */
	public static boolean isNexusLine() {
		// Matches "Nexus" anywhere in the model name, case-sensitive; a null model is no match.
		return android.os.Build.MODEL != null && android.os.Build.MODEL.contains("Nexus");
	}

	public static String getAppVersion() {
		Context context = VippieApplication.getAppContext();
		try {
			// The version name of this package. An unknown package gives "".
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
