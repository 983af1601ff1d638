/*
 * Takes the suggestion panel out of the layout once its fade-out animation ends, so the search
 * results under it can be seen.
 */
package com.alsalio.nktms.app.operation.activity.delivery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 淡出结束后隐藏联想面板，露出搜索结果
 */
class HidePanelAnimatorListener extends AnimatorListenerAdapter {
    private final DeliverySearchActivity activity;

    HidePanelAnimatorListener(DeliverySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // GONE rather than transparent: a fully faded panel that stayed visible would still cover
        // the results.
        activity.searchPanel.setVisibility(View.GONE);
    }
}
