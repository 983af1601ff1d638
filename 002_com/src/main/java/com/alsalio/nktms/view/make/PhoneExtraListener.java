package com.alsalio.nktms.view.make;

import android.view.View;

/**
 * "保存客户" on ConsignView's phone row: hides itself and tells the view's save listener.
 */
class PhoneExtraListener implements View.OnClickListener {
    private final ConsignView view;

    PhoneExtraListener(ConsignView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.setSaveButtonVisibility(View.GONE);
        if (view.saveButtonListener != null) {
            view.saveButtonListener.onClick(v);
        }
    }
}
