/*
 * Hides a view once its animation ends. ProfileMenuAdapter attaches it to the slide-up animation,
 * so the view vanishes only after it has finished moving out.
 */
package com.galrirel.instatistik;

import android.view.View;
import android.view.animation.Animation;

/*
* animasyon bitince görünümü gizlemek için
 */

class HideAfterAnimationListener implements Animation.AnimationListener {
    final ProfileMenuAdapter adapter;
    final View view;

    HideAfterAnimationListener(ProfileMenuAdapter adapter, View view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
       // Setting GONE here, not when the animation starts, keeps the view visible while it slides
       // out.
       view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
