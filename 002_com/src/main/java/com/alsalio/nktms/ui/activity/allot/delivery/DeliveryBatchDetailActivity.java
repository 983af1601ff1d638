/*
 * Shows one delivery batch, chosen by the allotNum intent extra, as two tabs: waybills and
 * vehicle. onCreate checks the extra and creates both fragments, and onStart requests the batch
 * with id 3 each time the screen starts. The result fills both fragments and, on the first load
 * only, builds the pager adapter and tabs. Cancelling goes from the right header button through a
 * confirm dialog to a request with id 5. A true result broadcasts "refreshlistDeliveryBatch" so
 * the batch list reloads, and then this screen finishes. Print callbacks close the loading dialog
 * once printing is complete.
 */
package com.alsalio.nktms.ui.activity.allot.delivery;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.alsalio.nktms.R;
import com.alsalio.nktms.annotation.PrintCallbackRegister;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.config.PermissionConfig;
import com.alsalio.nktms.http.response.DeliveryModel;
import com.alsalio.nktms.http.response.DeliveryResponse;
import com.alsalio.nktms.http.response.OrderListDetail;
import com.alsalio.nktms.module.DeliveryModule;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.ui.adapter.OrderDetailFragmentAdatper;
import com.alsalio.nktms.ui.fragment.allot.delivery.DriverInoFragment;
import com.alsalio.nktms.ui.fragment.allot.delivery.WayBillFragment;
import com.alsalio.nktms.ui.fragment.base.BaseFragment;
import com.alsalio.nktms.utils.ViewUtil;
import com.alsalio.nktms.widget.dialog.SimpleAlertDialog;
import com.alsalio.normandie.print.entity.PrintResultEntity;

import java.util.ArrayList;
import java.util.List;

@PrintCallbackRegister
public class DeliveryBatchDetailActivity extends HeaderActivity {

    /**
     * Extra key written by both start methods and read in onCreate.
     */
    public static final String KEY_ALLOTNUM="allotNum";

    private WayBillFragment waybillFragment;
    private DriverInoFragment driverFragment;

    private TabLayout tabLayout;
    private ViewPager mViewPager;
    private OrderDetailFragmentAdatper adapter;
    /**
     * Tab titles; their order matches mFragments, with index 0 for waybills and 1 for the vehicle.
     */
    private List<String> mTitle=new ArrayList<>();
    private List<BaseFragment> mFragments=new ArrayList<>();;

    private String allotNum;             //配载单号

    /**
     * Latest result of the batch request; it stays null until the first load succeeds, and
     * showCancleAllot returns early while it is null.
     */
    private DeliveryResponse response;

    public static void startDeliveryBatchDetailActivity(Context context, String allotNum) {
        Intent intent = new Intent(context, DeliveryBatchDetailActivity.class);
        intent.putExtra(KEY_ALLOTNUM, allotNum);
        context.startActivity(intent);
    }

