/*
 * Builds a list of return orders from barcode scans or manual entry and hands it to
 * PopTakePutListActivity. Each scanned code is parsed by verifyOrderCode, checked against listScan
 * for duplicates, then looked up through ReturnOrderModule's recycle or grant call. Results arrive
 * in onHandlerResult under WHAT_GET_LIST and go to the front of listScan. currentApiRequestStatus
 * allows one lookup at a time and is cleared on both result and error. listScan is also the
 * adapter's data and, when non-empty, is passed on by finishAndToIntentData.
 */
package com.alsalio.nktms.ui.activity.reply;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.alsalio.nktms.R;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.http.response.ReturnOrderEntity;
import com.alsalio.nktms.module.ReturnOrderModule;
import com.alsalio.nktms.ui.activity.allot.scan.distribution.BarCodeBasePhoneScanActivity;
import com.alsalio.nktms.ui.adapter.base.CommonAdapter;
import com.alsalio.nktms.ui.adapter.holder.ViewHolder;
import com.alsalio.nktms.utils.Duo;
import com.alsalio.nktms.utils.IntentUtil;
import com.alsalio.nktms.utils.VerifyUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：  扫描回单界面
 */
public class ScanReturnOrderActivity extends BarCodeBasePhoneScanActivity {
    private boolean isRecycle;    //true为回收；  false为发放
    /**
     * May come from the caller with orders already chosen; the same instance is the adapter's
     * data, so it is changed in place and then notified.
     */
    private List<ReturnOrderEntity> listScan;
    private PhoneBarCodeAdapter mAdapter;


    @Override
    public void onCreate(Bundle revedInstance) {
        super.onCreate(revedInstance);
        setTitle("扫描回单标签");
        if (getIntent() != null) {
            isRecycle = getIntent().getBooleanExtra("isRecycle", false);
            listScan = (List<ReturnOrderEntity>) getIntent().getSerializableExtra("listScan");
        }

        // Keeps listScan non-null so haveInList, size checks and the adapter can use it.
        if (listScan == null)
            listScan = new ArrayList<>();

        inintRightTopView();
        inintRecyView();

    }

