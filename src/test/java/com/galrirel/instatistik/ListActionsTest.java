/*
 * Exercises follow, unfollow and block from the list screens against the local server's fixed
 * data, signing in fully before each test. Each action goes through the row's button and confirm
 * dialog. The test then checks the rows, the application's counts and lists, and the server's own
 * counts via counts().
 */
package com.galrirel.instatistik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ListView;

import org.apache.http.NameValuePair;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Row actions against the stand-in (stubs/instagram-data.txt): 0,0 holds zeynep, can and elif
 * (private); 0,1 burak and deniz; ghosts are mehmet, can and selin.
 */
@RunWith(RobolectricTestRunner.class)
public class ListActionsTest {

	@Rule
	public final AppDriver driver = new AppDriver();

	Profil_Activity activity;
	GlobalDegerler app;

	@Before
	public void signIn() throws Exception {
		activity = driver.signedInProfile();
		app = AppDriver.app(activity);
	}

	@Test
	public void followFromNotFollowedBackList() throws Exception {
		UserListAdapter list = users(AppDriver.openMenu(activity, 0, 0));
		assertEquals(3, list.getCount());

		// Following zeynep removes her row and raises follows from 5 to 6 in the profile, the list
		// and on the server; notFollowedBack drops from 3 to 2.
		answer(tap(list, "zeynep"), AlertDialog.BUTTON_POSITIVE);
		AppDriver.idleUntil(() -> list.getCount() == 2);
		assertEquals("6", app.getUser().getFollowsCount());
		assertEquals(2, app.getNotFollowedBackCount());
		assertEquals(6, app.getFollows().size());
		assertTrue(counts().contains("\"follows\":6"));

		// A private account answers "requested": the row stays, pending, and nothing changes
		answer(tap(list, "elif"), AlertDialog.BUTTON_POSITIVE);
		AppDriver.idleUntil(() -> "Takip İsteği Gönderildi...".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, list.getCount());
		// The button shows the pending request as "unfollow" while the count stays at 6.
		assertEquals("unfollow", button(list, "elif"));
		assertTrue(counts().contains("\"follows\":6"));
	}

	@Test
	public void unfollowFromNotFollowingBackListAndProfileShowsIt() throws Exception {
		UserListAdapter list = users(AppDriver.openMenu(activity, 0, 1));
		assertEquals(2, list.getCount());

		answer(tap(list, "burak"), AlertDialog.BUTTON_POSITIVE);
		AppDriver.idleUntil(() -> list.getCount() == 1);
		assertEquals(1, app.getNotFollowingBackCount());
		assertTrue(counts().contains("\"follows\":4"));

		// Pausing and resuming runs onResume, which rebuilds the header and menu from the changed
		// data.
		AppDriver.controller.pause().resume();
		assertEquals("4\nTakip", ProfileTest.text(activity, R.id.tvFollowsCount));
		assertEquals("1", menuValue(0, 1));
	}

	@Test
	public void blockGhostFollower() throws Exception {
		UserListAdapter list = users(AppDriver.openMenu(activity, 0, 2));
		assertEquals(3, list.getCount());
		assertEquals(3, app.getGhostCount());

		// Blocking can drops followers from 6 to 5 and takes can off the ghost list, 3 to 2.
		answer(tap(list, "can"), AlertDialog.BUTTON_POSITIVE);
		AppDriver.idleUntil(() -> list.getCount() == 2);
		assertEquals("5", app.getUser().getFollowedByCount());
		assertEquals(2, app.getGhostCount());
		assertEquals(5, app.getFollowedBy().size());
		assertTrue(counts().contains("\"followed_by\":5"));
	}

