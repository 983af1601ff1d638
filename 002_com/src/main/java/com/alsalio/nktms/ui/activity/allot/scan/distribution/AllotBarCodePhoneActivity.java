/*
 * Phone-camera barcode screen used to adjust an allocation load. In single-scan mode (oneBarCode)
 * each scan is handed straight back to the caller. Otherwise, scans that VerifyUtil.isCBNumber
 * accepts are looked up through AllocateModule, and all other scans go to AllotPresenter. The
 * presenter calls back through the AllotInterView methods here to query order status or department
 * orders and to refresh the list. Presenter state is seeded in onCreate from DataHolderIntent
 * lists and intent extras before the adapter is built. Async replies return through
 * onHandlerResult and onError, keyed by the WHAT_ codes.
 */
package com.alsalio.nktms.ui.activity.allot.scan.distribution;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import com.alsalio.nktms.R;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.http.response.AllotModel;
import com.alsalio.nktms.app.operation.entity.InventoryOrderDetail;
import com.alsalio.nktms.http.response.BarGunSaoEntity;
import com.alsalio.nktms.http.response.QueryOrderStatusEntity;
import com.alsalio.nktms.http.response.TransitPlanModel;
import com.alsalio.nktms.module.AllocateModule;
import com.alsalio.nktms.module.BarLoadModule;
import com.alsalio.nktms.presenter.AllotInterView;
import com.alsalio.nktms.presenter.AllotPresenter;
import com.alsalio.nktms.app.operation.activity.deliverysao.PlayVoiceBaseActivity;
import com.alsalio.nktms.utils.DataHolderIntent;
import com.alsalio.nktms.utils.VerifyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机条码扫描   配载调整
 * oneBarCode  表示单扫，单扫时直接返回扫到的结果
 */

public class AllotBarCodePhoneActivity extends BarCodeBasePhoneScanActivity implements AllotInterView{

    private AllotPresenter allotPresenter;
    private static final int WHAT_GET_TRANSITPLANNUM = 3500;
    private final int WHAT_GET_ORDER_STATE = 50032;
    private final int WHAT_GET_ALL_ORDERS = 50031;
    private PhoneBarCodeAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The single-scan title is set first, so a non-empty "title" extra checked below replaces
        // it.
        if(oneBarCode){
            setTitle("移除配载");
        }

