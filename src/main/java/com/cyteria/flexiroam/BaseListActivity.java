package com.cyteria.flexiroam;

import android.app.Activity;
import android.widget.ListView;

/**
 * Base of the list screens: their layout holds a ListView with the id android.R.id.list.
 */
public class BaseListActivity extends Activity {

	/**
	 * The cast is unchecked, and a layout without android.R.id.list gives null.
	 */
	public ListView getListView() {
		return (ListView) findViewById(android.R.id.list);
	}
}
