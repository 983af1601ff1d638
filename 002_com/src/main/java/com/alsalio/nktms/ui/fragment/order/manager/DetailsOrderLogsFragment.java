/*
 * Shows an order's log entries as a vertical timeline, or a text-and-icon empty state when there
 * are none. The list arrives through setListData, which stores it and calls refreshView. The list
 * may come before or after the views exist: refreshView skips any view that is still null, and
 * setupView calls refreshView again once the views are found. The inner adapter reads the
 * fragment's list field directly on every bind and count. Within the timeline, the first entry is
 * drawn with a large icon and orange text, and the last entry hides its lower connecting line.
 */
package com.alsalio.nktms.ui.fragment.order.manager;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.http.response.OrderLogModel;
import com.alsalio.nktms.ui.fragment.base.BaseFragment;
import com.alsalio.nktms.utils.DateUtil;

import java.util.List;

/**
 * 类：运单日志fragment
 */

public class DetailsOrderLogsFragment extends BaseFragment {

    /**
     * Holds the caller's list reference exactly as passed to setListData; the adapter reads this
     * field on every bind and count rather than keeping its own list.
     */
    private List<OrderLogModel> mOrderLogList;
    private RecyclerView mOrderLosgRecyclerView;
    private TextView emptyView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is not attached here, because the fragment manager adds the returned view to
        // the container itself.
        View view = inflater.inflate(R.layout.fragment_details_order_logs_info,container,false);
        setupView(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void setupView(View view) {
        mOrderLosgRecyclerView = (RecyclerView) view.findViewById(R.id.order_losg_recyclerView);
        mOrderLosgRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // This view takes the list's place whenever there is no log data.
        emptyView = (TextView) view.findViewById(R.id.empty_view);
        emptyView.setText("暂无运单日志");
        // The arguments are left, top, right, bottom, so the no-data icon sits above the text and
        // zeros leave the other sides without a drawable.
        emptyView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.log_no_data,0,0);
        // If setListData ran before the view existed, this call shows that stored list now that
        // the views are found.
        refreshView();
    }

    /**
     * Chooses between the list and the empty view: a null or empty list hides the RecyclerView and
     * shows the empty text. The null checks on each view let this run safely from setListData
     * before onCreateView has built the views.
     */
    private void refreshView() {
        if (mOrderLogList == null || mOrderLogList.isEmpty()) {
            if(mOrderLosgRecyclerView != null) mOrderLosgRecyclerView.setVisibility(View.GONE);
            if(emptyView != null) emptyView.setVisibility(View.VISIBLE);

        } else {
            if(mOrderLosgRecyclerView != null) {
                // A new adapter is made on each refresh; it has no data of its own and binds
                // straight from mOrderLogList.
                OrderStateListAdapter adapter = new OrderStateListAdapter();
                mOrderLosgRecyclerView.setAdapter(adapter);
                mOrderLosgRecyclerView.setVisibility(View.VISIBLE);
            }
            if(emptyView != null) emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * This is the public entry for log data; it can be called at any point in the fragment's life,
     * because refreshView tolerates views that do not exist yet.
     */
    public void setListData(List<OrderLogModel> orderLogList){
        mOrderLogList = orderLogList;
        refreshView();
    }

    private class OrderStateListAdapter extends RecyclerView.Adapter<OrderStateListAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_order_state_list, viewGroup,
                    false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
            // The position maps directly onto the stored list, so the newest entry sits at index 0
            // only if the caller supplies the list in that order.
            final OrderLogModel model = mOrderLogList.get(i);

            myViewHolder.tvContent.setText(model.content);
            // Each branch sets every toggled view both ways, because RecyclerView reuses holders
            // and a recycled first-row holder would otherwise keep its big icon.
            if(i == 0){
                //第一条，用暖黄色显示
                myViewHolder.ivSmall.setVisibility(View.GONE);
                myViewHolder.ivBig.setVisibility(View.VISIBLE);
                myViewHolder.viewTopWhite.setVisibility(View.VISIBLE);

                myViewHolder.tvContent.setTextColor(ContextCompat.getColor(myViewHolder.tvContent.getContext(),R.color.ui_orange_fe8a00));
            }else {
                myViewHolder.ivSmall.setVisibility(View.VISIBLE);
                myViewHolder.ivBig.setVisibility(View.GONE);
                myViewHolder.viewTopWhite.setVisibility(View.GONE);

                myViewHolder.tvContent.setTextColor(ContextCompat.getColor(myViewHolder.tvContent.getContext(),R.color.ui_black_4a4a4a));
            }

            // With a single entry, index 0 is both first and last, so that row gets the big icon,
            // orange text and no lower line.
            if (i == (mOrderLogList.size()-1)){//最后一条不显示下边竖线
                myViewHolder.line_view_ver_id.setVisibility(View.GONE);
            }else {
                myViewHolder.line_view_ver_id.setVisibility(View.VISIBLE);
            }
            // Time and date come from the same created value through DateUtil with two patterns,
            // for example HH:mm for the time label and MM-dd for the date label.
            myViewHolder.tvOrderTime.setText(DateUtil.getBJTimeZone(model.created,"HH:mm"));
            myViewHolder.tvOrderDate.setText(DateUtil.getBJTimeZone(model.created,"MM-dd"));
        }

        @Override
        public int getItemCount() {
            return mOrderLogList.size();
        }

        /**
         * Looks up each row's views once when the holder is created, so binding does not repeat
         * findViewById.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tvContent, tvOrderTime, tvOrderDate;
            View viewTopWhite,line_view_ver_id;
            ImageView ivSmall, ivBig;

            public MyViewHolder(View itemView) {
                super(itemView);
                tvOrderTime = (TextView) itemView.findViewById(R.id.item_order_state_list_tv_time);
                tvOrderDate = (TextView) itemView.findViewById(R.id.item_order_state_list_tv_date);
                tvContent = (TextView) itemView.findViewById(R.id.item_order_state_list_tv_content);
                viewTopWhite = itemView.findViewById(R.id.view_top_id);
                line_view_ver_id = itemView.findViewById(R.id.line_view_ver_id);
                ivSmall = (ImageView) itemView.findViewById(R.id.item_order_state_list_iv);
                ivBig = (ImageView) itemView.findViewById(R.id.item_order_state_list_big_iv);

            }
        }
    }

}
