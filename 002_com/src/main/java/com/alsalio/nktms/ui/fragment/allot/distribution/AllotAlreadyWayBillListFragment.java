/*
 * Lists the waybills already on one dispatch order, fetched by dispatch number, and lets the user
 * check rows and remove them from the order. Data flows from the fragment arguments into
 * requestApiGetAllOrdersByArrivedId, then back through onHandlerResult or onError keyed by the
 * WHAT_ constants, into listresults and the adapter. Selection lives only in each row's
 * isUserSelfAndroidCheck flag, which the adapter, the select-all box, the counter and the search
 * result all share. Removal sends the ids of unchecked rows, then prunes checked rows and
 * broadcasts refreshes. Subclasses override initData and apiAdjustAllot to work on local data.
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
import com.alsalio.nktms.utils.DialogUtil;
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

/**
 * 调度单运单列表，通过网络请求数据
 */


public class AllotAlreadyWayBillListFragment extends BaseFragment {


    /**
     * Request code for the search screen; onActivityResultData acts only on this code, and
     * subclasses reuse it when they open that screen.
     */
    protected static final int REQ_TO_SEARCH = 41301;

    /**
     * Tags the detail fetch so that onHandlerResult and onError can tell its callback apart from
     * the removal call.
     */
    private static final int WHAT_GET_ALLOT_ALREADY_DETAIL = 7001;

    private static final int WHAT_ADJUST_ORDERS = 7002;

    /**
     * Current rows of the order; each row's check flag is the only record of selection, read by
     * removal, the counter and the search-result merge.
     */
    protected List<InventoryOrderDetailOnlyId> listresults;

    protected UISwipeRefreshLayout mSwipeRefreshLayout;
    protected AllotDeliveryWayBillAdapter mBaseAdapter;
    protected ViewStateController mViewStateController;

    protected TextView tvOrderCout;
    protected TextView tvBtnPeizhai;
    protected CheckBox checkBoxALl;

    private String mAllotNum;

