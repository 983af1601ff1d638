/*
 * Sets the content panel to GONE only once the fade-out has ended, so the alpha runs its course
 * first. GONE also takes the panel out of layout.
 */
package com.alsalio.nktms.app.operation.activity.management;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 淡出结束后隐藏联想面板，露出结果列表
 */
class FadeOutAnimatorListener extends AnimatorListenerAdapter {
    private final DeliveryManagementSearchActivity activity;

    FadeOutAnimatorListener(DeliveryManagementSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.content.setVisibility(View.GONE);
    }
}
