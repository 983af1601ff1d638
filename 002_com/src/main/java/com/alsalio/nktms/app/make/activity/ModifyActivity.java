/*
 * Editing screen for an existing order. start() packs the order detail and its number into the
 * launching intent. onCreate reads them back and forwards both, under the same keys, to a
 * ModifyOrderFragment, and turns the header's right button into a save action. The screen is
 * launched with startActivityForResult under the caller's request code.
 */
package com.alsalio.nktms.app.make.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alsalio.nktms.app.main.entity.OrderDetail;
import com.alsalio.nktms.app.make.fragment.ModifyOrderFragment;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.normandie.widget.ActionBarButton;

public class ModifyActivity extends HeaderActivity {
    private String orderNo;
    private OrderDetail orderDetail;
    ModifyOrderFragment orderFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // With no intent, both fields stay null and the fragment receives null values.
        if (intent != null) {
            orderNo = intent.getStringExtra("order_no");
            orderDetail = (OrderDetail) intent.getSerializableExtra("order_detail");
        }

        ActionBarButton actionBarButton = super.getRightButton();
        actionBarButton.setText("保存");
        actionBarButton.setVisibility(View.VISIBLE);
        //更改保存监听
        actionBarButton.setOnClickListener(new SaveClickListener(this));

        orderFragment = new ModifyOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("order_no", orderNo);
        bundle.putSerializable("order_detail", orderDetail);
        super.addFragment(getParentLayoutId(), orderFragment, "modify_bill", false, bundle);

        super.setCenterTitle("运单修改");
    }

    public static void start(Activity activity, OrderDetail detail, int reqCode) {
        Intent intent = new Intent(activity, ModifyActivity.class);
        // detail and detail.order must be non-null, because the number is read from them before
        // launch.
        String orderNo = detail.order.number;
        intent.putExtra("order_detail", detail);
        intent.putExtra("order_no", orderNo);
        activity.startActivityForResult(intent, reqCode);
    }
}
