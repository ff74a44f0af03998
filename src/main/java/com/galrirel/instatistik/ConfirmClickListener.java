/*
 * Positive button of the confirmation dialog. It holds the action, row position, source list type
 * and button fixed when the dialog was built. On click it starts a RelationshipTask, which reads
 * all of these back through this object.
 */
package com.galrirel.instatistik;

import android.content.DialogInterface;
import android.widget.ImageView;

class ConfirmClickListener implements DialogInterface.OnClickListener {

	final String action;
	final int position;
	final String sourceList;
	final ImageView button;
	
	final UserListAdapter adapter;
	
	ConfirmClickListener(UserListAdapter adapter, String action, int position, 
			String sourceList, ImageView button) {
		
		this.adapter = adapter;
		this.action = action;
		this.position = position;
		this.sourceList = sourceList;
		this.button = button;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		RelationshipTask task = new RelationshipTask(this);
		task.execute();
	}
}
