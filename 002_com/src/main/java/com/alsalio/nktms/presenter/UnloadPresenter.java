/*
 * Runs the unload-scanning screen logic: it checks each scanned or typed barcode, has
 * UnloadViewModel classify it, and turns the result code into tips, sounds and list refreshes on
 * the view. A scan is accepted only when no earlier scan is still being handled, the allot info
 * has been set with setmInfo, and the continue data has loaded. A code of 5 hands the order to the
 * view's queryOrderForUpload, and the server's answer comes back through checkOrderError.
 * isProcess stays true from acceptance until refreshLoadData runs. handlePlanNum separately checks
 * a scanned vehicle plan and picks which screen the view opens.
 */
package com.alsalio.nktms.presenter;

import android.text.TextUtils;

import com.alsalio.nktms.http.response.AllotInfoScanUnload;
import com.alsalio.nktms.http.response.AllotListContinueEntity;
import com.alsalio.nktms.http.response.BarcodeScanModel;
import com.alsalio.nktms.http.response.QueryOrderStatusEntity;
import com.alsalio.nktms.http.response.TransitPlanModel;
import com.alsalio.nktms.presenter.base.BaseScanPresenter;
import com.alsalio.nktms.utils.Duo;
import com.alsalio.nktms.utils.PlanNumJudgeUtil;
import com.alsalio.nktms.utils.VerifyUtil;

import java.util.List;

public class UnloadPresenter extends BaseScanPresenter<UnloadInterView, UnloadViewModel> {
    private AllotInfoScanUnload mInfo;
    /**
     * Set when a scan is accepted and cleared by refreshLoadData or case 0, so overlapping scans
     * are rejected; the view can also clear it through setProcess.
     */
    private boolean isProcess;
    private boolean isLoadContinueDataSuc;

    public UnloadPresenter(UnloadInterView inter) {
        super(inter);
        setModel(new UnloadViewModel());
    }

    @Override
    public UnloadViewModel getModel() {
        return (UnloadViewModel) super.getModel();
    }

    @Override
    public UnloadInterView getActiveView() {
        return (UnloadInterView) super.getActiveView();
    }

    /**
     * Returns false and shows a tip for an empty allot number; otherwise has the model restore any
     * cached scans for it and returns true.
     */
    public boolean initDataAndApiGetListInfo(String allotNumber) {
        if (TextUtils.isEmpty(allotNumber)) {
            showTipsBelowToolBar("参数错误，请重试", false);
            return false;
        }
        getModel().getCacheList(getActiveView().getPlayVoiceActivity(), allotNumber);
        return true;
    }


    public void setProcess(boolean process) {
        isProcess = process;
    }

    public void setmInfo(AllotInfoScanUnload info) {
        mInfo = info;
        getModel().setmInfo(mInfo);
    }

    /**
     * planNumber must be non-null, since equals is called on it; false until setmInfo has given
     * info with basicInfo.
     */
    public boolean isCurrentPlanNum(String planNumber) {
        return mInfo != null && mInfo.basicInfo != null && planNumber.equals(mInfo.basicInfo.planNum);
    }

    /**
     * The three guards run in this order, so a busy scan is reported before missing or
     * still-loading data.
     */
    public void verifyOrder(String barCode, boolean strict) {
        if (isProcess) {
            showTipsBelowToolBar("请等待上一扫描处理结束", false);
            return;
        }
        if (mInfo == null) {
            showTipsBelowToolBar("数据错误，请等待数据加载完成", false);
            return;
        }
        if (!isLoadContinueDataSuc) {
            showTipsBelowToolBar("请等待数据加载完成", false);
            return;
        }

        Duo<String, Integer> duo = VerifyUtil.verifyOrderCode(barCode);
        String orderNumber = duo.m1;
        Integer quantity = duo.m2;

        // In strict mode an explicit piece count of 0 is rejected; a barcode with no count (null)
        // is not.
        if (strict && quantity != null && quantity == 0) {
            showTipsBelowToolBar("输入错误", false);
            playWrongVoice();
            return;
        }

        if (TextUtils.isEmpty(orderNumber)) {
            showTipsBelowToolBar("对不起，运单号有误，请确认", false);
            playWrongVoice();
            return;
        }

        isProcess = true;

        // A missing count is passed as 0, which the model treats as scanning the whole order.
        int code = getModel().dispatchLoadCode(orderNumber, quantity != null ? quantity : 0);
        switch (code) {
            // Only case 0 clears isProcess without calling refreshLoadData, and it plays no sound
            // or tip.
            case 0:
                //未找到
                isProcess = false;
                break;
            case 1:
                //已扫描过的订单 正常扫描
                playNormalVoice();
                refreshLoadData();
                break;
            case 2:
                //已扫描过的订单 重复扫描
                showTipsBelowToolBar("重复扫描", false);
                playRepeatVoice();
                refreshLoadData();
                break;
            case 3:
                //扫描了/输入了 批次号 正常扫描
                playNormalVoice();
                refreshLoadData();
                break;
            case 4:
                //扫描了/输入了 批次号 重复扫描
                showTipsBelowToolBar("重复扫描", false);
                playRepeatVoice();
                refreshLoadData();
                break;
            // isProcess stays true here until the server reply reaches checkOrderError, which
            // calls refreshLoadData.
            case 5:
                //不管是批次还是 异常。都需要先去请求后台之后再去显示
                getActiveView().queryOrderForUpload(orderNumber, mInfo.basicInfo.id);
                break;
        }
    }

