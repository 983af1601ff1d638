/*
 * Revokes an earlier claim on an ownerless cargo record, identified by the "dataId" intent extra,
 * with a reason typed by the user. The submit control is enabled only while the reason field holds
 * text. Submitting trims the reason, rejects a blank one, shows a loading dialog and sends the
 * revoke through ErrorModule. The reply comes back through onHandlerResult or onError under
 * WHAT_CLAIM_CANCEL. On success the screen sets RESULT_OK, broadcasts "refreshNoMainCargoList" and
 * finishes.
 */
package com.alsalio.nktms.ui.activity.derelict;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.module.ErrorModule;
import com.alsalio.normandie.activity.HeaderActivity;

public class CargoClaimCancelActivity extends HeaderActivity implements View.OnClickListener {

    private static final int WHAT_CLAIM_CANCEL = 51002;
    private TextView submitTv;
    private EditText reasonEt;
    /**
     * Record id from the intent; -1 when the extra is absent, and it is sent unchanged with the
     * revoke request.
     */
    private long dataId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("撤销认领");
        setContentView(R.layout.activity_cargo_claim_cancleview);
        initView();
        initListener();
    }

    private void initView() {
        submitTv = (TextView) findViewById(R.id.submit_tv);
        reasonEt = (EditText) findViewById(R.id.cancel_reason_et);
        TextView orderNoTv = (TextView) findViewById(R.id.order_no_tv);
        dataId = getIntent().getLongExtra("dataId", -1);
        // The waybill number is shown only as a label; it is not part of the revoke request.
        orderNoTv.setText(String.format("运单号：%s", getIntent().getStringExtra("orderNo")));
    }

    private void initListener() {
        reasonEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkSubmitEnable(editable.toString());
            }
        });
    }

    /**
     * Enablement tests the raw text, so a reason of only spaces enables submit; doCancelClaim then
     * trims it and shows "原因不能为空".
     */
    private void checkSubmitEnable(String text) {
        if (TextUtils.isEmpty(text)) {
            submitTv.setEnabled(false);
        } else {
            submitTv.setEnabled(true);
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; only the submit control triggers a request.
        switch (view.getId()) {
            case R.id.submit_tv:
                doCancelClaim();
                break;
        }
    }

    private void doCancelClaim() {
        String reason = reasonEt.getText().toString().trim();
        if (TextUtils.isEmpty(reason)) {
            showTips("原因不能为空");
        } else {
            cancelClaimRequest(reason);
        }
    }

    private void cancelClaimRequest(String reason) {
        showLoadingDialog("操作中...");
        ErrorModule.getInstance().claimRevokeNoMainCargo(dataId, reason, WHAT_CLAIM_CANCEL, this);
    }

    @Override
    public void onHandlerResult(int what, Object result) {
        super.onHandlerResult(what, result);
        // The loading dialog is dismissed for any result code, before the code is checked.
        dismissLoadingDialog();
        if (what == WHAT_CLAIM_CANCEL) {
            Boolean data = (Boolean) result;
            // A null or false reply is treated as a failed revoke and the screen stays open.
            if (data == null || !data) {
                showTips("撤销认领失败");
            } else {
                showTips("撤销认领成功");
                refreshDataFirstPage();
            }
        }
    }

    @Override
    public void onError(int what, String error, AsynEventException ex) {
        super.onError(what, error, ex);
        // Failures for other request codes are passed to the superclass only; this screen shows
        // tips for its own request.
        if (what == WHAT_CLAIM_CANCEL) {
            dismissLoadingDialog();
            if (TextUtils.isEmpty(error)) {
                showTips("操作失败");
            } else {
                showTips(error);
            }
        }
    }

    /**
     * Mirrors the claim screen: result code plus broadcast so the list can reload, then close.
     */
    private void refreshDataFirstPage(){
        setResult(RESULT_OK);
        Intent intent = new Intent();
        intent.setAction("refreshNoMainCargoList");
        sendBroadcast(intent);
        finish();
    }

}
