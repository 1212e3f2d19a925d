/*
 * Login screen that accepts either a user id with a password or a phone number. If the user is
 * already logged in, onCreateView forwards to the dialer and finishes. Otherwise it binds the
 * views, builds a RegistrationHandler presenter for login and a RegistrationManager for phone
 * registration, applies intent extras and initializes the mode controller. On submit, number mode
 * without password mode registers the formatted number; every other case logs in through the
 * presenter. On resume, a link carried in the intent data sends its code to the activation request
 * on a worker thread, and the response is posted back through uiHandler.
 */
package com.cyteria.flexiroam.registration.id;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.cyteria.flexiroam.DialerTabsActivity;
import com.cyteria.flexiroam.R;
import com.cyteria.flexiroam.VippieApplication;
import com.cyteria.flexiroam.registration.HelpDialogFactory;
import com.cyteria.flexiroam.registration.PhoneNumberInfo;
import com.cyteria.flexiroam.registration.RegistrationBaseFragment;
import com.cyteria.flexiroam.registration.signup.RegistrationListener;
import com.cyteria.flexiroam.registration.signup.RegistrationManager;
import com.cyteria.flexiroam.registration.signup.SignUpFragment;
import com.cyteria.flexiroam.util.StringUtils;
import com.cyteria.flexiroam.util.UsernameValidator;
import com.cyteria.flexiroam.widget.DefocusableEditText;

public class LoginFragment extends RegistrationBaseFragment implements View.OnClickListener {
	/**
	 * Handles number-mode submissions; its callback is a LoginRegistrationCallback.
	 */
	RegistrationManager registrationManager;

	DefocusableEditText userIdView;

	DefocusableEditText passwordView;

	LinearLayout passwordButton;

	/**
	 * Handles login submissions; its view side is a LoginViewHandler wrapping this fragment.
	 */
	private RegistrationHandler presenter;

	private TextView modeView;

	private TextView passwordLostView;

	LinearLayout passwordLostContainer;

	// 1 means logging in with a phone number
	int loginType = 1;

	/**
	 * The controller's mode 3 is what isPasswordMode treats as password mode.
	 */
	LoginModeController loginMode = new LoginModeController(
			this);

	private ImageView helpIdView, helpPassView;
	TableRow passwordRow;
	TableRow countryCodeRow;
	/**
	 * Stays null until bindViews assigns it, which is why onCountrySelected checks for null.
	 */
	TextView countryCodeView;

	@Override
	protected int getLayoutId() {
		return R.layout.registration_activity_id_login;
	}

