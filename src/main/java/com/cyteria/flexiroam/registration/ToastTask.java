package com.cyteria.flexiroam.registration;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows one message of the registration flow as a long toast.
 */
public class ToastTask implements Runnable {

	private final Context context;
	private final int messageId;

	public ToastTask(Context context, int messageId) {
		this.context = context;
		this.messageId = messageId;
	}

	@Override
	public void run() {
		// Shows a toast, so it is run on the UI thread, e.g. posted through UiHandler.
		Toast.makeText(context, messageId, Toast.LENGTH_LONG).show();
	}
}
