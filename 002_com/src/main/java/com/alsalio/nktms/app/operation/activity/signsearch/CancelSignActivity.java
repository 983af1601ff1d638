/*
 * Lets the user type a reason and cancel the sign-off of one order. The static start launches it
 * for a result with orderId and orderNo, which initViews reads back and shows. A text watcher
 * enables the submit button only while the reason field has text. submitCancel checks the trimmed
 * reason again and calls OperationApi.cancelSign with request code 1. A reply of true sets
 * RESULT_OK and closes the screen; errors are shown as a toast.
 */
package com.alsalio.nktms.app.operation.activity.signsearch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.operation.api.OperationApi;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.bridge.pool.AsynEventException;

public class CancelSignActivity extends HeaderActivity implements View.OnClickListener {

    private TextView submitButton;
    private EditText reasonEdit;

    private String orderNo;
    private long orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_sign);
        setCenterTitle("取消签收");
        initViews();
        bindListeners();
    }

    private void initViews() {
        submitButton = (TextView) findViewById(R.id.submit_tv);
        reasonEdit = (EditText) findViewById(R.id.cancel_reason_et);
        final TextView orderNoText = (TextView) findViewById(R.id.order_no_tv);
        // Defaults to -1 when the caller passed no orderId.
        orderId = getIntent().getLongExtra("orderId", -1);
        orderNo = getIntent().getStringExtra("orderNo");
        orderNoText.setText(String.format("运单号：%s", orderNo));
    }

    private void bindListeners() {
        reasonEdit.addTextChangedListener(new ReasonTextWatcher(this));
    }

    /**
     * Any non-empty text enables submit, including text that is only spaces; submitCancel
     * therefore trims and checks again.
     */
    void updateSubmitEnabled(final String text) {
        if (TextUtils.isEmpty(text)) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the submit view is handled; clicks from any other view are ignored.
            case R.id.submit_tv:
                submitCancel();
                break;
        }
    }

    private void submitCancel() {
        // Trimmed, so a reason of only spaces counts as empty and is rejected below.
        final String cancelReason = reasonEdit.getText().toString().trim();
        if (TextUtils.isEmpty(cancelReason)) {
            showToast("原因不能为空");
            return;
        }

        showProgress("取消中...");
        // Request code 1 tags this call, so its reply is matched in onHandlerResult and onError.
        OperationApi.cancelSign(1, this, cancelReason, orderId, orderNo);
    }

    /**
     * The caller gets the result in onActivityResult with this requestCode; RESULT_OK means the
     * cancel succeeded.
     */
    public static void start(Activity activity, long orderId, String orderNo, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CancelSignActivity.class)
                .putExtra("orderId", orderId)
                .putExtra("orderNo", orderNo), requestCode);
    }

    @Override
    public void onHandlerResult(int requestType, Object data) {
        super.onHandlerResult(requestType, data);
        // The progress dialog is dismissed for every reply, whatever its request code.
        dismissProgress();
        switch (requestType) {
            case 1:
                if (data != null) {
                    // Boolean.valueOf(String) is true only for "true" in any case; any other reply
                    // leaves the screen open with no message.
                    if (Boolean.valueOf(data.toString())) {
                        showToast("取消签收成功");
                        setResult(RESULT_OK);
                        finish();
                    }
                }
                break;
        }
    }

    @Override
    public void onError(int requestType, String errorMsg, AsynEventException exception) {
        super.onError(requestType, errorMsg, exception);
        switch (requestType) {
            case 1:
                // Falls back to a generic failure text when the server sends none.
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = "取消失败";
                }
                showToast(errorMsg);
                break;
        }
    }
}
