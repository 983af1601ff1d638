/*
 * Shows the driver and fee details of one delivery batch. The host must call setDeliveryModel
 * before the view is created: onCreateView inflates the layout and binds the text views, and
 * onViewCreated fills them once. Setting a model later does not update the screen.
 */
package com.alsalio.nktms.app.delivery.activity.delivery.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsalio.nktms.app.delivery.R;
import com.alsalio.nktms.app.delivery.entity.DeliveryModel;
import com.alsalio.normandie.fragment.BaseFragment;

/**
 * 司机信息页
 */

public class DriverInoFragment extends BaseFragment {

    /**
     * setupView looks up the batch, plate, name, phone and fee views from fragment_driverinfo.
     */
    private TextView tvBatchId, tvPlateNum, tvDriverName, tvDriverPhone, tvDliveryFee, tvTruckType1, tyTruckType2;
    private DeliveryModel deliveryModel;

    public DriverInoFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_driverinfo, container, false);
        setupView(view);
        return view;
    }

    /**
     * Takes effect only if called before onViewCreated, because refreshView is not run from here.
     */
    public void setDeliveryModel(DeliveryModel deliveryModel) {
        this.deliveryModel = deliveryModel;
    }

    public void setupView(View view) {
        tvBatchId = ((TextView) view.findViewById(R.id.fragment_driverinfo_tv_batchid));
        tvPlateNum = ((TextView) view.findViewById(R.id.fragment_driverinfo_tv_platenumber));
        tvDriverName = ((TextView) view.findViewById(R.id.fragment_driverinfo_tv_driver_name));
        tvDriverPhone = ((TextView) view.findViewById(R.id.fragment_driverinfo_tv_driver_phone));
        tvDliveryFee = ((TextView) view.findViewById(R.id.fragment_driverinfo_tv_driver_delver_fee));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshView();
    }

    /**
     * With no model the views keep their layout text; a fee of 120 shows as "￥120" and the batch
     * line is prefixed with its label.
     */
    private void refreshView() {
        if(deliveryModel != null){
            tvBatchId.setText( "送货批次：" + deliveryModel.allotNum);
            tvPlateNum.setText(deliveryModel.plateNum);
            tvDriverName.setText(deliveryModel.driverName);
            tvDriverPhone.setText(deliveryModel.driver1Tel);
            tvDliveryFee.setText("￥" + deliveryModel.deliveryFee);

        }
    }
}
