/*
 * Builds the rates spinner's country list from ISO region codes. setIsoCodes labels each code with
 * its display country and dialling prefix, then sorts the entries by label. Labels and codes are
 * kept in two parallel lists, so getIsoCode maps a spinner position back to its code.
 */
package com.cyteria.flexiroam.features.recharge;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeMap;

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
		// The TreeMap sorts by label; if two codes produce the same label, only the later one is
		// kept. libphonenumber gives 0 for an unknown region, so such a code shows "(+0)".
		TreeMap<String, String> byLabel = new TreeMap<String, String>();
		for (String code : codes) {
			byLabel.put(new Locale("", code).getDisplayCountry() + " (+"
					+ PhoneNumberUtil.getInstance().getCountryCodeForRegion(code) + ")", code);
		}
		// Keys and values come from the same map in the same order, which keeps the two lists
		// aligned by index.
		labels.clear();
		labels.addAll(byLabel.keySet());
		isoCodes.clear();
		isoCodes.addAll(byLabel.values());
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
		// Reuses convertView when one is given, or else inflates the platform dropdown item, whose
		// root is a TextView.
		TextView view = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(activity).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false));
		view.setText(labels.get(position));
		return view;
	}
}
