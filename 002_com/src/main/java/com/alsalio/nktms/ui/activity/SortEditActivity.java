/*
 * Shows a per-user list of home-screen functions, grouped under section titles, where each row's
 * switch turns that function on or off. onCreate connects the RecyclerView to SortAdapter over
 * entityList. setdata then fills that list from permission checks and stored preferences, and
 * shows or hides the empty view. A switch click writes the new state back under the row's type id
 * and raises checkOnChange, which onBackPressed turns into RESULT_OK for the caller.
 */
package com.alsalio.nktms.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.config.MainConfig;
import com.alsalio.nktms.config.PermissionConfig;
import com.alsalio.nktms.http.response.ItemEntity;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.ui.adapter.base.MultiItemCommonAdapter;
import com.alsalio.nktms.ui.adapter.base.MultiItemTypeSupport;
import com.alsalio.nktms.ui.adapter.holder.ViewHolder;
import com.alsalio.nktms.utils.SharedPreferenceFactory;
import com.alsalio.nktms.widget.recyclerview.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

public class SortEditActivity extends HeaderActivity {

	/**
	 * Opened in setdata under "sort_edit_" plus the current user's cid, so each user keeps
	 * separate switch states; keys are the row type ids written as strings.
	 */
	private SharedPreferenceFactory.MySharedPreference myPreference;

	private RecyclerView recycler_view;
	/**
	 * Mixed list: String entries are section titles and ItemEntity entries are switchable rows,
	 * with each title placed directly before the rows of its section.
	 */
	private List<Object> entityList;

	private TextView tv_error_empty_view;

	/**
	 * Set once any switch is clicked, even if it is toggled back afterwards, so the result signals
	 * a possible change rather than a net difference.
	 */
	private boolean checkOnChange = false;

	private SortAdapter sortAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("编辑");
		setContentView(R.layout.activity_sort_edit_view);
		recycler_view = (RecyclerView) findViewById(R.id.recycler_view_id);
		tv_error_empty_view = (TextView) findViewById(R.id.tv_error_empty_view);

		// Must run before setdata, because setdata appends to entityList and notifies sortAdapter,
		// both of which are created here.
		initRecycleView();

