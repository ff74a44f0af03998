/*
 * Handles a row's action button: the clicked view's tag names the action, and the adapter shows a
 * confirmation dialog for the stored row position.
 */
package com.galrirel.instatistik;

import android.view.View;

class ActionClickListener implements View.OnClickListener {

	final UserListAdapter adapter;
	final int position;
	
	ActionClickListener(UserListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {

		String buttonTag = (String)v.getTag();
		adapter.showConfirmDialog(buttonTag, this.position, adapter.listType, adapter.actionButton);
	}
}
