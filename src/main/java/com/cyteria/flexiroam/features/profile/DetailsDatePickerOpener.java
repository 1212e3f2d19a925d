/*
 * Click handler that marks the details form as touched, then opens the date picker, passing the
 * activity itself.
 */
package com.cyteria.flexiroam.features.profile;

import android.view.View;

class DetailsDatePickerOpener implements View.OnClickListener {
	final DetailsActivity activity;
	
	DetailsDatePickerOpener(DetailsActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.onFieldTouched();
		activity.showDatePicker(activity);
	}

}
