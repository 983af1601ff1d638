/*
 * Runs an inventory check by phone camera scan. Order lists handed over through DataHolderIntent,
 * plus the InventoryTypeEntity and the time offset from the Intent, are loaded into an
 * InventoryPresenter. The screen then lists the presenter's entries for the current scan. Scanned
 * strings go to the presenter, which calls back through AllotInterView to query one order or fetch
 * all orders. Server replies arrive in onHandlerResult, keyed by the WHAT codes, and are returned
 * to the presenter, which pushes list changes back through updateAdapterList.
 */
package com.alsalio.nktms.ui.activity.allot.scan.inventory;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import com.alsalio.nktms.R;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.app.operation.entity.InventoryOrderDetail;
import com.alsalio.nktms.http.response.BarGunSaoEntity;
import com.alsalio.nktms.app.operation.entity.InventoryTypeEntity;
import com.alsalio.nktms.http.response.QueryOrderStatusEntity;
import com.alsalio.nktms.http.response.TransitPlanModel;
import com.alsalio.nktms.module.BarLoadModule;
import com.alsalio.nktms.presenter.AllotInterView;
import com.alsalio.nktms.presenter.InventoryPresenter;
import com.alsalio.nktms.ui.activity.allot.scan.distribution.BarCodeBasePhoneScanActivity;
import com.alsalio.nktms.app.operation.activity.deliverysao.PlayVoiceBaseActivity;
import com.alsalio.nktms.ui.adapter.base.CommonAdapter;
import com.alsalio.nktms.ui.adapter.holder.ViewHolder;
import com.alsalio.nktms.utils.DataHolderIntent;

import java.util.ArrayList;
import java.util.List;

//手机扫描盘库
public class InventoryBarcodePhoneActivity extends BarCodeBasePhoneScanActivity implements AllotInterView{

    /**
     * The three WHAT codes tell apart the replies handled in onHandlerResult and onError.
     */
    private static final int WHAT_GET_ALL_ERROR_ORDERS=50033;

