package com.cyteria.flexiroam.features.profile;

import android.app.DatePickerDialog;
import android.view.View;

class DetailsDatePickerOpener implements View.OnClickListener {
	final DetailsActivity activity;
	
	DetailsDatePickerOpener(DetailsActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.onFieldTouched();
		// The activity itself is passed as the listener, so the cast needs DetailsActivity to
		// implement OnDateSetListener.
		activity.showDatePicker((DatePickerDialog.OnDateSetListener) activity);
	}

}
