package com.cyteria.flexiroam.messages;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

/**
 * The images of a message's HTML: the emoticon with the index that HtmlConverter wrote, sized to
 * the text.
 */
public class MessageImageGetter implements Html.ImageGetter {

	private final Context context;

	public MessageImageGetter(Context context) {
		this.context = context;
	}

	@Override
	public Drawable getDrawable(String source) {
		try {
			// source is the emoticon index as decimal text; a non-number or an out-of-range index
			// throws and gives null.
			Drawable d = context.getResources().getDrawable(HtmlConverter.EMOTICON_IMAGES[Integer.parseInt(source)]);
			// 20 dp in pixels: e.g. density 1.5 gives 30 px, the same on both sides.
			int size = (int) (20 * context.getResources().getDisplayMetrics().density);
			d.setBounds(0, 0, size, size);
			return d;
		} catch (RuntimeException e) {
			return null;
		}
	}
}
