/*
 * Shows one signed order in two tabs: a sign-info tab fed by the SignSearchListEntity passed in,
 * and an order-info tab fed by an order-detail request made with code 274. The ViewPager and tabs
 * are built only when the first non-null detail reply arrives. Later replies only refresh the
 * order-info fragment. The entity is saved in onSaveInstanceState so a recreated activity can
 * reload it.
 */
package com.alsalio.nktms.app.operation.activity.signsearch;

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
import com.alsalio.nktms.http.response.SignSearchListEntity;
import com.alsalio.nktms.utils.ViewUtil;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SignSearchDetailActivity extends HeaderActivity {

	private TabLayout tabLayout;
	private ViewPager viewPager;
	private DetailsOrderInfoFragment orderInfoFragment;
	private SignSearchDetailFragment signFragment;

	private OrderDetail orderDetail;
	private SignSearchListEntity listEntity;
	private List<String> tabTitles = new ArrayList<>();
	private List<Fragment> fragments = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// After recreation the entity comes from the state saved in onSaveInstanceState, otherwise
		// from the launching intent, under the same key.
		if (savedInstanceState != null) {
			listEntity = (SignSearchListEntity) savedInstanceState.getSerializable("SignSearchListEntity");
		} else {
			listEntity = (SignSearchListEntity) getIntent().getSerializableExtra("SignSearchListEntity");
		}
		initViews();
		initTabs();
		loadOrderDetail();
	}

	private void initViews() {

		setCenterTitle("签收详情");

		setContentView(R.layout.activity_sign_search_detail);

		tabLayout = (TabLayout) findViewById(R.id.activity_order_details_tablayout);
		viewPager = (ViewPager) findViewById(R.id.activity_order_details_viewpager);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			setHeaderElevation(8);
		}
	}

	private void initTabs() {

		tabTitles.add("签收信息");
		tabTitles.add("运单信息");
		orderInfoFragment = new DetailsOrderInfoFragment();
		// The sign fragment gets its data at once through its arguments, while the order-info
		// fragment gets it later from the detail reply.
		signFragment = new SignSearchDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("SignSearchListEntity", listEntity);
		signFragment.setArguments(bundle);
	}

	/**
	 * 加载订单明细数据
	 */
	public void loadOrderDetail() {

		// Requests details by the order number; the reply returns through onHandlerResult as code
		// 274.
		OrderModule.getInstance().getDetail(listEntity.number, this, 274);
	}

	private void fillOrderInfo() {
		orderInfoFragment.setDetailsOrderInfoEntity(orderDetail);
	}

	@Override
	public void showProgress(String msg) {

		super.showProgress(msg);
	}

	@Override
	public void onHandlerResult(int what, Object result) {

		super.onHandlerResult(what, result);
		switch (what) {
		case 274:
			if (result != null) {
				// A null orderDetail marks the first reply, the only one that builds the pager, so
				// the adapter and tabs are set up once.
				if (orderDetail != null) {
					orderDetail = (OrderDetail) result;
					fillOrderInfo();
				} else {
					orderDetail = (OrderDetail) result;
					orderInfoFragment.setDetailsOrderInfoEntity(orderDetail);
					// Fragments are added in the same order as tabTitles, so sign info is the
					// first tab and order info the second.
					fragments.add(signFragment);
					fragments.add(orderInfoFragment);
					OrderDetailFragmentAdatper adapter = new OrderDetailFragmentAdatper(getSupportFragmentManager(), fragments, tabTitles);
					viewPager.setAdapter(adapter);
					tabLayout.setupWithViewPager(viewPager);
					ViewUtil.setUpIndicatorMargin(tabLayout, 16, 16);
				}
			}
			break;
		default:
			break;

		}
	}

	@Override
	public void onError(int requestId, String error, AsynEventException e) {

		super.onError(requestId, error, e);
		// Shows a generic server-error toast when no message came back, otherwise the server's
		// message.
		if (StringUtils.isEmpty(error)) {
			showToast("！！！服务器异常！！！");
		} else {
			showToast(error);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
		outState.putSerializable("SignSearchListEntity", listEntity);
	}

}
