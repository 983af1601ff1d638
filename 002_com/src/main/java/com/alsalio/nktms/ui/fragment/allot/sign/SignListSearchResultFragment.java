/*
 * Shows the results of a waybill search inside SignListSearchActivity and lets the user pick rows
 * to sign off. The host calls setCurrentIndex to fix the query kind and whether rows can be
 * checked, and then searchData picks one SignModule query from the search mode and that index. The
 * reply comes back through onHandlerResult or onError, keyed by the request number. TaskAdapter
 * draws each waybill and toggles rows in the shared mSelectedData, which startSign packs for the
 * sign-off screen; onActivityResult then clears the selection and closes the host with RESULT_OK.
 */
package com.alsalio.nktms.ui.fragment.allot.sign;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.http.response.OrderListDetail;
import com.alsalio.nktms.module.SignModule;
import com.alsalio.nktms.ui.activity.allot.sign.SignListSearchActivity;
import com.alsalio.nktms.ui.activity.allot.sign.SignOffActivity;
import com.alsalio.nktms.ui.activity.order.manager.OrderDetailsActivity;
import com.alsalio.nktms.ui.adapter.holder.RVItemHolder;
import com.alsalio.nktms.ui.fragment.base.BaseFragment;
import com.alsalio.nktms.utils.IntentUtil;
import com.alsalio.nktms.utils.TextUtil;
import com.alsalio.nktms.widget.dialog.UIMaterialProgressDrawableImageView;
import com.alsalio.nktms.widget.recyclerview.BaseRecyclerViewAdapter;
import com.alsalio.nktms.widget.recyclerview.CrossFader;
import com.alsalio.nktms.widget.recyclerview.UISwipeRefreshLayout;
import com.alsalio.nktms.widget.recyclerview.ViewStateController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 运单列表
 */
public class SignListSearchResultFragment extends BaseFragment {
    /**
     * Request code used by startSign when it opens SignOffActivity; onActivityResult acts only
     * when it is handed this same value.
     */
    public static final int REQUEST_CODE_ORDER_DETAIL = 1000;
    /**
     * Request number of the latest search. It starts at 1035 and searchData raises it before each
     * query, so the first query goes out as 1036.
     */
    int WHAT_LIST = 1035;

    private TaskAdapter mBaseAdapter;
    private ViewStateController mViewStateController;
    /**
     * When false the check mark is hidden on every row; set by setCurrentIndex and read in
     * onBindViewHolder.
     */
    private boolean isSignOffEnable;
    /**
     * Selected waybills keyed by adapter position, not by waybill id, so the keys hold only for
     * the list currently shown; each new result clears them.
     */
    private SparseArray<OrderListDetail> mSelectedData = new SparseArray<>();

    /**
     * Host activity, cast in onCreateView, so placing this fragment in any other activity fails
     * there with ClassCastException. It is told to refresh its count each time the selection
     * changes.
     */
    private SignListSearchActivity parentActivity;
    /**
     * Search mode last passed to searchData: 0 selects the three ...ByPhone queries and 1 the
     * other three. It is kept with mCurrentKey so that refresh and retry repeat the same search.
     */
    private int mCurrentPos;
    /**
     * Query kind set by setCurrentIndex: 0, 1 or any other value picks one of the three queries in
     * each mode, and only 0 makes startSign send isSelf as true.
     */
    private int mCurrentIndex;
    private String mCurrentKey;

