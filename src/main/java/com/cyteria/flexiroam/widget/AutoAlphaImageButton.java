package com.cyteria.flexiroam.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * An image button that fades to half alpha while it is disabled.
 */
public class AutoAlphaImageButton extends ImageButton {

	public AutoAlphaImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Only setEnabled changes the alpha: 1 when enabled, 0.5 when disabled.
		setAlpha(enabled ? 1f : 0.5f);
	}
}
