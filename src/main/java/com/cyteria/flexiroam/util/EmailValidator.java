package com.cyteria.flexiroam.util;

import android.util.Patterns;

/**
 * Whether a text is an e-mail address.
 */
public class EmailValidator {

	public static boolean isValid(String email) {
		// The whole text must match, so surrounding spaces make it invalid; null is invalid.
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}
}
