/*
 * Backs the plan list with a fixed array of RechargeAmount, and uses each position as its item id.
 * Each row shows the amount through CurrencyFormatter and the description. The row also gets a
 * PurchaseClickListener that hands its position to RechargeActivity.purchaseItem.
 */
package com.cyteria.flexiroam.features.recharge;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyteria.flexiroam.R;
import com.cyteria.flexiroam.features.balance.CurrencyFormatter;

/**
 * The recharge amounts of the plan list: each row shows the amount in the account's currency and
 * its description, and a tap buys it.
 */
class RechargeAmountAdapter extends BaseAdapter {

	final RechargeActivity activity;
	private final RechargeAmount[] amounts;

	RechargeAmountAdapter(RechargeActivity activity, RechargeAmount[] amounts) {
		this.activity = activity;
		this.amounts = amounts;
	}

	@Override
	public int getCount() {
		return amounts.length;
	}

	@Override
	public Object getItem(int position) {
		return amounts[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is never reused, so each call inflates a new row and formats the amount
		// again. A notifyDataSetChanged therefore redraws every row from current values.
		View row = activity.getLayoutInflater().inflate(R.layout.recharge_amount_row, parent, false);
		((TextView) row.findViewById(R.id.recharge_amount_value)).setText(CurrencyFormatter.formatAmount(amounts[position].getAmount()));
		((TextView) row.findViewById(R.id.recharge_amount_description)).setText(amounts[position].getDescription());
		// The listener keeps the position, so the index that purchaseItem receives is the row's
		// index into amounts.
		row.setOnClickListener(new PurchaseClickListener(activity, position));
		return row;
	}
}
