/*
 * Edits the user profile passed in the starting intent under "extraUserProfile": onCreate fills
 * the fields from it, and finish writes the fields back into the same object and returns it as the
 * result. Without a profile, the country spinner is hidden, a toast is shown, and the activity
 * returns RESULT_CANCELED. Sex is picked in a popup, country from a spinner whose entries hold
 * bracketed ISO codes, and birthday through a date picker whose outcome depends on pickerMode.
 * Birthday changes go into the profile at once, while the other fields are copied only on finish.
 */
package com.cyteria.flexiroam.features.profile;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cyteria.flexiroam.KeyboardActivity;
import com.cyteria.flexiroam.R;
import com.jalvatra.util.Logger;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DetailsActivity extends KeyboardActivity implements DatePickerDialog.OnDateSetListener {

	private Spinner countrySpinner;
	private CountryAdapter countryAdapter;

	/**
	 * This is the profile being edited, and it is null when the intent carried none. Listeners are
	 * bound only when it is set, and showDatePicker and applyToProfile use it without a null
	 * check.
	 */
	UserProfile userProfile;

	private EditText firstNameField;
	private EditText lastNameField;
	private LinearLayout sexSection;
	private TextView sexValue;
	private TextView birthdayValue;
	private EditText cityField;

	/**
	 * A new popup is built on each showSexPopup call; finish and onBackPressed dismiss the latest
	 * one.
	 */
	PopupWindow sexPopup;

	/**
	 * Spinner position that selectedCountryCode reads when finishing; setupCountry sets it first
	 * from the profile or the SIM country.
	 */
	int selectedCountryIndex = 0;

	private Context context;
	// button last pressed in the date picker; decides what onDateSet does
	int pickerMode = 999;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.details_activity);
		
		context = this;
		
		findViews();

		Intent startingIntent = getIntent();		
		// getParcelableExtra returns null when the extra is absent, which leads to the else branch
		// below.
		userProfile = startingIntent.getParcelableExtra("extraUserProfile");
		
		if (userProfile != null) {
			setupCountry();
			bindProfile();
			bindListeners();
		} else {
			hideCountry();
			Toast.makeText(context, getString(R.string.profile_problem_details), Toast.LENGTH_LONG).show();
		}
		
	}

	private void bindProfile() {
		// The text "NULL" marks a field without a value, and such fields keep their layout
		// defaults.
		if (!userProfile.getFirstName().equals("NULL")) {
			firstNameField.setText(userProfile.getFirstName());
		}
		if (!userProfile.getLastName().equals("NULL")) {
			lastNameField.setText(userProfile.getLastName());
		}
		if (!userProfile.getCity().equals("NULL")) {
			cityField.setText(userProfile.getCity());
		}
		if (!userProfile.getSex().equals("NULL")) {
			updateSexView();
		}
		// Runs even without a stored birthday, so a null or placeholder date shows as empty text.
		updateBirthday();
	}

	private void bindListeners() {
		sexValue.setOnClickListener(new DetailsViewClickListener(this));
		birthdayValue.setOnClickListener(new DetailsDatePickerOpener(this));
	}

	private void findViews() {
		this.firstNameField = (EditText) findViewById(R.id.profile_first_name_val);
		this.lastNameField = (EditText) findViewById(R.id.profile_last_name_val);
		this.sexSection = (LinearLayout) findViewById(R.id.profile_sex_section);
		this.sexValue = (TextView) findViewById(R.id.profile_sex_val);
		this.birthdayValue = (TextView) findViewById(R.id.profile_birthday_val);
		this.countrySpinner = (Spinner) findViewById(R.id.details_country_spiner);
		this.cityField = (EditText) findViewById(R.id.profile_city_val);
	}

	final void updateSexView() {
		if (userProfile != null) {
			String sex = userProfile.getSex();
			setSexText(sex);
		}
	}

	private void setSexText(String sex) {
		// Maps the stored code to a label: "f" to female, "m" to male, and any other value to the
		// not-set text.
		if (sex.equals("f")) {
			sexValue.setText(getString(R.string.profile_sex_female));
		} else if (sex.equals("m")) {
			sexValue.setText(getString(R.string.profile_sex_male));
		} else {
			sexValue.setText(getString(R.string.profile_sex_notset));
		}
	}

	/**
	 * The formatted date is shown only for a non-null, non-placeholder birthday; a null date, the
	 * placeholder, or an exception while formatting leaves the text empty.
	 */
	private void updateBirthday() {
		if (userProfile != null) {
			Date date = userProfile.getBirthday();
			boolean dateWasSet = false;

			if (date != null) {
				try {
					if (!UserProfile.isPlaceholderDate(date)) {
						String birthday = userProfile.formatBirthday(this.context);
						this.birthdayValue.setText(birthday);
						dateWasSet = true;
					} 
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (!dateWasSet) {
				this.birthdayValue.setText("");
			}
		}
	}

	/**
	 * Reverses setSexText by comparing the displayed label, so the not-set label or any unknown
	 * text yields "". For example, the male label gives "m".
	 */
	private String sexToCode(String userInput) {
		String sex = "";
		if (userInput.equals(getString(R.string.profile_sex_female))) {
			sex = "f";
		} else if (userInput.equals(getString(R.string.profile_sex_male))) {
			sex = "m";
		}
		return sex;
	}

	private void setupCountry() {

		countryAdapter = new CountryAdapter(this);
		countrySpinner.setAdapter(countryAdapter);

		String countryISO;
		TelephonyManager teleMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		
		String passedCountryCode = userProfile.getCountryIso();
		
		Logger.debug("Recieved countryIso: " + passedCountryCode);

		// When the profile's code is empty, the SIM country is used, uppercased to match the
		// bracketed codes; for example "de" becomes "DE".
		if ("".equals(passedCountryCode)) {
			countryISO = teleMgr.getSimCountryIso().toUpperCase();
		} else {
			countryISO = passedCountryCode;
		}

		// findCountryIndex gives 0 when nothing matches, so the spinner falls back to its first
		// entry.
		int index = findCountryIndex(countryISO);
		selectedCountryIndex = index;
		countrySpinner.setSelection(index);
		setupCountryListener();
	}

	private void setupCountryListener() {
		countrySpinner.setOnItemSelectedListener(new DetailsSpinnerSelectionListener(this));
	}

	private void hideCountry() {
		if (countrySpinner != null) {
			countrySpinner.setVisibility(View.INVISIBLE);
		}
	}

	private int findCountryIndex(String countryISO) {
		// Linear search for the first entry whose text contains "[ISO]", so "FR" matches an entry
		// containing "[FR]". An empty code or no match leaves the result at 0.
		int ret = 0;

		if (!"".equals(countryISO)) {
			for (int i = 0; i < countryAdapter.getCount(); i++) {
				Object country = countryAdapter.getItem(i);
				if (country.toString().contains("[" + countryISO + "]")) {
					ret = i;
					break;
				}
			}
		}

		return ret;
	}

	// country entries carry their ISO code in square brackets
	private String selectedCountryCode() {
		String selectedCountry = countryAdapter.getItem(selectedCountryIndex).toString();
		// Takes the text between the first "[" and the first "]"; for example "France [FR]" gives
		// "FR".
		return selectedCountry.substring(selectedCountry.indexOf("[") + 1, selectedCountry.indexOf("]"));
	}

	@Override
	public void finish() {
		// Fields are copied back into the profile before it is placed in the result intent, so the
		// caller receives the edited values.
		if (userProfile != null) {
			applyToProfile();
			Intent returnIntent = new Intent();
			returnIntent.putExtra("extraUserProfile", userProfile);
			setResult(RESULT_OK, returnIntent);
		} else {
			setResult(RESULT_CANCELED, null);
		}

		// Dismissed before the activity finishes so the popup is not left attached to the closing
		// window.
		if (sexPopup != null) {
			sexPopup.dismiss();
		}
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// When the popup is showing, the first back press only closes it, and a second one leaves
		// the activity.
		if (sexPopup != null) {
			if (sexPopup.isShowing()) {
				sexPopup.dismiss();
			} else {
				super.onBackPressed();
			}
		} else {
			super.onBackPressed();
		}
	}

	private void applyToProfile() {
		// Birthday is not copied here because saveBirthday has already stored it when the date was
		// picked.
		userProfile.setFirstName(getFirstName());
		userProfile.setLastName(getLastName());
		userProfile.setSex(getSexCode());
		userProfile.setCountryIso(getCountryCode());
		userProfile.setCity(getCity());
	}

	void showSexPopup(View parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vw = inflater.inflate(R.layout.sex_choose, null);

		// Outside touches together with a background drawable let a tap outside close the popup;
		// it is centred on the window of the given view.
		sexPopup = new PopupWindow(vw, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		sexPopup.setTouchable(true);
		sexPopup.setOutsideTouchable(true);
		sexPopup.setFocusable(true);
		sexPopup.setBackgroundDrawable(new BitmapDrawable());

		setupSexButtons(vw);

		sexPopup.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	private void setupSexButtons(View vw) {
		ImageButton female = (ImageButton) vw.findViewById(R.id.profile_sex_w);
		ImageButton male = (ImageButton) vw.findViewById(R.id.profile_sex_m);
		ImageButton none = (ImageButton) vw.findViewById(R.id.profile_sex_u);

		female.setOnClickListener(new DetailsSexFemaleClickListener(this));
		male.setOnClickListener(new DetailsSexMaleClickListener(this));
		none.setOnClickListener(new DetailsSexNoneClickListener(this));
	}

	// DATEPICKER!!!!
	public boolean isFutureDate(int year, int month, int day) {
		// Compares against the current moment. A date picked for today sits at midnight, which is
		// earlier than now, so it is not future, while tomorrow's midnight is after now and counts
		// as future.
		GregorianCalendar actualCalendar = new GregorianCalendar();
		Calendar pickedCalendar = Calendar.getInstance();

		// Month is zero-based here, as delivered by the date picker. Midnight, so today is not
		// in the future.
		pickedCalendar.set(year, month, day, 0, 0, 0);

		return pickedCalendar.after(actualCalendar);
	}

	protected void setBirthdayFromDate(int day, int month, int year) {
		// Builds year-month-day without zero padding from a 1-based month; for example (5, 3,
		// 1990) gives "1990-3-5".
		String newBirth = String.valueOf(year) + "-" + String.valueOf(month) + "-" + String.valueOf(day);
		saveBirthday(newBirth);
	}

	public void showDatePicker(DatePickerDialog.OnDateSetListener listener) {
		Date dateFromProfile = userProfile.getBirthday();
		int year, month, day;
		// With no usable birthday the picker opens on today. Otherwise Date.getYear is an offset
		// from 1900 (90 gives 1990), and getMonth is already zero-based as the picker expects.
		if (dateFromProfile == null || UserProfile.isPlaceholderDate(dateFromProfile)) {
			final Calendar calendar = Calendar.getInstance();
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH);
			day = calendar.get(Calendar.DAY_OF_MONTH);
		} else {
			year = dateFromProfile.getYear() + 1900;
			month = dateFromProfile.getMonth();
			day = dateFromProfile.getDate();
		}
		// 999 matches no case in onDateSet, so unless pickerMode changes after this point, a
		// date-set callback leaves the birthday alone.
		pickerMode = 999;
		DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DetailsDateSetListener(this), year, month, day);

		// The three buttons replace the dialog's defaults, and each listener receives the dialog.
		datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, this.getContext().getText(R.string.date_delete), new DateDeleteButtonListener(this, datePickerDialog));

		datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, this.getContext().getText(R.string.date_set), new DateSetButtonListener(this, datePickerDialog));

		datePickerDialog.setButton(DialogInterface.BUTTON_NEUTRAL, this.getContext().getText(R.string.date_cancel), new DateCancelButtonListener(this, datePickerDialog));

		datePickerDialog.show();
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		// Cases compare against the DialogInterface button constants: negative clears the
		// birthday, positive applies the picked date.
		switch (pickerMode) {
		case DialogInterface.BUTTON_NEGATIVE:
			clearBirthday();
			break;
		case DialogInterface.BUTTON_POSITIVE:
			applyPickedDate(year, month, day);
			break;
		default:
			break;
		}
	}

	// 1900-01-01 stands for "no birthday set"
	private void clearBirthday() {
		// Storing the placeholder date makes updateBirthday show empty text.
		saveBirthday("1900-01-01");
		this.updateBirthday();
	}

	private void applyPickedDate(int year, int month, int day) {
		if (!isFutureDate(year, month, day)) {
			// The picker delivers a zero-based month, so March arrives as 2 and is stored as
			// "…-3-…".
			setBirthdayFromDate(day, month + 1, year);
			this.updateBirthday();
		} else {
			// A future date is rejected with a toast and the stored birthday stays unchanged.
			Toast.makeText(context, R.string.details_activity_birht_date_in_future_error, Toast.LENGTH_LONG).show();
		}

	}

	private void saveBirthday(String dateAsString) {
		try {
			// If parsing fails, the stack trace is printed and the previous birthday is kept.
			userProfile.setBirthday(UserProfile.parseDate(dateAsString));
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
	}

	private String getFirstName() {
		return this.firstNameField.getText().toString();
	}

	private String getLastName() {
		return this.lastNameField.getText().toString();
	}

	private String getSexCode() {
		// The code is derived from the displayed label, so whatever the popup last showed decides
		// the stored value.
		return sexToCode(this.sexValue.getText().toString());
	}

	private String getCountryCode() {
		// Reads the entry at selectedCountryIndex, not the spinner's current selection.
		return selectedCountryCode();
	}

	private String getCity() {
		return this.cityField.getText().toString();
	}
}
