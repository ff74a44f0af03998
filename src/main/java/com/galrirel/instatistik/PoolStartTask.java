/*
 * On a pool thread, asks the activity to fetchLikes for the collected media, then creates a fixed
 * thread pool sized to the number of media ids plus ten.
 */
package com.galrirel.instatistik;

import android.os.AsyncTask;

import java.util.concurrent.Executors;

/**
 * Beğeni isteklerini başlatan AsyncTask
 */

class PoolStartTask extends AsyncTask<Void, Void, Void> {

   final MediaListTask mediaTask;

   PoolStartTask(MediaListTask mediaTask) {
      this.mediaTask = mediaTask;
   }

   @Override
   protected Void doInBackground(Void... params) {
      mediaTask.profileActivity.fetchLikes();

      // For example, 25 media ids give a pool of 35 threads.
      Executors
            .newFixedThreadPool(mediaTask.profileActivity.mediaIds
                  .size() + 10);

      return null;
   }

}
