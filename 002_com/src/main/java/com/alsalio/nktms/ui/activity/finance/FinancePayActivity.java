/*
 * Shows a pending finance payment of one kind and submits it. The kind is freight,
 * collection-on-delivery, premium or reimbursement, chosen by the integer type extra. onCreate
 * binds views, reads the type and sets the labels, then starts two FinanceModule requests. Their
 * answers come back through onHandlerResult, which stores mData and mAmount and refreshes the
 * screen. Commit checks that both answers arrived and, except for reimbursement, that the balance
 * covers the total, before a confirm dialog calls doCommit. A successful submit returns RESULT_OK
 * to the caller.
 */
package com.alsalio.nktms.ui.activity.finance;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.http.response.FinanceCount;
import com.alsalio.nktms.http.response.FinanceItem;
import com.alsalio.nktms.http.response.FinancePayModel;
import com.alsalio.nktms.http.response.OrganizationAmountModel;
import com.alsalio.nktms.module.FinanceModule;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.utils.TextUtil;
import com.alsalio.nktms.utils.UmengEventUtils;
import com.alsalio.nktms.widget.dialog.SimpleAlertDialog;

public class FinancePayActivity extends HeaderActivity implements View.OnClickListener {

    /**
     * Request codes passed to FinanceModule and echoed back as the what argument of
     * onHandlerResult, which is how each response is told apart.
     */
    private static final int WHAT_GET_FINANCE_PAY = 0x1001;
    private static final int WHAT_GET_AMOUNT = 0x1002;
    private static final int WHAT_DO_COMMIT = 0x1003;

    /**
     * Kind of payment from the "type" extra; 0 when absent, which falls into the freight branches
     * of getTitle and getAmountTitle, while 2 switches the screen to reimbursement mode.
     */
    private int type;
    private FinancePayModel mData;//财务数据
    private OrganizationAmountModel mAmount;//账户金额

    //缴款金额
    private TextView choiceOrderNoTv, totalAmountTv, amountTitleTv;
    //展示细节
    private TextView showDetailTv, refundTv, outTransferTv, deliveryFeeTv, pickupFeeTv, amountBalanceTv;
    private View detailView, detailDivider;
    //提交缴款
    private TextView commitTv;
    private EditText remarkEt;

    public static void startFinancePayForResult(Activity activity, int type, int requestCode) {
        activity.startActivityForResult(new Intent(activity, FinancePayActivity.class)
                .putExtra("type", type), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance_pay);

        initView();
        // initView must run first because initDataAndShow writes to the bound views, and type must
        // be read before initDataAndShow because every label depends on it.
        type = getIntent().getIntExtra("type", 0);
        initDataAndShow();
        requestData();
    }

    /**
     * 获取数据
     */
    private void requestData() {
        // One loading dialog covers both requests below; onHandlerResult dismisses it on any
        // response, even for codes its switch ignores, so the first of the two answers to arrive
        // clears it.
        showLoadingDialog(type == 2 ? "获取报销数据中..." : "获取缴款数据中...");
        FinanceModule.getInstance().addFinancePay(this, type, WHAT_GET_FINANCE_PAY);
        FinanceModule.getInstance().requestFinanceAmount(this, WHAT_GET_AMOUNT);
    }

    /**
     * 展示
     */
    private void initDataAndShow() {
        // Only reimbursement has the expandable fee breakdown, so its toggle and divider are
        // hidden for every other type.
        if (type == 2) {
            showDetailTv.setVisibility(View.VISIBLE);
            detailDivider.setVisibility(View.VISIBLE);
            commitTv.setText("确认报销");
        } else {
            showDetailTv.setVisibility(View.GONE);
            detailDivider.setVisibility(View.GONE);
            commitTv.setText("确认缴款");
        }
        setTitle(getTitle(type));
        amountTitleTv.setText(getAmountTitle(type));
    }

