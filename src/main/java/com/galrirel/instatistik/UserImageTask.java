/*
 * Downloads a user's profile picture from the URL stored in the InstaUser and, on the UI thread,
 * sets it as that user's avatar. The user is kept in a field so onPostExecute can reach the same
 * object. A failed download leaves the avatar null.
 */
package com.galrirel.instatistik;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;

/**
 * Kullanýcýnýn Instagram profil fotoðrafýný almak için kullanýlan AsyncTask
 */
class UserImageTask extends AsyncTask<InstaUser, Void, Bitmap> {
   final Profil_Activity profileActivity;
   InstaUser user;

   UserImageTask(Profil_Activity profileActivity) {
      this.profileActivity = profileActivity;
   }

   @Override
   protected Bitmap doInBackground(InstaUser... users) {
      // Only the first user passed in is used.
      user = users[0];
      String url = users[0].getProfilePicture();
      Bitmap bm = null;

      try {
         InputStream stream = new URL(url).openStream();
         bm = BitmapFactory.decodeStream(stream);
         stream.close();
      } catch (Exception e) {
         Log.e("Error", String.valueOf(e.getMessage()));
         e.printStackTrace();
      }

      // Null if the connection, the read or the decoding failed.
      return bm;
   }

   @Override
   protected void onPostExecute(Bitmap result) {
      user.setAvatar(result);
   }

}
