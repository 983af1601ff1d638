/*
 * Hosts the waybill management screen. onCreate sets the title and turns the right header button
 * into a visible search icon handled by SearchClickListener. It then adds a BillManagerFragment
 * into the parent layout, and that fragment does the listing. Other code calls the static
 * startOrderDetails helper to open OrderDetailsActivity for one waybill, passing its number,
 * status, source and id as extras.
 */
package com.alsalio.nktms.app.make.activity.bill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.make.activity.order_details.OrderDetailsActivity;
import com.alsalio.normandie.activity.HeaderActivity;

/**
 * 运单管理
 */
public class BillManagerActivity extends HeaderActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterTitle("运单管理");
        getRightButton().setImageResource(R.mipmap.ic_search_black_36dp);
        // CENTER_INSIDE scales the search icon down to fit the button without cropping it.
        getRightButton().getImageView().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        getRightButton().setVisibility(View.VISIBLE);
        getRightButton().setOnClickListener(new SearchClickListener(this));
        BillManagerFragment fragment = new BillManagerFragment();
        addFragment(getParentLayoutId(), fragment, "bill_manager", false, null);
    }

    /**
     * 跳转运单详情
     *
     * @param context       调用活动
     * @param order_num     运单号
     * @param status        运单状态
     * @param source        运单来源
     * @param order_id      运单id
     */
    public static void startOrderDetails(Context context, String order_num, String status, String source, int order_id) {
        // The extra keys below are the names the details screen reads them by, so a renamed key
        // silently arrives as missing.
        Intent intent = new Intent(context, OrderDetailsActivity.class);
        intent.putExtra("ordernumber", order_num);
        intent.putExtra("statusName", status);
        intent.putExtra("sourceStation", source);
        intent.putExtra("orderId", order_id);
        // This path always sets the flag to true.
        intent.putExtra("showTopRightAndPrintBtn", true);
        context.startActivity(intent);
    }
}
