/*
 * Negative-button handler for the details date picker: it sets pickerMode to BUTTON_NEGATIVE, then
 * passes the picker's current year, month and day to onDateSet.
 */
package com.cyteria.flexiroam.features.profile;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

class DateDeleteButtonListener implements DialogInterface.OnClickListener {
	final DetailsActivity activity;
	final DatePickerDialog dialog;
	
	DateDeleteButtonListener(DetailsActivity activity, DatePickerDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	public void onClick(DialogInterface dialog, int which) {
		// pickerMode is assigned before the call so it is in place during onDateSet; the month is
		// the DatePicker's zero-based value, for example 0 for January.
		activity.pickerMode = DialogInterface.BUTTON_NEGATIVE;
		activity.onDateSet(this.dialog.getDatePicker(), this.dialog.getDatePicker().getYear(), this.dialog.getDatePicker().getMonth(), this.dialog.getDatePicker().getDayOfMonth());
	}

}
