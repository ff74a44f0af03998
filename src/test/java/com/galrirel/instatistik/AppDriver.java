/*
 * before() launches a local Instagram-like server and points the app at it through the
 * instagram.api property. The static helpers share one ActivityController and the main looper. A
 * test calls launch or signedInProfile first, then the others.
 */
package com.galrirel.instatistik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Drives the app under Robolectric against the Instagram stand-in (stubs/InstagramStub.java),
 * started fresh on a free port for each test, doing the browser's part of the sign-in.
 */
class AppDriver extends ExternalResource {

	private Process standIn;
	String base;

	@Override
	protected void before() throws IOException {
		standIn = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"-Djava.awt.headless=true", "-Dfile.encoding=UTF-8",
				"stubs/InstagramStub.java", "0", "stubs/instagram-data.txt")
				.redirectError(ProcessBuilder.Redirect.INHERIT).start();
		String line = new BufferedReader(new InputStreamReader(standIn.getInputStream())).readLine();
		base = line.substring(line.indexOf("http://"));
		// Set before any activity starts, so every ApiClient.apiUrl() call goes to this server.
		// after() leaves the property set; the next test's before() overwrites it.
		System.setProperty("instagram.api", base);
	}

	@Override
	protected void after() {
		standIn.destroy();
	}

	// A raw call to the stand-in; the body of its answer
	String call(String method, String pathAndQuery, String form) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(base + pathAndQuery).openConnection();
		connection.setRequestMethod(method);
		// Redirects are not followed, so a 302 yields its Location header; that is how
		// approveSignIn gets the redirect URI carrying the code.
		connection.setInstanceFollowRedirects(false);
		if (form != null) {
			connection.setDoOutput(true);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(form.getBytes(StandardCharsets.UTF_8));
			}
		}
		if (connection.getResponseCode() == 302)
			return connection.getHeaderField("Location");
		// Otherwise returns the body, read from the error stream for statuses of 400 and above.
		return new String((connection.getResponseCode() < 400 ? connection.getInputStream()
				: connection.getErrorStream()).readAllBytes(), StandardCharsets.UTF_8);
	}

	/**
	 * Static so tests can pause and resume the last launched activity.
	 */
	static ActivityController<Profil_Activity> controller;

	static Profil_Activity launch() {
		controller = Robolectric.buildActivity(Profil_Activity.class).setup();
		return controller.get();
	}

	static WebView authWebView() {
		// Relies on AuthDialog setting the WebView as its only content view.
		Dialog dialog = ShadowDialog.getLatestDialog();
		return (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
	}

	// The browser's part: open the dialog's page at the stand-in and hand back where it redirects
	void approveSignIn() throws IOException {
		WebView webView = authWebView();
		// Assumes the loaded authorize URL starts with base; only the path and query after it are
		// requested.
		String location = call("GET", shadowOf(webView).getLastLoadedUrl().substring(base.length()), null);
		redirect(location);
	}

	static void redirect(String location) {
		WebView webView = authWebView();
		// Calls the client's hook directly, as a navigation would, then runs the main-thread work
		// it queued.
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, location);
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void idleUntil(BooleanSupplier done) {
		// Idles the main looper every 10 ms, for up to 30 s, so results posted from pool threads
		// get delivered. A last idle after the condition holds flushes work queued during that
		// pass.
		long end = System.currentTimeMillis() + 30000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for the app");
			idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		idle();
	}

	static GlobalDegerler app(Activity activity) {
		return (GlobalDegerler) activity.getApplication();
	}

	// Signed in, with the follow lists, media and likes loaded
	Profil_Activity signedInProfile() throws IOException {
		Profil_Activity activity = launch();
		approveSignIn();
		// Waits until both the follow lists and the top likers are stored.
		idleUntil(() -> app(activity).getFollowedBy() != null && app(activity).getTopLikers() != null);
		return activity;
	}

	// Taps a menu row as the expanded list would show it; the activity it starts, if any
	static Activity openMenu(Profil_Activity activity, int group, int child) {
		ExpandableListView menu = (ExpandableListView) activity.findViewById(R.id.expListMenu);
		// Asks the adapter for the child row and clicks it, so the group need not be expanded.
		menu.getExpandableListAdapter().getChildView(group, child, false, null, menu).performClick();
		return next(activity);
	}

	static Activity next(Activity activity) {
		// Takes the oldest started intent not yet consumed, or null. The activity it names is
		// built with that intent and taken through setup.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		if (intent == null)
			return null;
		try {
			return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(
					intent.getComponent().getClassName()), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}
}
