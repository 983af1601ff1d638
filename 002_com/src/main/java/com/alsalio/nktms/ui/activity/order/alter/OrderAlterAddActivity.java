/*
 * Collects a waybill number by typing or barcode scan, checks that it is 13 characters, and asks
 * ErrorModule whether that order can be changed. The async answer comes back through
 * onHandlerResult or onError, tagged with WHAT. On success OrderAlterActivity is opened for
 * result, and when it returns RESULT_OK this screen also returns RESULT_OK and finishes.
 * currOrderNo carries the number from input or scan to the request and on to OrderAlterActivity.
 */
package com.alsalio.nktms.ui.activity.order.alter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.alsalio.nktms.R;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.module.ErrorModule;
import com.alsalio.nktms.lib.xbase.activity.BarcodeScanActivity;
import com.alsalio.nktms.ui.activity.base.BaseActivity;
import com.alsalio.nktms.utils.VerifyUtil;
import com.alsalio.normandie.utils.ValidateUtil;

public class OrderAlterAddActivity extends BaseActivity {
    /**
     * Distinct from REQ_CODE_BARCODE so onActivityResult can tell the two returns apart.
     */
    private static final int REQUEST_CODE_ORDER_ALTER = 0x0100;

    private static final int REQ_CODE_BARCODE = 0x1001;

    private EditText mDialogSearchContents;
    private View searchView;

    private String currOrderNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_add_search);

        setupView();
    }

    private void setupView() {
        mDialogSearchContents = (EditText) findViewById(R.id.dialog_search_contents);

        findViewById(R.id.error_scan_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
                BarcodeScanActivity.startScan(OrderAlterAddActivity.this, REQ_CODE_BARCODE);
            }

        });

        searchView = findViewById(R.id.dialog_add_new_error);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currOrderNo = mDialogSearchContents.getText().toString();
                request();
            }
        });

        // The keyboard is forced open on entry so typing can start at once.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        findViewById(R.id.back_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
                finish();
            }
        });
        findViewById(R.id.dialog_add_new_error_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
                finish();
            }
        });
    }


    public void request() {

        String orderId = mDialogSearchContents.getText().toString();
        // Rejects empty input, then any length other than 13 (for example 12 characters), each
        // with a tip and no request.
        if (TextUtils.isEmpty(orderId)) {
            showTips("运单号不能为空");
            return;
        }

        if (orderId.length() != 13) {
            showTips("请正确输入运单号");
            return;
        }

        // Disabled until onHandlerResult or onError re-enables it, so repeated taps cannot send
        // overlapping checks.
        searchView.setEnabled(false);

        showLoadingDialog("请稍候");
        ErrorModule.getInstance().checkOrderChangable(currOrderNo, this, WHAT);

    }

    /**
     * Tag for the changeability check; callbacks carrying any other tag are ignored here.
     */
    public static final int WHAT = 0x1771;

    @Override
    public void onHandlerResult(int what, Object data) {
        if (what == WHAT) {
            dismissLoadingDialog();
            hideSoftKeyboard();
            searchView.setEnabled(true);
            OrderAlterActivity.startOrderAlterForResult(this, currOrderNo, REQUEST_CODE_ORDER_ALTER);
        }
    }

    @Override
    public void onError(int what, String msg, AsynEventException e) {
        if (what == WHAT) {
            dismissLoadingDialog();
            hideSoftKeyboard();
            searchView.setEnabled(true);

            // Falls back to a generic failure tip when the error message is empty.
            showTips(ValidateUtil.validateEmpty(msg) ? "搜索失败" : msg);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan or alteration leaves the screen as it is.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQ_CODE_BARCODE: {
                String orderNo = data.getStringExtra("key");
                // The scanned text is passed through VerifyUtil.verifyOrderCode, and the value
                // taken from its result is shown in the field and submitted straight away.
                currOrderNo = (String) VerifyUtil.verifyOrderCode(orderNo).m1;
                mDialogSearchContents.setText(currOrderNo);
                request();
                break;
            }
            case REQUEST_CODE_ORDER_ALTER: {
                // A completed alteration ends this screen too, passing RESULT_OK back to the
                // screen that opened it.
                setResult(RESULT_OK);
                finish();
                break;

            }
        }
    }
}
