/*
 * Shows the authorize page full-window in a title-less dialog; the AuthWebViewClient installed
 * here watches each navigation and reports the outcome to the listener passed in.
 */
package com.galrirel.instatistik;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

/**
 * Yetkilendirme sayfasını WebView içinde gösteren dialog
 */
public class AuthDialog extends Dialog {

	final String url;
	final AuthCodeListener listener;

	public AuthDialog(Context context, String url, AuthCodeListener listener) {
		super(context);
		this.url = url;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features once content has
		// been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		WebView webView = new WebView(getContext());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new AuthWebViewClient(this));
		webView.loadUrl(url);
		setContentView(webView);
	}
}
