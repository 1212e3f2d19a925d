package com.cyteria.flexiroam.messages.widget;

import com.cyteria.flexiroam.messages.EmoticonItem;

/**
 * Told which emoticon the user picked.
 */
public interface EmoticonPickListener {

	/**
	 * item carries the emoticon's text from HtmlConverter.EMOTICONS.
	 */
	void onEmoticonPicked(EmoticonItem item);
}
