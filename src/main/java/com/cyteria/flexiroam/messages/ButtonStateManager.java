package com.cyteria.flexiroam.messages;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageButton;

/**
 * Enables a button while the conversation allows it and, once bound to an input, while the input
 * holds text.
 */
class ButtonStateManager implements TextWatcher {

	private final ImageButton button;
	private EditText input;
	private boolean allowed;
	/**
	 * The image level of the button, shown whether or not the button is allowed.
	 */
	private int state;

	ButtonStateManager(ImageButton button) {
		this.button = button;
	}

	void bindInput(EditText input) {
		this.input = input;
		// Updates at once, so the button reflects text the input already holds.
		input.addTextChangedListener(this);
		update();
	}

	/** Allows the button for a contact in this ContactsSource state. */
	void enable(int state) {
		this.state = state;
		allowed = true;
		update();
	}

	void disable(int state) {
		this.state = state;
		allowed = false;
		update();
	}

	private void update() {
		// Whitespace alone counts as empty. Without a bound input, only the allowed flag decides.
		button.setEnabled(allowed && (input == null || input.getText().toString().trim().length() > 0));
		button.setImageLevel(state);
	}

	@Override
	public void afterTextChanged(Editable s) {
		update();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
