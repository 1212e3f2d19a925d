package com.cyteria.flexiroam.util;

import java.io.UnsupportedEncodingException;

public class StringUtils {

	/**
	 * URL characters plus '%', so escapes already in the text are passed through and not encoded
	 * twice.
	 */
	private static final String URL_CHARS =
			"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-._~:/?#[]@!$&'()*+,;=%";

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * Percent-encodes, as UTF-8, every character that may not stand in a URL (spaces, quotes,
	 * non-ASCII, ...); characters that may stand there, escapes included, are kept.
	 */
	public static String escapeUrl(String url) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < url.length(); i++) {
			char c = url.charAt(i);
			if (URL_CHARS.indexOf(c) >= 0) {
				sb.append(c);
				continue;
			}
			// A surrogate pair is encoded as one character. For example "é" gives "%C3%A9" and a
			// space gives "%20".
			int end = Character.isHighSurrogate(c) && i + 1 < url.length() ? i + 2 : i + 1;
			try {
				for (byte b : url.substring(i, end).getBytes("UTF-8")) {
					sb.append(String.format("%%%02X", b & 0xff));
				}
			} catch (UnsupportedEncodingException e) {
				// Java always supports UTF-8, so this cannot be reached.
				throw new IllegalStateException(e);
			}
			// Skips the low surrogate that was just encoded.
			i = end - 1;
		}
		return sb.toString();
	}
}
