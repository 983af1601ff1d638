/*
 * Shows one money alteration record passed in the Intent under "detail". The static starter puts
 * the bean there, onCreate reads it back, and refreshView copies its fields into the layout. The
 * audit section is filled only for records whose status is not 1, and both timestamps go through
 * getFormatTime. Tapping the order number opens the order details screen for that order.
 */
package com.alsalio.nktms.ui.activity.order.alter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.error.cargo.bean.ErrorModifyOrderListBean;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.ui.activity.order.manager.OrderDetailsActivity;
import com.alsalio.nktms.utils.IntentUtil;
import com.alsalio.nktms.utils.TextUtil;

import java.util.Calendar;
import java.util.HashMap;

/**
 * 异动详情界面
 */
public class MoneyAlterDetailActivity extends HeaderActivity implements View.OnClickListener{

    private ErrorModifyOrderListBean mData;

    /**
     * A null bean reaches onCreate as a missing extra, which shows a data error tip and closes the
     * screen.
     */
    public static void startMoneyAlterDetail(Activity activity, ErrorModifyOrderListBean bean) {
        activity.startActivity(new Intent(activity, MoneyAlterDetailActivity.class).putExtra("detail", bean));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_alter_detail);
        setTitle("异动详情");
        mData = (ErrorModifyOrderListBean) getIntent().getSerializableExtra("detail");
        if (mData ==null) {
            showTips("数据错误");
            finish();
            // finish does not stop onCreate, so the return keeps refreshView from reading a null
            // mData.
            return;
        }

        refreshView();
    }

    /**
     * String.format("%s", x) turns a null field into the text "null", while the plain setText
     * calls show an empty view for null. Times appear as yyyy-MM-dd HH:mm, or empty when
     * unparsable.
     */
    private void refreshView() {
        ((TextView) findViewById(R.id.order_alter_order_no_tv)).setText(mData.orderNumber);
        ((TextView) findViewById(R.id.order_alter_cargo_no_tv)).setText(String.format("%s", mData.cargoNumber));
        ((TextView) findViewById(R.id.modify_content_tv)).setText(mData.content);
        ((TextView) findViewById(R.id.modify_reason_tv)).setText(mData.reason);
        ((TextView) findViewById(R.id.apply_man_tv)).setText(String.format("%s", mData.proposerName));
        ((TextView) findViewById(R.id.modify_time_tv)).setText(String.format("%s", getFormatTime(mData.created)));

        View defineView = findViewById(R.id.define_msg_view);
        // Status 1 hides the audit block; any other status fills it with the fine, responsible
        // organization, comments, confirmer and confirm time.
        if (mData.status == 1) { //未确认
            defineView.setVisibility(View.GONE);
        }else {
            TextView fine_tv = (TextView)findViewById(R.id.fine_tv);
            TextView alter_duty_org_tv = (TextView)findViewById(R.id.alter_duty_org_tv);
            TextView audit_comment_tv = (TextView)findViewById(R.id.audit_comment_tv);
            TextView audit_man_tv = (TextView)findViewById(R.id.audit_man_tv);
            TextView audit_time_tv = (TextView)findViewById(R.id.audit_time_tv);

            // The fine is formatted by TextUtil.formatRound2 and shown with the 元 suffix.
            fine_tv.setText(String.format("%s元", TextUtil.formatRound2(mData.fine)));
            alter_duty_org_tv.setText(String.format("%s", mData.blameOrgName));
            audit_comment_tv.setText(mData.confirmComments);
            audit_man_tv.setText(String.format("%s", mData.confirmerName));
            audit_time_tv.setText(String.format("%s", getFormatTime(mData.confirmTime)));
        }

    }


    /**
     * timeStamp is epoch milliseconds as a decimal string. For example, "0" gives 1970-01-01 in
     * the device time zone. A null or non-numeric value gives an empty string.
     */
    private String getFormatTime(String timeStamp) {
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTimeInMillis(Long.parseLong(timeStamp));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return "";
        }
        return DateFormat.format("yyyy-MM-dd HH:mm", cal).toString();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.order_alter_order_no_tv:
                // OrderDetailsActivity receives the order number and id under the keys
                // "ordernumber" and "orderId".
                if (mData != null) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("ordernumber", mData.orderNumber);
                    map.put("orderId", mData.orderId);
                    IntentUtil.redirectActivity(this, OrderDetailsActivity.class,
                            map);
                }
                break;
        }
    }
}
