/*
 * Shows a detail screen for one delivery entity with two tabs: the release explanation and the
 * order information. The entity comes from the saved state or the launching intent.
 * onSaveInstanceState stores it again, so it survives recreation. onCreate requests the order
 * detail from OrderModule under tag 274. The first response builds the tab adapter, and later
 * responses only rebind the order info fragment.
 */
package com.alsalio.nktms.app.operation.activity.management;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.common.util.text.StringUtils;
import com.alsalio.nktms.R;
import com.alsalio.nktms.http.response.OrderDetail;
import com.alsalio.nktms.ui.adapter.OrderDetailFragmentAdatper;
import com.alsalio.nktms.module.OrderModule;
import com.alsalio.nktms.ui.fragment.order.manager.DetailsOrderInfoFragment;
import com.alsalio.nktms.http.response.DeliveryManagementEntity;
import com.alsalio.nktms.utils.ViewUtil;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class DeliveryMangementDetailActivity extends HeaderActivity {

    private ViewPager viewPager;
    private TabLayout tabLayout;

    private List<String> tabTitles = new ArrayList<>();
    private List<Fragment> tabFragments = new ArrayList<>();

    private DetailsOrderInfoFragment orderInfoFragment;
    private DeliveryExplainFragment deliveryExplainFragment;

    private OrderDetail orderDetail;
    private DeliveryManagementEntity deliveryEntity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved copy takes precedence over the intent, so a recreated activity keeps the
        // entity it was showing.
        if (savedInstanceState != null) {
            this.deliveryEntity = (DeliveryManagementEntity) savedInstanceState.getSerializable("DeliveryManagementEntity");
        } else {
            this.deliveryEntity = (DeliveryManagementEntity) getIntent().getSerializableExtra("DeliveryManagementEntity");
        }

        initViews();

        initTabs();

        loadOrderDetail();
    }

    private void initViews() {

        setCenterTitle("放货详情");
        setContentView(R.layout.activity_delivery_management_details);

        tabLayout = (TabLayout) findViewById(R.id.activity_order_details_tablayout);
        viewPager = (ViewPager) findViewById(R.id.activity_order_details_viewpager);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Header elevation is applied only on Lollipop and later, where view elevation exists.
            setHeaderElevation(8);
        }
    }

    private void initTabs() {

        // Title order must match the order in which fragments are added to tabFragments:
        // explanation first, order info second.
        tabTitles.add("放货说明");
        tabTitles.add("运单信息");

        orderInfoFragment = new DetailsOrderInfoFragment();
        deliveryExplainFragment = new DeliveryExplainFragment();

        Bundle bundle = new Bundle();
        // DeliveryExplainFragment reads this same key in its init, so the key string must stay
        // identical in both places.
        bundle.putSerializable("DeliveryManagementEntity", deliveryEntity);
        deliveryExplainFragment.setArguments(bundle);
    }

    public void loadOrderDetail() {
        // deliveryEntity must be non-null here, since its number is the lookup key for the detail
        // request.
        OrderModule.getInstance().getDetail(deliveryEntity.number, this, 274);
    }

    private void bindOrderInfo() {
        orderInfoFragment.setDetailsOrderInfoEntity(orderDetail);

    }

    @Override
    public void showProgress(String title) {
        super.showProgress(title);
    }

    @Override
    public void onHandlerResult(int what, Object object) {
        super.onHandlerResult(what, object);
        switch (what) {

            case 274:
                if (object != null) {
                    // orderDetail is null only before the first successful response, so it shows
                    // whether the tabs have already been built.
                    if (orderDetail != null) {
                        orderDetail = (OrderDetail) object;
                        this.bindOrderInfo();
                    } else {
                        OrderDetail _orderDetail = (OrderDetail) object;

                        orderInfoFragment.setDetailsOrderInfoEntity(_orderDetail);

                        tabFragments.add(deliveryExplainFragment);
                        tabFragments.add(orderInfoFragment);

                        // The adapter is built only once, so later reloads do not add the two
                        // fragments to tabFragments again.
                        OrderDetailFragmentAdatper adapter = new OrderDetailFragmentAdatper(getSupportFragmentManager(), tabFragments, tabTitles);
                        viewPager.setAdapter(adapter);
                        tabLayout.setupWithViewPager(viewPager);
                        tabLayout.setTabsFromPagerAdapter(adapter);

                        ViewUtil.setUpIndicatorMargin(tabLayout, 16, 16);

                        orderDetail = _orderDetail;
                    }
                }
                break;
        }
    }

    @Override
    public void onError(int what, String error, AsynEventException e) {
        super.onError(what, error, e);
        // Every request error, not just tag 274, shows a toast. A blank message falls back to a
        // fixed server-error text.
        if (StringUtils.isBlank(error))
            showToast("！！！服务器异常！！！");
        else
            showToast(error);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("DeliveryManagementEntity", deliveryEntity);
    }
}
