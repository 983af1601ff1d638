/*
 * Lists the waybills of one delivery batch, shows their totals, and offers to cancel the batch.
 * The host feeds it through setOrderList, setDeliveryId and setOrderStatus. setOrderList redraws
 * at once if the view exists; otherwise onViewCreated draws the stored list. The cancel button
 * opens a confirm dialog whose confirm calls DeliveryMoudle.cancelDelivery, and a true result in
 * onHandlerResult closes the activity. onError adds a fallback toast when the failure has no
 * message.
 */
package com.alsalio.nktms.app.delivery.activity.delivery.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsalio.nktms.app.delivery.R;
import com.alsalio.nktms.app.delivery.Utils.Contant;
import com.alsalio.nktms.app.delivery.adapter.WayBillAdapter;
import com.alsalio.nktms.app.delivery.biz.DeliveryMoudle;
import com.alsalio.nktms.lib.xbase.entity.OrderListDetail;
import com.alsalio.nktms.lib.xbase.widget.SimpleAlertDialog;
import com.alsalio.normandie.fragment.BaseFragment;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.normandie.utils.ValidateUtil;

import java.util.List;

/**
 * 运单信息页
 */

public class WayBillFragment extends BaseFragment implements View.OnClickListener {


    private RecyclerView mRecyclerView;
    private WayBillAdapter adapter;
    private TextView tvTotal, tvFreight, tvQuantity, tvCollection, tvDeliveryCharge, tvCancel;
    /**
     * May arrive before or after the view exists; refreshView is only called once both the list
     * and the adapter are present.
     */
    private List<OrderListDetail> orderList;
    /**
     * deliveryId 0 means no batch, so confirming a cancel sends nothing; status 2 hides the cancel
     * button.
     */
    private int deliveryId, status;


    public WayBillFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_waybill, container, false);
        setupView(view);
        return view;
    }

    /**
     * A non-null adapter means setupView has run, so the views can be filled now.
     */
    public void setOrderList(List<OrderListDetail> info) {
        orderList = info;
        if (adapter != null) {
            refreshView();
        }
    }

    public void setupView(View view) {
        mRecyclerView = ((RecyclerView) view.findViewById(R.id.fragment_waybill_recyclerview));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        tvTotal = ((TextView) view.findViewById(R.id.fragment_waybill_tv_total));
        tvCollection = ((TextView) view.findViewById(R.id.fragment_waybill_tv_collection));
        tvFreight = ((TextView) view.findViewById(R.id.fragment_waybill_tv_freight));
        tvQuantity = ((TextView) view.findViewById(R.id.fragment_waybill_tv_quantity));
        tvDeliveryCharge = ((TextView) view.findViewById(R.id.fragment_waybill_tv_deliviry_charge));

        // The cancel button id is looked up in this fragment's own view, so fragment_waybill must
        // contain it.
        tvCancel = ((TextView) view.findViewById(R.id.activity_delivery_batch_detail_cancel));
        tvCancel.setOnClickListener(this);

        adapter = new WayBillAdapter(getActivity());
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(orderList != null){
            refreshView();
        }
    }

    /**
     * Needs a non-null orderList and a set-up view; both callers check one of these first.
     */
    private void refreshView() {
        adapter.setOrderList(orderList);
        int size = orderList.size();
        tvTotal.setText(size + "票");
        int quantity = 0;
        double freight = 0, collection = 0, deliveryCharge = 0;
        for (int i = 0; i < size; i++) {
            OrderListDetail detail = orderList.get(i);
            // Quantities that are not integers are skipped, e.g. "3", "x", "2" add up to 5.
            String quanti = detail.quantity;
            if (ValidateUtil.isInteger(quanti)) {
                quantity += Integer.parseInt(quanti);
            }
            deliveryCharge += detail.deliveryFee;
            freight += detail.paidReceive;
            collection += detail.paymentCollect;
        }
        // The sums are cast to int, which drops the fraction, e.g. 12.9 shows as 12.
        tvFreight.setText((int) freight + "");
        tvQuantity.setText(quantity + "");
        tvCollection.setText((int) collection + "");
        tvDeliveryCharge.setText((int) deliveryCharge + "");
        // status is read only here, so setOrderStatus must come before the list is drawn to affect
        // the button.
        if(status == 2){
            tvCancel.setVisibility(View.GONE);
        }else {
            tvCancel.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_delivery_batch_detail_cancel: {
                final SimpleAlertDialog dialog = new SimpleAlertDialog(getActivity(), true);
                dialog.setTitle("是否取消送货批次");
                dialog.setContentVisibility(View.GONE);
                dialog.setConfirmButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog closes whether or not a request is sent.
                        if (deliveryId != 0) {
                            doCancel(deliveryId);
                        }
                        dialog.close();
                    }
                });
                // Dismissing the dialog only closes it and does not cancel the batch.
                dialog.setCancelButton("取消", new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog1) {
                        dialog.close();
                    }
                });
                dialog.show();
            }
            break;
        }
    }


    protected void doCancel(int batchId) {
        // The progress dialog stays up until the cancel request returns.
        showProgressDialog("正在取消批次...");
        // HTTP_DELIVERY_CANCEL_WHAT must match the case in onHandlerResult.
        DeliveryMoudle.cancelDelivery(Contant.HTTP_DELIVERY_CANCEL_WHAT, this, batchId);
    }

    public void setDeliveryId(int id) {
        deliveryId = id;
    }

    public void setOrderStatus(int status){
        this.status = status;
    }

    @Override
    public void onHandlerResult(int requestCode, Object data) {
        super.onHandlerResult(requestCode, data);
        // Null results are ignored, and a false result leaves the screen open.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case Contant.HTTP_DELIVERY_CANCEL_WHAT:
                Boolean isSuccess = (Boolean) data;
                if (isSuccess) {
                    toastShow("删除成功");
                    if(getActivity() != null){
                        getActivity().finish();
                    }
                }
                break;
        }
    }

    @Override
    public void onError(int requestCode, String errMsg, AsynEventException exception) {
        super.onError(requestCode, errMsg, exception);
        // The fallback toast appears only for a null or empty message; a non-empty one is handled
        // only by the base class.
        if(TextUtils.isEmpty(errMsg)){
            toastShow("!!!服务器异常!!!");
        }
    }
}