    /**
     * The list is rebuilt before the totals because getAllShowOrderListReset refills the list that
     * getBottomTotalNums counts for its fourth value.
     */
    public void refreshLoadData() {
        if (getActiveView().needAllShowList()){
            getActiveView().notifyAdapterList(getModel().getAllShowOrderListReset());
        } else {
            getActiveView().notifyAdapterOnlyScanList(getModel().getLoadScanThisList());
        }
        int[] result = getModel().getBottomTotalNums();
        getActiveView().refreshBottomTextViewNum(result);
        refreshSubmitStatus();
        isProcess = false;
    }


    /**
     * Submit is enabled as soon as at least one order record is in the load list.
     */
    private void refreshSubmitStatus() {
        getActiveView().refreshSubmitStatus(!getModel().getLoadList().isEmpty());
    }

    public void submitRecordOverToCacheRemove() {
        getModel().cacheRemove();
    }

    /**
     * Adds the order the server reported, using the piece count saved by the last dispatchLoadCode
     * call that returned 5.
     */
    public void checkOrderError(QueryOrderStatusEntity errorResult) {
        playAlarmVoice();
        getModel().checkOrderError(errorResult);
        refreshLoadData();
    }

    public List<BarcodeScanModel> getLoadList() {
        return getModel().getLoadList();
    }

    /**
     * Merges server-side scan records into the model, then redraws the list and totals.
     */
    public void addListAllotContinue(AllotListContinueEntity list) {
        getModel().addListAllotContinue(list);
        refreshLoadData();
    }

    public void setLoadContinueDataSuc(boolean loadContinueDataSuc) {
        isLoadContinueDataSuc = loadContinueDataSuc;
    }

    public boolean isLoadContinueDataSuc() {
        return isLoadContinueDataSuc;
    }

    /**
     * The argument is cast to TransitPlanModel, so any other non-null type throws
     * ClassCastException.
     */
    public void handlePlanNum(Object object) {
        TransitPlanModel transitPlanModel = (TransitPlanModel) object;
        if (transitPlanModel == null) {
            showTipsBelowToolBar("车标无法识别", false);
            playWrongVoice();
            return;
        }

        if (!PlanNumJudgeUtil.getInstance().judgeReasonableUnloadByPlanNumModel(transitPlanModel)) {
            showTipsBelowToolBar("车标无法识别", false);
            playWrongVoice();
            return;
        }

        if (transitPlanModel.allotModel != null) {
            // unloadStatus 1 or allotType 2 both count as already unloaded; otherwise status 3
            // opens the next screen with true and status 4 with false.
            if (transitPlanModel.allotModel.unloadStatus == 1 || transitPlanModel.allotModel.allotType == 2) {
                showTipsBelowToolBar("卸车已完成", false);
                playWrongVoice();
            } else {
                if (transitPlanModel.allotModel.status == 3) {
                    playNormalVoice();
                    getActiveView().intentWhichActivityScanPlanNum(true, transitPlanModel);
                } else if (transitPlanModel.allotModel.status == 4) {
                    playNormalVoice();
                    getActiveView().intentWhichActivityScanPlanNum(false, transitPlanModel);
                } else {
                    showTipsBelowToolBar("车标状态异常", false);
                    playWrongVoice();
                }
            }
        } else {
            showTipsBelowToolBar("车标状态异常", false);
            playWrongVoice();
        }
    }

}
