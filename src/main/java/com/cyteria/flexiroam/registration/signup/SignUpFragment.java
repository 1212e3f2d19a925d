/*
 * Takes a phone number, puts the selected country's calling code in front and asks a
 * RegistrationManager to register it. onCreateView builds that manager, with a
 * RegistrationCallback on this fragment, and the SignUpDialog that shares it, so every inflation
 * gets a new pair. The callback then calls the package-private methods to log the account in,
 * close the dialog or show the SMS-failed stage. The switch-mode view hands over to the activity,
 * which must implement ModeSwitchListener or the cast throws ClassCastException.
 */
package com.cyteria.flexiroam.registration.signup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cyteria.flexiroam.R;
import com.cyteria.flexiroam.registration.PhoneNumberInfo;
import com.cyteria.flexiroam.registration.RegistrationBaseFragment;
import com.cyteria.flexiroam.registration.fragment.ModeSwitchListener;
import com.cyteria.flexiroam.registration.id.LoginViewHandler;
import com.cyteria.flexiroam.registration.id.RegistrationHandler;
import com.cyteria.flexiroam.util.StringUtils;

/**
 * Sign-up by phone number: the number gets a code by SMS, the code activates the account, which
 * is then logged in.
 */
public class SignUpFragment extends RegistrationBaseFragment implements View.OnClickListener {

	SignUpDialog signUpDialog;
	boolean registrationDone;
	private RegistrationManager registrationManager;
	private EditText numberView;

	/**
	 * The number with its calling code in front, digits only; a number typed with another calling
	 * code keeps that one.
	 */
	public static String formatNumber(String number, String countryCode) {
		// A null result falls back to stripping the typed number by hand.
		PhoneNumberInfo info = PhoneNumberInfo.parse(number, countryCode);
		if (info == null) {
			// Only the digits are kept and the given calling code goes in front unchanged: "(012)
			// 345-67" with "60" gives "6001234567", leading zero included.
			return countryCode + number.replaceAll("\\D", "");
		}
		return info.getCountryCode() + info.getNationalNumber();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.registration_signup;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		numberView = (EditText) view.findViewById(R.id.signup_number);
		view.findViewById(R.id.signup_submit).setOnClickListener(this);
		view.findViewById(R.id.signup_switch_mode).setOnClickListener(this);
		// The callback holds this fragment, so the manager's replies come back to the methods
		// below.
		registrationManager = new RegistrationManager(activity, new RegistrationCallback(this));
		registrationManager.setProgressView(progressView);
		// The dialog gets the same manager, so a code typed there activates the number registered
		// here.
		signUpDialog = new SignUpDialog(activity, registrationManager);
		selectDefaultCountry();
		return view;
	}

	@Override
	protected boolean validateInput() {
		// Only an empty field is refused here; the number's format is left to formatNumber and the
		// service.
		if (StringUtils.isEmpty(numberView.getText().toString())) {
			numberView.setError(getString(R.string.registration_cant_leave));
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		// Checked before validation, so switching mode works with an empty number field.
		if (v.getId() == R.id.signup_switch_mode) {
			((ModeSwitchListener) activity).switchMode();
		} else if (validateInput()) {
			String countryCode = getCountryCode();
			// The calling code is sent twice: inside the formatted number and on its own.
			registrationManager.register(formatNumber(numberView.getText().toString(), countryCode), countryCode);
		}
	}

	/** The password to log in with: the one from the service, else the number. */
	String getDefaultPassword(String phoneNumber, String password) {
		// An empty password from the service means the number is used: ("60123456", "") gives
		// "60123456".
		return StringUtils.isEmpty(password) ? phoneNumber : password;
	}

	void loginNewAccount(String idd, String countryCode, String phoneNumber, String userId, String password) {
		// A new account logs in the same way as an existing one.
		loginExistingAccount(idd, countryCode, phoneNumber, userId, password);
	}

	void loginExistingAccount(String idd, String countryCode, String phoneNumber, String userId, String password) {
		// The login id is the calling code followed by the number, e.g. "60" and "123456" give
		// "60123456"; each login uses a new RegistrationHandler that reports through
		// LoginViewHandler.
		new RegistrationHandler(activity, new LoginViewHandler(this)).login(countryCode + phoneNumber, password, countryCode);
	}

	void finishRegistration() {
		signUpDialog.dismiss();
	}

	void onSmsFailed() {
		// Stage 3 hides the code field and OK, leaving the call and feedback buttons.
		signUpDialog.showStage(3);
	}

}
