/*
 * Picks an adapter by the "secim" extra. "1,0" and "1,1" get grids of media or likers; every other
 * value gets a user list that usersOf selects from the application's data. The extra must be
 * present, because it is compared with no null check.
 */
package com.galrirel.instatistik;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Menüden seçilen listeyi gösterir; "secim" listenin türüdür ("0,0" ... "1,1", "follows",
 * "followed_by").
 */
public class List_Activity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);

		String secim = getIntent().getStringExtra("secim");
		GlobalDegerler app = (GlobalDegerler) getApplication();
		ListView listView = (ListView) findViewById(R.id.listView);

		if (secim.equals("1,0"))
			listView.setAdapter(new MediaGridAdapter(this, R.layout.media_grid_item, app.getTopLikeMedia()));
		else if (secim.equals("1,1"))
			listView.setAdapter(new LikerGridAdapter(this, R.layout.liker_grid_item, app.getTopLikers()));
		else
			listView.setAdapter(new UserListAdapter(this, R.layout.user_list_row, usersOf(secim, app), secim, this));
	}

	// Tam listeler ve hayaletler kendisi verilir, böylece silinen satır listeden de çıkar
	List usersOf(String secim, GlobalDegerler app) {
		if (secim.equals("follows"))
			return app.getFollows();
		if (secim.equals("followed_by"))
			return app.getFollowedBy();
		if (secim.equals("0,2"))
			return app.getGhostFollowers();

		// A fresh list: removing from it alone leaves the application's lists as they are.
		List users = new ArrayList();
		// Relies on the follows flag that FollowWaitTask set; e.g. followers ayse (flagged) and
		// zeynep (not) give [zeynep].
		if (secim.equals("0,0")) {
			// takip etmediğim takipçiler
			for (Object follower : app.getFollowedBy())
				if (!((InstaUser) follower).isFollows())
					users.add(follower);
		} else {
			// beni takip etmeyen takip ettiklerim
			Set<String> followerIds = FollowWaitTask.idsOf(app.getFollowedBy());
			for (Object followed : app.getFollows())
				if (!followerIds.contains(((InstaUser) followed).getId()))
					users.add(followed);
		}
		return users;
	}
}