        if(getIntent() != null){
            String title = getIntent().getStringExtra("title");
            if(!TextUtils.isEmpty(title)){
                setTitle(title);
            }
        }
        // Order matters: initDataIntent needs allotPresenter to exist, and inintRecyView reads the
        // presenter's show list, so it runs after the presenter has been seeded.
        initPresenter();
        initDataIntent();
        inintRecyView();
    }

    @Override
    public void handleResultBarCodeString(String result) {
        // Single-scan mode skips every lookup: it plays the normal sound, returns the raw string
        // under "resultString" with RESULT_OK and closes.
        if(oneBarCode){
            playNormalVoice();
            Intent intent = new Intent();
            intent.putExtra("resultString",result);
            setResult(RESULT_OK,intent);
            finish();
        }else{
            if(VerifyUtil.isCBNumber(result)){
                //扫到的是车标
                getTransitPlanNumInfo(result);
                return;
            }
            if(allotPresenter != null){
                allotPresenter.handleResultString(result);
            }
        }
    }

    private void initPresenter(){
        allotPresenter = new AllotPresenter(this);
    }

    private void initDataIntent(){
        // Each list is fetched from the shared DataHolderIntent store by key and cast without a
        // check, so any of them may be null if the caller stored nothing under that key.
        List<InventoryOrderDetail> listAllOrderSao = (List<InventoryOrderDetail>) DataHolderIntent.getInstance().retrieve("barallotList");
        List<BarGunSaoEntity> listAlreadyScan = (List<BarGunSaoEntity>) DataHolderIntent.getInstance().retrieve("listAlreadyScan");
        List<QueryOrderStatusEntity> listError = (List<QueryOrderStatusEntity>) DataHolderIntent.getInstance().retrieve("errorLists");

        if(getIntent() != null){
            AllotModel mAllotModel = (AllotModel) getIntent().getSerializableExtra("AllotModel");
            allotPresenter.setAllotModel(mAllotModel);
            // differTime falls back to 0 when the extra is absent.
            allotPresenter.setTimeService(getIntent().getLongExtra("differTime",0));
        }

        //TODO 注意 初始总表可能为 空表
        allotPresenter.setListOrders(listAllOrderSao);

        allotPresenter.setListSaoOrders(listAlreadyScan);
        allotPresenter.setListErrorOrders(listError);
    }

    private void inintRecyView(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        //刷新数据  - 调用  updateAdapterList(List<String> list)   传入的list是显示的list
        mAdapter = new PhoneBarCodeAdapter(this,R.layout.item_barcode_phone_listview,allotPresenter.getListShowThisScanOrders());
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * 查询运单状态
     */
    @Override
    public void queryOrderStatusApi(String orderCode, int orderStatus) {
        //根据这个可以 确定 当时的 提示 以及 更新下页面
        BarLoadModule.queryOrderForAllot(WHAT_GET_ORDER_STATE,this,orderCode,orderStatus);
    }

    @Override
    public void queryByDepartGetAll(int departId) {
        //查询部门 所有订单 与 站点ID 无关
        AllocateModule.queryByDepartGetAll(WHAT_GET_ALL_ORDERS,this,departId);
    }

    /**
     * 更新列表
     * @param list
     */
    @Override
    public void updateAdapterList(List<BarGunSaoEntity> list) {
        // mAdapter is null until inintRecyView runs, so list updates arriving before then are
        // dropped.
        if(mAdapter != null){
            mAdapter.notifyAllList(list);
        }
    }


    /**
     * 根据车标获取车标信息
     */
    private void getTransitPlanNumInfo(String planNumber){
        //是否是当前车标：进入时传入的车标，或当前配载的车标
        if(planNumber.equals(getIntent().getStringExtra("PlanNum")) ||
                (allotPresenter.getAllotModel() != null &&
                planNumber.equals(allotPresenter.getAllotModel().planNum))){
            playNormalVoice();
            showTips("已是当前车标");
            return;
        }
        // Only a plate that differs from both the launch "PlanNum" extra and the current model's
        // planNum gets here; planNumber is the receiver of equals, so a null extra is harmless.
        // The dialog is dismissed in both the result and error branches for
        // WHAT_GET_TRANSITPLANNUM.
        showLoadingDialog("车标请求中...请稍等");
        AllocateModule.getTransitPlanByNum(WHAT_GET_TRANSITPLANNUM,this,planNumber);
    }

    @Override
    public void onHandlerResult(int what, Object object) {
        super.onHandlerResult(what, object);
        switch (what){
            //通过车标获取车标信息
            case WHAT_GET_TRANSITPLANNUM:
                dismissLoadingDialog();
                if(allotPresenter != null){
                    //扫车标 直接完成
                    allotPresenter.handlePlanNum(object);
                }
                break;
            case WHAT_GET_ALL_ORDERS:
                // A null reply is replaced by an empty list, so the presenter is never given null
                // from this path.
                List<InventoryOrderDetail> orderLists = (List<InventoryOrderDetail>) object;
                if(orderLists == null){
                    orderLists = new ArrayList<>();
                }
                //存放查询出来的订单
                allotPresenter.setListOrders(orderLists);
                break;
            case WHAT_GET_ORDER_STATE:
                QueryOrderStatusEntity queryOrderStatusEntity = (QueryOrderStatusEntity) object;
                if (allotPresenter != null) {
                    allotPresenter.handleMoreCuanOrder(queryOrderStatusEntity);
                }
                break;
        }
    }

    @Override
    public void onError(int what, String errinfo, AsynEventException exception) {
        super.onError(what, errinfo, exception);
        switch (what){
            case WHAT_GET_ORDER_STATE:
                if(allotPresenter != null){
                    // A failed status query resets the presenter's in-process flag so it is not
                    // left set, and an empty error text falls back to the generic "输入错误" tip.
                    // Failures for WHAT_GET_ALL_ORDERS go only to the superclass.
                    allotPresenter.setInProcess(false);
                }
                if (TextUtils.isEmpty(errinfo)) {
                    showTipsBelowToolBar("输入错误",false);
                } else {
                    showTipsBelowToolBar(errinfo,false);
                }
                playWrongVoice();
                break;
            case WHAT_GET_TRANSITPLANNUM:
                dismissLoadingDialog();
                playWrongVoice();
                // For a failed plate lookup the error sound always plays, but a tip is shown only
                // when there is error text.
                if (!TextUtils.isEmpty(errinfo)) {
                    showTipsBelowToolBar(errinfo,false);
                }
                break;
        }
    }

    @Override
    public void scanPlanNumFinishAndToIntentData(TransitPlanModel transitPlanModel, boolean isNewMake) {
        // Returns the plate model and the isNewMake flag to the caller with RESULT_OK, then
        // closes.
        Intent intent = new Intent();
        intent.putExtra("TransitPlanModel",transitPlanModel);
        intent.putExtra("isNewMake",isNewMake);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public PlayVoiceBaseActivity getPlayVoiceActivity() {
        // Supplies this activity as the PlayVoiceBaseActivity that the view interface asks for.
        return AllotBarCodePhoneActivity.this;
    }
}