    private InventoryTypeEntity inventoryTypeEntity;
    private InventoryBarcodePhoneActivity.PhoneBarCodeAdapter mAdapter;
    private InventoryPresenter inventoryPresenter;
    private final int WHAT_GET_ORDER_STATE = 50032;
    private final int WHAT_GET_ALL_ORDERS = 50031;

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initIntent uses the presenter, and the adapter wraps the presenter's
        // list, so the presenter's data must be set first.
        initPresenter();
        initIntent();
        inintRecyView();
    }

    private void initPresenter() {
        inventoryPresenter=new InventoryPresenter(this);
    }

    private void initIntent(){
        // These keys must match the ones the launching screen stored with DataHolderIntent.
        List<InventoryOrderDetail> barListOnlyOrder= (List<InventoryOrderDetail>) DataHolderIntent.getInstance().retrieve("barListInventory");
        List<BarGunSaoEntity> listAlreadyScan= (List<BarGunSaoEntity>) DataHolderIntent.getInstance().retrieve("listAlreadyScanInventory");
        List<QueryOrderStatusEntity> errorLists= (List<QueryOrderStatusEntity>) DataHolderIntent.getInstance().retrieve("errorListsInventory");
        if(getIntent()!=null){
            inventoryTypeEntity = (InventoryTypeEntity) getIntent().getSerializableExtra("InventoryTypeEntity");
            // differTime defaults to 0 when the Intent lacks it.
            inventoryPresenter.setTimeService(getIntent().getLongExtra("differTime",0));
        }

        inventoryPresenter.setListOrders(barListOnlyOrder);
        inventoryPresenter.setListSaoOrders(listAlreadyScan);
        inventoryPresenter.setListErrorOrders(errorLists);
    }

    private void inintRecyView(){
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter wraps the presenter's current-scan list; later changes arrive through
        // updateAdapterList.
        mAdapter = new PhoneBarCodeAdapter(this, R.layout.item_barcode_phone_listview, inventoryPresenter.getListShowThisScanOrders());
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void handleResultBarCodeString(String resultString) {
        if(inventoryPresenter!=null){
            inventoryPresenter.handleResultString(resultString);
        }
    }

    @Override
    public void queryOrderStatusApi(String code, int stationType) {
        // The check is sent with the target station id and the type from the entity received at
        // start.
        BarLoadModule.queryOrderForCheck(WHAT_GET_ORDER_STATE, this, code, inventoryTypeEntity.targetStationId, inventoryTypeEntity.type);
    }

    @Override
    public void queryByDepartGetAll(int stationType) {
        getAllInventoryList();
    }

    @Override
    public void scanPlanNumFinishAndToIntentData(TransitPlanModel transReq, boolean newCode) {

    }

    @Override
    public void updateAdapterList(List<BarGunSaoEntity> iListShowThisScanOrders) {
        if (mAdapter != null) {
            mAdapter.notifyAllList(iListShowThisScanOrders);//更新数据
        }
    }

    //查询所有已经盘库的 单号
    private void getAllInventoryList(){
        // Type 4 uses the error query with no station or type. Other types are sent one lower; for
        // example, type 2 is queried as 1.
        if(inventoryTypeEntity.type == 4){
            BarLoadModule.inventoryErrorQueryGetAll(WHAT_GET_ALL_ERROR_ORDERS,this);
            return;
        }
        int type=inventoryTypeEntity.type-1;
        BarLoadModule.inventoryQueryGetAll(WHAT_GET_ALL_ORDERS,this,inventoryTypeEntity.targetStationId,type);
    }

    @Override
    public void onHandlerResult(int what, Object data) {
        super.onHandlerResult(what, data);
        switch (what){
            case WHAT_GET_ORDER_STATE:
                QueryOrderStatusEntity queryOrderStatusEntity= (QueryOrderStatusEntity) data;
                if(inventoryPresenter!=null){
                    inventoryPresenter.handleMoreCuanOrder(queryOrderStatusEntity);
                }
                break;
            case WHAT_GET_ALL_ORDERS:
            case WHAT_GET_ALL_ERROR_ORDERS:
                // A null reply becomes an empty list, so the presenter always receives a list.
                List<InventoryOrderDetail> list= (List<InventoryOrderDetail>) data;
                if(list==null){
                    list=new ArrayList<>();
                }
                inventoryPresenter.setListOrders(list);//获取所有的单据
                break;
        }
    }

    @Override
    public void onError(int what, String msg, AsynEventException exception) {
        super.onError(what, msg, exception);
        // Only single-order query failures are handled here. Clearing the in-process flag lets the
        // next scan be queried. The server message is shown, or a fallback text if it is empty,
        // followed by the error sound.
        if(what==WHAT_GET_ORDER_STATE){
            if(inventoryPresenter!=null){
                inventoryPresenter.setInProcess(false);//不在查询中了
            }
            if(TextUtils.isEmpty(msg)){
                showTips("输入错误");
            }else{
                showTips(msg);
            }
            playWrongVoice();
        }
    }

    private class PhoneBarCodeAdapter extends CommonAdapter<BarGunSaoEntity> {

        PhoneBarCodeAdapter(Context context, int layoutId, List<BarGunSaoEntity> datas) {
            super(context, layoutId, datas);
        }

        @Override
        public void convert(ViewHolder holder, BarGunSaoEntity s, int position) {
            holder.setText(R.id.tv_order_number, s.number);
            // Order entries show only the number. Other entries also show the size of
            // mapQuantityAndCreateTime; for example, 3 entries display "3".
            if(s.isOrder()){
                holder.setVisible(R.id.tv_order_quantity,false);
            }else{
                holder.setVisible(R.id.tv_order_quantity,true);
                holder.setText(R.id.tv_order_quantity,""+s.mapQuantityAndCreateTime.size());
            }
        }

    }

    @Override
    public PlayVoiceBaseActivity getPlayVoiceActivity() {
        // Voice prompts are played through this activity.
        return this;
    }
}
