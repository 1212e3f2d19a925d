/*
 * Lists the account's DID numbers as radio buttons, with the server's selected one pre-checked.
 * Checking another button posts it as the chosen number. Both the list request and the choice go
 * through DidNumbersTask and return to onReply.
 */
package com.cyteria.flexiroam.features.profile;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.cyteria.flexiroam.R;
import com.jalvatra.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's DID numbers from the voip server; the one chosen is the number calls show.
 */
public class UserDidNumberActivity extends Activity {

	private RadioGroup numbersGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_did_numbers);
		numbersGroup = (RadioGroup) findViewById(R.id.did_numbers_group);
		// With no pairs, the request asks for the list.
		new DidNumbersTask(this).execute();
	}

	void chooseNumber(String number) {
		// Posts n=<number>; success comes back as "200".
		new DidNumbersTask(this).execute("n", number);
	}

	/** The list {"numbers":[...],"selected":...}, or the result code of a choice. */
	void onReply(String reply) {
		if ("200".equals(reply)) {
			Toast.makeText(this, R.string.did_numbers_chosen, Toast.LENGTH_LONG).show();
			return;
		}
		try {
			JSONObject json = new JSONObject(reply);
			JSONArray numbers = json.getJSONArray("numbers");
			for (int i = 0; i < numbers.length(); i++) {
				DidNumberRadioButton button = new DidNumberRadioButton(this, this);
				button.setNumberText(numbers.getString(i));
				numbersGroup.addView(button);
				// The initial check is set before the listener is attached below, so pre-selecting
				// the current number does not post a choice.
				button.setChecked(numbers.getString(i).equals(json.optString("selected")));
			}
			numbersGroup.setOnCheckedChangeListener(new DidNumberCheckListener(this));
		} catch (Exception e) {
			Logger.error("UserDidNumberActivity: " + reply, e);
			Toast.makeText(this, R.string.did_numbers_error, Toast.LENGTH_LONG).show();
		}
	}
}
