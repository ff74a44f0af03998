/*
 * Checks sign-in failure paths against the local server: a denied authorize redirect, a code never
 * issued, a rejected user-info call, and list calls made without a token. Each expects a specific
 * toast or an empty result.
 */
package com.galrirel.instatistik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.AsyncTask;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AuthErrorsTest {

	@Rule
	public final AppDriver driver = new AppDriver();

	@Test
	public void deniedAuthorizeShowsItsError() throws Exception {
		Profil_Activity activity = AppDriver.launch();
		// With an unknown client id the server answers with a redirect, and its Location is fed to
		// the WebView client as a browser would.
		AppDriver.redirect(driver.call("GET", "/oauth/authorize/?client_id=unknown&redirect_uri="
				+ InstagramAuth.redirectUri + "&response_type=code", null));

		assertEquals("Yetkilendirme Başarısız", ShadowToast.getTextOfLatestToast());
		assertNull(activity.user);
	}

	@Test
	public void codeNeverIssuedShowsTokenError() {
		Profil_Activity activity = AppDriver.launch();
		AppDriver.redirect(InstagramAuth.redirectUri + "?code=never-issued");
		// The exchange runs on TokenTask's background thread, hence the wait for the toast.
		AppDriver.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

		assertEquals("Access Token Alınamadı", ShadowToast.getTextOfLatestToast());
		// Nothing reaches the preferences, because TokenTask stores only after a full parse.
		assertNull(new SessionStore(activity).getAccessToken());
	}

	@Test
	public void failingUserInfoShowsItsError() throws Exception {
		Profil_Activity activity = AppDriver.launch();
		activity.session.accessToken = "revoked";
		activity.session.fetchUserInfo();
		AppDriver.idle();

		assertEquals("Kişi Bilgileri Alınamadı", ShadowToast.getTextOfLatestToast());
		assertNull(activity.user);
	}

	@Test
	public void refusedListCallsStillEndTheLoading() {
		Profil_Activity activity = AppDriver.launch();
		InstaUser user = new InstaUser();
		user.setId("100");
		// Must be numeric, because showLikesProgress parses it.
		user.setMediaCount("4");
		// No token is held, so the stand-in answers every list call with an error body
		activity.startLoading(user);
		// A separate task whose status the test can read, since the one startLoading starts is not
		// reachable.
		ThumbnailLoadTask thumbnail = new ThumbnailLoadTask(activity);
		thumbnail.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "100");

		AppDriver.idleUntil(() -> !activity.loadingDialog.isShowing() && activity.mediaLoaded
				&& !activity.likesDialog.isShowing() && thumbnail.getStatus() == AsyncTask.Status.FINISHED);
		assertEquals(0, AppDriver.app(activity).getFollowedBy().size());
	}
}
