/*
 * Popup choice that stores "m" as the profile's sex, redraws the sex field from the profile, then
 * dismisses the popup.
 */
package com.cyteria.flexiroam.features.profile;

import android.view.View;

class DetailsSexMaleClickListener implements View.OnClickListener {

	final DetailsActivity activity;
	
	DetailsSexMaleClickListener(DetailsActivity activity)
	{
		this.activity = activity;
	}
	
	public void onClick(View v) {
		activity.userProfile.setSex("m");
		activity.updateSexView();
		activity.sexPopup.dismiss();
	}

}
