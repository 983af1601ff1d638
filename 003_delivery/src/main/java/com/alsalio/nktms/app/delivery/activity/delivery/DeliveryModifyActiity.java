/*
 * Shows the orders of one existing delivery batch, identified by allotNum, and lets the user
 * remove orders or add more from stock. onCreate builds the views, and loadData then requests the
 * batch; onHandlerResult stores it in response and refreshView fills the list and the totals.
 * Removing sends the ids of the remaining orders through DeliveryMoudle.updateDeliveryOrder and
 * reloads on success. Adding opens DeliveryStoreActivity and reloads when that screen returns
 * RESULT_DELIVERY_MODIFY_ADD_SUCCESSFULL. Errors from either call are shown as a tip, with a fixed
 * text when the message is empty.
 */
package com.alsalio.nktms.app.delivery.activity.delivery;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alsalio.nktms.app.delivery.R;
import com.alsalio.nktms.app.delivery.Utils.Contant;
import com.alsalio.nktms.app.delivery.adapter.DeliveryInventoryAdapter;
import com.alsalio.nktms.app.delivery.biz.DeliveryMoudle;
import com.alsalio.nktms.app.delivery.entity.DeliveryResponse;
import com.alsalio.nktms.lib.xbase.entity.OrderListDetail;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.normandie.utils.ValidateUtil;

import java.util.ArrayList;
import java.util.List;

public class DeliveryModifyActiity extends HeaderActivity implements View.OnClickListener {
    /**
     * Used both as the request id for the remove call and as the what value matched in
     * onHandlerResult. The batch fetch uses HTTP_DELIVERY_DETAIL_WHAT.
     */
    public final static int HTTP_REMOVE_DELIVERY_BATCH = 8;

