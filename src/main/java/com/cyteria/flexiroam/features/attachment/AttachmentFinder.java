package com.cyteria.flexiroam.features.attachment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An attachment link found in a message text: the URL of a file named by
 * AttachmentUtils.buildFileName ("id_type.ext").
 */
public class AttachmentFinder {

	/**
	 * Needs an http or https scheme and a "/" before the name. For example, ".../12_3.jpg" gives
	 * id 12, type 3 and extension ".jpg".
	 */
	private static final Pattern LINK = Pattern.compile("(https?://\\S*/)(\\d+)_(\\d+)(\\.\\w+)");
	/** A whole message body: a link, or the bare file name that an outgoing record keeps. */
	private static final Pattern BODY = Pattern.compile("(https?://\\S*/)?(\\d+)_(\\d+)(\\.\\w+)");

	final String url;
	final long id;
	final int type;
	final String extension;

	private AttachmentFinder(Matcher m) {
		// url is the whole match, either the link or the bare name, and not the text around it.
		url = m.group(0);
		// Digits beyond long or int range make parseLong or parseInt throw NumberFormatException.
		id = Long.parseLong(m.group(2));
		type = Integer.parseInt(m.group(3));
		extension = m.group(4);
	}

	/** The first attachment link of a text, or null when it has none. */
	public static AttachmentFinder find(String text) {
		Matcher m = LINK.matcher(text == null ? "" : text);
		return m.find() ? new AttachmentFinder(m) : null;
	}

	/** The attachment that a whole message body names, or null when it names none. */
	public static AttachmentFinder parse(String body) {
		Matcher m = BODY.matcher(body == null ? "" : body.trim());
		return m.matches() ? new AttachmentFinder(m) : null;
	}

	/** The file name on the server, "id_type.ext". */
	public String getKey() {
		return AttachmentUtils.buildFileName(id, type, extension);
	}

	public String getUrl() {
		return url;
	}
}
