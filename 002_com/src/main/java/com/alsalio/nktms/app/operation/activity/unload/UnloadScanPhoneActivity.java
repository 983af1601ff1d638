/*
 * Runs the phone-camera unload scan screen as the view side of an UnloadScanPresenter. Each
 * scanned text goes to presenter.handleOrderScan, and when the presenter asks for an order's
 * status, the screen sends request 3401. The reply or error for 3401 comes back here and is passed
 * on as onOrderStatus or onOrderQueryFinished(false). The list shows the presenter's this-session
 * scan list, and showUnionCaptureList swaps in new rows.
 */
package com.alsalio.nktms.app.operation.activity.unload;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import com.alsalio.nktms.R;
import com.alsalio.nktms.utils.DataHolderIntent;
import com.alsalio.nktms.app.operation.activity.deliverysao.BarCodeBasePhoneScanActivity;
import com.alsalio.nktms.app.operation.activity.deliverysao.PlayVoiceBaseActivity;
import com.alsalio.nktms.app.operation.entity.AllotInfoScanUnload;
import com.alsalio.nktms.app.operation.entity.BarcodeScanModel;
import com.alsalio.nktms.app.operation.entity.QueryOrderStatusEntity;
import com.alsalio.nktms.app.operation.request.BarCodeRequest;
import com.alsalio.nktms.bridge.pool.AsynEventException;

import java.util.List;

public class UnloadScanPhoneActivity extends BarCodeBasePhoneScanActivity implements ScanPhoneView {

    private BarcodeScanListAdapter adapter;
    UnloadScanPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created first because initData and initList both call it.
        initPresenter();
        initData();
        initList();
    }

    private void initList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BarcodeScanListAdapter(this, this, R.layout.item_barcode_phone_listview, presenter.getScanData().getLoadScanThisList());
        recyclerView.setAdapter(adapter);
    }

    private void initData() {

        // The allot details arrive through DataHolderIntent under the key AllotInfo rather than as
        // an intent extra.
        AllotInfoScanUnload model = (AllotInfoScanUnload) DataHolderIntent.getInstance().retrieve("AllotInfo");
        presenter.setAllotInfo(model);
        if (getIntent() != null) {
            // A missing timeDiffer gives an offset of 0; the offset is handed to the presenter's
            // scan data for its timestamps.
            long timeDiffer = getIntent().getLongExtra("timeDiffer", 0);
            presenter.getScanData().setLocalTimeOffset(timeDiffer);
            String cacheNum = getIntent().getStringExtra("number");
            // Restores cached scans for the order number passed as the number extra; the value is
            // null when that extra is absent.
            presenter.restoreCache(cacheNum);
        }


    }

    private void initPresenter() {
        presenter = new UnloadScanPresenter(this);
    }

    @Override
    public void onScanResult(String result) {
        if (presenter != null) {
            presenter.handleOrderScan(result, false);
        }
    }

    @Override
    public PlayVoiceBaseActivity getVoiceActivity() {
        return this;
    }

    @Override
    public void showRecords(List<Object> orderList) {
    }

    @Override
    public void queryOrderStatus(String orderNum, int quantity) {
        BarCodeRequest.queryOrderStatus(3401, this, orderNum, quantity);
    }

    @Override
    public void setCommitEnabled(boolean status) {
    }

    @Override
    public void showScanCount(int[] returnData) {

    }

    @Override
    public boolean isUnloadScan() {
        return false;
    }

    @Override
    public void showUnionCaptureList(List<BarcodeScanModel> models) {
        if (adapter != null) {
            adapter.setData(models);
        }
    }

    @Override
    public void onHandlerResult(int requestCode, Object resultObject) {
        super.onHandlerResult(requestCode, resultObject);
        switch (requestCode) {
            case 3401:
                // A null reply, or one of another type, counts as an unknown order: the presenter
                // is told the query failed, and then the wrong-voice sound and a toast follow.
                if (resultObject == null || !(resultObject instanceof QueryOrderStatusEntity)) {
                    presenter.onOrderQueryFinished(false);
                    playWrongVoice();
                    showToast("抱歉，此运单不存在");
                } else {
                    if (presenter != null)
                        presenter.onOrderStatus((QueryOrderStatusEntity) resultObject);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(int requestCode, String msg, AsynEventException ex) {
        super.onError(requestCode, msg, ex);
        // Any non-empty error text is shown for every request code; only 3401 also plays the
        // wrong-voice sound and ends the presenter's pending query as failed.
        if(!TextUtils.isEmpty(msg))
            showToast(msg);

        switch (requestCode) {
            case 3401:
                playWrongVoice();
                if (presenter != null) {
                    presenter.onOrderQueryFinished(false);
                }
                break;
            default:
                break;
        }
    }
}
