/*
 * Shows a batch's vehicle and money summary. setAllotInfo must supply the AllotInfo before the
 * view is created, because onViewCreated fills the fixed fields (batch number, plate, driver) once
 * and keeps the views that can change. refreshView rewrites status and fees when the view is
 * created and whenever onDetailChanged delivers a new or updated object.
 */
package com.alsalio.nktms.app.delivery.activity.allot.alloted_detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsalio.nktms.app.delivery.R;
import com.alsalio.nktms.app.delivery.entity.AllotInfo;
import com.alsalio.normandie.fragment.BaseFragment;

public class DetailCarInfoFragment extends BaseFragment implements IDetailChangeListener {
    private AllotInfo mInfo;

    private TextView carState;
    private TextView paidFee;
    private TextView collectFee;
    private TextView totolFee;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        return inflater.inflate(R.layout.fragment_detail_allot_info,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView allotNum = findElementById(view,R.id.detail_allotNum);
        allotNum.setText(String.format("发车批次：%s",mInfo.basicInfo.allotNum));
        TextView platNum = findElementById(view,R.id.detail_platNumber);
        platNum.setText(String.format("车牌：%s",mInfo.basicInfo.plateNum));
        TextView driverName = findElementById(view,R.id.detail_driver_name);
        driverName.setText(String.format("司机：%s",mInfo.basicInfo.driver1Name));
        TextView driverPhone = findElementById(view,R.id.detail_driver_phone);
        driverPhone.setText(String.format("电话：%s",mInfo.basicInfo.driver1Tel));
        carState = findElementById(view,R.id.detail_car_state);
        paidFee = findElementById(view,R.id.detail_paid);
        collectFee = findElementById(view,R.id.detail_collectfee);
        totolFee = findElementById(view,R.id.make_allot_note_val);
        refreshView();
    }

    private void refreshView(){
        // The status text goes through Html.fromHtml, so markup returned by getStatuText is
        // rendered, not shown literally.
        carState.setText(Html.fromHtml(String.format("状态：%s", mInfo.basicInfo.getStatuText())));
        // %d accepts only integral values, so the fee fields and getFreight must stay integer
        // types or String.format throws.
        paidFee.setText(String.format("￥%d 元", mInfo.basicInfo.paidFee));
        collectFee.setText(String.format("￥%d 元",mInfo.basicInfo.collectFee));
        totolFee.setText(String.format("￥%d 元",mInfo.basicInfo.getFreight()));
    }

    /**
     * Returns this so the activity can create and configure the fragment in one expression.
     */
    public DetailCarInfoFragment setAllotInfo(AllotInfo info) {
        mInfo = info;
        return this;
    }

    /**
     * Touches the views found in onViewCreated, so it must only be called after the view exists.
     */
    @Override
    public void onDetailChanged(AllotInfo info) {
        mInfo = info;
        refreshView();
    }
}
