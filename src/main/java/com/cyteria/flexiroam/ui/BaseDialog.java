package com.cyteria.flexiroam.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * A dialog whose body is one layout, with a title from a resource or a text.
 */
public class BaseDialog extends Dialog {

	public BaseDialog(Activity activity) {
		super(activity);
	}

	/** Inflates the layout as the dialog's body and returns it. */
	public View inflateView(int layoutRes) {
		// With a null parent, the layout root's own layout_* attributes are dropped;
		// setContentView gives it the dialog's default parameters.
		View view = getLayoutInflater().inflate(layoutRes, null);
		setContentView(view);
		return view;
	}

	public void setTitleResource(int titleRes) {
		// Takes a string resource ID, not text.
		setTitle(titleRes);
	}

	public void setTitleText(CharSequence title) {
		setTitle(title);
	}
}
