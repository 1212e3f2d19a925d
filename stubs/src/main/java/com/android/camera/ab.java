/*
 * Stand-in for the AOSP camera's stream helper (com.android.camera.Util.closeSilently), under the
 * name its callers use.
 */
package com.android.camera;

import java.io.Closeable;

public class ab {

	/** Closes the stream, if any, ignoring errors. */
	public static void a(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception e) {
				// closing quietly
			}
		}
	}
}
