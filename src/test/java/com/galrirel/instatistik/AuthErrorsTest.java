package com.galrirel.instatistik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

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
		AppDriver.redirect(driver.call("GET", "/oauth/authorize/?client_id=unknown&redirect_uri="
				+ InstagramAuth.redirectUri + "&response_type=code", null));

		assertEquals("Yetkilendirme Başarısız", ShadowToast.getTextOfLatestToast());
		assertNull(activity.user);
	}

	@Test
	public void codeNeverIssuedShowsTokenError() {
		Profil_Activity activity = AppDriver.launch();
		AppDriver.redirect(InstagramAuth.redirectUri + "?code=never-issued");

		assertEquals("Access Token Alınamadı", ShadowToast.getTextOfLatestToast());
		assertNull(new SessionStore(activity).getUserName());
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
}
