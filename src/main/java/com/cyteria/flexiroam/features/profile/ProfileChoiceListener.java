/*
 * Dialog item handler: index 0 calls takePhoto, and every other index calls pickPicture.
 */
package com.cyteria.flexiroam.features.profile;

import android.content.DialogInterface;

class ProfileChoiceListener implements DialogInterface.OnClickListener {

	final MyProfileActivity activity;

	ProfileChoiceListener(MyProfileActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			activity.takePhoto();
		} else {
			activity.pickPicture();
		}
	}

}
