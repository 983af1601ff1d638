/*
 * Shows a paged list of finance pay records for one filter (status, type, start and end date),
 * with income, expense and surplus totals in a bottom bar. The filter comes from the fragment
 * arguments when the view is created, or later from refreshParamAndData. Each fetch goes through
 * requestData to FinanceModule, tagged REQUEST_LIST, and the reply comes back through
 * onHandlerResult or onError. The page field is shared by all paths: pull-to-refresh, retry and
 * new filters reset it to 1, load-more raises it before the request, and a failed later page
 * lowers it again.
 */
package com.alsalio.nktms.ui.fragment.finance;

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
import com.alsalio.nktms.http.response.FinanceCount;
import com.alsalio.nktms.http.response.FinanceItem;
import com.alsalio.nktms.http.response.FinanceRecord;
import com.alsalio.nktms.module.FinanceModule;
import com.alsalio.nktms.ui.activity.finance.FinancePayDetailActivity;
import com.alsalio.nktms.ui.adapter.holder.RVItemHolder;
import com.alsalio.nktms.ui.fragment.base.BaseFragment;
import com.alsalio.nktms.utils.TextUtil;
import com.alsalio.nktms.widget.dialog.UIMaterialProgressDrawableImageView;
import com.alsalio.nktms.widget.recyclerview.BaseRecyclerViewAdapter;
import com.alsalio.nktms.widget.recyclerview.CrossFader;
import com.alsalio.nktms.widget.recyclerview.UISwipeRefreshLayout;
import com.alsalio.nktms.widget.recyclerview.ViewStateController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FinancePayListFragment extends BaseFragment {

    /**
     * Tags list requests so that onHandlerResult and onError ignore replies to any other request
     * code.
     */
    private static final int REQUEST_LIST = 0x1001;
    /**
     * The current filter, sent unchanged with every page request until refreshParamAndData
     * replaces it.
     */
    private int currStatus;
    private int currType;
    private Date startDate;
    private Date endDate;
    private TextView totalIncomeTv;
    private TextView totalExpendTv;
    private TextView surplusTv;
    private View bottom;
    /**
     * One-based page number; page 1 replaces the list and higher pages append to it.
     */
    private int page = 1;
    /**
     * Page size passed both to the request and to the view-state controller.
     */
    private final int size = 20;
    private FinanceListAdapter mAdapter;
    /**
     * Row timestamps are shown as month-day hour:minute with no year, formatted in the device
     * locale and time zone.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());

    private ViewStateController mViewStateController;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_finance_pay_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because the request made by initData starts the loading state
        // and its reply fills the adapter that initView builds.
        this.initView(view);
        this.initData();
    }

    private void initData() {
        Bundle args = this.getArguments();
        // Without arguments, status and type stay 0 and both dates stay null, and a request is
        // still sent with those values.
        if (args != null) {
            this.currStatus = args.getInt("status");
            this.currType = args.getInt("type");
            this.startDate = (Date) args.getSerializable("start");
            this.endDate = (Date) args.getSerializable("end");
        }
        this.requestData();
    }

    private void initView(View view) {
        this.bottom = view.findViewById(R.id.bottom_layout);
        this.totalIncomeTv = (TextView) view.findViewById(R.id.income_tv);
        this.totalExpendTv = (TextView) view.findViewById(R.id.expend_tv);
        this.surplusTv = (TextView) view.findViewById(R.id.surplus_tv);
        UISwipeRefreshLayout refreshLayout = (UISwipeRefreshLayout) view.findViewById(R.id.finance_pay_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.ui_blue, R.color.ui_blue_light);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.finance_pay_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new FinanceListAdapter(getActivity());
        recyclerView.setAdapter(mAdapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                requestData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new UISwipeRefreshLayout.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // The page is raised before the request; if it fails, onError lowers it back so
                // the next load-more asks for the same page.
                page++;
                requestData();
            }
        });

        /*常用布局*/
        View mReloadButton = view.findViewById(R.id.state_view);
        mViewStateController = new ViewStateController(refreshLayout, recyclerView);
        mViewStateController.init(mReloadButton, mReloadButton, (TextView) view.findViewById(R.id.reload_button),
                (TextView) view.findViewById(R.id.btn_retry_request),
                (UIMaterialProgressDrawableImageView) view.findViewById(R.id.loading_view));
        mViewStateController.setRetryOnclick(new CrossFader.RetryOnclick() {
            @Override
            public void onRetryClick() {
                // Retry always starts again from the first page, whatever page failed.
                page = 1;
                requestData();
            }
        });
        mViewStateController.setEmptyStateText("暂时没有数据");
    }

    /**
     * Lets the host change the filter after creation; page returns to 1 so the reply replaces the
     * current rows instead of appending to them.
     */
    public void refreshParamAndData(int status, int type, Date sDate, Date eDate) {
        this.currType = type;
        this.currStatus = status;
        this.startDate = sDate;
        this.endDate = eDate;
        this.page = 1;
        this.requestData();
    }

    private void requestData() {
        // The null check skips the loading-state update when the controller has not been built
        // yet.
        if (mViewStateController != null) mViewStateController.onDataStart(this.page, this.size);
        FinanceModule.getInstance().requestFinancePayList(this, currStatus, currType, startDate, endDate, page, size, REQUEST_LIST);
    }

    @Override
    public void onHandlerResult(int requestCode, Object result) {
        super.onHandlerResult(requestCode, result);
        if (requestCode == REQUEST_LIST) {
            // A null reply or one of another type is handled like an empty page.
            if (result != null && (result instanceof FinanceRecord)) {
                FinanceRecord record = (FinanceRecord) result;
                List<FinanceItem> items = record.getItems();
                if(items != null && items.size() > 0){
                    // Example: on page 1 a reply of 20 rows replaces the list; on page 3 the same
                    // reply adds rows 41 to 60 after the existing 40.
                    if (page == 1) {
                        mAdapter.replace(items);
                    } else {
                        mAdapter.addAll(items);
                    }
                    mViewStateController.onDataEnd(items.size());
                }else{
                    this.clearList();
                }
                // The totals are refreshed from every valid reply, even one with no rows.
                this.refreshBottomView(record.getCount());
            } else {
                this.clearList();
            }
        }
    }

    private void clearList() {
        // An empty first page clears old rows; an empty later page keeps the rows already shown
        // and leaves page at its raised value.
        if (page == 1) mAdapter.clear();
        mViewStateController.onDataEnd(0);
    }

    private void refreshBottomView(FinanceCount count) {
        double totalIncome = 0;
        double totalExpend = 0;
        double totalSurplus = 0;
        if(count != null){
            totalIncome = count.getIncomeTotal();
            totalExpend = count.getExpenditureTotal();
            totalSurplus = count.getTotalSurplus();
        }
        // The bar is hidden when income and expense are both zero, even if the surplus is not;
        // with income 0 and expense 12.5 it is shown with all three values.
        if(totalIncome == 0 && totalExpend == 0){
            bottom.setVisibility(View.GONE);
        }else{
            bottom.setVisibility(View.VISIBLE);
            totalIncomeTv.setText(String.format("收入%s元", TextUtil.formatRound2(totalIncome)));
            totalExpendTv.setText(String.format("支出%s元", TextUtil.formatRound2(totalExpend)));
            surplusTv.setText(String.format("结余%s元", TextUtil.formatRound2(totalSurplus)));
        }
    }

    @Override
    public void onError(int requestCode, String errorMessage, AsynEventException e) {
        super.onError(requestCode, errorMessage, e);
        if (requestCode == REQUEST_LIST) {
            // Example: load-more moves page from 2 to 3, the request fails, and page returns to 2.
            // A failed page 1 stays at 1.
            if (page > 1) page--;
            mViewStateController.onDataError();
            if(!TextUtils.isEmpty(errorMessage)){
                toastShow(errorMessage);
            }
        }
    }

    /**
     * Binds FinanceItem rows from the shared adapter data; the click on a row opens that record's
     * detail screen.
     */
    private class FinanceListAdapter extends BaseRecyclerViewAdapter<FinanceItem> {

        FinanceListAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_finance_pay;
        }

        @Override
        public int getItemCount() {
            return this.mData.size();
        }

        @NonNull
        @Override
        public RVItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(this.mContext).inflate(this.getLayoutId(viewType), parent, false);
            RVItemHolder itemHolder = new RVItemHolder(root);
            // The holder is stored as the root view's tag so code that only has the view can reach
            // its holder.
            root.setTag(itemHolder);
            this.setListener(parent, itemHolder, viewType);
            return itemHolder;
        }

        @Override
        public void onBindViewHolder(RVItemHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            FinanceItem item = mData.get(position);
            holder.setText(R.id.finance_pay_status_tv, item.getApplyStatusName());
            int statusDrawable = item.getStatusDrawableId();
            holder.setBackgroundResource(R.id.finance_pay_status_tv, statusDrawable);
            holder.setText(R.id.finance_type_name_tv, item.getApplyFeeType());
            // The created value is treated as epoch milliseconds.
            Date date = new Date(item.getCreated());
            holder.setText(R.id.apply_time_tv, dateFormat.format(date));
            holder.setText(R.id.apply_man_tv, item.getPayerName());
            holder.setText(R.id.order_count_tv, String.format("%s单", item.getOrderNumber()));
            // A row shows its income total, or its expenditure total when income is exactly zero;
            // with income 0 and expenditure 35 it shows 35.
            double totalFee = item.getIncomeTotal();
            if(totalFee == 0){
                totalFee = item.getExpenditureTotal();
            }
            holder.setText(R.id.total_fee_tv, String.format("%s元", TextUtil.formatRound2(totalFee)));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity activity = getActivity();
                    // The detail screen is started only while the host activity exists and is not
                    // finishing.
                    if(activity != null && !activity.isFinishing()){
                        FinancePayDetailActivity.startFinanceDetailForResult(activity, item, 2);
                    }
                }
            });
        }
    }
}
