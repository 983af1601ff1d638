/*
 * Adds nothing to RefreshListener; it drives the panel's alpha during the fade-out.
 */
package com.alsalio.nktms.app.operation.activity.delivery;

/**
 * 联想面板淡出：透明度跟随动画值
 */
class HidePanelUpdateListener extends RefreshListener {

    HidePanelUpdateListener(DeliverySearchActivity activity) {
        super(activity);
    }
}
