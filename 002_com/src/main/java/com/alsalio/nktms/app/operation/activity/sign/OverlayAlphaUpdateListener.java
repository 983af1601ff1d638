/*
 * Copies each animation frame's value onto the search activity's overlay view as its alpha, so the
 * overlay fades with the animator.
 */
package com.alsalio.nktms.app.operation.activity.sign;

import android.animation.ValueAnimator;

/**
 * 联想面板的透明度跟随动画值
 */
class OverlayAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final SignListSearchActivity activity;

    OverlayAlphaUpdateListener(SignListSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs the animator to produce Float values, as ofFloat does.
        activity.overlayView.setAlpha((Float) animation.getAnimatedValue());
    }
}
