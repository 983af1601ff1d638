/*
 * Animator listener that makes the suggestion panel visible at the start of the fade-in.
 */
package com.alsalio.nktms.app.error.cargo.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 淡入开始前显示联想面板
 */
class FadeInAnimatorListener extends AnimatorListenerAdapter {
    private final ErrorSearchActivity activity;

    FadeInAnimatorListener(ErrorSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // It is set visible before the first frame, so the alpha changes from the update listener
        // are seen from the beginning.
        activity.contentView.setVisibility(View.VISIBLE);
    }
}
