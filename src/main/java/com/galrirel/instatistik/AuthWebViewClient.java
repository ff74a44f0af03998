/*
 * Watches navigation in the sign-in WebView. When a URL starting with the redirect URI comes up,
 * or a page fails to load, it closes the dialog first and then passes the code or the error text
 * to the dialog's listener.
 */
package com.galrirel.instatistik;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Yönlendirme adresine gelindiğinde kodu ya da hatayı dinleyiciye verip dialogu kapatır.
 */
class AuthWebViewClient extends WebViewClient {

	final AuthDialog dialog;

	AuthWebViewClient(AuthDialog owner) {
		this.dialog = owner;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		if (!url.startsWith(InstagramAuth.redirectUri))
			return false;

		dialog.dismiss();
		Uri uri = Uri.parse(url);
		String code = uri.getQueryParameter("code");
		// For redirectUri + "?code=abc" the listener gets "abc"; without a code it gets the error
		// parameter, which is null if that is absent too.
		if (code != null)
			dialog.listener.onCodeReceived(code);
		else
			dialog.listener.onAuthError(uri.getQueryParameter("error"));
		// Returning true stops the WebView from loading the redirect URI itself.
		return true;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		dialog.dismiss();
		dialog.listener.onAuthError(description);
	}
}
