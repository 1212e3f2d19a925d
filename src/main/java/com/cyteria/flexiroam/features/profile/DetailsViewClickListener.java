/*
 * Click handler that marks the details form as touched, then opens the sex popup for the clicked
 * view.
 */
package com.cyteria.flexiroam.features.profile;

import android.view.View;

class DetailsViewClickListener implements View.OnClickListener {
	final DetailsActivity activity;
	
	DetailsViewClickListener(DetailsActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.onFieldTouched();
		activity.showSexPopup(v);
	}

}
