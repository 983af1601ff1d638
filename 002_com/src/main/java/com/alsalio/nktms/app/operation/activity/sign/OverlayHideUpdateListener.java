/*
 * Adds nothing to OverlayAlphaUpdateListener, so fade-out frames set the overlay alpha the same
 * way fade-in frames do.
 */
package com.alsalio.nktms.app.operation.activity.sign;

/**
 * 联想面板淡出：透明度跟随动画值
 */
class OverlayHideUpdateListener extends OverlayAlphaUpdateListener {

    OverlayHideUpdateListener(SignListSearchActivity activity) {
        super(activity);
    }
}
