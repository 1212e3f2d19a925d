package com.cyteria.flexiroam.messages;

import com.cyteria.flexiroam.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns an escaped message text into the HTML its row shows: web addresses become links and
 * emoticons become images, named by their index for MessageImageGetter.
 */
public class HtmlConverter {

	/**
	 * Index i here matches index i of EMOTICON_IMAGES, and the img src is that index.
	 */
	public static final String[] EMOTICONS = { ":)", ":(", ":P", ":D" };
	public static final int[] EMOTICON_IMAGES = { R.drawable.emot_smile, R.drawable.emot_sad, R.drawable.emot_tongue,
			R.drawable.emot_laugh };

	private static final Pattern LINK = Pattern.compile("\\b(https?://|www\\.)[^\\s<]+");

	public static String convert(String text) {
		Matcher m = LINK.matcher(text);
		// appendReplacement takes a StringBuffer.
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			String url = m.group();
			String href = url.startsWith("www.") ? "http://" + url : url;
			// quoteReplacement keeps any $ or \ in a link literal.
			m.appendReplacement(sb, Matcher.quoteReplacement("<a href=\"" + href + "\">" + url + "</a>"));
		}
		m.appendTail(sb);
		String html = sb.toString();
		for (int i = 0; i < EMOTICONS.length; i++) {
			// Emoticons are matched in their TextFormatter form, as they appear in the escaped
			// text.
			html = html.replace(TextFormatter.format(EMOTICONS[i]), "<img src=\"" + i + "\">");
		}
		return html;
	}
}
