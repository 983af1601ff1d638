/*
 * Drives scan-based unloading of one allot. The allot comes from "number"/"batchId" extras, or
 * from a "TransitPlanModel" extra that overrides them. Scan bookkeeping is delegated to
 * UnloadScanPresenter, which calls back through the ScanPhoneView methods to update the list,
 * counters and buttons, and to ask for order status. Requests are told apart by code in
 * onHandlerResult and onError: 1 allot info, 2 order status, 3 server time, 4 save, 5 complete, 6
 * order detail, 7 continue list. Scanning another vehicle tag switches allots, saving any current
 * scans first. A successful commit broadcasts "refreshAllotArrived", sets RESULT_OK and finishes.
 */
package com.alsalio.nktms.app.operation.activity.unload;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.main.entity.CargoModel;
import com.alsalio.nktms.app.main.entity.OrderDetail;
import com.alsalio.nktms.utils.DataHolderIntent;
import com.alsalio.nktms.app.operation.activity.deliverysao.BarLoadingBasePlanNumActivity;
import com.alsalio.nktms.app.operation.activity.deliverysao.PlayVoiceBaseActivity;
import com.alsalio.nktms.app.operation.api.AllotOperationApi;
import com.alsalio.nktms.app.operation.request.BarCodeRequest;
import com.alsalio.nktms.app.operation.entity.AllotBasicInfo;
import com.alsalio.nktms.app.operation.entity.AllotInfoScanUnload;
import com.alsalio.nktms.app.operation.entity.AllotListContinueEntity;
import com.alsalio.nktms.app.operation.entity.BarcodeScanModel;
import com.alsalio.nktms.app.operation.entity.InventoryOrderDetailScanUnload;
import com.alsalio.nktms.app.operation.entity.QueryOrderStatusEntity;
import com.alsalio.nktms.app.operation.entity.TransitPlanModel;
import com.alsalio.nktms.lib.xbase.widget.ShortageDialog;
import com.alsalio.nktms.lib.xbase.widget.recyclerview.DividerItemDecoration2;
import com.alsalio.nktms.utils.IntentUtil;
import com.alsalio.nktms.utils.UmengEventUtils;
import com.alsalio.nktms.utils.VerifyUtil;
import com.alsalio.normandie.manager.ActivityStarter;
import com.alsalio.nktms.bridge.pool.AsynEventException;

import java.util.HashMap;
import java.util.List;

public class UnloadCaptureActivity extends BarLoadingBasePlanNumActivity implements View.OnClickListener, ScanPhoneView {
    EditText orderNoEdit;//单号
    private TextView commitButton;//卸车完成
    private TextView holdButton;//保存
    private TextView captureCountText;
    private TextView abnormalCountText;
    private UnloadCaptureAdapter captureAdapter;
    UnloadScanPresenter captureManager;
    private TransitPlanModel transitPlan;

    private ImageView scanIcon;//扫描图标
    private FrameLayout midLineLayout;

