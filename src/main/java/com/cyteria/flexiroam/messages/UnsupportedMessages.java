package com.cyteria.flexiroam.messages;

/**
 * Bodies that this version cannot show: control messages ("~[" markers) other than locations,
 * whose rows show them.
 */
public class UnsupportedMessages {

	public static boolean isUnsupported(String body) {
		// e.g. "~[GC M:'MG' ..." is unsupported, while "~[LOC J:'...", plain text and null are
		// not.
		return body != null && body.startsWith("~[") && !body.startsWith("~[LOC J:'");
	}
}
