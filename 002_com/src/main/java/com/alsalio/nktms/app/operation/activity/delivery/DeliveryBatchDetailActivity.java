/*
 * Loads one delivery batch by the allotNum passed in the intent and shows it on two tabs: a
 * waybill fragment and a driver-info fragment. requestDetail sends the request tagged 3 on every
 * onStart. The handler stores the DeliveryResponse, pushes it into both fragments and builds the
 * pager only on the first result. A right-hand header button, shown through
 * setCancelButtonVisible, leads through a confirm dialog to the cancel request tagged 5. A true
 * result broadcasts "refreshlistDeliveryBatch" so the batch list reloads, then closes this screen.
 */
package com.alsalio.nktms.app.operation.activity.delivery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.alsalio.nktms.R;
import com.alsalio.nktms.http.response.OrderListDetail;
import com.alsalio.nktms.ui.adapter.OrderDetailFragmentAdatper;
import com.alsalio.nktms.app.operation.activity.delivery.fragment.DriverInoFragment;
import com.alsalio.nktms.app.operation.activity.delivery.fragment.WayBillFragment;
import com.alsalio.nktms.app.operation.api.OperationApi;
import com.alsalio.nktms.http.response.DeliveryModel;
import com.alsalio.nktms.http.response.DeliveryResponse;
import com.alsalio.nktms.lib.xbase.widget.CommonDialog;
import com.alsalio.nktms.utils.ViewUtil;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.normandie.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class DeliveryBatchDetailActivity extends HeaderActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private List<String> titles = new ArrayList<>();
    private List<BaseFragment> fragments = new ArrayList<>();
    private OrderDetailFragmentAdatper pagerAdapter;

    private WayBillFragment wayBillFragment;
    private DriverInoFragment driverInfoFragment;

    /**
     * Last detail response; confirmCancel and cancelBatch read the batch id from it, so it stays
     * null until the first tag-3 result.
     */
    private DeliveryResponse response;
    private String allotNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_batch_detail);
        setCenterTitle("");
        // Same extra key that both start helpers and the batch list write.
        allotNum = getIntent().getStringExtra("allotNum");

        // Without a batch number there is nothing to load, so a toast is shown and the screen
        // closes before any views or fragments are set up.
        if (TextUtils.isEmpty(allotNum)) {
            showToast("批次号不能为空");
            finish();
        } else {
            initViews();

            initFragments();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The detail is fetched again each time the screen becomes visible, so changes made in a
        // screen opened from here show up on return.
        requestDetail();
    }

    public void requestDetail() {
        OperationApi.getDeliveryDetail(3, this, allotNum);
    }

    private void initViews() {
        tabLayout = (TabLayout) findViewById(R.id.activity_delivery_batch_detail_tablayout);
        viewPager = (ViewPager) findViewById(R.id.activity_delivery_batch_detail_viewpager);
    }

    public void setCancelButtonVisible(boolean visible) {
        if (visible) {
            getRightButton().setVisibility(View.VISIBLE);
            getRightButton().setText("");
            getRightButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmCancel();
                }
            });
        } else {
            getRightButton().setVisibility(View.GONE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setHeaderElevation(8);
        }
    }

    public void confirmCancel() {
        // Cancelling needs a loaded batch with a non-zero id, because cancelBatch reads
        // response.deliveryModel.id directly; before the first result the button does nothing.
        if(response == null || response.deliveryModel == null || response.deliveryModel.id == 0){
            return;
        }

        // The first button cancels the batch and closes the dialog; the second only closes it.
        final CommonDialog dialog = new CommonDialog(this, true);
        dialog.setMessage("是否取消送货配载");
        dialog.setTitleVisibility(View.GONE);
        dialog.addButton("", new CommonDialog.OnClickListener() {
            @Override
            public void onClick(CommonDialog clicked) {
                cancelBatch();
                dialog.dismiss();
            }
        });
        dialog.addButton("", new CommonDialog.OnClickListener() {
            @Override
            public void onClick(CommonDialog clicked) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    protected void cancelBatch() {
        showProgress("");
        OperationApi.cancelDelivery(5,this, response.deliveryModel.id);
    }

    private void initFragments() {
        // Two titles, matching the two fragments added in onHandlerResult in the same order:
        // waybill first, then driver info.
        titles.add("");
        titles.add("");

        wayBillFragment = new WayBillFragment();
        driverInfoFragment = new DriverInoFragment();
    }

    public static void start(Context context, String allotNum) {
        Intent intent = new Intent(context, DeliveryBatchDetailActivity.class);
        intent.putExtra("allotNum", allotNum);
        context.startActivity(intent);
    }

    public static void start(Activity activity, String allotNum, int requestCode) {
        Intent intent = new Intent(activity, DeliveryBatchDetailActivity.class);
        intent.putExtra("allotNum", allotNum);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onError(int what, String errorCode, AsynEventException error) {
        super.onError(what, errorCode, error);
    }

    /**
     * 当有请求发出时
     */
    @Override
    public void onLoading(int what) {
        super.onLoading(what);
        // Shown for every request this screen sends; the cancel result handler dismisses it.
        showProgress("正在获取数据");
    }

    @Override
    public void onHandlerResult(int what, Object result) {
        super.onHandlerResult(what, result);
        if (result != null) {
            switch (what) {
                case 3:
                    response = (DeliveryResponse) result;
                    List<OrderListDetail> orders = response.orderDetailList;
                    final DeliveryModel batch = response.deliveryModel;

                    // Both fragments are updated on every detail result, including reloads, before
                    // the pager is checked.
                    driverInfoFragment.setModel(batch);
                    wayBillFragment.setBatchId(response.deliveryModel.id);
                    wayBillFragment.setOrders(response.deliveryModel.status, orders);
                    driverInfoFragment.setDetails(orders);
                    // The pager, tabs and indicator margins are built only on the first result;
                    // later reloads reuse the same fragment instances, so the adapter never holds
                    // duplicates.
                    if (pagerAdapter == null) {
                        fragments.add(wayBillFragment);
                        fragments.add(driverInfoFragment);
                        pagerAdapter = new OrderDetailFragmentAdatper(getSupportFragmentManager(), fragments, titles);
                        viewPager.setAdapter(pagerAdapter);
                        tabLayout.setupWithViewPager(viewPager);

                        tabLayout.setTabsFromPagerAdapter(pagerAdapter);

                        ViewUtil.setUpIndicatorMargin(tabLayout, 16, 16);
                    }

                    if (wayBillFragment != null) {
                        wayBillFragment.updateButtonsForState(batch.status);
                    }
                    break;
                case 5:
                    dismissProgress();
                    final boolean success = (boolean) result;
                    // Only a true cancel result refreshes the batch list and closes the screen;
                    // false keeps the user here with the dialog gone.
                    if (success) {
                        showToast("");
                        sendRefreshBroadcast();
                        finish();
                    }
                    break;
            }
        }
    }

    private void sendRefreshBroadcast(){
        Intent intent = new Intent();
        // Implicit broadcast received by DeliveryBatchActivity's RefreshReceiver, which is
        // registered for the same action.
        intent.setAction("refreshlistDeliveryBatch");
        sendBroadcast(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == 773){
            // Any return from request 773 marks this screen RESULT_OK, so the batch list reloads
            // when this closes. On top of that, RESULT_OK reloads this detail and 774 closes this
            // screen too.
            setResult(RESULT_OK);

            switch (resultCode){
                case RESULT_OK:
                    requestDetail();
                    break;
                case 774:
                    finish();
                    break;
            }
        }
    }
}
