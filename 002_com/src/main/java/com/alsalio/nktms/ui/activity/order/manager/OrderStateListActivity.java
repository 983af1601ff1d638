/*
 * Shows an order's tracking trail as a vertical timeline of log entries in a RecyclerView.
 * onCreate builds the list and its inner adapter, then initData reads the launch intent and starts
 * one of two asynchronous queries, either by integer order id through OrderModule or by string
 * number through NetorderModule. Both queries report back with the same request code to
 * onHandlerResult or onError. A result replaces the shared orderLogList field, which the adapter
 * reads on every bind and count. The two static starters build the intent that initData expects.
 */
package com.alsalio.nktms.ui.activity.order.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.http.response.OrderLogModel;
import com.alsalio.nktms.module.NetorderModule;
import com.alsalio.nktms.module.OrderModule;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.utils.DateUtil;
import com.alsalio.normandie.utils.ValidateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 货号跟踪界面
 */
public class OrderStateListActivity extends HeaderActivity {

    /**
     * Request code handed to both queries; onHandlerResult does not check it, so any non-null
     * result is treated as the log list.
     */
    private static final int WHAT_GET_LOG_LIST = 275;

    private OrderStateListAdapter mAdapter;
    /**
     * Shared with the adapter, which reads this field directly, so assigning a new list and
     * notifying is enough to redraw. initData sets it to an empty list so getItemCount returns 0
     * until data arrives.
     */
    private List<OrderLogModel> orderLogList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_state_list);
        // setupView runs first so mAdapter exists before any result can reach onHandlerResult,
        // which calls notifyDataSetChanged on it.
        setupView();
        initData();
    }

    private void initData() {
        orderLogList = new ArrayList<>();
        Intent intent = getIntent();
        // -1 means the extra was absent. A valid orderId wins over intentNo, so intentNo is only
        // used when no order id was passed.
        int orderId = intent.getIntExtra("orderId",-1);
        String intentNo =intent.getStringExtra("intentNo");
        if(orderId!= -1){
            showLoadingDialog("正在获取跟踪轨迹信息...");
            OrderModule.getInstance().queryLogList(orderId, 1, this, WHAT_GET_LOG_LIST);
        }else if(!TextUtils.isEmpty(intentNo)){
            showLoadingDialog("正在获取跟踪轨迹信息...");
            NetorderModule.getNetorderLogs(this,intentNo,WHAT_GET_LOG_LIST);
        }else{
            showTips("订单信息异常");
            finish();
        }
    }

    private void setupView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.activity_order_state_list_recycler_view);
        mAdapter = new OrderStateListAdapter();
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        setTitle("货物跟踪");
    }
    @Override
    public void onHandlerResult(int what, Object result) {
        super.onHandlerResult(what, result);
        // A null result keeps the current list. The unchecked cast assumes the callback delivers a
        // List of OrderLogModel.
        if (result != null) {
            orderLogList = (List<OrderLogModel>) result;
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(int what, String errmsg, AsynEventException ex) {
        super.onError(what, errmsg, ex);
        // When ValidateUtil reports errmsg as empty, a generic server message is shown instead.
        if (ValidateUtil.validateEmpty(errmsg))
            showTips("!!!服务器异常!!!");
        else showTips(errmsg);
    }
    class OrderStateListAdapter extends RecyclerView.Adapter<OrderStateListAdapter.MyViewHolder> {

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(OrderStateListActivity.this).inflate(R.layout.item_order_state_list, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            OrderLogModel log = orderLogList.get(position);
            holder.tvContent.setText(log.content);
            // Rows are recycled, so each branch sets every view state explicitly. Row 0 is drawn
            // highlighted with the big icon, the top view and orange text; other rows use the
            // small icon and grey-black text.
            if (position == 0) {
                holder.ivSmall.setVisibility(View.GONE);
                holder.ivBig.setVisibility(View.VISIBLE);
                holder.viewTopWhite.setVisibility(View.VISIBLE);
                holder.tvContent.setTextColor(ContextCompat.getColor(holder.tvContent.getContext(),R.color.ui_orange_fe8a00));
            } else {
                holder.ivSmall.setVisibility(View.VISIBLE);
                holder.ivBig.setVisibility(View.GONE);
                holder.viewTopWhite.setVisibility(View.GONE);
                holder.tvContent.setTextColor(ContextCompat.getColor(holder.tvContent.getContext(),R.color.ui_black_4a4a4a));
            }
            // The vertical connector is hidden under the last row only. With a single entry, row 0
            // is both highlighted and has no connector.
            if(position == orderLogList.size()-1){
                holder.line_view_ver_id.setVisibility(View.GONE);
            }else{
                holder.line_view_ver_id.setVisibility(View.VISIBLE);
            }
            // The same created value is formatted twice through DateUtil.getBJTimeZone, once as
            // HH:mm for the time and once as MM-dd for the date.
            holder.tvOrderTime.setText(DateUtil.getBJTimeZone(log.created,"HH:mm"));
            holder.tvOrderDate.setText(DateUtil.getBJTimeZone(log.created,"MM-dd"));
        }

        @Override
        public int getItemCount() {
            return orderLogList.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tvOrderTime;
            TextView tvOrderDate;
            TextView tvContent;
            View viewTopWhite;
            View line_view_ver_id;
            ImageView ivSmall;
            ImageView ivBig;

            MyViewHolder(View itemView) {
                super(itemView);
                tvOrderTime = (TextView) itemView.findViewById(R.id.item_order_state_list_tv_time);
                tvOrderDate = (TextView) itemView.findViewById(R.id.item_order_state_list_tv_date);
                tvContent = (TextView) itemView.findViewById(R.id.item_order_state_list_tv_content);
                viewTopWhite = itemView.findViewById(R.id.view_top_id);
                line_view_ver_id=itemView.findViewById(R.id.line_view_ver_id);
                ivSmall = (ImageView) itemView.findViewById(R.id.item_order_state_list_iv);
                ivBig = (ImageView) itemView.findViewById(R.id.item_order_state_list_big_iv);
            }
        }
    }

    /**
     * Passes orderId, which initData prefers over intentNo.
     */
    public static void startOrderStateListActivity(Context context,int orderId,int orderstate,long created){
        Intent intent = new Intent(context,OrderStateListActivity.class);
        intent.putExtra("orderstate",orderstate);
        intent.putExtra("orderId",orderId);
        intent.putExtra("created",created);
        context.startActivity(intent);
    }

    /**
     * Only intentNo is set, so getIntExtra returns -1 for orderId and initData takes the
     * NetorderModule branch.
     */
    public static void startOrderStateListActivity(Context context,String intentNo){
        Intent intent = new Intent(context,OrderStateListActivity.class);
        intent.putExtra("intentNo",intentNo);
        context.startActivity(intent);
    }
}
