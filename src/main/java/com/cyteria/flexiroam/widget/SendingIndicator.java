package com.cyteria.flexiroam.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Shown on a message row while the message is being sent.
 */
public class SendingIndicator extends ProgressBar {

	public SendingIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Indeterminate, since only the fact that sending is under way is shown.
		setIndeterminate(true);
	}
}
