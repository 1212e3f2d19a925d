package com.cyteria.flexiroam.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A vertical list that lays out every row of its adapter, for lists inside a ScrollView; the rows
 * are rebuilt when the adapter's data changes.
 */
public class LinearListView extends LinearLayout {

	private ListAdapter adapter;
	/**
	 * One observer for the view's lifetime; setAdapter moves it from the old adapter to the new
	 * one.
	 */
	private final DataSetObserver observer = new RowsObserver(this);

	public LinearListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public ListAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(ListAdapter adapter) {
		// The old adapter is unregistered first, or its later changes would keep rebuilding this
		// list.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		fillRows();
	}

	void fillRows() {
		// Every row is built again with no view reused, so the cost grows with the adapter's
		// count; a null adapter leaves the list empty.
		removeAllViews();
		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				addView(adapter.getView(i, null, this));
			}
		}
	}
}
