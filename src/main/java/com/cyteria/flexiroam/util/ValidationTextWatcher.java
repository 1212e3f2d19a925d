package com.cyteria.flexiroam.util;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.cyteria.flexiroam.R;

/**
 * Checks a field's text as it is typed: colours it valid or invalid and calls onValid or
 * onInvalid.
 */
public abstract class ValidationTextWatcher implements TextWatcher {

	protected final Context context;
	/** The message onInvalid shows; a subclass's isValid may set it. */
	protected String defaultError;

	public ValidationTextWatcher(Context context) {
		this.context = context;
	}

	public abstract EditText getTargetView();

	public abstract boolean isValid(String input);

	public abstract void onValid();

	public abstract void onInvalid();

	/** Valid text is white, on the dialogs' dark background. */
	protected int getValidColor() {
		return Color.WHITE;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		// Runs after every edit, including one that leaves the text empty. The colour and the
		// callback are applied each time.
		if (isValid(s.toString())) {
			getTargetView().setTextColor(getValidColor());
			onValid();
		} else {
			// The invalid colour comes from resources, so a resource change restyles every field.
			getTargetView().setTextColor(context.getResources().getColor(R.color.text_watcher_default_invalid));
			onInvalid();
		}
	}
}
