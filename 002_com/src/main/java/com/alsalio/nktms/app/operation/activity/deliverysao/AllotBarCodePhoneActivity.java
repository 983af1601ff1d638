/*
 * Phone scanning screen for dispatch. In oneBarCode mode a scan is played, returned to the caller
 * as resultString with RESULT_OK, and the screen finishes. In every other case scans go to
 * AllotBarCodePresenter, and this activity implements AllotBarCodeView for it by sending
 * order-status and inventory requests and refreshing the list adapter. Replies come back through
 * onHandlerResult and onError, matched on the two request codes, and are passed on to the
 * presenter. The presenter must exist before initData and initRecyclerView, since both use it.
 */
package com.alsalio.nktms.app.operation.activity.deliverysao;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import com.alsalio.nktms.R;
import com.alsalio.nktms.utils.DataHolderIntent;
import com.alsalio.nktms.app.operation.activity.deliverysao.mvp_module.AllotBarCodePresenter;
import com.alsalio.nktms.app.operation.activity.deliverysao.mvp_module.AllotBarCodeView;
import com.alsalio.nktms.app.operation.api.AllotOperationApi;
import com.alsalio.nktms.app.operation.request.BarCodeRequest;
import com.alsalio.nktms.app.operation.entity.AllotModel;
import com.alsalio.nktms.app.operation.entity.BarGunSaoEntity;
import com.alsalio.nktms.app.operation.entity.InventoryOrderDetail;
import com.alsalio.nktms.app.operation.entity.QueryOrderStatusEntity;
import com.alsalio.nktms.bridge.pool.AsynEventException;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机调度-扫码
 *
 */
public class AllotBarCodePhoneActivity extends BarCodeBasePhoneScanActivity implements AllotBarCodeView {

    private BarCodeAdapter adapter;

    /**
     * These two codes tell apart the status-query and inventory-list replies in onHandlerResult
     * and onError.
     */
    private final int statusRequestCode = 50032;
    private final int listRequestCode = 50031;

    private AllotBarCodePresenter presenter;

    /**
     * A non-empty title extra overrides the default title, including the one set for oneBarCode
     * mode.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (oneBarCode){
            setCenterTitle("移除配载");
        }
        if (getIntent() != null) {
            String title = getIntent().getStringExtra("title");
            if (!TextUtils.isEmpty(title)) {
                setCenterTitle(title);
            }
        }
        initPresenter();
        initData();
        initRecyclerView();
    }


    public AllotBarCodePhoneActivity() {
    }

    @Override
    public void onScanResult(String value) {
        if (oneBarCode){
            playScanSound();
            Intent intent = new Intent();
            intent.putExtra("resultString", value);
            setResult(RESULT_OK, intent);
            finish();
        }else {
            if (presenter != null){
                presenter.handleBarcode(value);
            }
        }
    }

    private void initPresenter(){
        presenter = new AllotBarCodePresenter(this);
    }

    /**
     * If the intent has no differTime extra, the presenter gets 0.
     */
    @SuppressWarnings("unchecked")
    private void initData(){
        // These lists come from the shared DataHolderIntent under fixed keys and may be null. They are
        // passed to the presenter as they are.
        List<InventoryOrderDetail> barallotList = (List<InventoryOrderDetail>) DataHolderIntent.getInstance().retrieve("barallotList");
        List<BarGunSaoEntity> listAlreadyScan = (List<BarGunSaoEntity>) DataHolderIntent.getInstance().retrieve("listAlreadyScan");
        List<QueryOrderStatusEntity> errorLists = (List<QueryOrderStatusEntity>) DataHolderIntent.getInstance().retrieve("errorLists");
        if (getIntent() != null){
            AllotModel allotModel = (AllotModel) getIntent().getSerializableExtra("AllotModel");
            presenter.setAllotModel(allotModel);
            long differTime = getIntent().getLongExtra("differTime", 0);
            presenter.setDifferTime(differTime);
        }
        presenter.setAllotList(barallotList);
        presenter.setAlreadyScanList(listAlreadyScan);
        presenter.setErrorList(errorLists);
    }

    /**
     * The adapter starts from presenter.getScanList(), and later changes arrive through
     * showScanList.
     */
    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BarCodeAdapter(this, this, R.layout.item_barcode_phone_listview, presenter.getScanList());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public PlayVoiceBaseActivity getPlayActivity() {
        return this;
    }

    @Override
    public void queryOrderStatus(String orderCode, int planNumId) {
        BarCodeRequest.submit(statusRequestCode, this, orderCode, planNumId);
    }

    @Override
    public void queryAllotBarList(int allotId) {
        AllotOperationApi.queryInventory(listRequestCode, this, allotId);
    }

    @Override
    public void showScanList(List<BarGunSaoEntity> scanList) {
        if (adapter != null) {
            adapter.updateData(scanList);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onHandlerResult(int requestCode, Object data) {
        super.onHandlerResult(requestCode, data);
        switch (requestCode){
            // A null inventory reply is replaced with an empty list before it reaches the
            // presenter.
            case listRequestCode:
                List<InventoryOrderDetail> barallotList = (List<InventoryOrderDetail>) data;
                if (barallotList == null) {
                    barallotList = new ArrayList<>();
                }
                presenter.setAllotList(barallotList);
                break;

            case statusRequestCode:
                QueryOrderStatusEntity statusEntity = (QueryOrderStatusEntity) data;
                if (presenter != null){
                    presenter.handleOrderStatus(statusEntity);
                }
                break;

            default:
                break;
        }
    }


    /**
     * Only failed status queries are handled here: the presenter's scanning flag is cleared, a
     * fallback message is shown when the error text is empty, and the wrong-scan sound plays.
     * Failures of the inventory request go only to the superclass.
     */
    @Override
    public void onError(int requestCode, String error, AsynEventException exception) {
        super.onError(requestCode, error, exception);
        switch (requestCode) {
            case statusRequestCode:
                if (presenter != null){
                    presenter.setScanning(false);
                }
                if (TextUtils.isEmpty(error)) {
                    showToast("输入错误");
                } else {
                    showToast(error);
                }
                playWrongSound();
                break;

            default:
                break;
        }
    }


}
