/*
 * Turns a request's callbacks, which may come from its worker thread, into messages on a
 * main-looper Handler, so all view work runs on the UI thread. Each message hides or shows the
 * page's progress view. An error or a registration shows a toast, and a login finishes the page.
 */
package com.cyteria.flexiroam.registration.id;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.cyteria.flexiroam.R;
import com.cyteria.flexiroam.registration.RegistrationBaseFragment;

/**
 * Shows a request's progress and result on its page, on the UI thread: a signed-in user goes on
 * to the root screen.
 */
public class LoginViewHandler implements RegistrationView, Handler.Callback {

	private static final int STARTED = 1;
	private static final int LOGGED_IN = 2;
	private static final int ERROR = 3;

	private final RegistrationBaseFragment fragment;
	/**
	 * The Handler is bound to the main looper, so messages reach handleMessage on the UI thread
	 * whatever thread sends them.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper(), this);

	public LoginViewHandler(RegistrationBaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRequestStarted() {
		handler.sendEmptyMessage(STARTED);
	}

	@Override
	public void onLoginSuccess() {
		handler.sendEmptyMessage(LOGGED_IN);
	}

	@Override
	public void onRegistered() {
		// The activation-sent notice takes the ERROR path, because that path only shows the string
		// in arg1 as a toast.
		handler.obtainMessage(ERROR, R.string.registration_activation_sent, 0).sendToTarget();
	}

	@Override
	public void onError(int messageId) {
		handler.obtainMessage(ERROR, messageId, 0).sendToTarget();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Progress shows only for STARTED; LOGGED_IN and ERROR both hide it.
		fragment.progressView.setVisibility(msg.what == STARTED ? View.VISIBLE : View.GONE);
		if (msg.what == ERROR) {
			Toast.makeText(fragment.activity, msg.arg1, Toast.LENGTH_LONG).show();
		} else if (msg.what == LOGGED_IN) {
			fragment.finishLogin();
		}
		// Returning true marks the message as handled, so the Handler does nothing more with it.
		return true;
	}
}