		setdata();
	}

	private void initRecycleView() {
		entityList = new ArrayList<>();
		sortAdapter = new SortAdapter(this, entityList);
		recycler_view.setLayoutManager(new LinearLayoutManager(this));
		recycler_view.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, R.drawable.shape_divider_recyclerview_one_px_line));
		recycler_view.setAdapter(sortAdapter);
	}


	/**
	 * Sections are built in a fixed order: operation, return orders, errors, statistics. The order
	 * matters because setOperationData inserts its title at index 0, which is only right while the
	 * list holds nothing but operation rows. For example, with permissions only for 100 and 201
	 * the list ends as ["营运", row 100, "异常", row 201].
	 */
	private void setdata() {
		myPreference = SharedPreferenceFactory.newInstance(this, "sort_edit_" + MainConfig.getInstance().getUserCid());

		setOperationData();
		setReturnOrderManagerData();
		setErrorData();
		setStatisicData();

		// The adapter was handed entityList before it was filled, so the RecyclerView is asked to
		// rebind every row after the additions.
		if(sortAdapter != null) {
			sortAdapter.notifyDataSetChanged();
		}

		//更新empty view
		if(entityList.size() == 0) {
			// No permitted function in any section leaves the list empty, so the message view
			// takes the list's place.
			tv_error_empty_view.setVisibility(View.VISIBLE);
			recycler_view.setVisibility(View.GONE);
		}else {
			tv_error_empty_view.setVisibility(View.GONE);
			recycler_view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Each row is added only when its permission is enabled, and its switch defaults to on when
	 * nothing has been stored yet for its type id.
	 */
	private void setOperationData() {
		if (PermissionConfig.getInstance().isMakeOrderMainEnable()) {
			boolean isOn = myPreference.getBoolean(String.valueOf(100), true);
			entityList.add(new ItemEntity(100, R.mipmap.home_func_bill2, "开单", isOn));
		}
		if (PermissionConfig.getInstance().netorderEnable()) {
			boolean isOn = myPreference.getBoolean(String.valueOf(101), true);
			entityList.add(new ItemEntity(101, R.mipmap.home_icon_net_order, "网络订单", isOn));
		}
		if (PermissionConfig.getInstance().isOrderManagerMainEnable()) {
			boolean isOn = myPreference.getBoolean(String.valueOf(102), true);
			entityList.add(new ItemEntity(102, R.mipmap.home_func_order_list, "运单管理", isOn));
		}
		if (PermissionConfig.getInstance().isAllotDepartMainQueryEnable()) {
			boolean isOn = myPreference.getBoolean(String.valueOf(103), true);
			entityList.add(new ItemEntity(103, R.mipmap.home_func_departure, "配载发车", isOn));
		}
		if (PermissionConfig.getInstance().isArrivalMainEnable()) {
			boolean isOn = myPreference.getBoolean(String.valueOf(104), true);
			entityList.add(new ItemEntity(104, R.mipmap.home_func_arrival, "到车确认", isOn));
		}
		if (PermissionConfig.getInstance().isDeliveryMainEnable()) {
			boolean isOn = myPreference.getBoolean(String.valueOf(105), true);
			entityList.add(new ItemEntity(105, R.mipmap.home_func_deliver, "送货上门", isOn));
		}

		if (PermissionConfig.getInstance().isCheckDeliveryManagement()) {
			boolean isOn = myPreference.getBoolean(String.valueOf(106), true);
			entityList.add(new ItemEntity(106, R.mipmap.release_cargo_manager, "放货管理", isOn));
		}
		if (PermissionConfig.getInstance().isOrderSignoffMainEnable()) {
			boolean isOn = myPreference.getBoolean(String.valueOf(107), true);
			entityList.add(new ItemEntity(107, R.mipmap.home_func_sign_list, "签收运单", isOn));
		}
		if (PermissionConfig.getInstance().isOrderSignoffQueryEnable()) {
			boolean isOn = myPreference.getBoolean(String.valueOf(108), true);
			entityList.add(new ItemEntity(108, R.mipmap.sign_off_query, "签收查询", isOn));
		}
		if (PermissionConfig.getInstance().isAllotBarScanActive()) {
			boolean isOn = myPreference.getBoolean(String.valueOf(109), true);
			entityList.add(new ItemEntity(109, R.mipmap.home_dispatch_cargo_sao, "扫码配载", isOn));
		}
		if (PermissionConfig.getInstance().isUnloadBarScanActive()) {
			boolean isOn = myPreference.getBoolean(String.valueOf(110), true);
			entityList.add(new ItemEntity(110, R.mipmap.home_arrived_sao, "扫码卸车", isOn));
		}
		if (PermissionConfig.getInstance().isCheckBarScanActive()) {
			boolean isOn = myPreference.getBoolean(String.valueOf(111), true);
			entityList.add(new ItemEntity(111, R.mipmap.home_stock_taking, "库存盘点", isOn));
		}
		if (PermissionConfig.getInstance().isFinancePayActive()) {
			boolean isOn = myPreference.getBoolean(String.valueOf(112), true);
			entityList.add(new ItemEntity(112, R.mipmap.finance_pay, "上缴打款", isOn));
		}
		if (PermissionConfig.getInstance().carLabelQueryable()) {
			boolean isOn = myPreference.getBoolean(String.valueOf(113), true);
			entityList.add(new ItemEntity(113, R.mipmap.home_func_car_label, "车标管理", isOn));
		}

		// The title is inserted after the rows so that it appears only when at least one operation
		// row exists.
		if (entityList.size() != 0) {
			entityList.add(0, "营运");
		}
	}

	/**
	 * Rows are collected in a temporary list so the "回单管理" title is appended only when at least
	 * one row passed its permission check; setErrorData and setStatisicData follow the same
	 * pattern.
	 */
	private void setReturnOrderManagerData() {
		List<ItemEntity> tempList = new ArrayList<>();
		if (PermissionConfig.getInstance().returnOrderRecycleEnable()) {
			boolean isOn = myPreference.getBoolean(String.valueOf(401), true);
			tempList.add(new ItemEntity(401, R.mipmap.return_order_recycle_icon, "回单回收", isOn));
		}
		if (PermissionConfig.getInstance().returnOrderGrantEnable()) {
			boolean isOn = myPreference.getBoolean(String.valueOf(402), true);
			tempList.add(new ItemEntity(402, R.mipmap.return_order_grant_icon, "回单发放", isOn));
		}
		if (tempList.size() != 0) {
			entityList.add("回单管理");
			entityList.addAll(tempList);
		}
	}

	private void setErrorData() {
		List<ItemEntity> tempList = new ArrayList<>();
		if (PermissionConfig.getInstance().isErrorMainEnable()) {
			boolean isOn = myPreference.getBoolean(String.valueOf(201), true);
			tempList.add(new ItemEntity(201, R.mipmap.error_func_upload, "异常货", isOn));
		}
		if (PermissionConfig.getInstance().isOrderChangeActive()) {
			boolean isOn = myPreference.getBoolean(String.valueOf(202), true);
			tempList.add(new ItemEntity(202, R.mipmap.error_modify_order_icon, "改单申请", isOn));
		}
		if (PermissionConfig.getInstance().isOrderFeeChangeActive()) {
			boolean isOn = myPreference.getBoolean(String.valueOf(203), true);
			tempList.add(new ItemEntity(203, R.mipmap.error_money_season_icon, "资金异动", isOn));
		}

		if (PermissionConfig.getInstance().isErrorNoMainCargoEnable()) {
			boolean isOn = myPreference.getBoolean(String.valueOf(204), true);
			tempList.add(new ItemEntity(204, R.mipmap.icon_error_no_main_cargo, "无主货", isOn));
		}
		if (tempList.size() != 0) {
			entityList.add("异常");
			entityList.addAll(tempList);
		}
	}

	private void setStatisicData() {
		List<ItemEntity> tempList = new ArrayList<>();
		if (PermissionConfig.getInstance().isStatisticMainEnable()) {
			boolean isOn = myPreference.getBoolean(String.valueOf(301), true);
			tempList.add(new ItemEntity(301, R.mipmap.revenue_func_collect, "营收汇总", isOn));
		}

		if (tempList.size() != 0) {
			entityList.add("统计");
			entityList.addAll(tempList);
		}
	}

	private class SortAdapter extends MultiItemCommonAdapter<Object> {

		private static final int VIEW_DATA = R.layout.item_sort_edit_data_view;
		private static final int VIEW_TITLE = R.layout.item_sort_edit_title_view;

		SortAdapter(Context context, List<Object> entityList) {
			super(context, entityList, new MultiItemTypeSupport<Object>() {
				@Override
				public int getItemViewType(int position, Object itemEntity) {
					// Section titles are the only String entries, so they get view type 0 and
					// ItemEntity rows get 1.
					if (itemEntity instanceof String) {
						return 0;
					}
					return 1;
				}

				@Override
				public int getLayoutId(int position) {
					if (position == 0) {
						return VIEW_TITLE;
					}
					return VIEW_DATA;
				}
			});
		}

		@Override
		public void convert(final ViewHolder holder, final Object item, int pos) {
			// Each branch casts item to the type its layout displays, so a String bound to the
			// data layout or an ItemEntity bound to the title layout would throw
			// ClassCastException.
			switch (holder.getLayoutId()) {
				case VIEW_DATA:
					final ItemEntity entity = (ItemEntity) item;
					holder.setText(R.id.iv_sort_edit_name_id, entity.getItemame());
					((ImageView) holder.getWhichView(R.id.iv_sort_edit_icon_id)).setImageDrawable(ContextCompat.getDrawable(SortEditActivity.this, entity.getItenIcon()));
					final SwitchCompat switchCompat = ((SwitchCompat) holder.getWhichView(R.id.switch_sort_edit_id));
					// Setting the state on every bind keeps a recycled switch from showing the
					// previous row's state. setChecked does not fire the click listener, so
					// binding never writes to the preferences. The listener is replaced on each
					// bind so that it updates the current row's entity.
					switchCompat.setChecked(entity.isCheckOn());
					switchCompat.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// By the time onClick runs the switch has already toggled, so
							// isChecked gives the new state. That state is stored in the entity so
							// later rebinds show it, and in the preferences so it survives
							// reopening the screen.
							checkOnChange = true;
							entity.setCheckOn(switchCompat.isChecked());
							myPreference.putValue(String.valueOf(entity.getType()), switchCompat.isChecked());
						}
					});
					break;
				case VIEW_TITLE:
					holder.setText(R.id.item_sort_edit_title, (String) item);
					break;
			}

		}


	}

	@Override
	public void onBackPressed() {
		// setResult has to come before super.onBackPressed finishes the activity, or the caller
		// would not receive RESULT_OK; without a click the result stays at its default,
		// RESULT_CANCELED.
		if(checkOnChange) {
			setResult(Activity.RESULT_OK);
		}

		super.onBackPressed();
	}

}
