package com.cyteria.flexiroam.ui;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

/**
 * The style of the action bar's titles and tabs: bold text.
 */
public class TitleSpan extends StyleSpan {

	public TitleSpan() {
		// Only the weight changes; size and colour stay the text's own.
		super(Typeface.BOLD);
	}
}
