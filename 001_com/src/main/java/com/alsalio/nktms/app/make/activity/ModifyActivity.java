/*
 * Opens the bill edit screen for one order number, hosting ModifyFragment and routing the header
 * save button to its onSubmit. startModifyActivity stores the order detail in the static detailDuo
 * and passes the number as an extra. onCreate hands that detail to the fragment only when the
 * stored number matches the one it received.
 */
package com.alsalio.nktms.app.make.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alsalio.nktms.app.make.R;
import com.alsalio.nktms.app.make.entity.OrderDetail;
import com.alsalio.nktms.app.make.fragment.ModifyFragment;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.normandie.widget.ActionBarButton;
import com.alsalio.nktms.utils.Duo;

public class ModifyActivity extends HeaderActivity {

    public static final String ORDER_ID = "order_id";
    private String mOrderId;
    /**
     * Static, so it outlives any single activity instance and holds only the most recently started
     * order.
     */
    static Duo<String , OrderDetail> detailDuo;
    private ModifyFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mOrderId = savedInstanceState.getString(ORDER_ID);
        }
        Intent intent = getIntent();
        if (intent != null) {
            // When an Intent is present, its extra replaces the value restored from
            // savedInstanceState.
            mOrderId = intent.getStringExtra(ORDER_ID);
        }
        ActionBarButton  right = getRightButton();
        right.setText("保存");
        right.setTextColor(getResources().getColor(R.color.white));
        right.setVisibility(View.VISIBLE);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragment.onSubmit();
            }
        });
        mFragment = new ModifyFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ORDER_ID, mOrderId);
        changeFragment(getParentViewID(), mFragment, "modify_bill", false, bundle);
        setTitle("运单修改");
        // A mismatch, or a null detailDuo, leaves the fragment without a preset detail; the
        // fragment still receives the order id through its Bundle.
        if (detailDuo != null && detailDuo.m1.equals(mOrderId))
            mFragment.setOrderDetail(detailDuo.m2);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(ORDER_ID, mOrderId);
    }

    public static void startModifyActivity(Activity activity, OrderDetail detail, int request) {
        Intent intent = new Intent(activity, ModifyActivity.class);
        // The order number serves both as the Intent extra and as the key stored with the detail.
        String order_id = detail.order.number;
        detailDuo = new Duo<>(order_id, detail);
        intent.putExtra(ModifyActivity.ORDER_ID , order_id);
        activity.startActivityForResult(intent, request);
    }

}
