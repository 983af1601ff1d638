/*
 * Copies each animated value onto the content panel's alpha. The cast to Float needs the driving
 * animator to produce float values, or a ClassCastException is thrown.
 */
package com.alsalio.nktms.app.operation.activity.management;

import android.animation.ValueAnimator;

/**
 * 联想面板的透明度跟随动画值
 */
class FadeInUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final DeliveryManagementSearchActivity activity;

    FadeInUpdateListener(DeliveryManagementSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        activity.content.setAlpha((Float) animation.getAnimatedValue());
    }
}
