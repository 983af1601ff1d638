/*
 * Lists inventory orders waiting for a target station, lets the user tick them and submits the
 * ticked ones as one allot. initData reads the arguments and the already-allotted ids, then
 * requests the list (4010) and, when continuing an existing allot, its details (4012). Answers
 * come back asynchronously through onHandlerResult and onError, keyed by those codes. Each order's
 * tick lives on its InventoryOrderDetailOnlyId in orderDetails, which the adapter shows and which
 * every count and submit reads. Submitting (4011) sends the ticked ids plus alreadyAllotIds, and
 * the waybill search round trip uses request code 41301 with DataHolderIntent to hand the list
 * over.
 */
package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import com.alsalio.nktms.utils.DataHolderIntent;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.operation.api.AllotOperationApi;
import com.alsalio.nktms.app.operation.entity.AllotBasicInfo;
import com.alsalio.nktms.app.operation.entity.AllotEasyInfo;
import com.alsalio.nktms.app.operation.entity.InventoryOrderDetailOnlyId;
import com.alsalio.nktms.lib.xbase.widget.recyclerview.ViewStateController;
import com.alsalio.nktms.lib.xbase.widget.recyclerview.UISwipeRefreshLayout;
import com.alsalio.nktms.utils.IntentUtil;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.normandie.fragment.BaseFragment;
import com.alsalio.normandie.widget.UIMaterialProgressDrawableImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class AllotDeliveryInventoryListFragment extends BaseFragment {
    protected ViewStateController stateLayoutHelper;
    protected InventoryOrderAdapter adapter;
    protected UISwipeRefreshLayout swipeRefreshLayout;
    protected CheckBox selectAllCheckBox; // 全选
    protected TextView orderCountView; // 当前配载几单
    protected TextView dispatchButton;    // 开始配载

    private AllotBasicInfo basicInfo;
    /**
     * Current list from the 4010 answer, null until it arrives; a reload replaces it with the
     * objects of the new answer.
     */
    protected List<InventoryOrderDetailOnlyId> orderDetails;
    /**
     * Ids taken out of orderDetails after a successful submit; created lazily by
     * moveCheckedToAllotted, so it may still be null.
     */
    protected List<Integer> allottedIds;
    /**
     * Ids already in the allot, read from DataHolderIntent under listAlreadyAllots or refilled
     * from a 4012 answer; appended to each submit and returned to the caller.
     */
    protected List<Integer> alreadyAllotIds;
    /**
     * True when opened to continue an existing allot; it enables the 4012 request and changes what
     * a successful submit does.
     */
    private boolean fromDetailPc;      // 编辑需求配载
    private String note;            // 订单备注

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_allot_delivery_inventory_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // initViews must run first, because the answers to the requests made in initData write
        // into the views it binds.
        initData();
    }

    private void initViews(View view) {
        selectAllCheckBox = (CheckBox) view.findViewById(R.id.check_item_selector_all);
        orderCountView = (TextView) view.findViewById(R.id.tv_order_count_id);
        dispatchButton = (TextView) view.findViewById(R.id.tv_peizhai_id);
        dispatchButton.setOnClickListener(new SubmitAllotClickListener(this));

        selectAllCheckBox.setOnClickListener(new SelectAllClickListener(this));

        swipeRefreshLayout = (UISwipeRefreshLayout) view.findViewById(R.id.orderlist_swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.ui_blue, R.color.ui_blue_light);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.orderlist_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new InventoryOrderAdapter(this, mContext);
        recyclerView.setAdapter(adapter);

        swipeRefreshLayout.setOnRefreshListener(new InventoryRefreshListener(this));

        View layoutState = view.findViewById(R.id.state_view);
        stateLayoutHelper = new ViewStateController(swipeRefreshLayout, recyclerView);
        stateLayoutHelper.init(layoutState, layoutState, (TextView) view.findViewById(R.id.reload_button),
                (TextView) view.findViewById(R.id.btn_retry_request),
                (UIMaterialProgressDrawableImageView) view.findViewById(R.id.loading_view));
        stateLayoutHelper.setRetryOnclick(new InventoryReloadListener(this));

        stateLayoutHelper.setEmptyStateText("暂时没有数据");
    }

    // 全选
    void setAllChecked(boolean isAllChecked) {
        // Does nothing until both the adapter and a loaded list exist. It ticks or unticks every
        // order, and the counter shows the full list size, e.g. 12 orders gives 12, or 0 when
        // unticking.
        if (adapter != null && this.orderDetails != null) {
            for (InventoryOrderDetailOnlyId detail : this.orderDetails) {
                detail.isUserSelfAndroidCheck = isAllChecked;
            }
            if (isAllChecked) {
                orderCountView.setText(String.format(Locale.getDefault(), "已选择：%d单", this.orderDetails.size()));
            } else {
                orderCountView.setText(String.format(Locale.getDefault(), "已选择：%d单", 0));
            }
            adapter.refreshItems();
        }
    }

    // 刷新列表
    void reloadOrderList() {
        requestOrderList();
    }

    protected void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            basicInfo = (AllotBasicInfo) arguments.getSerializable("AllotBasicInfo");
            fromDetailPc = arguments.getBoolean("ifFromAllotDetailPc", false);
            note = arguments.getString("note");
        }
        // Unchecked cast of the value held under listAlreadyAllots; an absent value becomes an
        // empty list so later addAll and clear calls have a list to work on.
        alreadyAllotIds = (List<Integer>) DataHolderIntent.getInstance().retrieve("listAlreadyAllots");
        if (null == alreadyAllotIds) {
            alreadyAllotIds = new ArrayList<>();
        }
        requestOrderList();
        // Both requests are in flight at once and may answer in either order; the 4012 answer only
        // touches basicInfo and alreadyAllotIds, not the list.
        if (this.fromDetailPc) {
            requestAllotInfo();
        }
    }

    //获取单据列表
    protected void requestOrderList() {
        showProgressDialog("获取数据中...");
        // Needs basicInfo from the arguments for arriveStation; the answer arrives as 4010.
        AllotOperationApi.getInventoryOrders(4010, this, this.basicInfo.arriveStation);
    }

    private void requestAllotInfo() {
        // Skipped when there is no allot number, which leaves alreadyAllotIds as initData read it.
        if (this.basicInfo != null && !TextUtils.isEmpty(this.basicInfo.allotNum)) 
        	AllotOperationApi.getAllotInfo(4012, this, this.basicInfo.allotNum);
    }

    //提交配载单--下一步 
    void submitAllot() {
        List<Integer> ids = this.collectCheckedIds();
        // null means no order is ticked; see collectCheckedIds.
        if (ids == null) {
            this.toastShow("请选择至少一单");
        } else {
            showProgressDialog("配载中...");
            // Sends the fee fields of basicInfo as they stand; after a 4012 answer these come from
            // the server's basicInfo. The answer arrives as 4011.
            AllotOperationApi.submitAllotOrder(4011, this, 
            		basicInfo.id, ids, basicInfo.paidFee, basicInfo.collectFee, basicInfo.returnFreight, note);
        }
    }

    /**
     * Returns the ticked ids followed by alreadyAllotIds, or null when no order is ticked, even if
     * alreadyAllotIds is not empty. Example: orders 5, 6 and 7 with 5 and 7 ticked and
     * alreadyAllotIds [2] give [5, 7, 2].
     */
    private List<Integer> collectCheckedIds() {
        if (orderDetails == null) return null;
        List<Integer> ids = new ArrayList<>();
        if (orderDetails != null) {
            int length = orderDetails.size();
            for (int i = 0; i < length; i++) {
                InventoryOrderDetailOnlyId detail = orderDetails.get(i);
                if (detail.isUserSelfAndroidCheck) ids.add(detail.id);
            }
            if (ids.isEmpty()) ids = null;
            else ids.addAll(alreadyAllotIds);
        }
        return ids;
    }

    //转到单号更多搜索
    public void openWayBillSearch() {
        // No search page is opened for an empty or unloaded list.
        if (null == this.orderDetails || this.orderDetails.size() == 0) return;

        HashMap<String, Object> params = new HashMap<>();
        params.put("listAlreadyAllots", this.alreadyAllotIds);
        // The list itself travels through DataHolderIntent rather than the params map; the search
        // side reads it back under waybillorders.
        DataHolderIntent.getInstance().save("waybillorders", this.orderDetails);
        params.put("note", note);
        params.put("AllotBasicInfo", this.basicInfo);
        params.put("isMoveOrderView", false);

        // 41301 is the code onSearchResult matches once the activity forwards the result.
        IntentUtil.redirectActivityForResult(getActivity(), AllotAlreadyWayBillListSearchActivity.class, 41301, params);
    }

    //获取搜索到的更多单号
    public void onSearchResult(int requestCode, Intent data) {
        if (41301 == requestCode) {
            // There are two kinds of answer. isSearchBack means an allot was already finished from
            // the search page, so this page passes that data straight on and closes. Otherwise
            // listChooses holds ids to tick here.
            boolean isSearchBack = data.getBooleanExtra("isSearchBack", false);
            if (isSearchBack) {
                Activity activity = this.getActivity();
                if (activity != null) {
                    activity.setResult(Activity.RESULT_OK, data);
                    activity.finish();
                }
            } else {
                List<Integer> listChooses = (List<Integer>) data.getSerializableExtra("listChooses");
                if (this.orderDetails != null && this.orderDetails.size() > 0) {
                    // This only ever ticks: orders chosen in the search are added to the existing
                    // ticks, and ids not found in orderDetails are ignored.
                    for (Integer key : listChooses) {
                        for (InventoryOrderDetailOnlyId detail : orderDetails) {
                            if (key == detail.id) {
                                detail.isUserSelfAndroidCheck = true;
                                break;
                            }
                        }
                    }
                }

                if (this.orderDetails != null && this.orderDetails.size() > 0) {
                    // The data is set again so the adapter shows the new ticks.
                    adapter.setData(orderDetails);
                    stateLayoutHelper.onDataEnd(this.orderDetails.size());
                } else {
                    adapter.clearData();
                    stateLayoutHelper.onDataEnd(0);
                }

                this.refreshSelectionState();
            }
        }
    }

    /**
     * Recounts ticks over the full list for the counter, and checks select-all only when every
     * order is ticked: 4 of 4 checks it, 3 of 4 clears it. An empty list counts as all ticked,
     * since 0 equals 0.
     */
    protected void refreshSelectionState() {
        if (null != orderDetails) {
            int count = orderDetails.size();
            int checkedCount = 0;
            for (int i = 0; i < count; i++) {
                checkedCount = (orderDetails.get(i).isUserSelfAndroidCheck) ? checkedCount + 1 : checkedCount;
            }
            orderCountView.setText(String.format(Locale.getDefault(), "已选择：%d单", checkedCount));
            if (count == checkedCount) {
                selectAllCheckBox.setChecked(true);
            } else {
                selectAllCheckBox.setChecked(false);
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onHandlerResult(int reqCode, Object obj) {
        switch (reqCode) {
            case 4010:
                dimissProgressDialog();
                // The answer replaces the list, so earlier ticks do not carry over; the counter is
                // reset to 0 and select-all is cleared to match.
                this.orderDetails = (List<InventoryOrderDetailOnlyId>) obj;
                if (null != orderDetails && orderDetails.size() > 0) {
                    adapter.setData(orderDetails);
                    stateLayoutHelper.onDataEnd(this.orderDetails.size());
                    selectAllCheckBox.setChecked(false);
                } else {
                    adapter.clearData();
                    stateLayoutHelper.onDataEnd(0);
                }
                orderCountView.setText(String.format(Locale.getDefault(), "已选择：%d单", 0));
                break;
            case 4011:
                dimissProgressDialog();
                Boolean submitAllotResult = (Boolean) obj;
                // A null or false answer counts as a failure.
                if (submitAllotResult != null && submitAllotResult) {
                    toastShow("配载成功");
                    // When continuing an existing allot, the activity just finishes with RESULT_OK
                    // and no data. Otherwise the submitted orders are moved out of the list and
                    // their ids are returned to the caller.
                    if (this.fromDetailPc) {
                        Activity activity = getActivity();
                        if (activity != null) {
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();
                        }
                        sendRefreshBroadcast();
                    } else {
                        sendRefreshBroadcast();
                        moveCheckedToAllotted();
                        finishWithResult();
                    }
                } else {
                    toastShow("配载失败");
                }
                break;
            case 4012:
                // Replaces basicInfo with the server's copy, so later submits use its id and fees,
                // and rebuilds alreadyAllotIds in place from the orders already in the allot.
                AllotEasyInfo allotEasyInfo = (AllotEasyInfo) obj;
                if (allotEasyInfo != null) {
                    this.basicInfo = allotEasyInfo.basicInfo;
                    List<InventoryOrderDetailOnlyId> details = allotEasyInfo.orderDetails;
                    if (details != null) {
                        this.alreadyAllotIds.clear();
                        for (InventoryOrderDetailOnlyId detail : details) {
                            this.alreadyAllotIds.add(detail.id);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Returns alreadyAllotIds followed by allottedIds under listIntAllAllots; with alreadyAllotIds
     * [2] and allottedIds [5, 7], the caller gets [2, 5, 7]. The cast holds because ids is created
     * as an ArrayList.
     */
    protected void finishWithResult() {
        Activity activity = this.getActivity();
        if (activity != null) {
            Intent data = new Intent();
            List<Integer> ids = new ArrayList<>();
            ids.addAll(alreadyAllotIds);
            if (this.allottedIds != null) ids.addAll(this.allottedIds);

            data.putIntegerArrayListExtra("listIntAllAllots", (ArrayList<Integer>) ids);

            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }

    /**
     * Broadcasts the refreshlistDelivery action; this is skipped when the fragment has no context.
     */
    private void sendRefreshBroadcast() {
        if (mContext != null) {
            Intent intent = new Intent();
            intent.setAction("refreshlistDelivery");
            mContext.sendBroadcast(intent);
        }
    }

    /**
     * Must run before finishWithResult, which reads allottedIds. It removes through the iterator,
     * because removing from the list inside a for-each loop would throw
     * ConcurrentModificationException.
     */
    private void moveCheckedToAllotted() {
        Iterator<InventoryOrderDetailOnlyId> iterator = this.orderDetails.iterator();
        while (iterator.hasNext()) {
            InventoryOrderDetailOnlyId detail = iterator.next();
            if (detail.isUserSelfAndroidCheck) {
                if (null == allottedIds)
                    allottedIds = new ArrayList<Integer>();
                allottedIds.add(detail.id);
                iterator.remove();
            }
        }
    }

    @Override
    public void onError(int reqCode, String msg, AsynEventException ex) {
        switch (reqCode) {
            case 4010:
                dimissProgressDialog();
                stateLayoutHelper.onDataError();
                break;
            case 4011:
                dimissProgressDialog();
                if (TextUtils.isEmpty(msg)) {
                    toastShow("配载失败");
                } else toastShow(msg);
                break;
        }
    }

}
