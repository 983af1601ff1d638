package com.alsalio.nktms.app.error.order;

/**
 * Delayed station lookup of OrderAlterActivity, offered under the arrival row.
 */
class StationSearchRunnable implements Runnable {
    private final OrderAlterActivity activity;
    private final String stationName;

    StationSearchRunnable(OrderAlterActivity activity, String stationName) {
        this.activity = activity;
        this.stationName = stationName;
    }

    @Override
    public void run() {
        activity.queryStation(stationName, activity.arrivedView);
    }
}
