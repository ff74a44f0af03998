/*
 * Drives the OAuth login and keeps its session state. The constructor builds the authorize and
 * token URLs from the client id, secret and callback URL and prepares the AuthDialog. show() opens
 * the dialog, CodeCallback passes the received code to requestAccessToken, and the results arrive
 * through MessageHandler. There, MSG_FETCH_USER leads to fetchUserInfo, which reports to the
 * ApiCallback. The token is persisted by SessionStore and cached in accessToken, so setCallback
 * must be called before login starts.
 */
package com.galrirel.instatistik;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class InstagramAuth {

	private AuthDialog authDialog;
	private Context context;
	ProgressDialog progressDialog;
	private String authorizeUrl;
	/**
	 * Static, so the callback URL of the most recently constructed instance is visible to every
	 * user of the class.
	 */
	public static String redirectUri = "";
	String tokenUrl;
	String accessToken;
	
	/**
	 * Message codes read by MessageHandler; any other what value reaches its final branch, which
	 * reports success.
	 */
	static int MSG_AUTH_ERROR = 1;
	static int MSG_FETCH_USER = 2;
	private static int MSG_NONE = 0;
	
	/**
	 * Called by MessageHandler and CodeCallback without a null check, so it must be set before
	 * show().
	 */
	ApiCallback callback;
	String clientId, clientSecret;
	SessionStore session;
	
	/**
	 * Created on the constructing thread, so messages sent to it are handled on that thread's
	 * looper.
	 */
	Handler handler = new MessageHandler(this);

	public InstagramAuth(Context context, String clientId, 
			String clientSecret, String callbackUrl) {

		this.clientId = clientId;
		this.clientSecret = clientSecret;
		this.context = context;
		this.session = new SessionStore(context);
		// A null token means no one is logged in.
		this.accessToken = session.getAccessToken();
		redirectUri = callbackUrl;

		// Token exchange URL carrying every parameter except the authorization code itself.
		tokenUrl = ApiClient.apiUrl() + "/oauth/access_token?client_id=" + clientId
		+ "&client_secret=" + clientSecret + "&redirect_uri=" + callbackUrl
		+ "&grant_type=authorization_code";

		// Opened in the AuthDialog built below, which hands its outcome to the CodeCallback
		// created with it.
		authorizeUrl = ApiClient.apiUrl() + "/oauth/authorize/?client_id=" + clientId
		+ "&redirect_uri=" + callbackUrl + "&response_type=code&display=touch&scope=likes+comments+relationships";
		
		AuthCodeListener codeReceiver = new CodeCallback(this);
		authDialog = new AuthDialog(context, authorizeUrl, codeReceiver);

		// Not cancelable, so only code can close it; MessageHandler dismisses it at the end of
		// every message.
		progressDialog = new ProgressDialog(context);
		progressDialog.setCancelable(false);
	}

	// response stream'ini satir satir okuyup string olarak dondurur
	String readStream(InputStream inputStream) throws IOException {

		// Stays empty for a null stream. Lines are joined with their line breaks dropped, so a
		// body of "{", "}" on two lines becomes "{}".
		String result = "";

		if (inputStream != null) {
			
			StringBuilder stringBuilder = new StringBuilder();
			try {
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

				String line = "";
				while ((line = bufferedReader.readLine()) != null)
					stringBuilder.append(line);
				bufferedReader.close();

			} finally {
				// Runs even when reading throws; the IOException still propagates to the caller.
				inputStream.close();
			}
			result = stringBuilder.toString();
		}
		return result;
	}

	// Instagram servisine token istek
	void requestAccessToken(String code) {

		TokenTask task = new TokenTask(this);
		
		// The task reports through the handler, so the UI thread does not wait for it.
		task.execute(code);
	}

	// kullanici bilgilerini ceker, yanit okunabilirse callback'e basari bildirir
	final void fetchUserInfo() throws MalformedURLException {

		// Combines the user id saved in the session with the token held in memory.
		String userdataUrl = ApiClient.apiUrl() + "/v1/users/" + session.getUserId() + "/?access_token=" + accessToken;

		URL url = new URL(userdataUrl);

		UserInfoTask userTask = new UserInfoTask(this);
		
		try {
			// Blocks until done; a failed or malformed response is reported as an error below.
			String response = userTask.execute(url).get();

			System.out.println("response->>>>> " + response);

			// An empty or broken response throws JSONException here and is reported through the
			// handler; valid JSON that is not an object fails the cast with ClassCastException,
			// which these catches do not handle.
			JSONObject json = (JSONObject) new JSONTokener(response).nextValue();

			System.out.println("json->>>>> " + json);

			// The value is discarded; the call only checks that data.full_name exists and throws
			// JSONException otherwise.
			json.getJSONObject("data").getString("full_name");

			// Runs on the calling thread, which is the handler's thread when this method is
			// reached through MSG_FETCH_USER.
			callback.onSuccess();

		} 
		catch (InterruptedException e) {
			e.printStackTrace();
			// arg1 2 selects the user-info error text in MessageHandler.
			handler.sendMessage(handler.obtainMessage(MSG_AUTH_ERROR, 2, 0));
		} 
		catch (ExecutionException e) {
			e.printStackTrace();
			handler.sendMessage(handler.obtainMessage(MSG_AUTH_ERROR, 2, 0));
		} 
		catch (JSONException e) {
			e.printStackTrace();
			handler.sendMessage(handler.obtainMessage(MSG_AUTH_ERROR, 2, 0));
		}
	}

	public void setCallback(ApiCallback callback) {
		this.callback = callback;
	}

	/**
	 * Reflects the in-memory token rather than the session; logout clears both.
	 */
	public boolean isLoggedIn() {
		return accessToken != null;
	}

	public String getUserId() {
		return session.getUserId();
	}

	public String getAccessToken() {
		// Reads the stored session value, not the accessToken field that isLoggedIn and
		// fetchUserInfo use.
		return session.getAccessToken();
	}

	public void show() {
		authDialog.show();
	}

	public void logout() {

		// When no token is held, the session is left untouched.
		if (accessToken != null) {
			session.clear();
			accessToken = null;
		}
	}
}
