package com.alsalio.nktms.app.operation.activity.delivery.fragment;

import android.view.View;

/**
 * Tapping the driver's phone number opens the dialer with it.
 */
class DialClickListener implements View.OnClickListener {

    private final DriverInoFragment fragment;

    DialClickListener(DriverInoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dialPhone(fragment.model == null ? null : fragment.model.driver1Tel);
    }
}