    private void inintRightTopView() {
        getRightButton().setText("手动输入");
        getRightButton().setTextColor(Color.WHITE);
        getRightButton().setVisibility(View.VISIBLE);
        getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the timer with time60Cancle before leaving for manual input.
                time60Cancle();
                needTimeSchedule = true;

                Map<String, Object> map = new HashMap<>();
                map.put("isRecycle", isRecycle);
                map.put("listScan", (Serializable) listScan);
                // The manual entry result comes back under INTENT_CODE_HAND.
                IntentUtil.redirectActivityForResult(ScanReturnOrderActivity.this, HandInputOrderActivity.class, INTENT_CODE_HAND, map);
            }
        });
    }


    private void inintRecyView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        mAdapter = new PhoneBarCodeAdapter(this, R.layout.item_barcode_phone_listview, listScan);
        recyclerView.setAdapter(mAdapter);
    }


    @Override
    public void handleResultBarCodeString(String result) {
        getPopTakeListData(result);
    }

    private final int WHAT_GET_LIST = 2345;
    private final int INTENT_CODE_HAND = 1345;
    /**
     * True while a lookup is in flight; set in getPopTakeListData, cleared in onHandlerResult and
     * onError.
     */
    private boolean currentApiRequestStatus = false;

    /**
     * Checks run in order: an unparsable code shows a tip, a duplicate stops in haveInList (which
     * shows its own tip), a pending lookup shows a wait tip. Scanning one number twice stops at
     * the duplicate check.
     */
    private void getPopTakeListData(String result) {
        Duo<String, Long> duo = VerifyUtil.verifyOrderCode(result);
        String returnOrderNum = duo.m1;
        if (TextUtils.isEmpty(returnOrderNum)) {
            showTipsBelowToolBar("运单不存在", false);
            return;
        }
        if (haveInList(returnOrderNum))
            return;
        if (currentApiRequestStatus) {
            showTipsBelowToolBar("上次运单获取中，请稍后再试", false);
            return;
        }
        showLoadingDialog("请求中...");
        currentApiRequestStatus = true;
        if (isRecycle) {
            ReturnOrderModule.getRecycleAllList(WHAT_GET_LIST, this, returnOrderNum);
        } else {
            ReturnOrderModule.getGrantAllList(WHAT_GET_LIST, this, returnOrderNum);
        }
    }

    private boolean haveInList(String result) {
        //重复添加验证
        for (int i = 0; i < listScan.size(); i++) {
            ReturnOrderEntity itemEntity = listScan.get(i);
            // Matches by number or by a non-empty sourceOrderNumber; on a match it shows the tip
            // and plays the wrong sound, so callers just return.
            if (itemEntity.number.equals(result)
                    || (!TextUtils.isEmpty(itemEntity.sourceOrderNumber) && result.equals(itemEntity.sourceOrderNumber))) {
                showTipsBelowToolBar("已在当前列表中...", false);
                playWrongVoice();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onHandlerResult(int what, Object msg) {
        super.onHandlerResult(what, msg);

        if (what == WHAT_GET_LIST) {
            // The flag and dialog are cleared before the result is checked, so the next scan works
            // even when nothing was found.
            currentApiRequestStatus = false;
            dismissLoadingDialog();

            List<ReturnOrderEntity> list = (List<ReturnOrderEntity>) msg;
            if (list != null && list.size() > 0) {
                showTipsBelowToolBar("扫码成功", true);
                // New orders go to the top in returned order: with [A] shown and [B, C] returned,
                // the list becomes [B, C, A].
                listScan.addAll(0, list);
                playNormalVoice();
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                showTipsBelowToolBar("运单不存在", false);
                playWrongVoice();
            }
        }
    }

    @Override
    public void finishAndToIntentData() {
        // With an empty list the screen just closes without opening the confirmation screen.
        if (listScan.size() > 0) {
            Map<String, Object> intentExtras = new HashMap<String, Object>();
            intentExtras.put("lists", (Serializable) listScan);
            intentExtras.put("isRecycle", isRecycle);
            IntentUtil.redirectActivity(this, PopTakePutListActivity.class, intentExtras);
        }
        finish();
    }

    @Override
    public void onError(int scope, String msg, AsynEventException e) {
        super.onError(scope, msg, e);
        dismissLoadingDialog();
        // Clearing the flag here too keeps a failed lookup from blocking later scans.
        currentApiRequestStatus = false;
        if (!TextUtils.isEmpty(msg)) {
            showTipsBelowToolBar(msg, false);
            playWrongVoice();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (Activity.RESULT_OK != resultCode)
            return;

        switch (requestCode) {
            case INTENT_CODE_HAND:
                if (data != null) {
                    ReturnOrderEntity returnOrder = (ReturnOrderEntity) data.getSerializableExtra("ReturnOrderEntity");
                    if (returnOrder != null) {
                        // A manually entered order is checked by its number, then inserted at the
                        // top like a scan.
                        if (haveInList(returnOrder.number))
                            return;
                        listScan.add(0, returnOrder);
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
        }
    }


    private boolean needTimeSchedule;

    @Override
    protected void onResume() {
        super.onResume();
        // Re-arms the inactivity timer only when needTimeSchedule is set and the timer exists.
        if (needTimeSchedule && inactivityTimer != null)
            inactivityTimer.onActivity(!oneBarCode, runFinishResultListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        needTimeSchedule = false;
    }


    @Override
    public boolean needResultViewListener() {
        return true;
    }

    public class PhoneBarCodeAdapter extends CommonAdapter<ReturnOrderEntity> {

        public PhoneBarCodeAdapter(Context context, int layoutId, List<ReturnOrderEntity> datas) {
            super(context, layoutId, datas);
        }

        @Override
        public void convert(ViewHolder holder, ReturnOrderEntity entity, int position) {
            // Each row shows only the order number.
            holder.setText(R.id.tv_order_number, entity.number);
            //运单数据
        }

    }

}
