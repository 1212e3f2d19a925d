package com.cyteria.flexiroam.messages;

import android.widget.AbsListView;

/**
 * Asks for the conversation's older messages when the list is scrolled to its top.
 */
class LoadMoreScrollListener implements AbsListView.OnScrollListener {

	final BaseMessageActivity owner;
	/**
	 * -1 until the first scroll event, so the first layout, which already sits at row 0, loads
	 * nothing.
	 */
	private int lastFirst = -1;

	LoadMoreScrollListener(BaseMessageActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Loads only on arriving at the top from a lower row, not on every event while the top
		// stays visible.
		if (firstVisibleItem == 0 && lastFirst > 0) {
			owner.onLoadRequested(totalItemCount);
		}
		lastFirst = firstVisibleItem;
	}
}
