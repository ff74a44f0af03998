/*
 * Waits off the main thread until both follow lists report complete. Then, on the main thread, it
 * flags who follows whom, counts the one-sided follows, hands the lists and counts to the
 * application object and shows the menu. Profil_Activity starts it next to the two list loaders
 * and owns the shared counter, lists and loading dialog.
 */
package com.galrirel.instatistik;

import android.os.AsyncTask;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * İki takip listesi de yüklenene kadar bekleyen, sonra karşılıklı takipleri işaretleyip
 * sayaçları belirleyen AsyncTask
 */
class FollowWaitTask extends AsyncTask<Void, Void, Void> {

	final Profil_Activity profileActivity;

	FollowWaitTask(Profil_Activity profileActivity) {
		this.profileActivity = profileActivity;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// Polls every 20 ms until the count is exactly 2, one per list; an interrupt ends the wait
		// early.
		while (profileActivity.loadedCount.get() != 2) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return null;
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// Example: follows {1,2,3} and followers {2,4}. Follower 2 is marked follows and mutual,
		// and 4 gives notFollowed 1. Followed 2 becomes mutual, and 1 and 3 give notFollowing 2.
		Set<String> followIds = idsOf(profileActivity.follows);
		Set<String> followerIds = idsOf(profileActivity.followedBy);

		// Takip ettiğim takipçiler işaretleniyor, etmediklerim sayılıyor
		int notFollowed = 0;
		for (Object follower : profileActivity.followedBy) {
			if (followIds.contains(((InstaUser) follower).getId())) {
				((InstaUser) follower).setFollows(true);
				((InstaUser) follower).setMutual(true);
			} else {
				notFollowed++;
			}
		}
		// Beni takip etmeyen takip ettiklerim sayılıyor
		int notFollowing = 0;
		for (Object followed : profileActivity.follows) {
			if (followerIds.contains(((InstaUser) followed).getId()))
				((InstaUser) followed).setMutual(true);
			else
				notFollowing++;
		}

		// The counts must be stored before showMenu runs, because it reads them back from here.
		GlobalDegerler app = (GlobalDegerler) profileActivity.getApplication();
		app.setFollows(profileActivity.follows);
		app.setFollowedBy(profileActivity.followedBy);
		app.setNotFollowedBackCount(notFollowed);
		app.setNotFollowingBackCount(notFollowing);
		profileActivity.showMenu();
		profileActivity.loadingDialog.dismiss();
	}

	static Set<String> idsOf(List users) {
		Set<String> ids = new HashSet<String>();
		for (Object user : users)
			ids.add(((InstaUser) user).getId());
		return ids;
	}
}
