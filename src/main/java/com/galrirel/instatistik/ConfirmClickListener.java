package com.galrirel.instatistik;

import android.content.DialogInterface;
import android.widget.ImageView;

class ConfirmClickListener implements android.content.DialogInterface.OnClickListener {

	final String action;
	final int position;
	final String sourceList;
	final ImageView button;
	
	final UserListAdapter adapter;
	
	ConfirmClickListener(UserListAdapter adaptr, String _action, int _position, 
			String _sourceList, ImageView _button) {
		
		this.adapter = adaptr;
		this.action = _action;
		this.position = _position;
		this.sourceList = _sourceList;
		this.button = _button;
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// Sends the request only once Yes is pressed; each press starts a new task.
		RelationshipTask task = new RelationshipTask(this);
		task.execute();
	}
}
