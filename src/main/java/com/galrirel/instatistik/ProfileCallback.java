/*
 * Connects sign-in results to Profil_Activity: success starts the profile load, and failure shows
 * the error text in a long toast.
 */
package com.galrirel.instatistik;

import android.widget.Toast;

/**
 * Girişin sonucu: başarılıysa profil yüklenir, değilse hata metni gösterilir.
 */
class ProfileCallback implements ApiCallback {

	final Profil_Activity profileActivity;

	ProfileCallback(Profil_Activity owner) {
		this.profileActivity = owner;
	}

	@Override
	public void onSuccess() {
		profileActivity.loadProfile();
	}

	@Override
	public void onError(String error) {
		Toast.makeText(profileActivity, error, Toast.LENGTH_LONG).show();
	}
}
