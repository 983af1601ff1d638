/*
 * Looks up a waybill number, typed or scanned, and opens the money alteration screen for it when
 * the server allows a change. request checks the input, locks the search button and calls
 * checkOrderMoneyChangable with WHAT. The answer comes back through onHandlerResult or onError,
 * and both close the loading dialog and unlock the button. When the alteration screen returns
 * RESULT_OK, this screen finishes with RESULT_OK too, so its caller can refresh.
 */
package com.alsalio.nktms.ui.activity.order.alter;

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

public class MoneyAlterAddActivity extends BaseActivity {
    /**
     * Request tag given to ErrorModule; onHandlerResult and onError ignore any other type.
     */
    public static final int WHAT = 6001;
    private static final int REQUEST_CODE_MONEY_ALTER = 0x100; //发起资金异动界面
    private static final int REQ_CODE_BARCODE = 0x1001;


    /**
     * Number sent with the check and later passed to the alteration screen; it is set from the
     * text field on a search tap or from the scan result.
     */
    private String currOrderNo;//查询搜索的订单号

    private EditText mDialogSearchContents;
    private View searchView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_add_search);
        setupView();
    }

    private void setupView() {

        mDialogSearchContents = (EditText) findViewById(R.id.dialog_search_contents);

        findViewById(R.id.error_scan_btn).setOnClickListener(new View.OnClickListener() { //开始扫描
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
                BarcodeScanActivity.startScan(MoneyAlterAddActivity.this, REQ_CODE_BARCODE);
            }
        });

        searchView = findViewById(R.id.dialog_add_new_error);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { //查询订单号
                currOrderNo = mDialogSearchContents.getText().toString();
                request();
            }
        });

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
        }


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

    @Override
    public void onHandlerResult(int type, Object result) {
        switch (type) {
            case WHAT: //进行下一步：即修改资金界面
                dismissLoadingDialog();
                hideSoftKeyboard();
                searchView.setEnabled(true);
                // currOrderNo still holds the number that was checked, because the search button
                // stays disabled until this callback.
                MoneyAlterActivity.startMoneyAlterForResult(this, currOrderNo, REQUEST_CODE_MONEY_ALTER);
                break;
        }
    }

    @Override
    public void onError(int type, String resultMsg, AsynEventException exception) {
        switch (type) {
            case WHAT:
                dismissLoadingDialog();
                hideSoftKeyboard();
                searchView.setEnabled(true);
                // Falls back to a fixed search-failed message when validateEmpty reports the
                // server message as empty.
                showTips(ValidateUtil.validateEmpty(resultMsg) ? "搜索失败" : resultMsg);
                break;
        }
    }

    public void request() {
        String contents = mDialogSearchContents.getText().toString();
        if (TextUtils.isEmpty(contents)) {
            showTips("运单号不能为空");
            return;
        }
        // Only input exactly 13 characters long passes; anything else shows a tip and sends
        // nothing.
        if (contents.length() != 13) {
            showTips("请正确输入运单号");
            return;
        }
        // Keeping the button disabled until a callback arrives stops a second tap from sending a
        // duplicate check.
        searchView.setEnabled(false);
        showLoadingDialog("请稍候");
        ErrorModule.getInstance().checkOrderMoneyChangable(currOrderNo, this, WHAT);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results from either child screen are ignored.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_CODE_MONEY_ALTER://返回刷新该界面
                // Passes success on to the list that opened this screen and closes the search,
                // since the alteration is done.
                setResult(RESULT_OK);
                finish();
                break;
            case REQ_CODE_BARCODE: //填入查询号
                // The scanned text under "key" goes through verifyOrderCode, and its m1 value
                // becomes the number that is shown and searched at once, without a tap.
                currOrderNo = (String) VerifyUtil.verifyOrderCode(data.getStringExtra("key")).m1;
                mDialogSearchContents.setText(currOrderNo);
                request();
                break;
        }
    }
}
