package com.cyteria.flexiroam.util;

import com.cyteria.flexiroam.R;

/**
 * The rules for IDs (user names) and passwords.
 */
public class UsernameValidator {

	/** Passwords have at least 6 characters. */
	public static boolean hasMinimumLength(String password) {
		// Null is invalid. For example "abc123" passes and "abc12" fails.
		return password != null && password.length() >= 6;
	}

	/**
	 * Checks an ID: 3 to 64 letters, digits and ". _ - @", starting with a letter. Returns the
	 * message for it, set_username_msg_username_correct when it is right.
	 */
	public static int getUsernameErrorMessage(String username) {
		// The length is checked before the pattern, so a short ID gets the "short" message. The
		// username must not be null.
		if (username.length() < 3) {
			return R.string.registration_username_short;
		}
		// The total is 3 to 64 characters. For example "1abc" fails on its first character and "a
		// b" fails on the space.
		if (!username.matches("[A-Za-z][A-Za-z0-9._@-]{2,63}")) {
			return R.string.registration_username_incorect;
		}
		return R.string.set_username_msg_username_correct;
	}
}
