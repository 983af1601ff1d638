package com.alsalio.nktms.app.operation.activity.unload;

import com.alsalio.nktms.app.operation.entity.BarcodeScanRecordModel;

import java.util.Comparator;

/**
 * Orders the scan records of a waybill by their cargo number, lowest first.
 */
class ScanRecordComparator implements Comparator<BarcodeScanRecordModel> {

    ScanRecordComparator(UnloadCaptureDetailActivity activity) {
    }

    @Override
    public int compare(BarcodeScanRecordModel o1, BarcodeScanRecordModel o2) {
        return o1.cargoNum - o2.cargoNum;
    }
}
