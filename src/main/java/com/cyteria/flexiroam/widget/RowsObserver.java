package com.cyteria.flexiroam.widget;

import android.database.DataSetObserver;

/**
 * Rebuilds a LinearListView's rows when its adapter's data changes.
 */
class RowsObserver extends DataSetObserver {

	final LinearListView list;

	RowsObserver(LinearListView list) {
		this.list = list;
	}

	@Override
	public void onChanged() {
		list.fillRows();
	}

	@Override
	public void onInvalidated() {
		// Invalidation rebuilds the rows the same way a change does.
		list.fillRows();
	}
}
