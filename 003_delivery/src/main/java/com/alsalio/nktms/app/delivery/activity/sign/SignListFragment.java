/*
 * Lists one kind of order waiting for sign-off, chosen by mCurrentIndex, in pages of LIMIT items,
 * and lets the user pick orders to sign. reloadData sends a paged query tagged with a fresh
 * request code, and onHandlerResult or onError handles only the reply whose code matches. A
 * successful page replaces or extends the adapter and moves page forward. Picks live in
 * mSelectedData, keyed by adapter position. Each change reports back to the host SignListActivity,
 * and a pull to refresh, or a successful return from the sign-off screen, clears the picks and
 * reloads from page 1.
 */
package com.alsalio.nktms.app.delivery.activity.sign;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsalio.nktms.app.delivery.R;
import com.alsalio.nktms.app.delivery.biz.SignModule;
import com.alsalio.nktms.lib.xbase.entity.InventoryOrderDetail;
import com.alsalio.nktms.lib.xbase.widget.recyclerview.BaseRecyclerViewAdapter;
import com.alsalio.nktms.lib.xbase.widget.recyclerview.UISwipeRefreshLayout;
import com.alsalio.nktms.lib.xbase.widget.recyclerview.ViewStateController;
import com.alsalio.normandie.fragment.BaseFragment;
import com.alsalio.normandie.widget.UIMaterialProgressDrawableImageView;
import com.alsalio.nktms.ui.adapter.holder.RVItemHolder;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.ralretia.router.RouterManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SignListFragment extends BaseFragment {
        private UISwipeRefreshLayout mSwipeRefreshLayout;
        private RecyclerView mRecyclerView;
        private TaskAdapter mBaseAdapter;
        private ViewStateController mViewStateController;
        private int mCurrentIndex;
        /**
         * Maps adapter position to the picked order; its size is the count shown on the host's
         * button. Because keys are positions, the map must be cleared whenever the list is
         * replaced from page 1.
         */
        private SparseArray<InventoryOrderDetail> mSelectedData = new SparseArray<>();
        private SignListActivity parentActivity;
        private String keyWord;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // The cast means this fragment can only be hosted by SignListActivity; any other host
            // fails here with a ClassCastException.
            parentActivity = (SignListActivity) getActivity();
            return inflater.inflate(R.layout.fragment_sign_list,container,false);
        }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // Every new view starts from the first page, even if page moved forward during an earlier
        // view.
        page = 1;
        reloadData();

    }

    private void initView(View view){
        mSwipeRefreshLayout = (UISwipeRefreshLayout) view.findViewById(R.id.orderlist_swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(839385158,R.color.ui_blue_light);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.orderlist_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mBaseAdapter = new TaskAdapter(getActivity());
        mRecyclerView.setAdapter(mBaseAdapter);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh restarts at page 1, so the result replaces the list and the picks.
                mSelectedData.clear();
                mBaseAdapter.notifyDataSetAndUIChanged();
                parentActivity.refreshSelectedNum();
                page = 1;
                reloadData();
            }
        });
        mSwipeRefreshLayout.setOnLoadMoreListener(new UISwipeRefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load more keeps page as onHandlerResult left it, so it asks for the page after
                // the last one that returned data.
                reloadData();
            }
        });
        View stateView = view.findViewById(R.id.state_view);
        mViewStateController = new ViewStateController(mSwipeRefreshLayout, mRecyclerView);
        mViewStateController.setEmptyStateOffsetLimit(1);
        mViewStateController.init(stateView, stateView, (TextView) view.findViewById(R.id.reload_button),
                (UIMaterialProgressDrawableImageView) view.findViewById(R.id.loading_view));
        mViewStateController.setEmptyStateText("未找到订单");
    }

    public void setCurrentIndex(int currentIndex) {
            this.mCurrentIndex = currentIndex;
    }

    public int getSelectedNum(){
        return mSelectedData.size();
    }

    /**
     * Copies the picks in ascending position order into a list that the sign-off screen receives
     * as the "data" extra. The request code lets onActivityResult spot a finished sign-off.
     */
    public void startSign(){
        ArrayList<InventoryOrderDetail> data = new ArrayList<>();
        for (int i = 0 ; i < mSelectedData.size() ; ++i){
            data.add(mSelectedData.valueAt(i));
        }
        startActivityForResult(new Intent(parentActivity, SignOffActivity.class).putExtra("data", data),REQUEST_CODE_ORDER_DETAIL);
    }

    /***************************** refresh data ***************************************/
    int page = 1;
    /**
     * Page size for every query; a full page has 20 items.
     */
    static final int LIMIT = 20;
    int WHAT_LIST = 1031;
    /**
     * The value of mCurrentIndex chooses the query: 0 and 1 each have their own query, and every
     * other value falls through to the third one.
     */
    private void reloadData(){
        Log.e("","reloadData");
        mViewStateController.onDataStart(page,LIMIT);
        // The request code grows by one before each request, and onHandlerResult compares against
        // the value as it stands after this.
        WHAT_LIST++;
        if (mCurrentIndex == 0) {
            SignModule.queryPickupInventory(WHAT_LIST, this, page, LIMIT);
        }else if (mCurrentIndex == 1){
            SignModule.queryDelivery(WHAT_LIST, this, page, LIMIT);
        }else{
            SignModule.queryTransit(WHAT_LIST, this, page, LIMIT);
        }
    }

    @Override
    public void onHandlerResult(int what , Object val) {
        // Stale replies are dropped. For example, a first request tagged 1032 that is still
        // pending when a refresh sends 1033 will not match here and is ignored.
        if (what == WHAT_LIST ){
            List<InventoryOrderDetail> results = (List<InventoryOrderDetail>) val;
            if (results!=null && results.size()  > 0) {
                // On page 1 the list is replaced, and on later pages results are appended. page
                // then moves on, so 20 results on page 1 make the next load-more ask for page 2.
                if (page ==1){
                    mBaseAdapter.replace(results);
                }else{
                    mBaseAdapter.addAll(results);
                }
                page ++;
                mViewStateController.onDataEnd(results.size());

            } else {
                // An empty first page clears old rows so the empty state can show. An empty later
                // page leaves the rows and page unchanged.
                if (page ==1){
                    mBaseAdapter.clear();
                }
                mViewStateController.onDataEnd(0);
            }
        }
    }

    @Override
    public void onError(int what, String message, AsynEventException exception) {
        super.onError(what, message, exception);
        // Errors for older request codes are passed to the base class only, and only a non-empty
        // message is shown as a toast.
        if (what == WHAT_LIST) {
            mViewStateController.onDataError();
            if (message != null && message.length() > 0)
                toastShow(message);
        }
    }
    /***************************** list adapter ***************************************/
    public class TaskAdapter extends BaseRecyclerViewAdapter {
        /**
         * Formats the creation time, read as epoch milliseconds, as two-digit year, month and day,
         * without leading zeros on month or day.
         */
        private SimpleDateFormat dateFormat = new SimpleDateFormat("yy-M-d");
        public static final int ITEM_VIEW_TYPE_NORMAL = 0;
        public static final int ITEM_MARGIN_FOOTER = 3;

        public TaskAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_sign_list;
        }

        @Override
        public int getItemCount() {
            // One extra row after the data serves as a footer, so an empty list still has one row.
            return mData.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // The footer is always at index mData.size(), and every index before it is an order
            // row.
            return position == mData.size() ? ITEM_MARGIN_FOOTER : ITEM_VIEW_TYPE_NORMAL;
        }

        @Override
        public RVItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RVItemHolder holder = null;
            // Only order rows get a tag and the shared listeners; the footer is a plain layout
            // with no data.
            switch (viewType) {
                case ITEM_VIEW_TYPE_NORMAL:
                    View view = LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false);
                    holder = new RVItemHolder(view);
                    view.setTag(holder);
                    setListener(parent, holder, viewType);
                    break;
                case ITEM_MARGIN_FOOTER:
                    holder = new RVItemHolder(LayoutInflater.from(mContext).inflate(R.layout.fragment_sign_list_bottom, parent, false));
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RVItemHolder holder, int position) {
            // The footer has nothing to bind. For order rows, the base class binds first, and the
            // order is then read back from the holder.
            if (position == mData.size()) {
                return;
            } else {
                super.onBindViewHolder(holder, position);
            }
            InventoryOrderDetail data =  (InventoryOrderDetail) holder.getData();
            if (data!=null){
                holder.setText(R.id.order_id,"运单 "+data.number);
                // Missing station and contact names below are written as empty text, so a recycled
                // row does not keep the previous order's values.
                holder.setText(R.id.order_time, dateFormat.format(new Date(data.created)));
                // Null or empty names show as empty text.
                if (data.sourceStation!=null && data.sourceStation.length() > 0)
                    holder.setText(R.id.order_place1, data.sourceStation);
                else
                    holder.setText(R.id.order_place1, "");
                if (data.targetStation!=null && data.targetStation.length() > 0)
                    holder.setText(R.id.order_place2, data.targetStation);
                else
                    holder.setText(R.id.order_place2, "");

                if (data.consignerName!=null && data.consignerName.length() > 0)
                    holder.setText(R.id.order_contect1, data.consignerName);
                else
                    holder.setText(R.id.order_contect1, "");
                if (data.consigneeName!=null && data.consigneeName.length() > 0)
                    holder.setText(R.id.order_contect2, data.consigneeName);
                else
                    holder.setText(R.id.order_contect2, "");
                holder.setText(R.id.order_item_name, data.cargoName);
                holder.setText(R.id.order_item_num, data.quantity+"件");
                // The freight is cut to a whole number, so 12.9 shows as "12".
                holder.setText(R.id.order_price,""+(int)(data.totalFreight));
                holder.setText(R.id.order_pay_type,"("+data.paymentTypeName+")");
                StringBuilder sb = new StringBuilder();

                // The collection line appears only when the amount is above zero, again cut to a
                // whole number; otherwise the bottom text is cleared.
                if (data.paymentCollect>0){
                    String collectAmount = "";
                    collectAmount+=(int)data.paymentCollect;
                    sb.append("代收货款¥").append(collectAmount).append(" ");
                }
                holder.setText(R.id.order_bottom_text,sb.toString());

                final int pos = position;
                // The row's look follows the selection map: picked rows get the light grey card
                // and blue check, and all others get white and the grey check.
                if (mSelectedData.get(position) !=null){
                    ((CardView)holder.itemView.findViewById(R.id.card_view)).setCardBackgroundColor(Color.parseColor("#fbfbfb"));
                    ((ImageView)holder.itemView.findViewById(R.id.selected_view)).setImageResource(R.mipmap.check_big_blue);
                }else{
                    ((CardView)holder.itemView.findViewById(R.id.card_view)).setCardBackgroundColor(Color.WHITE);
                    ((ImageView)holder.itemView.findViewById(R.id.selected_view)).setImageResource(R.mipmap.check_big_gray);
                }

                // Tapping the top area opens the order's detail page by its number and does not
                // change the selection.
                holder.itemView.findViewById(R.id.top_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RouterManager.openUri(  "make/activity/Detail?number="+data.number,getActivity());
                    }
                });

                // Tapping elsewhere on the row toggles its pick. The host button is updated first,
                // then only this row is rebound to redraw its check mark.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mSelectedData.get(position)!=null){
                            mSelectedData.remove(pos);
                        }else{
                            mSelectedData.put(pos,data);

                        }
                        parentActivity.refreshSelectedNum();
                        mBaseAdapter.notifyItemChanged(position);

                    }
                });

            }
        }

    }

    public static final int REQUEST_CODE_ORDER_DETAIL = 1000;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from sign-off resets the picks and reloads page 1, since the
        // signed orders should leave the list. A cancel keeps the current picks.
        if (requestCode == REQUEST_CODE_ORDER_DETAIL && resultCode == Activity.RESULT_OK) {
            mSelectedData.clear();
            mBaseAdapter.notifyDataSetAndUIChanged();
            parentActivity.refreshSelectedNum();
            page = 1;
            reloadData();
        }
    }
}
