package com.alsalio.nktms.app.make.activity.order_search;

/**
 * First opening of BillOrderSearchActivity's date picker, on the range in use.
 */
class ShowDatePickerRunnable implements Runnable {
    private final BillOrderSearchActivity activity;

    ShowDatePickerRunnable(BillOrderSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.datePicker.show();
        activity.updateDatePicker();
    }
}
