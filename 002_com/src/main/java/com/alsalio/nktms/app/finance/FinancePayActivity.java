/*
 * Lets the user file a freight payment, a COD payment or a business-expense reimbursement, chosen
 * by the integer extra "type" (1, 3 and 2 in the labels). onCreate binds the views and sets the
 * labels for the type. It then fires two requests whose replies come back through onHandlerResult,
 * keyed by action code: 4097 fills payModel with the counts, and 4098 fills orgAmountModel with
 * the account balance. Commit checks that both are loaded and that the balance covers the total,
 * then shows a confirmation dialog. The submission (action 4099) sends the type, the model's push
 * time and the trimmed remark, and a FinanceItem reply sets RESULT_OK and closes the screen.
 */
package com.alsalio.nktms.app.finance;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.http.response.FinanceCount;
import com.alsalio.nktms.http.response.FinanceItem;
import com.alsalio.nktms.http.response.FinancePayModel;
import com.alsalio.nktms.http.response.OrganizationAmountModel;
import com.alsalio.nktms.lib.xbase.widget.CommonDialog;
import com.alsalio.nktms.module.FinanceModule;
import com.alsalio.nktms.utils.TextUtil;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.bridge.pool.AsynEventException;

/**
 * 上缴收款相关界面，包括缴款申请及报销申请
 */

public class FinancePayActivity extends HeaderActivity implements View.OnClickListener {
    /**
     * 支付类型，1-运费缴款 2-营业支出报销 3-代收货款缴款
     */
    private int payType;

    /**
     * Count data from the 4097 reply; it stays null until that reply arrives, and commit is
     * refused while it is null.
     */
    private FinancePayModel payModel;

    /**
     * Account balance from the 4098 reply; when its account is not available, the balance check is
     * skipped and the balance line is hidden.
     */
    private OrganizationAmountModel orgAmountModel;

    private TextView payAmountTv;
    private TextView amountNameTv;

    private TextView showDetailTv;
    private View detailView;
    private View detailDivider;

    private TextView refundApplyTv;
    private TextView outTransferApplyTv;
    private TextView deliveryFeeApplyTv;
    private TextView pickupFeeApplyTv;
    private TextView choiceOrderNoTv;
    private EditText applyRemarkEt;

    private TextView commitTv;

