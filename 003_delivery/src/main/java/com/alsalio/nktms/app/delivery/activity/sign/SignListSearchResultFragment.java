/*
 * Shows the orders found by one search, lets the user select several of them and sends the
 * selection to the sign-off screen. searchData picks one of six SignModule queries from the search
 * type and the tab index, and tags the query with WHAT_LIST. onHandlerResult and onError act only
 * on replies that carry the current tag. Selected orders sit in a SparseArray keyed by adapter
 * position, so each new result clears it and the hosting SignListSearchActivity is told to redraw
 * its sign button. A successful return from the sign-off screen closes the host activity.
 */
package com.alsalio.nktms.app.delivery.activity.sign;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

public class SignListSearchResultFragment extends BaseFragment {


    /**
     * Request code for the sign-off screen opened by startSign; this fragment's onActivityResult
     * matches it.
     */
    public final static int REQUEST_CODE_ORDER_DETAIL = 1000;

    /**
     * 0 and 1 pick the first two query families in searchData; any other value, including -1,
     * picks the third.
     */
    private int mCurrentIndex;//当前界面展示内容（记录：待提货、待派送、待中转）

    private UISwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private TaskAdapter mBaseAdapter;
    private ViewStateController mViewStateController;

    private SignListSearchActivity parentActivity;

    /**
     * Keys are adapter positions in the current list and values are the bound orders; keys only
     * make sense for the list they were set against, so the array is cleared on each new result
     * and after sign-off.
     */
    private SparseArray<InventoryOrderDetail> mSelectedData = new SparseArray<>();//选中的单


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The fragment must be hosted by SignListSearchActivity, or this cast fails; the stored
        // reference is used to refresh the sign button and to finish the screen.
        parentActivity = (SignListSearchActivity) getActivity();
        return inflater.inflate(R.layout.fragment_sign_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }


