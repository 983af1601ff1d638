package com.alsalio.nktms.app.operation.activity.unload;

import android.text.TextUtils;

import com.alsalio.nktms.app.operation.activity.deliverysao.PlayVoiceBaseActivity;
import com.alsalio.nktms.app.operation.entity.AllotInfoScanUnload;
import com.alsalio.nktms.app.operation.entity.AllotListContinueEntity;
import com.alsalio.nktms.app.operation.entity.BarcodeScanModel;
import com.alsalio.nktms.app.operation.entity.QueryOrderStatusEntity;
import com.alsalio.nktms.utils.Duo;
import com.alsalio.nktms.utils.VerifyUtil;

import java.util.List;

/**
 * Unload scanning of one allot: matches each scanned code against the allot (UnloadViewModel),
 * asks the server about codes outside it, keeps the scans cached per allot and updates the screen.
 * One scan is handled at a time.
 */
class UnloadScanPresenter {

    private final ScanPhoneView view;
    private final UnloadViewModel scanData = new UnloadViewModel();
    private AllotInfoScanUnload allotInfo;
    /** A scan is being handled (or waits for the server). */
    private boolean busy;

    UnloadScanPresenter(ScanPhoneView view) {
        this.view = view;
    }

    UnloadViewModel getScanData() {
        return scanData;
    }

    List<BarcodeScanModel> getScanList() {
        return scanData.getLoadList();
    }

    void setAllotInfo(AllotInfoScanUnload info) {
        allotInfo = info;
        scanData.setmInfo(info);
    }

    /** Loads the scans cached for the allot; false (with a tip) without an allot number. */
    boolean restoreCache(String allotNum) {
        if (TextUtils.isEmpty(allotNum)) {
            view.getVoiceActivity().showToast("参数错误，请重试");
            return false;
        }
        scanData.getCacheList(view.getVoiceActivity(), allotNum);
        return true;
    }

    boolean isCurrentPlanNum(String planNum) {
        return allotInfo != null && allotInfo.basicInfo != null && planNum.equals(allotInfo.basicInfo.planNum);
    }

    /**
     * A scanned or typed code: an order of the allot (or one scanned before) is counted at once,
     * any other order is asked about at the server. strict refuses a piece number 0.
     */
    void handleOrderScan(String barCode, boolean strict) {
        PlayVoiceBaseActivity activity = view.getVoiceActivity();
        if (busy) {
            activity.showToast("请等待上一扫描处理结束");
            return;
        }
        if (allotInfo == null) {
            activity.showToast("数据错误，请等待数据加载完成");
            return;
        }
        Duo parsed = VerifyUtil.verifyOrderCode(barCode);
        String number = (String) parsed.m1;
        Integer quantity = (Integer) parsed.m2;
        if (strict && quantity != null && quantity == 0) {
            activity.showToast("输入错误");
            activity.playWrongVoice();
            return;
        }
        if (TextUtils.isEmpty(number)) {
            activity.showToast("对不起，运单号有误，请确认");
            activity.playWrongVoice();
            return;
        }
        busy = true;
        int code = scanData.dispatchLoadCode(number, quantity != null ? quantity : 0);
        switch (code) {
            case 1:
            case 3:
                activity.playNormalVoice();
                onScansChanged();
                break;
            case 2:
            case 4:
                activity.showToast("重复扫描");
                activity.playRepeatVoice();
                onScansChanged();
                break;
            case 5:
                view.queryOrderStatus(number, allotInfo.basicInfo.id);
                break;
            default:
                busy = false;
                break;
        }
    }

    /** The server's answer about an order outside the allot: it is counted with that status. */
    void onOrderStatus(QueryOrderStatusEntity status) {
        view.getVoiceActivity().playAlarmVoice();
        scanData.checkOrderError(status);
        onScansChanged();
    }

    /** The server could not answer: the next scan may go on. */
    void onOrderQueryFinished(boolean answered) {
        busy = false;
    }

    /** Scans saved earlier at the server (continued unloading). */
    void setContinueList(AllotListContinueEntity entity) {
        scanData.addListAllotContinue(entity);
        refresh();
    }

    /** Saved or finished at the server: the cached scans are no longer needed. */
    void onCommitSuccess() {
        scanData.cacheRemove();
    }

    void refresh() {
        if (view.isUnloadScan()) {
            view.showRecords(scanData.getAllShowOrderListReset());
        } else {
            view.showUnionCaptureList(scanData.getLoadScanThisList());
        }
        view.showScanCount(scanData.getBottomTotalNums());
        view.setCommitEnabled(!scanData.getLoadList().isEmpty());
        busy = false;
    }

    private void onScansChanged() {
        scanData.saveListToCache();
        refresh();
    }
}
