/*
 * A horizontal row of image buttons, one for each emoticon in HtmlConverter's lists. Each button
 * carries its emoticon as its tag, and a tap passes that tag to the listener.
 */
package com.cyteria.flexiroam.messages.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.cyteria.flexiroam.messages.EmoticonItem;
import com.cyteria.flexiroam.messages.HtmlConverter;

/**
 * A row of the emoticons that messages show as images; a tap hands the emoticon to the listener.
 */
public class HorizontalEmotIconsPicker extends LinearLayout implements View.OnClickListener {

	private EmoticonPickListener listener;

	public HorizontalEmotIconsPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		// EMOTICONS and EMOTICON_IMAGES are read at the same index, so button i shows image i and
		// stands for text i.
		for (int i = 0; i < HtmlConverter.EMOTICONS.length; i++) {
			ImageButton button = new ImageButton(context);
			button.setImageResource(HtmlConverter.EMOTICON_IMAGES[i]);
			button.setContentDescription(HtmlConverter.EMOTICONS[i]);
			// This tag is the item that onClick later passes to the listener.
			button.setTag(new EmoticonItem(HtmlConverter.EMOTICONS[i]));
			button.setOnClickListener(this);
			addView(button);
		}
	}

	public void setEmotIconPickedListener(EmoticonPickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// Taps made before a listener is set are ignored.
		if (listener != null) {
			listener.onEmoticonPicked((EmoticonItem) v.getTag());
		}
	}
}
