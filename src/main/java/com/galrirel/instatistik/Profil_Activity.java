/*
 * Drives the session. On create it either loads the profile from a stored session or opens
 * sign-in, whose callback later calls loadProfile. UserCountsTask then fetches the user and calls
 * startLoading, which shows the header and starts parallel tasks for both follow lists, a waiter
 * that merges them, media, thumbnail and picture. The fields below are shared with those tasks.
 * The application object receives the finished lists and counts, which onResume and showMenu read
 * back.
 */
package com.galrirel.instatistik;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Giriş, profil başlığı ve menü. Giriş yapılınca takip listeleri, medyalar ve beğeniler yüklenir.
 */
public class Profil_Activity extends Activity {

	InstagramAuth session;
	InstaUser user;
	Bitmap thumbnail;

	ProgressDialog loadingDialog;
	ProgressDialog likesDialog;
	// Her iki takip listesinin son sayfası geldiğinde 2 olur
	final AtomicInteger loadedCount = new AtomicInteger();
	// Beğenileri sayılan medya sayısı; MediaWaitTask bunu bekler
	volatile int likeResponses = 0;

	/**
	 * Synchronized because they are handed to FollowListTask instances on pool threads while this
	 * activity and FollowWaitTask hold them too.
	 */
	final List follows = Collections.synchronizedList(new ArrayList());
	final List followedBy = Collections.synchronizedList(new ArrayList());
	final List<String> mediaIds = new ArrayList<String>();
	final List mediaItems = new ArrayList();
	final List recentMedia = new ArrayList();
	/**
	 * fetchLikes appends each liker once, in the order first seen; ghostFollowers reads the
	 * usernames from it.
	 */
	final List sortedLikers = new ArrayList();
	int totalLikes = 0;
	int totalComments = 0;
	boolean mediaLoaded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profil);

		session = new InstagramAuth(this, getString(R.string.client_id),
				getString(R.string.client_secret), getString(R.string.redirect_uri));
		session.setCallback(new ProfileCallback(this));

		// Without a session the sign-in dialog is shown, and ProfileCallback.onSuccess later calls
		// loadProfile.
		if (session.isLoggedIn())
			loadProfile();
		else
			session.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Listelerde yapılan değişiklikler sayaçlara yansısın
		if (user != null)
			showCounts();
		// Skipped until FollowWaitTask has stored followedBy, because the menu counts come from
		// that same step.
		if (((GlobalDegerler) getApplication()).getFollowedBy() != null)
			showMenu();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("Çıkış");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only one item is ever added, so any selection logs out; the activity then restarts, and
		// a fresh instance runs onCreate again.
		session.logout();
		finish();
		startActivity(new Intent(this, Profil_Activity.class));
		return true;
	}

	void loadProfile() {
		((GlobalDegerler) getApplication()).setAccessToken(session.getAccessToken());
		new UserCountsTask(this).execute(session.getUserId());
	}

	// Kullanıcı bilgileri geldikten sonra listelerin yüklenmesi başlatılır
	void startLoading(InstaUser loadedUser) {
		user = loadedUser;
		GlobalDegerler app = (GlobalDegerler) getApplication();
		app.setUser(user);
		// Clearing followedBy makes onResume skip the menu until this load's FollowWaitTask stores
		// the new lists.
		app.setFollowedBy(null);
		showCounts();

		loadingDialog = new ProgressDialog(this);
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		loadingDialog.setMessage("Takip Listeleri Alınıyor...");
		loadingDialog.setCancelable(false);
		loadingDialog.show();

		String userUrl = ApiClient.apiUrl() + "/v1/users/" + user.getId();
		String token = "?access_token=" + session.getAccessToken();
		// All tasks go to the thread pool rather than AsyncTask's default serial executor.
		// FollowWaitTask blocks its thread until both lists finish, so on the serial queue it
		// would hold up every task queued after it.
		new FollowListTask(this, follows, null).executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, userUrl + "/follows" + token);
		new FollowListTask(this, followedBy, null).executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, userUrl + "/followed-by" + token);
		new FollowWaitTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		new MediaListTask(this).executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, userUrl + "/media/recent" + token);
		new ThumbnailLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, user.getId());
		new UserImageTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, user);
	}

	void showCounts() {
		((TextView) findViewById(R.id.tvProfileFullName)).setText(user.getFullName());
		((TextView) findViewById(R.id.tvProfileUsername)).setText("@" + user.getUsername());
		((TextView) findViewById(R.id.tvMediaCount)).setText(user.getMediaCount() + "\nGönderi");
		((TextView) findViewById(R.id.tvFollowsCount)).setText(user.getFollowsCount() + "\nTakip");
		((TextView) findViewById(R.id.tvFollowersCount)).setText(user.getFollowedByCount() + "\nTakipçi");
	}

	void showMenu() {
		GlobalDegerler app = (GlobalDegerler) getApplication();
		MenuGroup status = new MenuGroup("Takip Durumu");
		// Counts come from the application object, so the menu shows whatever FollowWaitTask or
		// later list actions stored.
		status.items.add(new BasicNameValuePair("Geri Takip Etmediklerim", String.valueOf(app.getNotFollowedBackCount())));
		status.items.add(new BasicNameValuePair("Geri Takip Etmeyenler", String.valueOf(app.getNotFollowingBackCount())));
		status.items.add(new BasicNameValuePair("Hayalet Takipçiler", String.valueOf(app.getGhostCount())));
		MenuGroup report = new MenuGroup("Rapor");
		// Report rows carry empty values. Row order here lines up with the "group,child" types
		// List_Activity takes; e.g. the third status row and "0,2" are both ghost followers.
		report.items.add(new BasicNameValuePair("En Çok Beğenilenler", ""));
		report.items.add(new BasicNameValuePair("En Çok Beğenenler", ""));
		report.items.add(new BasicNameValuePair("Genel Rapor", ""));

		SparseArray groups = new SparseArray();
		groups.put(0, status);
		groups.put(1, report);
		((ExpandableListView) findViewById(R.id.expListMenu)).setAdapter(new ProfileMenuAdapter(this, groups));
	}

	// Başlıktaki takip / takipçi sayısına dokunulunca tam liste açılır (etiket listenin türü)
	public void openList(View view) {
		Intent intent = new Intent(this, List_Activity.class);
		// The tapped view's tag is passed through unchanged as the list type, e.g. "followed_by".
		intent.putExtra("secim", (String) view.getTag());
		startActivity(intent);
	}

	void showLikesProgress(Profil_Activity activity) {
		likesDialog = new ProgressDialog(activity);
		likesDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		likesDialog.setMessage("Beğeniler Sayılıyor...");
		// The bar's maximum is the profile's media count, so it must be a decimal integer; "4"
		// gives 4 steps.
		likesDialog.setMax(Integer.parseInt(user.getMediaCount()));
		likesDialog.show();
	}

	// Her medyanın beğenenleri çekilir, beğeniler kişi başına sayılır
	void fetchLikes() {
		// likesDialog must already exist from showLikesProgress. Each media costs one blocking
		// request.
		ApiClient request = new ApiClient();
		// Keyed by username, so a user who liked two media gets one Liker with count 2.
		Map<String, Liker> likers = new HashMap<String, Liker>();

		for (String mediaId : mediaIds) {
			try {
				JSONObject json = (JSONObject) new JSONTokener(request.request(ApiClient.apiUrl()
						+ "/v1/media/" + mediaId + "/likes?access_token=" + session.getAccessToken())).nextValue();
				JSONArray data = json.getJSONArray("data");
				for (int i = 0; i < data.length(); i++) {
					JSONObject likerObject = data.getJSONObject(i);
					Liker liker = likers.get(likerObject.getString("username"));
					if (liker == null) {
						liker = new Liker(likerObject.getString("full_name"),
								likerObject.getString("username"), likerObject.getString("profile_picture"));
						likers.put(liker.getUsername(), liker);
						sortedLikers.add(liker);
					}
					liker.addLike();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Progress and likeResponses advance for every media, even one whose body fails to
			// parse (such as the empty body of a failed connection). A waiter on the count
			// therefore still reaches the total.
			likesDialog.incrementProgressBy(1);
			likeResponses++;
		}
	}

	// Hayalet takipçiler: medyaların hiçbirini beğenmemiş takipçiler
	List ghostFollowers() {
		// Matching is by username, because likers are stored without ids.
		Set<String> likerNames = new HashSet<String>();
		for (Object liker : sortedLikers)
			likerNames.add(((Liker) liker).getUsername());

		List ghosts = new ArrayList();
		// Needs followedBy to be set, i.e. after FollowWaitTask. Example: followers ayse and can,
		// with only ayse among likers, give [can].
		for (Object follower : ((GlobalDegerler) getApplication()).getFollowedBy()) {
			if (!likerNames.contains(((InstaUser) follower).getUsername()))
				ghosts.add(follower);
		}
		return ghosts;
	}
}