    /**
     * Variant used by the batch list, which reloads when this screen returns RESULT_OK for its
     * request code.
     */
    public static void startDeliveryBatchDetailActivity(Activity activity, String allotNum,int requestCode) {
        Intent intent = new Intent(activity, DeliveryBatchDetailActivity.class);
        intent.putExtra(KEY_ALLOTNUM, allotNum);
        activity.startActivityForResult(intent,requestCode);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_batch_detail);
        setTitle("批次详情");
        allotNum = getIntent().getStringExtra(KEY_ALLOTNUM);
        // A null or empty number shows a tip and finishes; the return skips setupView and
        // initData, and Android skips onStart for an activity finished inside onCreate, so
        // loadData never runs with an empty number.
        if(TextUtils.isEmpty(allotNum)){
            showTips("批次号不能为空");
            finish();
            return;
        }
        setupView();
        initData();
    }

    private void setupView(){
        tabLayout=(TabLayout)findViewById(R.id.activity_delivery_batch_detail_tablayout);
        mViewPager=(ViewPager) findViewById(R.id.activity_delivery_batch_detail_viewpager);
    }

    private void initData(){
        mTitle.add("运单信息");
        mTitle.add("车辆信息");
        waybillFragment=new WayBillFragment();
        driverFragment=new DriverInoFragment();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including returns from other screens, so the tabs are refilled from
        // the server each time; it relies on initData having created both fragments.
        loadData();
    }

    public void loadData(){
        // Request id 3 is matched in onHandlerResult.
        DeliveryModule.getByAllocNumber(3, this, allotNum);
    }


    /**
     * Shows the cancel button only when the caller passes true and delivery editing is permitted;
     * from Lollipop on, the header divider is hidden in both cases.
     */
    public void setRightTopViewCancleAllotShow(boolean visibility) {
        if (visibility && PermissionConfig.getInstance().isDeliveryEditEnable()) {
            getRightButton().setVisibility(View.VISIBLE);
            getRightButton().setText("取消配载");
            getRightButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showCancleAllot();
                }
            });
        } else {
            getRightButton().setVisibility(View.GONE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setHeaderDividerVisible(View.GONE);
        }
    }

    public void showCancleAllot() {
        // Without a loaded batch and a non-zero id there is nothing to cancel, so no dialog is
        // shown.
        if (response == null || response.deliveryModel == null || response.deliveryModel.id == 0) {
            return;
        }
        final SimpleAlertDialog dialog = new SimpleAlertDialog(this, true);
        dialog.setTitle("是否取消送货配载");
        dialog.setContentVisibility(View.GONE);
        dialog.setConfirmButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cancel request is sent before the dialog closes; its result comes back under
                // id 5.
                doCancel();
                dialog.close();
            }
        });
        dialog.setCancelButton("取消", new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface di) {
                dialog.close();
            }
        });
        dialog.show();
    }

    protected void doCancel() {
        showLoadingDialog("取消中");
        // response is non-null here because showCancleAllot's guard is the only path that reaches
        // this call.
        DeliveryModule.cancelDelivery(5, this, response.deliveryModel.id);
    }

    @Override
    public void onLoading(int what) {
        super.onLoading(what);
        // Shows the fetching dialog for any request the base class reports as loading.
        showLoadingDialog("正在获取数据");
    }

    @Override
    public void onError(int code, String message, AsynEventException e) {
        super.onError(code, message, e);
    }

    @Override
    public void onHandlerResult(int what, Object result) {
        super.onHandlerResult(what, result);
        if(result==null){
            return;
        }
        switch (what){
            case 3:
                response=(DeliveryResponse)result;
                DeliveryModel deliveryModel=response.deliveryModel;
                List<OrderListDetail> models=response.orderDetailList;
                driverFragment.setDeliveryModel(deliveryModel);
                // Both fragments receive the batch id, status and order list on every load, not
                // only the first.
                waybillFragment.setDeliveryId(response.deliveryModel.id);
                waybillFragment.setOrderStatusAndOrderList(response.deliveryModel.status,models);
                driverFragment.setOrderList(models);
                // The pager is built only on the first load; later reloads update the fragments
                // already in it, so mFragments stays at two entries.
                if(adapter==null) {
                    mFragments.add(waybillFragment);
                    mFragments.add(driverFragment);
                    adapter = new OrderDetailFragmentAdatper(getSupportFragmentManager(), mFragments, mTitle);
                    mViewPager.setAdapter(adapter);
                    tabLayout.setupWithViewPager(mViewPager);
                    ViewUtil.setUpIndicatorMargin(tabLayout,16,16);
                }
                if(waybillFragment!=null) {
                    waybillFragment.showBtnModify(deliveryModel.status);
                }
                break;
            case 5:
                dismissLoadingDialog();
                Boolean deleted = (Boolean) result;
                // Only a true result shows the tip, notifies the list and closes this screen; a
                // false result leaves the screen open with the dialog dismissed.
                if (deleted) {
                    showTips("删除成功");
                    notifyFreshList();
                    finish();
                }
                break;
            default:break;
        }
    }

    private void notifyFreshList() {
        Intent intent = new Intent();
        // Same action that DeliveryBatchActivity registers for, so its list reloads from page 1.
        intent.setAction("refreshlistDeliveryBatch");
        sendBroadcast(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 773) {
            // Any result for request 773 marks this screen's own result as OK, so the batch list
            // reloads when this screen closes, even if that child screen was cancelled.
            setResult(RESULT_OK);
            if(resultCode==RESULT_OK){
                loadData();
            }else if(resultCode==774){
                finish();
            }
        }
    }

    @Override
    protected void onPrintCallback(@NonNull PrintResultEntity entity) {
        super.onPrintCallback(entity);
        // Intermediate print results are ignored; only a complete one dismisses the loading dialog
        // and shows its message.
        if(entity.isComplete()){
            dismissLoadingDialog();
            showTips(entity.getResultMsg());
        }
    }

}
