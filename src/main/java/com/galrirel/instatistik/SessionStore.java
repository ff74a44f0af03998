/*
 * Persists the session in a private preferences file. storeAccessToken writes token, id, username
 * and name in one synchronous commit. The getters return null when nothing is stored, and clear
 * removes every key.
 */
package com.galrirel.instatistik;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the signed-in user's token and id in SharedPreferences.
 */
class SessionStore {

	/**
	 * Keys must stay unchanged, or sessions already stored stop being found.
	 */
	private static final String PREFS = "Instatistik_Session";
	private static final String KEY_TOKEN = "access_token";
	private static final String KEY_ID = "id";
	private static final String KEY_USERNAME = "username";
	private static final String KEY_NAME = "name";

	private final SharedPreferences prefs;

	SessionStore(Context context) {
		prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	void storeAccessToken(String accessToken, String id, String username, String name) {
		prefs.edit().putString(KEY_TOKEN, accessToken).putString(KEY_ID, id)
				.putString(KEY_USERNAME, username).putString(KEY_NAME, name).commit();
	}

	String getAccessToken() {
		return prefs.getString(KEY_TOKEN, null);
	}

	String getUserId() {
		return prefs.getString(KEY_ID, null);
	}

	void clear() {
		prefs.edit().clear().commit();
	}
}
