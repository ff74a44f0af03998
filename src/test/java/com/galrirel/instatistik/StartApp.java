package com.galrirel.instatistik;

import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.apache.http.NameValuePair;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start here (README): Robolectric hosts Profil_Activity against the Instagram
 * stand-in, the browser's part of the sign-in is done for it, and what the profile screen shows
 * is printed. It asserts nothing; the normal test run does not pick it up.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Rule
	public final AppDriver driver = new AppDriver();

	@Test
	public void start() throws Exception {
		System.out.println("Instagram stand-in: " + driver.base);
		Profil_Activity activity = AppDriver.launch();
		System.out.println("Sign-in dialog on: " + org.robolectric.Shadows.shadowOf(AppDriver.authWebView()).getLastLoadedUrl());
		driver.approveSignIn();
		AppDriver.idleUntil(() -> AppDriver.app(activity).getFollowedBy() != null
				&& AppDriver.app(activity).getTopLikers() != null);

		System.out.println("== Profile");
		for (int id : new int[] { R.id.tvProfileFullName, R.id.tvProfileUsername, R.id.tvMediaCount,
				R.id.tvFollowsCount, R.id.tvFollowersCount })
			System.out.println("  " + ((TextView) activity.findViewById(id)).getText().toString().replace('\n', ' '));
		ExpandableListAdapter menu = ((ExpandableListView) activity.findViewById(R.id.expListMenu)).getExpandableListAdapter();
		for (int group = 0; group < menu.getGroupCount(); group++) {
			System.out.println("== " + ((MenuGroup) menu.getGroup(group)).title);
			for (int child = 0; child < menu.getChildrenCount(group); child++) {
				NameValuePair row = (NameValuePair) menu.getChild(group, child);
				System.out.println("  " + row.getName() + "  " + row.getValue());
			}
		}
	}
}
