/*
 * Shows one submitted payment or reimbursement, passed in as a serialized FinanceItem under
 * "data", and lets the user cancel it. onCreate finishes at once when there is no item; otherwise
 * it sets the cancel button, the title and the fields from the item. Confirming the cancel hands a
 * CancelConfirmListener this activity. A reply with action 4097 whose text reads true sets
 * RESULT_OK and closes the screen, so the opener can refresh.
 */
package com.alsalio.nktms.app.finance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.http.response.FinanceItem;
import com.alsalio.nktms.lib.xbase.widget.CommonDialog;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.normandie.widget.ActionBarButton;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 缴款详情
 */
public class FinancePayDetailActivity extends HeaderActivity {

    /**
     * Read once in onCreate; every method below assumes it is non-null.
     */
    FinanceItem item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance_detail);
        item = (FinanceItem) getIntent().getSerializableExtra("data");
        // Without an item, the screen closes before any view is bound.
        if (item == null) {
            showTips("数据错误");
            finish();
            return;
        }
        loadDetail();
    }

    private void loadDetail() {
        updateCancelButton();
        showTitle();
        bindItem();
    }

    private void bindItem() {
        ((TextView) findViewById(R.id.pay_id_tv)).setText(String.valueOf(item.getId()));
        ((TextView) findViewById(R.id.pay_status_tv)).setText(item.getApplyStatusName());
        ((TextView) findViewById(R.id.pay_man_tv)).setText(item.getPayerName());
        // getCreated is read as epoch milliseconds; only month, day and time are shown, in the
        // device locale.
        SimpleDateFormat format = new SimpleDateFormat("MM/dd HH:mm", Locale.getDefault());
        ((TextView) findViewById(R.id.pay_time_tv)).setText(format.format(new Date(item.getCreated())));
        ((TextView) findViewById(R.id.pay_amount_title_tv)).setText(item.getFeeType() == 2 ? "报销金额" : "缴款金额");
        int amount = (int) item.getIncomeTotal();
        // When the income total is 0 or less, the expenditure total is shown instead. Example:
        // income 0 and expenditure 88.6 give "88元".
        if (amount <= 0) amount = (int) item.getExpenditureTotal();
        ((TextView) findViewById(R.id.pay_amount_tv)).setText(String.format("%s元", amount));
        ((TextView) findViewById(R.id.order_number_tv)).setText(String.format("%s单", item.getOrderNumber()));
        ((TextView) findViewById(R.id.pay_remark_tv)).setText(item.getApplyRemark());

        // Status 2 shows the confirmer and confirm-time rows; any other status hides them.
        showCheckSection(item.getStatus() == 2);
    }

    private void showCheckSection(boolean isVisible) {
        View checkView = findViewById(R.id.pay_check_view);
        View checkDivider = findViewById(R.id.pay_check_divider);
        View checkTimeView = findViewById(R.id.pay_check_time_view);
        View checkTimeDivider = findViewById(R.id.pay_check_time_divider);
        checkView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        checkDivider.setVisibility(isVisible ? View.VISIBLE : View.GONE);

        checkTimeView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        checkTimeDivider.setVisibility(isVisible ? View.VISIBLE : View.GONE);

        if (isVisible) {
            SimpleDateFormat format = new SimpleDateFormat("MM/dd HH:mm", Locale.getDefault());
            TextView checkOrgTv = (TextView) findViewById(R.id.pay_check_org_tv);
            TextView checkTimeTv = (TextView) findViewById(R.id.pay_check_time_tv);
            checkOrgTv.setText(item.getConfirmName());
            checkTimeTv.setText(format.format(new Date(item.getConfirmTime())));
        }
    }

    private void showTitle() {
        String title;
        // Fee type 8 gets its own title; any value other than 2, 8 or 3 shows the freight title.
        switch (item.getFeeType()) {
            case 2:
                title = "营业支出报销信息";
                break;
            case 8:
                title = "回单月结缴款信息";
                break;
            case 3:
                title = "代收货款缴款信息";
                break;
            default:
                title = "运费缴款信息";
                break;
        }
        setCenterTitle(title);
    }

    private void updateCancelButton() {
        ActionBarButton button = getRightButton();
        int status = item.getStatus();
        if (status == 2 || status == 4) {
            //已到款或已取消的申请不可取消
            button.setVisibility(View.GONE);
            return;
        }
        // Every other status shows the button, labelled to match the fee type.
        button.setVisibility(View.VISIBLE);
        boolean isExpense = item.getFeeType() == 2;
        button.setText(isExpense ? "取消报销" : "取消缴款");
        button.setTextColor(getResources().getColor(R.color.ui_black));
    }

    @Override
    public void OnRightClickEvent(View view) {
        confirmCancel();
    }

    private void confirmCancel() {
        CommonDialog dialog = new CommonDialog(this);
        boolean isExpense = item.getFeeType() == 2;
        String message = isExpense ? "确认取消报销" : "确认取消缴款";
        dialog.setTitle("");
        dialog.setMessage(message);
        // CancelConfirmListener receives this activity for the positive button.
        dialog.setPositiveButton("确定", new CancelConfirmListener(this));
    }

    public static void start(Activity activity, FinanceItem item, int requestCode) {
        Intent i = new Intent(activity, FinancePayDetailActivity.class);
        i.putExtra("data", item);
        activity.startActivityForResult(i, requestCode);
    }

    @Override
    public void onHandlerResult(int action, Object data) {
        super.onHandlerResult(action, data);
        dismissProgress();
        switch (action) {
            case 4097: {
                // Boolean.valueOf accepts only "true", ignoring case, so null or any other text is
                // a failure and the screen stays open.
                if (data == null || !Boolean.valueOf(data.toString())) {
                    showTips("取消失败");
                    return;
                }
                showTips("取消成功");
                setResult(RESULT_OK);
                // Finishing with RESULT_OK lets the caller's onActivityResult refresh its list.
                finish();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onError(int command, String msg, AsynEventException exception) {
        super.onError(command, msg, exception);
        if (!TextUtils.isEmpty(msg)) {
            showTips(msg);
        }
    }
}
