/*
 * Makes the search activity's content panel visible as soon as the fade-in starts, so the alpha
 * changes from FadeInUpdateListener land on a view that is already shown.
 */
package com.alsalio.nktms.app.operation.activity.management;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 淡入开始前显示联想面板
 */
class FadeInAnimatorListener extends AnimatorListenerAdapter {
    private final DeliveryManagementSearchActivity activity;

    FadeInAnimatorListener(DeliveryManagementSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        activity.content.setVisibility(View.VISIBLE);
    }
}
