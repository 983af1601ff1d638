/*
 * Shows the barcode scan log of one order as a vertical timeline. The order id comes from the
 * "orderId" argument, or from setmOrderId when there are no arguments. setupView sends the log
 * request as soon as the view is inflated. onHandlerResult stores the returned list and attaches
 * an adapter that reads that stored list for its rows. A null or empty result, or an error for
 * this request, hides the list and shows the empty-state text.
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
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.http.response.OrderBarCodeLogModel;
import com.alsalio.nktms.module.OrderModule;
import com.alsalio.nktms.ui.fragment.base.BaseFragment;
import com.alsalio.nktms.utils.DateUtil;

import java.util.List;

public class DetailsOrderBarCodeLogsFragment extends BaseFragment {
    /**
     * Message code that marks the scan-log response in onHandlerResult and onError.
     */
    private static final int WHAT_BARCODE_LOG = 0x4b1;

    /**
     * Set from the arguments in onCreateView, which overwrite any earlier setmOrderId value (with
     * 0 if the key is absent). A value set after onCreateView does not affect the request already
     * sent.
     */
    private int mOrderId;

    private RecyclerView mOrderLosgRecyclerView;


    private TextView emptyView;

    /**
     * Shared with OrderStateListAdapter, which reads it for the row count and for every bind.
     */
    private List<OrderBarCodeLogModel> mOrderLogList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_details_order_logs_info, container, false);
        if(getArguments() != null){
            mOrderId = getArguments().getInt("orderId");
        }

        setupView(view);
        return view;
    }

    public void setmOrderId(int mOrderId) {
        this.mOrderId = mOrderId;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Finds the list and empty view, sets the empty text and icon, then immediately requests the
     * log for the current mOrderId.
     */
    private void setupView(View rootView) {
        mOrderLosgRecyclerView = (RecyclerView) rootView.findViewById(R.id.order_losg_recyclerView);
        mOrderLosgRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        emptyView = (TextView)rootView.findViewById(R.id.empty_view);
        emptyView.setText("暂无扫码日志");
        emptyView.setCompoundDrawablesWithIntrinsicBounds(0,R.mipmap.scan_no_data,0,0);

        OrderModule.getInstance().queryBarcodeLogList(mOrderId, DetailsOrderBarCodeLogsFragment.this, WHAT_BARCODE_LOG);
    }

    @Override
    public void onHandlerResult(int what, Object result) {
        super.onHandlerResult(what, result);
        if (WHAT_BARCODE_LOG == what) {
            // Each successful result stores the list and creates a new adapter over it; the
            // adapter is only attached when the list has entries.
            mOrderLogList = (List<OrderBarCodeLogModel>) result;
            if(mOrderLogList!=null && mOrderLogList.size()>0){
                OrderStateListAdapter orderLogListAdapter = new OrderStateListAdapter();
                mOrderLosgRecyclerView.setAdapter(orderLogListAdapter);
                mOrderLosgRecyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }else {
                mOrderLosgRecyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onError(int what, String msg, AsynEventException exception) {
        super.onError(what, msg, exception);
        // A failed request is shown the same way as an empty log.
        if (WHAT_BARCODE_LOG == what) {
            mOrderLosgRecyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }



    /**
     * Timeline adapter over mOrderLogList: index 0 is the newest-looking highlighted entry and the
     * last index ends the connecting line.
     */
    private class OrderStateListAdapter extends RecyclerView.Adapter<OrderStateListAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_order_state_list, parent, false));
        }

        @Override
        public void onBindViewHolder(OrderStateListAdapter.MyViewHolder holder, int position) {
            OrderBarCodeLogModel data = mOrderLogList.get(position);

            holder.tvContent.setText(data.content);
            // Row 0 gets the big icon, the top white view and orange text; every other row gets
            // the small icon and black text. Both branches set all four properties because rows
            // are recycled.
            if(position == 0) {
                holder.ivSmall.setVisibility(View.GONE);
                holder.ivBig.setVisibility(View.VISIBLE);
                holder.viewTopWhite.setVisibility(View.VISIBLE);
                holder.tvContent.setTextColor(ContextCompat.getColor(holder.tvContent.getContext(), R.color.ui_orange_fe8a00));

            }
            else {
                holder.ivSmall.setVisibility(View.VISIBLE);
                holder.ivBig.setVisibility(View.GONE);
                holder.viewTopWhite.setVisibility(View.GONE);
                holder.tvContent.setTextColor(ContextCompat.getColor(holder.tvContent.getContext(), R.color.ui_black_4a4a4a));
            }

            // The vertical connector is hidden only on the last row; with 3 entries that is index
            // 2.
            if(position == mOrderLogList.size() - 1)
                holder.line_view_ver_id.setVisibility(View.GONE);
            else
                holder.line_view_ver_id.setVisibility(View.VISIBLE);

            // The same scanTime is formatted twice through DateUtil.getBJTimeZone, once as
            // hour:minute and once as month-day.
            holder.tvOrderTime.setText(DateUtil.getBJTimeZone(data.scanTime, "HH:mm"));
            holder.tvOrderDate.setText(DateUtil.getBJTimeZone(data.scanTime, "MM-dd"));
        }

        @Override
        public int getItemCount() {
            // Safe to read without a null check here only because the adapter is attached just
            // after a non-empty list is stored.
            return mOrderLogList.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tvOrderTime, tvOrderDate, tvContent;
            ImageView ivSmall, ivBig;
            View viewTopWhite, line_view_ver_id;

            MyViewHolder(View itemView) {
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
