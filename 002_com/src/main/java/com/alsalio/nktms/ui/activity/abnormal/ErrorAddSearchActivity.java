/*
 * Lets the user type or scan a waybill number, looks it up through ErrorModule, and on success
 * opens ErrorAddActivity for that order. request checks the input, disables the search button and
 * shows a loading dialog. The reply comes back in onHandlerResult or onError, matched by WHAT, and
 * both of them re-enable the button. A scanned code returns through onActivityResult, is passed
 * through VerifyUtil and goes into the same request path. A successful return from
 * ErrorAddActivity closes this screen.
 */
package com.alsalio.nktms.ui.activity.abnormal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.alsalio.nktms.R;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.http.response.OrderDetail;
import com.alsalio.nktms.module.ErrorModule;
import com.alsalio.nktms.lib.xbase.activity.BarcodeScanActivity;
import com.alsalio.nktms.ui.activity.base.BaseActivity;
import com.alsalio.nktms.utils.Duo;
import com.alsalio.nktms.utils.VerifyUtil;
import com.alsalio.normandie.utils.ValidateUtil;

/**
 * 异常添加 -- 搜索
 */

public class ErrorAddSearchActivity extends BaseActivity {
    /**
     * Activity 异常添加请求码
     * */
    private static final int REQUEST_CODE_ERROR_ADD = 0x1002;
    /**
     * 用于 扫描运单条码 code
     * */
    private static final int REQ_CODE_BARCODE = 0x1001;
    /**
     * 用于 请求运单数据 code
     * */
    public static final int WHAT = 6001;
    private EditText mDialogSearchContents;
    /**
     * Kept as a field so request and both callbacks can switch its enabled state.
     */
    private View searchView;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_add_search);
        // setupView looks up views, so it must run after setContentView.
        setupView();
    }

    private void setupView() {
        mDialogSearchContents = (EditText)findViewById(R.id.dialog_search_contents);
        //扫描按钮
        View scanView = findViewById(R.id.error_scan_btn);
        scanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
                // The scanned text comes back in onActivityResult under REQ_CODE_BARCODE.
                BarcodeScanActivity.startScan(ErrorAddSearchActivity.this, REQ_CODE_BARCODE);
            }
        });

        searchView = findViewById(R.id.dialog_add_new_error);
        //搜索
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request(mDialogSearchContents.getText().toString());
            }
        });

        //输入键盘

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Forces the keyboard open when the screen appears, so the user can type at once.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }

        //返回键
        findViewById(R.id.back_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
                ErrorAddSearchActivity.this.finish();
            }
        });

        //取消键
        findViewById(R.id.dialog_add_new_error_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
                ErrorAddSearchActivity.this.finish();
            }
        });
    }

    /**
     * Only length is checked, with no upper limit or format: "" gets the empty tip, a 12-character
     * string gets the "enter correctly" tip, and any string of 13 or more characters is sent.
     */
    public void request(String orderNo){
        if (TextUtils.isEmpty(orderNo)){
            showTips("运单号不能为空");
            return;
        }

        if(orderNo.length()<13){
            showTips("请正确输入运单号");
            return;
        }

        // Blocks repeat lookups until onHandlerResult or onError turns the button back on.
        searchView.setEnabled(false);

        showLoadingDialog("请稍候");
        ErrorModule.getInstance().errorAddSearchRquest(orderNo,this,WHAT);
    }

    @Override
    public void onHandlerResult(int what, Object returnValue) {
        if(what==WHAT){
            dismissLoadingDialog();
            hideSoftKeyboard();
            searchView.setEnabled(true);
            // The cast expects an OrderDetail, and only its order number is passed on, as the
            // "number" extra.
            OrderDetail detail = (OrderDetail)returnValue;
            Intent intent = new Intent(this,ErrorAddActivity.class);
            intent.putExtra("number",detail.order.number);
            // Started for a result so that a RESULT_OK from the add screen can close this one.
            startActivityForResult(intent,REQUEST_CODE_ERROR_ADD);
        }
    }

    @Override
    public void onError(int what, String message, AsynEventException e) {
        if(what==WHAT){
            dismissLoadingDialog();
            hideSoftKeyboard();
            searchView.setEnabled(true);
            // Falls back to a generic failure text when the server message is empty.
            showTips(ValidateUtil.validateEmpty(message)?"搜索失败":message);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan or an abandoned add leaves this screen as it is.
        if(resultCode!=RESULT_OK){
            return;
        }

        switch (requestCode){
            case REQUEST_CODE_ERROR_ADD:
                finish();
                break;
            case REQ_CODE_BARCODE:
                String key = data.getStringExtra("key");
                // The field shows the verified code's m1, not the raw scan, and that same value
                // goes through request's length checks.
                Duo<String,Integer> duo = VerifyUtil.verifyOrderCode(key);
                mDialogSearchContents.setText(duo.m1);
                request(duo.m1);
                break;
        }
    }
}
