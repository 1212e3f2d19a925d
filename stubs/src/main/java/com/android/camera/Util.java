/*
 * Stand-in for the camera app's image helpers (see ImageManager): closing a stream quietly.
 */
package com.android.camera;

import java.io.Closeable;

public class Util {

	public static void closeSilently(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception e) {
				// nothing left to do with a stream that does not close
			}
		}
	}
}
