package com.alsalio.nktms.app.error.money;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Fade-in of the suggestion panel: the panel shows when the fade starts.
 */
class ShowAnimListener extends AnimatorListenerAdapter {
    private final MoneyAlterSearchActivity activity;

    ShowAnimListener(MoneyAlterSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        activity.suggestionView.setVisibility(View.VISIBLE);
    }
}
