package com.alsalio.nktms.app.operation.activity.unload;

import com.alsalio.nktms.app.operation.activity.deliverysao.PlayVoiceBaseActivity;
import com.alsalio.nktms.app.operation.entity.BarcodeScanModel;

import java.util.List;

/**
 * A screen that scans for unloading, as UnloadScanPresenter drives it.
 */
interface ScanPhoneView {

    /** The screen that plays the scan sounds and shows the tips. */
    PlayVoiceBaseActivity getVoiceActivity();

    /** true: the unload screen, showing every order of the allot; false: the phone scan screen. */
    boolean isUnloadScan();

    /** The orders of the allot with their scans (unload screen). */
    void showRecords(List<Object> records);

    /** The orders scanned in this session (phone scan screen). */
    void showUnionCaptureList(List<BarcodeScanModel> scans);

    /** Orders, scanned pieces, pieces, orders not scanned. */
    void showScanCount(int[] counts);

    /** Saving and finishing are possible once anything was scanned. */
    void setCommitEnabled(boolean enabled);

    /** Asks the server about a scanned order that is not in the allot. */
    void queryOrderStatus(String orderNo, int batchId);
}
