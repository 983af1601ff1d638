/*
 * Update listener that copies the animated value onto the suggestion panel's alpha for the
 * fade-out.
 */
package com.alsalio.nktms.app.error.cargo.activity;

import android.animation.ValueAnimator;

/**
 * 联想面板淡出：透明度跟随动画值
 */
class FadeOutUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final ErrorSearchActivity activity;

    FadeOutUpdateListener(ErrorSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs a float animator; any other value type throws ClassCastException.
        activity.contentView.setAlpha((Float) animation.getAnimatedValue());
    }
}
