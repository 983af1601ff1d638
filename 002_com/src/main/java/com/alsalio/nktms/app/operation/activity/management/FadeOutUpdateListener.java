/*
 * Reuses the inherited alpha update without change; only the class name marks it for the fade-out
 * animator.
 */
package com.alsalio.nktms.app.operation.activity.management;

/**
 * 联想面板淡出：透明度跟随动画值
 */
class FadeOutUpdateListener extends FadeInUpdateListener {

    FadeOutUpdateListener(DeliveryManagementSearchActivity activity) {
        super(activity);
    }
}
