/*
 * Opens the details screen with the current profile under the "extraUserProfile" extra and request
 * code 6, so the activity's onActivityResult receives the result with that code.
 */
package com.cyteria.flexiroam.features.profile;

import android.content.Intent;
import android.view.View;

class OpenDetailsClickListener implements View.OnClickListener {
	final MyProfileActivity activity;
	
	OpenDetailsClickListener(MyProfileActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		
		Intent intent = new Intent(activity.context, DetailsActivity.class);
		intent.putExtra("extraUserProfile", activity.userProfile);
		activity.startActivityForResult(intent, 6);
	}

}
