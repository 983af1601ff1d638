/*
 * Declares the callbacks a scanning view provides on top of BaseScanIView: opening a screen for a
 * scanned plan number, refreshing list adapters, submit state and bottom counters, querying an
 * order, and choosing whether to show the full list.
 */
package com.alsalio.nktms.presenter;

import com.alsalio.nktms.http.response.BarcodeScanModel;
import com.alsalio.nktms.http.response.TransitPlanModel;
import com.alsalio.nktms.presenter.base.BaseScanIView;

import java.util.List;

public interface UnloadInterView extends BaseScanIView {
    void intentWhichActivityScanPlanNum(boolean needSetState, TransitPlanModel transitPlanModel);
    void notifyAdapterOnlyScanList(List<BarcodeScanModel> listSo);
    void refreshSubmitStatus(boolean status);
    void notifyAdapterList(List<Object> listSo);
    void refreshBottomTextViewNum(int[] countArr);
    void queryOrderForUpload(String number, int quantityNum);
    boolean needAllShowList();
}
