package com.alsalio.nktms.ui.activity.allot.scan.unload;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import com.alsalio.nktms.R;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.http.response.AllotInfoScanUnload;
import com.alsalio.nktms.http.response.BarcodeScanModel;
import com.alsalio.nktms.http.response.QueryOrderStatusEntity;
import com.alsalio.nktms.http.response.TransitPlanModel;
import com.alsalio.nktms.module.AllocateModule;
import com.alsalio.nktms.module.BarLoadModule;
import com.alsalio.nktms.presenter.UnloadInterView;
import com.alsalio.nktms.presenter.UnloadPresenter;
import com.alsalio.nktms.ui.activity.allot.scan.distribution.BarCodeBasePhoneScanActivity;
import com.alsalio.nktms.app.operation.activity.deliverysao.PlayVoiceBaseActivity;
import com.alsalio.nktms.ui.adapter.base.CommonAdapter;
import com.alsalio.nktms.ui.adapter.holder.ViewHolder;
import com.alsalio.nktms.utils.DataHolderIntent;
import com.alsalio.nktms.utils.VerifyUtil;

import java.util.List;

public class UnloadScanPhoneActivity extends BarCodeBasePhoneScanActivity implements UnloadInterView {
    /**
     * Request codes tie each network reply to its request. queryOrderForUpload passes the literal
     * 3401, which must stay equal to WHAT_QUERY_ORDER.
     */
    private static final int WHAT_GET_TRANSITPLANNUM = 3500;
    private static final int WHAT_QUERY_ORDER = 3401;
    private UnloadPhoneBarCodeAdapter mAdapter;
    private UnloadPresenter unloadCaptruePresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter();
        initDataIntent();
        inintRecyView();
    }

    private void inintRecyView() {
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built on the presenter model's getLoadScanThisList, and
        // notifyAdapterOnlyScanList pushes later updates into it.
        this.mAdapter = new UnloadPhoneBarCodeAdapter(this, R.layout.item_barcode_phone_listview, this.unloadCaptruePresenter.getModel().getLoadScanThisList());
        this.recyclerView.setAdapter(this.mAdapter);
    }

    private void initDataIntent() {
        // The caller must have stored the allot under "AllotInfo" beforehand, since its basicInfo
        // is read with no null check.
        AllotInfoScanUnload allot = (AllotInfoScanUnload) DataHolderIntent.getInstance().retrieve("AllotInfo");
        this.unloadCaptruePresenter.setmInfo(allot);
        this.unloadCaptruePresenter.getModel().setAllotNum(allot.basicInfo.allotNum);
        if (getIntent() != null) {
            // When "timeDiffer" is absent, the offset defaults to 0.
            long offset = getIntent().getLongExtra("timeDiffer", 0L);
            this.unloadCaptruePresenter.getModel().setLocalTimeOffset(offset);
            String number = getIntent().getStringExtra("number");
            this.unloadCaptruePresenter.initDataAndApiGetListInfo(number);
        }
        // This flag is set after the initial request, whether or not an intent was present.
        this.unloadCaptruePresenter.setLoadContinueDataSuc(true);
    }

    private void initPresenter() {
        this.unloadCaptruePresenter = new UnloadPresenter(this);
    }

    private void getTransitPlanNumInfo(String transitPlanNum) {
        // Scanning the tag that is already loaded only plays the normal sound and shows a tip,
        // without sending a request.
        if (this.unloadCaptruePresenter != null && this.unloadCaptruePresenter.isCurrentPlanNum(transitPlanNum)) {
            playNormalVoice();
            showTips("已是当前车标");
            return;
        }
        // The dialog stays up until the 3500 reply or error dismisses it.
        showLoadingDialog("车标请求中...请稍等");
        AllocateModule.getTransitPlanByNum(WHAT_GET_TRANSITPLANNUM, this, transitPlanNum);
    }

    @Override
    public void handleResultBarCodeString(String resultString) {
        if (VerifyUtil.isCBNumber(resultString)) {
            getTransitPlanNumInfo(resultString);
        } else if (this.unloadCaptruePresenter != null) {
            this.unloadCaptruePresenter.verifyOrder(resultString, false);
        }
    }

    @Override
    public void queryOrderForUpload(String result, int mod) {
        BarLoadModule.queryOrderForUpload(3401, this, result, mod);
    }

    @Override
    public PlayVoiceBaseActivity getPlayVoiceActivity() {
        return this;
    }

    @Override
    public boolean needAllShowList() {
        // Only the scanned list is shown here, so notifyAdapterList, refreshBottomTextViewNum and
        // refreshSubmitStatus do nothing.
        return false;
    }

    @Override
    public void notifyAdapterList(List<Object> showList) {
    }

    @Override
    public void notifyAdapterOnlyScanList(List<BarcodeScanModel> showOnlyList) {
        if (this.mAdapter != null) {
            this.mAdapter.notifyAllList(showOnlyList);
        }
    }

    @Override
    public void refreshBottomTextViewNum(int[] list) {
    }

    @Override
    public void refreshSubmitStatus(boolean status) {
    }

    @Override
    public void intentWhichActivityScanPlanNum(boolean isStatuRunning, TransitPlanModel transitPlanModel) {
        Intent intent = new Intent();
        intent.putExtra("TransitPlanModel", transitPlanModel);
        intent.putExtra("isStatuRunning", isStatuRunning);
        // -1 is Activity.RESULT_OK. The plan goes back under "TransitPlanModel", the same key
        // UnloadCaptureListActivity reads from its intent.
        setResult(-1, intent);
        finish();
    }

    @Override
    public void onHandlerResult(int what, Object data) {
        super.onHandlerResult(what, data);
        switch (what) {
            case WHAT_GET_TRANSITPLANNUM:
                dismissLoadingDialog();
                if (this.unloadCaptruePresenter != null) {
                    this.unloadCaptruePresenter.handlePlanNum(data);
                    return;
                }
                return;
            case WHAT_QUERY_ORDER:
                if (data instanceof QueryOrderStatusEntity) {
                    if (this.unloadCaptruePresenter != null) {
                        this.unloadCaptruePresenter.checkOrderError((QueryOrderStatusEntity) data);
                        return;
                    }
                    return;
                }
                // Any reply that is not a QueryOrderStatusEntity is treated as an unknown waybill:
                // the presenter's process flag is cleared, the error sound plays and a tip is
                // shown.
                this.unloadCaptruePresenter.setProcess(false);
                playWrongVoice();
                showTipsBelowToolBar("抱歉，此运单不存在", false);
                return;
            default:
                return;
        }
    }

    @Override
    public void onError(int what, String errorMsg, AsynEventException exception) {
        super.onError(what, errorMsg, exception);
        // Any non-empty error text is shown before the per-code handling, whatever the request
        // code.
        if (!TextUtils.isEmpty(errorMsg)) {
            showTipsBelowToolBar(errorMsg, false);
        }
        switch (what) {
            case WHAT_QUERY_ORDER:
                playWrongVoice();
                // A failed order query also clears the presenter's process flag.
                if (this.unloadCaptruePresenter != null) {
                    this.unloadCaptruePresenter.setProcess(false);
                    return;
                }
                return;
            case WHAT_GET_TRANSITPLANNUM:
                dismissLoadingDialog();
                playWrongVoice();
                return;
            default:
                return;
        }
    }

    public class UnloadPhoneBarCodeAdapter extends CommonAdapter<BarcodeScanModel> {
        UnloadPhoneBarCodeAdapter(Context context, int layoutId, List<BarcodeScanModel> datas) {
            super(context, layoutId, datas);
        }

        @Override
        public void convert(ViewHolder viewHolder, BarcodeScanModel item, int position) {
            viewHolder.setText(R.id.tv_order_number, "" + item.number);
            // Mode 2 rows show only the number; every other mode also shows scanTotal.
            if (item.mode == 2) {
                viewHolder.setVisible(R.id.tv_order_quantity, false);
                return;
            }
            viewHolder.setVisible(R.id.tv_order_quantity, true);
            viewHolder.setText(R.id.tv_order_quantity, "" + item.scanTotal);
        }
    }
}
