/*
 * Buys a plan by posting the method "buyPlan" together with the plan id parameter inherited from
 * GetSinglePlanTask. A blocking please-wait dialog stays up until the answer arrives, and the
 * answer then goes to onSuccess, or to onEmpty when it is all digits.
 */
package com.cyteria.flexiroam.features.plans.tasks;

import android.app.ProgressDialog;
import android.content.Context;

import com.cyteria.flexiroam.R;
import com.cyteria.flexiroam.util.StringUtils;
import com.jalvatra.util.Logger;

public class BuyPlanTask extends GetSinglePlanTask {

	private ProgressDialog progressDialog;
	private Context context;

	public BuyPlanTask(PlansCallback callback, int planId, Context context) {
		super(callback, planId);
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = ProgressDialog.show(this.context, null, context.getString(R.string.please_wait));
	}
	
	@Override
	protected String getMethodName() {
		return "buyPlan";
	}

	@Override
	protected void handleResult(String output) {
		progressDialog.dismiss();
		// An empty answer becomes "999", so it takes the numeric onEmpty route; for example "abc"
		// reaches onSuccess and "42" reaches onEmpty.
		if (StringUtils.isEmpty(output)) {
			output = "999";
		}
		Logger.debug("xxxA Buy result is =" + output);
		if (callback != null) {
			// a purely numeric answer is an error code
			if (!isNumeric(output)) {
				callback.onSuccess(output);
			} else {
				callback.onEmpty(output);
			}
		}
	}

	private boolean isNumeric(String str) {
		return str.matches("\\d+");
	}

}
