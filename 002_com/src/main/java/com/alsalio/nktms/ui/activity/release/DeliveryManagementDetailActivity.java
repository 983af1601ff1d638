/*
 * Detail of one release record in two tabs: the release explanation and the waybill information.
 * The record comes from saved state when present, otherwise from the Intent, and
 * onSaveInstanceState stores it again. loadData requests the order detail by the record's number.
 * The first response builds the tabs; any later response only refreshes the waybill fragment.
 * Errors show the server reason, or a fallback message.
 */
package com.alsalio.nktms.ui.activity.release;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alsalio.nktms.R;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.http.response.DeliveryManagementEntity;
import com.alsalio.nktms.http.response.OrderDetail;
import com.alsalio.nktms.module.OrderModule;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.ui.adapter.OrderDetailFragmentAdatper;
import com.alsalio.nktms.ui.fragment.base.BaseFragment;
import com.alsalio.nktms.ui.fragment.order.manager.DetailsOrderInfoFragment;
import com.alsalio.nktms.ui.fragment.release.DeliveryExplainFragment;
import com.alsalio.nktms.utils.ViewUtil;
import com.alsalio.normandie.utils.ValidateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 放货详情
 */
public class DeliveryManagementDetailActivity extends HeaderActivity {
    private TabLayout mOrderDetailsTabLayout;
    private ViewPager mOrderDetailsViewPager;
    /**
     * Titles and fragments are matched by index, so both lists must be filled in the same order:
     * explanation first, then waybill.
     */
    private List<String> mOrderDetailsTitle = new ArrayList<>();
    private List<BaseFragment> mOrderDetailsFragments = new ArrayList<>();
    private DetailsOrderInfoFragment mDdetailsOrderInfoFragment;
    private DeliveryManagementEntity entity;
    private DeliveryExplainFragment mDeliveryExplainFragment;
    private OrderDetail mOrderDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the saved copy is used instead of the Intent extra.
        if(savedInstanceState!=null){
            entity= (DeliveryManagementEntity) savedInstanceState.getSerializable("DeliveryManagementEntity");
        }else {
            entity= (DeliveryManagementEntity) getIntent().getSerializableExtra("DeliveryManagementEntity");
        }
        setupView();
        initData();
        loadData();
    }

    private void setupView() {
        setTitle("放货详情");
        setContentView(R.layout.activity_delivery_management_details);
        mOrderDetailsTabLayout = (TabLayout) findViewById(R.id.activity_order_details_tablayout);
        mOrderDetailsViewPager = (ViewPager) findViewById(R.id.activity_order_details_viewpager);
        // The header divider is hidden only on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setHeaderDividerVisible(View.GONE);
        }
    }

    /**
     * Must run before any detail response arrives, because onHandlerResult uses both fragments and
     * the title list.
     */
    private void initData() {
        mOrderDetailsTitle.add("放货说明");
        mOrderDetailsTitle.add("运单信息");
        mDdetailsOrderInfoFragment = new DetailsOrderInfoFragment();
        mDeliveryExplainFragment=new DeliveryExplainFragment();
        Bundle mBundle = new Bundle();
        // The explanation tab gets the record directly; only the waybill tab waits for the
        // network.
        mBundle.putSerializable("DeliveryManagementEntity",entity);
        mDeliveryExplainFragment.setArguments(mBundle);
    }

    private static final int WHAT_GET_ORDER_DETAIL = 274;

    /**
     * Requires entity to be set, and calling it again only refreshes the waybill tab.
     */
    public void loadData() {
        OrderModule.getInstance().getDetail(entity.number, this, WHAT_GET_ORDER_DETAIL);
    }

    private void updateView() {
        mDdetailsOrderInfoFragment.setDetailsOrderInfoEntity(mOrderDetails);
    }

    @Override
    public void showLoadingDialog(String tip) {
        super.showLoadingDialog(tip);
    }

    @Override
    public void onHandlerResult(int msgid, Object values) {
        super.onHandlerResult(msgid, values);
        //获取运单数据后重新加载界面数据
        if (msgid == WHAT_GET_ORDER_DETAIL && values != null) {
            // mOrderDetails doubles as the marker that the tabs exist. It is null on the first
            // response, so the else branch builds the pager once and then stores the detail.
            if (mOrderDetails != null) {
                mOrderDetails = (OrderDetail) values;
                updateView();
            } else {
                OrderDetail orderDetails = (OrderDetail) values;
                mDdetailsOrderInfoFragment.setDetailsOrderInfoEntity(orderDetails);
                // Adding in this order puts the explanation at position 0 and the waybill at
                // position 1, matching the titles.
                mOrderDetailsFragments.add(mDeliveryExplainFragment);
                mOrderDetailsFragments.add(mDdetailsOrderInfoFragment);
                OrderDetailFragmentAdatper adatper = new OrderDetailFragmentAdatper(getSupportFragmentManager()
                        , mOrderDetailsFragments, mOrderDetailsTitle);
                mOrderDetailsViewPager.setAdapter(adatper);
                mOrderDetailsTabLayout.setupWithViewPager(mOrderDetailsViewPager);
                ViewUtil.setUpIndicatorMargin(mOrderDetailsTabLayout, 16, 16);
                mOrderDetails = orderDetails;
            }
        }
    }

    @Override
    public void onError(int msgid, String reason, AsynEventException exception) {
        super.onError(msgid, reason, exception);
        // An empty reason gets a generic server-error message; otherwise the reason is shown as
        // given.
        if (ValidateUtil.validateEmpty(reason))
            showTips("！！！服务器异常！！！");
        else
            showTips(reason);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that onCreate reads when savedInstanceState is present.
        outState.putSerializable("DeliveryManagementEntity",entity);
    }
}
