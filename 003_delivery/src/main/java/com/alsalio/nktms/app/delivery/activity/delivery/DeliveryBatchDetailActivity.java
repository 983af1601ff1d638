/*
 * Shows one delivery batch, chosen by the allotNum extra, as two tabs (waybill and vehicle) filled
 * from a single detail request. onCreate checks the extra and creates the titles and both
 * fragments once. Every onStart then requests the detail again: the first result builds the pager,
 * and later results only push new data into the same fragments. The header button opens the modify
 * screen, and a successful modification reloads the data and sets RESULT_OK so the batch list
 * reloads when this screen closes.
 */
package com.alsalio.nktms.app.delivery.activity.delivery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.alsalio.nktms.app.delivery.R;
import com.alsalio.nktms.app.delivery.Utils.Contant;
import com.alsalio.nktms.app.delivery.activity.delivery.fragment.DriverInoFragment;
import com.alsalio.nktms.app.delivery.activity.delivery.fragment.WayBillFragment;
import com.alsalio.nktms.ui.adapter.OrderDetailFragmentAdatper;
import com.alsalio.nktms.app.delivery.biz.DeliveryMoudle;
import com.alsalio.nktms.app.delivery.entity.DeliveryModel;
import com.alsalio.nktms.app.delivery.entity.DeliveryResponse;
import com.alsalio.nktms.lib.xbase.entity.OrderListDetail;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.normandie.fragment.BaseFragment;
import com.alsalio.nktms.bridge.pool.AsynEventException;

import java.util.ArrayList;
import java.util.List;

public class DeliveryBatchDetailActivity extends HeaderActivity {
    /**
     * Intent extra key written by both starters and read in onCreate.
     */
    public static final String KEY_ALLOTNUM = "allotNum";
    private ViewPager mViewPager;
    private TabLayout tabLayout;

    private String allotNum;
    /**
     * Last detail response received; replaced on every reload.
     */
    private DeliveryResponse response;

    /**
     * Tab titles, in the same order the fragments are added to mFragments: waybill first, vehicle
     * second.
     */
    private List<String> mTitle = new ArrayList<>();
    private List<BaseFragment> mFragments = new ArrayList<>();
    /**
     * Stays null until the first detail result; onHandlerResult uses this to tell whether the tabs
     * are already built.
     */
    private OrderDetailFragmentAdatper adapter;

    private WayBillFragment waybillFragment;
    private DriverInoFragment driverFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_batch_detail);
        setTitle("批次详情");
        allotNum = getIntent().getStringExtra(KEY_ALLOTNUM);
        // Without a batch number the screen shows a tip and closes, and no views or fragments are
        // prepared.
        if (!TextUtils.isEmpty(allotNum)){
            setupView();
            initData();
        } else {
            showTips("批次号不能为空");
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        loadData();
    }

    protected void loadData (){
        // HTTP_DELIVERY_DETAIL_WHAT must match the case handled in onHandlerResult.
        DeliveryMoudle.getByAllocNumber(Contant.HTTP_DELIVERY_DETAIL_WHAT, this, allotNum);
    }

    private void setupView() {
        tabLayout = (TabLayout) findViewById(R.id.activity_delivery_batch_detail_tablayout);
        mViewPager = (ViewPager) findViewById(R.id.activity_delivery_batch_detail_viewpager);
        getRightButton().setText("修改");
        getRightButton().setTextColor(getResources().getColor(R.color.white));
        getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doModify();
            }
        });
        // The header divider is hidden only on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setHeaderDividerVisible(View.GONE);
        }
    }

    private void initData() {
        mTitle.add("运单信息");
        mTitle.add("车辆信息");
        waybillFragment = new WayBillFragment();
        // Created once and reused on every reload, so later results update these same instances.
        driverFragment = new DriverInoFragment();
    }

    public static void startDeliveryBatchDetailActivity(Context context, String allotNum){
        Intent intent = new Intent(context, DeliveryBatchDetailActivity.class);
        intent.putExtra(KEY_ALLOTNUM, allotNum);
        context.startActivity(intent);
    }

    /**
     * Variant used by the batch list, so the RESULT_OK set after a modification reaches that
     * list's onActivityResult.
     */
    public static void startDeliveryBatchDetailActivity(Activity context, String allotNum, int reqCode){
        Intent intent = new Intent(context, DeliveryBatchDetailActivity.class);
        intent.putExtra(KEY_ALLOTNUM, allotNum);
        context.startActivityForResult(intent,reqCode);
    }

    @Override
    public void onError(int what, String message, AsynEventException e) {
        super.onError(what, message, e);
    }

    @Override
    public void onLoading(int what) {
        super.onLoading(what);
        // Shows the loading dialog for every request, including the reloads from onStart.
        showLoadingDialog("正在获取数据");
    }

    @Override
    public void onHandlerResult(int what, Object val) {
        super.onHandlerResult(what, val);
        if (val != null){
            switch (what){
                case Contant.HTTP_DELIVERY_DETAIL_WHAT:
                    response = (DeliveryResponse) val;
                    // The response must carry a non-null deliveryModel, since its status and id
                    // are read below.
                    DeliveryModel deliveryModel = response.deliveryModel;
                    List<OrderListDetail> orderDetailList = response.orderDetailList;
                    // First result only: the fragments get their data before being added, then the
                    // adapter is built and the tabs are linked to the pager.
                    if (adapter == null){
                        driverFragment.setDeliveryModel(deliveryModel);
                        waybillFragment.setOrderStatus(response.deliveryModel.status);
                        waybillFragment.setOrderList(orderDetailList);
                        waybillFragment.setDeliveryId(response.deliveryModel.id);
                        mFragments.add(waybillFragment);
                        mFragments.add(driverFragment);
                        adapter = new OrderDetailFragmentAdatper(getSupportFragmentManager(), mFragments, mTitle);
                        mViewPager.setAdapter(adapter);
                        tabLayout.setupWithViewPager(mViewPager);
                        tabLayout.setTabsFromPagerAdapter(adapter);
                    } else {
                        driverFragment.setDeliveryModel(deliveryModel);
                        waybillFragment.setOrderStatus(response.deliveryModel.status);
                        waybillFragment.setOrderList(orderDetailList);
                        waybillFragment.setDeliveryId(response.deliveryModel.id);
                    }
                    // Shown for any status other than 2 and never hidden again here, so once shown
                    // it stays visible across reloads.
                    if (deliveryModel.status != 2){
                        getRightButton().setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }

    protected void doModify(){
        // Sends this batch's number to the same screen the list opens with null, under
        // REQUEST_MODIFY_BTACH, which onActivityResult answers.
        DeliveryMakeActivity.startDeliveryDriveActivity(this, allotNum, Contant.REQUEST_MODIFY_BTACH);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Contant.REQUEST_MODIFY_BTACH && resultCode == RESULT_OK){
            // Reloads this screen, then marks the result OK so the launching list also reloads
            // page 1 when this screen finishes.
            loadData();
            setResult(RESULT_OK);
        }
    }
}
