/*
 * Popup choice that stores an empty string as the profile's sex, redraws the sex field, then
 * dismisses the popup.
 */
package com.cyteria.flexiroam.features.profile;

import android.view.View;

class DetailsSexNoneClickListener implements View.OnClickListener {

	final DetailsActivity activity;
	
	DetailsSexNoneClickListener(DetailsActivity activity)
	{
		this.activity = activity;
	}
	
	public void onClick(View v) {
		activity.userProfile.setSex("");
		activity.updateSexView();
		activity.sexPopup.dismiss();
	}

}
