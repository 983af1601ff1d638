package com.alsalio.nktms.app.error.money;

/**
 * Fade-out of MoneyAlterSearchActivity's suggestion panel: follows the alpha as the fade-in does.
 */
class HideAnimUpdateListener extends ShowAnimUpdateListener {

    HideAnimUpdateListener(MoneyAlterSearchActivity activity) {
        super(activity);
    }
}
