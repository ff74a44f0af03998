/*
 * Negative button of the confirmation dialog: it cancels the dialog and leaves the user and the
 * lists unchanged.
 */
package com.galrirel.instatistik;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	
	final UserListAdapter adapter;
	
	CancelClickListener(UserListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
