/*
 * Drives unloading of one allotment by scanning barcodes. Scans arrive in receiveSanResult:
 * vehicle-tag codes go to a plan lookup that ends in handlePlanNum, and other codes go to
 * UnloadPresenter.verifyOrder, which calls back into this screen through the UnloadInterView
 * methods to query orders, redraw the list and update counters. Network calls from AllocateModule,
 * BarLoadModule and OrderModule return through onHandlerResult or onError, keyed by the WHAT_
 * constants. Submitting goes through checkShortageOrder, an optional confirm dialog and doSubmit;
 * a successful save clears the cache, broadcasts a list refresh and may open the screen for a
 * newly scanned vehicle tag before this one finishes.
 */
package com.alsalio.nktms.ui.activity.allot.scan.unload;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.constants.ConsBReceiver;
import com.alsalio.nktms.http.response.AllotInfoScanUnload;
import com.alsalio.nktms.http.response.AllotListContinueEntity;
import com.alsalio.nktms.http.response.BarcodeScanModel;
import com.alsalio.nktms.http.response.CargoModel;
import com.alsalio.nktms.app.operation.entity.InventoryOrderDetailScanUnload;
import com.alsalio.nktms.http.response.OrderDetail;
import com.alsalio.nktms.http.response.QueryOrderStatusEntity;
import com.alsalio.nktms.http.response.TransitPlanModel;
import com.alsalio.nktms.module.AllocateModule;
import com.alsalio.nktms.module.BarLoadModule;
import com.alsalio.nktms.module.OrderModule;
import com.alsalio.nktms.presenter.UnloadInterView;
import com.alsalio.nktms.presenter.UnloadPresenter;
import com.alsalio.nktms.ui.activity.allot.scan.distribution.BarLoadingBasePlanNumActivity;
import com.alsalio.nktms.ui.activity.base.ActivityStack;
import com.alsalio.nktms.app.operation.activity.deliverysao.PlayVoiceBaseActivity;
import com.alsalio.nktms.ui.adapter.base.MultiItemCommonAdapter;
import com.alsalio.nktms.ui.adapter.base.MultiItemTypeSupport;
import com.alsalio.nktms.ui.adapter.holder.ViewHolder;
import com.alsalio.nktms.ui.view.dialog.QuantityEditDialog;
import com.alsalio.nktms.ui.view.dialog.UnloadSubmitDialog;
import com.alsalio.nktms.utils.DataHolderIntent;
import com.alsalio.nktms.utils.IntentUtil;
import com.alsalio.nktms.utils.PlanNumJudgeUtil;
import com.alsalio.nktms.utils.UmengEventUtils;
import com.alsalio.nktms.utils.VerifyUtil;
import com.alsalio.nktms.widget.recyclerview.RecycleViewDivider;

import java.util.HashMap;
import java.util.List;

/**
 * 扫码卸车
 */
public class UnloadCaptureActivity extends BarLoadingBasePlanNumActivity implements View.OnClickListener, UnloadInterView {

    /**
     * Request codes that tell responses apart in onHandlerResult and onError; each must stay
     * distinct because both switches route on them alone.
     */
    private static final int WHAT_ALLOT_DETAIL = 1;
    private static final int WHAT_QUERY_ORDER = 2;
    private static final int WHAT_ADJUST_TIME = 3;
    private static final int WHAT_SUBMIT_RECORD = 4;
    private static final int WHAT_SUBMIT_RECORD_FINISH = 5;
    private static final int WHAT_GET_DETAIL=6;
    private static final int WHAT_GET_CONTINUE_UNLOAD_DETAIL=7;

