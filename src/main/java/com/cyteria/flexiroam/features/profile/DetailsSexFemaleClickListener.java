/*
 * Popup choice that stores "f" as the profile's sex, redraws the sex field from the profile, then
 * dismisses the popup.
 */
package com.cyteria.flexiroam.features.profile;

import android.view.View;

class DetailsSexFemaleClickListener implements View.OnClickListener {

	final DetailsActivity activity;
	
	DetailsSexFemaleClickListener(DetailsActivity activity)
	{
		this.activity = activity;
	}
	
	public void onClick(View v) {
		activity.userProfile.setSex("f");
		activity.updateSexView();
		activity.sexPopup.dismiss();
	}

}
