/*
 * Converts dp to pixels for the current screen.
 */
package com.cyteria.flexiroam.ui;

import android.content.Context;

/**
 * Screen measures.
 */
public class DisplayUtils {

	public static int dpToPx(Context context, int dp) {
		// At density 1.5, 10 dp gives 15 px.
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}
}
