/*
 * Searches a user's recent media, page by page, for the first item of type image and downloads its
 * thumbnail for the activity. Each pass fetches one page, records its next_url or clears it on the
 * last page, and scans the page for an image. Once an image URL is found, it is downloaded once
 * and the search stops. A page with no image leads to the next page. A JSON error or the end of
 * the pages stops the search with no bitmap.
 */
package com.galrirel.instatistik;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Kullanıcının son medyalarındaki ilk fotoğrafın küçük resmini çeken AsyncTask
 */
class ThumbnailLoadTask extends AsyncTask<String, Void, Bitmap> {

   final Profil_Activity profileActivity;
   Bitmap bitmap = null;

   ThumbnailLoadTask(Profil_Activity profileActivity) {
      this.profileActivity = profileActivity;
   }

   @Override
   protected Bitmap doInBackground(String... userIds) {
      // The first URL is built from the API base, the user id passed as the first argument and the
      // session's access token. Later pages use next_url as given.
      String recentMediaUrl = ApiClient.apiUrl() + "/v1/users/"
            + userIds[0] + "/media/recent?access_token="
            + profileActivity.session.getAccessToken();

      boolean finished = false;
      String nextUrl = "";
      String imageUrl = "";

      while (!finished) {
         try {
            ApiClient request = new ApiClient();
            String response = request.request(recentMediaUrl);
            JSONObject jsonObject = (JSONObject) new JSONTokener(
                  response).nextValue();

            // On the final page nextUrl is cleared, so the search ends there.
            if (jsonObject.getJSONObject("pagination").length() != 0) {

               nextUrl = jsonObject.getJSONObject("pagination")
                     .getString("next_url");
            } else {
               nextUrl = "";
            }

            JSONArray mediaArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < mediaArray.length(); i++) {
               JSONObject mediaObject = mediaArray.getJSONObject(i);

               // Only the first image on a page is taken. Items of any other type are skipped.
               if (mediaObject.getString("type").equals("image")) {
                  imageUrl = mediaObject.getJSONObject("images")
                        .getJSONObject("thumbnail").getString("url");
                  break;
               }
            }

            // With no image yet, the next pass fetches the next page.
            if ((imageUrl == "") && (nextUrl != ""))
               recentMediaUrl = nextUrl;

            // When an image URL has been found, the download runs once; if it fails, the task
            // ends without a thumbnail.
            if ((imageUrl == "") && (nextUrl == ""))
               finished = true;
            else {
               // Resim adresi yoksa döngü bir sonraki sayfayla devam eder
               try {
                  // When no image URL has been found yet, new URL("") throws here. The catch
                  // leaves finished false, so the loop moves on to the page already set in
                  // recentMediaUrl.
                  InputStream stream = new URL(imageUrl).openStream();
                  bitmap = BitmapFactory.decodeStream(stream);
                  stream.close();
                  finished = true;
               } catch (Exception e) {
                  Log.e("Error", String.valueOf(e.getMessage()));
                  e.printStackTrace();
                  if (imageUrl != "")
                     finished = true;
               }
            }

         } catch (JSONException e) {
            e.printStackTrace();
            finished = true;
         }
      }
      // Null when no image was found or its download failed.
      return bitmap;
   }

   @Override
   protected void onPostExecute(Bitmap result) {
      super.onPostExecute(result);
      // Null when no image thumbnail could be loaded.
      profileActivity.thumbnail = result;
   }
}
