/*
 * Takes a waybill number, typed or scanned, checks it with ImageUploader.checkOrder under code
 * 6001, and on success opens the fee alteration screen for that number with request code 256. When
 * that screen returns RESULT_OK, this one also finishes with RESULT_OK. A scan result under code
 * 4097 fills the field and runs the same search. The add button is disabled while a check is in
 * flight and re-enabled on either outcome.
 */
package com.alsalio.nktms.app.error.money;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.common.util.text.StringUtils;
import com.alsalio.nktms.R;
import com.alsalio.nktms.app.main.service.ImageUploader;
import com.alsalio.nktms.utils.VerifyUtil;
import com.alsalio.normandie.activity.BaseActivity;
import com.alsalio.nktms.bridge.pool.AsynEventException;

public class MoneyAlterAddActivity extends BaseActivity {

    EditText searchEditText;

    private View addNewErrorButton;

    String orderNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_error_add_search);
        bindViews();
    }

    private void bindViews() {
        searchEditText = (EditText) findViewById(R.id.dialog_search_contents);
        findViewById(R.id.error_scan_btn).setOnClickListener(new ScanClickListener(this));
        addNewErrorButton = findViewById(R.id.dialog_add_new_error);
        addNewErrorButton.setOnClickListener(new AddErrorClickListener(this));
        //打开键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Forces the soft keyboard open when the screen appears so the number can be typed at
            // once.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
        findViewById(R.id.back_view).setOnClickListener(new BackClickListener(this));
        findViewById(R.id.dialog_add_new_error_cancle).setOnClickListener(new CancelClickListener(this));

    }

    /**
     * Only a non-empty number of exactly 13 characters is sent for checking; anything else just
     * shows a toast.
     */
    public void searchOrder() {
        orderNumber = searchEditText.getText().toString();

        if (TextUtils.isEmpty(orderNumber)) {
            showToast("运单号不能为空");
        } else if (orderNumber.length() != 13) {
            showToast("");
        } else {
            // Disabling the button blocks a second check until the 6001 result or error arrives.
            addNewErrorButton.setEnabled(false);
            showProgress("");
            ImageUploader.getInstance().checkOrder(orderNumber, this, 6001);
        }
    }

    @Override
    public void onHandlerResult(int what, Object object) {
        switch (what) {
            case 6001: {
                dismissProgress();
                hideKeyboard();
                addNewErrorButton.setEnabled(true);
                //订单详情
                com.alsalio.nktms.ui.activity.order.alter.MoneyAlterActivity.startMoneyAlterForResult(this, orderNumber, 256);
                break;
            }
        }
    }

    @Override
    public void onError(int what, String error, AsynEventException exception) {
        switch (what) {
            case 6001: {
                dismissProgress();
                hideKeyboard();
                addNewErrorButton.setEnabled(true);
                // Shows the server message when there is one.
                showToast(StringUtils.isEmpty(error) ? "" : error);
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 256: {
                    setResult(RESULT_OK);
                    finish();
                    break;
                }
                //扫码结果
                case 4097: {
                    // The scanned text goes through VerifyUtil.verifyOrderCode, and its m1 value
                    // becomes the order number, which searchOrder then length-checks like typed
                    // input.
                    orderNumber = (String) VerifyUtil.verifyOrderCode(data.getStringExtra("key")).m1;
                    searchEditText.setText(orderNumber);
                    searchOrder();
                    break;
                }
            }
        }
    }
}