	@Test
	public void fullListsFromProfileCounts() throws Exception {
		// The count views open the full lists; ayse is already followed and zeynep is not.
		activity.findViewById(R.id.tvFollowersCount).performClick();
		UserListAdapter followers = users(AppDriver.next(activity));
		assertEquals(6, followers.getCount());
		assertEquals("unfollow", button(followers, "ayse"));
		assertEquals("follow", button(followers, "zeynep"));

		activity.findViewById(R.id.tvFollowsCount).performClick();
		UserListAdapter follows = users(AppDriver.next(activity));
		assertEquals(5, follows.getCount());
		answer(tap(follows, "deniz"), AlertDialog.BUTTON_POSITIVE);
		AppDriver.idleUntil(() -> follows.getCount() == 4);
		assertEquals("4", app.getUser().getFollowsCount());
		assertTrue(counts().contains("\"follows\":4"));
	}

	@Test
	public void hayirSendsNothingAndRateLimitShowsLimitDialog() throws Exception {
		UserListAdapter list = users(AppDriver.openMenu(activity, 0, 0));
		AlertDialog confirm = tap(list, "zeynep");
		answer(confirm, AlertDialog.BUTTON_NEGATIVE);
		// The negative button only closes the dialog: nothing is sent, so the server still reports
		// 5 follows.
		assertFalse(confirm.isShowing());
		assertEquals(3, list.getCount());
		assertTrue(counts().contains("\"follows\":5"));

		// Use up this token's relationship posts, then follow
		for (int i = 0; i < 10; i++)
			driver.call("POST", "/v1/users/107/relationship?access_token=" + app.getAccessToken(), "action=follow");
		answer(tap(list, "zeynep"), AlertDialog.BUTTON_POSITIVE);
		AppDriver.idleUntil(() -> "Limit".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		assertEquals("Saatlik İstek Limitini Doldurdunuz\n\nDaha Sonra Tekrar Deneyin...",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(3, list.getCount());
		assertEquals(3, app.getNotFollowedBackCount());
	}

	@Test
	public void lostConnectionShowsAnErrorAndKeepsTheRow() throws Exception {
		UserListAdapter list = users(AppDriver.openMenu(activity, 0, 1));
		// ApiClient reads the property on each call, so the change takes effect at once; the
		// connection is expected to fail and show the same Limit dialog.
		System.setProperty("instagram.api", "http://127.0.0.1:1");
		answer(tap(list, "burak"), AlertDialog.BUTTON_POSITIVE);
		AppDriver.idleUntil(() -> "Limit".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		assertEquals(2, list.getCount());
		assertEquals(2, app.getNotFollowingBackCount());
	}

	static UserListAdapter users(Activity listActivity) {
		return (UserListAdapter) ((ListView) listActivity.findViewById(R.id.listView)).getAdapter();
	}

	static int position(UserListAdapter list, String username) {
		// Linear search by username; a user not listed fails the test.
		for (int i = 0; i < list.getCount(); i++)
			if (((InstaUser) list.getItem(i)).getUsername().equals(username))
				return i;
		throw new AssertionError(username + " not listed");
	}

	static String button(UserListAdapter list, String username) {
		// Renders the row afresh, with no convert view or parent, and reads the button's tag,
		// "follow" or "unfollow".
		return (String) list.getView(position(list, username), null, null).findViewById(R.id.imgBtn).getTag();
	}

	// Taps the row's button; the confirm dialog it opens
	static AlertDialog tap(UserListAdapter list, String username) {
		list.getView(position(list, username), null, null).findViewById(R.id.imgBtn).performClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void answer(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		AppDriver.idle();
	}

	String counts() throws Exception {
		// The server's view of user 100, the signed-in user, whose counts show whether a request
		// arrived.
		return driver.call("GET", "/v1/users/100/?access_token=" + app.getAccessToken(), null);
	}

	String menuValue(int group, int child) {
		// The value of a menu row as showMenu stored it.
		return ((NameValuePair) ((android.widget.ExpandableListView) activity.findViewById(R.id.expListMenu))
				.getExpandableListAdapter().getChild(group, child)).getValue();
	}
}
