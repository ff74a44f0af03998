package com.galrirel.instatistik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.Menu;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {

	@Rule
	public final AppDriver driver = new AppDriver();

	@Test
	public void staysSignedInUntilSignOut() throws Exception {
		driver.signedInProfile();

		// A new start opens the profile without the sign-in dialog
		int authDialogs = authDialogsShown();
		Profil_Activity again = AppDriver.launch();
		AppDriver.idleUntil(() -> again.user != null);
		assertEquals(authDialogs, authDialogsShown());
		assertEquals("Gal Rirel", again.user.getFullName());

		// Çıkış signs out and asks to sign in again
		Menu menu = new RoboMenu(again);
		again.onCreateOptionsMenu(menu);
		assertEquals("Çıkış", menu.getItem(0).getTitle().toString());
		again.onOptionsItemSelected(menu.getItem(0));
		assertTrue(again.isFinishing());
		assertNull(new SessionStore(again).getAccessToken());

		AppDriver.next(again);
		assertEquals(authDialogs + 1, authDialogsShown());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(again.session.isLoggedIn());
	}

	private static int authDialogsShown() {
		int count = 0;
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog instanceof AuthDialog)
				count++;
		return count;
	}
}
