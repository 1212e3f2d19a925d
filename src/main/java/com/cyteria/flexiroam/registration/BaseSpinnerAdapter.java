/*
 * Lists every region that libphonenumber supports, sorted by its country name in the default
 * locale, with that region's calling code. The constructor fills three parallel arrays, code,
 * region and name, at the same index. The drop-down rows show "name (+code)", while subclasses
 * draw the closed view.
 */
package com.cyteria.flexiroam.registration;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.Locale;
import java.util.TreeMap;

/**
 * The countries to pick a calling code from, by name; subclasses draw the closed spinner.
 */
public abstract class BaseSpinnerAdapter extends BaseAdapter {

	protected final Context context;
	/** Calling code of each row, without "+". */
	protected final String[] countryCodes;
	/**
	 * Region of each row, at the same index as its code.
	 */
	final String[] regions;
	private final String[] names;

	public BaseSpinnerAdapter(Context context) {
		this.context = context;
		PhoneNumberUtil util = PhoneNumberUtil.getInstance();
		// Keys are "name/region", so the map sorts by name, and two regions with the same name
		// still get separate keys; for example "France/FR".
		TreeMap byName = new TreeMap();
		for (String region : util.getSupportedRegions()) {
			byName.put(new Locale("", region).getDisplayCountry() + "/" + region, region);
		}
		countryCodes = new String[byName.size()];
		regions = new String[byName.size()];
		names = new String[byName.size()];
		int i = 0;
		for (Object key : byName.keySet()) {
			regions[i] = (String) byName.get(key);
			// The name is cut at the last '/', so a name that contains '/' itself stays whole.
			names[i] = ((String) key).substring(0, ((String) key).lastIndexOf('/'));
			// For example, FR gives "33".
			countryCodes[i] = String.valueOf(util.getCountryCodeForRegion(regions[i]));
			i++;
		}
	}

	protected abstract View createClosedView(int position, View convertView, ViewGroup parent);

	public CharSequence getLabel(String code) {
		return "+" + code;
	}

	public void bindView(View view, String code) {
		view.setContentDescription(getLabel(code));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return createClosedView(position, convertView, parent);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// A reused drop-down view is relabelled; otherwise the platform's drop-down item layout is
		// inflated.
		TextView row = (TextView) (convertView != null ? convertView
				: View.inflate(context, android.R.layout.simple_spinner_dropdown_item, null));
		row.setText(names[position] + " (" + getLabel(countryCodes[position]) + ")");
		return row;
	}

	@Override
	public int getCount() {
		return countryCodes.length;
	}

	@Override
	public Object getItem(int position) {
		// The item is the code string, not the region, so two regions that share a calling code
		// give equal items.
		return countryCodes[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
