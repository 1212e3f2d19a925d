/*
 * Requests one plan by id by adding a "pm" parameter that holds a JSON object with the id next to
 * the method name; for example planId 7 gives pm={"id":7}.
 */
package com.cyteria.flexiroam.features.plans.tasks;

import android.util.Log;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSinglePlanTask extends PlansAsyncTask {
	
	protected int planId;
	
	public GetSinglePlanTask(PlansCallback callback, int planId) {
		super(callback);
		this.planId = planId;
	}
	
	@Override
	protected String getMethodName() {
		return "getPlan";
	}
	
	@Override
	protected List buildParams() {
		List params = super.buildParams();
		JSONObject plan = new JSONObject();
		try {
			plan.put("id", planId);
			params.add(new BasicNameValuePair("pm", plan.toString()));
		} catch (JSONException e) {
			Log.w("Problem with parsing JSON in GetSinglePlanAsyncTask", e);
			// A null list makes sendRequest return "001" without posting anything.
			params = null;
		}
				
		return params;
	}

}
