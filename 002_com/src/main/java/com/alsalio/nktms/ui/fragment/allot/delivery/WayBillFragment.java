/*
 * Shows the orders of one delivery batch in a list with fee and quantity totals, and lets the user
 * remove orders, edit their actual delivery fees, print selected orders or continue loading. The
 * host DeliveryBatchDetailActivity pushes data in through setDeliveryId,
 * setOrderStatusAndOrderList and showBtnModify, which may run before the views exist. The values
 * are stored and applied once onViewCreated runs. Remove and save go through DeliveryModule with
 * this fragment as the listener, and replies come back to onHandlerResult or onError keyed by the
 * action code. A successful reply asks the activity to reload. Three bottom bars (default, modify,
 * print) are switched so that one is visible at a time, together with matching adapter flags.
 */
package com.alsalio.nktms.ui.fragment.allot.delivery;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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

import com.alsalio.nktms.R;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.config.PermissionConfig;
import com.alsalio.nktms.config.PrintConfig;
import com.alsalio.nktms.http.response.CargoModel;
import com.alsalio.nktms.http.response.DeliveryOrderInfo;
import com.alsalio.nktms.http.response.OrderDetail;
import com.alsalio.nktms.http.response.OrderFeeDto;
import com.alsalio.nktms.http.response.OrderListDetail;
import com.alsalio.nktms.http.response.OrderModel;
import com.alsalio.nktms.module.DeliveryModule;
import com.alsalio.nktms.print.OrderPrintHelper;
import com.alsalio.nktms.ui.activity.allot.delivery.DeliveryBatchDetailActivity;
import com.alsalio.nktms.ui.activity.allot.delivery.DeliveryStoreActivity;
import com.alsalio.nktms.ui.adapter.WayBillAdapter;
import com.alsalio.nktms.ui.fragment.base.BaseFragment;
import com.alsalio.nktms.utils.TextUtil;
import com.alsalio.nktms.utils.UmengEventUtils;
import com.alsalio.nktms.widget.DrawableLeftCenterTextView;
import com.alsalio.nktms.widget.recyclerview.DividerItemDecoration;
import com.alsalio.normandie.utils.ValidateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for every bottom-bar control and is also passed to the adapter and to
 * DeliveryModule requests, so user actions and network replies all come back through this one
 * object.
 */
public class WayBillFragment extends BaseFragment implements View.OnClickListener
{

    /**
     * 移除运单请求
     */
    public static final int HTTP_REMOVE_DELIVERY_BATCH = 8;

    /**
     * 编辑运单请求
     */
    public static final int HTTP_EDIT_DELIVERY_BATCH = 18;
    /**
     * Bottom bar shown in print mode. It, the modify bar and the default bar below are toggled
     * together in onClick and cancelModifyBtn.
     */
    private RelativeLayout fragment_waybill_bottom_layout_print_status;
    private LinearLayout fragment_waybill_bottom_layout_modify_status;
    private LinearLayout lilayout_print_modify_continue_id;
    /**
     * Created in setupView, so it is null until the view exists. The null checks elsewhere, and
     * setOrderStatusAndOrderList's decision whether to refresh now, depend on that.
     */
    private WayBillAdapter adapter;

    private TextView tvTotal;
    private TextView tvCollection;
    private TextView tvFreight;
    private TextView tvQuantity;
    private TextView tvDeliveryCharge;
    private TextView tvActualDeliveryFee;
    private DrawableLeftCenterTextView tvContinue;
    private DrawableLeftCenterTextView tvModify;
    private DrawableLeftCenterTextView tvPrint;

    private CheckBox checkBoxPrintAll;
    private TextView tv_sure_print_view_id;
    private TextView tv_hold_view_id;

