package com.alsalio.nktms.app.make.activity;

/**
 * MakeOrderActivity checks the printers once its layout is up.
 */
class PrinterInitTask implements Runnable {
    private final MakeOrderActivity activity;

    PrinterInitTask(MakeOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.connectPrinter();
    }
}
