package com.cyteria.flexiroam;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * A screen with text fields: touching one of its other fields (a spinner, a picker, a label)
 * puts the soft keyboard away.
 */
public class KeyboardActivity extends Activity {

	public Context getContext() {
		return this;
	}

	public void onFieldTouched() {
		// With no focused view there is no window token to hide the keyboard from, so nothing is
		// done.
		View focus = getCurrentFocus();
		if (focus != null) {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}
}
