/*
 * Cancels a GetPlansTask through cancelTask when its progress dialog is cancelled, so the request
 * is abandoned.
 */
package com.cyteria.flexiroam.features.plans.tasks;

import android.content.DialogInterface;

class CancelTaskListener implements DialogInterface.OnCancelListener {
	
	final GetPlansTask task;
	
	CancelTaskListener(GetPlansTask task) {
		this.task = task;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		task.cancelTask();
	}

}
