/*
 * Shows one submitted finance payment or reimbursement, passed in as a serialized FinanceItem, and
 * lets the user cancel it. onCreate reads the item and finishes at once when it is missing.
 * Otherwise it sets the cancel button, the title and every detail field from the item. Cancelling
 * goes through a confirm dialog to FinanceModule.cancelFinancePay, whose answer arrives in
 * onHandlerResult. On success the screen returns RESULT_OK to the caller of
 * startFinanceDetailForResult.
 */
package com.alsalio.nktms.ui.activity.finance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.http.response.FinanceItem;
import com.alsalio.nktms.module.FinanceModule;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.utils.TextUtil;
import com.alsalio.normandie.widget.ActionBarButton;
import com.alsalio.nktms.widget.dialog.SimpleAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FinancePayDetailActivity extends HeaderActivity {

    private static final int WHAT_DO_CANCEL = 0x1001;

    /**
     * The item being shown; set once in onCreate and never null after it, because a missing extra
     * finishes the activity before anything reads it.
     */
    private FinanceItem mData;

    public static void startFinanceDetailForResult(Activity activity, FinanceItem item, int requestCode) {
        activity.startActivityForResult(new Intent(activity, FinancePayDetailActivity.class)
                .putExtra("data", item), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance_detail);

        mData = (FinanceItem) getIntent().getSerializableExtra("data");
        if (mData == null) {
            showTips("数据错误");
            finish();
            // The return is needed because finish() does not stop onCreate, and refreshView would
            // otherwise dereference the null item.
            return;
        }
        refreshView();
    }

    private void refreshView() {
        checkRightBtnStatus();
        showTitle();//标题
        showDetail();//展示细节
    }

    /**
     * 展示细节
     */
    private void showDetail() {
        //缴款单号
        ((TextView) findViewById(R.id.pay_id_tv)).setText(String.valueOf(mData.getId()));
        //缴款状态
        ((TextView) findViewById(R.id.pay_status_tv)).setText(mData.getApplyStatusName());
        //缴款人
        ((TextView) findViewById(R.id.pay_man_tv)).setText(mData.getPayerName());
        //缴款时间
        ((TextView) findViewById(R.id.pay_time_tv)).setText(new SimpleDateFormat("MM/dd HH:mm", Locale.getDefault())
                .format(new Date(mData.getCreated())));
        //设置缴款金额和标题
        ((TextView) findViewById(R.id.pay_amount_title_tv)).setText(mData.getFeeType() == 2 ? "报销金额" : "缴款金额");
        // The income total is shown when positive; when it is zero or negative, the expenditure
        // total is used instead. Example: income 0 and expenditure 120.5 shows 120.5 with the yuan
        // unit.
        double amount = mData.getIncomeTotal();
        if (amount <= 0) {
            amount = mData.getExpenditureTotal();
        }
        ((TextView) findViewById(R.id.pay_amount_tv)).setText(String.format("%s元", TextUtil.formatRound2(amount)));
        //设置包含运单数
        ((TextView) findViewById(R.id.order_number_tv)).setText(String.format("%s单", mData.getOrderNumber()));
        //缴款备注
        ((TextView) findViewById(R.id.pay_remark_tv)).setText(mData.getApplyRemark());
        //展示审核信息
        showCheckView(mData.getStatus() == 2);
    }

    /**
     * 展示或隐藏审核信息
     */
    private void showCheckView(boolean flag) {
        //获取
        View checkView = findViewById(R.id.pay_check_view);
        View checkDivider = findViewById(R.id.pay_check_divider);
        View checkTimeView = findViewById(R.id.pay_check_time_view);
        View checkTimeDivider = findViewById(R.id.pay_check_time_divider);
        //赋值
        checkView.setVisibility(flag ? View.VISIBLE : View.GONE);
        checkDivider.setVisibility(flag ? View.VISIBLE : View.GONE);
        checkTimeView.setVisibility(flag ? View.VISIBLE : View.GONE);
        checkTimeDivider.setVisibility(flag ? View.VISIBLE : View.GONE);
        // Review details appear only for status 2, the same status that hides the cancel button.
        // Times use month/day hour:minute in the default locale, with no year, and Date reads
        // getConfirmTime as epoch milliseconds.
        if (flag) {
            SimpleDateFormat format = new SimpleDateFormat("MM/dd HH:mm", Locale.getDefault());
            TextView checkOrgTv = (TextView) findViewById(R.id.pay_check_org_tv);
            TextView checkTimeTv = (TextView) findViewById(R.id.pay_check_time_tv);
            checkOrgTv.setText(mData.getConfirmName());
            checkTimeTv.setText(format.format(new Date(mData.getConfirmTime())));
        }
    }

    /**
     * 显示标题
     */
    private void showTitle() {
        String title;
        // Fee type 8 has its own title here; unlisted types, including 16, fall back to the
        // freight title.
        switch (mData.getFeeType()) {
            case 2:
                title = "营业支出报销信息";
                break;
            case 3:
                title = "代收货款缴款信息";
                break;
            case 8:
                title = "回单月结缴款信息";
                break;
            default:
                title = "运费缴款信息";
        }
        setTitle(title);
    }

    private void checkRightBtnStatus() {
        ActionBarButton rightBtn = getRightButton();
        int status = mData.getStatus();
        // Cancelling is offered for every status except 2 and 4, and the button label follows the
        // fee type.
        if (status == 2 || status == 4) {
            rightBtn.setVisibility(View.GONE);
        } else {
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setText(mData.getFeeType() == 2 ? "取消报销" : "取消缴款");
            rightBtn.setTextColor(getResources().getColor(R.color.ui_black));
        }
    }

    @Override
    public void OnRightClickEvent(View v) {
        doCancel();
    }

    private void doCancel() {
        SimpleAlertDialog dialog = new SimpleAlertDialog(this);
        String title = mData.getFeeType() == 2 ? "确认取消报销" : "确认取消缴款";
        dialog.setMessage("");
        dialog.setTitle(title);
        dialog.setConfirmButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading dialog stays until onHandlerResult dismisses it; the id sent is the
                // same one shown as the payment number.
                showLoadingDialog("取消中...");
                FinanceModule.getInstance().cancelFinancePay(FinancePayDetailActivity.this,
                        mData.getId(), WHAT_DO_CANCEL);
            }
        });
    }

    @Override
    public void onError(int type, String error, AsynEventException exception) {
        super.onError(type, error, exception);
        if (!TextUtils.isEmpty(error)) {
            showTips(error);
        }
    }

    @Override
    public void onHandlerResult(int what, Object object) {
        super.onHandlerResult(what, object);
        dismissLoadingDialog();
        if (what == WHAT_DO_CANCEL) {
            // Cancel succeeds only when the payload's text parses as true, case-insensitively via
            // Boolean.valueOf; null, false or any other text is reported as failure and the screen
            // stays open.
            if (object != null && Boolean.valueOf(object.toString())) {
                showTips("取消成功");
                setResult(RESULT_OK);
                finish();
            } else {
                showTips("取消失败");
            }
        }
    }
}
