/*
 * Forwards the date picker's callback to the activity's onDateSet unchanged; unlike the three
 * button listeners, it does not change pickerMode.
 */
package com.cyteria.flexiroam.features.profile;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DetailsDateSetListener implements DatePickerDialog.OnDateSetListener {
	final DetailsActivity activity;
	
	DetailsDateSetListener(DetailsActivity activity) {
		this.activity = activity;
	}
	
	public void onDateSet(DatePicker view, int year, int month, int day) {
		activity.onDateSet(view, year, month, day);
	}

}
