/*
 * Makes the overlay visible as a fade-in starts, so the alpha changes that
 * OverlayAlphaUpdateListener applies on later frames can be seen.
 */
package com.alsalio.nktms.app.operation.activity.sign;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 淡入开始前显示联想面板
 */
class OverlayShowAnimatorListener extends AnimatorListenerAdapter {
    private final SignListSearchActivity activity;

    OverlayShowAnimatorListener(SignListSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        activity.overlayView.setVisibility(View.VISIBLE);
    }
}
