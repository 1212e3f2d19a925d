/*
 * Neutral-button handler for the details date picker: it sets the activity's pickerMode to
 * BUTTON_NEUTRAL, then passes the picker's current year, month and day to onDateSet.
 */
package com.cyteria.flexiroam.features.profile;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

class DateCancelButtonListener implements DialogInterface.OnClickListener {
	final DetailsActivity activity;
	final DatePickerDialog dialog;
	
	DateCancelButtonListener(DetailsActivity activity, DatePickerDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	public void onClick(DialogInterface dialog, int which) {
		// pickerMode is assigned first so the value is already set while onDateSet runs; the date
		// comes from the stored dialog, not from the DialogInterface argument.
		activity.pickerMode = DialogInterface.BUTTON_NEUTRAL;
		activity.onDateSet(this.dialog.getDatePicker(), this.dialog.getDatePicker().getYear(), this.dialog.getDatePicker().getMonth(), this.dialog.getDatePicker().getDayOfMonth());
	}

}
