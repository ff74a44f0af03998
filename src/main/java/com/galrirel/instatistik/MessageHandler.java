/*
 * Runs InstagramAuth's login steps on the handler's thread. MSG_AUTH_ERROR dismisses the progress
 * dialog and reports an error whose text depends on arg1, MSG_FETCH_USER continues with
 * fetchUserInfo, and any other code reports success.
 */
package com.galrirel.instatistik;

import android.os.Handler;
import android.os.Message;

import java.net.MalformedURLException;

class MessageHandler extends Handler {

	final InstagramAuth auth;

	MessageHandler(InstagramAuth owner) {
		this.auth = owner;
	}

	@Override
	public void handleMessage(Message msg) {

		if (msg.what == InstagramAuth.MSG_AUTH_ERROR) {

			auth.progressDialog.dismiss();

			if (msg.arg1 == 1)
				auth.callback.onError("Access Token Alınamadı");
			else if (msg.arg1 == 2)
				auth.callback.onError("Kişi Bilgileri Alınamadı");
		} 
		else if (msg.what == InstagramAuth.MSG_FETCH_USER) {

			try {
				auth.fetchUserInfo();
			} 
			catch (MalformedURLException e) {
				e.printStackTrace();
			}
		} 
		else {

			auth.progressDialog.dismiss();
			auth.callback.onSuccess();
		}

		// Runs after every branch, so the progress dialog is also closed once fetchUserInfo
		// returns.
		auth.progressDialog.dismiss();
	}
}
