package com.alsalio.nktms.app.operation.activity.inventory;

import com.alsalio.nktms.app.operation.activity.deliverysao.mvp_module.AllotBarCodePresenter;
import com.alsalio.nktms.app.operation.activity.deliverysao.mvp_module.AllotBarCodeView;

/**
 * Phone scanning for a stocktake: the loading scan flow, with orders outside the stock asked
 * about without an arrival station (0).
 */
class ScanStateManager extends AllotBarCodePresenter {

    ScanStateManager(AllotBarCodeView view) {
        super(view);
    }

    @Override
    protected Integer station() {
        return 0;
    }
}
