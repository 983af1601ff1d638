/*
 * Shows a paged, pull-to-refresh list of net orders, loaded either by pickup type, status and a
 * 90-day date window or by search fields taken from the arguments, and lets the user verify and
 * accept an order. Loads start in refreshData or requestData and go out through NetorderModule
 * with a reply code unique to each load. Replies come back through onHandlerResult or onError,
 * which drop any list reply that is not from the newest load. The page counter and the view state
 * controller are shared between request and reply, and page advances only after a non-empty page
 * is shown. Accepting first stores the order in currOrder, and a successful verify reply then
 * opens the accept screen for it.
 */
package com.alsalio.nktms.ui.fragment.order.pre;

import android.app.Activity;
import android.content.Context;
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
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.http.response.NetorderModel;
import com.alsalio.nktms.module.NetorderModule;
import com.alsalio.nktms.ui.activity.base.BaseActivity;
import com.alsalio.nktms.ui.activity.order.pre.NetorderAcceptActivity;
import com.alsalio.nktms.ui.activity.order.pre.NetorderDetailActivity;
import com.alsalio.nktms.ui.adapter.holder.RVItemHolder;
import com.alsalio.nktms.ui.fragment.base.BaseFragment;
import com.alsalio.nktms.utils.TextUtil;
import com.alsalio.nktms.widget.dialog.UIMaterialProgressDrawableImageView;
import com.alsalio.nktms.widget.recyclerview.BaseRecyclerViewAdapter;
import com.alsalio.nktms.widget.recyclerview.CrossFader;
import com.alsalio.nktms.widget.recyclerview.UISwipeRefreshLayout;
import com.alsalio.nktms.widget.recyclerview.ViewStateController;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NetorderListFragment extends BaseFragment {

    public static final String KEY_INTENT_NO = "intentNo";
    public static final String KEY_CONSIGNOR_NAME = "consignorName";
    public static final String KEY_CONSIGNOR_PHONE = "consignorPhone";
    public static final String KEY_PICKUP_TYPE = "type";
    public static final String KEY_STATUS = "status";
    public static final String KEY_SEARCH = "isSearch";
    /**
     * Switch label for list replies; the real list reply codes are mapped onto this value in
     * onHandlerResult and onError.
     */
    private static final int REQUEST_LIST = 0x1001;
    /**
     * Fixed code for the verify-accept call; it sits below REQUEST_LIST_BASE, so it is never
     * mistaken for a list reply.
     */
    private static final int REQUEST_VERIFY = 0x1002;
    // Each list load gets its own reply code above this base; only the latest one is handled.
    private static final int REQUEST_LIST_BASE = 0x10000;
    /**
     * Bumped before every list load, and the newest load's reply code is REQUEST_LIST_BASE plus
     * this value: the third load uses 0x10003, so a late reply carrying 0x10002 is ignored.
     */
    private int listRequestSeq = 0;
    /**
     * Filters sent with non-search loads; set from the arguments or by resetTypeAndRefresh and
     * resetStatusAndRefresh.
     */
    private int currType = 0;
    private int currStatus = 0;
    private String intentNo;
    private String consignorName;
    private String consignorPhone;
    /**
     * Order whose accept button was tapped last; toAccept reads its id once the verify reply says
     * yes.
     */
    private NetorderModel currOrder;


    /**
     * Next page to request, counting from 1; reset by refreshData and incremented only after a
     * non-empty page is shown.
     */
    private int page = 1;
    private final int size = 20;
    /**
     * Decides which NetorderModule call requestData makes; read once from the arguments.
     */
    private boolean isSearch = false;

    /**
     * Bounds of the date filter for non-search loads, set once in initDate.
     */
    private Date startDate, endDate;

    private NetorderListAdapter mAdapter;
    private ViewStateController mViewStateController;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_netorder_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views and the adapter must exist before initData, because initData starts the first
        // load, whose reply uses mAdapter and mViewStateController.
        initView(view);
        initData();
    }

    private void initData() {
        Bundle arguments = getArguments();
        // Without arguments the defaults stay: non-search, type 0, status 0. Bundle.getBoolean
        // gives false when the key is absent.
        if (arguments != null) {
            isSearch = arguments.getBoolean(KEY_SEARCH);
            if (isSearch) {
                intentNo = arguments.getString(KEY_INTENT_NO);
                consignorName = arguments.getString(KEY_CONSIGNOR_NAME);
                consignorPhone = arguments.getString(KEY_CONSIGNOR_PHONE);
            } else {
                currStatus = arguments.getInt(KEY_STATUS);
                currType = arguments.getInt(KEY_PICKUP_TYPE);
            }
        }
        // The window must be set before refreshData, because the non-search request sends
        // startDate and endDate.
        initDate();
        refreshData();
    }

    /**
     * Builds a window from midnight 90 days ago to 23:59:59 today; endDate is taken from the
     * Calendar before it is shifted back, so moving the Calendar does not change it.
     */
    private void initDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        endDate = calendar.getTime();
        // Goes back 90 days and then sets the time to midnight, so the window covers 91 calendar
        // days counting today.
        calendar.add(Calendar.DAY_OF_YEAR, -90);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        startDate = calendar.getTime();
    }

    private void initView(View view) {
        UISwipeRefreshLayout refreshLayout = (UISwipeRefreshLayout) view.findViewById(R.id.netorder_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.ui_blue, R.color.ui_blue_light);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.netorder_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new NetorderListAdapter(getActivity());
        recyclerView.setAdapter(mAdapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        // Load-more reuses the current page value, which already points at the next page after a
        // successful load.
        refreshLayout.setOnLoadMoreListener(new UISwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestData();
            }
        });

        // 设置状态View的控制对象
        View stateView = view.findViewById(R.id.state_view);
        mViewStateController = new ViewStateController(refreshLayout, recyclerView);
        mViewStateController.init(stateView,
                stateView,
                (TextView) view.findViewById(R.id.reload_button),
                (TextView) view.findViewById(R.id.btn_retry_request),
                (UIMaterialProgressDrawableImageView) view.findViewById(R.id.loading_view));

        // 设置重试按钮监听，其实就是刷新一次
        mViewStateController.setRetryOnclick(new CrossFader.RetryOnclick() {
            @Override
            public void onRetryClick() {
                refreshData();
            }
        });

        mViewStateController.setEmptyStateText("暂时没有数据");
    }

    /**
     * Starting again from page 1 makes the reply replace the adapter's items rather than append to
     * them.
     */
    private void refreshData() {
        page = 1;
        requestData();
    }

    /**
     * 加载数据
     */
    private void requestData() {
        // resetTypeAndRefresh and resetStatusAndRefresh are public, so a load can start before
        // initView has set the controller.
        if (mViewStateController != null) {
            mViewStateController.onDataStart(page, size);
        }
        // Incremented before the request, so the reply code built below belongs to this load
        // alone.
        listRequestSeq++;
        if (isSearch) {
            NetorderModule.searchNetorderByParams(this, intentNo, consignorName, consignorPhone, page, size, REQUEST_LIST_BASE + listRequestSeq);
        } else {
            NetorderModule.getNetorderList(this, currType, currStatus, startDate, endDate, page, size, REQUEST_LIST_BASE + listRequestSeq);
        }
    }

    /**
     * Does nothing when the type is unchanged. A value of -1 keeps the current type but still
     * reloads page 1: with currType 2 and type -1, the list reloads with type 2.
     */
    public void resetTypeAndRefresh(int type) {
        if (currType == type) return;
        if (type != -1) {
            currType = type;
        }
        refreshData();
    }

    /**
     * Same rule as resetTypeAndRefresh, applied to the status filter.
     */
    public void resetStatusAndRefresh(int status) {
        if (currStatus == status) return;
        if (status != -1) {
            currStatus = status;
        }
        refreshData();
    }

    /**
     * 处理请求结果
     */
    @Override
    public void onHandlerResult(int what, Object response) {
        super.onHandlerResult(what, response);
        // Every list reply code is at or above the base, and only the newest load's code gets
        // through and is mapped to REQUEST_LIST, so an older page can neither overwrite newer data
        // nor move page.
        if (what >= REQUEST_LIST_BASE) {
            if (what != REQUEST_LIST_BASE + listRequestSeq) {
                return;
            }
            what = REQUEST_LIST;
        }
        switch (what) {
            case REQUEST_LIST:
                if (response instanceof List) {
                    List<NetorderModel> orders = (List<NetorderModel>) response;
                    // An empty page ends loading: on page 1 the list is cleared, and on later
                    // pages the items already shown stay.
                    if (orders.isEmpty()) {
                        clearList();
                        return;
                    }
                    if (page == 1) {
                        mAdapter.replace(orders);
                    } else {
                        mAdapter.addAll(orders);
                    }
                    // page advances only here, so an empty, non-list or failed load asks for the
                    // same page again next time.
                    page++;
                    mViewStateController.onDataEnd(orders.size());
                } else {
                    clearList();
                }
                break;
            case REQUEST_VERIFY:
                dismissProgressDialog();
                // The verify reply counts as success only when its text parses as true, ignoring
                // case; null or any other text shows the failure toast.
                if (response != null && Boolean.parseBoolean(response.toString())) {
                    toAccept();
                } else {
                    toastShow("检验失败");
                }
                break;
        }
    }

    /**
     * Called for empty and non-list replies, and leaves the page counter unchanged.
     */
    private void clearList() {
        if (page == 1) {
            mAdapter.clear();
        }
        mViewStateController.onDataEnd(0);
    }

    /**
     * 处理请求错误
     */
    @Override
    public void onError(int what, String statusMessage, AsynEventException statusCode) {
        super.onError(what, statusMessage, statusCode);
        // Same newest-load filter as onHandlerResult, so errors from older loads are dropped
        // without a toast.
        if (what >= REQUEST_LIST_BASE) {
            if (what != REQUEST_LIST_BASE + listRequestSeq) {
                return;
            }
            what = REQUEST_LIST;
        }
        switch (what) {
            case REQUEST_LIST:
                // page is not advanced, so retry or load-more asks for the same page again.
                mViewStateController.onDataError();
                if (statusMessage != null && statusMessage.length() > 0) {
                    toastShow(statusMessage);
                }
                break;
            case REQUEST_VERIFY:
                dismissProgressDialog();
                if (!TextUtils.isEmpty(statusMessage)) {
                    toastShow(statusMessage);
                } else {
                    toastShow("检验失败");
                }
                // A failed verification reloads the list from page 1.
                refreshData();
                break;
        }
    }

    private void verifyAccept(NetorderModel order) {
        BaseActivity baseActivity = getBaseActivity();
        // Skips the verify call while the host activity is missing or finishing, leaving currOrder
        // as it was.
        if (baseActivity == null || baseActivity.isFinishing()) return;
        // Stored before the request because the verify reply is read only as a boolean text and
        // names no order.
        currOrder = order;
        showProgressDialog("正在获取受理信息...");
        NetorderModule.verifyAccept(this, currOrder.getIntentNumber(), REQUEST_VERIFY);
    }

    private void toAccept() {
        // Opens the accept screen for the order verified last, with request code 1; the detail
        // screen uses 2.
        NetorderAcceptActivity.startNetorderAcceptForResult(getActivity(), currOrder.getId(), 1);
    }

    /**
     * Binds each NetorderModel to item_netorder_list, shortening long text and wiring the accept
     * button and the row click.
     */
    private class NetorderListAdapter extends BaseRecyclerViewAdapter<NetorderModel> {

        /**
         * One formatter per adapter, reused for every row's creation time: month and day without
         * leading zeros, then 24-hour time.
         */
        private DateFormat format = new SimpleDateFormat("M/d HH:mm", Locale.getDefault());

        NetorderListAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_netorder_list;
        }

        @Override
        public void onBindViewHolder(final RVItemHolder holder, final int position) {
            super.onBindViewHolder(holder, position);
            final NetorderModel item = mData.get(position);
            holder.setText(R.id.netorder_intent_no_tv, String.format("发货码 %s", item.getIntentNumber()));
            // getCreated is used as epoch milliseconds.
            holder.setText(R.id.netorder_create_time_tv, format.format(new Date(item.getCreated())));
            String sourceString = item.getConsignerCity();
            // Cities longer than 6 characters are cut to 6 plus "...", so an 8-character city
            // shows as its first 6 characters followed by "...".
            if (sourceString.length() > 6) {
                sourceString = sourceString.substring(0, 6) + "...";
            }
            holder.setText(R.id.netorder_source_tv, sourceString);
            String targetString = item.getConsigneeCity();
            if (targetString.length() > 6) {
                targetString = targetString.substring(0, 6) + "...";
            }
            holder.setText(R.id.netorder_target_tv, targetString);
            String consignorString = item.getConsignerName();
            // Party names are cut at 8 characters rather than 6, with the same "..." suffix.
            if (consignorString.length() > 8) {
                consignorString = consignorString.substring(0, 8) + "...";
            }
            holder.setText(R.id.netorder_consignor_tv, consignorString);
            String consigneeString = item.getConsigneeName();
            if (consigneeString.length() > 8) {
                consigneeString = consigneeString.substring(0, 8) + "...";
            }
            holder.setText(R.id.netorder_consignee_tv, consigneeString);
            holder.setText(R.id.netorder_cargo_name_tv, item.getCargoName());
            holder.setText(R.id.netorder_quantity_weight_volume_tv, String.format("%s件/%s公斤/%s方", item.getQuantity(),
                    TextUtil.removeRedundantZero(item.getWeight()),
                    TextUtil.removeRedundantZero(item.getVolume())));
            holder.setText(R.id.netorder_pickup_type_tv, item.getPickupTypeName());

            // The address row is hidden when empty so a recycled holder does not keep the previous
            // row's address visible.
            if (TextUtils.isEmpty(item.getConsignerAddress())) {
                holder.setVisible(R.id.tv_netorder_fahuoren_add, false);
            } else {
                holder.setVisible(R.id.tv_netorder_fahuoren_add, true);
                holder.setText(R.id.tv_netorder_fahuoren_add, item.getConsignerAddress());
            }

            View acceptView = holder.findViewById(R.id.netorder_accept_tv);
            // Only status 1 shows the accept button, and any other status hides it, so a recycled
            // row never keeps a button from an earlier item.
            if (item.getStatus() == 1) {
                acceptView.setVisibility(View.VISIBLE);
                acceptView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        verifyAccept(item);
                    }
                });
            } else {
                acceptView.setVisibility(View.GONE);
            }

            // Opens the detail screen with the whole item and request code 2, skipped while the
            // activity is missing or finishing.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity activity = getActivity();
                    if (activity == null || activity.isFinishing()) return;
                    NetorderDetailActivity.startNetorderDetailForResult(activity, item, 2);
                }
            });
        }
    }
}
