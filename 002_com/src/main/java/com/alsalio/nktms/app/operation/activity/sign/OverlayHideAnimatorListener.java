/*
 * Sets the search activity's overlay view to GONE once a fade-out ends, so it stops covering the
 * views beneath it.
 */
package com.alsalio.nktms.app.operation.activity.sign;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 淡出结束后隐藏联想面板，露出结果列表
 */
class OverlayHideAnimatorListener extends AnimatorListenerAdapter {
    private final SignListSearchActivity activity;

    OverlayHideAnimatorListener(SignListSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // GONE also frees the overlay's layout space and stops it from taking touches.
        activity.overlayView.setVisibility(View.GONE);
    }
}
