package com.galrirel.instatistik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.apache.http.NameValuePair;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Expected numbers come from stubs/instagram-data.txt: 4 media (likes 4, 3, 2, 1; comments 9 in
 * all; 2 of the last 7 days), 5 follows, 6 followers, 3 of them not followed back, 2 follows
 * not following back.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	@Rule
	public final AppDriver driver = new AppDriver();

	Profil_Activity activity;

	@Before
	public void signIn() throws Exception {
		activity = driver.signedInProfile();
	}

	@Test
	public void profileShowsCountsAndMenuValues() {
		assertEquals("4\nGönderi", text(activity, R.id.tvMediaCount));
		assertEquals("5\nTakip", text(activity, R.id.tvFollowsCount));
		assertEquals("6\nTakipçi", text(activity, R.id.tvFollowersCount));
		assertEquals(6, AppDriver.app(activity).getFollowedBy().size());
		assertEquals(5, AppDriver.app(activity).getFollows().size());

		ExpandableListView menu = (ExpandableListView) activity.findViewById(R.id.expListMenu);
		assertEquals("3", ((NameValuePair) menu.getExpandableListAdapter().getChild(0, 0)).getValue());
		assertEquals("2", ((NameValuePair) menu.getExpandableListAdapter().getChild(0, 1)).getValue());
		assertFalse(activity.loadingDialog.isShowing());
		assertFalse(activity.likesDialog.isShowing());
	}

	@Test
	public void mostLikedMediaComeFirst() {
		ListView list = listOf(AppDriver.openMenu(activity, 1, 0));
		assertEquals(4, list.getCount());
		for (int i = 0; i < 4; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(String.valueOf(4 - i), text(row, R.id.tvMediaActLikeCount));
			assertTrue(text(row, R.id.tvMediaActCreatedTime).matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d"));
		}
	}

	@Test
	public void topLikersComeFirst() {
		ListAdapter likers = listOf(AppDriver.openMenu(activity, 1, 1)).getAdapter();
		String[] names = { "ayse", "zeynep", "elif", "burak" };
		assertEquals(names.length, likers.getCount());
		for (int i = 0; i < names.length; i++) {
			View row = likers.getView(i, null, null);
			assertEquals(names[i], text(row, R.id.tvLikerUsername));
			assertEquals(String.valueOf(4 - i), text(row, R.id.tvLikeCount));
		}
	}

	@Test
	public void generalReportShowsTotals() {
		Activity report = AppDriver.openMenu(activity, 1, 2);
		assertEquals("Toplam Beğeni: 10", text(report, R.id.tvTotalLikes));
		assertEquals("Toplam Yorum: 9", text(report, R.id.tvTotalComments));
		assertEquals("Son 7 Günün Paylaşımları: 2", text(report, R.id.tvLastWeekPosts));
	}

	@Test
	public void tooEarlyRowsWaitForMediaAndLikes() {
		activity.mediaLoaded = false;
		assertNull(AppDriver.openMenu(activity, 1, 0));
		assertEquals("Media Bilgileri Alınıyor...", ShadowToast.getTextOfLatestToast());
		assertNull(AppDriver.openMenu(activity, 1, 2));

		activity.likeResponses = 0;
		assertNull(AppDriver.openMenu(activity, 0, 2));
		assertTrue(activity.likesDialog.isShowing());
		activity.likesDialog.dismiss();
		assertNull(AppDriver.openMenu(activity, 1, 1));
		assertTrue(activity.likesDialog.isShowing());
	}

	@Test
	public void thumbnailSearchEndsWhenNoMediaIsAnImage() {
		// deniz (107) has only videos, over two pages
		ThumbnailLoadTask thumbnail = new ThumbnailLoadTask(activity);
		thumbnail.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "107");
		AppDriver.idleUntil(() -> thumbnail.getStatus() == AsyncTask.Status.FINISHED);
	}

	static ListView listOf(Activity activity) {
		return (ListView) activity.findViewById(R.id.listView);
	}

	static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
