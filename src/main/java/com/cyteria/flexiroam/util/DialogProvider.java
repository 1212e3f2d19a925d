package com.cyteria.flexiroam.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Builds a dialog for whichever screen GlobalDialog shows it on.
 */
public interface DialogProvider {

	/**
	 * Called with the resumed activity each time the dialog is shown.
	 */
	Dialog getDialog(Context context);

	/**
	 * Set as the dialog's dismiss listener on every show.
	 */
	DialogInterface.OnDismissListener getOnDismissListener();
}