    public SignListSearchResultFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        parentActivity = (SignListSearchActivity) getActivity();
        return inflater.inflate(R.layout.fragment_sign_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        UISwipeRefreshLayout swipeRefreshLayout = (UISwipeRefreshLayout) view.findViewById(R.id.orderlist_swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.ui_blue, R.color.ui_blue_light);
        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.orderlist_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mBaseAdapter = new TaskAdapter(getActivity());
        recyclerView.setAdapter(mBaseAdapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reruns the stored mode and key; before the first searchData call
                // these are still 0 and null.
                searchData(mCurrentPos, mCurrentKey);
            }
        });
        View emptyViewContainer = view.findViewById(R.id.state_view);
        mViewStateController = new ViewStateController(swipeRefreshLayout, recyclerView);
        mViewStateController.setEmptyStateOffsetLimit(1);
        mViewStateController.init(emptyViewContainer, emptyViewContainer, (TextView) view.findViewById(R.id.reload_button), (TextView) view.findViewById(R.id.btn_retry_request), (UIMaterialProgressDrawableImageView) view.findViewById(R.id.loading_view));
        mViewStateController.setRetryOnclick(new CrossFader.RetryOnclick() {
            @Override
            public void onRetryClick() {
                searchData(mCurrentPos, mCurrentKey);
            }
        });
        mViewStateController.setEmptyStateText("暂时没有数据");
    }


    /**
     * Stores the mode and key, shows the loading state, raises WHAT_LIST and then sends the query.
     * For a pos other than 0 or 1, the state and the counter still change but no query is sent.
     */
    public void searchData(int pos, String key) {
        Log.e("", "reloadData");
        mCurrentPos = pos;
        mCurrentKey = key;
        mViewStateController.onDataStart();
        // WHAT_LIST grows by one on every search, and onHandlerResult and onError accept only the
        // current value, so earlier replies no longer match.
        WHAT_LIST = WHAT_LIST + 1;
        // Example: pos 1 with mCurrentIndex 2 sends querySingleTransit, while pos 0 with
        // mCurrentIndex 2 sends querySingleTransitByPhone.
        if (pos == 0) {
            if (mCurrentIndex == 0) {
                SignModule.queryPickupInventoryByPhone(WHAT_LIST, this, key);
            } else if (mCurrentIndex == 1) {
                SignModule.querySingleDeliverByPhone(WHAT_LIST, this, key);
            } else {
                SignModule.querySingleTransitByPhone(WHAT_LIST, this, key);
            }
        } else if (pos == 1) {
            if (mCurrentIndex == 0) {
                SignModule.querySingleByPickupInventory(WHAT_LIST, this, key);
            } else if (mCurrentIndex == 1) {
                SignModule.querySingleDeliver(WHAT_LIST, this, key);
            } else {
                SignModule.querySingleTransit(WHAT_LIST, this, key);
            }
        }

    }

    @Override
    public void onError(int what, String text, AsynEventException ex) {
        super.onError(what, text, ex);
        // Errors carrying an older request number reach only the base class and leave this view as
        // it is; a null or empty message shows no toast.
        if (what == WHAT_LIST) {
            mViewStateController.onDataError();
            if (text != null && text.length() > 0)
                toastShow(text);
        }
    }

    @Override
    public void onHandlerResult(int what, Object object) {
        if (what == WHAT_LIST) {
            // The reply is cast to a list of OrderListDetail without a check, so a reply of any
            // other type fails here.
            List<OrderListDetail> list = (List<OrderListDetail>) object;
            // The selection is dropped before the new rows arrive because its keys are positions
            // in the old list; the host is then told, so its count shows zero.
            if (mSelectedData != null)
                mSelectedData.clear();
            if (parentActivity != null)
                parentActivity.refreshSelectedNum();

            // A null or empty list clears the adapter and ends with the no-argument onDataEnd;
            // otherwise the row count is passed to onDataEnd.
            if (list != null && list.size() > 0) {
                mBaseAdapter.replace(list);
                mViewStateController.onDataEnd(list.size());
            } else {
                mBaseAdapter.clear();
                mViewStateController.onDataEnd();
            }
        }
    }

    /**
     * Must be called before searchData, because the index picks the query.
     */
    public void setCurrentIndex(int mCurrentIndex, boolean isSignOffEnable) {
        this.mCurrentIndex = mCurrentIndex;
        this.isSignOffEnable = isSignOffEnable;
    }

    /**
     * Number of rows currently checked, which is also the size of the list startSign would send.
     */
    public int getSelectedNum() {
        return mSelectedData.size();
    }

    /**
     * Copies the selection in ascending position order, since SparseArray keeps its keys sorted,
     * and opens SignOffActivity for a result with the list under "data" and the isSelf flag. With
     * nothing selected, the list is empty and the screen still opens.
     */
    public void startSign() {
        List<OrderListDetail> orderList = new ArrayList<>();
        for (int i = 0; i < mSelectedData.size(); i++)
            orderList.add(mSelectedData.valueAt(i));
        boolean isSelf = mCurrentIndex == 0 ? true : false;
        HashMap<String, Object> bundle = new HashMap<>();
        bundle.put("data", orderList);
        bundle.put("isSelf", isSelf);
        IntentUtil.redirectActivityForResult(parentActivity, SignOffActivity.class, REQUEST_CODE_ORDER_DETAIL, bundle);
    }

    /**
     * This is not an override of Fragment.onActivityResult: it takes only the request code and
     * never reads the result code. On a match it empties the selection, redraws the rows and
     * closes the host with RESULT_OK.
     */
    public void onActivityResult(int requestCode) {
        if (requestCode == REQUEST_CODE_ORDER_DETAIL) {
            mSelectedData.clear();
            mBaseAdapter.notifyDataSetAndUIChanged();
            parentActivity.setResult(Activity.RESULT_OK);
            parentActivity.finish();
        }
    }


    /**
     * Adds one footer row after the data: getItemCount returns mData.size() + 1, and the position
     * equal to mData.size() gets ITEM_MARGIN_FOOTER. With three waybills, positions 0 to 2 are
     * waybills and 3 is the footer.
     */
    public class TaskAdapter extends BaseRecyclerViewAdapter<OrderListDetail> {

        static final int ITEM_VIEW_TYPE_NORMAL = 0;
        static final int ITEM_MARGIN_FOOTER = 3;
        /**
         * Creation time is shown as month/day then 24-hour time in the device locale, with no
         * leading zero on month or day.
         */
        private SimpleDateFormat format = new SimpleDateFormat("M/d HH:mm", Locale.getDefault());

        TaskAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == mData.size())
                return ITEM_MARGIN_FOOTER;
            return ITEM_VIEW_TYPE_NORMAL;
        }

        @NonNull
        @Override
        public RVItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Only normal rows get the holder as their view tag and the setListener wiring; the
            // footer inflates its own layout and gets neither.
            if (viewType != ITEM_MARGIN_FOOTER) {
                View view = LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false);
                RVItemHolder holder = new RVItemHolder(view);
                view.setTag(holder);
                setListener(parent, holder, viewType);
                return holder;
            } else
                return new RVItemHolder(LayoutInflater.from(mContext).inflate(R.layout.fragment_sign_list_bottom, parent, false));
        }

        @Override
        public void onBindViewHolder(RVItemHolder holder, final int pos) {
            // The footer has no data item, so binding stops before the base call reads mData at
            // that index.
            if (pos == mData.size())
                return;
            super.onBindViewHolder(holder, pos);
            final OrderListDetail data = (OrderListDetail) holder.getData();
            if (data != null) {

                holder.setText(R.id.order_id, String.format("运单号 %s", data.number));
                // new Date reads data.created as milliseconds since the epoch.
                holder.setText(R.id.order_time, format.format(new Date(data.created)));

                String sourceStation = data.sourceStation;
                if (sourceStation != null && sourceStation.length() > 0) {
                    // Station names longer than six characters keep their first six plus "...", so
                    // a seven-character name shows six characters and the ellipsis. The contact
                    // names below are cut to eight characters with no ellipsis.
                    holder.setText(R.id.order_place1, sourceStation.length() > 6 ? sourceStation.substring(0, 6) + "..." : sourceStation);
                } else {
                    holder.setText(R.id.order_place1, "");
                }

                String targetStation = data.targetStation;
                if (targetStation != null && targetStation.length() > 0) {
                    holder.setText(R.id.order_place2, targetStation.length() > 6 ? targetStation.substring(0, 6) + "..." : targetStation);
                } else {
                    holder.setText(R.id.order_place2, "");
                }

                String consignerName = data.consignerName;
                if (consignerName != null && consignerName.length() > 0) {
                    holder.setText(R.id.order_contect1, consignerName.length() > 8 ? consignerName.substring(0, 8) : consignerName);
                } else {
                    holder.setText(R.id.order_contect1, "");
                }

                String consigneeName = data.consigneeName;
                if (consigneeName != null && consigneeName.length() > 0) {
                    holder.setText(R.id.order_contect2, consigneeName.length() > 8 ? consigneeName.substring(0, 8) : consigneeName);
                } else {
                    holder.setText(R.id.order_contect2, "");
                }

                String cargoName = data.cargoName;
                // Cargo names keep four characters plus "..."; a null name is passed to setText
                // unchanged.
                holder.setText(R.id.order_item_name, cargoName != null && cargoName.length() > 4 ? cargoName.substring(0, 4) + "..." : cargoName);
                holder.setText(R.id.order_item_num, String.format("%s件", data.quantity));

                holder.setText(R.id.paytype_freight_tv, String.format("%s￥%s", data.paymentTypeName, TextUtil.formatRound2(data.totalFreight)));
                // The collection-on-delivery line appears only for a positive amount; zero or a
                // negative amount hides it.
                if (data.paymentCollect > 0) {
                    holder.setText(R.id.collect_payment_tv, String.format("代收货款￥%s", TextUtil.formatRound2(data.paymentCollect)));
                    holder.setVisible(R.id.collect_payment_tv, true);
                } else
                    holder.setVisible(R.id.collect_payment_tv, false);

                // 签收的一些逻辑
                ImageView mSelectedView = (ImageView) holder.itemView.findViewById(R.id.selected_view);
                if (isSignOffEnable) {
                    mSelectedView.setVisibility(View.VISIBLE);
                    // The check state is read by position, the same key the row click listener
                    // writes.
                    if (mSelectedData.get(pos) != null)
                        mSelectedView.setImageResource(R.mipmap.check_big_blue);
                    else
                        mSelectedView.setImageResource(R.mipmap.check_big_gray);
                } else {
                    mSelectedView.setVisibility(View.GONE);
                }

                // A tap on the top area opens the waybill details with its number and id; taps on
                // the rest of the row go to the toggle listener below.
                holder.itemView.findViewById(R.id.top_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String, Object> bundle = new HashMap<>();
                        bundle.put("ordernumber", data.number);
                        bundle.put("orderId", data.id);
                        IntentUtil.redirectActivity(getActivity(), OrderDetailsActivity.class, bundle);
                    }
                });

                ImageView wait_release_notify = (ImageView) holder.itemView.findViewById(R.id.wait_release_notify);
                // A waitDelivery of 1 or 2 shows one of two badges, and any other value hides the
                // badge; the hide step matters because holders are reused between rows.
                switch (data.waitDelivery) {
                    case 1:
                        wait_release_notify.setVisibility(View.VISIBLE);
                        wait_release_notify.setImageResource(R.mipmap.wait_release_notify);
                        break;
                    case 2:
                        wait_release_notify.setVisibility(View.VISIBLE);
                        wait_release_notify.setImageResource(R.mipmap.can_release);
                        break;
                    default:
                        wait_release_notify.setVisibility(View.GONE);
                        break;
                }

                // Toggles this position in mSelectedData, updates the host's count and redraws
                // only this row. The listener is set even when isSignOffEnable is false, so the
                // selection can change while the check mark is hidden.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mSelectedData.get(pos) != null)
                            mSelectedData.remove(pos);
                        else
                            mSelectedData.put(pos, data);
                        parentActivity.refreshSelectedNum();
                        mBaseAdapter.notifyItemChanged(pos);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return mData.size() + 1;
        }

        @Override
        public int getLayoutId(int viewType) {
            // Each normal row uses the same layout whatever the view type; the footer layout is
            // inflated directly in onCreateViewHolder.
            return R.layout.item_sign_list;
        }
    }


}
