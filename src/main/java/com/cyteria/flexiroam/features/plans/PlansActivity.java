/*
 * Shows the mobile plans, one plan's details, and buys a plan. Each step records its request kind
 * before starting its task. All replies arrive at onSuccess or onEmpty, which use that kind to
 * decide how to read the text. Tapping a plan row calls openPlan, and the buy button calls
 * buyPlan.
 */
package com.cyteria.flexiroam.features.plans;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyteria.flexiroam.R;
import com.cyteria.flexiroam.features.plans.tasks.BuyPlanTask;
import com.cyteria.flexiroam.features.plans.tasks.GetPlansTask;
import com.cyteria.flexiroam.features.plans.tasks.GetSinglePlanTask;
import com.cyteria.flexiroam.features.plans.tasks.PlansCallback;
import com.jalvatra.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The mobile plans: the list ([{"id", "name", "price"}]), one plan ({"id", "name", "price",
 * "description"}) and buying it. Replies come to one callback, read by the request that is
 * running.
 */
public class PlansActivity extends Activity implements PlansCallback {

	/**
	 * Request kinds kept in request; they decide how a reply is read.
	 */
	static final int LIST = 0;
	static final int PLAN = 1;
	static final int BUY = 2;

	/**
	 * Set just before each task starts. The reply is read as whatever was requested last, so a
	 * later request changes how an earlier reply is handled.
	 */
	int request;
	/**
	 * Stays 0 until a plan has been opened; buyPlan sends this id.
	 */
	int planId;
	private TextView status;
	private LinearLayout list;
	private TextView details;
	private Button buy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plans);
		status = (TextView) findViewById(R.id.plans_status);
		list = (LinearLayout) findViewById(R.id.plans_list);
		details = (TextView) findViewById(R.id.plans_details);
		buy = (Button) findViewById(R.id.plans_buy);
		request = LIST;
		new GetPlansTask(this, this).execute();
	}

	void openPlan(int id) {
		planId = id;
		request = PLAN;
		new GetSinglePlanTask(this, id).execute();
	}

	public void buyPlan(View view) {
		request = BUY;
		new BuyPlanTask(this, planId, this).execute();
	}

	@Override
	public void onSuccess(String output) {
		try {
			if (request == LIST) {
				JSONArray plans = new JSONArray(output);
				// Clears the old rows so that a second list reply does not append duplicates.
				list.removeAllViews();
				for (int i = 0; i < plans.length(); i++) {
					JSONObject plan = plans.getJSONObject(i);
					Button row = new Button(this);
					row.setText(plan.getString("name") + " " + plan.getString("price"));
					// Each row's listener holds that plan's own id.
					row.setOnClickListener(new PlanClickListener(this, plan.getInt("id")));
					list.addView(row);
				}
				status.setText(R.string.plans_choose);
			} else if (request == PLAN) {
				JSONObject plan = new JSONObject(output);
				details.setText(plan.getString("name") + " " + plan.getString("price") + "\n" + plan.getString("description"));
				buy.setVisibility(View.VISIBLE);
			} else {
				status.setText(getString(R.string.plans_bought, new JSONObject(output).getString("name")));
				// Hidden after a purchase until another plan is opened.
				buy.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			Logger.error("Plans: unreadable reply " + output, e);
			status.setText(getString(R.string.plans_failed, output));
		}
	}

	@Override
	public void onEmpty(String output) {
		// An empty reply means "no plans" for the list and a failure for any other request.
		status.setText(request == LIST ? getString(R.string.plans_none) : getString(R.string.plans_failed, output));
	}
}
