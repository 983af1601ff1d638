package com.alsalio.nktms.app.make.activity;

import com.alsalio.nktms.bridge.SimpleAsynModel;
import com.alsalio.nktms.config.PrintConfig;

/**
 * Off the main thread: can both the label and the waybill printer be reached?
 */
class PrinterCallback implements SimpleAsynModel.ISimpleTask<Object, Boolean> {
    private final MakeOrderActivity activity;

    PrinterCallback(MakeOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public Boolean onExecute(int what, Object condition) throws Throwable {
        return PrintConfig.getInstance().isLabelEnable() & PrintConfig.getInstance().isOrderEnable();
    }
}
