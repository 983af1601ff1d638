/*
 * Shows one delivery batch's orders in a list with totals for piece count and fees, and switches
 * the bottom bar between a normal bar (modify, continue, print), an edit bar and a print bar,
 * setting the adapter's edit and print flags to match each time. The host activity feeds it
 * through setBatchId, setOrders and updateButtonsForState; setOrders may arrive before or after
 * the views exist, so both it and onViewCreated call refreshSummary, which runs only once both the
 * orders and the adapter are present. Removing an order or saving edited actual fees sends an
 * order list to DeliveryModule under a request code, and onHandlerResult matches that code to
 * update the list and ask the activity to reload the batch. Printing sends the selected orders to
 * OrderPrintHelper and then closes the activity.
 */
package com.alsalio.nktms.app.operation.activity.delivery.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.common.util.NumberUtil;
import com.alsalio.nktms.R;
import com.alsalio.nktms.http.response.OrderListDetail;
import com.alsalio.nktms.app.make.activity.print.BluetoothManager;
import com.alsalio.nktms.app.operation.adapter.WayBillAdapter;
import com.alsalio.nktms.app.operation.activity.delivery.DeliveryBatchDetailActivity;
import com.alsalio.nktms.app.operation.activity.delivery.DeliveryStoreActivity;
import com.alsalio.nktms.app.operation.activity.sign.SignOffActivity;
import com.alsalio.nktms.config.PrintConfig;
import com.alsalio.nktms.module.DeliveryModule;
import com.alsalio.nktms.print.OrderPrintHelper;
import com.alsalio.nktms.http.response.DeliveryOrderInfo;
import com.alsalio.nktms.widget.recyclerview.DividerItemDecoration;
import com.alsalio.nktms.view.widght.DrawableLeftCenterTextView;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.normandie.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class WayBillFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request codes passed to DeliveryModule.updateDeliveryOrder and matched again in
     * onHandlerResult to tell a removal reply from a save reply, so the two values must stay
     * distinct.
     */
    private final static int DELETE_REQUESET = 8;
    private final static int SAVE_REQUESET = 18;

    private int batchId;
    /**
     * Set only by setOrders; while it is still null, onViewCreated skips the summary.
     */
    private List<OrderListDetail> orders;
    /**
     * True only when setOrders got batch status 1 and no order had status 2; it decides whether
     * the print button is shown and is passed to the activity for its cancel button.
     */
    private boolean allCompleted;

    private TextView totalText;
    private TextView freightText;
    private TextView collectionText;
    private TextView quantityText;
    private TextView deliveryChargeText;
    private TextView actualFeeText;           //实际送货费
    private DrawableLeftCenterTextView continueButton;
    private DrawableLeftCenterTextView alterButton;
    private DrawableLeftCenterTextView printButton;
    private WayBillAdapter adapter;
    private TextView holdButton;
    private LinearLayout modifyContinueLayout, modifyStatusLayout;   //继续 修改 状态布局
    private RelativeLayout printStatusLayout; //打印 状态布局
    private CheckBox selectAllBox;
    private TextView surePrintText;
    private View continueLine, modifyLine; //继续、修改按钮后面的竖线
    /**
     * Order whose removal is waiting for the server; the success branch of onHandlerResult drops
     * it from the adapter and clears it, so the local list changes only after the server replies.
     */
    private OrderListDetail pendingRemoveOrder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_waybill, container, false);
        initViews(view);
        BluetoothManager.getInstance().register();
        return view;
    }

    public void initViews(View view) {

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.fragment_waybill_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        totalText = (TextView) view.findViewById(R.id.fragment_waybill_tv_total);
        collectionText = (TextView) view.findViewById(R.id.fragment_waybill_tv_collection);
        freightText = (TextView) view.findViewById(R.id.fragment_waybill_tv_freight);
        quantityText = (TextView) view.findViewById(R.id.fragment_waybill_tv_quantity);
        deliveryChargeText = (TextView) view.findViewById(R.id.fragment_waybill_tv_deliviry_charge);
        actualFeeText = (TextView) view.findViewById(R.id.actual_delivery_fee);
        continueButton = (DrawableLeftCenterTextView) view.findViewById(R.id.btn_allot_continue_id);
        alterButton = (DrawableLeftCenterTextView) view.findViewById(R.id.btn_allot_alter_id);
        printButton = (DrawableLeftCenterTextView) view.findViewById(R.id.activity_delivery_batch_detail_print);
        modifyContinueLayout = (LinearLayout) view.findViewById(R.id.lilayout_print_modify_continue_id);
        modifyStatusLayout = (LinearLayout) view.findViewById(R.id.fragment_waybill_bottom_layout_modify_status);
        printStatusLayout = (RelativeLayout) view.findViewById(R.id.fragment_waybill_bottom_layout_print_status);
        selectAllBox = (CheckBox) view.findViewById(R.id.check_item_selector_all);
        TextView cancelPrintView = (TextView) view.findViewById(R.id.tv_cancle_print_view_id);
        surePrintText = (TextView) view.findViewById(R.id.tv_sure_print_view_id);
        TextView cancelView = (TextView) view.findViewById(R.id.tv_cancle_view_id);
        holdButton = (TextView) view.findViewById(R.id.tv_hold_view_id);
        continueLine = view.findViewById(R.id.line_view_jixu_right);
        modifyLine = view.findViewById(R.id.line_view_xiugai_right);

        alterButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        printButton.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        holdButton.setOnClickListener(this);
        cancelPrintView.setOnClickListener(this);
        surePrintText.setOnClickListener(this);
        selectAllBox.setOnClickListener(this);

        // The adapter gets this fragment as well as the activity, so the public removeOrder and
        // enableHoldButton can be reached through it.
        adapter = new WayBillAdapter(getActivity(), this);
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));

    }
    /**
     * 恢复确认按钮可点击
     */
    public void enableHoldButton() {
        if (!holdButton.isEnabled()) {
            holdButton.setEnabled(true);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (orders != null) {
            refreshSummary();
        }
    }

    /**
     * 更新底部信息
     */
    private void refreshSummary() {
        // The adapter gets the same list that the loop below totals, so the rows and the summary
        // describe the same orders.
        adapter.setData(orders);

        int count = orders.size();
        totalText.setText(String.format("总计 (%s单)", count));

        int quantity = 0;
        double deliveryCharge = 0, freight = 0, collection = 0, actualFee = 0;
        for (int i = 0; i < count; i++) {
            OrderListDetail detail = orders.get(i);
            // Quantity is held as text; an order whose quantity fails NumberUtil.isNumber adds
            // nothing, so quantities "3" and "2" plus one failing entry total 5 instead of
            // throwing from Integer.parseInt.
            if (NumberUtil.isNumber(detail.quantity)) {
                quantity += Integer.parseInt(detail.quantity);
            }
            deliveryCharge += detail.deliveryFee;
            freight += detail.paidReceive;
            collection += detail.paymentCollect;
            actualFee += detail.actualDeliveryFee;
        }

        // The int casts drop fractions of each total, not of each order: freights of 4.6 and 8.3
        // sum to 12.9 and show as 12.
        freightText.setText(String.format("到付运费¥%s", (int) freight));
        quantityText.setText(String.format("%s件", quantity));
        collectionText.setText(String.format("代收货款¥%s", (int) collection));
        deliveryChargeText.setText(String.format("送货费¥%s", (int) deliveryCharge));
        actualFeeText.setText(String.format("实际送货费¥%s", (int) actualFee));

        DeliveryBatchDetailActivity activity = (DeliveryBatchDetailActivity) getActivity();
        // Print shows only for a completed batch; the separator after the modify button shows only
        // when both print and modify are on screen, since isShown also checks the view's
        // ancestors.
        if (allCompleted) {
            printButton.setVisibility(View.VISIBLE);
            if (alterButton.isShown()) {
                modifyLine.setVisibility(View.VISIBLE);
            } else {
                modifyLine.setVisibility(View.GONE);
            }
        } else {
            printButton.setVisibility(View.GONE);
            modifyLine.setVisibility(View.GONE);
        }

        if (activity != null) {
            activity.setCancelButtonVisible(allCompleted);
        }
    }

    @Override
    public void onClick(View view) {
        // Each mode button sets all three bottom layouts and both adapter flags together, then
        // calls notifyDataSetChanged so every row redraws in the new mode.
        switch (view.getId()) {
            case R.id.activity_delivery_batch_detail_print: //打印运单
                if (adapter != null) {
                    adapter.setPrintMode(true);
                    adapter.setEditMode(false);
                    adapter.notifyDataSetChanged();

                    modifyContinueLayout.setVisibility(View.GONE);
                    modifyStatusLayout.setVisibility(View.GONE);
                    printStatusLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_allot_alter_id:  //修改
                modifyStatusLayout.setVisibility(View.VISIBLE);
                modifyContinueLayout.setVisibility(View.GONE);
                printStatusLayout.setVisibility(View.GONE);
                if (adapter != null) {
                    adapter.setEditMode(true); //修改按钮点开
                    adapter.setPrintMode(false);
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.btn_allot_continue_id: //继续
                openDeliveryStore();
                break;
            case R.id.check_item_selector_all: //全选按钮
                toggleSelectAll();
                break;
            // Leaves print mode with the same steps that resetPrintState performs.
            case R.id.tv_cancle_print_view_id: //打印的取消按钮
                modifyContinueLayout.setVisibility(View.VISIBLE);
                modifyStatusLayout.setVisibility(View.GONE);
                printStatusLayout.setVisibility(View.GONE);
                if (adapter != null) {
                    adapter.setEditMode(false);
                    adapter.setPrintMode(false);
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_cancle_view_id: //修改 取消按钮
                resetPrintState();
                break;
            case R.id.tv_hold_view_id: //修改 确定按钮
                holdOrders();
                break;
            case R.id.tv_sure_print_view_id: //打印 确定
                printOrders();
                break;
        }
    }

    /**
     * Returns to the normal bar with both adapter modes off; used by the edit cancel button and
     * after a successful save.
     */
    private void resetPrintState() {
        modifyContinueLayout.setVisibility(View.VISIBLE);
        modifyStatusLayout.setVisibility(View.GONE);
        printStatusLayout.setVisibility(View.GONE);
        if (adapter != null) {
            adapter.setEditMode(false);
            adapter.setPrintMode(false);
            adapter.notifyDataSetChanged();
        }
    }

    //全选
    private void toggleSelectAll() {
        // By the time the click arrives the checkbox has already toggled, so isChecked is the new
        // state, and it is copied to every row; a null or empty list changes nothing.
        boolean checkAll = selectAllBox.isChecked();
        if (adapter != null && adapter.getData() != null && adapter.getData().size() > 0) {
            for (OrderListDetail order : adapter.getData()) {
                order.isSelected = checkAll;
            }
            adapter.notifyDataSetChanged();
        }
    }


    //继续
    private void openDeliveryStore() {
        // Collects each non-null order's id and current actual fee and starts
        // DeliveryStoreActivity for a result with them and batchId.
        ArrayList<DeliveryOrderInfo> arrayList = new ArrayList<>();


        int size = adapter.getItemCount();
        for (int i = 0; i < size; i++) {
            OrderListDetail detail = adapter.getData().get(i);
            if (detail != null) {
                DeliveryOrderInfo deliveryOrderInfo = new DeliveryOrderInfo();
                deliveryOrderInfo.orderId = detail.id;
                deliveryOrderInfo.actualDeliveryFee = detail.actualDeliveryFee;
                arrayList.add(deliveryOrderInfo);
            }
        }
        DeliveryStoreActivity.startForResult(getActivity(), arrayList, batchId);
    }

    /**
     * When the adapter holds one order and it has the same id as detail, the whole batch is
     * cancelled through the activity instead of sending an update. Otherwise the request carries
     * the orders that remain rather than the one removed: for orders 5, 7 and 9, removing 7 sends
     * 5 and 9.
     */
    public void removeOrder(OrderListDetail detail) {
//        移除的是最后一条订单时, 改为取消整批
        int size = adapter.getData().size();
        if (size == 1 && detail != null && detail.id == adapter.getData().get(0).id) {
            DeliveryBatchDetailActivity activity = (DeliveryBatchDetailActivity) getActivity();
            if (activity != null) {
                activity.confirmCancel();
            }
        } else {
            List<DeliveryOrderInfo> list = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                OrderListDetail orderListDetail = adapter.getData().get(i);
                // Matching is by id, so every order sharing detail.id is left out; detail is
                // dereferenced here without a null check.
                if (orderListDetail != null && orderListDetail.id != detail.id) {
                    DeliveryOrderInfo deliveryOrderInfo = new DeliveryOrderInfo();
                    deliveryOrderInfo.orderId = orderListDetail.id;
                    deliveryOrderInfo.actualDeliveryFee = orderListDetail.actualDeliveryFee;
                    list.add(deliveryOrderInfo);
                }
            }
            showProgressDialog("正在移除");
            // Kept until the reply arrives so onHandlerResult knows which row to drop.
            pendingRemoveOrder = detail;
            DeliveryModule.updateDeliveryOrder(DELETE_REQUESET, this, batchId, list);
        }
    }

    /**
     * 修改状态下的确定按钮, 保存实际送货费
     */
    private void holdOrders() {
        hideSoftKeyboard(); //先隐藏软键盘
        List<OrderListDetail> list = adapter.getData();
        int size = list.size();
        ArrayList<DeliveryOrderInfo> arrayList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            OrderListDetail detail = list.get(i);
            if (detail != null) {
                DeliveryOrderInfo deliveryOrderInfo = new DeliveryOrderInfo();
                deliveryOrderInfo.orderId = detail.id;
                // A negative temporary fee falls back to the stored actual fee: temp -1 with
                // actual 20 sends 20, while temp 15 sends 15.
                deliveryOrderInfo.actualDeliveryFee = detail.tempActualDeliveryFee < 0 ? detail.actualDeliveryFee : detail.tempActualDeliveryFee;
                arrayList.add(deliveryOrderInfo);
            }
        }

        showProgressDialog("正在保存");
        DeliveryModule.updateDeliveryOrder(SAVE_REQUESET, this, batchId, arrayList);
    }

    /**
     * 确认打印
     */
    private void printOrders() {
        // Returns quietly when there is no adapter or no data to print.
        if (adapter == null || adapter.getData() == null || adapter.getData().size() == 0) return;
        int count = adapter.getData().size();
        boolean iscanprint = false;
        List<OrderListDetail> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            if (adapter.getData().get(i).isSelected) {
                list.add(adapter.getData().get(i));
                iscanprint = true;
            }
        }
        if (!iscanprint) {
            toastShow("请选择需要打印的订单!");
            return;
        }
        // Returns without a toast of its own when PrintConfig rejects the pickup print setup.
        if (!PrintConfig.getInstance().verifyPickupConfig()) {
            return;
        }
        // The button is re-enabled right after printPickupOrder returns, so it blocks taps only
        // while that call runs.
        surePrintText.setEnabled(false); //防止重复点击打印
        OrderPrintHelper.INSTANCE.printPickupOrder(SignOffActivity.toPrintDetails(list, null, ""), "", false);
        surePrintText.setEnabled(true);
        // The host activity closes once printing has been handed off, whether or not other orders
        // were selected.
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }


    }

    public void setBatchId(int batchId) {
        this.batchId = batchId;
    }

    /**
     * Status 1 marks the batch complete when no order has status 2 (order statuses 3 and 3 give
     * true, 3 and 2 give false); any other status gives false. A null list only clears orders,
     * leaving allCompleted and the summary as they were.
     */
    public void setOrders(int status, List<OrderListDetail> orderList) {
        this.orders = orderList;
        if (this.orders != null) {

            if (status == 1) {
                int count = this.orders.size();
                boolean completed = true;
                for (int i = 0; i < count; i++) {
                    if (this.orders.get(i).status == 2) {
                        completed = false;
                        break;
                    }
                }
                this.allCompleted = completed;
            } else {
                this.allCompleted = false;
            }

            if (adapter != null) {
                refreshSummary();
            }
        }
    }

    @Override
    public void onHandlerResult(int requestCode, Object value) {
        super.onHandlerResult(requestCode, value);
        // A null reply returns before the progress dialog is dismissed or the list is touched.
        if (value == null) {
            return;
        }
        switch (requestCode) {
            // Removal succeeded: the remembered order is dropped from the adapter, then the
            // activity reloads the batch detail.
            case DELETE_REQUESET:
                dimissProgressDialog();
                toastShow("移除成功");
                if (pendingRemoveOrder != null && adapter != null) {
                    adapter.removeOrder(pendingRemoveOrder);
                    pendingRemoveOrder = null;
                }
                refreshActivity();
                break;
            // Leaves edit mode before the reload so the refreshed rows are drawn in normal mode.
            case SAVE_REQUESET:
                dimissProgressDialog();
                resetPrintState();
                toastShow("保存成功");
                refreshActivity();
                break;
        }
    }

    /**
     * Asks the host activity to request the batch detail again, if the fragment is still attached.
     */
    private void refreshActivity() {
        DeliveryBatchDetailActivity activity = (DeliveryBatchDetailActivity) getActivity();
        if (activity != null) {
            activity.requestDetail();
        }
    }

    /**
     * Serves both request codes; the server's message is shown, or a default text when it is
     * empty.
     */
    @Override
    public void onError(int requestCode, String message, AsynEventException exception) {
        super.onError(requestCode, message, exception);
        dimissProgressDialog();
        if (TextUtils.isEmpty(message)) {
            toastShow("服务器异常");
        } else {
            toastShow(message);
        }
    }

    /**
     * @param status 批次状态, 为2时隐藏修改和继续按钮
     */
    public void updateButtonsForState(int status) {
        // refreshSummary and this method each check whether the other's button is on screen before
        // showing the separator after modify, so whichever runs last decides it from the current
        // state.
        if (status == 2) {
            alterButton.setVisibility(View.GONE);
            continueButton.setVisibility(View.GONE);
            continueLine.setVisibility(View.GONE);
            modifyLine.setVisibility(View.GONE);
        } else {
            alterButton.setVisibility(View.VISIBLE);
            continueButton.setVisibility(View.VISIBLE);
            continueLine.setVisibility(View.VISIBLE);
            if (printButton.isShown()) {
                modifyLine.setVisibility(View.VISIBLE);
            } else {
                modifyLine.setVisibility(View.GONE);
            }
        }
    }
}
