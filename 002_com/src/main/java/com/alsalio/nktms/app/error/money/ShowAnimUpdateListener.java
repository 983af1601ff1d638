/*
 * Applies each animated alpha step to the suggestion panel while it fades in.
 */
package com.alsalio.nktms.app.error.money;

import android.animation.ValueAnimator;

/**
 * Fade-in of MoneyAlterSearchActivity's suggestion panel: follows the animated alpha.
 */
class ShowAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final MoneyAlterSearchActivity activity;

    ShowAnimUpdateListener(MoneyAlterSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast requires an animator that produces Float values, such as one from
        // ValueAnimator.ofFloat; any other value type throws ClassCastException.
        activity.suggestionView.setAlpha((Float) animation.getAnimatedValue());
    }
}
