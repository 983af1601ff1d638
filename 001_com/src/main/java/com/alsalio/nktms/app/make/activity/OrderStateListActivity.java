/*
 * Shows the tracking log of one order as a vertical timeline. startOrderStateListActivity puts the
 * order id, state and creation time into the Intent. initData reads them back and starts
 * OrderModule.queryLogList, and setupView fills the header with the creation time and the state
 * text. When the list arrives in onHandlerResult it replaces orderLogList and a new adapter is
 * attached. The adapter binds each entry's content, time and date and picks which connector line
 * to draw.
 */
package com.alsalio.nktms.app.make.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsalio.nktms.app.make.R;
import com.alsalio.nktms.app.make.biz.OrderModule;
import com.alsalio.nktms.app.make.entity.OrderLogModel;
import com.alsalio.nktms.app.make.utils.OrderState;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.utils.DateUtil;
import com.alsalio.normandie.utils.ValidateUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderStateListActivity extends HeaderActivity {
    private TextView tvOrderState;
    private TextView tvMakerTime;
    private RecyclerView mRecyclerView;
    private List<OrderLogModel> orderLogList;
    private OrderStateListAdapter mAdapter;
    /**
     * Request code passed with the log query.
     */
    private final static int WHAT_GET_ORDER_DETAIL = 0x113;
    private int orderId;
    private long createTime;
    private int orderState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_state_list);
        initData();
        setupView();
    }

    private void initData() {
        orderLogList = new ArrayList<>();
        // Each missing extra defaults to -1; only a missing orderId stops the query.
        orderId = getIntent().getIntExtra("orderId", -1);
        createTime = getIntent().getLongExtra("created", -1);
        orderState = getIntent().getIntExtra("orderstate", -1);
        if (orderId != -1) {
            showLoadingDialog("正在获取跟踪轨迹信息...");
            OrderModule.getInstance().queryLogList(orderId, 1, this, WHAT_GET_ORDER_DETAIL);
        } else {
            showTips("订单信息异常");
            // finish does not end onCreate, so setupView still runs on this path.
            finish();
        }
    }

    private void setupView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.activity_order_state_list_recycler_view);
        tvOrderState = (TextView) findViewById(R.id.activity_order_state_list_tv_orderstate);
        tvMakerTime = (TextView) findViewById(R.id.activity_order_state_list_tv_makertime);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // If the "created" extra is missing, createTime stays -1 and is still formatted.
        tvMakerTime.setText(DateUtil.toTime(createTime, "yyyy-MM-dd HH:mm"));
        tvOrderState.setText(OrderState.getOrderState(orderState));
        setTitle("运单跟踪");
    }

    @Override
    public void onHandlerResult(int what, Object val) {
        super.onHandlerResult(what, val);
        if (val != null) {
            // Every non-null result is cast to a list of OrderLogModel, whatever its request code.
            // The adapter reads orderLogList directly, so the field has to be replaced before the
            // new adapter is set.
            orderLogList = (List<OrderLogModel>) val;
            mRecyclerView.setAdapter(mAdapter = new OrderStateListAdapter());

        }
    }

    @Override
    public void onError(int what, String message, AsynEventException e) {
        super.onError(what, message, e);
        // An empty server message falls back to a generic tip.
        if (ValidateUtil.validateEmpty(message)) {
            showTips("!!!服务器异常!!!");
        } else {
            showTips(message);
        }
    }


    class OrderStateListAdapter extends RecyclerView.Adapter<OrderStateListAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(OrderStateListActivity.this).inflate(R.layout.item_order_state_list, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            OrderLogModel orderLogModel = orderLogList.get(position);
            holder.tvContent.setText(orderLogModel.content);
            // The last row of a multi-row list shows only the top line, a single row shows only
            // the bottom line, and every earlier row shows the full line. Example: with 3 entries,
            // rows 0 and 1 show lineAll and row 2 shows lineTop; with 1 entry, row 0 shows
            // lineBottom.
            if (position == orderLogList.size() - 1 && position != 0) {
                holder.lineBottom.setVisibility(View.GONE);
                holder.lineAll.setVisibility(View.GONE);
                holder.lineTop.setVisibility(View.VISIBLE);
            } else if (position == orderLogList.size() - 1) {
                holder.lineBottom.setVisibility(View.VISIBLE);
                holder.lineAll.setVisibility(View.GONE);
                holder.lineTop.setVisibility(View.GONE);
            }else {
                holder.lineBottom.setVisibility(View.GONE);
                holder.lineAll.setVisibility(View.VISIBLE);
                holder.lineTop.setVisibility(View.GONE);
            }
            // Both texts come from the same updated timestamp: one as hours and minutes, the other
            // as year.month.day without zero padding.
            holder.tvOrderTime.setText(DateUtil.toTime(orderLogModel.updated, "HH:mm"));
            holder.tvOrderDate.setText(DateUtil.toTime(orderLogModel.updated, "yyyy.M.d"));
        }

        @Override
        public int getItemCount() {
            // The count follows whatever list onHandlerResult last stored, and the adapter is
            // attached only once a result exists.
            return orderLogList.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tvOrderTime;
            TextView tvOrderDate;
            TextView tvContent;
            View lineAll;
            View lineTop;
            View lineBottom;
            ImageView iv;

            public MyViewHolder(View view) {
                super(view);
                tvOrderTime = view.findViewById(R.id.item_order_state_list_tv_time);
                tvOrderDate = view.findViewById(R.id.item_order_state_list_tv_date);
                tvContent = view.findViewById(R.id.item_order_state_list_tv_content);
                lineAll = view.findViewById(R.id.item_order_state_list_line_all);
                lineTop = view.findViewById(R.id.item_order_state_list_line_top);
                lineBottom = view.findViewById(R.id.item_order_state_list_line_bottom);

            }
        }
    }

    /**
     * The extra keys must match the ones initData reads.
     */
    public static void startOrderStateListActivity(Context context, int orderId, int orderState, long createTime) {
        Intent intent = new Intent(context, OrderStateListActivity.class);
        intent.putExtra("orderstate", orderState);
        intent.putExtra("orderId", orderId);
        intent.putExtra("created", createTime);
        context.startActivity(intent);
    }
}