    private TextView balanceTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance_pay);
        findViews();
        // A missing extra gives 0, which every type switch here treats like freight payment.
        payType = getIntent().getIntExtra("type", 0);

        updateViewsForType();
        loadData();
    }

    private void loadData() {
        showProgress(payType == 2 ? "获取报销数据中..." : "获取缴款数据中...");
        // The codes 4097 and 4098 are what onHandlerResult switches on to tell the two replies
        // apart; both requests are in flight at once.
        FinanceModule.getInstance().addFinancePay(this, payType, 4097);
        FinanceModule.getInstance().requestFinanceAmount(this, 4098);

    }

    private void updateViewsForType() {
        // Only reimbursement (2) offers the expandable breakdown of refund, transfer, delivery and
        // pickup fees; other types hide its toggle and divider.
        if (payType == 2) {
            showDetailTv.setVisibility(View.VISIBLE);
            detailDivider.setVisibility(View.VISIBLE);
            commitTv.setText("确认报销");
        } else {
            showDetailTv.setVisibility(View.GONE);
            detailDivider.setVisibility(View.GONE);
            commitTv.setText("确认缴款");
        }
        setCenterTitle(getTypeTitle(payType));
        amountNameTv.setText(getTotalLabel(payType));
    }

    private String getTotalLabel(int type) {
        // Types 3 and 2 have their own labels; any other value, including 0 and 1, falls through
        // to the freight label.
        switch (type) {
            case 3:
                return "应缴货款";
            case 2:
                return "报销总金额";
            default:
                return "应缴总运费";
        }
    }

    private String getTypeTitle(int type) {
        switch (type) {
            case 3:
                return "代收货款缴款";
            case 2:
                return "营业支出报销";
            default:
                return "运费缴款";
        }
    }

    private void findViews() {
        payAmountTv = (TextView) findViewById(R.id.pay_amount_tv);
        amountNameTv = (TextView) findViewById(R.id.amount_name_tv);
        showDetailTv = (TextView) findViewById(R.id.show_detail_tv);

        detailView = findViewById(R.id.detail_view);
        detailDivider = findViewById(R.id.detail_divider);
        refundApplyTv = (TextView) findViewById(R.id.refund_apply_tv);
        outTransferApplyTv = (TextView) findViewById(R.id.out_transfer_apply_tv);
        deliveryFeeApplyTv = (TextView) findViewById(R.id.delivery_fee_apply_tv);
        pickupFeeApplyTv = (TextView) findViewById(R.id.pickup_fee_apply_tv);
        choiceOrderNoTv = (TextView) findViewById(R.id.choice_order_no_tv);
        applyRemarkEt = (EditText) findViewById(R.id.apply_remark_et);

        commitTv = (TextView) findViewById(R.id.commit_tv);

        balanceTv = (TextView) findViewById(R.id.amount_balance_tv);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.show_detail_tv:
                toggleDetail();
                break;
            case R.id.commit_tv:
                checkAndCommit();
                break;
        }
    }

    /**
     * 提交前先判断
     */
    private void checkAndCommit() {
        // Either reply may still be pending or may have failed; both are required because the
        // total and the balance come from different requests.
        if (orgAmountModel == null || payModel == null) {
            showTips("数据加载错误，请重试");
            return;
        }
        // Both amounts are compared with their fractional parts kept.
        double needAmt = payModel.getCount().getTotalFee(payType);
        boolean isAvailable = orgAmountModel.accountIsAvailable();
        double availableAmt = isAvailable ? orgAmountModel.getAvailableAmt() : 0;
        // Reimbursement never needs balance, and an unavailable account is not checked. Example: a
        // need of 150.5 against 150 available shows the shortage tip, while 150.5 against 200
        // opens the confirmation.
        if (payType == 2 || !orgAmountModel.accountIsAvailable() || availableAmt >= needAmt) {
            showConfirmDialog();
        } else {
            showTips("账户余额不足");
        }
    }

    /**
     * 展示缴款报销提示
     */
    private void showConfirmDialog() {
        String msg = payType == 2 ? "是否确认报销？" : "是否确认缴款？";
        CommonDialog dialog = new CommonDialog(this, true);
        dialog.setMessage(msg);
        dialog.setTitle("");
        // PayConfirmListener receives this activity for the positive button.
        dialog.setPositiveButton("确认", new PayConfirmListener(this));
    }

    /**
     * Package-private, so other classes in this package can start the submission; it reads
     * payModel, which checkAndCommit has confirmed non-null before the dialog.
     */
    final void commitPayment() {
        showProgress("提交中...");
        String remark = applyRemarkEt.getText().toString().trim();
        FinanceModule.getInstance().doFinancePay(this, payType, payModel.getPushTime(), remark, 4099);
    }

    private void toggleDetail() {
        // The label and arrow flip with the detail's visibility, so the text always names the next
        // action.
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

    /**
     * 提供静态方法，预先设置好结果处理CODE
     *
     * @param activity    发起者
     * @param type        支付类型
     * @param requestCode 接收者接收CODE
     */
    public static void start(Activity activity, int type, int requestCode) {
        // The "type" key must match what onCreate reads; the caller gets requestCode back in
        // onActivityResult, with RESULT_OK after a successful submission.
        Intent intent = new Intent(activity, FinancePayActivity.class);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onHandlerResult(int action, Object data) {
        super.onHandlerResult(action, data);
        // Runs for every action, so whichever reply arrives first ends the progress indicator.
        dismissProgress();
        switch (action) {
            case 4097: {
                // A reply of another type is ignored and leaves the previous model in place.
                if (data != null && data instanceof FinancePayModel) {
                    payModel = (FinancePayModel) data;
                    updateCountInfo();
                }
                break;
            }
            case 4098: {
                if (data != null && data instanceof OrganizationAmountModel) {
                    orgAmountModel = (OrganizationAmountModel) data;
                    updateBalance();
                }
                break;
            }
            case 4099: {
                if (data != null && data instanceof FinanceItem) {
                    showTips("提交成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // Any reply that is not a FinanceItem, null included, counts as failure and
                    // the screen stays open.
                    showTips("提交失败");
                }
                break;
            }
        }
    }

    private void updateBalance() {
        // An unavailable account hides the balance, matching checkAndCommit, which then does not
        // block on it.
        if (!orgAmountModel.accountIsAvailable()) {
            balanceTv.setVisibility(View.GONE);
            return;
        }
        balanceTv.setVisibility(View.VISIBLE);

        Resources resources = getResources();
        int[] colors = new int[]{
                resources.getColor(R.color.ui_gray),
                resources.getColor(R.color.ui_black)
        };
        // The int cast drops the fraction: 1234.99 shows as "1234元".
        CharSequence[] contents = new CharSequence[]{
                "账户余额：",
                formatAmount((int) orgAmountModel.getAvailableAmt())
        };
        balanceTv.setText(TextUtil.editTextColor(colors, contents));
    }


    /**
     * 更新数据
     */
    private void updateCountInfo() {
        FinanceCount count = payModel.getCount();
        // Without counts, nothing is shown and the commit button keeps its current state.
        if (count == null) {
            showTips("数据错误");
            return;
        }
        if (payType == 2) {
            //仅仅在报销界面处理
            refundApplyTv.setText(formatAmount((int) count.getFundRefundFee()));
            outTransferApplyTv.setText(formatAmount((int) count.getFundRouteFee()));
            deliveryFeeApplyTv.setText(formatAmount((int) count.getFundPaidOperatorFee()));
            pickupFeeApplyTv.setText(formatAmount((int) count.getFundPickUpFee()));
        }

        int orderNumber = count.getOrderNumber();
        // This only enables the button; with zero orders its enabled state is left untouched.
        if (orderNumber > 0)
            commitTv.setEnabled(true);
        choiceOrderNoTv.setText(String.format("%s单", orderNumber));

        // The total is truncated in the same way; the sizes 36 and 13 are passed alongside the
        // number and the "元" suffix.
        payAmountTv.setText(TextUtil.editTextSize(new int[]{36, 13}, String.valueOf((int) count.getTotalFee(payType)), "元"));
    }

    /**
     * Produces whole-yuan text such as "58元"; callers truncate before passing.
     */
    private String formatAmount(int amount) {
        return String.format("%s元", amount);
    }

    @Override
    public void onError(int command, String msg, AsynEventException exception) {
        super.onError(command, msg, exception);
        // An error with an empty message adds no tip beyond what the superclass does.
        if (!TextUtils.isEmpty(msg)) {
            showTips(msg);
        }
    }
}
