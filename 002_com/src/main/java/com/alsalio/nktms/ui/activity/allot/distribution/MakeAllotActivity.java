/*
 * Runs a screen that creates a new load allocation (配载) of inventory orders bound for one
 * destination station, or edits an existing one named by the "mAllotNum" extra. Picking a station
 * asks AllocateModule for that station's orders. The answer comes back through onHandlerResult,
 * keyed by the WHAT_* codes, and fills both the order records and the id list shown as the "N单"
 * count. The save buttons go through invalidate, which checks station, truck and drivers and then
 * sends the ids with a model built by makeAlloModel; on success the screen broadcasts list
 * refreshes and finishes. Child screens can replace the id list through onActivityResult, and the
 * edit path saves through holdAllotInfo with WHAT_ADJUST_ORDERS.
 */
package com.alsalio.nktms.ui.activity.allot.distribution;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.constants.ConsBReceiver;
import com.alsalio.nktms.http.response.AllotEasyInfo;
import com.alsalio.nktms.http.response.AllotInfoModifyEntity;
import com.alsalio.nktms.http.response.AllotModel;
import com.alsalio.nktms.app.operation.entity.DriverModel;
import com.alsalio.nktms.app.operation.entity.InventoryOrderDetailOnlyId;
import com.alsalio.nktms.http.response.TrafficResponse;
import com.alsalio.nktms.http.response.TruckModel;
import com.alsalio.nktms.http.response.TruckRichResult;
import com.alsalio.nktms.module.AllocateModule;
import com.alsalio.nktms.utils.DataHolderIntent;
import com.alsalio.nktms.utils.IntentUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class MakeAllotActivity extends MakeAllotBaseActivity implements View.OnClickListener {
    /**
     * Request tags passed to AllocateModule calls and matched again in onHandlerResult and onError
     * to tell which reply or failure arrived.
     */
    private static final int WHAT_GET_ALL_ORDERS = 2004;
    private static final int WHAT_CREATE_ALLOT = 2005;
    private static final int WHAT_CREATE_DEPART_ALLOT = 2006;
    /**
     * Request codes for child screens started for a result; onActivityResult switches on them to
     * decide which extra or holder key carries the new order list.
     */
    private static final int REQ_CODE_ORDER_CONTINUE = 1002;
    private static final int REQ_CODE_YI_PEIZHAI = 1005;
    private static final int REQ_CODE_YI_PEIZHAI_LOCAL = 1006;
    private static final int WHAT_GET_ALLOT_ALREADY_DETAIL = 2007;
    private static final int WHAT_ADJUST_ORDERS = 2008;
    protected TextView tvOrderCount;
    protected LinearLayout lilayoutYiPeizai;
    /**
     * Full order records last loaded for the chosen station, or returned from the local
     * already-loaded screen; null until a station's orders arrive.
     */
    private List<InventoryOrderDetailOnlyId> listInfoOrders;
    /**
     * Order ids actually sent when creating the allocation; null means nothing was loaded, which
     * invalidate reports differently from an empty list.
     */
    private List<Integer> listOrders;
    /**
     * Allocation loaded for editing; when its id is above 0 the start and already-loaded buttons
     * open the continue screens instead of creating a new one.
     */
    protected AllotModel info;
    /**
     * Allocation number from the launching intent; empty selects new-allocation mode, non-empty
     * selects edit mode.
     */
    protected String mAllotNum;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            mAllotNum = getIntent().getStringExtra("mAllotNum");
        }
        // The layout must be set before initView looks up views; subclasses can override
        // setContentViewResId to supply another layout.
        setContentViewResId();
        if (TextUtils.isEmpty(mAllotNum)) {
            setTitle("新增配载");
        } else {
            setTitle("修改配载");
        }
        initView();
        initData();

    }

    protected void setContentViewResId() {
        setContentView(R.layout.activity_allot_make_new);
    }

    protected void initData() {
        if (!TextUtils.isEmpty(mAllotNum)) {
            setViewData();
        }
    }

    protected void initView() {

        if (!TextUtils.isEmpty(mAllotNum)) {
            // In edit mode the base class is told not to show the list popup or make its car
            // request, since the fields are filled from the loaded allocation.
            needShowListPop = false;
            needCarRequest = false;
        }

        initCommonView();

        lilayoutYiPeizai = (LinearLayout) findViewById(R.id.lilayout_yipeizai_id);
        TextView tvAllotBtn = (TextView) findViewById(R.id.tv_bar_loading_btn);
        TextView tvAllotAndStartBtn = (TextView) findViewById(R.id.tv_bar_loading_btn_and_startcar);
        tvOrderCount = (TextView) findViewById(R.id.make_allot_choose_order_val);

        tvAllotBtn.setOnClickListener(this);
        tvAllotAndStartBtn.setOnClickListener(this);
        lilayoutYiPeizai.setOnClickListener(this);

        layoutChangeBgForEdFouces();
        edFreightFeeListener();

        // Only a new allocation triggers the base class's initial data load; edit mode relies on
        // initData and setViewData instead.
        if(TextUtils.isEmpty(mAllotNum)) {
            afterInitViewToLoadData();
        }

    }

    @Override
    public void arrivedStationonItemViewClick() {
        super.arrivedStationonItemViewClick();
        // Blanks the count and orders until the orders for the new station arrive.
        tvOrderCount.setText("");
        listInfoOrders = null;
        listOrders = null;
        // The request only goes out when a station response is held, so without one the count
        // stays blank.
        requestApiByTargetStationIdgetListOrders();
    }

    @Override
    public void arriveddidClearText() {
        // Unlike a station change, clearing the destination shows "0单" and empties the lists in
        // place rather than nulling them; with mTrafficResponse null, invalidate then stops at the
        // destination check.
        super.arriveddidClearText();
        mTrafficResponse = null;
        tvOrderCount.setText(String.format(Locale.getDefault(), "%d单", 0));
        if (listInfoOrders != null) {
            listInfoOrders.clear();
        }
        if (listOrders != null) {
            listOrders.clear();
        }
    }

    private void requestApiByTargetStationIdgetListOrders() {
        if (mTrafficResponse != null) {
            showLoadingDialog("获取库存订单中...");
            AllocateModule.queryByDepartGetAllOnlyId(WHAT_GET_ALL_ORDERS, this, mTrafficResponse.targetStationId);
        }
    }


    @Override
    public void onHandlerResult(int what, Object retobj) {
        super.onHandlerResult(what, retobj);
        switch (what) {
            // Station orders arrived: the id list is rebuilt from the records, so 3 records with
            // ids 11, 12 and 13 give listOrders [11, 12, 13] and "3单". A null reply empties the
            // ids and shows "0单". Focus moves to the car field as the next input.
            case WHAT_GET_ALL_ORDERS:
                dismissLoadingDialog();
                edCar.requestFocus();
                listInfoOrders = (List<InventoryOrderDetailOnlyId>) retobj;
                if (listInfoOrders != null) {
                    if (listOrders == null) {
                        listOrders = new ArrayList<>();
                    }
                    listOrders.clear();
                    for (InventoryOrderDetailOnlyId detailOnlyId : listInfoOrders) {
                        listOrders.add(detailOnlyId.id);
                    }
                    tvOrderCount.setText(String.format(Locale.getDefault(), "%d单", listInfoOrders.size()));
                } else {
                    if (listOrders != null) {
                        listOrders.clear();
                    }
                    tvOrderCount.setText(String.format(Locale.getDefault(), "%d单", 0));
                }
                break;
            case WHAT_CREATE_ALLOT:
            case WHAT_CREATE_DEPART_ALLOT: {
                dismissLoadingDialog();
                // The reply is read through String.valueOf, so a Boolean true or the text "true"
                // (any case) counts as success, while null becomes "null" and counts as failure.
                boolean ret = Boolean.parseBoolean(String.valueOf(retobj));
                showTips(ret ? "配载成功" : "处理失败");
                if (ret) {
                    notifyListRefresh();
                    finish();
                }
            }
            break;
            // Edit mode: the loaded basic info fills the fields, and the allocation's order ids
            // are added to listOrders, which is created if it does not exist yet.
            case WHAT_GET_ALLOT_ALREADY_DETAIL: {
                dismissLoadingDialog();
                AllotEasyInfo orderResponse = (AllotEasyInfo) retobj;
                if (orderResponse != null) {
                    updateViewData(orderResponse.basicInfo);
                    List<InventoryOrderDetailOnlyId> listOrdersIds = orderResponse.orderDetails;
                    if (listOrders == null) {
                        listOrders = new ArrayList<>();
                    }
                    if (listOrdersIds != null) {
                        for (InventoryOrderDetailOnlyId listOrdersId : listOrdersIds) {
                            listOrders.add(listOrdersId.id);
                        }
                    }
                }
            }
            break;
            case WHAT_ADJUST_ORDERS: {
                dismissLoadingDialog();
                boolean ret = Boolean.parseBoolean(String.valueOf(retobj));
                showTips(ret ? "保存成功" : "保存失败");
                // On failure the screen stays open so the user can retry; only success hands the
                // edited values back.
                if (!ret) {
                    return;
                }
                // The caller receives the edited note, fees, first driver and truck as extras with
                // RESULT_OK, so it can update its display without reloading.
                Intent intent = new Intent();
                intent.putExtra("isModifyChange", true);
                intent.putExtra("noteNew", edNote.getText().toString().trim());
                intent.putExtra("mPaidFee", mPaidFee);
                intent.putExtra("mCollectFee", mCollectFee);
                intent.putExtra("mReturnFreight", mReturnFreight);
                intent.putExtra("driverInfo", mDriver1);
                intent.putExtra("TruckRichResult", mTruckRichResult);
                setResult(Activity.RESULT_OK, intent);
                notifyListRefresh();
                finish();
            }
            break;
        }
    }

    /**
     * Sends three broadcasts so the allocation list, the allocation scan list and the batch order
     * detail screens each reload after a save.
     */
    private void notifyListRefresh() {
        Intent allotListIntent = new Intent();
        allotListIntent.setAction(ConsBReceiver.ACTION_ALLOT_LIST);
        sendBroadcast(allotListIntent);
        Intent allotScanListIntent = new Intent();
        allotScanListIntent.setAction(ConsBReceiver.ACTION_ALLOT_SCAN_LIST);
        sendBroadcast(allotScanListIntent);

        Intent batchDetailIntent = new Intent();
        batchDetailIntent.setAction(ConsBReceiver.ACTION_BATCH_ORDER_LIST_DETAIL);
        sendBroadcast(batchDetailIntent);
    }

    @Override
    public void onError(int what, String msg, AsynEventException exception) {
        super.onError(what, msg, exception);
        if (WHAT_GET_ALL_ORDERS == what) {
            dismissLoadingDialog();
            if (TextUtils.isEmpty(msg)) {
                showTips("库存订单获取失败");
            } else {
                showTips(msg);
            }
        } else if ((WHAT_ADJUST_ORDERS == what || WHAT_CREATE_ALLOT == what || WHAT_CREATE_DEPART_ALLOT == what)) {
            dismissLoadingDialog();
            if (TextUtils.isEmpty(msg)) {
                showTips("保存失败");
            } else {
                showTips(msg);
            }
        } else if (WHAT_GET_ALLOT_ALREADY_DETAIL == what) {
            dismissLoadingDialog();
            if (TextUtils.isEmpty(msg)) {
                showTips("批次获取失败");
            } else {
                showTips(msg);
            }
        }
    }

    /**
     * Empty here; initData calls it in edit mode, so subclasses can override it to start loading,
     * for example through requestApiGetAlreadOrders.
     */
    public void setViewData() {
    }

    /**
     * Copies the loaded allocation into the base-class state that makeAlloModel and
     * makeAllotInfoModifyEntity later read, then fills the views. A truck is only built when
     * truckId is above 0, otherwise mTruckRichResult keeps its current value. Both driver models
     * are always created, even when their fields are empty.
     */
    private void updateViewData(AllotModel info) {
        if (info == null) {
            return;
        }
        this.info = info;
        mPaidFee = this.info.paidFee;
        mCollectFee = this.info.collectFee;
        mReturnFreight = this.info.returnFreight;
        planNum = this.info.planNum;

        mTrafficResponse = new TrafficResponse();
        mTrafficResponse.targetStationId = this.info.arriveStation;
        mTrafficResponse.targetStationName = this.info.arriveStationName;
        if (this.info.truckId > 0) {
            mTruckRichResult = new TruckRichResult();
            mTruckRichResult.truck = new TruckModel();
            mTruckRichResult.truck.id = this.info.truckId;
            mTruckRichResult.truck.plateNumber = this.info.plateNum;
        }

        mDriver1 = new DriverModel();
        mDriver1.name = this.info.driver1Name;
        mDriver1.phone = this.info.driver1Tel;
        mDriver1.id = this.info.driver1Id;

        mDriver2 = new DriverModel();
        mDriver2.name = this.info.driver2Name;
        mDriver2.phone = this.info.driver2Tel;
        mDriver2.id = this.info.driver2Id;

        setViewDataInfo();
    }

    /**
     * Needs info and mTrafficResponse to be set, which updateViewData does before calling it.
     */
    protected void setViewDataInfo() {
        edArrivedPlace.setText(mTrafficResponse.targetStationName);
        edCar.setText(info.plateNum);
        setDriverInfo(mDriver1, mDriver2, false);
        tvFreight.setText(String.format("%s", info.getFreight()));
        tvOrderCount.setText(String.format("%s单", info.orderCount));
        edNote.setText(info.note);
        if (!TextUtils.isEmpty(info.note)) {
            // Puts the cursor after the existing note text so typing appends to it.
            edNote.setSelection(edNote.getText().toString().length());
        }
    }


    /**
     * Asks for the allocation's details by number; the reply is handled under
     * WHAT_GET_ALLOT_ALREADY_DETAIL.
     */
    protected void requestApiGetAlreadOrders() {
        showLoadingDialog("数据获取中...");
        AllocateModule.getAllotInfoForModifyAllot(WHAT_GET_ALLOT_ALREADY_DETAIL, this, mAllotNum);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bar_loading_btn:  // 新增配载
                invalidate(false);
                break;
            case R.id.tv_bar_loading_btn_and_startcar: // 开始发车
                // With a loaded allocation this opens the screen for continuing to add orders.
                // Without one it only creates and departs in new mode, so in edit mode before
                // details arrive the tap does nothing.
                if (info != null && info.id > 0) {
                    intentToContinueAllot();
                } else {
                    if (TextUtils.isEmpty(mAllotNum)) {
                        invalidate(true);
                    }
                }
                break;
            case R.id.lilayout_yipeizai_id: // 添加已配载
                // An existing allocation lists its loaded waybills by allocation number; a new one
                // shows the locally loaded station orders instead.
                if (info != null && info.id > 0) {
                    intentToContinueALreadyAllot();
                } else {
                    intentToNewContinueALreadyAllot();
                }
                break;
        }
    }

    /**
     * Does nothing until station orders are loaded. The records go through the DataHolderIntent
     * singleton under "localList" rather than as intent extras, and onActivityResult reads the
     * same key back.
     */
    private void intentToNewContinueALreadyAllot() {
        if (listInfoOrders == null) {
            return;
        }
        HashMap<String, Object> intentValues = new HashMap<>();

        DataHolderIntent.getInstance().save("localList", listInfoOrders);
        intentValues.put("haveLitData", true);
        IntentUtil.redirectActivityForResult(this, AllotAlreadyWayBillListActivity.class, REQ_CODE_YI_PEIZHAI_LOCAL, intentValues);
    }

    private void intentToContinueALreadyAllot() {
        String note = null;
        if (edNote != null) {
            note = edNote.getText().toString();
        }
        HashMap<String, Object> intentValues = new HashMap<>();
        intentValues.put("allot_num", info.allotNum);
        intentValues.put("note", note);
        intentValues.put("paidFee", mPaidFee);
        intentValues.put("collectFee", mCollectFee);
        IntentUtil.redirectActivityForResult(this, AllotAlreadyWayBillListActivity.class, REQ_CODE_YI_PEIZHAI, intentValues);

    }

    /**
     * Needs listOrders to be loaded. The ids travel through DataHolderIntent as
     * "listAlreadyAllots", and the child screen returns its final id list as the
     * "listIntAllAllots" extra.
     */
    private void intentToContinueAllot() {
        if (listOrders == null) {
            return;
        }
        String note = null;
        if (this.edNote != null) {
            note = this.edNote.getText().toString();
        }
        HashMap<String, Object> intentValues = new HashMap<>();
        intentValues.put("AllotBasicInfo", info);
        intentValues.put("note", note);
        DataHolderIntent.getInstance().save("listAlreadyAllots", listOrders);
        IntentUtil.redirectActivityForResult(this, AllotDeliveryInventoryListActivity.class, REQ_CODE_ORDER_CONTINUE, intentValues);

    }

    /**
     * Checks run in order and the first failure shows a tip and stops: destination chosen, then
     * truck and driver (depart only), then the order list.
     */
    protected void invalidate(boolean isDepart) {
        if (mTrafficResponse == null) {
            showTips("请输入目的地！");
            return;
        }
        // A destination picked from the list and then edited by hand no longer matches the held
        // name, so it is rejected as missing.
        if(!mTrafficResponse.targetStationName.equals(edArrivedPlace.getText().toString())) {
            showTips("请输入目的地！");
            return;                       
        }

        if (isDepart) {
            if ((mTruckRichResult == null) || (mTruckRichResult.truck == null) || TextUtils.isEmpty(mTruckRichResult.truck.plateNumber)) {
                showTips("运输车辆必须关联！");
                return;
            }
            // The typed plate must still equal the plate of the linked truck; for example, a typed
            // "A123" with a linked "A124" is rejected.
            if (!mTruckRichResult.truck.plateNumber.equals(edCar.getText().toString())) {
                showTips("请正确输入车牌号码！");
                return;
            }
        }

        if (isDepart){
            // invalidateDriverInfo returning true means the driver check failed and already
            // reported why.
            if(invalidateDriverInfo()) {
                return; //发车时候司机验证
            }
        }

        // A null list means the station orders were never loaded, while an empty list means the
        // station has none; both block saving, each with its own tip.
        if (listOrders != null) {
            if (listOrders.size() == 0) {
                showTips("发往此到站无配载运单");
            } else {
                if (isDepart) {
                    createDepartAllot();
                } else {
                    createAllot();
                }
            }
        } else {
            showTips("配载运单数需大于0");
        }
    }

    private void createDepartAllot() {
        showLoadingDialog("保存并发车中...");
        AllocateModule.createAllotAndDepart(WHAT_CREATE_DEPART_ALLOT, this, listOrders, makeAlloModel());
    }

    private void createAllot() {
        showLoadingDialog("保存中...");
        AllocateModule.createAllot(WHAT_CREATE_ALLOT, this, listOrders, makeAlloModel());
    }

    /**
     * Requires mTrafficResponse to be non-null, which invalidate ensures. The id is chosen in two
     * steps: a truck whose current allocation has status 2 and goes to the same station reuses
     * that batch, so truck allocation 15 to station 7 with target 7 gives id 15. A loaded
     * allocation then overrides it, so editing allocation 20 gives 20.
     */
    private AllotModel makeAlloModel() {
        AllotModel info = new AllotModel();

        if (mTruckRichResult != null && mTruckRichResult.allot != null && mTruckRichResult.allot.status == 2
                && mTruckRichResult.allot.arriveStation == mTrafficResponse.targetStationId) {
            //关联该车辆发往同一到站的已有批次
            info.id = mTruckRichResult.allot.id;
        }
        if (this.info != null) {
            info.id = this.info.id;
        }
        info.paidFee = mPaidFee;
        info.collectFee = mCollectFee;
        info.returnFreight = mReturnFreight;

        if (mDriver1 != null) {
            info.driver1Id = mDriver1.id;
            info.driver1Tel = mDriver1.phone;
        }
        if (mDriver2 != null) {
            info.driver2Id = mDriver2.id;
            info.driver2Tel = mDriver2.phone;
        }
        info.arriveStation = mTrafficResponse.targetStationId;
        info.arriveStationName = mTrafficResponse.targetStationName;

        // The truck inside a non-null mTruckRichResult is read without a further check, as
        // updateViewData and the base class build the result with one.
        if (mTruckRichResult != null) {
            info.truckId = mTruckRichResult.truck.id;
            info.plateNum = mTruckRichResult.truck.plateNumber;
        }
        info.note = edNote.getText() == null ? "" : edNote.getText().toString().trim();
        return info;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled screens or results without data are ignored, including the local case even
        // though its list comes from the holder rather than the intent.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case REQ_CODE_ORDER_CONTINUE:
                ArrayList<Integer> listIntAllAllots = data.getIntegerArrayListExtra("listIntAllAllots");
                if (listIntAllAllots != null) {
                    listOrders = listIntAllAllots;
                    tvOrderCount.setText(String.format("%s单", listOrders.size()));
                }
                break;
            case REQ_CODE_YI_PEIZHAI:
                ArrayList<Integer> listAllAllots = data.getIntegerArrayListExtra("listAllAllots");
                if (listAllAllots != null) {
                    this.listOrders = listAllAllots;
                    tvOrderCount.setText(String.format("%s单", listOrders.size()));
                }
                break;
            case REQ_CODE_YI_PEIZHAI_LOCAL:
                // The child screen puts its edited records back under the same "localList" key,
                // and the ids and count are rebuilt from them as after a station load.
                List<InventoryOrderDetailOnlyId> localList = (List<InventoryOrderDetailOnlyId>) DataHolderIntent.getInstance().retrieve("localList");
                if (localList != null) {
                    listInfoOrders = localList;
                    if (listOrders == null) {
                        listOrders = new ArrayList<>();
                    }
                    listOrders.clear();
                    for (InventoryOrderDetailOnlyId detailOnlyId : listInfoOrders) {
                        listOrders.add(detailOnlyId.id);
                    }
                    tvOrderCount.setText(String.format(Locale.getDefault(), "%d单", listOrders.size()));
                }
                break;
        }
    }



    /**
     * The edit-mode save. When sending the truck it needs a linked truck with non-blank plate
     * text, a first-driver model, and non-blank first-driver name and phone fields. Both branches
     * report under WHAT_ADJUST_ORDERS, so onHandlerResult treats them alike.
     */
    protected void holdAllotInfo(boolean isSendTruck) {
        if (isSendTruck) {
            if (mTruckRichResult == null || TextUtils.isEmpty(edCar.getText().toString().trim())) {
                showTips("未填写车辆");
                return;
            }
            if (mDriver1 == null) {
                showTips("未填写主驾驶信息");
                return;
            }
            if (TextUtils.isEmpty(edFirstDriverName.getText().toString().trim())) {
                showTips("未填写主驾驶信息");
                return;
            }
            if (TextUtils.isEmpty(edFirstDriverPhone.getText().toString().trim())) {
                showTips("未填写主驾驶电话");
                return;
            }
        }
        showLoadingDialog("保存中...");
        AllotInfoModifyEntity entity = makeAllotInfoModifyEntity();
        if (isSendTruck) {
            AllocateModule.modifyAllotInfoAndStart(WHAT_ADJUST_ORDERS, this, entity);
        } else {
            AllocateModule.modifyAllotInfo(WHAT_ADJUST_ORDERS, this, entity);
        }

    }

    /**
     * Reads info.id and info.returnFee, so a loaded allocation must exist. Return fee is carried
     * over unchanged while the other values come from the current fields.
     */
    private AllotInfoModifyEntity makeAllotInfoModifyEntity() {
        AllotInfoModifyEntity entity = new AllotInfoModifyEntity();
        entity.allotId = info.id;
        if (mDriver1 != null) {
            entity.driver1Id = mDriver1.id;
            entity.driver1Tel = mDriver1.phone;
        }
        if (mDriver2 != null) {
            entity.driver2Id = mDriver2.id;
            entity.driver2Tel = mDriver2.phone;
        }
        if (mTruckRichResult != null) {
            entity.truckId = mTruckRichResult.truck.id;
            entity.plateNum = mTruckRichResult.truck.plateNumber;
        }
        entity.paidFee = mPaidFee;
        entity.collectFee = mCollectFee;
        entity.returnFreight = mReturnFreight;
        entity.note = edNote.getText().toString().trim();
        entity.returnFee = info.returnFee;
        return entity;
    }

    @Override
    protected void onDestroy() {
        // Closes the popups owned by the station and car fields before the activity's window goes
        // away.
        if (edArrivedPlace != null) edArrivedPlace.dismissPopUpView();
        if (edCar != null) {
            edCar.dismissPopUpView();
        }
        super.onDestroy();
    }
}
