package com.alsalio.nktms.app.error.money;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Fade-out of the suggestion panel: the panel is gone at the end (alpha 0, ready to show again).
 */
class HideAnimListener extends AnimatorListenerAdapter {
    private final MoneyAlterSearchActivity activity;

    HideAnimListener(MoneyAlterSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.suggestionView.setVisibility(View.GONE);
        activity.suggestionView.setAlpha(0);
    }
}
