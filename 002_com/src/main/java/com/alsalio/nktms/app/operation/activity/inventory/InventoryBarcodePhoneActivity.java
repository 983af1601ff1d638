/*
 * Phone-camera scanning screen for a stock count. ScanStateManager holds the allot,
 * already-scanned and error lists and the scanning flag. These are restored from DataHolderIntent
 * and the intent extras before the RecyclerView is bound. Each scanned code goes to
 * scanState.handleBarcode. Through AllotBarCodeView this activity issues BarCodeRequest calls for
 * order status or list sync. Their results come back in onHandlerResult by request code and are
 * passed to scanState, which pushes lists to the adapter through showScanList.
 */
package com.alsalio.nktms.app.operation.activity.inventory;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import com.alsalio.nktms.R;
import com.alsalio.nktms.utils.DataHolderIntent;
import com.alsalio.nktms.app.operation.activity.deliverysao.BarCodeAdapter;
import com.alsalio.nktms.app.operation.activity.deliverysao.BarCodeBasePhoneScanActivity;
import com.alsalio.nktms.app.operation.activity.deliverysao.PlayVoiceBaseActivity;
import com.alsalio.nktms.app.operation.activity.deliverysao.mvp_module.AllotBarCodeView;
import com.alsalio.nktms.app.operation.request.BarCodeRequest;
import com.alsalio.nktms.app.operation.entity.BarGunSaoEntity;
import com.alsalio.nktms.app.operation.entity.InventoryOrderDetail;
import com.alsalio.nktms.app.operation.entity.InventoryTypeEntity;
import com.alsalio.nktms.app.operation.entity.QueryOrderStatusEntity;
import com.alsalio.nktms.bridge.pool.AsynEventException;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机盘库
 */
public class InventoryBarcodePhoneActivity extends BarCodeBasePhoneScanActivity implements AllotBarCodeView {
    //列表适配器
    private BarCodeAdapter scanAdapter;
    //新增盘库时的库存信息
    private InventoryTypeEntity inventoryEntity;
    //查询运单状态的请求码
    private final int queryRequestCode = 50032;
    //同步列表数据的请求码
    private final int listRequestCode = 50031;
    //扫描状态管理
    private  ScanStateManager scanState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: scanState must exist before loadCachedLists fills it, and the lists must
        // be loaded before initRecycler reads getScanList.
        initScanState();
        loadCachedLists();
        initRecycler();
    }
    private void initScanState(){
        scanState = new ScanStateManager(this);
    }

    /**
     * 获取缓存数据
     */
    private void loadCachedLists(){
        List barList = (List) DataHolderIntent.getInstance().retrieve("barListInventory");
        List alreadyScanList = (List) DataHolderIntent.getInstance().retrieve("listAlreadyScanInventory");
        List errorList = (List) DataHolderIntent.getInstance().retrieve("errorListsInventory");
        //获取增加的盘库信息
        if (getIntent() != null){
            inventoryEntity = (InventoryTypeEntity) getIntent().getSerializableExtra("InventoryTypeEntity");
            scanState.setDifferTime(getIntent().getLongExtra("differTime",0L));
        }
        scanState.setAllotList(barList);
        scanState.setAlreadyScanList(alreadyScanList);
        scanState.setErrorList(errorList);
    }

    /**
     * 为RecyclerView 设置列表和适配器
     */
    private void initRecycler(){
        LinearLayoutManager layoutManager =new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        scanAdapter = new BarCodeAdapter(this,this,R.layout.item_barcode_phone_listview,scanState.getScanList());
        recyclerView.setAdapter(scanAdapter);
    }

    @Override
    public void onScanResult(String code){
        if (scanState != null){
            scanState.handleBarcode(code);
        }
    }

    @Override
    public PlayVoiceBaseActivity getPlayActivity() {
        return this;
    }

    /**
     * 查询扫描运单的状态
     */
    @Override
    public void queryOrderStatus(String scanText, int position) {
        //盘库扫描运单，请求网络查询状态
        BarCodeRequest.queryOrderStatus(queryRequestCode,this,scanText,inventoryEntity.targetStationId,inventoryEntity.type);
    }

    @Override
    public void queryAllotBarList(int position) {
        this.requestStatusList();
    }

    /**
     * 绑定列表数据
     */
    @Override
    public void showScanList(List<BarGunSaoEntity> localList) {
        if (scanAdapter != null)
            scanAdapter.updateData(localList);
    }

    /**
     * 请求网络同步数据
     */
    private void requestStatusList(){
        // Type 4 queries all inventory orders under tag 50033. Every other type maps to status
        // type − 1 for its target station, so type 2 queries status 1. Both replies are handled by
        // the same branch.
        int inventoryType = inventoryEntity.type;
        if (inventoryType == 4){
            BarCodeRequest.queryAllInventoryOrders(50033,this);
        }else {
            int inventoryStatus = inventoryType - 1;
            BarCodeRequest.queryInventoryOrders(listRequestCode,this,inventoryEntity.targetStationId,inventoryStatus);
        }
    }
    @Override
    public void onHandlerResult(int tag, Object obj) {
        super.onHandlerResult(tag, obj);
        switch (tag) {
            case queryRequestCode:
                //盘库扫描的网络结果回调
                QueryOrderStatusEntity result =(QueryOrderStatusEntity)obj;
                if (scanState != null){
                    scanState.handleOrderStatus(result);
                }
                break;
            case listRequestCode:
            case 50033:
                //同步数据的网络结果回调
                List<InventoryOrderDetail> serverList = (List) obj;
                final List<InventoryOrderDetail> serverResult =
                        serverList != null ? serverList : new ArrayList<InventoryOrderDetail>();
                scanState.setAllotList(serverResult);
                break;
         }
    }

    /**
     * 网络错误回调的方法
     */
    @Override
    public void onError(int tag, String msg, AsynEventException exception) {
        super.onError(tag, msg, exception);
        // Only status-query failures are handled here. The scanning flag is cleared so the next
        // scan can be processed, the server message or a fallback toast is shown, and the error
        // sound plays. List-sync failures go only to super.
        switch (tag){
            case queryRequestCode :
                if (scanState != null){
                    scanState.setScanning(false);
                }
                if (TextUtils.isEmpty(msg)) {
                    showToast("输入错误");
                } else {
                    showToast(msg);
                }
                playWrongSound();
                break;
        }
    }
}
