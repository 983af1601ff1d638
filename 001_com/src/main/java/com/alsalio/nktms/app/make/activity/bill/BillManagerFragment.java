/*
 * Shows a paged list of orders, LIMIT per page, filtered by a bill status and a date range, with a
 * totals bar below. Two popups pick a BillType and an SBDateType; each choice resets page to 1 and
 * calls reloadData. Pull-to-refresh also resets page, while load-more requests the current page.
 * reloadData tags each request with a new mLoadingWhat, and onHandlerResult and onError act only
 * on that tag, so replies to outdated requests are dropped. Rows reuse
 * OrderSearchResultFragment.TaskAdapter, and tapping one opens DetailActivity with the order
 * number.
 */
package com.alsalio.nktms.app.make.activity.bill;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsalio.nktms.app.make.R;
import com.alsalio.nktms.app.make.activity.DetailActivity;
import com.alsalio.nktms.app.make.activity.order_search.OrderSearchResultFragment;
import com.alsalio.nktms.app.make.biz.OrderModule;
import com.alsalio.nktms.app.make.entity.OrderSearchResult;
import com.alsalio.nktms.app.make.entity.OrderSummaryModel;
import com.alsalio.nktms.lib.xbase.SBDateType;
import com.alsalio.nktms.lib.xbase.widget.FloatPopupWindow;
import com.alsalio.nktms.lib.xbase.widget.IPopupDataObserver;
import com.alsalio.nktms.lib.xbase.widget.IPopupSelectorListener;
import com.alsalio.nktms.lib.xbase.widget.recyclerview.UISwipeRefreshLayout;
import com.alsalio.nktms.lib.xbase.widget.recyclerview.ViewStateController;
import com.alsalio.normandie.fragment.BaseFragment;
import com.alsalio.normandie.widget.UIMaterialProgressDrawableImageView;
import com.alsalio.nktms.ui.adapter.holder.RVUmbraAdapter;
import com.alsalio.nktms.ui.adapter.holder.ItemHolder;
import com.alsalio.nktms.ui.adapter.holder.RVItemHolder;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.utils.DensityUtil;

import java.util.List;

public class BillManagerFragment extends BaseFragment {

    /**
     * Page size, passed both to the request and to the view-state controller.
     */
    static final int LIMIT = 10;
    /**
     * Only a starting value: reloadData increments before sending, so the first request carries
     * 0x1002.
     */
    private static final int WHAT_FIRST_LOADING = 0x1001;
    /**
     * Message code of the latest list request. Responses carrying any other code are outdated.
     */
    private int mLoadingWhat = WHAT_FIRST_LOADING;

    /**
     * The first load asks for all statuses over the TODAY range.
     */
    private BillType mBillStatu = BillType.TYPE_ALL;
    private SBDateType mDateType = SBDateType.TODAY;

    private UISwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private OrderSearchResultFragment.TaskAdapter mBaseAdapter;
    private TextView mVBillTime;
    private TextView mVBillType;
    /**
     * One popup helper serves both the status selector and the date selector.
     */
    private FloatPopupWindow mPopupIn = new FloatPopupWindow();
    /**
     * Number of the next page to request: it starts at 1, goes up by one after each non-empty
     * reply, and goes back to 1 on refresh or a filter change.
     */
    int page = 1;

