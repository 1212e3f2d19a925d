package com.cyteria.flexiroam.registration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.cyteria.flexiroam.DialerTabsActivity;
import com.cyteria.flexiroam.R;
import com.cyteria.flexiroam.registration.id.CountryCodeAdapter;

import java.util.Locale;

/**
 * A page of the registration screen: its layout with a country code spinner, a header and a
 * progress view.
 */
public abstract class RegistrationBaseFragment extends Fragment {

	/**
	 * Set in onAttach, so it is null until the fragment is attached.
	 */
	public Activity activity;
	public final UiHandler uiHandler = new UiHandler();
	public View progressView;
	protected Spinner countrySpinner;
	protected BaseSpinnerAdapter countryAdapter;
	protected View headerView;

	protected abstract int getLayoutId();

	protected abstract boolean validateInput();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(getLayoutId(), container, false);
		countrySpinner = (Spinner) view.findViewById(R.id.registration_country_spinner);
		headerView = view.findViewById(R.id.registration_header);
		progressView = view.findViewById(R.id.registration_progress);
		// The adapter is set before the listener, since the listener reads countryAdapter on every
		// selection.
		initCountryAdapter();
		countrySpinner.setOnItemSelectedListener(new CountrySelectedListener(this));
		return view;
	}

	protected void initCountryAdapter() {
		countryAdapter = new CountryCodeAdapter(activity);
		countrySpinner.setAdapter(countryAdapter);
	}

	/** The message shown once the user is signed in; null shows none. */
	protected String getSuccessMessage() {
		return null;
	}

	/** The account is signed in: the success message, then the root screen. */
	public void finishLogin() {
		String message = getSuccessMessage();
		if (message != null) {
			Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
		}
		// Started from the fragment. The activity then finishes, so back does not return to the
		// login page.
		startActivity(new Intent(activity, DialerTabsActivity.class));
		activity.finish();
	}

	protected void onCountrySelected(int code, String selection) {
	}

	/** Selects the country of the device's locale. */
	protected void selectDefaultCountry() {
		String region = Locale.getDefault().getCountry();
		// Regions are unique, so at most one row matches. With no match the selection stays as it
		// was.
		for (int i = 0; i < countryAdapter.regions.length; i++) {
			if (countryAdapter.regions[i].equals(region)) {
				countrySpinner.setSelection(i);
			}
		}
	}

	protected PhoneNumberInfo parsePhoneNumber(String number) {
		return PhoneNumberInfo.parse(number, null);
	}

	/** The first row with this calling code, or the current one if none has it. */
	protected int getCountryPosition(int code) {
		String wanted = String.valueOf(code);
		// Codes repeat, so the first row with the code may be a different country from the user's.
		for (int i = 0; i < countryAdapter.countryCodes.length; i++) {
			if (countryAdapter.countryCodes[i].equals(wanted)) {
				return i;
			}
		}
		return countrySpinner.getSelectedItemPosition();
	}

	/** The calling code of the selected country, without "+". */
	protected String getCountryCode() {
		// Needs a selection. With none the position is -1, and the array access throws.
		return countryAdapter.countryCodes[countrySpinner.getSelectedItemPosition()];
	}
}
