package com.cyteria.flexiroam.util;

import android.app.Activity;

import com.cyteria.flexiroam.R;

/**
 * The app's look on a screen: its background.
 */
public class ThemeHelper {

	public static void applyTheme(Activity activity) {
		// Sets only this activity's window background; the theme itself is unchanged.
		activity.getWindow().setBackgroundDrawableResource(R.color.messages_background);
	}
}
