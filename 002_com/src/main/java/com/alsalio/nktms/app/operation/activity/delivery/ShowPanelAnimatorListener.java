/*
 * Makes the suggestion panel visible as its fade-in starts.
 */
package com.alsalio.nktms.app.operation.activity.delivery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 淡入开始前显示联想面板
 */
class ShowPanelAnimatorListener extends AnimatorListenerAdapter {
    private final DeliverySearchActivity activity;

    ShowPanelAnimatorListener(DeliverySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Needed at the start, because a panel left GONE by the fade-out would otherwise have its
        // alpha animated unseen.
        activity.searchPanel.setVisibility(View.VISIBLE);
    }
}
