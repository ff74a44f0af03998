package com.galrirel.instatistik;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.URL;

/**
 * Kullanıcı bilgilerini çeken AsyncTask; hata olursa boş yanıt döner, hatayı fetchUserInfo bildirir.
 */
class UserInfoTask extends AsyncTask<URL, Void, String> {

	final InstagramAuth auth;

	UserInfoTask(InstagramAuth owner) {
		this.auth = owner;
	}

	@Override
	protected String doInBackground(URL... urls) {
		try {
			// An HTTP error status throws IOException here too, so a refused token also yields an
			// empty body.
			return auth.readStream(urls[0].openStream());
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}
}
