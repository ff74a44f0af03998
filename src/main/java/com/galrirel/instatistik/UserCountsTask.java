/*
 * Fetches the user's profile and counts in the background and builds an InstaUser from them. Back
 * on the main thread it either starts Profil_Activity's full load or shows an error toast.
 */
package com.galrirel.instatistik;

import android.os.AsyncTask;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Kullanıcının bilgilerini ve medya, takip ve takipçi sayılarını çeken AsyncTask
 */
class UserCountsTask extends AsyncTask<String, Void, InstaUser> {

	final Profil_Activity profileActivity;

	UserCountsTask(Profil_Activity profileActivity) {
		this.profileActivity = profileActivity;
	}

	@Override
	protected InstaUser doInBackground(String... userIds) {
		try {
			// ApiClient gives an empty body on connection failure and the error body otherwise, so
			// parsing fails with JSONException. A body that is not a JSON object fails the cast
			// instead; both cases end in null.
			JSONObject data = ((JSONObject) new JSONTokener(new ApiClient().request(
					ApiClient.apiUrl() + "/v1/users/" + userIds[0] + "/?access_token="
					+ profileActivity.session.getAccessToken())).nextValue()).getJSONObject("data");
			InstaUser user = new InstaUser();
			user.setId(data.getString("id"));
			user.setUsername(data.getString("username"));
			user.setFullName(data.getString("full_name"));
			user.setBio(data.getString("bio"));
			user.setWebsite(data.getString("website"));
			user.setProfilePicture(data.getString("profile_picture"));
			JSONObject counts = data.getJSONObject("counts");
			// Counts are kept as strings; showLikesProgress parses the media count later.
			user.setMediaCount(counts.getString("media"));
			user.setFollowsCount(counts.getString("follows"));
			user.setFollowedByCount(counts.getString("followed_by"));
			return user;
		} catch (JSONException | ClassCastException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(InstaUser result) {
		if (result == null)
			Toast.makeText(profileActivity, "Kişi Bilgileri Alınamadı", Toast.LENGTH_LONG).show();
		else
			profileActivity.startLoading(result);
	}
}
