/*
 * Listens to avatar loads for UserListAdapter rows; only a successful load does anything, storing
 * the bitmap on the adapter's current user.
 */
package com.galrirel.instatistik;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ImageLoadListener implements ImageLoadingListener {

	final UserListAdapter adapter;

	ImageLoadListener(UserListAdapter owner) {
		this.adapter = owner;
	}
	
	@Override
	public void onLoadingStarted(String imageUri, View view) {

	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		// The listener keeps no user of its own; it reads the adapter's currentUser when loading
		// completes, and getView reassigns that field for every row it binds.
		adapter.currentUser.setAvatar(bitmap);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {

	}
}