    private RecyclerView mRecyclerView;
    private TextView tvTotal;
    private TextView tvFreight;
    private TextView tvQuantity;
    private TextView tvCollection;
    private TextView tvSelectAll;
    private TextView tvRemove;
    private TextView tvContinue;
    /**
     * Only the select-all button in onClick flips this flag. It records which action the next tap
     * performs, not the adapter's real selection.
     */
    private Boolean isSelectAll = false;
    private TextView tvDeliveryCharge;
    private DeliveryInventoryAdapter adapter;
    /**
     * Holds the batch last loaded by loadData. It is null until the first
     * HTTP_DELIVERY_DETAIL_WHAT result arrives, and the add button checks for that case.
     */
    private DeliveryResponse response;
    private String allotNum;
    /**
     * Check-mark icons that are swapped onto the select-all label to show the toggle state.
     */
    private Drawable imgBlue;
    private Drawable imgGray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_inventory);
        setupView();
        // Read as a serializable extra, while startDeliveryIntoryActivity puts a String. Without
        // an id there is nothing to load, so the screen closes at once.
        allotNum = (String) getIntent().getSerializableExtra("allotNum");
        if (allotNum != null) {
            loadData();
        } else {
            finish();
        }

    }

    protected void loadData() {
        showLoadingDialog("正在获取批次信息...");
        // HTTP_DELIVERY_DETAIL_WHAT is the what code that onHandlerResult treats as the loaded
        // batch.
        DeliveryMoudle.getByAllocNumber(Contant.HTTP_DELIVERY_DETAIL_WHAT, this, allotNum);
    }


    public void setupView() {
        setTitle("运单信息");
        mRecyclerView = (RecyclerView) findViewById(R.id.activity_delivery_inventory_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        tvTotal = (TextView) findViewById(R.id.activity_delivery_inventory_tv_total);
        tvCollection = (TextView) findViewById(R.id.activity_delivery_inventory_tv_collection);
        tvFreight = (TextView) findViewById(R.id.activity_delivery_inventory_tv_freight);
        tvQuantity = (TextView) findViewById(R.id.activity_delivery_inventory_tv_quantity);
        tvDeliveryCharge = (TextView)findViewById(R.id.factivity_delivery_inventory_tv_deliviry_charge);
        tvSelectAll = (TextView) findViewById(R.id.activity_delivery_inventory_select_all);
        tvRemove = (TextView) findViewById(R.id.activity_delivery_inventory_tv_remove);
        tvContinue = (TextView) findViewById(R.id.activity_delivery_inventory_add);
        adapter = new DeliveryInventoryAdapter(this);
        mRecyclerView.setAdapter(adapter);
        tvRemove.setOnClickListener(this);
        tvSelectAll.setOnClickListener(this);
        tvContinue.setOnClickListener(this);
        imgBlue = getResources().getDrawable(R.mipmap.check_big_blue);
        imgGray = getResources().getDrawable(R.mipmap.check_big_gray);
    }

    public static void startDeliveryIntoryActivity(Context context, String allotNum) {
        Intent intent = new Intent(context, DeliveryModifyActiity.class);
        intent.putExtra("allotNum", allotNum);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_delivery_inventory_select_all:
                // Selects or clears every row in the adapter depending on the current toggle, then
                // swaps the icon and flips the flag.
                if (!isSelectAll) {
                    adapter.doSelctAll();
                    tvSelectAll.setCompoundDrawablesWithIntrinsicBounds(imgBlue, null, null, null);
                } else {
                    adapter.doUnSelctAll();
                    tvSelectAll.setCompoundDrawablesWithIntrinsicBounds(imgGray, null, null, null);
                }
                isSelectAll = !isSelectAll;
                break;
            case R.id.activity_delivery_inventory_tv_remove:
                // Unselected orders are the ones that stay in the batch, and their ids are what
                // gets sent. If every row is unselected, nothing was chosen for removal. For
                // example, 5 rows with 2 selected give 3 unselected orders, and 3 ids are sent.
                List<OrderListDetail> orderListDetailList = adapter.getUnSelectOrderList();
                if (orderListDetailList.size() == adapter.getItemCount()) {
                    showTips("请选择需要删除的运单");
                    return;
                }
                List<Integer> idlist = new ArrayList<>();
                int count = orderListDetailList.size();
                for (int i = 0; i < count; i++) {
                    OrderListDetail order = orderListDetailList.get(i);
                    if (order != null) {
                        idlist.add(order.id);
                    }
                }
                // Reached when every row is selected, or when all unselected entries are null,
                // because the list of ids to keep would then be empty.
                if (idlist.isEmpty()) {
                    showTips("请选择批次");
                    return;
                }
                showLoadingDialog("正在移除");
                // response must already hold the loaded batch (HTTP_DELIVERY_DETAIL_WHAT). The
                // current deliveryFee is sent back unchanged.
                DeliveryMoudle.updateDeliveryOrder(HTTP_REMOVE_DELIVERY_BATCH, this, response.deliveryModel.id,
                        idlist, response.deliveryModel.deliveryFee);
                break;
            case R.id.activity_delivery_inventory_add:
                if (response == null) {
                    break;
                }
                // Passes every order id now in the batch, selected or not, with the batch id and
                // fee. The store screen returns with request code REQUEST_DELIVERY_ADD.
                ArrayList<Integer> idList = new ArrayList<>();
                int length = adapter.getItemCount();
                for (int i = 0; i < length; i++) {
                    OrderListDetail order = adapter.getItem(i);
                    if (order != null) {
                        idList.add(order.id);
                    }
                }
                DeliveryStoreActivity.startDeliveryStoreActivity(this, idList, response.deliveryModel.id,response.deliveryModel.deliveryFee);//这个订单非彼订单，注意区分
                break;
        }
    }

    private void refreshView() {
        // When the batch has no order list nothing is updated, and the previous rows and totals
        // stay on screen.
        if (response.orderDetailList != null) {
            List<OrderListDetail> orderList = response.orderDetailList;
            adapter.setOrderList(response.orderDetailList);
            int length = orderList.size();
            tvTotal.setText("合计:" + length + "票");
            double freight = 0;
            double collection = 0;
            double deliveryCharge = 0;
            int quantity = 0;
            // Sums the values of every order in the list. Quantity is a string and is added only
            // when ValidateUtil.isInteger accepts it, so a non-integer quantity counts as 0.
            for (int i = 0; i < length; i++) {
                OrderListDetail order = orderList.get(i);
                if (ValidateUtil.isInteger(order.quantity)) {
                    quantity += Integer.parseInt(order.quantity);
                }
                deliveryCharge += order.deliveryFee;
                freight += order.paidReceive;
                collection += order.paymentCollect;
            }
            tvFreight.setText("到付运费:" + freight + "元");
            tvQuantity.setText("件数:" + quantity + "件");
            // Freight is shown as a double, while collection and delivery charge are truncated by
            // the int cast; for example, 12.7 shows as 12.
            tvCollection.setText("代收货款:" + (int) collection + "元");
            tvDeliveryCharge.setText("送货费:" + (int)deliveryCharge+ "元");
        }
    }

    @Override
    public void onHandlerResult(int what, Object val) {
        super.onHandlerResult(what, val);
        switch (what) {
            // Also reached after each reload that follows a removal or an add, which replaces
            // response and redraws the screen.
            case Contant.HTTP_DELIVERY_DETAIL_WHAT:
                response = (DeliveryResponse) val;
                refreshView();
                break;
            case HTTP_REMOVE_DELIVERY_BATCH:
                showTips("删除成功");
                // The list is reloaded from the server instead of being edited locally, so the
                // rows and totals come from the stored batch.
                loadData();
                break;
        }
    }

    @Override
    public void onError(int what, String message, AsynEventException e) {
        super.onError(what, message, e);
        if (TextUtils.isEmpty(message)) {
            showTips("抱歉，服务器异常");
        } else {
            showTips(message);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_DELIVERY_ADD is the request code DeliveryStoreActivity is started with. After
        // orders are added the batch is reloaded.
        if (requestCode == Contant.REQUEST_DELIVERY_ADD && resultCode == Contant.RESULT_DELIVERY_MODIFY_ADD_SUCCESSFULL) {
            loadData();
        }

    }

}
