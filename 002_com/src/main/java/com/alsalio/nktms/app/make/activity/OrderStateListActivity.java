/*
 * Shows an order's tracking log in a RecyclerView. onCreate sets up the list, then requests the
 * trace, choosing between a lookup by order id and one by intent number from the launch extras.
 * Both lookups use request id 275. Any non-null result in onHandlerResult replaces logs and
 * refreshes the adapter, while errors show either the server's error code or a generic message.
 * The two static start methods put the extras that loadTrace reads.
 */
package com.alsalio.nktms.app.make.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.common.util.text.StringUtils;
import com.alsalio.nktms.R;
import com.alsalio.nktms.app.make.api.OrderApi;
import com.alsalio.nktms.app.make.entity.OrderLogModel;
import com.alsalio.nktms.app.netorder.NetOrderQuery;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.bridge.pool.AsynEventException;

import java.util.ArrayList;
import java.util.List;

public class OrderStateListActivity extends HeaderActivity {

    private TraceAdapter adapter;

    List<OrderLogModel> logs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_state_list);
        // initViews must come first, so the adapter exists before any result calls
        // notifyDataSetChanged.
        initViews();
        loadTrace();
    }

    private void loadTrace() {
        // Starts as an empty list, so logs is never null before the first result arrives.
        logs = new ArrayList<>();
        Intent intent = getIntent();
        //会有两种运单号的
        int orderId = intent.getIntExtra("orderId", -1);
        String intentNo = intent.getStringExtra("intentNo");

        // A missing orderId extra yields -1, so launches from startByIntentNo fall to the
        // intent-number branch. With neither extra, the screen shows a toast and closes.
        if (orderId != -1) {
            showProgress("正在获取跟踪轨迹信息...");
            OrderApi.getInstance().queryTrace(orderId, 1, this, 275);
        } else if (!TextUtils.isEmpty(intentNo)) {
            showProgress("正在获取跟踪轨迹信息...");
            NetOrderQuery.queryByIntentNo(this, intentNo, 275);
        } else {
            showToast("订单信息异常");
            finish();
        }
    }

    private void initViews() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.activity_order_state_list_recycler_view);

        adapter = new TraceAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        super.setCenterTitle("货物跟踪");
    }

    @Override
    public void onHandlerResult(int requestId, Object data) {
        super.onHandlerResult(requestId, data);
        // Every non-null result is cast to a list of OrderLogModel whatever its requestId, and
        // null data keeps the current list.
        if (data != null) {
            logs = (List<OrderLogModel>) data;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(int requestId, String errcode, AsynEventException e) {
        super.onError(requestId, errcode, e);
        // An empty errcode gets the generic server message; otherwise errcode itself becomes the
        // toast text.
        if (StringUtils.isEmpty(errcode)) {
            showToast("!!!服务器异常!!!");
        } else {
            showToast(errcode);
        }
    }

    public static void startByOrderId(Context activity, int orderId, int orderState, long created) {
        Intent intent = new Intent(activity, OrderStateListActivity.class);
        intent.putExtra("orderstate", orderState);
        intent.putExtra("orderId", orderId);
        intent.putExtra("created", created);
        activity.startActivity(intent);
    }

    public static void startByIntentNo(Context context, String intentNo) {
        Intent intent = new Intent(context, OrderStateListActivity.class);
        intent.putExtra("intentNo", intentNo);
        context.startActivity(intent);
    }

}