    private BarcodeAdapter mAdapter;
    private String allotNumIntent;
    private AllotInfoScanUnload mInfo;
    /**
     * Server time minus device time in milliseconds, set by the WHAT_ADJUST_TIME response; it is
     * pushed into the presenter's model and passed to the phone-scan screen as "timeDiffer".
     */
    private long localTimeOffset;
    private UnloadPresenter unloadCaptruePresenter;
    private EditText orderInputEt;
    private TextView unloadSubmitTv,tvHold,captureInfoTv,abnormalTv;
    private TransitPlanModel currplanModel;
    private ImageView tvScanPhone;
    /**
     * Taken from the "batchId" extra (0 if absent) and replaced by allotModel.id when a
     * TransitPlanModel extra is present; it keys the continue-unload list request.
     */
    private int batchId;
    private boolean intentToArrivedCarDialog=false;//仅在扫描车标到达时,跳转等待下车列表,就改为true.否则一直为false;
    private boolean intentSelfUnloadActivity=false;//仅在扫描车标已到达时,跳转自己卸车,就改为true.否则一直为false;
    private FrameLayout framelayout_mid_line_id;

    /**
     * Request code for UnloadScanPhoneActivity; onActivityResult reloads data only for this code.
     */
    private static final int INTENT_TO_PHONE_SCAN=4321;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unload_capture);
        setTitle("扫码卸车");
        // initView must run before initListener, which attaches listeners to the views it finds,
        // and initPresenter before initData, which reads the presenter's model.
        initView();
        initListener();
        initPresenter();
        initData();
        unloadCaptruePresenter.refreshLoadData();
    }

    private void initPresenter() {
        unloadCaptruePresenter=new UnloadPresenter(this);
    }

    @Override
    public void showTipsBelowToolBar(String msg, boolean isSuc) {
        showTips(msg);
    }

    /**
     * Vehicle-tag codes are told apart from order codes by VerifyUtil.isCBNumber; rescanning the
     * tag already loaded only plays a sound and shows a tip instead of starting a new lookup.
     */
    @Override
    public void receiveSanResult(String bar) {
        if(VerifyUtil.isCBNumber(bar)){
             //请求车标
            if(unloadCaptruePresenter!=null && unloadCaptruePresenter.isCurrentPlanNum(bar)){
                playNormalVoice();
                showTips("已是当前车标");
            }else {
                getTransitPlanNumInfo(bar);
            }
        }else {
            if(unloadCaptruePresenter!=null){
                //需要请求
                unloadCaptruePresenter.verifyOrder(bar,false);
            }
        }
    }

    @Override
    public void handlePlanNum(Object info) {
        super.handlePlanNum(info);

        // The cast runs before the null check, so a null result still reaches the "unrecognized
        // tag" branch.
        TransitPlanModel model=(TransitPlanModel)info;
        if(model==null){
            showTips("车标无法识别");
            playWrongVoice();
        }else{
            // Tags the judge util rejects for unloading are treated exactly like an unreadable
            // tag.
            if(!PlanNumJudgeUtil.getInstance().judgeReasonableUnloadByPlanNumModel(model)){
                showTips("车标无法识别");
                playWrongVoice();
                return;
            }
            if(model.allotModel!=null){
                // currplanModel is stored before the status checks, so it holds the latest scanned
                // tag even when that tag is then reported as already unloaded.
                currplanModel=model;
                // unloadStatus 1 or allotType 2 reports "卸车已完成"; status 3 leads to the waiting
                // list and status 4 to a new unload screen, with the two intent flags always set
                // opposite to each other.
                if(model.allotModel.unloadStatus==1||model.allotModel.allotType==2){
                    showTips("卸车已完成");
                    playWrongVoice();
                }else if(model.allotModel.status==3){//等待下车
                    playNormalVoice();
                    intentToArrivedCarDialog=true;
                    intentSelfUnloadActivity=false;
                    intentNewActivityIfNoScanOrder();
                }else if(model.allotModel.status==4){//已经到达
                    playNormalVoice();
                    intentSelfUnloadActivity =true;
                    intentToArrivedCarDialog=false;
                    intentNewActivityIfNoScanOrder();
                }else {
                    showTips("车标状态异常");
                    playWrongVoice();
                }
            }
            else {
                showTips("车标状态异常");
                playWrongVoice();
            }
        }
    }


    /**
     * 需要判断当前扫单列表是否为空.
     * 不为空,先提交当前扫单.
     * 为空,直接跳转
     */
    private void intentNewActivityIfNoScanOrder() {
        // With scans pending, they are saved first as a hold (captrueOver false) and the redirect
        // happens later in the WHAT_SUBMIT_RECORD success branch, which reads the same flags and
        // currplanModel; with no scans the redirect happens at once.
        if(unloadCaptruePresenter.getLoadList().size()>0){
            checkShortageOrder(false);
        }else {
            if(intentToArrivedCarDialog){
                //启动等待下车界面.
                ActivityStack.finishActivity(UnloadCaptureListActivity.class);
                IntentUtil.redirectActivity(this,UnloadCaptureListActivity.class,"TransitPlanModel",currplanModel);
                UmengEventUtils.getInstance().eventUnloadScanPlanNumRunning();
            }else if(intentSelfUnloadActivity){
                // Restarts this same activity with the scanned TransitPlanModel; initData in the
                // new instance takes its allot number and batch id from that extra, and finish()
                // below closes the current one.
                IntentUtil.redirectActivity(this,UnloadCaptureActivity.class,"TransitPlanModel",currplanModel);
                UmengEventUtils.getInstance().eventUnloadScanPlanNumArrived();
            }
            finish();
        }
    }


    /**
     * Entry point used by other screens; the "number" and "batchId" extras are the ones initData
     * reads.
     */
    public static void startUnloadCaptureForResult(Activity activity, String allotNum,int batchId, int requestCode) {
        Intent intent = new Intent(activity, UnloadCaptureActivity.class);
        intent.putExtra("number", allotNum).putExtra("batchId",batchId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Intent extras decide which allotment is shown; a TransitPlanModel extra with an allotModel
     * overrides both "number" and "batchId", for example allotNum and id from a scanned tag
     * replace whatever number the caller passed.
     */
    private void initData() {
        allotNumIntent = getIntent().getStringExtra("number");
        batchId=getIntent().getIntExtra("batchId",0);
        TransitPlanModel model=(TransitPlanModel)getIntent().getSerializableExtra("TransitPlanModel");
        if(model!=null&&model.allotModel!=null){
            allotNumIntent =model. allotModel.allotNum;
            batchId=model.allotModel.id;
        }
        unloadCaptruePresenter.getModel().setAllotNum(allotNumIntent);

        //适配器初始化;
        this.mAdapter = new BarcodeAdapter(this, unloadCaptruePresenter.getModel().getAllShowOrderListReset());
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.unload_capture_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, R.drawable.shape_line_divider_recyclerview));
        //请求详情信息;
        showLoadingDialog("数据加载中，请稍后");
        // The allotment detail is fetched only when the presenter reports that an API load is
        // needed; its response sets mInfo, which submitting and the phone-scan screen both
        // require.
        if(unloadCaptruePresenter.initDataAndApiGetListInfo(allotNumIntent)){
            AllocateModule.getAllotInfoScanUnloadList(WHAT_ALLOT_DETAIL, this, allotNumIntent);
        }
        // The continue-unload list is always requested; the loading dialog shown above closes only
        // after both this and the detail request have ended.
        initLoadContinueList();
    }

    private void initLoadContinueList() {
        BarLoadModule. getQueryUnloadContinueList(WHAT_GET_CONTINUE_UNLOAD_DETAIL,this,batchId);
    }

    @Override
    protected void onResume() {
        //请求系统时间;
        BarLoadModule.getServerTime(WHAT_ADJUST_TIME, this);
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens leave the current state unchanged.
        if(resultCode!= Activity.RESULT_OK){
            return;
        }
        switch (requestCode){
            case INTENT_TO_PHONE_SCAN:
                if (unloadCaptruePresenter != null) {
                    //第一:刷新请求;从头开始刷新,跳转到手机扫码暂无刷新详情接口.需要重新加载
                    unloadCaptruePresenter.initDataAndApiGetListInfo(allotNumIntent);
                    //第二:刷新列表;适配列表
                    unloadCaptruePresenter.refreshLoadData();
                    //第三:如果走完,需要处理流程,车标类型不同:plan==null/车标状态不同.
                    if(data!=null){
                        currplanModel=(TransitPlanModel)data.getSerializableExtra("TransitPlanModel");
                        if(currplanModel!=null){
                            // isStatuRunning true routes to the waiting list and false to a new
                            // unload screen, mirroring status 3 and 4 in handlePlanNum.
                            intentToArrivedCarDialog=data.getBooleanExtra("isStatuRunning",false);
                            intentSelfUnloadActivity=!intentToArrivedCarDialog;
                            intentNewActivityIfNoScanOrder();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    private void initListener() {
        unloadSubmitTv.setOnClickListener(this);
        tvHold.setOnClickListener(this);
        orderInputEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter is handled and consumed; an empty field is consumed
                // without any call, and a non-empty one is verified and then cleared for the next
                // entry.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (orderInputEt.length() != 0) {
                        if (unloadCaptruePresenter != null) {
                            unloadCaptruePresenter.verifyOrder(orderInputEt.getText().toString(),true);
                        }
                        orderInputEt.setText("");
                    }
                    return true;
                }
                return false;
            }
        });
        tvScanPhone.setOnClickListener(this);
    }

    private void initView() {
        orderInputEt = (EditText) findViewById(R.id.order_no_et);
        unloadSubmitTv = (TextView) findViewById(R.id.unload_commit_tv);
        tvHold = (TextView) findViewById(R.id.unload_commit_hold_tv);
        captureInfoTv=(TextView) findViewById(R.id.capture_count_tv);
        abnormalTv=(TextView) findViewById(R.id.abnormal_count_tv);
        tvScanPhone = (ImageView) findViewById(R.id.iv_code_order_edittext_id);
        framelayout_mid_line_id=(FrameLayout) findViewById(R.id.framelayout_mid_line_id);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.unload_commit_tv:
                // The commit button finishes the unload (captrueOver true); the hold button only
                // saves scans (false).
                checkShortageOrder(true);
                break;
            case R.id.unload_commit_hold_tv:
                checkShortageOrder(false);
                break;
            case R.id.iv_code_order_edittext_id:
                intentToOrderScanPhone();
                break;
            default:
                break;
        }
    }

    private void intentToOrderScanPhone() {
        //跳转下一个列表.
        //需要判断扫描详情是否获取成功;不成功需要在开始界面请求
        if(mInfo!=null&&unloadCaptruePresenter.isLoadContinueDataSuc()){
            //主要是后台数据太多 请求成功可以赋值
            DataHolderIntent.getInstance().save("AllotInfo",mInfo);
            HashMap<String, Object> map=new HashMap<>();
            map.put("timeDiffer",localTimeOffset);
            map.put("number",allotNumIntent);
            IntentUtil.redirectActivityForResult(this,UnloadScanPhoneActivity.class,INTENT_TO_PHONE_SCAN,map);
        }
    }


    /**
     * Logs an analytics event for the chosen mode, then refuses to submit without loaded detail or
     * with an empty scan list; a null result from checkShortagerOrder means nothing needs
     * confirming.
     */
    private void checkShortageOrder(boolean captrueOver) {
        if(captrueOver){
            UmengEventUtils.getInstance().eventUnloadScanBarcodeHoldAndOver();
        }else {
            UmengEventUtils.getInstance().eventUnloadScanBarcodeHold();
        }

        if (mInfo == null) {
            showTips("数据错误，请返回重试");
            return;
        }
        if(unloadCaptruePresenter.getLoadList().size()==0){
            showTips("请至少扫码一单");
            return;
        }
        int[] count = unloadCaptruePresenter.getModel().checkShortagerOrder();
        if (count == null) {
            doSubmit(captrueOver);
        } else {
            //弹框 再次确认 数量+订单数
            showDialogForCommit(count[0], count[1], count[2], count[3], count[4], count[5],captrueOver);

        }
    }

    /**
     * 提交前弹框再次确认
     *
     * @param totalFreightFull 包括整车 和整件
     * @param errorLess        少件
     * @param errorMore        多件列表
     * @param foreign          多货
     * @param waitAndFly       未扫
     * @param njFly            飞单
     */
    private void showDialogForCommit(int totalFreightFull, int errorLess, int errorMore, int foreign, int waitAndFly, int njFly,final boolean captureOver) {
        // Cancel only dismisses; confirm dismisses and submits with the same captureOver flag the
        // caller chose.
        final UnloadSubmitDialog dialog = new UnloadSubmitDialog(this);
        dialog.setCount(totalFreightFull, errorLess, errorMore, foreign, waitAndFly, njFly);
        dialog.setLeftListener("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setRightButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                doSubmit(captureOver);
            }
        });
    }

    /**
     * 排除各个限制后。最后点击确定按钮，执行
     */
    private void doSubmit(boolean captrueOver) {
        showLoadingDialog("提交中...");
        // The request code records the chosen mode so the response can show "卸车成功" for a finish or
        // "保存成功" for a hold.
        int what = 0;
        if (captrueOver) {
            what = WHAT_SUBMIT_RECORD_FINISH;

        } else {
            what = WHAT_SUBMIT_RECORD;
        }
        //立刻开始上传
        BarLoadModule.submitBarScanUnload(mInfo.basicInfo.id,mInfo.basicInfo.allotNum, unloadCaptruePresenter.getLoadList(), captrueOver,this,what);
    }

    @Override
    public void onHandlerResult(int what, Object content) {
        super.onHandlerResult(what, content);
        switch (what) {
            case WHAT_ALLOT_DETAIL:
                // A response of another type leaves mInfo unset, but the flag below is still
                // raised so the loading dialog can close.
                if (content instanceof AllotInfoScanUnload) {
                    mInfo = (AllotInfoScanUnload) content;
                    if (unloadCaptruePresenter != null) {
                        unloadCaptruePresenter.setmInfo(mInfo);
                    }
                    initBaseInfo();
                    unloadCaptruePresenter.refreshLoadData();

                }
                allotDetailRequestEnd=true;
                dismissRequestDialog();
                break;
            case WHAT_QUERY_ORDER:
                if (content instanceof QueryOrderStatusEntity) {
                    if (unloadCaptruePresenter != null) {
                        unloadCaptruePresenter.checkOrderError((QueryOrderStatusEntity) content);
                    }
                } else {
                    // Any response that is not an order-status entity is treated as an unknown
                    // waybill: the presenter's process state is cleared and an error sound and tip
                    // are given.
                    unloadCaptruePresenter.setProcess(false);
                    playWrongVoice();
                    showTips("抱歉，此运单不存在");
                }
                break;
            case WHAT_ADJUST_TIME:
                if (content instanceof Long) {
                    // For example, a server time of 1,000,500 against a device time of 1,000,000
                    // gives an offset of 500 ms.
                    localTimeOffset = (Long) content - System.currentTimeMillis();
                    if (unloadCaptruePresenter != null) {
                        unloadCaptruePresenter.getModel().setLocalTimeOffset(localTimeOffset);
                    }
                }
                break;
            case WHAT_SUBMIT_RECORD:
            case WHAT_SUBMIT_RECORD_FINISH:
                dismissLoadingDialog();
                // Only a Boolean true counts as success; any other result just closes the loading
                // dialog and keeps the screen open with its scans.
                if(content instanceof Boolean && ((Boolean)content)==true){
                    if(what==WHAT_SUBMIT_RECORD_FINISH){
                        showTips("卸车成功");
                    }else {
                        showTips("保存成功");
                    }
                    //所以城市回到车标列表,服务扫单列表,自己卸车 设置为刷新;司机圈只有自己卸车刷新

                    if(unloadCaptruePresenter!=null){
                        // After success the cached scans are dropped, list screens are told to
                        // refresh and RESULT_OK is set; a tag scanned before the save then picks
                        // the next screen, and this screen closes in every success case.
                        unloadCaptruePresenter.submitRecordOverToCacheRemove();
                    }
                    notifyListRefresh();
                    setResult(Activity.RESULT_OK);
                    if(currplanModel!=null){
                        if (intentToArrivedCarDialog) {
                            //启动等待下车界面.
                            ActivityStack.finishActivity(UnloadCaptureListActivity.class);
                            IntentUtil.redirectActivity(this,UnloadCaptureListActivity.class, "TransitPlanModel",currplanModel);
                            UmengEventUtils.getInstance().eventUnloadScanPlanNumRunning();
                        }else if(intentSelfUnloadActivity){
                            IntentUtil.redirectActivity(this, UnloadCaptureActivity.class,"TransitPlanModel",currplanModel);
                            UmengEventUtils.getInstance().eventUnloadScanPlanNumArrived();
                        }
                    }

                    finish();
                }
                break;
            case WHAT_GET_DETAIL:
                if(content instanceof OrderDetail){
                    castEntityToDetail((OrderDetail)content);
                }
                break;
            case WHAT_GET_CONTINUE_UNLOAD_DETAIL:
                // A null entity skips the merge, yet the continue data is still marked loaded,
                // which is what allows opening the phone-scan screen.
                AllotListContinueEntity mAllotListEntity = (AllotListContinueEntity) content;
                if(mAllotListEntity!=null){
                    if(unloadCaptruePresenter!=null){
                        unloadCaptruePresenter.addListAllotContinue(mAllotListEntity);
                    }
                }
                if(unloadCaptruePresenter!=null){
                    unloadCaptruePresenter.setLoadContinueDataSuc(true);
                }
                allotContinueRequestEnd=true;
                dismissRequestDialog();
                break;
        }
    }
    /**
     * Both flags must be true before dismissRequestDialog closes the loading dialog.
     */
    private boolean allotContinueRequestEnd=false;
    private boolean allotDetailRequestEnd=false;

    /**
     * Called after each of the two startup requests, whether it succeeds or fails, so whichever
     * finishes second closes the dialog.
     */
    private void dismissRequestDialog(){
        if(allotContinueRequestEnd&&allotDetailRequestEnd){
            dismissLoadingDialog();
        }
    }

    //通知卸货列表刷新
    private void notifyListRefresh() {
       // Broadcasts ACTION_UNLOAD_SCAN_LIST so unload list screens listening for it reload their
       // data.
       Intent intent=new Intent();
        intent.setAction(ConsBReceiver.ACTION_UNLOAD_SCAN_LIST);
        sendBroadcast(intent);
    }

    /**
     * Builds the detail model from the server order and its first cargo entry, so cargos must hold
     * at least one item; the matching scan record, or null if none, goes to the detail screen.
     */
    private void castEntityToDetail(OrderDetail detail) {
        InventoryOrderDetailScanUnload model=new InventoryOrderDetailScanUnload();
        model.number=detail.order.number;
        model.sourceOrderNumber=detail.order.sourceOrderNumber;
        model.id=detail.order.id;
        model.targetStation=detail.order.targetStation;
        model.sourceStation=detail.order.sourceStation;
        CargoModel cargoModel=detail.cargos.get(0);
        model.cargoName=cargoModel.name;
        model.quantity=String.valueOf(cargoModel.quantity);
        BarcodeScanModel scanModel=findBarcodeRecordByOrderId(detail.order.id);
        //跳转
        UnloadCaptureDetailActivity.startUnloadCaptureDetail(this,model,scanModel);
    }

    /**
     * Linear search of the scan list returning the first record with that order id, or null when
     * the order has not been scanned.
     */
    private BarcodeScanModel findBarcodeRecordByOrderId(int orderId) {
        List<BarcodeScanModel> list= unloadCaptruePresenter.getLoadList();
        for(BarcodeScanModel model:list){
            if(model.orderId==orderId){
                return model;
            }
        }
        return null;
    }

    @Override
    public void onError(int what, String errorMessage, AsynEventException exception) {
        super.onError(what, errorMessage, exception);
        // The server message, when present, is shown before the per-request handling below.
        if (!TextUtils.isEmpty(errorMessage)) {
            showTips(errorMessage);
        }
        switch (what) {
            case WHAT_ALLOT_DETAIL:
                allotDetailRequestEnd=true;
                dismissRequestDialog();
                break;
            case WHAT_QUERY_ORDER:
                // A failed order query gives the error sound and clears the presenter's process
                // state, as a missing waybill does.
                playWrongVoice();
                if (unloadCaptruePresenter != null) {
                    unloadCaptruePresenter.setProcess(false);
                }
                break;
            case WHAT_GET_CONTINUE_UNLOAD_DETAIL:
                allotContinueRequestEnd=true;
                dismissRequestDialog();
                break;
        }
    }

    private void initBaseInfo() {
        TextView tv_arrived_place = (TextView) findViewById(R.id.tv_arrived_place_id);//到达地点
        TextView tv_arrived_car = (TextView) findViewById(R.id.tv_arrived_car_id);//卸货车辆
        // The + "" concatenation turns a null field into the text "null" rather than failing.
        tv_arrived_place.setText(mInfo.basicInfo.departStationName + "");
        tv_arrived_car.setText(mInfo.basicInfo.plateNum + "");
    }

    @Override
    public void notifyAdapterList(List<Object> mData) {
        if (mAdapter != null) {
            mAdapter.notifyAllList(mData);
        }
    }

    @Override
    public void queryOrderForUpload(String sourcePlanNum,int orderId) {
        BarLoadModule.queryOrderForUpload(WHAT_QUERY_ORDER, this, sourcePlanNum,orderId);
    }

    @Override
    public void refreshSubmitStatus(boolean result) {
        // Both submit buttons are enabled or disabled together; the divider frame is hidden while
        // they are enabled and shown while they are disabled.
        unloadSubmitTv.setEnabled(result);
        tvHold.setEnabled(result);
        if(tvHold.isEnabled()){
            framelayout_mid_line_id.setVisibility(View.GONE);
        }else {
            framelayout_mid_line_id.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void refreshBottomTextViewNum(int[] sizes) {
        // sizes must hold at least four values: scanned orders, scanned pieces, total pieces and
        // unscanned orders, e.g. {2,7,9,3} shows 已扫描:2单(7/9件) and 未扫描:3单.
        captureInfoTv.setText(String.format("已扫描:%s单(%s/%s件)",sizes[0],sizes[1],sizes[2]));
        abnormalTv.setText(String.format("未扫描:%s单",sizes[3]));
    }

    @Override
    public PlayVoiceBaseActivity getPlayVoiceActivity() {
        // Gives the presenter this activity so it can play the scan sounds.
        return this;
    }

    /**
     * ==============================Adapter========================================
     */
    public class BarcodeAdapter extends MultiItemCommonAdapter<Object> {

        /**
         * 标准型
         */
        private final static int VIEW_NORMAL = R.layout.item_bar_gun_sao_normal_show_layout;

        /**
         * Layout for BarcodeScanModel rows, which carry scan progress and status.
         */
        private final static int VIEW_ALREADY_SCAN = R.layout.item_bar_gun_sao_layout;

        /**
         * Rows are mixed: BarcodeScanModel items get view type 1 and any other object type 0.
         */
        BarcodeAdapter(Context context, List<Object> datas) {
            super(context, datas, new MultiItemTypeSupport<Object>() {

                @Override
                public int getItemViewType(int position, Object item) {
                    if (item instanceof BarcodeScanModel) {
                        return 1;
                    }
                    return 0;
                }

                @Override
                public int getLayoutId(int position) {
                    // A value of 1, the type given to BarcodeScanModel items above, selects the
                    // scanned layout; anything else gets the normal layout.
                    if (position == 1) {
                        return VIEW_ALREADY_SCAN;
                    }
                    return VIEW_NORMAL;
                }
            });
        }

        @Override
        public void convert(ViewHolder holder, Object obj, final int position) {
            // Rows are drawn by layout id; normal rows are cast to InventoryOrderDetailScanUnload
            // and scanned rows to BarcodeScanModel.
            switch (holder.getLayoutId()) {
                case VIEW_NORMAL:
                    InventoryOrderDetailScanUnload model = (InventoryOrderDetailScanUnload) obj;
                    holder.setText(R.id.tv_item_order_number, model.number + "");
                    holder.setText(R.id.tv_item_order_cargoname, model.cargoName + "");
                    holder.setText(R.id.tv_item_quantity_number, model.quantity + "");
                    break;
                case VIEW_ALREADY_SCAN:
                    final BarcodeScanModel item = (BarcodeScanModel) obj;
                    holder.setText(R.id.tv_item_order_number, item.number);// 运单编号

                    View alterView = holder.getWhichView(R.id.tv_item_alter);//修改数额
                    int realTotal = item.realTotal;//全部数量
                    int scanTotal = item.scanTotal;//扫描数量

                    holder.setText(R.id.tv_item_quantity_number, String.format("%s/%s", scanTotal, realTotal));
                    //颜色现在默认是黑色，不改变;只有当不一致进行赤色变色
                    if (realTotal == scanTotal) {
                        holder.setTextColorRes(R.id.tv_item_quantity_number, R.color.ui_black_333333);//数量所在
                    } else {
                        holder.setTextColorRes(R.id.tv_item_quantity_number, R.color.ui_red_ff6615);
                    }
                    String message = "";
                    int icon = R.mipmap.biaoqian_scan_error_icon;
                    // Status 3, 4 and 5 take precedence and keep the error icon; otherwise a fully
                    // scanned row (scanTotal at or above realTotal) gets the green icon, and
                    // status 6 replaces the text with "飞单" in both remaining branches.
                    if (item.status == 3) {
                        //多货;
                        message = "多货";
                    } else if (item.status == 4) {
                        //窜货;
                        message = "窜货";
                    } else if (item.status == 5) {
                        //异常;
                        message = "异常货";
                    } else if (scanTotal >= realTotal) {
                        //已扫完
                        message = item.status==6?"飞单":"已扫完";
                        icon = R.mipmap.biaoqian_lv_icon_item;
                    } else {

                        message = item.status==6?"飞单":"未扫完";
                    }
                    holder.setText(R.id.tv_item_status_id, message);// 状态
                    holder.setBackgroundRes(R.id.tv_item_status_id, icon);
                    holder.setText(R.id.tv_item_order_cargoname,item.cargoName);
                    // Only mode 2 rows can have their count edited; visibility is set in both
                    // branches because row views are reused.
                    if (item.mode == 2) {
                        alterView.setVisibility(View.VISIBLE);
                        alterView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //弹出窗口;修改数量
                                showQuantityDialog(item, position);
                            }
                        });
                    } else {
                        alterView.setVisibility(View.GONE);
                    }
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Status 1 and 2 rows open the detail from the allotment's own order
                            // data; all others fetch the order from the server, and the
                            // WHAT_GET_DETAIL response opens the detail via castEntityToDetail.
                            if(item.status!=1 && item.status!=2){
                                OrderModule.getInstance().getDetail(item.number, UnloadCaptureActivity.this,WHAT_GET_DETAIL);
                            }else {
                                UnloadCaptureDetailActivity.startUnloadCaptureDetail(UnloadCaptureActivity.this,unloadCaptruePresenter.getModel().getOrderFromAllot(item.number),item);
                            }
                        }
                    });
                    break;
            }
        }


        private void showQuantityDialog(final BarcodeScanModel item, final int position) {
            // The dialog starts with the current scanned count; an input of 0 leaves the count
            // unchanged, and after confirm the row is redrawn, the list saved to cache and the
            // counters refreshed.
            final QuantityEditDialog dialog = new QuantityEditDialog(UnloadCaptureActivity.this, true);
            dialog.initInput(String.valueOf(item.scanTotal));
            dialog.setRightButton("确认", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int quantity = dialog.getInput();
                    if (quantity != 0) {
                        item.scanTotal = quantity;
                    }
                    notifyItemChanged(position, item);
                    unloadCaptruePresenter.getModel().saveListToCache();
                    unloadCaptruePresenter.refreshLoadData();
                    dialog.dismiss();
                }
            });

            dialog.setLeftListener("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

    }

    @Override
    public void intentWhichActivityScanPlanNum(boolean skipMode, final TransitPlanModel model) {
    }

    @Override
    public void notifyAdapterOnlyScanList(List<BarcodeScanModel> scanList) {

    }

    @Override
    public boolean needAllShowList() {
        return true;
    }

}
