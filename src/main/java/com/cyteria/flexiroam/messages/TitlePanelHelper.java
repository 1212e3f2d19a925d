package com.cyteria.flexiroam.messages;

import android.view.View;
import android.widget.TextView;

import com.cyteria.flexiroam.R;

/**
 * The conversation's title panel: shows whom the conversation is with.
 */
class TitlePanelHelper {

	private final TextView title;

	TitlePanelHelper(View panel, BaseMessageActivity owner) {
		// The panel must hold this view, else title is null and setTitle throws
		// NullPointerException.
		this.title = (TextView) panel.findViewById(R.id.activity_title_messages);
	}

	void setTitle(String text) {
		title.setText(text);
	}
}
