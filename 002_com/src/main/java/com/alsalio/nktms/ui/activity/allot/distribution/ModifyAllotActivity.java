/*
 * Turns the allot-building screen of MakeAllotActivity into an editor for an existing allot. It
 * swaps in its own layout, binds the edit views, and fills them from allot state held in the
 * parent class. initView wires the fields and two save buttons, both routed to holdAllotInfo; the
 * second button is shown only with depart permission. initData requests the orders already on the
 * allot, and setViewDataInfo copies plan number, station, plate, drivers, fees, order count and
 * note into the views. needCarRequest is switched off while the plate is written by code and back
 * on afterwards.
 */
package com.alsalio.nktms.ui.activity.allot.distribution;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.config.PermissionConfig;
import com.alsalio.nktms.ui.view.DropEditText;

/**
 * 修改配载
 */
public class ModifyAllotActivity extends MakeAllotActivity {

    // 到达
    private TextView tvArrivedStation;

    // 计划编号
    private TextView tvPlanNum;

    private LinearLayout layoutPlanNum;

    @Override
    protected void setContentViewResId() {
        setContentView(R.layout.activity_allot_modify_view);
    }

    protected TextView tvHold;

    protected TextView tvHoldAndStart;

    @Override
    protected void initView() {
        mScrollView = (ScrollView) this.findViewById(R.id.scrollview_allot_id);

        tvArrivedStation = (TextView) findViewById(R.id.detail_allot_arr);

        tvPlanNum = (TextView) findViewById(R.id.tv_cb_plannum_id);
        layoutPlanNum = (LinearLayout) findViewById(R.id.lilayout_cb_plannumber_id);

        edCar = (DropEditText) findViewById(R.id.make_allot_choose_car_val);
        lilayout_car_number_id = (LinearLayout) findViewById(R.id.lilayout_car_number_id);

        tvFreight = (TextView) findViewById(R.id.make_allot_choose_freight_val);
        edXianFee = (EditText) findViewById(R.id.allot_xian_fee_id);
        edDaoFee = (EditText) findViewById(R.id.allot_dao_fee_id);
        edallot_hui_fee_id = (EditText) findViewById(R.id.allot_hui_fee_id);

        tvOrderCount = (TextView) findViewById(R.id.make_allot_choose_order_val);

        lilayoutYiPeizai = (LinearLayout) findViewById(R.id.lilayout_yipeizai_id);

        edNote = (EditText) findViewById(R.id.make_allot_note_val);

        tvHold = (TextView) findViewById(R.id.tv_bar_loading_btn);
        tvHoldAndStart = (TextView) findViewById(R.id.tv_bar_loading_btn_and_startcar);

        lilayout_xianfu_view_id = (LinearLayout) findViewById(R.id.lilayout_xianfu_view_id);
        lilayout_daofu_view_id = (LinearLayout) findViewById(R.id.lilayout_daofu_view_id);
        lilayout_huifu_view_id = (LinearLayout) findViewById(R.id.lilayout_huifu_view_id);
        lilayout_note_view_id = (LinearLayout) findViewById(R.id.lilayout_note_view_id);

        edFreightFeeListener();
        lilayoutYiPeizai.setOnClickListener(this);

        tvHold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves without departing; the second button passes true to save and depart the
                // car in one step.
                holdAllotInfo(false);
            }
        });

        // 按发车权限显示
        if (PermissionConfig.getInstance().isDepartEditEnable()) {
            tvHoldAndStart.setVisibility(View.VISIBLE);
        } else {
            tvHoldAndStart.setVisibility(View.GONE);
        }

        // 待发并发车(发车权限)
        tvHoldAndStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holdAllotInfo(true);
            }
        });

        edXianFee.setFocusable(true);

        layoutChangeBgForEdFouces();

        // 从扫描装车界面进入时隐藏已配载入口
        if (getIntent() != null) {
            // A missing extra reads as false, so the already-loaded entry stays visible by
            // default.
            boolean fromScanLoad = getIntent().getBooleanExtra("fromScanLoad", false);
            if (fromScanLoad) {
                lilayoutYiPeizai.setVisibility(View.GONE);
            }
        }

        this.initDriverView();
        // Cleared before the car list loads; setViewDataInfo clears it again around the plate and
        // drivers and sets it back to true only after both are filled.
        needCarRequest = false;
        this.loadDataCars();
        this.onlistenerDriver();
    }

    @Override
    protected void initData() {
        this.hideSoftKeyboard();
        // 加载已配载运单
        this.requestApiGetAlreadOrders();
    }

    @Override
    protected void setViewDataInfo() {
        // Covers both null and empty plan numbers, hiding the whole row rather than showing a
        // blank value.
        if (TextUtils.isEmpty(planNum)) {
            layoutPlanNum.setVisibility(View.GONE);
        } else {
            layoutPlanNum.setVisibility(View.VISIBLE);
            tvPlanNum.setText(planNum);
        }

        // 到达站
        tvArrivedStation.setText(String.format("%s", info.arriveStationName));

        // 1.车牌
        needCarRequest = false;
        edCar.setText(info.plateNum);
        // Puts the cursor after the plate text just written.
        edCar.setSelection(edCar.getText().toString().length());

        // 2.驾驶员信息-司机和押运
        this.setDriverInfo(mDriver1, mDriver2, false);

        needCarRequest = true;

        // mCollectFee and mReturnFreight are saved before the paid-fee field is written and
        // restored right after, so any change a text listener makes to them during that setText
        // does not reach the fields filled next.
        int mCollectFeeBack = mCollectFee;
        int mReturnFreightBack = mReturnFreight;

        // 3.数据项
        if (mPaidFee > 0) {
            // Zero or negative fees leave the field untouched, so it keeps whatever the layout
            // holds.
            edXianFee.setText(String.valueOf(mPaidFee));
        }
        edXianFee.setSelection(edXianFee.getText().toString().length());

        mCollectFee = mCollectFeeBack;
        if (mCollectFee > 0) {
            edDaoFee.setText(String.valueOf(mCollectFee));
        }

        mReturnFreight = mReturnFreightBack;
        if (mReturnFreight > 0) {
            edallot_hui_fee_id.setText(String.valueOf(mReturnFreight));
        }

        // The total is summed from the fields, not from the edit texts; paid 100, collect 50 and
        // return 30 show 180, and a skipped zero fee still adds 0.
        tvFreight.setText(String.valueOf(mPaidFee + mCollectFee + mReturnFreight));
        tvOrderCount.setText(String.format("%s单", info.orderCount));
        // 4.备注
        if (!TextUtils.isEmpty(info.note)) {
            edNote.setText(info.note);
        }
    }

    @Override
    public boolean carItemStatusModify() {
        return true;
    }
}
