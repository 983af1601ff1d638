/*
 * Lists the orders for an allot record's arrival station so the user can pick some and add them to
 * the allot. On creation it reads the allot record, a note and a flag from the arguments, plus the
 * already-allotted ids from DataHolderIntent, then requests the orders asynchronously. Responses
 * and errors come back through onHandlerResult and onError, keyed by request code, and fill
 * listresults and the adapter. Rows are checked through their checkbox, a row tap or select-all,
 * and each change recounts the label. Submitting sends the checked ids plus the already-allotted
 * ids; on success it broadcasts refresh actions and closes the activity. A search activity can
 * also be opened, and the ids it chooses are merged back as checks.
 */
package com.alsalio.nktms.ui.fragment.allot.distribution;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.constants.ConsBReceiver;
import com.alsalio.nktms.http.response.AllotEasyInfo;
import com.alsalio.nktms.http.response.AllotModel;
import com.alsalio.nktms.app.operation.entity.InventoryOrderDetailOnlyId;
import com.alsalio.nktms.module.AllocateModule;
import com.alsalio.nktms.ui.activity.allot.distribution.AllotAlreadyWayBillListSearchActivity;
import com.alsalio.nktms.ui.activity.order.manager.OrderDetailsActivity;
import com.alsalio.nktms.ui.adapter.holder.RVItemHolder;
import com.alsalio.nktms.ui.fragment.base.BaseFragment;
import com.alsalio.nktms.utils.DataHolderIntent;
import com.alsalio.nktms.utils.IntentUtil;
import com.alsalio.nktms.widget.dialog.UIMaterialProgressDrawableImageView;
import com.alsalio.nktms.widget.recyclerview.BaseRecyclerViewAdapter;
import com.alsalio.nktms.widget.recyclerview.CrossFader;
import com.alsalio.nktms.widget.recyclerview.UISwipeRefreshLayout;
import com.alsalio.nktms.widget.recyclerview.ViewStateController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 实现功能：配载列表页面
 */

public class AllotDeliveryInventoryListFragment extends BaseFragment {

    /**
     * The WHAT_ codes are passed with each async request, and the handler switches dispatch on
     * them, so they must stay distinct. REQ_TO_SEARCH identifies the search activity's result.
     */
    private static final int REQ_TO_SEARCH = 41301;
    private static final int WHAT_GET_ALL_ORDERS = 4010;
    private static final int WHAT_ADJUST_ORDERS = 4011;
    private static final int WHAT_GET_ALLOT_ALREADY_DETAIL = 4012;

