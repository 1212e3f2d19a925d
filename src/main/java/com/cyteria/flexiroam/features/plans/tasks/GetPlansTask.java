/*
 * Fetches the plan list with the method "getPlans" while a progress dialog is shown. The base
 * class sends the request and routes the result, and cancelling the dialog cancels the task.
 */
package com.cyteria.flexiroam.features.plans.tasks;

import android.app.ProgressDialog;
import android.content.Context;

import com.cyteria.flexiroam.R;

public class GetPlansTask extends PlansAsyncTask {
	
	private ProgressDialog progressDialog;
	private Context context;
	
	public GetPlansTask(PlansCallback callback, Context context) {
		super(callback);
		this.context = context;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(this.context);
		progressDialog.setCancelable(true);
		// Only the back key can cancel here, because outside touches are ignored. cancel(true)
		// then makes AsyncTask skip onPostExecute, so handleResult and its dismiss never run.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setOnCancelListener(new CancelTaskListener(this));
		progressDialog.setMessage(context.getString(R.string.profile_progress_message));
		progressDialog.show();
	}
	
	@Override
	protected String getMethodName() {
		return "getPlans";
	}
	
	protected void cancelTask() {
		this.cancel(true);
	}
	
	protected void handleResult(String output) {
		progressDialog.dismiss();
		super.handleResult(output);
	}
}
