package com.galrirel.instatistik;

/**
 * Receives what the authorize page redirects to: the code, or the error.
 */
public interface AuthCodeListener {

	void onCodeReceived(String code);

	/**
	 * error is null when the redirect carries neither a code nor an error.
	 */
	void onAuthError(String error);
}
