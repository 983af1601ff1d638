/*
 * Lets the user review and edit the orders of one delivery batch, identified by the "allotNum"
 * intent extra. It loads the batch through OperationApi, fills the list adapter and the summary
 * totals, and then lets the user remove selected orders, remove the whole batch, add orders from
 * delivery stock, or save. Every async request carries an integer id (3 load, 8 remove orders, 16
 * remove batch), and results come back through onHandlerResult and onError, which dispatch on that
 * id. Most successful changes reload the batch. The `response` field holds the last loaded batch,
 * and the remove and add actions read the batch id from it.
 */
package com.alsalio.nktms.app.operation.activity.delivery;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.common.util.text.StringUtils;
import com.alsalio.nktms.R;
import com.alsalio.nktms.http.response.OrderListDetail;
import com.alsalio.nktms.app.operation.adapter.OrderListAdapter;
import com.alsalio.nktms.app.operation.api.OperationApi;
import com.alsalio.nktms.http.response.DeliveryOrderInfo;
import com.alsalio.nktms.http.response.DeliveryResponse;
import com.alsalio.nktms.lib.xbase.widget.MessageDialog;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.bridge.pool.AsynEventException;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class DeliveryModifyActiity extends HeaderActivity implements View.OnClickListener {

    OrderListAdapter adapter;

    private RecyclerView recyclerView;

    //设置总信息的控件
    private TextView totalText;  //合计

    private TextView freightText;  //运费

    private TextView quantityText;  //件数

    private TextView collectionText;//代收

    private TextView deliveryChargeText;   //送货费

    private TextView actualDeliveryChargeText;  //实际送货费

    //底部按钮
    private TextView selectAllButton;
    private TextView removeButton;
    private TextView addButton;
    private Drawable checkedIcon;
    private Drawable uncheckedIcon;

    /**
     * Batch number taken from the launching intent; loadAllotInfo sends it on every reload.
     */
    private String allotNum;

    /**
     * Last batch returned by request 3; it is null until the first load succeeds.
     */
    DeliveryResponse response;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_inventory);
        initViews();
        // Without an "allotNum" extra there is nothing to load, so the screen closes at once.
        if ((allotNum = (String) getIntent().getSerializableExtra("allotNum")) != null) {
            loadAllotInfo();
        } else {
            finish();
        }
    }

    /**
     * Sends request id 3, and its result arrives in onHandlerResult, which stores `response` and
     * calls showSummary. Removal, saving and a return from the stock screen all call this again to
     * refresh.
     */
    protected void loadAllotInfo() {
        showProgress("正在获取批次信息...");
        OperationApi.getDeliveryByAllotNum(3, this, allotNum);
    }

    public void initViews() {
        setCenterTitle("运单信息");
        recyclerView = (RecyclerView) findViewById(R.id.activity_delivery_inventory_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        //显示总信息的控件
        totalText = (TextView) findViewById(R.id.activity_delivery_inventory_tv_total);
        collectionText = (TextView) findViewById(R.id.activity_delivery_inventory_tv_collection);
        freightText = (TextView) findViewById(R.id.activity_delivery_inventory_tv_freight);
        quantityText = (TextView) findViewById(R.id.activity_delivery_inventory_tv_quantity);
        deliveryChargeText = (TextView) findViewById(R.id.factivity_delivery_inventory_tv_deliviry_charge);
        actualDeliveryChargeText = (TextView) findViewById(R.id.factivity_delivery_inventory_tv_actual_deliviry_charge);

        selectAllButton = (TextView) findViewById(R.id.activity_delivery_inventory_select_all);
        removeButton = (TextView) findViewById(R.id.activity_delivery_inventory_tv_remove);
        addButton = (TextView) findViewById(R.id.activity_delivery_inventory_add);
        // The adapter gets the select-all button, so it can use it alongside the onClick handler
        // below.
        adapter = new OrderListAdapter(this, selectAllButton);
        recyclerView.setAdapter(adapter);

        removeButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
        addButton.setOnClickListener(this);

        checkedIcon = getResources().getDrawable(R.mipmap.check_big_blue);
        uncheckedIcon = getResources().getDrawable(R.mipmap.check_big_gray);
        setupEditTextInterface(recyclerView);

        // The header's right button becomes the save action, and onError re-enables it after any
        // failure.
        getRightButton().setText("保存");
        getRightButton().setOnClickListener(new SaveClickListener(this));
        getRightButton().setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View clickView) {
        switch (clickView.getId()) {
            case R.id.activity_delivery_inventory_select_all:
                // Which branch runs depends on the adapter's current flag, and the icon is set to
                // match the new state.
                if (adapter.isAllSelected() == false) {
                    adapter.selectAll();
                    selectAllButton.setCompoundDrawablesWithIntrinsicBounds(checkedIcon, null, null, null);
                } else {
                    adapter.clearSelection();
                    selectAllButton.setCompoundDrawablesWithIntrinsicBounds(uncheckedIcon, null, null, null);
                }
                adapter.setAllSelected(!adapter.isAllSelected());
                break;
            case R.id.activity_delivery_inventory_tv_remove:
                // The server is sent the orders to keep, not the ones removed, so the unselected
                // rows are gathered here.
                List<OrderListDetail> checkList = adapter.getUnselectedItems();
                List<OrderListDetail> removeList = adapter.getSelectedItems();
                final int removeSize = removeList.size();
                if (0 == removeSize) {
                    showToast("请选择需要移除的运单");
                    return;
                }
                // The first selected order with status 2 stops the whole removal with a toast, and
                // no request is sent.
                for (int i = 0; i < removeSize; i++) {
                    final OrderListDetail detail = removeList.get(i);
                    // 已签收的运单不能移除
                    if (detail.status == 2) {
                        showToast(String.format("运单%s已签收，不能移除", detail.number));
                        return;
                    }
                }

                // Each kept row becomes an order id plus its actual delivery fee, and null rows
                // are skipped. For example, with 5 rows and 2 selected, 3 entries go to
                // removeOrders.
                List<DeliveryOrderInfo> keptOrders = new ArrayList<>();
                for (int i = 0, size = checkList.size(); i < size; i++) {
                    OrderListDetail detail = checkList.get(i);
                    if (detail != null) {
                        DeliveryOrderInfo dInfo = new DeliveryOrderInfo();
                        dInfo.orderId = detail.id;
                        dInfo.actualDeliveryFee = detail.actualDeliveryFee;
                        keptOrders.add(dInfo);
                    }

                }
                // When every row is selected, the whole batch is removed instead: up to 200 rows
                // call removeWholeAllot directly, and more rows build a yes/no MessageDialog whose
                // positive button calls it.
                if (removeSize == adapter.getDataCount()) {
                    if (removeList.size() <= 200) {
                        removeWholeAllot();
                    } else {
                        final MessageDialog dialog = new MessageDialog(this);
                        dialog.setTitle("提示");
                        dialog.setMessage("是否移除该批次？");
                        dialog.setExtraMessage("");
                        dialog.setNegativeButton("否", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.setPositiveButton("是", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DeliveryModifyActiity.this.removeWholeAllot();
                            }
                        });
                    }
                    return;
                }
                showProgress("正在移除");
                // Request id 8, and on success onHandlerResult reloads the batch.
                OperationApi.removeOrders(8, this, response.deliveryModel.id, keptOrders);
                break;
            case R.id.activity_delivery_inventory_add:
                // Nothing can be added before a batch has loaded, because the batch id comes from
                // `response`.
                if (response == null) {
                    break;
                }
                // The stock screen receives every order already in the batch, selected or not,
                // together with the batch id.
                ArrayList<DeliveryOrderInfo> addList = new ArrayList<>();
                for (int i = 0, size = adapter.getDataCount(); i < size; i++) {
                    OrderListDetail detail = adapter.getItem(i);
                    if (detail != null) {
                        DeliveryOrderInfo dInfo = new DeliveryOrderInfo();
                        dInfo.orderId = detail.id;
                        dInfo.actualDeliveryFee = detail.actualDeliveryFee;
                        addList.add(dInfo);
                    }
                }
                DeliveryStoreActivity.startForResult(this, addList, response.deliveryModel.id);
                break;
        }
    }

    final void removeWholeAllot() {
        showProgress("正在移除");
        // Request id 16, and on success the screen finishes with RESULT_OK.
        OperationApi.removeDelivery(16, this, response.deliveryModel.id);
    }

    //显示设置总览信息
    private void showSummary() {
        // A missing list returns early, leaving the adapter and the totals as they were.
        if (response.orderDetailList == null) {
            return;
        }
        List<OrderListDetail> detailList = response.orderDetailList;
        adapter.setData(response.orderDetailList);
        int size = detailList.size();
        totalText.setText("合计:" + size + "单");
        int quantity = 0;
        double freight = 0;
        double collection = 0;
        double delivery = 0;
        double actualDelivery = 0;
        for (int i = 0; i < size; i++) {
            OrderListDetail item = detailList.get(i);
            // A non-numeric quantity adds nothing to the piece count rather than throwing.
            if (StringUtils.isNumeric(item.quantity))
                quantity += Integer.parseInt(item.quantity);
            delivery += item.deliveryFee;
            freight += item.paidReceive;
            collection += item.paymentCollect;
            actualDelivery += item.actualDeliveryFee;
        }

        // The casts to int drop the fraction, so fees of 12.8 in total show as 12.
        freightText.setText("到付运费:" + (int) freight + "元");
        quantityText.setText("件数:" + quantity + "件");
        collectionText.setText("代收货款:" + (int) collection + "元");
        deliveryChargeText.setText("送货费:" + (int) delivery + "元");
        actualDeliveryChargeText.setText("实际送货费:" + (int) actualDelivery + "元");
    }

    @Override
    public void onHandlerResult(int id, Object result) {
        super.onHandlerResult(id, result);
        // A removed batch has nothing left to show, so the screen reports RESULT_OK to its caller
        // and closes.
        if (id == 16) {
            showToast("移除成功");
            setResult(RESULT_OK);
            finish();
            return;
        }
        if (id == 8) {
            dismissProgress();
            showToast("移除成功");
            loadAllotInfo();
            return;
        }
        if (id == 3) {
            dismissProgress();
            response = (DeliveryResponse) result;
            showSummary();
            return;
        }
        // Id 18 marks a finished save: it re-enables the right button, shows a toast and reloads
        // the batch.
        if (id == 18) {
            dismissProgress();
            getRightButton().setEnabled(true);
            showToast("保存成功");
            loadAllotInfo();
            return;
        }
    }

    @Override
    public void onError(int id, String msg, AsynEventException e) {
        super.onError(id, msg, e);
        dismissProgress();
        // An empty server message falls back to a generic error toast.
        if (TextUtils.isEmpty(msg)) {
            showToast("抱歉，服务器异常");
        } else {
            showToast(msg);
        }
        getRightButton().setEnabled(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 769 equals 0x301, the request code DeliveryStoreActivity.startForResult uses, and
            // the batch is reloaded only for result code 513.
            case 769:
                if (resultCode == 513) {
                    loadAllotInfo();
                }
                break;
        }
    }
}
