package com.cyteria.flexiroam.ui.dialog;

/**
 * Gets what a dialog's positive button hands on.
 */
public interface DialogResultListener {

	/**
	 * The result may be empty: RegistrationDialog's positive button passes no values.
	 */
	void onDialogResult(RegistrationDialog dialog, Object... result);
}