    /**
     * 初始化视图
     */
    private void initView() {

        choiceOrderNoTv = (TextView) findViewById(R.id.choice_order_no_tv);
        totalAmountTv = (TextView) findViewById(R.id.pay_amount_tv);
        amountTitleTv = (TextView) findViewById(R.id.amount_name_tv);

        showDetailTv = (TextView) findViewById(R.id.show_detail_tv);
        detailView = findViewById(R.id.detail_view);
        detailDivider = findViewById(R.id.detail_divider);
        refundTv = (TextView) findViewById(R.id.refund_apply_tv);
        outTransferTv = (TextView) findViewById(R.id.out_transfer_apply_tv);
        deliveryFeeTv = (TextView) findViewById(R.id.delivery_fee_apply_tv);
        pickupFeeTv = (TextView) findViewById(R.id.pickup_fee_apply_tv);

        remarkEt = (EditText) findViewById(R.id.apply_remark_et);
        commitTv = (TextView) findViewById(R.id.commit_tv);

        amountBalanceTv = (TextView) findViewById(R.id.amount_balance_tv);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.show_detail_tv:
                showOrHideDetail();
                break;
            case R.id.commit_tv:
                checkCommit();
                UmengEventUtils.getInstance().eventFinancePaySubmitMake(type);
                break;
        }
    }

    private void checkCommit() {
        // Both responses must have arrived; without them there is no total or balance to compare.
        if (mAmount == null || mData == null) {
            showTips("数据加载错误，请重试");
            return;
        }
        double count = mData.getCount().getTotalFee(type);
        // Balance stays 0 when the account is not available, but the insufficient-balance tip
        // below also requires an available account, so such users go straight to the dialog.
        // Example: type 3, balance 50.00 and total 80.00 shows the tip; the same numbers with type
        // 2 reach the dialog because reimbursement is never checked against the balance.
        double amount = 0;
        if (mAmount.accountIsAvailable()) {
            amount = mAmount.getAvailableAmt();
        }
        //缴款管理有账号的人，余额不足
        if (type != 2 && mAmount.accountIsAvailable() && amount < count) {
            showTips("账户余额不足");
        } else {
            showCommitDialog();
        }
    }

    private void showCommitDialog() {
        String str = type == 2 ? "是否确认报销？" : "是否确认缴款？";
        SimpleAlertDialog dialog = new SimpleAlertDialog(this, true);
        dialog.setTitle(str);
        dialog.setMessage("");
        dialog.setConfirmButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs only after the user confirms; the trimmed remark is sent with mData's push
                // time, and checkCommit has already made sure mData is set.
                doCommit();
            }
        });
    }

    private void doCommit() {
        showLoadingDialog("提交中...");
        String remark = remarkEt.getText().toString().trim();
        FinanceModule.getInstance().doFinancePay(this, type, mData.getPushTime(), remark, WHAT_DO_COMMIT);
    }

    private void showOrHideDetail() {
        if (detailView.getVisibility() == View.VISIBLE) {
            detailView.setVisibility(View.GONE);
            showDetailTv.setText("展示明细");
            showDetailTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.arrow_bottom, 0);
        } else {
            detailView.setVisibility(View.VISIBLE);
            showDetailTv.setText("收起明细");
            showDetailTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.arrow_down, 0);
        }
    }

    @Override
    public void onError(int type, String error, AsynEventException exception) {
        super.onError(type, error, exception);
        // Only non-empty error text is shown as a tip.
        if (!TextUtils.isEmpty(error)) {
            showTips(error);
        }
    }

    @Override
    public void onHandlerResult(int what, Object object) {
        super.onHandlerResult(what, object);
        dismissLoadingDialog();
        switch (what) {
            case WHAT_GET_FINANCE_PAY:
                // The instanceof check skips null or unexpected payloads, leaving the previous
                // value and the view unchanged.
                if (object instanceof FinancePayModel) {
                    mData = (FinancePayModel) object;
                    refreshView();
                }
                break;
            case WHAT_GET_AMOUNT:
                if (object instanceof OrganizationAmountModel) {
                    mAmount = (OrganizationAmountModel) object;
                    refreshAmount();
                }
                break;
            case WHAT_DO_COMMIT:
                // Success is recognised only by a FinanceItem payload; any other object, including
                // null, is reported as failure and the screen stays open.
                if (object instanceof FinanceItem) {
                    showTips("提交成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showTips("提交失败");
                }
                break;
        }
    }

    private void refreshAmount() {
        // The balance line is hidden when the account is unavailable; otherwise
        // TextUtil.editTextColor draws the label in gray and the amount in black.
        if (!mAmount.accountIsAvailable()) {
            amountBalanceTv.setVisibility(View.GONE);
        } else {
            amountBalanceTv.setVisibility(View.VISIBLE);
            Resources resources = getResources();
            amountBalanceTv.setText(TextUtil.editTextColor(
                    new int[]{resources.getColor(R.color.ui_gray), resources.getColor(R.color.ui_black)},
                    "账户余额：", wrapMoney(mAmount.getAvailableAmt())));
        }
    }

    /**
     * 刷新界面
     */
    private void refreshView() {
        FinanceCount count = mData.getCount();
        // A missing count leaves the order number, total and commit button untouched.
        if (count == null) {
            showTips("数据错误");
            return;
        }

        // Breakdown fields are filled only in reimbursement mode, the only mode where their toggle
        // is visible.
        if (type == 2) {
            refundTv.setText(wrapMoney(count.getFundRefundFee()));
            outTransferTv.setText(wrapMoney(count.getFundRouteFee()));
            deliveryFeeTv.setText(wrapMoney(count.getFundPaidOperatorFee()));
            pickupFeeTv.setText(wrapMoney(count.getFundPickUpFee()));
        }

        int orderNumber = count.getOrderNumber();
        // Commit is enabled only when there is at least one order; with zero orders this code
        // leaves the button as the layout set it.
        if (orderNumber > 0) {
            commitTv.setEnabled(true);
        }
        choiceOrderNoTv.setText(String.format("%s单", orderNumber));
        // The total is the type-specific fee from getTotalFee, drawn with the number at size 36
        // and the unit at 13.
        totalAmountTv.setText(TextUtil.editTextSize(new int[]{36, 13},
                TextUtil.formatRound2(count.getTotalFee(type)), "元"));
    }

    //处理钱
    private String wrapMoney(double money) {
        // The amount goes through TextUtil.formatRound2 and gets the yuan unit appended; used for
        // the breakdown and balance lines.
        return String.format("%s元", TextUtil.formatRound2(money));
    }

    /**
     * Type 2 is reimbursement, 3 collection-on-delivery and 16 insurance premium; anything else,
     * including the default 0, reads as freight. getTitle below keeps the same mapping for the
     * header.
     */
    private String getAmountTitle(int type) {
        switch (type) {
            case 2:
                return "报销总金额";
            case 3:
                return "应缴货款";
            case 16:
                return "应缴保费";
            default:
                return "应缴总运费";
        }
    }

    private String getTitle(int type) {
        switch (type) {
            case 2:
                return "营业支出报销";
            case 3:
                return "代收货款缴款";
            case 16:
                return "保费缴款";
            default:
                return "运费缴款";
        }
    }

}