	@Override
	protected void initCountryAdapter() {
		// Replaces the base adapter with one whose closed spinner view shows a code label.
		countryAdapter = new CountryCodeAdapter(activity);
		countrySpinner.setAdapter(countryAdapter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// On this early return no listeners, presenter or registration manager are set up;
		// onResume checks the same logged-in state and skips the intent-code handling.
		if (VippieApplication.getInstance().isLoggedIn()) {
			Intent dialer = new Intent(activity, DialerTabsActivity.class);
			startActivity(dialer);
			activity.finish();
			return view;
		}
		// Views must be bound before applyIntentExtras, because it writes into the user and
		// password fields.
		bindViews(view);
		initPresenter();
		initRegistrationManager();
		applyIntentExtras(activity.getIntent());
		loginMode.init();
		// Passes the controller's current mode back into setMode so that it is applied once after
		// init.
		loginMode.setMode(loginMode.getMode());
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// An incoming link is handled on resume while logged out; its code is read once.
		if (!VippieApplication.getInstance().isLoggedIn())
			handleIntentCode(activity.getIntent());
	}

	private void handleIntentCode(Intent intent) {
		Uri data = intent.getData();
		if (data != null) {
			// getQueryParameter may return null when the link has no code, and that null is passed
			// on to the activation request.
			String code = data.getQueryParameter("code");
			// Clearing the data makes a later onResume find no link, so the code is sent only
			// once.
			intent.setData(null);
			sendActivationCode(code);
		}
	}

	private void sendActivationCode(String code) {
		// The request runs off the UI thread; its result comes back through
		// handleActivationResponse.
		new ActivationRequestThread(this, code).start();
	}

	final void handleActivationResponse(String response) {
		// Moves handling of the response onto the UI thread as an ActivationResponseTask; the
		// string is a tag for the post.
		uiHandler.post(new ActivationResponseTask(this, response),
				"handleActivationResponse");
	}

	private void bindViews(View view) {
		modeView = (TextView) view.findViewById(R.id.registration_mode);
		userIdView = (DefocusableEditText) view
				.findViewById(R.id.registration_user_login);
		passwordView = (DefocusableEditText) view
				.findViewById(R.id.registration_vippie_pass_value);
		passwordButton = (LinearLayout) view
				.findViewById(R.id.registration_vippie_pass_button);
		passwordButton.setOnClickListener(new PasswordButtonListener(this));
		userIdView.setOnFocusChangeListener(new UserIdFocusListener(this));
		userIdView.setOnEditorActionListener(new UserIdActionListener(this));
		passwordView.setOnFocusChangeListener(new PasswordFocusListener(this));

		setupUserWatcher();
		// The format string receives the app name and is then parsed as HTML before it is shown.
		modeView.setText(Html.fromHtml(String.format(
				activity.getString(R.string.registration_have_id),
				activity.getString(R.string.app_name))));
		// In number mode this hint is overwritten by the number hint below.
		userIdView.setHint(String.format(
				activity.getString(R.string.registration_vippie_id_your), activity
						.getString(R.string.app_name)));
		passwordLostContainer = (LinearLayout) view
				.findViewById(R.id.registration_password_lost_container);
		passwordLostView = (TextView) view
				.findViewById(R.id.registration_login_password_lost);
		passwordLostView.setOnClickListener(new PasswordLostListener(this));

		// headerView comes from the base fragment and is hidden on this screen.
		headerView.setVisibility(View.GONE);
		setupPasswordWatcher();
		helpIdView = (ImageView) view.findViewById(R.id.login_help_id);
		helpPassView = (ImageView) view.findViewById(R.id.login_help_pass);
		helpIdView.setOnClickListener(this);
		helpPassView.setOnClickListener(this);
		passwordRow = (TableRow) view.findViewById(R.id.login_password);
		countryCodeRow = (TableRow) view.findViewById(R.id.login_cc_row);
		countryCodeView = (TextView) view.findViewById(R.id.registration_country_code_value);

		// Only loginType 1 changes the field, switching it to a phone keypad with the number hint;
		// other values keep the defaults.
		switch (loginType) {
		case 1: {
			userIdView.setInputType(InputType.TYPE_CLASS_PHONE);
			userIdView.setHint(R.string.registration_vippie_number_your);
			break;
		}
		default:
			break;
		}
	}

	protected boolean validateInput() {
		final boolean fulfilled = isUserValid();
		// isUserValid runs first so its error is shown even when the password check is skipped; in
		// number mode the password is not required, so it is not checked.
		return (isNumberMode() || isPasswordValid()) && fulfilled;
	}

	final boolean isPasswordValid() {
		boolean valid = true;
		final String password = passwordView.getText().toString();

		// An empty password marks the field with the "can't leave" error and fails validation.
		if (StringUtils.isEmpty(password)) {
			passwordView.setError(getString(R.string.registration_cant_leave));
			valid = false;
		}
		return valid;
	}

	final boolean isUserValid() {
		boolean valid = true;
		if (!isUserIdValid()) {
			userIdView.setError(getString(
					R.string.registration_username_incorect));
			valid = false;
		}
		return valid;
	}

	private boolean isUserIdValid() {
		// The validator returns a string resource id, and the id counts as valid only when that id
		// is the "username correct" message. In number mode any text passes, even empty text.
		return UsernameValidator.getUsernameErrorMessage(userIdView.getText().toString()) == R.string.set_username_msg_username_correct
				|| isNumberMode();
	}

	private void setupUserWatcher() {
		userIdView.addTextChangedListener(new UserIdTextWatcher(this));
	}

	/**
	 * Outside password mode, number mode or empty input selects mode 1, enabled only when there is
	 * input; for example, typing "5" in number mode enables it. Text in id mode selects mode 2,
	 * disabled. In password mode, only clearing the input drops back to mode 1, disabled.
	 */
	final void updateLoginMode() {
		String user = getUserInput();

		if (!isPasswordMode()) {
			if (isNumberMode() || StringUtils.isEmpty(user)) {
				loginMode.setEnabled(!StringUtils.isEmpty(user));
				loginMode.setMode(1);
			} else {
				loginMode.setEnabled(false);
				loginMode
						.setMode(2);
			}
		} else {
			if (StringUtils.isEmpty(user)) {
				loginMode.setEnabled(false);
				loginMode.setMode(1);
			}
		}
	}

	private boolean isPasswordMode() {
		return loginMode.getMode() == 3;
	}

	final void submitRegistration(String username, String password) {
		final String countryCode = getCountryCode();
		// Number mode without password mode registers the number as formatted together with the
		// country code; all other cases log in.
		if (isNumberMode() && !isPasswordMode()) {
			final String number = SignUpFragment.formatNumber(username, countryCode);
			registrationManager.register(number, countryCode);
		} else {
			// In number mode the login is the country code followed by the input; for example,
			// code "44" and input "7700" give "447700".
			final String login = isNumberMode() ? countryCode + username : username;
			presenter.login(login, password, countryCode);
		}
	}

	private void setupPasswordWatcher() {
		passwordView.setOnEditorActionListener(new PasswordActionListener(this));
	}

	final boolean isNumberMode() {
		return loginType == 1;
	}

	final void selectCountryForNumber() {
		final String userInput = getUserInput();
		// An input that cannot be parsed gives null and leaves the spinner selection unchanged.
		final PhoneNumberInfo info = parsePhoneNumber(userInput);
		if (info != null) {
			int countryPos = getCountryPosition(info.getCountryCode());
			countrySpinner.setSelection(countryPos, true);
		}
	}

	private String getUserInput() {
		return userIdView.getText().toString();
	}

	// applies the country, user id and password passed with the intent
	public void applyIntentExtras(Intent intent) {
		// Also called from RegistrationActivity.onNewIntent, so the user and password fields can
		// be refilled on a running screen.
		String username = intent.getStringExtra("user_id");
		String password = intent.getStringExtra("user_password");
		// The extra is used directly as the spinner index; the fallback 0 is never reached,
		// because the extra's presence is checked first.
		if (intent.hasExtra("country_position")) {
			int position = intent.getIntExtra("country_position", 0);
			countrySpinner.setSelection(position);
		}else
			selectDefaultCountry();
		// Missing or empty extras leave the fields as they are, which keeps any text already
		// entered.
		if (!StringUtils.isEmpty(username))
			userIdView.setText(username);
		if (!StringUtils.isEmpty(password))
			passwordView.setText(password);
	}

	private void initPresenter() {
		RegistrationView viewHandler = createViewHandler();
		presenter = new RegistrationHandler(activity, viewHandler);
	}

	private RegistrationView createViewHandler() {
		return new LoginViewHandler(this);
	}

	private void initRegistrationManager() {
		RegistrationListener callback = createCallback();
		registrationManager = new RegistrationManager(activity, callback);
		// The manager shows progress in the base fragment's progressView.
		registrationManager.setProgressView(progressView);
	}

	private RegistrationListener createCallback() {
		return new LoginRegistrationCallback(this);
	}

	@Override
	protected String getSuccessMessage() {
		return getString(R.string.registration_logged_in);
	}

	@Override
	protected void onCountrySelected(int code, String selection) {
		if (countryCodeView != null)
			countryCodeView.setText("+" + selection);
	}

	@Override
	public void onClick(View view) {
		// Only the two help icons are handled; every other clicked id is ignored.
		switch (view.getId()) {
		case R.id.login_help_pass: {
			HelpDialogFactory.createPasswordHelp(activity).show();
			break;
		}
		case R.id.login_help_id: {
			HelpDialogFactory.createIdHelp(activity).show();
			break;
		}
		}
	}

}