    private AllotInfoScanUnload allotInfo;
    private long timeOffset;
    private boolean unloadFlag = false;
    private boolean pendingFlag = false;
    private String allotNumber;
    private int batchId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unload_capture);
        // findViews must run before bindListeners and before initRecyclerView, because both use
        // the view fields it fills. The presenter must exist before initRecyclerView asks it for
        // scan data.
        setCenterTitle("扫码卸车");

        findViews();
        bindListeners();

        initCaptureManager();
        initRecyclerView();
        captureManager.refresh();
    }

    private void initCaptureManager() {
        captureManager = new UnloadScanPresenter(this);
    }

    //================================回调Callback===============================================

    @Override
    public void onScanResult(String strBarcode) {
        // Vehicle-tag barcodes either are ignored with a normal tone when they match the current
        // plan, or go to requestCarList, whose answer lands in onCarListResult. Every other
        // barcode is handed to the presenter as an order scan.
        if (VerifyUtil.isCBNumber(strBarcode)) {
            if (captureManager != null
                    && captureManager.isCurrentPlanNum(strBarcode)) {
                playNormalVoice();
                showToast("已是当前车标");
                return;
            }
            requestCarList(strBarcode);
        } else if (captureManager != null) {
            captureManager.handleOrderScan(strBarcode, false);
        }
    }

    @Override//扫码车标返回
    public void onCarListResult(Object obj) {
        super.onCarListResult(obj);
        // A null or invalid plan gives the same "unrecognized" feedback. transitPlan is stored
        // before the status checks, even when the plan turns out to be already unloaded.
        TransitPlanModel result = (TransitPlanModel) obj;
        if (result == null) {
            showToast("车标无法识别");
            playWrongVoice();
            return;
        }
        if (!isValidPlan(result)) {
            showToast("车标无法识别");
            playWrongVoice();
            return;
        }
        if (result.allotModel != null) {
            this.transitPlan = result;

            // Checked in order: finished unload (unloadStatus 1 or allotType 2) is refused. Status
            // 3 sets unloadFlag and status 4 sets pendingFlag, each clearing the other. Anything
            // else, including a missing allotModel, reports an abnormal state.
            if (result.allotModel.unloadStatus == 1 || result.allotModel.allotType == 2) {
                showToast("卸车已完成");
                playWrongVoice();
                return;
            }
            if (result.allotModel.status == 3) {
                playNormalVoice();
                unloadFlag = true;
                pendingFlag = false;
                finishIfNoCaptures();
                return;
            }
            if (result.allotModel.status == 4) {
                playNormalVoice();
                pendingFlag = true;
                unloadFlag = false;

                finishIfNoCaptures();
                return;
            }
        }

        showToast("车标状态异常");
        playWrongVoice();
    }

    private void finishIfNoCaptures() {
        // Scans already made are saved first with commitUnload(false). The redirect chosen by the
        // flags then happens in the case 4 success branch. If the save stops at a guard or the
        // shortage dialog, the flags stay set and no redirect happens yet.
        if (captureManager.getScanList().size() > 0) {
            commitUnload(false);
        } else {
            if (unloadFlag) {
                // Status 3 closes any open UnloadCaptureListActivity and opens a fresh one for the
                // new plan. Status 4 opens a new instance of this screen with the plan. This
                // screen finishes in both cases.
                ActivityStarter.finishActivity(UnloadCaptureListActivity.class);
                IntentUtil.redirectActivity(this, UnloadCaptureListActivity.class, "TransitPlanModel", transitPlan);
                UmengEventUtils.getInstance().eventUnloadScanPlanNumRunning();
            } else if (pendingFlag) {
                IntentUtil.redirectActivity(this, UnloadCaptureActivity.class, "TransitPlanModel", transitPlan);
                UmengEventUtils.getInstance().eventUnloadScanPlanNumArrived();
            }
            finish();
        }
    }

    public static void startForResult(Activity from, String allotNum, int allotId, int requestCode) {
        Intent intent = new Intent(from, UnloadCaptureActivity.class);
        // These extras are read in initRecyclerView, where a "TransitPlanModel" extra takes
        // precedence. batchId defaults to 0 when absent.
        intent.putExtra("number", allotNum).putExtra("batchId", allotId);
        from.startActivityForResult(intent, requestCode);
    }

    private void initRecyclerView() {//给卸车列表添加适配器
        allotNumber = getIntent().getStringExtra("number");
        batchId = getIntent().getIntExtra("batchId", 0);

        TransitPlanModel data = (TransitPlanModel) getIntent().getSerializableExtra("TransitPlanModel");
        if (data != null && data.allotModel != null) {
            allotNumber = data.allotModel.allotNum;
            batchId = data.allotModel.id;
        }

        // The adapter is built from the presenter's current show list, which showRecords later
        // replaces through setData.
        captureAdapter = new UnloadCaptureAdapter(this, this, captureManager.getScanData().getAllShowOrderListReset());

        RecyclerView deliveryList = (RecyclerView) findViewById(R.id.unload_capture_rv);
        deliveryList.setLayoutManager(new LinearLayoutManager(this));
        deliveryList.setAdapter(captureAdapter);

        DividerItemDecoration2 divider = new DividerItemDecoration2(this, 1, R.drawable.shape_line_divider_recyclerview);
        deliveryList.addItemDecoration(divider);

        // Allot info (code 1) is requested only when restoreCache returns true. The continue list
        // (code 7) is requested every time.
        if (captureManager.restoreCache(allotNumber)) {
            AllotOperationApi.queryAllotInfo(1, this, allotNumber);
        }
        loadAllotInfo();
    }

    private void loadAllotInfo() {//请求卸车的运单信息
        // The progress shown here is dismissed by the code 7 result or error.
        showProgress("数据加载中...");
        BarCodeRequest.queryContinueList(7, this, batchId);
    }

    @Override
    protected void onResume() {
        // The server time is fetched on each resume so timeOffset follows clock changes made while
        // the screen was in the background.
        BarCodeRequest.queryServerTime(3, this);

        super.onResume();
    }

    private void bindListeners() {//绑定监听者
        commitButton.setOnClickListener(this);
        holdButton.setOnClickListener(this);
        orderNoEdit.setOnKeyListener(new OrderNoKeyListener(this));
        //输入单号，回车直接回调
        scanIcon.setOnClickListener(this);
    }

    private void findViews() {//实例化所有控件
        orderNoEdit = (EditText) findViewById(R.id.order_no_et);
        commitButton = (TextView) findViewById(R.id.unload_commit_tv);
        holdButton = (TextView) findViewById(R.id.unload_commit_hold_tv);

        captureCountText = (TextView) findViewById(R.id.capture_count_tv);
        abnormalCountText = (TextView) findViewById(R.id.abnormal_count_tv);

        scanIcon = (ImageView) findViewById(R.id.iv_code_order_edittext_id);
        midLineLayout = (FrameLayout) findViewById(R.id.framelayout_mid_line_id);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_code_order_edittext_id:
                openPhoneScan();
                break;
            case R.id.unload_commit_hold_tv:
                // 保存
                commitUnload(false);
                break;

            case R.id.unload_commit_tv://完成卸车
                commitUnload(true);
                break;

        }
    }

    private void openPhoneScan() {
        // Does nothing until allot info has loaded, since the phone scan screen reads it from
        // DataHolderIntent under "AllotInfo".
        if (allotInfo != null) {
            DataHolderIntent.getInstance().save("AllotInfo", allotInfo);
            HashMap<String, Object> params = new HashMap<>();
            params.put("timeDiffer", timeOffset);
            params.put("number", allotNumber);
            IntentUtil.redirectActivityForResult(this, UnloadScanPhoneActivity.class, 4321, params);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK return from the phone scan screen triggers restoreCache for the same
        // allot number, followed by refresh.
        if (resultCode == RESULT_OK && requestCode == 4321) {
            if (captureManager != null) {
                captureManager.restoreCache(allotNumber);
                captureManager.refresh();
            }
        }
    }

    private void commitUnload(boolean completeFlag) {

        // The analytics event is logged before the guards, so it is recorded even when the commit
        // stops.
        if (completeFlag) {
            UmengEventUtils.getInstance().eventUnloadScanBarcodeHoldAndOver();
        } else {
            UmengEventUtils.getInstance().eventUnloadScanBarcodeHold();
        }

        if (allotInfo == null) {
            showToast("数据错误，请返回重试");
            return;
        }
        if (captureManager.getScanList().size() == 0) {
            showToast("请至少扫码一单");
            return;
        }
        //校验所有的运单是否存在缺少或者多余的情况
        int[] calculate = captureManager.getScanData().checkShortagerOrder();
        if (calculate == null) {
            submitUnload(completeFlag);
        } else {
            showShortageDialog(calculate[0], calculate[1], calculate[2], calculate[3], calculate[4], calculate[5], completeFlag);
        }

    }

    private void showShortageDialog(int shortageWaybillNum, int surplusWaybillNum, int shortageWaybillNumGoods, int surplusWaybillNumGoods, int shortageGoodsQuantity, int surplusGoodsQuantity, final boolean completeFlag) {
        final ShortageDialog dialog = new ShortageDialog(this);
        dialog.setShortage(shortageWaybillNum, surplusWaybillNum, shortageWaybillNumGoods, surplusWaybillNumGoods, shortageGoodsQuantity, surplusGoodsQuantity);
        dialog.setNegativeButton("取消", new ShortageCancelListener(this, dialog));
        // The confirm listener carries completeFlag, so confirming keeps the save-or-complete
        // choice the user made.
        dialog.setPositiveButton("确定", new ShortageConfirmListener(this, dialog, completeFlag));
    }

    void submitUnload(boolean completeFlag) {
        showProgress("提交中...");
        // Code 5 marks a completed unload and 4 a save. Both share one result case, which chooses
        // the toast by code.
        int requestCode = completeFlag ? 5 : 4;
        BarCodeRequest.commitUnload(allotInfo.basicInfo.id, allotInfo.basicInfo.allotNum, captureManager.getScanList(),
                completeFlag, this, requestCode);
    }

    @Override
    public void onHandlerResult(int what, Object obj) {
        super.onHandlerResult(what, obj);
        switch (what) {
            case 1://返回该车标的派车单的具体信息
                // Allot info must be handed to the presenter before refresh so the refreshed list
                // and counts use it. It also enables openPhoneScan and commitUnload.
                if (obj != null && obj instanceof AllotInfoScanUnload) {
                    allotInfo = (AllotInfoScanUnload) obj;
                    if (captureManager != null) {
                        captureManager.setAllotInfo(allotInfo);
                    }
                    showArrivedInfo();
                    captureManager.refresh();
                }
                break;
            case 2:
                if (obj != null && obj instanceof QueryOrderStatusEntity) {
                    if (captureManager != null) {
                        captureManager.onOrderStatus((QueryOrderStatusEntity) obj);
                    }
                } else {
                    captureManager.onOrderQueryFinished(false);
                    playWrongVoice();
                    showToast("抱歉，此运单不存在");
                }

                break;

            case 3:
                //获取服务器时间, 返回long类型
                if (obj != null && obj instanceof Long) {

                    // Offset is server time minus device time. Example: server 1,000,500 ms
                    // against local 1,000,000 ms gives 500. The offset is shared with the scan
                    // data and passed to the phone scan screen.
                    timeOffset = (Long) obj - System.currentTimeMillis();
                    if (captureManager != null) {
                        captureManager.getScanData().setLocalTimeOffset(timeOffset);
                    }
                }

                break;

            case 4:
            case 5:
                if (obj != null && obj instanceof Boolean) {

                    // Only a Boolean true counts as success. A false reply leaves the screen open
                    // with the scans unchanged.
                    if ((boolean)obj == true ) {
                        if (what == 5) {
                            showToast("卸车成功");
                        } else {
                            showToast("保存成功");
                        }
                        if (captureManager != null) {
                            captureManager.onCommitSuccess();
                        }

                        sendArrivedBroadcast();
                        setResult(RESULT_OK);
                        // transitPlan is set only after a vehicle-tag scan, so an ordinary save or
                        // complete just finishes. A plan switch first redirects as chosen in
                        // onCarListResult.
                        if (transitPlan != null) {
                            if (unloadFlag) {
                                ActivityStarter.finishActivity(UnloadCaptureListActivity.class);
                                IntentUtil.redirectActivity(this, UnloadCaptureListActivity.class, "TransitPlanModel", transitPlan);
                                UmengEventUtils.getInstance().eventUnloadScanPlanNumRunning();
                            } else if (pendingFlag) {
                                IntentUtil.redirectActivity(this, UnloadCaptureActivity.class, "TransitPlanModel", transitPlan);
                                UmengEventUtils.getInstance().eventUnloadScanPlanNumArrived();
                            }
                        }
                        finish();
                    }
                }

                break;
            case 6:
                if (obj != null && obj instanceof OrderDetail) {
                    openDetail((OrderDetail) obj);
                }
                break;
            case 7:
                dismissProgress();

                // A null continue list is skipped, but the progress is dismissed either way.
                AllotListContinueEntity continueEntity = (AllotListContinueEntity) obj;
                if (continueEntity != null && captureManager != null) {
                    captureManager.setContinueList(continueEntity);
                }

                break;
        }
    }

    private void sendArrivedBroadcast() {
        Intent intent = new Intent();
        intent.setAction("refreshAllotArrived");
        sendBroadcast(intent);
    }

    private void openDetail(OrderDetail detail) {
        InventoryOrderDetailScanUnload allot = new InventoryOrderDetailScanUnload();
        allot.number = detail.order.number;
        allot.id = detail.order.id;
        allot.targetStation = detail.order.targetStation;
        allot.sourceStation = detail.order.sourceStation;
        // Only the first cargo's name and quantity are copied into the detail model.
        CargoModel cargo = detail.cargos.get(0);
        allot.cargoName = cargo.name;
        allot.quantity = String.valueOf(cargo.quantity);

        // findScanModel returns null when no scanned entry has this order id, and the detail
        // screen then shows order info only.
        UnloadCaptureDetailActivity.start(this, allot, findScanModel(detail.order.id));
    }

    private BarcodeScanModel findScanModel(int orderId) {
        for (BarcodeScanModel model : captureManager.getScanList()) {
            if (model.orderId == orderId) {
                return model;
            }
        }
        return null;
    }

    @Override
    public void onError(int what, String errorMsg, AsynEventException e) {
        super.onError(what, errorMsg, e);
        // Any non-empty server message is shown for every request code before the per-code
        // handling.
        if (!TextUtils.isEmpty(errorMsg)) {
            showToast(errorMsg);
        }
        switch (what) {
            case 2:
                playWrongVoice();
                if (captureManager != null) {
                    captureManager.onOrderQueryFinished(false);
                }
                break;

            case 7:
                dismissProgress();
                break;
        }
    }

    private void showArrivedInfo() {

        TextView arrivedPlaceView = (TextView) findViewById(R.id.tv_arrived_place_id);
        TextView arrivedCarView = (TextView) findViewById(R.id.tv_arrived_car_id);
        AllotBasicInfo basic = allotInfo.basicInfo;
        arrivedPlaceView.setText(basic.departStationName + "");
        arrivedCarView.setText(basic.plateNum + "");
    }

    //actually do not use in this context
    @Override
    public void showUnionCaptureList(List<BarcodeScanModel> unionCaptureList) {

    }

    @Override
    public PlayVoiceBaseActivity getVoiceActivity() {
        return this;
    }

    @Override
    public void showRecords(List<Object> dataRecord) {
        if (captureAdapter != null) {
            captureAdapter.setData(dataRecord);
        }
    }

    @Override
    public void queryOrderStatus(String orderNo, int mode) {
        BarCodeRequest.queryOrderStatus(2, this, orderNo, mode);
    }

    @Override
    public void setCommitEnabled(boolean disEnable) {
        // The argument enables both buttons. The middle divider is shown only while they are
        // disabled.
        commitButton.setEnabled(disEnable);
        holdButton.setEnabled(disEnable);

        if (holdButton.isEnabled()) {
            midLineLayout.setVisibility(View.GONE);
        } else {
            midLineLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showScanCount(int[] captureAllotCount//总单,总扫码,总件数,欠扫
    ) {
        // Index 0 is scanned orders, 1 and 2 the piece counts, and 3 unscanned orders. Example:
        // {5, 12, 20, 3} shows 已扫描:5单(12/20件) and 未扫描:3单.
        captureCountText.setText(String.format("已扫描:%s单(%s/%s件)", captureAllotCount[0], captureAllotCount[1], captureAllotCount[2]));
        //待扫描单量
        abnormalCountText.setText(String.format("未扫描:%s单", captureAllotCount[3]));
    }

    @Override
    public boolean isUnloadScan() {
        return true;
    }


}