    private ViewStateController mViewStateController;
    private ViewGroup mParent;
    /**
     * Totals bar, filled from the summary part of a reply and hidden when the first page is empty.
     */
    private View bottom;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_bill_manager, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mParent = (ViewGroup) findElementById(view, R.id.bill_content);
        bottom = findElementById(view, R.id.billmanager_bottom);
        setSelectedOp(view);
        initContentView();
        mParent.postDelayed(new Runnable() {
            @Override
            public void run() {
                reloadData();
            }
        }, 50);
    }

    private void initContentView() {
        // The list layout is inflated with attachToRoot set to true, so its views can be found
        // from mParent right after this call.
        LayoutInflater.from(getContext()).inflate(R.layout.fragment_order_search_result, mParent, true);
        mSwipeRefreshLayout = (UISwipeRefreshLayout) mParent.findViewById(R.id.orderlist_swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(new int[]{R.color.make_ui_blue, R.color.make_ui_blue_light});
        mRecyclerView = (RecyclerView) mSwipeRefreshLayout.findViewById(R.id.orderlist_recyclerview);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mBaseAdapter = new OrderSearchResultFragment.TaskAdapter(getActivity());
        mRecyclerView.setAdapter(mBaseAdapter);
        mBaseAdapter.setOnItemClickListener(new RVUmbraAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position, long id) {
                // The row's data comes from the holder stored in the view tag; rows without a
                // holder are ignored.
                RVItemHolder holder = (RVItemHolder) view.getTag();
                if (holder != null) {
                    OrderSearchResult result = (OrderSearchResult) holder.getData();
                    DetailActivity.startDetailActivity(getActivity(), result.number);
                }
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes the reply replace the list instead of adding to it.
                page = 1;
                reloadData();
            }
        });
        mSwipeRefreshLayout.setOnLoadMoreListener(new UISwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Page is not changed here because it already points past the last page that came
                // back non-empty.
                reloadData();
            }
        });

        View stateView = mParent.findViewById(R.id.state_view);
        mViewStateController = new ViewStateController(mSwipeRefreshLayout, mRecyclerView);
        // The same state view is passed for both of the first two arguments.
        mViewStateController.init(stateView, stateView, (TextView) mParent.findViewById(R.id.reload_button),
                (UIMaterialProgressDrawableImageView) mParent.findViewById(R.id.loading_view));
        mViewStateController.setEmptyStateText("未找到订单");
    }

    private void reloadData() {
        Log.e("", "reloadData");
        // The controller is told which page is loading and the page size.
        mViewStateController.onDataStart(page, LIMIT);
        // getDate supplies the start date at index 0 and the end date at index 1 for the chosen
        // range.
        String[] dateStr = mDateType.getDate();
        // Example: the first load sends 0x1002. If the user picks a new status before it returns,
        // 0x1003 is sent, and the late 0x1002 reply then fails the check in onHandlerResult.
        mLoadingWhat++;
        OrderModule.getInstance().queryOrderList(mBillStatu.mStatu, dateStr[0], dateStr[1], page, LIMIT, this, mLoadingWhat);
    }

    @Override
    public void beforeHandlerMessage(int what) {
        super.beforeHandlerMessage(what);
        // The refresh spinner is stopped for every reply, whatever its tag; the null check covers
        // calls made before initContentView has run.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    private void setSelectedOp(View content) {
        mVBillType = (TextView) findElementById(content, R.id.bill_type);
        final View left = findElementById(content, R.id.select_left);
        final View right = findElementById(content, R.id.select_right);
        mVBillType.setText(mBillStatu.getItemTxt());
        mVBillTime = (TextView) findElementById(content, R.id.bill_time);

        // Screen height, used to limit each popup to the space below its anchor view.
        final int height = getActivity().getWindowManager().getDefaultDisplay().getHeight();

        mVBillType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Five bill types give 5 × 40dp + 8dp = 208dp in pixels, cut down to the distance
                // from the anchor's bottom to the bottom of the screen.
                int popupHeight = BillType.getBillTypes().size() * DensityUtil.dip2px(getContext(), 40) + DensityUtil.dip2px(getContext(), 8);
                mPopupIn.showPopupWindow(getActivity(), BillType.getBillTypes(), left, new IPopupSelectorListener() {
                    @Override
                    public void onPopupItemSelecor(int idx, IPopupDataObserver data) {
                        // data is one of the entries from getBillTypes(), so it is cast back to
                        // BillType.
                        mBillStatu = (BillType) data;
                        mVBillType.setText(mBillStatu.getItemTxt());
                        page = 1;
                        reloadData();
                    }
                }, left.getMeasuredWidth(), Math.min(popupHeight, height - left.getBottom()), Gravity.LEFT);
            }
        });

        mVBillTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int popupHeight = SBDateType.getDateTypes().size() * DensityUtil.dip2px(getContext(), 40) + DensityUtil.dip2px(getContext(), 8);
                mPopupIn.showPopupWindow(getActivity(), SBDateType.getDateTypes(), right, new IPopupSelectorListener() {
                    @Override
                    public void onPopupItemSelecor(int idx, IPopupDataObserver data) {
                        // The new range is applied on the next reloadData through getDate.
                        mDateType = (SBDateType) data;
                        mVBillTime.setText(mDateType.getItemTxt());
                        page = 1;
                        reloadData();

                    }
                }, right.getMeasuredWidth(), Math.min(popupHeight, height - right.getBottom()), Gravity.RIGHT);
            }
        });
    }

    @Override
    public void onHandlerResult(int what, Object val) {
        // Replies to outdated requests are skipped, and so is a null value.
        if (what == mLoadingWhat && val != null) {
            List<OrderSearchResult> orders;
            // A reply is either an array holding the order list at index 0 and the totals at index
            // 1, or a bare order list that leaves the totals bar unchanged.
            if (val instanceof Object[]) {
                Object[] values = (Object[]) val;
                orders = (List<OrderSearchResult>) values[0];
                OrderSummaryModel entity = (OrderSummaryModel) values[1];
                BottomHolder.setBottomView(bottom, entity);
            } else {
                orders = (List<OrderSearchResult>) val;
            }
            if (orders != null && orders.size() > 0) {
                // The first page replaces the list and shows the totals bar; later pages are added
                // to the end.
                if (page == 1) {
                    bottom.setVisibility(View.VISIBLE);
                    mBaseAdapter.replace(orders);
                } else {
                    mBaseAdapter.addAll(orders);
                }
                // Example: page 1 returns 10 orders, so page becomes 2 and the next load-more asks
                // for page 2. An empty reply leaves page as it is.
                page += 1;
                mViewStateController.onDataEnd(orders.size());
            } else {
                // An empty first page clears old rows and hides the bar; an empty later page keeps
                // the rows already shown.
                if (page == 1) {
                    mBaseAdapter.clear();
                    bottom.setVisibility(View.GONE);
                }
                mViewStateController.onDataEnd(0);
            }
        }
    }

    @Override
    public void onError(int what, String desc, AsynEventException exception) {
        super.onError(what, desc, exception);
        // The base class still sees every error, but only the current request changes the list
        // state or shows its message.
        if (what == mLoadingWhat) {
            mViewStateController.onDataError();
            if (desc != null && desc.length() > 0) {
                toastShow(desc);
            }
        }
    }

    /**
     * Writes the order count, item count and money totals into the totals bar, each formatted with
     * a unit suffix.
     */
    private static class BottomHolder extends ItemHolder {

        static String totalNumber = " %s票";
        static String totalQuantity = " %s件";
        static String totalFreight = " %s元";
        static String totalPaymentCollect = " %s元";
        static String totalPaidFee = " %s元";

        static void setBottomView(View bottom, OrderSummaryModel entity) {
            // A null summary leaves the bar exactly as it was.
            if (entity != null) {
                bottom.setVisibility(View.VISIBLE);
                setText(bottom, R.id.totalNumber, String.format(totalNumber, entity.recordNumber));
                // Amounts are cast to int before formatting, so a fractional amount such as 12.9
                // is shown as 12.
                setText(bottom, R.id.totalFreight, String.format(totalFreight, (int) entity.totalFreight));
                setText(bottom, R.id.totalPaymentCollect, String.format(totalPaymentCollect, (int) entity.paymentCollect));
                setText(bottom, R.id.totalQuantity, String.format(totalQuantity, entity.quantity));
                setText(bottom, R.id.now_pay_fee, String.format(totalPaidFee, (int) entity.paidFee));
            }
        }

        private static void setText(View parent, int id, String value) {
            TextView v = (TextView) parent.findViewById(id);
            v.setText(value);
        }
    }
}
