package com.galrirel.instatistik;

import android.os.AsyncTask;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Takip eden veya edilen kullanýcýlarýn listesini için çekecek
 * olan AsyncTask
 */
class FollowListTask extends AsyncTask<String, Void, String> {

   final Profil_Activity profileActivity;
   List users;
   FollowListTask nextTask;

   private FollowListTask(Profil_Activity profileActivity,
           List users) {
      this.profileActivity = profileActivity;
      this.users = users;
   }

   /**
    * nextTask is not used by the code shown; later pages are started through the private
    * constructor.
    */
   FollowListTask(Profil_Activity profileActivity,
           List users, FollowListTask nextTask) {
      this.profileActivity = profileActivity;
      this.users = users;
      this.nextTask = nextTask;
   }

   @Override
   protected void onPreExecute() {
   }

   @Override
   protected String doInBackground(String... urls) {
      String nextUrl = "";

      try {
         // URI'den bilgilerin takipçiler mi yoksa takip edilenler mi olduðunu kontrol et
         String relation = "";
         // "followed-by" is tested first because a URL containing it would not match "follows".
         if (urls[0].contains("followed-by"))
            relation = "followed-by";
         else if (urls[0].contains("follows"))
            relation = "follows";

         ApiClient request = new ApiClient();
         String response = request.request(urls[0]);
         JSONObject jsonObject = (JSONObject) new JSONTokener(
                 response).nextValue();

         JSONArray userArray = jsonObject.getJSONArray("data");
         for (int i = 0; i < userArray.length(); i++) {
            // getString throws when a field is missing; the catch then skips the rest of this
            // page and the pages after it, and counts the list as loaded.
            InstaUser element = new InstaUser();
            JSONObject userObject = userArray.getJSONObject(i);
            element.setFullName(userObject.getString("full_name"));
            element.setId(userObject.getString("id"));
            element.setUsername(userObject.getString("username"));
            element.setBio(userObject.getString("bio"));
            element.setWebsite(userObject.getString("website"));
            element.setProfilePicture(userObject
                    .getString("profile_picture"));

            if (relation.equals("followed-by")) {
               element.setFollowedBy(true);
            } else if (relation.equals("follows")) {
               element.setFollows(true);
            }
            users.add(element);
         }

         // Liste tek sayfa değilse sonraki sayfa için yeni bir görev başlat,
         // son sayfaysa yüklenen liste sayısını artır
         if (jsonObject.getJSONObject("pagination").length() != 0) {
            nextUrl = jsonObject.getJSONObject("pagination").getString(
                    "next_url");
            FollowListTask task = new FollowListTask(
                    profileActivity, users);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    nextUrl);
         } else {
            // Only the last page increments loadedCount, after its users are added, so the count
            // goes up once per completed list.
            profileActivity.loadedCount.incrementAndGet();
         }
      } catch (JSONException e) {
         e.printStackTrace();
         profileActivity.loadedCount.incrementAndGet();
      }
      // Progress advances once per page, even when parsing failed.
      profileActivity.loadingDialog.incrementProgressBy(1);

      return nextUrl;
   }

   @Override
   protected void onPostExecute(String result) {
   }

}
