package com.jalmetor.dev.ui.adapters;

import android.view.View;

/**
 * Holds the position captured when it was created; if the list changes before the click, a
 * different item is removed, or an IndexOutOfBoundsException is thrown.
 */
class RemoveViewListener implements View.OnClickListener {

	final DragGridViewAdapter adapter;
	final int position;

	RemoveViewListener(DragGridViewAdapter adapter, int i) {
		this.adapter = adapter;
		this.position = i;
	}

	/**
	 * Called when a view has been clicked.
	 * 
	 * @param v
	 *            The view that was clicked.
	 */
	@Override
	public void onClick(View v) {
		adapter.removeView(position);
	}
}
