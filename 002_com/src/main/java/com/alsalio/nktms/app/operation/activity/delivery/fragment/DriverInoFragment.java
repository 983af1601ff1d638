/*
 * Shows one delivery batch's driver and vehicle details, with the fee totals summed over its order
 * details. setModel must be called before the view is created, because only onViewCreated and
 * setDetails call bindData. setDetails can arrive later and rebinds once the views exist. Tapping
 * the phone number goes through a listener that holds this fragment, and dialPhone opens the
 * dialer.
 */
package com.alsalio.nktms.app.operation.activity.delivery.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.util.text.StringUtils;
import com.alsalio.nktms.R;
import com.alsalio.nktms.http.response.OrderListDetail;
import com.alsalio.nktms.http.response.DeliveryModel;
import com.alsalio.normandie.fragment.BaseFragment;

import java.util.List;

/**
 * 功能：司机车辆信息fragment
 */
public class DriverInoFragment extends BaseFragment {

    private TextView carStateView;
    private TextView allotNumView;
    private TextView plateNumView;
    private TextView driverNameView;
    private TextView driverPhoneView;
    private TextView deliveryFeeView;
    private TextView actualFeeView;

    /**
     * Batch shown by bindData; nothing is bound while it is null.
     */
    DeliveryModel model;
    /**
     * Order details whose deliveryFee and actualDeliveryFee are added up for the two fee labels.
     */
    private List<OrderListDetail> details;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle arguments) {
        // Views are looked up here so the fields are set before onViewCreated calls bindData.
        View view = inflater.inflate(R.layout.fragment_driverinfo,container, false);
        initViews(view);
		return view;
	}

    /**
     * Does not rebind by itself; a model set after the view exists appears only at the next
     * setDetails call.
     */
    public void setModel(DeliveryModel deliveryModel) {
        model = deliveryModel;
    }

    public void setDetails(List<OrderListDetail> list) {
        details = list;
        // actualFeeView is set only by initViews, so non-null means the views exist and can be
        // bound.
        if (actualFeeView != null) {
            bindData();
        }
    }
	public void initViews(View view) {
        carStateView = (TextView)view.findViewById(R.id.detail_car_state);
        allotNumView = (TextView)view.findViewById(R.id.detail_allotNum);
        plateNumView = (TextView)view.findViewById(R.id.detail_platNumber);
        driverNameView = (TextView)view.findViewById(R.id.detail_driver_name);
        driverPhoneView = (TextView)view.findViewById(R.id.detail_driver_phone);
        deliveryFeeView = (TextView)view.findViewById(R.id.fragment_driverinfo_tv_driver_delver_fee);
        actualFeeView = (TextView)view.findViewById(R.id.fragment_driverinfo_tv_driver_actual_delver_fee);
	}

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindData();
    }

    private void bindData() {
        double delverFee = 0, acturalDelverFee = 0;
        // With no model nothing is set, including the fee labels.
        if (model != null) {
            allotNumView.setText("送货批次 " + model.allotNum);
            plateNumView.setText(model.plateNum);
            driverNameView.setText(String.format("%s(司机)", model.driverName));
            driverPhoneView.setText(model.driver1Tel);
            driverPhoneView.setOnClickListener(new DialClickListener(this));
            // Status 1 shows the green in-progress label; any other value shows the grey completed
            // label.
            if (model.status == 1) {
                carStateView.setText("送货中");
                carStateView.setBackgroundResource(R.drawable.shape_green_left_right_bottom_corners_bg);
            } else {
                carStateView.setText("已完成");
                carStateView.setBackgroundResource(R.drawable.shape_gray_left_right_bottom_corners_bg);
            }
            if (details != null) {
                OrderListDetail detail;
                // A null details list leaves both totals at 0.
                for (int i = 0, len = details.size(); i < len; i++) {
                    detail = details.get(i);
                    delverFee += detail.deliveryFee;
                    acturalDelverFee += detail.actualDeliveryFee;
                }
            }
            // The cast drops the fraction: fees of 12.5 and 30.8 add up to 43.3, which shows as
            // "43元".
            deliveryFeeView.setText(String.format("%d元", (int)delverFee));
            actualFeeView.setText(String.format("%d元", (int)acturalDelverFee));
        }
    }

    public void dialPhone(String phoneNum) {
        // Empty or null numbers only show a toast.
        if (StringUtils.isEmpty(phoneNum)) {
            toastShow("暂无电话号码");
            return;
        }
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
