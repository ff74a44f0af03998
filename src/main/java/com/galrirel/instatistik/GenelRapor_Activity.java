/*
 * Shows three figures from the application object: total likes, total comments, and the size of
 * the stored recent-media list. That list must already be set, or size() fails.
 */
package com.galrirel.instatistik;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Genel rapor: toplam beğeni, toplam yorum ve son 7 gündeki paylaşım sayısı
 */
public class GenelRapor_Activity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_genel_rapor);

		GlobalDegerler app = (GlobalDegerler) getApplication();
		((TextView) findViewById(R.id.tvTotalLikes)).setText("Toplam Beğeni: " + app.getTotalLikes());
		((TextView) findViewById(R.id.tvTotalComments)).setText("Toplam Yorum: " + app.getTotalComments());
		((TextView) findViewById(R.id.tvLastWeekPosts)).setText("Son 7 Günün Paylaşımları: " + app.getRecentMedia().size());
	}
}
