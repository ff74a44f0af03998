/*
 * Waits on a pool thread until the activity's likeResponses count equals the number of collected
 * media ids. Then, on the UI thread, it sorts sortedLikers, publishes them as the top likers and
 * dismisses likesDialog. All of this state lives on the activity reached through MediaListTask.
 */
package com.galrirel.instatistik;

import android.os.AsyncTask;

import java.util.Collections;

/**
 * Tüm istekler yapýldýktan sonra
 * sýralamayý tamamlayan AsyncTask
 */
class MediaWaitTask extends AsyncTask<Void, Void, Void> {

   final MediaListTask mediaTask;

   MediaWaitTask(MediaListTask mediaTask) {
      this.mediaTask = mediaTask;
   }

   @Override
   protected Void doInBackground(Void... params) {
      // Tüm istekler tamamlanana kadar
      // iþlemlerin baþlamamasý için bekleniyor
      while (mediaTask.profileActivity.likeResponses != mediaTask
            .profileActivity.mediaIds.size()) {
      }
      return null;
   }

   @Override
   protected void onPostExecute(Void result) {
      super.onPostExecute(result);

      // Likers listesi sýralanýyor
      Collections.sort(mediaTask.profileActivity.sortedLikers);

      ((GlobalDegerler) mediaTask.profileActivity
            .getApplication())
            .setTopLikers(mediaTask.profileActivity.sortedLikers);
      // Closing the dialog here means it stays up until the like responses match the media id
      // count.
      mediaTask.profileActivity.likesDialog.dismiss();
   }

   @Override
   protected void onPreExecute() {
      super.onPreExecute();
   }
}
