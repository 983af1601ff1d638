/*
 * Reuses OrderLogAdapter's rows and time-line styling for barcode scan logs, overriding only where
 * content, time and count come from.
 */
package com.alsalio.nktms.app.make.activity.order_details;

/**
 * The waybill's barcode scan logs on OrderLogAdapter's time line.
 */
class BarCodeLogAdapter extends OrderLogAdapter {
    private final DetailsOrderBarCodeLogsFragment fragment;

    BarCodeLogAdapter(DetailsOrderBarCodeLogsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    String content(int position) {
        return fragment.logs.get(position).content;
    }

    @Override
    long time(int position) {
        // scanTime takes the place of the base adapter's created time, so the rows show when each
        // barcode was scanned.
        return fragment.logs.get(position).scanTime;
    }

    @Override
    public int getItemCount() {
        return fragment.logs.size();
    }
}
