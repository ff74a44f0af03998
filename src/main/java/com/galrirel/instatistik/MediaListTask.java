/*
 * Fetches a media list on a background thread, one page after another, following each page's
 * pagination next_url until a page has empty pagination or the JSON fails to parse. Each item
 * becomes a MediaItem in profileActivity.mediaItems, and in recentMedia if it is newer than seven
 * days. Its id goes to mediaIds, and its likes and comments are added to the activity's totals.
 * onPostExecute sorts the items, publishes them to the GlobalDegerler application object and sets
 * mediaLoaded. It then starts PoolStartTask and MediaWaitTask side by side.
 */
package com.galrirel.instatistik;

import android.os.AsyncTask;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 *
 * Medya listesini oluþturan AsyncTask
 *
 * Sayfalar eþzamanlÝ olarak deðil, arka arkaya isteniyor
 *
 */
class MediaListTask extends AsyncTask<String, Void, List> {

   final Profil_Activity profileActivity;
   /**
    * URL of the page to fetch next. It starts as the task's first argument and is replaced by each
    * page's next_url.
    */
   String nextUrl = "";

   MediaListTask(Profil_Activity profileActivity) {
      this.profileActivity = profileActivity;
   }

   @Override
   protected List doInBackground(String... urls) {
      nextUrl = urls[0];
      boolean finished = false;
      List<MediaItem> finalList = new ArrayList<>();
      // A JSONException on any page ends the loop, but items added from earlier pages stay in the
      // activity's lists.
      while (!finished) {
         try {
            ApiClient request = new ApiClient();
            String response = request.request(nextUrl);
            JSONObject jsonObject = (JSONObject) new JSONTokener(response)
                  .nextValue();
            if (jsonObject == null) {
               Toast.makeText(profileActivity, "Hata", Toast.LENGTH_LONG)
                     .show();
               return finalList;
            }

            // The next URL is chosen before this page's data is read, so the last page's items are
            // still processed in the same pass before the loop stops.
            if (jsonObject.getJSONObject("pagination").length() != 0) {
               nextUrl = jsonObject.getJSONObject("pagination").getString(
                     "next_url");
            } else {
               finished = true;
            }

            JSONArray mediaDataArray = jsonObject.getJSONArray("data");

            for (int i = 0; i < mediaDataArray.length(); i++) {
               JSONObject mediaObject = mediaDataArray.getJSONObject(i);

               // MediaWaitTask waits until likeResponses equals the size of mediaIds, so each id
               // added here is counted as one like response still to arrive.
               profileActivity.mediaIds.add(mediaObject.getString("id"));

               MediaItem current = new MediaItem();
               current.setId(mediaObject.getString("id"));
               current.setLikeCount(mediaObject.getJSONObject("likes").getString(
                     "count"));
               current.setThumbnailUrl(
                     mediaObject.getJSONObject("images").getJSONObject(
                           "thumbnail").getString("url"));
               String timeStamp = mediaObject
                     .getString("created_time");
               // created_time is read as Unix seconds and multiplied by 1000L to get milliseconds,
               // so "1400000000" becomes 1400000000000 ms.
               Date mediaDate = new Date(
                     Integer.parseInt(timeStamp) * 1000L);
               SimpleDateFormat dateFormat = new SimpleDateFormat(
                     "dd/MM/yyyy HH:mm:ss");
               String dateString = dateFormat.format(mediaDate);
               current.setDate(dateString);
               profileActivity.mediaItems.add(current);

               // The cutoff is recomputed for each item as now minus seven days. Only items
               // strictly after it go into recentMedia.
               Calendar weekAgo = Calendar.getInstance();
               weekAgo.add(Calendar.DATE, -7);
               if (mediaDate.after(weekAgo.getTime())) {
                  profileActivity.recentMedia.add(current);
               }
               // The count is parsed with Integer.parseInt. A non-numeric value throws
               // NumberFormatException, which the JSONException catch below does not handle.
               int likes = Integer.parseInt(mediaObject.getJSONObject(
                     "likes").getString("count"));
               // Totals add onto whatever the activity already holds. This task does not reset
               // them.
               profileActivity.totalLikes += likes;

               int comments = Integer.parseInt(mediaObject
                     .getJSONObject("comments").getString("count"));
               profileActivity.totalComments += comments;
            }

         } catch (JSONException e) {
            e.printStackTrace();
            finished = true;
         }
      }

      return finalList;
   }

   @Override
   protected void onPostExecute(List result) {
      super.onPostExecute(result);
      // The sort uses MediaItem's own ordering, and the sorted list is published as the top-liked
      // media.
      Collections.sort(profileActivity.mediaItems);
      ((GlobalDegerler) profileActivity
            .getApplication())
            .setTopLikeMedia(profileActivity.mediaItems);

      ((GlobalDegerler) profileActivity.getApplication())
            .setTotalLikes(profileActivity.totalLikes);
      ((GlobalDegerler) profileActivity.getApplication())
            .setTotalComments(profileActivity.totalComments);
      ((GlobalDegerler) profileActivity.getApplication())
            .setRecentMedia(profileActivity.recentMedia);
      // MenuClickListener checks this flag before opening rows (1,0) and (1,2).
      profileActivity.mediaLoaded = true;

      // Beðeniler sayýlýyor
      new PoolStartTask(this)
            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
      // Both tasks run on the thread pool, so the like fetching started by PoolStartTask runs
      // while MediaWaitTask waits for its responses.
      new MediaWaitTask(this)
            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
   }

   @Override
   protected void onPreExecute() {
      super.onPreExecute();
      // Runs on the UI thread before doInBackground starts the first request.
      profileActivity.showLikesProgress(profileActivity);
   }
}
