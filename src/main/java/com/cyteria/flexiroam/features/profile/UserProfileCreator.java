package com.cyteria.flexiroam.features.profile;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for UserProfile; both methods delegate to the typed helpers.
 */
final class UserProfileCreator implements Parcelable.Creator {

	public Object createFromParcel(Parcel parcel) {
		return readProfile(parcel);
	}

	public Object[] newArray(int i) {
		return newProfileArray(i);
	}

	public UserProfile[] newProfileArray(int i) {
		return new UserProfile[i];
	}

	public UserProfile readProfile(Parcel parcel) {
		return new UserProfile(parcel);
	}
}
