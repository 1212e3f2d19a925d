package com.cyteria.flexiroam.features.profile;

/**
 * Makes the record of the account's own profile that the profile screen keeps between visits.
 */
class ProfileFactory {

	/**
	 * Only the change marker and the shown name are set; every other field keeps its default.
	 */
	static UserProfile create(String lastChange, String displayName) {
		UserProfile profile = new UserProfile();
		profile.lastChange = lastChange;
		profile.displayName = displayName;
		return profile;
	}
}
