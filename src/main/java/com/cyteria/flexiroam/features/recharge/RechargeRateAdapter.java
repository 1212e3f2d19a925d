package com.cyteria.flexiroam.features.recharge;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The countries of the rates spinner, from ISO codes, as "Poland (+48)", sorted by name.
 */
class RechargeRateAdapter extends BaseAdapter {

	final RechargeActivity activity;
	private final List<String> labels = new ArrayList<String>();
	private final List<String> isoCodes = new ArrayList<String>();

	RechargeRateAdapter(RechargeActivity activity) {
		this.activity = activity;
	}

	void setIsoCodes(Set<String> codes) {
		labels.clear();
		isoCodes.clear();
		for (String code : codes) {
			labels.add(new Locale("", code).getDisplayCountry() + " (+"
					+ PhoneNumberUtil.getInstance().getCountryCodeForRegion(code) + ")\t" + code);
		}
		Collections.sort(labels);
		for (int i = 0; i < labels.size(); i++) {
			String label = labels.get(i);
			isoCodes.add(label.substring(label.indexOf('\t') + 1));
			labels.set(i, label.substring(0, label.indexOf('\t')));
		}
		notifyDataSetChanged();
	}

	String getIsoCode(int position) {
		return isoCodes.get(position);
	}

	@Override
	public int getCount() {
		return labels.size();
	}

	@Override
	public Object getItem(int position) {
		return labels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(activity).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false));
		view.setText(labels.get(position));
		return view;
	}
}
