/*
 * Shows one order alteration record, passed in as a serializable bean under the "detail" extra the
 * way startOrderAlterDetail packs it. onCreate shows a tip and finishes at once when the extra is
 * missing; otherwise refreshView fills the labels. The audit section is hidden for status 1. For
 * any other status it is filled with the fine, the responsible organisation, the comments, the
 * confirmer and the confirmation time. Tapping the order number opens OrderDetailsActivity with
 * the record's number and id.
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

import java.io.Serializable;
import java.util.Calendar;
import java.util.HashMap;

public class OrderAlterDetailActivity extends HeaderActivity implements View.OnClickListener{
    private ErrorModifyOrderListBean mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_alter_detail);
        setTitle("改单详情");

        // Any other entry path must also supply this extra, or the screen closes right after
        // showing a tip.
        mData = (ErrorModifyOrderListBean) getIntent().getSerializableExtra("detail");
        if(mData == null){
            showTips("数据错误");
            finish();
            // The return keeps refreshView from running with a null record.
            return;
        }

        refreshView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.order_alter_order_no_tv){
            if(mData != null){
                // The keys ordernumber and orderId are what this screen passes to
                // OrderDetailsActivity through IntentUtil.redirectActivity.
                HashMap<String,Object> map = new HashMap<>();
                map.put("ordernumber",mData.orderNumber);
                map.put("orderId",mData.orderId);
                IntentUtil.redirectActivity(this,OrderDetailsActivity.class,map);
            }

        }
    }

    public static void startOrderAlterDetail(Activity context, ErrorModifyOrderListBean data){
        // The bean is cast to Serializable for putExtra, so its runtime type must implement it or
        // the cast throws.
        context.startActivity(new Intent(context,OrderAlterDetailActivity.class).putExtra("detail",(Serializable) data));
    }

    private void refreshView() {
        ((TextView)findViewById(R.id.order_alter_order_no_tv)).setText(mData.orderNumber);

        ((TextView)findViewById(R.id.order_alter_cargo_no_tv)).setText(String.format("%s",mData.cargoNumber));
        ((TextView)findViewById(R.id.modify_content_tv)).setText(mData.content);
        ((TextView)findViewById(R.id.modify_reason_tv)).setText(mData.reason);

        ((TextView)findViewById(R.id.apply_man_tv)).setText(String.format("%s",mData.proposerName));
        ((TextView) findViewById(R.id.modify_time_tv)).setText(String.format("%s",getFormatTime(mData.created)));


        View defineMsgView = findViewById(R.id.define_msg_view);

        // Status 1 shows only the request fields; every other status value also shows the audit
        // result.
        if(mData.status == 1){
            defineMsgView.setVisibility(View.GONE);
        }else{
            TextView fine = (TextView) findViewById(R.id.fine_tv);
            TextView duty_org = (TextView) findViewById(R.id.alter_duty_org_tv);
            TextView auditComment = (TextView) findViewById(R.id.audit_comment_tv);
            TextView auditMan = (TextView) findViewById(R.id.audit_man_tv);
            TextView auditTime = (TextView) findViewById(R.id.audit_time_tv);

            // The fine is rounded by TextUtil.formatRound2 and followed by a currency suffix.
            fine.setText(String.format("%s元",TextUtil.formatRound2(mData.fine)));
            duty_org.setText(String.format("%s",mData.blameOrgName));
            auditComment.setText(mData.confirmComments);
            auditMan.setText(String.format("%s",mData.confirmerName));
            auditTime.setText(String.format("%s",getFormatTime(mData.confirmTime)));
        }
    }

    /**
     * Expects epoch milliseconds as text and formats them as "yyyy-MM-dd HH:mm" in the device time
     * zone. If the text is not a number, an empty string is returned.
     */
    private String getFormatTime(String time){
        Calendar calendar = Calendar.getInstance();
        try {
            // Long.parseLong also throws NumberFormatException for null, so a missing time shows
            // as an empty string too.
            calendar.setTimeInMillis(Long.parseLong(time));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return "";
        }
        return DateFormat.format("yyyy-MM-dd HH:mm",calendar).toString();
    }
}
