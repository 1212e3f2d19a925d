package com.cyteria.flexiroam.messages;

/**
 * Makes a message body safe to show as HTML: markup characters are escaped and line breaks kept.
 */
public class TextFormatter {

	public static String format(String body) {
		if (body == null) {
			// Null gives empty text.
			return "";
		}
		// & goes first so the entities added next are not escaped again; e.g. a<b becomes a&lt;b,
		// and a newline becomes <br>.
		return body.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
				.replace("\n", "<br>");
	}
}
