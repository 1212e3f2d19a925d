/*
 * Parcelable creator that rebuilds a UserProfile through its Parcel constructor and creates typed
 * UserProfile arrays; the Object-returning methods delegate to these.
 */
package com.cyteria.flexiroam.features.profile;

import android.os.Parcel;
import android.os.Parcelable;

final class UserProfileCreator implements Parcelable.Creator {

	public Object createFromParcel(Parcel parcel) {
		return readProfile(parcel);
	}

	public Object[] newArray(int size) {
		return newProfileArray(size);
	}

	public UserProfile[] newProfileArray(int size) {
		return new UserProfile[size];
	}

	public UserProfile readProfile(Parcel parcel) {
		return new UserProfile(parcel);
	}
}
