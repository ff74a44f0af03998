/*
 * OK button of RelationshipTask's error alert; it only cancels the alert, and nothing is retried.
 */
package com.galrirel.instatistik;

import android.content.DialogInterface;

class LimitDialogListener implements DialogInterface.OnClickListener {
	
	final RelationshipTask task;
	
	LimitDialogListener(RelationshipTask owner) {
		this.task = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
