package com.galrirel.instatistik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	@Rule
	public final AppDriver driver = new AppDriver();

	@Test
	public void signInThroughTheDialogOpensTheProfile() throws Exception {
		Profil_Activity activity = AppDriver.launch();
		AuthDialog dialog = (AuthDialog) ShadowDialog.getLatestDialog();

		driver.approveSignIn();
		AppDriver.idleUntil(() -> activity.user != null);

		assertFalse(dialog.isShowing());
		assertEquals("Gal Rirel", ((TextView) activity.findViewById(R.id.tvProfileFullName)).getText().toString());
		assertEquals("100", new SessionStore(activity).getUserId());
	}
}
