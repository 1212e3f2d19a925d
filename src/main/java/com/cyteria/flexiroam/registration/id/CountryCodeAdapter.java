/*
 * Spinner adapter for country codes whose closed view shows a single label built from the selected
 * code; the remaining binding is left to the base class's bindView.
 */
package com.cyteria.flexiroam.registration.id;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyteria.flexiroam.R;
import com.cyteria.flexiroam.registration.BaseSpinnerAdapter;

public class CountryCodeAdapter extends BaseSpinnerAdapter {

	/**
	 * -2 marks "no override"; any larger value is applied as the label's text color.
	 */
	private int textColor = -2;

	public CountryCodeAdapter(Context context) {
		super(context);
	}

	@Override
	protected View createClosedView(int position, View v, ViewGroup parent) {
		// A recycled view is reused as is, and only a null view inflates the closed-label layout.
		if (v == null) {
			v = LayoutInflater.from(context).inflate(R.layout.registration_spinner_item_closed_label, null);
		}

		final String code = countryCodes[position];
		TextView label = (TextView) v.findViewById(R.id.label);
		label.setText(getLabel(code));
		
		if (textColor > -2) {
			label.setTextColor(textColor);
		}
		bindView(v, code);

		return v;
	}

}
