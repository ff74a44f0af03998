/*
 * Connects the login dialog to InstagramAuth: a received code starts the token exchange, and any
 * error is reported to the auth callback with a fixed text.
 */
package com.galrirel.instatistik;

class CodeCallback implements AuthCodeListener {

	final InstagramAuth auth;

	CodeCallback(InstagramAuth owner) {
		this.auth = owner;
	}

	@Override
	public void onCodeReceived(String code) {
		auth.requestAccessToken(code);
	}

	@Override
	public void onAuthError(String error) {
		auth.callback.onError("Yetkilendirme Başarısız");
	}
}
