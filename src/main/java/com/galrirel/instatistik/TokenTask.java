/*
 * Exchanges the authorization code for a token on a background thread. It posts the code to
 * auth.tokenUrl, stores the returned token and user in the session, and reports through
 * auth.handler rather than through onPostExecute.
 */
package com.galrirel.instatistik;

import android.os.AsyncTask;

import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Yetkilendirme kodunu erişim anahtarıyla değiştiren AsyncTask
 */
class TokenTask extends AsyncTask<String, Void, Void> {

	final InstagramAuth auth;

	TokenTask(InstagramAuth owner) {
		this.auth = owner;
	}

	@Override
	protected Void doInBackground(String... codes) {

		// Starts as success. Any exception switches it to MSG_AUTH_ERROR, including the
		// IOException that getInputStream throws on an error status.
		int what = InstagramAuth.MSG_FETCH_USER;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(auth.tokenUrl).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream());
			writer.write("code=" + codes[0]);
			writer.close();

			JSONObject json = (JSONObject) new JSONTokener(
					auth.readStream(connection.getInputStream())).nextValue();
			JSONObject user = json.getJSONObject("user");
			String token = json.getString("access_token");
			// The session is written before auth.accessToken, and nothing is stored unless every
			// field parsed.
			auth.session.storeAccessToken(token, user.getString("id"),
					user.getString("username"), user.getString("full_name"));
			auth.accessToken = token;
		} catch (Exception e) {
			e.printStackTrace();
			what = InstagramAuth.MSG_AUTH_ERROR;
		}
		auth.handler.sendMessage(auth.handler.obtainMessage(what, 1, 0));
		return null;
	}
}
