package com.jalvatra.media.audio.backend;

import android.content.Context;

/**
 * An audio engine that runs the calls' media.
 */
public interface AudioBackend {

	void setContext(Context context);

	/**
	 * Whether the current connection has IPv6.
	 */
	void setInternetConnectionInfo(boolean connectedIpv6);
}
