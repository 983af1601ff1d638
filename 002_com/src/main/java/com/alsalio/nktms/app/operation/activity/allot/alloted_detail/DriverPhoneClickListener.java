package com.alsalio.nktms.app.operation.activity.allot.alloted_detail;

import android.view.View;

/**
 * A tap on the driver's phone opens the dialer with it.
 */
class DriverPhoneClickListener implements View.OnClickListener {

    private final DetailCarInfoFragment fragment;

    DriverPhoneClickListener(DetailCarInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dialPhone(fragment.allotInfo.basicInfo.driver1Tel);
    }
}