    /**
     * These fees come from the arguments; they overwrite the fees in the fetched basic info and
     * are sent back on removal.
     */
    private int mPaidFee;
    private int mCollectFee;
    protected String newNoteDes;
    /**
     * Basic info of the order, set when the detail fetch succeeds; apiAdjustAllot reads its id and
     * fees, so removal in this class depends on a finished fetch.
     */
    protected AllotModel info;



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_allot_delivery_inventory_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views and the adapter must exist before initData, since the subclass version fills the
        // adapter and the checkbox at once.
        initView(view);
        initData();
    }

    protected void initData() {
        Bundle data = getArguments();
        if (data != null) {
            newNoteDes = data.getString("note");
            mPaidFee = data.getInt("paidFee");
            mCollectFee = data.getInt("collectFee");
            // Without a dispatch number the request below returns at once and the list stays
            // unfilled.
            mAllotNum = data.getString("allot_num");
        }
        requestApiGetAllOrdersByArrivedId();
    }

    protected void rereshDataFirstPage() {
        requestApiGetAllOrdersByArrivedId();
    }

    private void requestApiGetAllOrdersByArrivedId() {
        // Refresh and retry both route here through rereshDataFirstPage, so the same guard stops
        // them too.
        if (TextUtils.isEmpty(mAllotNum)) {
            return;
        }
        showProgressDialog("数据获取中...");
        //按调度单号查询调度单所有的明细
        AllocateModule.getAllotInfoForModifyAllot(WHAT_GET_ALLOT_ALREADY_DETAIL, this, mAllotNum);
    }

    private void initView(View view) {

        checkBoxALl = (CheckBox) view.findViewById(R.id.check_item_selector_all);

        tvOrderCout = (TextView) view.findViewById(R.id.tv_order_count_id);

        tvBtnPeizhai = (TextView) view.findViewById(R.id.tv_peizhai_id);
        tvBtnPeizhai.setText("移除");
        tvBtnPeizhai.setBackgroundResource(R.drawable.select_orange_shape_bg);

        tvBtnPeizhai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //移除选中的运单
                requestAPiContinueAllot();
            }
        });

        checkBoxALl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box's state after the click is pushed to every row, and the counter shows
                // either the full size or zero.
                notifyListCheckBox(checkBoxALl.isChecked());
            }
        });


        mSwipeRefreshLayout = (UISwipeRefreshLayout) view.findViewById(R.id.orderlist_swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.ui_blue, R.color.ui_blue_light);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.orderlist_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mBaseAdapter = new AllotDeliveryWayBillAdapter(mContext);
        recyclerView.setAdapter(mBaseAdapter);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                rereshDataFirstPage();
            }
        });


        View containerView = view.findViewById(R.id.state_view);
        // A single view serves as both the state container and the empty view.
        View emptyView = containerView;
        mViewStateController = new ViewStateController(mSwipeRefreshLayout, recyclerView);
        mViewStateController.init(containerView,
                emptyView,
                (TextView) view.findViewById(R.id.reload_button),
                (TextView) view.findViewById(R.id.btn_retry_request),
                (UIMaterialProgressDrawableImageView) view.findViewById(R.id.loading_view));

        mViewStateController.setRetryOnclick(new CrossFader.RetryOnclick() {
            @Override
            public void onRetryClick() {
                rereshDataFirstPage();
            }
        });

        mViewStateController.setEmptyStateText("暂时没有数据");
    }

    private void requestAPiContinueAllot() {

        // A null result means no row is checked; an empty list means every row is checked. In both
        // cases no request is made.
        List<Integer> listCommitOrders = getValidateData();
        if (listCommitOrders == null) {
            toastShow("请选择至少一单");
            return;
        }

        // Removing every row would leave the order empty, so at least one unchecked row must
        // remain.
        if (listCommitOrders.size() == 0) {
            toastShow("请至少保留一单");
            return;
        }

        showRemoveDialog(listCommitOrders);
    }

    private void showRemoveDialog(final List<Integer> listCommitOrders) {
        DialogUtil.showDialog(getActivity(), "是否确定移除?", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apiAdjustAllot(listCommitOrders);
            }
        });
    }

    /**
     * The list passed holds the ids of rows that stay, not the removed ones; the fees come from
     * info, which already carries the argument values.
     */
    protected void apiAdjustAllot(List<Integer> listCommitOrders) {
        showProgressDialog("移除中...");
        AllocateModule.adjustAllot(WHAT_ADJUST_ORDERS, AllotAlreadyWayBillListFragment.this,
                info.id, listCommitOrders, info.paidFee, info.collectFee,
                info.returnFreight, newNoteDes);
    }

    /**
     * Collects the ids of unchecked rows. For example, with 5 rows and 2 checked it returns 3 ids.
     * With none checked it collects all 5, 5 equals size, and it returns null. With all checked it
     * returns an empty list.
     */
    private List<Integer> getValidateData() {
        List<Integer> listCommitOrders = new ArrayList<>();
        if (listresults == null) {
            return listCommitOrders;
        }

        int size = listresults.size();
        for (int i = 0; i < size; i++) {
            InventoryOrderDetailOnlyId bean = listresults.get(i);
            if (!bean.isUserSelfAndroidCheck) {
                listCommitOrders.add(bean.id);
            }
        }

        // An empty listresults also lands here, since 0 equals 0, so it reads as nothing checked.
        if (listCommitOrders.size() == size) {
            return null;
        }

        return listCommitOrders;
    }

    private void notifyListCheckBox(boolean isChecked) {

        if (mBaseAdapter == null || listresults == null) {
            return;
        }

        for (InventoryOrderDetailOnlyId bean : listresults) {
            bean.isUserSelfAndroidCheck = isChecked;
        }

        if (isChecked) {
            tvOrderCout.setText(String.format(Locale.getDefault(), "已选择：%d单", listresults.size()));
        } else {
            tvOrderCout.setText(String.format(Locale.getDefault(), "已选择：%d单", 0));
        }
        mBaseAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the ids of all remaining rows under "listAllAllots" and closes the host activity; it
     * does nothing before data loads or once the fragment is detached.
     */
    public void setResultData() {
        if (listresults == null) {
            return;
        }
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        Intent intent = new Intent();
        ArrayList<Integer> listids = new ArrayList<>();

        for (InventoryOrderDetailOnlyId bean : listresults) {
            listids.add(bean.id);
        }
        intent.putIntegerArrayListExtra("listAllAllots", listids);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    public void toIntentSearchList() {
        if (listresults == null || listresults.size() == 0) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        // The rows pass through the shared holder under "localList", where the add-list subclass
        // reads them back, while the note and basic info travel in the intent map.
        DataHolderIntent.getInstance().save("localList", listresults);
        map.put("note", newNoteDes);
        map.put("AllotBasicInfo", info);
        map.put("isMoveOrderView", true);
        IntentUtil.redirectActivityForResult(getActivity(), AllotAlreadyWayBillListSearchActivity.class, REQ_TO_SEARCH, map);
    }

    /**
     * Marks rows whose ids came back from the search screen as checked. It only sets flags and
     * never clears them, so earlier choices stay. The adapter is then refilled and the counter and
     * select-all box are recomputed.
     */
    public void onActivityResultData(int requestCode, Intent data) {
        if (REQ_TO_SEARCH == requestCode) {
            List<Integer> listChooses = (List<Integer>) data.getSerializableExtra("listChooses");
            if (listresults != null && listresults.size() > 0) {
                for (Integer idCurrent : listChooses) {
                    for (InventoryOrderDetailOnlyId bean : listresults) {
                        if (idCurrent == bean.id) {
                            bean.isUserSelfAndroidCheck = true;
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


    /**
     * Counts checked rows for the label and ticks select-all only when every row is checked. For
     * example, 3 of 5 checked shows 3 and leaves the box clear. An empty list gives 0 of 0, which
     * ticks it.
     */
    protected void notifyBottomBtn() {
        if (listresults != null) {
            int count = listresults.size();
            int lisatCheck = 0;
            for (int i = 0; i < count; i++) {
                InventoryOrderDetailOnlyId bean = listresults.get(i);
                if (bean.isUserSelfAndroidCheck) {
                    lisatCheck = lisatCheck + 1;
                }
            }
            tvOrderCout.setText(String.format(Locale.getDefault(), "已选择：%d单", lisatCheck));
            if (count == lisatCheck) {
                checkBoxALl.setChecked(true);
            } else {
                checkBoxALl.setChecked(false);
            }
        }
    }

    @Override
    public void onHandlerResult(int what, Object data) {
        switch (what) {
            case WHAT_GET_ALLOT_ALREADY_DETAIL:
                dismissProgressDialog();

                AllotEasyInfo result = (AllotEasyInfo) data;
                if (result != null) {
                    // Argument fees replace the fetched fees, so later removals send the caller's
                    // values.
                    info = result.basicInfo;
                    info.paidFee = mPaidFee;
                    info.collectFee = mCollectFee;
                    listresults = result.orderDetails;

                    if (listresults != null && listresults.size() > 0) {
                        mBaseAdapter.replace(listresults);
                        mViewStateController.onDataEnd(listresults.size());
                        // A fresh load starts with nothing selected.
                        checkBoxALl.setChecked(false);
                        tvOrderCout.setText(String.format(Locale.getDefault(), "已选择：%d单", 0));
                    } else {
                        mBaseAdapter.clear();
                        mViewStateController.onDataEnd(0);
                    }
                }

                break;
            case WHAT_ADJUST_ORDERS:
                dismissProgressDialog();
                // The removal callback delivers a Boolean, and only true counts as success; null
                // or false shows the failure toast.
                Boolean adjustResult = (Boolean) data;
                if (adjustResult != null && adjustResult) {
                    toastShow("移除成功");
                    // Pruning locally after the server succeeds keeps the list in step with the
                    // order without a refetch.
                    updateListResultsData();
                    notifyListRefresh();
                } else {
                    toastShow("移除失败");
                }
                break;
        }
    }

    protected void updateListResultsData() {
        // Checked rows are dropped in place through the iterator, which avoids the modification
        // error a for-each removal would raise; listresults must already be set.
        Iterator<InventoryOrderDetailOnlyId> iterator = listresults.iterator();
        while (iterator.hasNext()) {
            InventoryOrderDetailOnlyId item = iterator.next();
            if (item.isUserSelfAndroidCheck) {
                iterator.remove();
            }
        }
        if (mBaseAdapter != null) {
            mBaseAdapter.replace(listresults);
            if (mViewStateController != null) {
                mViewStateController.onDataEnd(listresults.size());
            }
        }
        // Selection is reset because every checked row is now gone.
        tvOrderCout.setText(String.format(Locale.getDefault(), "已选择：%d单", 0));
        checkBoxALl.setChecked(false);
        //清空列表输入框
        clearEdittextEmpty();
    }

    /**
     * Empty hook run after each removal; subclasses that have a search field can clear it here.
     */
    protected void clearEdittextEmpty(){

    }


    /**
     * 会影响调度单列表，所以刷新
     */
    private void notifyListRefresh() {
        // These broadcasts go out only after a removal succeeds on the server, so screens
        // listening for these actions can reload.
        if (mContext == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(ConsBReceiver.ACTION_ALLOT_LIST);
        mContext.sendBroadcast(intent);

        Intent intent2 = new Intent();
        intent2.setAction(ConsBReceiver.ACTION_BATCH_ORDER_LIST_DETAIL);
        mContext.sendBroadcast(intent2);
    }

    @Override
    public void onError(int what, String err, AsynEventException exp) {
        switch (what) {
            case WHAT_GET_ALLOT_ALREADY_DETAIL:
                //初始化数据或刷新数据时
                mViewStateController.onDataError();
                dismissProgressDialog();
                if (TextUtils.isEmpty(err)) {
                    err = "数据获取失败";
                }
                toastShow(err);
                break;
            case WHAT_ADJUST_ORDERS:
                dismissProgressDialog();
                if (TextUtils.isEmpty(err)) {
                    err = "移除失败";
                }
                toastShow(err);
                break;
        }
    }

    protected class AllotDeliveryWayBillAdapter extends BaseRecyclerViewAdapter<InventoryOrderDetailOnlyId> {

        AllotDeliveryWayBillAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        @NonNull
        @Override
        public RVItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false);
            RVItemHolder holder = new RVItemHolder(view);
            view.setTag(holder);
            setListener(parent, holder, viewType);
            return holder;
        }

        @Override
        public void onBindViewHolder(RVItemHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            // Rows without bound data are left as they are.
            final InventoryOrderDetailOnlyId data = (InventoryOrderDetailOnlyId) holder.getData();
            if (data == null) {
                return;
            }

            final CheckBox checkBoxItem = (CheckBox) holder.findViewById(R.id.check_item_selector_icon);

            // This is a click listener, not a checked-change listener, so the setChecked below,
            // run on every bind, does not write back into the data. The listener is replaced on
            // each bind, so a recycled view always points at its current row.
            checkBoxItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    data.isUserSelfAndroidCheck = checkBoxItem.isChecked();
                    notifyBottomBtn();
                }
            });

            checkBoxItem.setChecked(data.isUserSelfAndroidCheck);
            holder.setText(R.id.allot_order_num, String.format("运单号 %s", data.number));
            holder.setText(R.id.allot_name_shouhuoren, data.consigneeName);
            holder.setText(R.id.allot_order_name, data.targetStation);
            holder.setText(R.id.allot_order_piece, data.quantity + "件");

            // Tapping the waybill number opens its details instead of toggling selection.
            holder.setOnClickListener(R.id.allot_order_num, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //进入运单详情
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("ordernumber", data.number);
                    map.put("orderId", data.id);
                    IntentUtil.redirectActivity(mContext, OrderDetailsActivity.class, map);
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping elsewhere on the row toggles the same flag and mirrors it onto the
                    // checkbox.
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
