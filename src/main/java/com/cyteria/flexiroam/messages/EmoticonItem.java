package com.cyteria.flexiroam.messages;

/**
 * One emoticon of the picker: the text it writes into a message.
 */
public class EmoticonItem {

	private final String text;

	public EmoticonItem(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	/**
	 * Returns the text so that adapters printing items show the emoticon itself.
	 */
	@Override
	public String toString() {
		return text;
	}
}
