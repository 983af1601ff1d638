package com.alsalio.nktms.view.make;

import android.view.View;

/**
 * ConsignView's title button: offers the rows (address, ID number) not shown yet.
 */
class SaveClickListener implements View.OnClickListener {
    private final ConsignView view;

    SaveClickListener(ConsignView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.showConfigPicker();
    }
}
