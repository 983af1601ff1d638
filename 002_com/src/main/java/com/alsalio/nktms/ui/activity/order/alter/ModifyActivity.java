/*
 * Opens the waybill edit screen. The static starter packs an order detail and its number into the
 * Intent, and onCreate reads them back and hands them to a ModifyOrderFragment under the same
 * keys. The header save button asks that fragment to submit.
 */
package com.alsalio.nktms.ui.activity.order.alter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alsalio.nktms.http.response.OrderDetail;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.ui.fragment.order.alter.ModifyOrderFragment;
import com.alsalio.normandie.widget.ActionBarButton;

/**
 * 修改订单
 */
public class ModifyActivity extends HeaderActivity {

    public static final String ORDER_NO = "order_no";
    public static final String ORDER_DETAIL = "order_detail";

    private String mOrderNo;
    private OrderDetail mOrderDetail;

    private ModifyOrderFragment mFragment;

    /**
     * detail and detail.order must be non-null, since the order number is read from them; reqCode
     * comes back to the caller's onActivityResult.
     */
    public static void startModifyActivity(Activity activity, OrderDetail detail, int reqCode) {
        Intent intent = new Intent(activity, ModifyActivity.class);
        String orderNo = detail.order.number;
        intent.putExtra(ORDER_DETAIL, detail);
        intent.putExtra(ORDER_NO, orderNo);
        activity.startActivityForResult(intent, reqCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Without an Intent, both fields stay null and the fragment receives null arguments.
        if (intent != null) {
            mOrderNo = intent.getStringExtra(ORDER_NO);
            mOrderDetail = (OrderDetail) intent.getSerializableExtra(ORDER_DETAIL);
        }

        ActionBarButton btnAction = getRightButton();
        btnAction.setText("保存");
        btnAction.setVisibility(View.VISIBLE);
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mFragment is assigned further down in onCreate, but a click can only arrive
                // after onCreate has returned.
                mFragment.onSubmitModify();
            }
        });

        mFragment = new ModifyOrderFragment();
        Bundle initArg = new Bundle();
        initArg.putString(ORDER_NO, mOrderNo);
        initArg.putSerializable(ORDER_DETAIL, mOrderDetail);
        changeFragment(getParentViewID(), mFragment, "modify_bill", false, initArg);
        setTitle("运单修改");
    }


}