    /**
     * True only when the batch status is 1 and no order has status 2. It controls the print
     * button, the middle divider and the activity's cancel-allot view.
     */
    private boolean statusCancleShow;
    /**
     * Same list instance that is handed to the adapter, so isSelected flags set on items are seen
     * by both.
     */
    private List<OrderListDetail> orderList;
    /**
     * Sent with every update and with continue-loading, so setDeliveryId must run before any of
     * those actions; it stays 0 until then.
     */
    private int deliveryId;
    /**
     * Kept so onViewCreated can reapply showBtnModify when the status arrived before the views
     * were built.
     */
    private int deliveryStatus;
    /**
     * Divider next to the continue button; shown and hidden together with the modify and continue
     * buttons.
     */
    private View linebottomend;
    /**
     * Divider next to the modify button; visible only when both the modify button and the print
     * button are showing.
     */
    private View linebottommid;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View fragmentView = inflater.inflate(R.layout.fragment_waybill, container, false);
        setupView(fragmentView);
        return fragmentView;
    }

    /**
     * Binds all views, wires every clickable control to onClick and creates the adapter. Every
     * later method that touches views relies on this having run.
     */
    public void setupView(View view)
    {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.fragment_waybill_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        tvTotal = (TextView) view.findViewById(R.id.fragment_waybill_tv_total);
        tvCollection = (TextView) view.findViewById(R.id.fragment_waybill_tv_collection);
        tvFreight = (TextView) view.findViewById(R.id.fragment_waybill_tv_freight);
        tvQuantity = (TextView) view.findViewById(R.id.fragment_waybill_tv_quantity);
        tvDeliveryCharge = (TextView) view.findViewById(R.id.fragment_waybill_tv_deliviry_charge);
        tvActualDeliveryFee = (TextView) view.findViewById(R.id.actual_delivery_fee);


        tvContinue = (DrawableLeftCenterTextView) view.findViewById(R.id.btn_allot_continue_id);
        tvModify = (DrawableLeftCenterTextView) view.findViewById(R.id.btn_allot_alter_id);
        tvPrint = (DrawableLeftCenterTextView) view.findViewById(R.id.activity_delivery_batch_detail_print);

        lilayout_print_modify_continue_id = (LinearLayout) view.findViewById(R.id.lilayout_print_modify_continue_id);
        fragment_waybill_bottom_layout_modify_status = (LinearLayout) view.findViewById(R.id.fragment_waybill_bottom_layout_modify_status);
        fragment_waybill_bottom_layout_print_status = (RelativeLayout) view.findViewById(R.id.fragment_waybill_bottom_layout_print_status);

        checkBoxPrintAll = (CheckBox) view.findViewById(R.id.check_item_selector_all);
        TextView tv_cancle_print_view_id = (TextView) view.findViewById(R.id.tv_cancle_print_view_id);
        tv_sure_print_view_id = (TextView) view.findViewById(R.id.tv_sure_print_view_id);

        TextView tv_cancle_view_id = (TextView) view.findViewById(R.id.tv_cancle_view_id);
        tv_hold_view_id = (TextView) view.findViewById(R.id.tv_hold_view_id);

        linebottomend = view.findViewById(R.id.line_view_jixu_right);
        linebottommid = view.findViewById(R.id.line_view_xiugai_right);


        tvModify.setOnClickListener(this);
        tvContinue.setOnClickListener(this);
        tvPrint.setOnClickListener(this);
        tv_cancle_view_id.setOnClickListener(this);
        tv_hold_view_id.setOnClickListener(this);
        tv_cancle_print_view_id.setOnClickListener(this);
        tv_sure_print_view_id.setOnClickListener(this);
        checkBoxPrintAll.setOnClickListener(this);

        // Once the adapter is assigned here, setOrderStatusAndOrderList treats the views as ready
        // and refreshes immediately.
        adapter = new WayBillAdapter(getActivity(), this);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, 1));
    }

    /**
     * Re-enables the save button of the modify bar; the check skips a setEnabled call when it is
     * already enabled.
     */
    public void setbtnHoldEnable()
    {
        if (!tv_hold_view_id.isEnabled())
            tv_hold_view_id.setEnabled(true);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Data can arrive before the view exists. setOrderStatusAndOrderList and showBtnModify only
        // store it then, and the refresh happens here once the views are built.
        if (orderList != null)
        {
            refreshView();
            showBtnModify(deliveryStatus);
        }
    }

    private void refreshView()
    {
        // Hands the adapter the same list object, so per-item edits and selections made through
        // the adapter stay on these items.
        adapter.setOrderList(orderList);
        // The list has just been replaced, so the select-all box is reset to match a fresh
        // selection.
        checkBoxPrintAll.setChecked(false);

        //  设置汇总信息相关
        int waybillCount = orderList.size();
        double collectionSum = 0;
        double sendSum = 0;
        double freightSum = 0;
        double actualDeliverySumFee = 0;
        int quantityCount = 0;  //  件数
        tvTotal.setText(String.format("总计 (%s单)", waybillCount));
        for (int index = 0; index < waybillCount; index++)
        {
            OrderListDetail item = orderList.get(index);
            // A quantity that is not an integer string is left out of the count rather than passed
            // to Integer.parseInt, which would throw.
            if (ValidateUtil.isInteger(item.quantity))
            {
                quantityCount += Integer.parseInt(item.quantity);
            }
            sendSum += item.deliveryFee;
            freightSum += item.paidReceive;
            collectionSum += item.paymentCollect;
            actualDeliverySumFee += item.actualDeliveryFee;
        }
        // Each money total is passed through TextUtil.formatRound2 before it goes into its label.
        tvFreight.setText(String.format("到付运费¥%s", TextUtil.formatRound2(freightSum)));
        tvQuantity.setText(String.format("%s件", quantityCount));
        tvCollection.setText(String.format("代收货款¥%s", TextUtil.formatRound2(collectionSum)));
        tvDeliveryCharge.setText(String.format("送货费¥%s", TextUtil.formatRound2(sendSum)));
        tvActualDeliveryFee.setText(String.format("实际送货费¥%s", TextUtil.formatRound2(actualDeliverySumFee)));

        // The cast assumes the host is DeliveryBatchDetailActivity. getActivity returns null while
        // detached, which is why the later call is guarded.
        DeliveryBatchDetailActivity activity = (DeliveryBatchDetailActivity) getActivity();
        if (statusCancleShow)
        {
            tvPrint.setVisibility(View.VISIBLE);
            // isShown is true only if the modify button and all its ancestors are visible. That
            // makes the middle divider depend on showBtnModify's last decision; when both run,
            // showBtnModify runs after this and sets the divider again.
            if (tvModify.isShown())
                linebottommid.setVisibility(View.VISIBLE);
            else
                linebottommid.setVisibility(View.GONE);
        } else
        {
            tvPrint.setVisibility(View.GONE);
            linebottommid.setVisibility(View.GONE);
        }
        if (activity != null)
            activity.setRightTopViewCancleAllotShow(statusCancleShow);
    }

    @Override
    public void onClick(View v)
    {
        // Mode switches always set the adapter's two flags so that at most one is true, matching
        // the bar made visible.
        switch (v.getId())
        {
            case R.id.btn_allot_continue_id:
                continueAllotList();
                UmengEventUtils.getInstance().eventDeliveryVisitClickContinueAllot();
                break;
            case R.id.btn_allot_alter_id:
                // Enters modify mode: the modify bar replaces the default bar, and the adapter is
                // switched to its removal state with printing off.
                fragment_waybill_bottom_layout_modify_status.setVisibility(View.VISIBLE);
                lilayout_print_modify_continue_id.setVisibility(View.GONE);
                fragment_waybill_bottom_layout_print_status.setVisibility(View.GONE);
                if (adapter != null)
                {
                    adapter.setYichuStatus(true);
                    adapter.setPrintStatus(false);
                    adapter.notifyDataSetChanged();
                }
                UmengEventUtils.getInstance().eventDeliveryVisitClickModify();
                break;
            // Enters print mode. The bars change only when the adapter exists, so print mode never
            // shows without a list to select from.
            case R.id.activity_delivery_batch_detail_print:
                if (adapter != null)
                {
                    adapter.setPrintStatus(true);
                    adapter.setYichuStatus(false);
                    adapter.notifyDataSetChanged();
                    lilayout_print_modify_continue_id.setVisibility(View.GONE);
                    fragment_waybill_bottom_layout_modify_status.setVisibility(View.GONE);
                    fragment_waybill_bottom_layout_print_status.setVisibility(View.VISIBLE);
                }
                break;
            // The checkbox has already toggled when the click arrives, so clickPrintAll reads the
            // new state.
            case R.id.check_item_selector_all:
                clickPrintAll();
                break;
            // Leaves print mode, restoring the default bar and clearing both adapter flags, as
            // cancelModifyBtn does for modify mode.
            case R.id.tv_cancle_print_view_id:
                lilayout_print_modify_continue_id.setVisibility(View.VISIBLE);
                fragment_waybill_bottom_layout_modify_status.setVisibility(View.GONE);
                fragment_waybill_bottom_layout_print_status.setVisibility(View.GONE);
                if (adapter != null)
                {
                    adapter.setYichuStatus(false);
                    adapter.setPrintStatus(false);
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_sure_print_view_id:
                printAllotOrders();
                break;
            case R.id.tv_cancle_view_id:
                cancelModifyBtn();
                break;
            case R.id.tv_hold_view_id:
                holdModifyListOrders();
                UmengEventUtils.getInstance().eventDeliveryVisitModifyHold();
                break;
        }
    }

    /**
     * Returns to the default bar and normal list display. It is also used after a successful save
     * to leave modify mode.
     */
    private void cancelModifyBtn()
    {
        lilayout_print_modify_continue_id.setVisibility(View.VISIBLE);
        fragment_waybill_bottom_layout_modify_status.setVisibility(View.GONE);
        fragment_waybill_bottom_layout_print_status.setVisibility(View.GONE);

        if (adapter != null)
        {
            adapter.setYichuStatus(false);
            adapter.setPrintStatus(false);
            adapter.notifyDataSetChanged();
        }
    }

    private void clickPrintAll()
    {
        // Copies the new checkbox state onto every order's isSelected flag; an empty or missing
        // list does nothing.
        boolean printAll = checkBoxPrintAll.isChecked();
        if (adapter != null && adapter.getOrderList() != null && adapter.getOrderList().size() > 0)
        {
            for (OrderListDetail detail : adapter.getOrderList())
            {
                detail.isSelected = printAll;

            }
            adapter.notifyDataSetChanged();

        }
    }

    /**
     * 继续装车
     */
    private void continueAllotList()
    {
        // Passes every non-null order id with its stored actual delivery fee, plus the batch id,
        // to the store screen.
        ArrayList<DeliveryOrderInfo> orderInfos = new ArrayList<>();
        int count = adapter.getItemCount();
        for (int i = 0; i < count; i++)
        {
            OrderListDetail orderListDetail = adapter.getOrderList().get(i);
            if (orderListDetail != null)
            {
                DeliveryOrderInfo deliveryOrderInfo = new DeliveryOrderInfo();
                deliveryOrderInfo.orderId = orderListDetail.id;
                deliveryOrderInfo.actualDeliveryFee = orderListDetail.actualDeliveryFee;
                orderInfos.add(deliveryOrderInfo);
            }
        }

        DeliveryStoreActivity.startDeliveryStoreActivity(getActivity(), orderInfos, deliveryId);
    }

    /**
     * The order whose removal request is in flight. It is set just before the request and cleared
     * when the success reply removes it from the adapter.
     */
    private OrderListDetail curRemoveOrder;

    /**
     * 删除装车订单
     */
    public void removeOrderList(OrderListDetail detail)
    {
        // The request carries the orders that remain, not the one removed. For ids [5, 7] and
        // detail id 7 it sends [5]. If detail is the only order, no request is sent; the
        // activity's cancel-allot prompt is shown instead.
        int count = adapter.getOrderList().size();
        if (count == 1 && (detail != null && detail.id == adapter.getOrderList().get(0).id))
        {
            DeliveryBatchDetailActivity activity = (DeliveryBatchDetailActivity) getActivity();
            if (activity != null)
            {
                activity.showCancleAllot();
            }
        } else
        {
            List<DeliveryOrderInfo> orderList = new ArrayList<>();
            for (int i = 0; i < count; i++)
            {
                OrderListDetail orderInfo = adapter.getOrderList().get(i);
                if (detail != null && orderInfo != null && orderInfo.id != detail.id)
                {
                    DeliveryOrderInfo deliveryOrderInfo = new DeliveryOrderInfo();
                    deliveryOrderInfo.orderId = orderInfo.id;
                    deliveryOrderInfo.actualDeliveryFee = orderInfo.actualDeliveryFee;
                    orderList.add(deliveryOrderInfo);
                }
            }
            // This dialog is dismissed by onHandlerResult on success or by onError on failure.
            showProgressDialog("正在移除");
            this.curRemoveOrder = detail;
            DeliveryModule.updateDeliveryOrder(HTTP_REMOVE_DELIVERY_BATCH, this, deliveryId, orderList);
        }
    }

    /**
     * 保存修改装车订单
     */
    private void holdModifyListOrders()
    {
        hideSoftKeyboard();
        // Sends the whole list so the server receives every order's fee at once.
        List<OrderListDetail> orderListDetails = adapter.getOrderList();
        int count = orderListDetails.size();
        List<DeliveryOrderInfo> orderList = new ArrayList<>();
        for (int i = 0; i < count; i++)
        {
            OrderListDetail orderListDetail = orderListDetails.get(i);
            if (orderListDetail != null)
            {
                DeliveryOrderInfo deliveryOrderInfo = new DeliveryOrderInfo();
                deliveryOrderInfo.orderId = orderListDetail.id;
                // A negative temp fee means the row was not edited, so the stored fee is kept.
                // With actual 20: temp -1 sends 20, temp 15 sends 15.
                deliveryOrderInfo.actualDeliveryFee = orderListDetail.tempActualDeliveryFee < 0 ? orderListDetail.actualDeliveryFee : orderListDetail.tempActualDeliveryFee;
                orderList.add(deliveryOrderInfo);
            }
        }

        showProgressDialog("正在保存");
        DeliveryModule.updateDeliveryOrder(HTTP_EDIT_DELIVERY_BATCH, this, deliveryId, orderList);
    }

    /**
     * Must be called before any remove, save or continue action, since each sends this id.
     */
    public void setDeliveryId(int deliveryId)
    {
        this.deliveryId = deliveryId;
    }


    /**
     * 设置批次状态和订单列表
     */
    public void setOrderStatusAndOrderList(int status, List<OrderListDetail> data)
    {
        // The batch can show its print option only when status is 1 and no order has status 2.
        // With status 1, item statuses [1, 3] give true and [1, 2] give false; an empty list with
        // status 1 gives true. Any other status gives false.
        this.orderList = data;
        // A null list leaves statusCancleShow and the views unchanged.
        if (this.orderList == null)
            return;
        boolean isAllPrint = true;
        if (status == 1)
        {
            int count = this.orderList.size();
            for (int j = 0; j < count; j++)
            {
                if (this.orderList.get(j).status == 2)
                {
                    isAllPrint = false;
                    break;
                }
            }

        } else
        {
            isAllPrint = false;
        }
        statusCancleShow = isAllPrint;

        // Without an adapter the views do not exist yet; onViewCreated performs the refresh later.
        if (adapter != null)
            refreshView();
    }

    @Override
    public void onHandlerResult(int action, Object result)
    {
        super.onHandlerResult(action, result);
        // A null result skips all action-specific handling below.
        if (result == null)
            return;

        switch (action)
        {
            case HTTP_REMOVE_DELIVERY_BATCH:
            {
                dismissProgressDialog();
                toastShow("移除成功");
                // The removed order leaves the adapter right away, before the reload started below
                // completes.
                if (curRemoveOrder != null && adapter != null)
                {
                    adapter.removeOneOrder(curRemoveOrder);
                    curRemoveOrder = null;
                }

                //刷新整个分配页面
                loadData();
            }
            break;
            case HTTP_EDIT_DELIVERY_BATCH:
            {
                dismissProgressDialog();
                // Leaves modify mode so the saved list is shown in its normal state.
                cancelModifyBtn();
                toastShow("保存成功");

                //刷新整个分配页面
                loadData();
            }
            break;
        }
    }

    /**
     * 修改订单信息后,重新加载数据
     */
    private void loadData()
    {
        DeliveryBatchDetailActivity activity = (DeliveryBatchDetailActivity) getActivity();
        if (activity != null)
        {
            activity.loadData();
        }
    }

    @Override
    public void onError(int action, String msg, AsynEventException e)
    {
        // Every failed request dismisses the progress dialog and shows the server message, or a
        // generic message when that message is empty.
        super.onError(action, msg, e);
        dismissProgressDialog();
        if (TextUtils.isEmpty(msg))
        {
            toastShow("服务器异常");
        } else
        {
            toastShow(msg);
        }
    }


    /*
  * 批次详情里  是否显示按钮修改订单
  */
    public void showBtnModify(int deliveryStatus)
    {
        this.deliveryStatus = deliveryStatus;
        if (tvModify == null)
            return;
        if (deliveryStatus != 2 && PermissionConfig.getInstance().isDeliveryEditEnable())
        {
            tvModify.setVisibility(View.VISIBLE);
            tvContinue.setVisibility(View.VISIBLE);
            linebottomend.setVisibility(View.VISIBLE);
            if (statusCancleShow)
                linebottommid.setVisibility(View.VISIBLE);
            else
                linebottommid.setVisibility(View.GONE);
        } else
        {
            tvModify.setVisibility(View.GONE);
            tvContinue.setVisibility(View.GONE);
            linebottomend.setVisibility(View.GONE);
            linebottommid.setVisibility(View.GONE);
        }
    }

    /**
     * Prints the orders whose isSelected flag is set, in list order, then closes the host
     * activity. It stops with a toast when nothing is selected, and returns without printing when
     * the print configuration check fails.
     */
    private void printAllotOrders()
    {
        if (adapter == null || adapter.getOrderList() == null || adapter.getOrderList().size() == 0)
        {
            return;
        }
        int count = adapter.getOrderList().size();
        boolean havePrint = false;
        List<OrderListDetail> printDetailInfo = new ArrayList<>();
        for (int i = 0; i < count; i++)
        {
            if (adapter.getOrderList().get(i).isSelected)
            {
                printDetailInfo.add(adapter.getOrderList().get(i));
                havePrint = true;
            }
        }

        if (!havePrint)
        {
            toastShow("请选择需要打印的订单!");
            return;
        }
        //检查配置
        if (!PrintConfig.getInstance().verifyPickupConfig())
        {
            return;
        }
        // The confirm button is disabled while the dispatch call runs and re-enabled when it
        // returns.
        tv_sure_print_view_id.setEnabled(false);

        dispatchDeliveryPrint(printDetailInfo);
        tv_sure_print_view_id.setEnabled(true);

        // The host activity is closed right after the print is dispatched, so the user leaves this
        // screen.
        Activity activity = getActivity();
        if (activity != null)
        {
            activity.finish();
        }
    }

    /**
     * 打印所选订单
     */
    private void dispatchDeliveryPrint(List<OrderListDetail> orderList)
    {
        // Each selected row is converted into the nested detail shape that the print helper takes,
        // with an empty id number.
        List<OrderDetail> orderDetailList = new ArrayList<>();
        for (OrderListDetail orderListDetail : orderList)
        {
            OrderDetail detail = castInventoryToDetail("", orderListDetail);
            orderDetailList.add(detail);
        }

        showProgressDialog("打印中...");
        OrderPrintHelper.INSTANCE.printPickupOrder(orderDetailList, "", false);
    }

    /**
     * 将入库对象转换为详情对象
     *
     * @param idNumber 身份证
     * @param model    入库对象
     * @return 详情对象
     */
    private OrderDetail castInventoryToDetail(String idNumber, OrderListDetail model)
    {
        OrderModel orderModel = new OrderModel();
        orderModel.number = model.number;
        orderModel.created = model.created;
        orderModel.cargoNumber = model.cargoNumber;
        orderModel.sourceStation = model.sourceStation;
        orderModel.targetStation = model.targetStation;
        orderModel.routeStation = model.routeStation;
        orderModel.consignerName = model.consignerName;
        orderModel.consignerPhone = model.consignerPhone;
        orderModel.consigneeName = model.consigneeName;
        orderModel.consigneePhone = model.consigneePhone;
        orderModel.comments = model.comments;
        orderModel.receiptNumber = model.receiptNumber;
        orderModel.collectPaidTypeName = model.collectPaidTypeName;
        orderModel.consigneeAddress = model.consigneeAddress;
        orderModel.consignerAddress = model.consignerAddress;
        orderModel.lastBranchArea = model.lastBranchArea;
        orderModel.sourceStationPhone = model.sourceStationPhone;
        orderModel.lastBranchPhone = model.lastBranchPhone;
        orderModel.lastBranchAddr = model.lastBranchAddr;
        orderModel.salesmanName = model.salesmanName;
        orderModel.ename = model.ename;
        orderModel.waitDelivery = model.waitDelivery;
        orderModel.lastBranchCode = model.lastBranchCode;
        orderModel.consignerIdNo = model.consignerIdNo;
        orderModel.consignerAccountName = model.consignerAccountName;
        orderModel.consignerAccountNo = model.consignerAccountNo;
        orderModel.consignerIdNumber = model.consignerIdNumber;
        orderModel.allowPaymentLoan = model.allowPaymentLoan;
        orderModel.linkedLastBranchArea = model.linkedLastBranchArea;
        orderModel.linkedLastBranchName = model.linkedLastBranchName;
        orderModel.linkedTargetStationType = model.linkedTargetStationType;

        CargoModel cargoModel = new CargoModel();
        cargoModel.name = model.cargoName;
        cargoModel.overpack = model.overpack;
        // A null or non-numeric quantity, volume or weight becomes 0 instead of failing the print.
        // For example, volume "2.5" gives 2.5 and an empty string gives 0. Both the
        // NumberFormatException and the NullPointerException that these parsers throw are caught.
        try
        {
            cargoModel.quantity = Integer.parseInt(model.quantity);
        } catch (Exception e)
        {
            cargoModel.quantity = 0;
        }

        try
        {
            cargoModel.volume = Double.parseDouble(model.volume);
        } catch (Exception e)
        {
            cargoModel.volume = 0d;
        }

        try
        {
            cargoModel.weight = Double.parseDouble(model.weight);
        } catch (Exception e)
        {
            cargoModel.weight = 0d;
        }

        // The cargo list always holds exactly this one entry built from the row.
        List<CargoModel> cargoModels = new ArrayList<>();
        cargoModels.add(cargoModel);

        OrderFeeDto orderFeeDto = new OrderFeeDto();
        orderFeeDto.paymentType = model.paymentType;
        orderFeeDto.deliveryType = model.deliveryType;
        orderFeeDto.deliveryTypeName = model.deliveryTypeName;
        orderFeeDto.paymentTypeName = model.paymentTypeName;

        //承保费用
        orderFeeDto.insurePrice = model.insurePrice;
        orderFeeDto.insureFee = model.insureFee;
        //运费小计
        orderFeeDto.freight = model.freight;//出发站运费
        orderFeeDto.deliveryFee = model.deliveryFee;//送货费
        orderFeeDto.pickupFee = model.pickupFee;//提货费
        orderFeeDto.paymentCollect = model.paymentCollect;//代收货款费用
        orderFeeDto.collectFee = model.collectFee;//代收货款手续费
        orderFeeDto.recordFee = model.recordFee;//单据费
        orderFeeDto.totalFreight = model.totalFreight;//总运费

        //其他费用
        orderFeeDto.receiptFee = model.receiptFee;//回单费用
        orderFeeDto.warehousingFee = model.warehousingFee;//入库费
        orderFeeDto.storageFee = model.storageFee;//仓储费
        orderFeeDto.reserveTransitFee = model.reserveTransitFee;

        //支付方式及金额
        orderFeeDto.paidReceive = model.paidReceive;//到付运费
        orderFeeDto.refund = model.refund;
        orderFeeDto.rebate = model.rebate;
        orderFeeDto.paidFee = model.paidFee;
        orderFeeDto.paidReceive = model.paidReceive;
        orderFeeDto.backPay = model.backPay;
        orderFeeDto.freightPay = model.freightPay;
        orderFeeDto.paidMonthly = model.paidMonthly;
        // Assembles the result from the three parts built above, along with the row's poundage and
        // the given id number.
        OrderDetail detail = new OrderDetail();
        detail.poundage = model.poundage;
        detail.orderFee = orderFeeDto;
        detail.cargos = cargoModels;
        detail.idNumber = idNumber;
        detail.order = orderModel;

        return detail;
    }

}
