package com.cyteria.flexiroam.features.recharge;

import android.content.DialogInterface;

/**
 * The OK of the recharge screen's error dialogs: leaves the screen.
 */
class FinishDialogListener implements DialogInterface.OnClickListener {

	final RechargeActivity activity;

	FinishDialogListener(RechargeActivity activity) {
		this.activity = activity;
	}

	/**
	 * Every click ends the screen, whichever button was pressed.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
