/*
 * Shows the detail of one signed order in two tabs: sign-off information built from the
 * SignSearchListEntity, and order information built from an OrderDetail fetched by the order
 * number. The entity comes from saved state when present, otherwise from the intent, and is saved
 * again in onSaveInstanceState. The tabs and pager adapter are built only on the first successful
 * detail reply; later replies only refresh the order info tab. Activity results are passed on to
 * the sign-off tab, and a completed print shows its message and closes the screen.
 */
package com.alsalio.nktms.ui.activity.allot.sign.search;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alsalio.nktms.R;
import com.alsalio.nktms.annotation.PrintCallbackRegister;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.http.response.OrderDetail;
import com.alsalio.nktms.http.response.SignSearchListEntity;
import com.alsalio.nktms.module.OrderModule;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.ui.adapter.OrderDetailFragmentAdatper;
import com.alsalio.nktms.ui.fragment.allot.sign.search.SignSearchDetailFragment;
import com.alsalio.nktms.ui.fragment.base.BaseFragment;
import com.alsalio.nktms.ui.fragment.order.manager.DetailsOrderInfoFragment;
import com.alsalio.nktms.utils.ViewUtil;
import com.alsalio.normandie.print.entity.PrintResultEntity;
import com.alsalio.normandie.utils.ValidateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 签收详情页面
 */
@PrintCallbackRegister
public class SignSearchDetailActivity extends HeaderActivity {

    /**
     * Request code for the order-detail call.
     */
    private static final int WHAT_GET_ORDER_DETAIL = 0x0112;
    private TabLayout mOrderDetailsTabLayout;
    private ViewPager mOrderDetailsViewPager;

    private List<String> mOrderDetailsTitle = new ArrayList<>();

    private List<BaseFragment> mOrderDetailsFragments = new ArrayList<>();
    private SignSearchDetailFragment mDeliveryExplainFragment;
    private DetailsOrderInfoFragment mDdetailsOrderInfoFragment;
    private SignSearchListEntity entity;
    private OrderDetail mOrderDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restoring from saved state keeps the entity after recreation; loadData needs its number.
        if (savedInstanceState != null) {
            entity = (SignSearchListEntity) savedInstanceState.getSerializable(SignSearchListEntity.class.getSimpleName());
        } else {
            entity = (SignSearchListEntity) getIntent().getSerializableExtra(SignSearchListEntity.class.getSimpleName());
        }


        setupView();
        initData();
        loadData();
    }

    private void setupView() {
        setTitle("签收详情");
        setContentView(R.layout.activity_sign_search_detail);
        mOrderDetailsTabLayout = (TabLayout) findViewById(R.id.activity_order_details_tablayout);
        mOrderDetailsViewPager = (ViewPager) findViewById(R.id.activity_order_details_viewpager);

        // Hides the header divider on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setHeaderDividerVisible(View.GONE);
        }

    }

    private void initData() {

        mOrderDetailsTitle.add("签收信息");
        mOrderDetailsTitle.add("运单信息");//运单信息

        // Both fragments are created here but reach the pager only after the detail arrives.
        mDdetailsOrderInfoFragment = new DetailsOrderInfoFragment();//详情 tab2
        mDeliveryExplainFragment = new SignSearchDetailFragment();//投递说明 tab1

        Bundle args = new Bundle();
        // Uses the same key as the intent and saved state.
        args.putSerializable(SignSearchListEntity.class.getSimpleName(),entity);
        mDeliveryExplainFragment.setArguments(args);


    }


    /**
     * Fetches the detail by the entity's number; the reply comes back as WHAT_GET_ORDER_DETAIL.
     */
    public void loadData() {
        //获取详情数据
        OrderModule.getInstance().getDetail(entity.number, this, WHAT_GET_ORDER_DETAIL);
    }

    private void updateView() {
        // Refreshes only the order info tab; the sign-off tab keeps its arguments.
        mDdetailsOrderInfoFragment.setDetailsOrderInfoEntity(mOrderDetails);
    }

    @Override
    public void showLoadingDialog(String text) {
        super.showLoadingDialog(text);
    }


    @Override
    public void onHandlerResult(int what, Object object) {
        super.onHandlerResult(what, object);

        // Null replies and other request codes are ignored here.
        if (what == WHAT_GET_ORDER_DETAIL && object != null) {
            // On later replies, only swap in the new detail, so the fragments are not added to the
            // list a second time.
            if (mOrderDetails != null) {
                mOrderDetails = (OrderDetail) object;
                updateView();
                return;
            }

            mOrderDetails = (OrderDetail) object;
            mDdetailsOrderInfoFragment.setDetailsOrderInfoEntity(mOrderDetails);

            // Order matches mOrderDetailsTitle: sign-off info first, order info second.
            mOrderDetailsFragments.add(mDeliveryExplainFragment);
            mOrderDetailsFragments.add(mDdetailsOrderInfoFragment);

            OrderDetailFragmentAdatper orderDetailFragmentAdatper = new OrderDetailFragmentAdatper(getSupportFragmentManager(), mOrderDetailsFragments, mOrderDetailsTitle);

            mOrderDetailsViewPager.setAdapter(orderDetailFragmentAdatper);
            mOrderDetailsTabLayout.setupWithViewPager(mOrderDetailsViewPager);

            // Applies margins of 16 and 16 to the tab indicator through ViewUtil.
            ViewUtil.setUpIndicatorMargin(mOrderDetailsTabLayout, 16, 16);
        }

    }

    @Override
    public void onError(int what, String message, AsynEventException exception) {
        super.onError(what, message, exception);
        // Any failed request shows a tip, with a fixed server-error text when the message is
        // empty.
        if (ValidateUtil.validateEmpty(message)) {
            showTips("！！！服务器异常！！！");
        } else {
            showTips(message);
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result to the sign-off tab fragment.
        mDeliveryExplainFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(SignSearchListEntity.class.getSimpleName(),entity);
    }

    @Override
    protected void onPrintCallback(@NonNull PrintResultEntity entity) {
        super.onPrintCallback(entity);
        // Only a completed print shows its result message and closes the screen.
        if (entity.isComplete()) {
            showTips(entity.getResultMsg());
            finish();
        }
    }
}
