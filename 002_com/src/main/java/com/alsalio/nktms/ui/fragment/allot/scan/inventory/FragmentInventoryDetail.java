/*
 * Shows one inventory's scanned orders, using the id, status and typeName taken from the fragment
 * arguments. On first visibility it binds views, installs an empty adapter, asks BarLoadModule for
 * the detail and registers a broadcast receiver. The result comes back through onHandlerResult,
 * which fills the summary row and the list, or through onError, which shows the empty view. A
 * "refreshInventoryDetail" broadcast only sets needRefreshList, and the next onUserVisible
 * refetches. Tapping a row turns its order and scan data into a BarGunSaoEntity and opens
 * DetailScanBarActivity.
 */
package com.alsalio.nktms.ui.fragment.allot.scan.inventory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.alsalio.nktms.R;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.http.response.BarGunSaoEntity;
import com.alsalio.nktms.http.response.BarcodeLogTotalResponse;
import com.alsalio.nktms.http.response.BarcodeScanModelAll;
import com.alsalio.nktms.http.response.BarcodeScanModelResponse;
import com.alsalio.nktms.http.response.QueryBarcodeLogResponse;
import com.alsalio.nktms.http.response.QueryOrderStatusEntityChild;
import com.alsalio.nktms.http.response.RecordLog;
import com.alsalio.nktms.http.response.RecordResponse;
import com.alsalio.nktms.module.BarLoadModule;
import com.alsalio.nktms.ui.activity.allot.scan.distribution.DetailScanBarActivity;
import com.alsalio.nktms.ui.activity.allot.scan.inventory.InventoryDetailActivity;
import com.alsalio.nktms.ui.adapter.base.CommonAdapter;
import com.alsalio.nktms.ui.adapter.base.OnItemClickListener;
import com.alsalio.nktms.ui.adapter.holder.ViewHolder;
import com.alsalio.nktms.utils.IntentUtil;
import com.alsalio.nktms.widget.recyclerview.RecycleViewDivider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FragmentInventoryDetail extends FragmentBaseInventotyDetail {

	private RecyclerView recycleView;

	private FlexboxLayout relayout_bottom_view;

	private RelativeLayout relay_list_no_data_view;

	private TextView tvNomal, tvMore, tvLess, tvAllOrders, tvCuan;

	/**
	 * Request code handed to BarLoadModule. This fragment sends only this one request, so
	 * onHandlerResult does not check what.
	 */
	private static final int WHAT_GET_INVENTOTY_DETAIL = 20001;

	private int id, status;

	private InventotyDetailAdapter mAdapter;

	private List<BarcodeScanModelResponse> orderList;

	/**
	 * Formats scan times as month and day without leading zeros, followed by 24-hour time.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("M/d HH:mm", Locale.getDefault());

	private String typeName;

    private Refresheceiver refresheceiver;

    /**
     * Set by the receiver and consumed by onUserVisible, so a refresh waits until the page is
     * shown again.
     */
    private boolean needRefreshList;

	@Override
	protected void onFirstUserVisible() {
        // Without arguments, id and status stay 0 and typeName stays null, so the request is sent
        // with zeros.
        Bundle bundle = getArguments();
        if (bundle!= null){
            id = bundle.getInt("id", 0);
            status = bundle.getInt("status", 0);
            typeName = bundle.getString("typeName", "");
        }
        // Order matters: setListView needs recycleView from initView, and the empty adapter must
        // exist before startData's result reaches updateListView.
        initView();
        setListView(new ArrayList<BarcodeScanModelResponse>());
        startData();
        registReceiver();
	}

	private void registReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("refreshInventoryDetail");

        // Drops any earlier receiver first, so a repeat call does not leave two registrations that
        // each set the refresh flag.
        unregistReceiver();
        refresheceiver = new Refresheceiver();
        // Registered on mContext rather than the view, so it stays active until onDestroy
        // unregisters it.
        mContext.registerReceiver(refresheceiver, intentFilter);
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        // The flag is cleared before startData, so one broadcast causes one refetch however many
        // times the page is shown.
        if (needRefreshList) {
            needRefreshList = false;
            startData();
        }
    }

    private void unregistReceiver() {
        if (refresheceiver != null && mContext != null) {
            mContext.unregisterReceiver(refresheceiver);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregistReceiver();
    }

	private void initView() {
		tvNomal = rootView.findViewById(R.id.tv_nomal_id);
		tvCuan = rootView.findViewById(R.id.tv_cuanhuo_id);
		tvMore = rootView.findViewById(R.id.tv_more_id);
		tvLess = rootView.findViewById(R.id.tv_less_id);
		tvAllOrders = rootView.findViewById(R.id.tv_all_orders_id);
		recycleView = rootView.findViewById(R.id.swipe_recyclerview);
		TextView tvTypeName = rootView.findViewById(R.id.tv_inventory_type_id);
		relay_list_no_data_view = rootView.findViewById(R.id.relay_list_no_data_view);
		relayout_bottom_view = rootView.findViewById(R.id.relayout_bottom_view);

		tvTypeName.setText(typeName);

	}

	/**
	 * Builds the list from scratch with a new layout manager, adapter, click listener and divider.
	 * It is called once, with an empty list, and later data arrives through updateListView. A null
	 * list becomes an empty one so the adapter always gets a list.
	 */
	public void setListView(List<BarcodeScanModelResponse> list) {
	    orderList = list;
		if (orderList == null) {
            orderList = new ArrayList<>();
        }
		recycleView.setLayoutManager(new LinearLayoutManager(mContext));
		mAdapter = new InventotyDetailAdapter(mContext, R.layout.item_inventoty_detail_list, orderList);

		recycleView.setAdapter(mAdapter);
		mAdapter.setOnItemClickListener(new OnItemClickListener<BarcodeScanModelResponse>() {

            @Override
            public void onItemClick(ViewGroup viewGroup, View view, BarcodeScanModelResponse baseClass, int position) {
                QueryOrderStatusEntityChild queryOrderStatusEntityChild = baseClass.orderListDetail;
                BarcodeScanModelAll barcodeScanModelAll = baseClass.barcodeScanModel;
                // Rows missing either part are ignored, matching the blank rows the adapter draws
                // for them.
                if (queryOrderStatusEntityChild != null && barcodeScanModelAll != null) {
                    BarGunSaoEntity gunResponse = new BarGunSaoEntity();
                    gunResponse.number = queryOrderStatusEntityChild.number;
                    gunResponse.orderId = queryOrderStatusEntityChild.id;
                    gunResponse.cargoName = queryOrderStatusEntityChild.cargoName;
                    gunResponse.quantity = barcodeScanModelAll.realTotal;
                    gunResponse.sourceStation = queryOrderStatusEntityChild.sourceStation;
                    gunResponse.targetStation = queryOrderStatusEntityChild.targetStation;
                    gunResponse.status = barcodeScanModelAll.status;
                    gunResponse.alterOrders = barcodeScanModelAll.scanTotal;
                    gunResponse.isRemoved = false;
                    // Each scan record is keyed by its cargo number as text, so a cargoNum of 3
                    // becomes the key "3", and it carries scan time and scanner with the flag
                    // false.
                    if (barcodeScanModelAll.records != null) {
                        for (int i = 0, size = barcodeScanModelAll.records.size(); i < size; i++) {
                            RecordResponse response = barcodeScanModelAll.records.get(i);
                            String quantity = response.cargoNum + "";
                            RecordLog recordLog = new RecordLog(response.scanTime, false, response.scanBy);
                            gunResponse.mapQuantityAndCreateTime.put(quantity, recordLog);
                        }
                    }

                    // The built entity travels to DetailScanBarActivity under the "orderInfo"
                    // extra.
                    IntentUtil.redirectActivity(mContext, DetailScanBarActivity.class, "orderInfo", gunResponse);
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup viewGroup, View view, BarcodeScanModelResponse baseClass, int position) {
                return false;
            }

        });

		recycleView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.HORIZONTAL, R.drawable.shape_line_divider_recyclerview));

	}

	private void startData() {
		// The dialog is closed in either onHandlerResult or onError, whichever answers the
		// request.
		showProgressDialog("请求数据中...");
		BarLoadModule.getInventoryListDetail(WHAT_GET_INVENTOTY_DETAIL, this, id, status);
	}

	@Override
	public void onHandlerResult(int what, Object object) {
		dismissProgressDialog();
		// A null result shows the empty view and hides the summary row, the same as a failed
		// request.
		QueryBarcodeLogResponse infos = (QueryBarcodeLogResponse) object;
		if (infos != null) {
			setBottomView(infos);
			updateListView(infos.orderResponses);
		} else {
			relay_list_no_data_view.setVisibility(View.VISIBLE);
			relayout_bottom_view.setVisibility(View.GONE);
		}
	}

	private void updateListView(List<BarcodeScanModelResponse> list) {
		// A null list leaves the adapter's old rows in place and only switches to the empty view.
		if (list == null) {
			relay_list_no_data_view.setVisibility(View.VISIBLE);
			relayout_bottom_view.setVisibility(View.GONE);
			return;
		}
		// orderList is replaced by the server's list and handed to the adapter. An empty list
		// shows the no-data view instead of the summary.
		orderList = list;
		if (mAdapter != null) {
            mAdapter.notifyAllList(orderList);
		}

		if (orderList.size() > 0) {
			relay_list_no_data_view.setVisibility(View.GONE);
			relayout_bottom_view.setVisibility(View.VISIBLE);
		} else {
			relay_list_no_data_view.setVisibility(View.VISIBLE);
			relayout_bottom_view.setVisibility(View.GONE);
		}
	}

	@Override
	public void onError(int errorCode, String message, AsynEventException eventException) {
		// The view update mirrors a null result, so any failure leaves the page in its empty
		// state.
		super.onError(errorCode, message, eventException);
		dismissProgressDialog();
		relay_list_no_data_view.setVisibility(View.VISIBLE);
		relayout_bottom_view.setVisibility(View.GONE);
	}

	private void setBottomView(QueryBarcodeLogResponse infos) {
		BarcodeLogTotalResponse inventoryRespone = infos.totalResponse;

		// Null totals fall back to a fresh object, so every line shows that object's default
		// counts instead of failing.
		if (inventoryRespone == null) {
			inventoryRespone = new BarcodeLogTotalResponse();
		}
		// Each line is label, order count and piece count, so 12 orders with 30 pieces reads
		// "总计12单(30件)". Locale.CHINA keeps the digits independent of the device locale.
		tvAllOrders.setText(String.format(Locale.CHINA, "%s%d单(%d件)", "总计",
                inventoryRespone.sumOrderTotal, inventoryRespone.sumPieceTotal));

		tvNomal.setText(String.format(Locale.CHINA, "%s%d单(%d件)", "正常",
                inventoryRespone.normalOrderTotal, inventoryRespone.normalPieceTotal));
		tvCuan.setText(String.format(Locale.CHINA, "%s%d单(%d件)", "窜货",
                inventoryRespone.errorOrderTotal, inventoryRespone.errorPieceTotal));

		tvMore.setText(String.format(Locale.CHINA, "%s%d单(%d件)", "多货",
                inventoryRespone.moreOrderTotal, inventoryRespone.morePieceTotal));
		tvLess.setText(String.format(Locale.CHINA, "%s%d单(%d件)", "少货",
                inventoryRespone.lessOrderTotal, inventoryRespone.lessPieceTotal));

	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.fragment_inventoty_detail;
	}

	/**
	 * Binds one row per BarcodeScanModelResponse, combining the order detail (number, destination)
	 * with the scan model (status, counts, time).
	 */
	private class InventotyDetailAdapter extends CommonAdapter<BarcodeScanModelResponse> {

        InventotyDetailAdapter(Context context, int layoutId, List<BarcodeScanModelResponse> datas) {
            super(context, layoutId, datas);
        }

        @Override
        public void convert(ViewHolder viewHolder, BarcodeScanModelResponse response, int position) {
            QueryOrderStatusEntityChild detailResponse = response.orderListDetail;
            BarcodeScanModelAll allResponse = response.barcodeScanModel;
            // Rows lacking either the order detail or the scan model are shown blank.
            if (detailResponse == null || allResponse == null) {
                viewHolder.setText(R.id.tv_order_number, "");
                viewHolder.setText(R.id.tv_inventory_type, "");
                viewHolder.setText(R.id.tv_quantity_id, "");
                viewHolder.setText(R.id.tv_create_time, "");
                viewHolder.setVisible(R.id.tv_inventory_arrived_place, false);
                viewHolder.setVisible(R.id.iv_icon_da_id, false);
                return;
            }
            // String.valueOf turns a null number into the text "null" rather than throwing.
            viewHolder.setText(R.id.tv_order_number, String.format("运单号 %s", String.valueOf(detailResponse.number)));
            viewHolder.setText(R.id.tv_inventory_type, getStatusTxt(allResponse.status));
            viewHolder.setText(R.id.tv_quantity_id,
                    String.format("%s/%s", allResponse.scanTotal, allResponse.realTotal));
            viewHolder.setText(R.id.tv_create_time,
                    allResponse.scanTime == 0 ? "" : dateFormat.format(allResponse.scanTime));
            String targetStation = detailResponse.targetStation != null ? detailResponse.targetStation : "";
            // The destination text and its icon are shown or hidden together, and a null station
            // is treated as empty.
            if (TextUtils.isEmpty(targetStation)) {
                viewHolder.setVisible(R.id.tv_inventory_arrived_place, false);
                viewHolder.setVisible(R.id.iv_icon_da_id, false);
            } else {
                viewHolder.setVisible(R.id.iv_icon_da_id, true);
                viewHolder.setVisible(R.id.tv_inventory_arrived_place, true);
                viewHolder.setText(R.id.tv_inventory_arrived_place, targetStation);
            }
        }
    }

	/**
	 * Codes 1 to 6 map to the labels below, and any other code, 0 included, yields an empty label.
	 */
	public String getStatusTxt(int status) {
		switch (status) {
			case 1:          // 正常
				return "正常";

			case 2:       // 少货
				return "少货";

			case 3:        // 多货
				return "多货";

			case 4:        // 窜货
				return "窜货";

			case 5:        // 异常
				return "异常";

			case 6:        // 飞单
				return "飞单";
		}
		return "";
	}

    /**
     * Marks the list stale on every broadcast, with or without extras. When the broadcast says the
     * inventory is over, it also tells the host activity to hide its bottom continue control.
     */
    private class Refresheceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                boolean isOverInventory = intent.getBooleanExtra("isOverInventory", false);
                if (isOverInventory) {
                    // The cast requires the host to be InventoryDetailActivity, and a null
                    // activity after detaching is skipped.
                    InventoryDetailActivity inventoryODActivity = (InventoryDetailActivity) getActivity();
                    if (inventoryODActivity != null) {
                        inventoryODActivity.setBottomContinueGone();
                    }
                }
            }
            // Nothing is fetched here, because onUserVisible reloads the list when the page is
            // next shown.
            needRefreshList = true;
        }
    }
}
