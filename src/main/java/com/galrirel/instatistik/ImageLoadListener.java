package com.galrirel.instatistik;

import android.graphics.Bitmap;
import android.view.View;

class ImageLoadListener implements com.a.a.b.f.a_2 {

	final UserListAdapter adapter;

	ImageLoadListener(UserListAdapter owner) {
		this.adapter = owner;
	}
	
	@Override
	public void a(String imageUri, View view) {

	}

	@Override
	public void a(String imageUri, View view, Bitmap bitmap) {
		// Uses adapter.currentUser when the load finishes, which may already point to a later row
		// than the loaded image.
		adapter.currentUser.setAvatar(bitmap);
	}

	@Override
	public void a(String imageUri, View view, com.a.a.b.a.b failReason) {

	}

	@Override
	public void b(String imageUri, View view) {

	}
}
