/*
 * Bill-management screen that sets the header title and loads BillManagerFragment without
 * arguments. Its right header button becomes a search icon that opens BillOrderSearchActivity. The
 * static helper builds and starts the intent for OrderDetailsActivity.
 */
package com.alsalio.nktms.ui.activity.order.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alsalio.nktms.R;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.ui.fragment.order.manager.BillManagerFragment;
import com.alsalio.nktms.utils.IntentUtil;

/**
 * 运单管理
 */
public class BillManagerActivity extends HeaderActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("运单管理");
        getRightButton().setImageResource(R.mipmap.ic_search_black_36dp);
        // CENTER_INSIDE scales the search icon down to fit the button without cropping, and never
        // scales it up.
        getRightButton().getImageView().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        getRightButton().setVisibility(View.VISIBLE);
        getRightButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                IntentUtil.redirectActivity(BillManagerActivity.this, BillOrderSearchActivity.class);
            }
        });
        BillManagerFragment fragment = new BillManagerFragment();
        changeFragment(getParentViewID(), fragment, "bill_manager", false, null);
    }

    /**
     * The extra keys are plain case-sensitive strings, so the receiving screen must read exactly
     * these names. This helper always sets showTopRightAndPrintBtn to true, and it stores orderId
     * as an int extra.
     */
    public static void startOrderDetailsActivity(Context context, String orderNumber, String statusName, String sourceStation, int orderId) {
        Intent intent = new Intent(context, OrderDetailsActivity.class);
        intent.putExtra("ordernumber", orderNumber);
        intent.putExtra("statusName", statusName);
        intent.putExtra("sourceStation", sourceStation);
        intent.putExtra("orderId", orderId);
        intent.putExtra("showTopRightAndPrintBtn",true);
        context.startActivity(intent);
    }

}
