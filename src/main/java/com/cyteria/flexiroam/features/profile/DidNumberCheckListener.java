/*
 * Sends the text of the newly checked number button to the DID-number screen, which submits it as
 * the chosen number.
 */
package com.cyteria.flexiroam.features.profile;

import android.widget.RadioGroup;

class DidNumberCheckListener implements RadioGroup.OnCheckedChangeListener {
	final UserDidNumberActivity activity;

	DidNumberCheckListener(UserDidNumberActivity activity) {
		this.activity = activity;
	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// checkedId is looked up within the group and cast; only DidNumberRadioButton children are
		// expected here.
		activity.chooseNumber(((DidNumberRadioButton) group.findViewById(checkedId)).getText().toString());
	}
}