    /**
     * 初始化控件
     */
    private void initView(View view) {

        mSwipeRefreshLayout = (UISwipeRefreshLayout) view.findViewById(R.id.orderlist_swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(839385158, R.color.ui_blue_light);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.orderlist_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        mBaseAdapter = new TaskAdapter(this.getActivity());
        mRecyclerView.setAdapter(mBaseAdapter);

        View stateView = view.findViewById(R.id.state_view);

        // The controller switches between the list, the shared state view, the reload button and
        // the loading view; its empty state shows the not-found text.
        mViewStateController = new ViewStateController(mSwipeRefreshLayout, mRecyclerView);
        mViewStateController.setEmptyStateOffsetLimit(1);
        mViewStateController.init(stateView, stateView, (TextView) view.findViewById(R.id.reload_button), (UIMaterialProgressDrawableImageView) view.findViewById(R.id.loading_view));
        mViewStateController.setEmptyStateText("未找到订单");
    }

    /**
     * 设置当前页面展示内容
     * @param mCurrentIndex
     */
    public void setCurrentIndex(int mCurrentIndex){
        this.mCurrentIndex = mCurrentIndex;
    }

    /**
     * 获取已选择订单数
     * @return
     */
    public int getSelectedNum(){
        return mSelectedData.size();
    }

    /**
     * 开始签收
     */
    public void startSign(){

        //获取所有选中的订单
        ArrayList<InventoryOrderDetail> data = new ArrayList<>();
        // SparseArray keeps its keys in ascending order, so orders are passed in list order:
        // selecting positions 4 then 1 yields [order at 1, order at 4].
        for(int i= 0;i<mSelectedData.size();i++){
            data.add(mSelectedData.valueAt(i));
        }

        // The activity is started from the fragment, so the result comes back to this fragment's
        // onActivityResult with REQUEST_CODE_ORDER_DETAIL.
        startActivityForResult(new Intent(parentActivity, SignOffActivity.class).putExtra("data", data), REQUEST_CODE_ORDER_DETAIL);
    }

    /**
     * 搜索数据
     * @param pos 搜索类型（0：手机号码搜索，1：运单号搜索）
     * @param key 搜索条件
     */
    public void searchData(int pos, String key) {
        Log.e("", "reloadData");
        // The loading state is shown before the query goes out.
        mViewStateController.onDataStart();
        // Each search adds one to the request id, and replies are matched against the
        // current value only, so the id goes 1035, then 1036, then 1037.
        WHAT_LIST = WHAT_LIST + 1;
        // Type 0 uses the by-phone queries and type 1 the by-number queries, each split by tab
        // index; any other type sends no query, although the tag has already moved on.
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


    /**
     * Tag of the newest request; it starts at 1035 and searchData bumps it before each query.
     */
    int WHAT_LIST = 1035;

    @Override
    public void onHandlerResult(int what, Object val) {
        // A reply with an older tag is dropped, so a slow earlier search cannot overwrite newer
        // results.
        if (what == WHAT_LIST) {

            List<InventoryOrderDetail> results = (List<InventoryOrderDetail>) val;

            // The old selection is dropped before the list changes because its keys are positions
            // in the previous list; the host's button is then reset to the disabled prompt.
            mSelectedData.clear();
            parentActivity.refreshSelectedNum();

            // A null or empty reply clears the adapter and goes to the empty state.
            if (results != null && results.size() > 0) {
                mBaseAdapter.replace(results);
                mViewStateController.onDataEnd(results.size());
            } else {
                mBaseAdapter.clear();
                mViewStateController.onDataEnd();
            }
        }
    }

    @Override
    public void onError(int what, String message, AsynEventException e) {
        super.onError(what, message, e);
        // Only errors for the current tag change the view, and the toast is shown only for a
        // non-empty message.
        if (what == WHAT_LIST) {
            mViewStateController.onDataError();
            if (message != null && message.length() > 0) {
                toastShow(message);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == REQUEST_CODE_ORDER_DETAIL ){
            // Only RESULT_OK clears the selection and closes the search screen; a canceled
            // sign-off leaves the selection as it was.
            if(resultCode == getActivity().RESULT_OK ){
                mSelectedData.clear();
                mBaseAdapter.notifyDataSetAndUIChanged();
                parentActivity.finish();
            }
        }
    }

    /**
     * Adapter with one card per order plus one trailing footer row.
     */
    public class TaskAdapter extends BaseRecyclerViewAdapter {
        public static final int ITEM_MARGIN_FOOTER = 3;
        public static final int ITEM_VIEW_TYPE_NORMAL = 0;

        private SimpleDateFormat dateFormat;

        public TaskAdapter(Context context) {
            super(context);

            dateFormat = new SimpleDateFormat("yy-M-d");

        }


        public int getLayoutId(int type) {
            return R.layout.item_sign_list;
        }

        @Override
        public int getItemCount() {
            // The extra item is the footer: with 5 orders the count is 6, and position 5 gets
            // ITEM_MARGIN_FOOTER.
            return mData.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return (position == mData.size( )) ? ITEM_MARGIN_FOOTER : ITEM_VIEW_TYPE_NORMAL;
        }

        @Override
        public RVItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RVItemHolder holder = null;
            switch (viewType) {
                case ITEM_VIEW_TYPE_NORMAL: {
                    // Only normal rows get a tag and the base adapter's listeners; the footer row
                    // is inflated without either.
                    View v = LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false);
                    holder = new RVItemHolder(v);
                    v.setTag(holder);
                    setListener(parent, holder, viewType);
                    break;
                }
                case ITEM_MARGIN_FOOTER: {
                    holder = new RVItemHolder(LayoutInflater.from(mContext).inflate(R.layout.fragment_sign_list_bottom, parent, false));
                    break;
                }
                default:
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RVItemHolder holder, final int position) {
            // The footer position binds nothing; order rows take their order from holder.getData()
            // after the base binding, and are left unchanged when it is null.
            if (position != mData.size()) {
                super.onBindViewHolder(holder, position);

                final InventoryOrderDetail data = (InventoryOrderDetail) holder.getData();

                if(data != null){

                    holder.setText(R.id.order_id, "运单 "+ data.number);
                    // created is read as epoch milliseconds and shown as yy-M-d, a two-digit year
                    // with month and day without leading zeros.
                    holder.setText(R.id.order_time, dateFormat.format(new Date(data.created)));
                    // Each text is set in both branches because holders are recycled and would
                    // otherwise keep the previous order's values.
                    if (data.sourceStation != null && data.sourceStation.length() > 0)
                        holder.setText(R.id.order_place1, data.sourceStation);
                    else
                        holder.setText(R.id.order_place1, "");
                    if (data.targetStation != null && data.targetStation.length() > 0)
                        holder.setText(R.id.order_place2, data.targetStation);
                    else
                        holder.setText(R.id.order_place2, "");
                    if (data.consignerName != null && data.consignerName.length() > 0)
                        holder.setText(R.id.order_contect1, data.consignerName);
                    else
                        holder.setText(R.id.order_contect1, "");
                    if (data.consigneeName != null && data.consigneeName.length() > 0)
                        holder.setText(R.id.order_contect2, data.consigneeName);
                    else
                        holder.setText(R.id.order_contect2, "");
                    holder.setText(R.id.order_item_name, data.cargoName);
                    holder.setText(R.id.order_item_num, data.quantity + "件");
                    // Freight is truncated to whole units: 12.9 shows as 12.
                    holder.setText(R.id.order_price, "" + (int) data.totalFreight);
                    holder.setText(R.id.order_pay_type, "(" + data.paymentTypeName + ")");

                    StringBuilder sb = new StringBuilder();

                    // The cash-on-delivery text appears only for a positive amount, truncated the
                    // same way: 150.5 gives 代收货款¥150 with a trailing space; otherwise the line is
                    // set empty.
                    if (data.paymentCollect > 0) {
                        String paymentCollection = "";
                        paymentCollection = paymentCollection + (int) data.paymentCollect;

                        sb.append("代收货款").append('¥').append(paymentCollection).append(" ");
                    }

                    holder.setText(R.id.order_bottom_text, sb.toString());

                    // Both branches set the card colour and the check icon, so a recycled view
                    // never keeps another row's selection look.
                    if(mSelectedData.get(position) != null){
                        ((CardView)holder.itemView.findViewById(R.id.card_view)).setCardBackgroundColor(Color.parseColor("#fbfbfb"));
                        ((ImageView)holder.itemView.findViewById(R.id.selected_view)).setImageResource(R.mipmap.check_big_blue);
                    }else{
                        ((CardView)holder.itemView.findViewById(R.id.card_view)).setCardBackgroundColor(Color.WHITE);
                        ((ImageView)holder.itemView.findViewById(R.id.selected_view)).setImageResource(R.mipmap.check_big_gray);
                    }

                    // Tapping the top area opens the order detail through the router using the
                    // waybill number; that view takes the click itself, so it does not toggle
                    // selection.
                    holder.itemView.findViewById(R.id.top_layout).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            RouterManager.openUri("make/activity/Detail?number=" + data.number, getActivity());
                        }
                    });
                    final int pos = position;
                    // A tap elsewhere on the card toggles its position in the selection, then
                    // updates the host's button and rebinds just this row.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if(mSelectedData.get(position) != null){
                                mSelectedData.remove(pos);
                            }else{
                                mSelectedData.put(pos, data);
                            }

                            parentActivity.refreshSelectedNum();
                            mBaseAdapter.notifyItemChanged(position);
                        }
                    });
                }
            }
        }
    }
}
