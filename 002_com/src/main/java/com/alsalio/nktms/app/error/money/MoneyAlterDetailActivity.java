/*
 * Shows one fund-change record passed in through the intent as a read-only detail screen. start()
 * packs an ErrorModifyOrderListBean under the "detail" extra, and onCreate reads it back. When the
 * record is missing, onCreate shows a toast and closes; otherwise it fills the layout through
 * showDetail(). The audit section is filled when the record's status is not 1 and hidden when it
 * is 1, and both time fields go through formatTime(). Tapping the order number view opens the
 * order's detail screen with the order number and id.
 */
package com.alsalio.nktms.app.error.money;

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
 * 资金异动详情
 */
public class MoneyAlterDetailActivity extends HeaderActivity implements View.OnClickListener {

    /**
     * Record on display; set once in onCreate, then read by showDetail() and onClick().
     */
    private ErrorModifyOrderListBean alterOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_alter_detail);
        setCenterTitle("异动详情");

        // A missing extra gives null, so the screen closes with a toast instead of rendering empty
        // fields.
        alterOrder = (ErrorModifyOrderListBean) getIntent().getSerializableExtra("detail");
        if (alterOrder == null) {
            showToast("数据错误");
            finish();
        } else {
            showDetail();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The order number view is the only id handled; with no record loaded, the tap does
            // nothing.
            case R.id.order_alter_order_no_tv:
                //运单号
                if (alterOrder != null) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("ordernumber", alterOrder.orderNumber);
                    params.put("orderId", alterOrder.orderId);
                    IntentUtil.redirectActivity(this, OrderDetailsActivity.class, params);
                }
                break;
        }
    }

    /**
     * Writes the bean under the same "detail" key that onCreate reads; it goes in through the
     * Serializable overload of putExtra.
     */
    public static void start(Activity context, ErrorModifyOrderListBean detail) {
        context.startActivity(new Intent(context, MoneyAlterDetailActivity.class).putExtra("detail", detail));
    }

    /**
     * String.format("%s", x) and x + "" both turn a null field into the text "null" rather than
     * throwing.
     */
    private void showDetail() {
        ((TextView) findViewById(R.id.order_alter_order_no_tv)).setText(alterOrder.orderNumber);
        ((TextView) findViewById(R.id.order_alter_cargo_no_tv)).setText(String.format("%s", alterOrder.cargoNumber));
        ((TextView) findViewById(R.id.modify_content_tv)).setText(alterOrder.content + "");
        ((TextView) findViewById(R.id.modify_reason_tv)).setText(alterOrder.reason + "");
        ((TextView) findViewById(R.id.apply_man_tv)).setText(String.format("%s", alterOrder.proposerName));
        ((TextView) findViewById(R.id.modify_time_tv)).setText(String.format("%s", formatTime(alterOrder.created)));

        View defineMsgView = findViewById(R.id.define_msg_view);
        // Any status other than 1 counts as audited, so the audit block stays visible and is
        // filled; status 1 hides the whole block.
        if (alterOrder.status != 1) {
            //已审核
            TextView fineTv = (TextView) findViewById(R.id.fine_tv),
                    alterDutyOrg = (TextView) findViewById(R.id.alter_duty_org_tv),
                    auditComment = (TextView) findViewById(R.id.audit_comment_tv),
                    auditMan = (TextView) findViewById(R.id.audit_man_tv),
                    auditTime = (TextView) findViewById(R.id.audit_time_tv);

            // The cast to int drops any fractional part before formatting, so a fine of 12.9 shows
            // as "12元".
            fineTv.setText(String.format("%s元", (int) alterOrder.fine));
            alterDutyOrg.setText(String.format("%s", alterOrder.blameOrgName));
            auditComment.setText(alterOrder.confirmComments);
            auditMan.setText(String.format("%s", alterOrder.confirmerName));
            // An unparsable confirmTime comes back from formatTime() as an empty string, so the
            // field shows blank.
            auditTime.setText(String.format("%s", formatTime(alterOrder.confirmTime)));
        } else {
            //未审核
            defineMsgView.setVisibility(View.GONE);
        }
    }

    /**
     * Expects epoch milliseconds as text. Non-numeric or null input throws NumberFormatException,
     * which is caught, and an empty string is shown instead. For example, "0" gives 1970-01-01 in
     * the device time zone.
     */
    private String formatTime(String millis) {
        Calendar checkTime = Calendar.getInstance();
        try {
            long time = Long.parseLong(millis);
            checkTime.setTimeInMillis(time);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return "";
        }
        // The pattern keeps minutes, so seconds and milliseconds in the input do not appear in the
        // text.
        return DateFormat.format("yyyy-MM-dd HH:mm", checkTime).toString();
    }
}
