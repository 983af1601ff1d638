/*
 * Shows the header of one delivery batch: batch number, plate, driver name and phone, a status
 * badge, and fee totals over its orders. setDeliveryModel only stores the model. setOrderList
 * stores the orders and redraws when the views are already bound, and onViewCreated draws once.
 * The model therefore has to be set before the view is created, or before setOrderList, to appear.
 * Tapping the phone number opens the dialer.
 */
package com.alsalio.nktms.ui.fragment.allot.delivery;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.http.response.DeliveryModel;
import com.alsalio.nktms.http.response.OrderListDetail;
import com.alsalio.nktms.ui.fragment.base.BaseFragment;
import com.alsalio.nktms.utils.TextUtil;
import com.alsalio.normandie.utils.ValidateUtil;

import java.util.List;

public class DriverInoFragment extends BaseFragment {
    private TextView carState;
    private TextView tvBatchId;
    private TextView tvPlateNum;
    private TextView tvDriverName;
    private TextView tvDriverPhone;
    private TextView tvDeliveryFee;
    private TextView tvActualDeliveryFee;

    private DeliveryModel deliveryModel;
    private List<OrderListDetail> orderList;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_driverinfo,container,false);
        setupView(view);
        return view;
    }
    /**
     * Runs from onCreateView, so the TextView fields stay null until the view is inflated.
     */
    public void setupView(View view){
        carState = (TextView)view.findViewById(R.id.detail_car_state);
        tvBatchId = (TextView)view.findViewById(R.id.detail_allotNum);
        tvPlateNum = (TextView)view.findViewById(R.id.detail_platNumber);
        tvDriverName = (TextView)view.findViewById(R.id.detail_driver_name);
        tvDriverPhone = (TextView)view.findViewById(R.id.detail_driver_phone);
        tvDeliveryFee = (TextView)view.findViewById(R.id.fragment_driverinfo_tv_driver_delver_fee);
        tvActualDeliveryFee = (TextView)view.findViewById(R.id.fragment_driverinfo_tv_driver_actual_delver_fee);
    }
    public void setDeliveryModel(DeliveryModel model) {
        this.deliveryModel = model;
    }

    public void setOrderList(List<OrderListDetail> orderList){
        this.orderList = orderList;
        // tvActualDeliveryFee serves as the sign that setupView has run. Before that, the list is
        // only stored and onViewCreated draws it later.
        if(tvActualDeliveryFee != null) {
            refreshView();
        }
    }

    private void refreshView() {
        // Without a model nothing is drawn, not even the fee totals, and the layout keeps its
        // defaults.
        if(deliveryModel == null) {
            return;
        }
        tvBatchId.setText(String.format("送货批次 %s", deliveryModel.allotNum));
        tvPlateNum.setText(deliveryModel.plateNum);
        tvDriverName.setText(String.format("%s(司机)", deliveryModel.driverName));
        tvDriverPhone.setText(deliveryModel.driver1Tel);
        tvDriverPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads driver1Tel at click time from the current deliveryModel field.
                gotoPhone(deliveryModel.driver1Tel);
            }
        });

        // Status 1 shows the green in-delivery badge. Every other value, 0 included, shows the
        // gray completed badge.
        if(deliveryModel.status == 1){
            carState.setText("送货中");
            carState.setBackgroundResource(R.drawable.shape_green_left_right_bottom_corners_bg);
        } else {
            carState.setText("已完成");
            carState.setBackgroundResource(R.drawable.shape_gray_left_right_bottom_corners_bg);
        }

        double deliveryFee = 0;
        double actualDeliveryFee = 0;

        // A null list leaves both totals at 0. For example, orders with fees 10.5 and 4.25 sum to
        // 14.75 before formatRound2 formats them.
        if (null != orderList) {
            for (int i = 0, j = orderList.size(); i < j; i++) {
                OrderListDetail orderListDetail = orderList.get(i);
                deliveryFee += orderListDetail.deliveryFee;
                actualDeliveryFee += orderListDetail.actualDeliveryFee;
            }
        }
        tvDeliveryFee.setText(String.format("%s元", TextUtil.formatRound2(deliveryFee)));
        tvActualDeliveryFee.setText(String.format("%s元",TextUtil.formatRound2(actualDeliveryFee)));
    }

    public void gotoPhone(String phone) {
        // An empty number shows a toast instead of opening the dialer.
        if(ValidateUtil.validateEmpty(phone)) {
            toastShow("暂无电话号码");
            return;
        }
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call
        // itself.
        Intent in = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(in);
    }

    @Override
    public void onViewCreated(@NonNull View view,@Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshView();

    }

}
