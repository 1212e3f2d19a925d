package com.cyteria.flexiroam;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.Spanned;

import com.cyteria.flexiroam.ui.TitleSpan;

/**
 * Base of the app's screens with an action bar: the bar shows the screen's title text in the
 * title style.
 */
public class BaseActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String title = getTitleText();
		ActionBar actionBar = getActionBar();
		// Screens whose getTitleText returns null, and screens without an action bar, keep the
		// bar's own title.
		if (title != null && actionBar != null) {
			SpannableString titleString = new SpannableString(title);
			// The span covers the whole title. Its inclusive ends mean that text later inserted at
			// either end takes the style too.
			titleString.setSpan(new TitleSpan(), 0, titleString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			actionBar.setTitle(titleString);
		}
	}

	/**
	 * The text of the action bar's title: the screen's label unless a screen gives its own; null
	 * leaves the bar as it is.
	 */
	public String getTitleText() {
		return getTitle().toString();
	}
}
