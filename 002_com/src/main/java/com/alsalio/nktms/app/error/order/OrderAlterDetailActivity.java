/*
 * Shows one change-order request from an ErrorModifyOrderListBean handed over in the "detail"
 * extra, as start does. fillViews writes the request fields and, unless status is 1, the review
 * section. formatTime turns the stored millisecond texts into readable times. onClick handles the
 * order number view by opening OrderDetailsActivity for that order. Without a bean the page shows
 * an error toast and closes before any view is filled.
 */
package com.alsalio.nktms.app.error.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.error.cargo.bean.ErrorModifyOrderListBean;
import com.alsalio.nktms.ui.activity.order.manager.OrderDetailsActivity;
import com.alsalio.nktms.utils.IntentUtil;
import com.alsalio.normandie.activity.HeaderActivity;

import java.util.Calendar;
import java.util.HashMap;

/**
 * 改单详情页
 *
 */
public class OrderAlterDetailActivity extends HeaderActivity implements View.OnClickListener {

    /**
     * Set once in onCreate. The page closes before fillViews when it is null, so fillViews can use
     * it directly.
     */
    private ErrorModifyOrderListBean detailBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_alter_detail);
        setCenterTitle("改单详情");

        detailBean = (ErrorModifyOrderListBean) getIntent().getSerializableExtra("detail");
        if (detailBean == null) {
            showToast("数据错误");
            finish();
            return;
        }

        fillViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_alter_order_no_tv:
                if (detailBean != null) {
                    HashMap<String, Object> maps = new HashMap<>();
                    // OrderDetailsActivity receives the number and id under the keys "ordernumber"
                    // and "orderId".
                    maps.put("ordernumber", detailBean.orderNumber);
                    maps.put("orderId", detailBean.orderId);
                    IntentUtil.redirectActivity(this, OrderDetailsActivity.class, maps); //进入订单详情
                }
                break;
        }
    }

    public static void start(Activity activity, ErrorModifyOrderListBean detail) {
        // The bean travels in the Intent as a Serializable extra, so ErrorModifyOrderListBean must
        // stay serializable for onCreate to read it back.
        activity.startActivity(new Intent(activity, OrderAlterDetailActivity.class)
                .putExtra("detail", detail));
    }

    /**
     * 填充各种信息
     */
    private void fillViews() {
        //运单
        ((TextView) findViewById(R.id.order_alter_order_no_tv)).setText(detailBean.orderNumber);
        //货号
        ((TextView) findViewById(R.id.order_alter_cargo_no_tv)).setText(String.format("%s", detailBean.cargoNumber));
        //改单内容
        ((TextView) findViewById(R.id.modify_content_tv)).setText(detailBean.content + "");
        //改单原因
        ((TextView) findViewById(R.id.modify_reason_tv)).setText(detailBean.reason + "");
        //申请人
        ((TextView) findViewById(R.id.apply_man_tv)).setText(String.format("%s", detailBean.proposerName));
        //申请时间
        ((TextView) findViewById(R.id.modify_time_tv)).setText(String.format("%s", formatTime(detailBean.created)));
        View defineMsgView = findViewById(R.id.define_msg_view);
        // Status 1 hides the whole review block; every other status fills fine, responsible org,
        // comments, reviewer and review time.
        if (detailBean.status == 1) {
            defineMsgView.setVisibility(View.GONE);
        } else {
            //正式改单罚款
            TextView fineTv = (TextView) findViewById(R.id.fine_tv);
            //改单费用归属部门
            TextView costBelongTv = (TextView) findViewById(R.id.alter_duty_org_tv);
            //审核意见
            TextView confirmCommentsTv = (TextView) findViewById(R.id.audit_comment_tv);
            //审核人
            TextView confirmerTv = (TextView) findViewById(R.id.audit_man_tv);
            //审核时间
            TextView confirmTimeTv = (TextView) findViewById(R.id.audit_time_tv);

            // The fine is cast to int, so 12.9 shows as "12元". Like the fields above, a null value
            // formatted with %s, or joined with "", shows as the text "null".
            fineTv.setText(String.format("%s元", (int) detailBean.fine));
            costBelongTv.setText(String.format("%s", detailBean.blameOrgName));
            confirmCommentsTv.setText(detailBean.confirmComments);
            confirmerTv.setText(String.format("%s", detailBean.confirmerName));
            confirmTimeTv.setText(String.format("%s", formatTime(detailBean.confirmTime)));
        }
    }

    /**
     * Expects epoch milliseconds as text. A null or non-numeric value gives an empty string
     * instead of failing.
     */
    private String formatTime(String time) {
        // Calendar.getInstance uses the device's default time zone, so the same millisecond value
        // can show different times in different zones.
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTimeInMillis(Long.parseLong(time));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return "";
        }
        // The pattern gives 24-hour time to the minute; seconds are dropped.
        return DateFormat.format("yyyy-MM-dd HH:mm", calendar).toString();
    }
}
