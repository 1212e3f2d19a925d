package com.cyteria.flexiroam.messages;

import android.view.ViewTreeObserver;

/**
 * When the screen's layout shrinks (the soft keyboard opened), the newest message stays in view.
 */
class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final BaseMessageActivity owner;
	/**
	 * Zero at first, so the first layout never scrolls.
	 */
	private int lastHeight;

	GlobalLayoutListener(BaseMessageActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onGlobalLayout() {
		int height = owner.messagesLayout.getHeight();
		if (height < lastHeight) {
			// Only a shrinking layout scrolls; a growing or unchanged one keeps its position. An
			// empty list selects -1.
			owner.getListView().setSelection(owner.getAdapter().getCount() - 1);
		}
		lastHeight = height;
	}
}
