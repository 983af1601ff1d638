/*
 * Copies the value of each animation frame onto the suggestion panel's alpha, during both the
 * fade-in and the fade-out.
 */
package com.alsalio.nktms.app.operation.activity.delivery;

import android.animation.ValueAnimator;

/**
 * 联想面板淡入淡出时透明度跟随动画值
 */
class RefreshListener implements ValueAnimator.AnimatorUpdateListener {
    private final DeliverySearchActivity activity;

    RefreshListener(DeliverySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs a float animator such as ValueAnimator.ofFloat; an int animator would
        // throw ClassCastException here.
        activity.searchPanel.setAlpha((Float) animation.getAnimatedValue());
    }
}
