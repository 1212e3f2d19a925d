package com.cyteria.flexiroam.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * A text field that gives up its focus when the back key closes the keyboard.
 */
public class DefocusableEditText extends EditText {

	public DefocusableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// Only key up clears the focus, so one back press clears it once and not on both down and
		// up.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			clearFocus();
		}
		// Returning the parent's result leaves the normal back handling in place, so the keyboard
		// still closes.
		return super.onKeyPreIme(keyCode, event);
	}
}