    protected UISwipeRefreshLayout mSwipeRefreshLayout;
    protected ViewStateController mViewStateController;
    protected CheckBox checkBoxALl;
    protected TextView tvOrderCout;
    protected TextView tvBtnPeizhai;
    protected AllotDeliveryAdapter mBaseAdapter;
    /**
     * Null until the first order response arrives; each WHAT_GET_ALL_ORDERS response replaces it.
     */
    protected List<InventoryOrderDetailOnlyId> listresults;
    private AllotModel info;
    private String newNoteDes;
    /**
     * Ids already in the allot. It is non-null after initData, is appended to every submission and
     * is returned to the caller.
     */
    protected List<Integer> listAlreadyAllots;
    private boolean ifFromAllotDetailPc;
    /**
     * Ids allotted successfully on this screen; it is created on the first removal, and null means
     * none.
     */
    protected List<Integer> newAddListOrders;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_allot_delivery_inventory_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // initView must come first, because initData starts requests whose callbacks write into
        // mBaseAdapter and the other views.
        initData();

    }

    private void initView(View root) {

        checkBoxALl = (CheckBox) root.findViewById(R.id.check_item_selector_all);
        tvOrderCout = (TextView) root.findViewById(R.id.tv_order_count_id);
        tvBtnPeizhai = (TextView) root.findViewById(R.id.tv_peizhai_id);
        tvBtnPeizhai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestAPiContinueAllot();
            }
        });
        checkBoxALl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyListCheckBox(checkBoxALl.isChecked());
            }
        });

        mSwipeRefreshLayout = (UISwipeRefreshLayout) root.findViewById(R.id.orderlist_swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.ui_blue, R.color.ui_blue_light);
        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.orderlist_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mBaseAdapter = new AllotDeliveryAdapter(mContext);
        recyclerView.setAdapter(mBaseAdapter);
        // Both pull-to-refresh and the retry button reissue the full order request, which replaces
        // the list and clears the selection display.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                rereshDataFirstPage();
            }
        });
        View stateView = root.findViewById(R.id.state_view);
        mViewStateController = new ViewStateController(mSwipeRefreshLayout, recyclerView);
        mViewStateController.init(stateView, stateView, (TextView) root.findViewById(R.id.reload_button),
                (TextView) root.findViewById(R.id.btn_retry_request),
                (UIMaterialProgressDrawableImageView) root.findViewById(R.id.loading_view));
        mViewStateController.setRetryOnclick(new CrossFader.RetryOnclick() {
            @Override
            public void onRetryClick() {
                rereshDataFirstPage();
            }
        });
        mViewStateController.setEmptyStateText("暂时没有数据");
    }


    /**
     * Applies select-all to every loaded row. The label shows either the full size, for example 12
     * rows giving "已选择：12单", or 0. Before the first load nothing changes except the checkbox
     * itself.
     */
    private void notifyListCheckBox(boolean checkboxSelector) {
        if (mBaseAdapter != null && listresults != null) {
            for (InventoryOrderDetailOnlyId inventoryOrderDetailOnlyId : listresults) {
                inventoryOrderDetailOnlyId.isUserSelfAndroidCheck = checkboxSelector;
            }
            if (checkboxSelector) {
                tvOrderCout.setText(String.format(Locale.getDefault(), "已选择：%d单", listresults.size()));
            } else {
                tvOrderCout.setText(String.format(Locale.getDefault(), "已选择：%d单", 0));
            }
            mBaseAdapter.notifyDataSetChanged();
        }
    }

    private void rereshDataFirstPage() {
        requestApiGetAllOrdersByArrivedId();
    }

    /**
     * The order request goes out first. When opened from the allot detail, a second request also
     * fetches the existing allot, and its response replaces info and the contents of
     * listAlreadyAllots.
     */
    @SuppressWarnings("unchecked")
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            info = (AllotModel) bundle.getSerializable("AllotBasicInfo");
            ifFromAllotDetailPc = bundle.getBoolean("ifFromAllotDetailPc", false);
            newNoteDes = bundle.getString("note");
        }
        // Falls back to an empty list so that the later addAll and copy calls never see null.
        listAlreadyAllots = (List<Integer>) DataHolderIntent.getInstance().retrieve("listAlreadyAllots");
        if (listAlreadyAllots == null) {
            listAlreadyAllots = new ArrayList<>();
        }
        requestApiGetAllOrdersByArrivedId();
        if (ifFromAllotDetailPc) {
            requestApiGetALreadyAllotInfoList();
        }
    }

    /**
     * The progress dialog shown here is dismissed by both the result and the error branch for
     * WHAT_GET_ALL_ORDERS.
     */
    protected void requestApiGetAllOrdersByArrivedId() {
        showProgressDialog("获取数据中...");
        AllocateModule.queryByDepartGetAllOnlyId(WHAT_GET_ALL_ORDERS, this, info.arriveStation);
    }

    /**
     * 配载补录的情况请求已配载的运单
     */
    private void requestApiGetALreadyAllotInfoList() {
        // Skipped when info or its allotNum is missing, so listAlreadyAllots keeps the value from
        // DataHolderIntent.
        if (info != null && !TextUtils.isEmpty(info.allotNum)) {
            AllocateModule.getAllotInfoForModifyAllot(WHAT_GET_ALLOT_ALREADY_DETAIL, this, info.allotNum);
        }
    }

    /**
     * 网络请求继续配载
     */
    private void requestAPiContinueAllot() {
        // A null result means nothing is checked, so no request is sent.
        List<Integer> mListIds = getValidateData();
        if (mListIds == null) {
            toastShow("请选择至少一单");
            return;
        }
        showProgressDialog("配载中...");
        // The id, fees and freight come from info, which a detail response may have replaced with
        // its basicInfo.
        AllocateModule.adjustAllot(WHAT_ADJUST_ORDERS, this, info.id, mListIds, info.paidFee, info.collectFee, info.returnFreight, newNoteDes);

    }

    /**
     * 验证当前是否可以配载
     * 判断是否有选中的数据
     *
     * @return 选中的运单id加上已配载的运单id，没有选中时为null
     */
    private List<Integer> getValidateData() {
        // Checked ids come first, followed by the already-allotted ones; for example, checked {5,
        // 8} with already {2} gives [5, 8, 2]. The result is still null when nothing is checked,
        // even if already-allotted ids exist.
        List<Integer> listAllIds = new ArrayList<>();
        if (listresults != null) {
            int nPhysiqcalLen = listresults.size();

            for (int i = 0; i < nPhysiqcalLen; i++) {
                InventoryOrderDetailOnlyId inventoryOrderDetailOnlyId = listresults.get(i);
                if (inventoryOrderDetailOnlyId.isUserSelfAndroidCheck) {
                    listAllIds.add(inventoryOrderDetailOnlyId.id);
                }
            }
            if (listAllIds.isEmpty()) {
                return null;
            }
            listAllIds.addAll(listAlreadyAllots);
            return listAllIds;
        }

        return null;
    }

    /**
     * Does nothing when the list is empty. The order list travels through DataHolderIntent, while
     * the other values go in the intent map.
     */
    public void toIntentSearchList() {
        if (listresults == null || listresults.size() == 0)
            return;
        Map<String, Object> map = new HashMap<>();
        map.put("listAlreadyAllots", listAlreadyAllots);
        DataHolderIntent.getInstance().save("waybillorders", listresults);
        map.put("note", newNoteDes);
        map.put("AllotBasicInfo", info);
        map.put("isMoveOrderView", false);//不是搬单页面请求
        IntentUtil.redirectActivityForResult(getActivity(), AllotAlreadyWayBillListSearchActivity.class, REQ_TO_SEARCH, map);
    }

    /**
     * If "isSearchBack" is true, the search data is forwarded as this activity's result and the
     * activity closes. Otherwise the "listChooses" ids are marked checked; ids not in the list are
     * ignored, and existing checks are never cleared. data must be non-null, and listChooses must
     * be present whenever rows exist.
     */
    public void onActivityResultData(int requestCode, Intent data) {
        if (REQ_TO_SEARCH == requestCode) {
            boolean isComplete = data.getBooleanExtra("isSearchBack", false);

            if (isComplete) {
                Activity activity = getActivity();
                if (activity == null) return;
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            } else {
                @SuppressWarnings("unchecked")
                List<Integer> listChoosefromSearch = (List<Integer>) data.getSerializableExtra("listChooses");
                if (listresults != null && listresults.size() > 0) {
                    for (Integer integer : listChoosefromSearch) {
                        for (InventoryOrderDetailOnlyId inventoryOrderDetailOnlyId : listresults) {
                            if (integer == inventoryOrderDetailOnlyId.id) {
                                inventoryOrderDetailOnlyId.isUserSelfAndroidCheck = true;
                                // Stops at the first match, so if an id appears twice only its
                                // first row is checked.
                                break;
                            }
                        }
                    }
                }

                if (listresults != null && listresults.size() > 0) {
                    mBaseAdapter.replace(listresults);
                    mViewStateController.onDataEnd(listresults.size());
                } else {
                    mBaseAdapter.clear();
                    mViewStateController.onDataEnd(0);
                }
                notifyBottomBtn();
            }
        }
    }

    /**
     * Recounts the checked rows for the label and syncs select-all. An empty loaded list counts as
     * all checked, since 0 equals 0.
     */
    protected void notifyBottomBtn() {
        if (listresults != null) {
            int nLen = listresults.size();
            int nCount = 0;
            for (int i = 0; i < nLen; i++) {
                InventoryOrderDetailOnlyId temp = listresults.get(i);
                if (temp.isUserSelfAndroidCheck) {
                    nCount++;
                }
            }
            tvOrderCout.setText(String.format(Locale.getDefault(), "已选择：%d单", nCount));
            if (nLen == nCount) {
                checkBoxALl.setChecked(true);
            } else {
                checkBoxALl.setChecked(false);
            }
        }
    }

    /**
     * 返回
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onHandlerResult(int what, Object result) {
        // A new order list resets the selection display: select-all is cleared and the label shows
        // 0.
        switch (what) {
            case WHAT_GET_ALL_ORDERS:
                dismissProgressDialog();
                listresults = (List<InventoryOrderDetailOnlyId>) result;
                if (listresults != null && listresults.size() > 0) {
                    mBaseAdapter.replace(listresults);
                    mViewStateController.onDataEnd(listresults.size());
                } else {
                    mBaseAdapter.clear();
                    mViewStateController.onDataEnd(0);

                }
                checkBoxALl.setChecked(false);
                tvOrderCout.setText(String.format(Locale.getDefault(), "已选择：%d单", 0));

                break;
            // On success from the allot detail, the activity closes with RESULT_OK and no data.
            // Otherwise the checked rows must move into newAddListOrders before
            // finishViewAndIntentDataBack reads it. A null or false flag counts as failure.
            case WHAT_ADJUST_ORDERS:
                dismissProgressDialog();

                Boolean flag = (Boolean) result;
                if (flag != null && flag) {
                    toastShow("配载成功");
                    if (ifFromAllotDetailPc) {
                        Activity activity = getActivity();
                        if (activity != null) {
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();
                        }
                        notifyListRefresh();
                    } else {
                        notifyListRefresh();
                        removeCheckedItemAndAddToNewList();
                        finishViewAndIntentDataBack();
                    }
                } else {
                    toastShow("配载失败");
                }
                break;
            // No progress dialog was shown for this request, so none is dismissed. If orderDetails
            // is null, listAlreadyAllots keeps its old contents. onError has no branch for this
            // code.
            case WHAT_GET_ALLOT_ALREADY_DETAIL:
                AllotEasyInfo responseInfo = (AllotEasyInfo) result;
                if (responseInfo != null) {
                    info = responseInfo.basicInfo;
                    List<InventoryOrderDetailOnlyId> orderDetails = responseInfo.orderDetails;
                    if (orderDetails != null) {
                        listAlreadyAllots.clear();
                        for (InventoryOrderDetailOnlyId inventoryOrderDetailOnlyId : orderDetails) {
                            listAlreadyAllots.add(inventoryOrderDetailOnlyId.id);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Returns the already-allotted ids followed by the ids added here, as an ArrayList extra; for
     * example, [2] plus [5, 8] gives [2, 5, 8].
     */
    protected void finishViewAndIntentDataBack() {
        Activity activity = getActivity();
        if (activity == null) return;
        Intent data = new Intent();
        List<Integer> listIntAllAllots = new ArrayList<>(listAlreadyAllots);
        if (newAddListOrders != null) {
            listIntAllAllots.addAll(newAddListOrders);
        }
        data.putIntegerArrayListExtra("listIntAllAllots", new ArrayList<>(listIntAllAllots));
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    /**
     * Sends two broadcasts so that receivers of the allot list and batch order detail actions can
     * reload. Nothing is sent while mContext is null.
     */
    private void notifyListRefresh() {
        if (mContext != null) {
            Intent rereshListIntent = new Intent();
            rereshListIntent.setAction(ConsBReceiver.ACTION_ALLOT_LIST);
            mContext.sendBroadcast(rereshListIntent);
            Intent orderRereshListIntent = new Intent();
            orderRereshListIntent.setAction(ConsBReceiver.ACTION_BATCH_ORDER_LIST_DETAIL);
            mContext.sendBroadcast(orderRereshListIntent);
        }
    }

    /**
     * Moves each checked row's id into newAddListOrders and drops the row, appending to earlier
     * ids rather than resetting them. For example, rows 5 (checked), 6 and 8 (checked) leave
     * listresults as [6] and append 5 and 8.
     */
    private void removeCheckedItemAndAddToNewList() {
        for (Iterator<InventoryOrderDetailOnlyId> iterator = listresults.iterator(); iterator.hasNext(); ) {
            InventoryOrderDetailOnlyId inventoryOrderDetailOnlyId = iterator.next();
            if (inventoryOrderDetailOnlyId.isUserSelfAndroidCheck) {
                if (newAddListOrders == null) {
                    newAddListOrders = new ArrayList<>();
                }
                newAddListOrders.add(inventoryOrderDetailOnlyId.id);
                // Removing through the iterator keeps the loop from throwing
                // ConcurrentModificationException.
                iterator.remove();
            }

        }

    }

    /**
     * 返回错误信息
     */
    @Override
    public void onError(int what, String message, AsynEventException e) {
        // Only the order and adjust requests are handled; a failed order load puts the view into
        // its error state with a retry button.
        switch (what) {
            case WHAT_GET_ALL_ORDERS:
                dismissProgressDialog();
                mViewStateController.onDataError();
                break;
            case WHAT_ADJUST_ORDERS:
                dismissProgressDialog();
                if (TextUtils.isEmpty(message)) {
                    toastShow("配载失败");
                } else {
                    toastShow(message);
                }

                break;

        }
    }

    protected class AllotDeliveryAdapter extends BaseRecyclerViewAdapter<InventoryOrderDetailOnlyId> {


        AllotDeliveryAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemCount() {
            // mData must not be null here, since its size is read directly.
            return mData.size();
        }

        @NonNull
        @Override
        public RVItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The holder is stored as the root's tag, and setListener from the base adapter is
            // applied before the holder is returned.
            View root = LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false);
            RVItemHolder holder = new RVItemHolder(root);
            root.setTag(holder);
            setListener(parent, holder, viewType);
            return holder;
        }


        @Override
        public void onBindViewHolder(RVItemHolder holder, int position) {
            // super attaches the row's data to the holder, and rows without data are left unbound.
            super.onBindViewHolder(holder, position);
            final InventoryOrderDetailOnlyId data = (InventoryOrderDetailOnlyId) holder.getData();
            if (data == null) {
                return;
            }
            final CheckBox checkBoxItem = (CheckBox) holder.findViewById(R.id.check_item_selector_icon);
            // Listeners are set again on every bind because holders are recycled, so each closure
            // must capture the current row. A click listener rather than a checked-change listener
            // keeps the setChecked below from writing back to the data.
            checkBoxItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // By the time onClick runs, the box has already toggled, so its new state is
                    // copied into the flag.
                    data.isUserSelfAndroidCheck = checkBoxItem.isChecked();
                    notifyBottomBtn();
                }
            });
            checkBoxItem.setChecked(data.isUserSelfAndroidCheck);
            holder.setText(R.id.allot_order_num, data.number);
            holder.setText(R.id.allot_name_shouhuoren, data.consigneeName);
            holder.setText(R.id.allot_order_name, data.targetStation);
            holder.setText(R.id.allot_order_piece, data.quantity + "件");
            // Tapping the order number opens its detail screen, passing both the number and the
            // id.
            holder.setOnClickListener(R.id.allot_order_num, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("ordernumber", data.number);
                    map.put("orderId", data.id);
                    IntentUtil.redirectActivity(mContext, OrderDetailsActivity.class, map);
                }
            });
            // A row tap flips the flag itself and mirrors it onto the checkbox, since the checkbox
            // was not clicked.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    data.isUserSelfAndroidCheck = !data.isUserSelfAndroidCheck;
                    checkBoxItem.setChecked(data.isUserSelfAndroidCheck);
                    notifyBottomBtn();
                }
            });
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.layout_item_allot_delivery_inventory_list;
        }
    }

}
