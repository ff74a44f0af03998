package com.galrirel.instatistik;

/**
 * Result of the sign-in: success once the user info is read, else an error text to show.
 */
public interface ApiCallback {

	/**
	 * Called once the user info has been read after sign-in.
	 */
	void onSuccess();

	/**
	 * The text is meant for the user and is shown as given.
	 */
	void onError(String error);
}
