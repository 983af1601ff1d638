/*
 * Undo-claim screen. It receives the record id as "dataId" (-1 when missing) and the order number
 * as "orderNo", shows the number and asks for a reason. The submit button is enabled only while
 * the reason text is non-empty, through CancelReasonTextWatcher calling updateSubmitState().
 * Submitting a trimmed, non-empty reason calls the server with message id 51002. Success sets
 * RESULT_OK, broadcasts "refreshNoMainCargoList" and closes, which ActivityNoMainCargoDetail
 * handles as request 1234.
 */
package com.alsalio.nktms.app.error.nomaincargo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.main.service.ImageUploader;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.bridge.pool.AsynEventException;

public class CargoClaimCancleActivity extends HeaderActivity implements View.OnClickListener {
    private TextView submitButton;
    private EditText reasonEdit;
    private String orderNo;
    private long dataId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterTitle("撤销认领");
        setContentView(R.layout.activity_cargo_claim_cancleview);
        initViews();
        initListeners();
    }

    private void initViews() {
        submitButton = (TextView) findViewById(R.id.submit_tv);
        reasonEdit = (EditText) findViewById(R.id.cancel_reason_et);
        TextView showOrderNoTv = (TextView) findViewById(R.id.order_no_tv);
        dataId = getIntent().getLongExtra("dataId", -1);
        orderNo = getIntent().getStringExtra("orderNo");
        // A missing orderNo shows as "运单号：null".
        showOrderNoTv.setText(String.format("运单号：%s", orderNo));
    }

    private void initListeners() {
        reasonEdit.addTextChangedListener(new CancelReasonTextWatcher(this));
    }

    /**
     * Empty means null or zero length, so whitespace-only text still enables the button;
     * onSubmitClick trims and checks again.
     */
    void updateSubmitState(String text) {
        if (TextUtils.isEmpty(text)) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_tv:
                onSubmitClick();
                break;
        }
    }

    private void onSubmitClick() {
        // Trimming makes a reason of only spaces count as empty, so it is rejected with a toast.
        String content = reasonEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast("原因不能为空");
        } else {
            doCancelClaim(content);
        }
    }

    private void doCancelClaim(String content) {
        showProgress("操作中...");
        ImageUploader.getInstance().cancelNoMainCargoClaim(dataId, content, 51002, this);
    }

    @Override
    public void onHandlerResult(int msgId, Object result) {
        super.onHandlerResult(msgId, result);
        // Progress is hidden for every reply before the id is checked; a null or false result
        // counts as failure.
        dismissProgress();
        switch (msgId) {
            case 51002:
                Boolean retVal = (Boolean) result;
                if (null != retVal && retVal) {
                    showToast("撤销认领成功");
                    finishWithResult();
                } else {
                    showToast("撤销认领失败");
                }
                break;
        }
    }

    @Override
    public void onError(int msgId, String errorMsg, AsynEventException detailError) {
        super.onError(msgId, errorMsg, detailError);
        switch (msgId) {
            case 51002:
                // Only 51002 errors show a toast; other ids pass through to the superclass
                // handling alone.
                dismissProgress();
                if (TextUtils.isEmpty(errorMsg)) {
                    showToast("操作失败");
                } else {
                    showToast(errorMsg);
                }
                break;
        }
    }

    private void finishWithResult() {
        // RESULT_OK must be set before finish() for ActivityNoMainCargoDetail to hide its actions
        // in onActivityResult.
        setResult(Activity.RESULT_OK);
        Intent intent = new Intent();
        intent.setAction("refreshNoMainCargoList");
        sendBroadcast(intent);
        finish();
    }
}
