/*
 * Lets the user type or scan a waybill number, queries it through ImageUploader, and on success
 * opens OrderAlterActivity with request code 256. searchOrder stores the number in orderNo, which
 * the query result and the scan result both reuse. A scan arrives as request 4097 and runs the
 * same search. When OrderAlterActivity returns OK, this screen returns OK and closes, which
 * OrderAlterListActivity uses to reload its first page.
 */
package com.alsalio.nktms.app.error.order;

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

/**
 * 改单申请
 */
public class OrderAlterAddActivity extends BaseActivity {

    /**
     * Disabled while a query runs; the result and error branches for 6001 both re-enable it.
     */
    private View addNewErrorBtn;

    EditText orderNoEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_add_search);
        initViews();
    }

    private void initViews() {
        orderNoEdit = (EditText) findViewById(R.id.dialog_search_contents);

        //扫一扫
        findViewById(R.id.error_scan_btn).setOnClickListener(new ScanClickListener(this));
        //查询运单
        addNewErrorBtn = findViewById(R.id.dialog_add_new_error);
        addNewErrorBtn.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        searchOrder();
                    }
                });

        // 强制弹出输入键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open when the screen appears; if there is no
        // InputMethodManager, this step is skipped.
        if (imm != null)
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        findViewById(R.id.back_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.dialog_add_new_error_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 查询改单记录
     */
    public void searchOrder() {
        orderNo = orderNoEdit.getText().toString();
        if (TextUtils.isEmpty(orderNo)) {
            showToast("运单号不能为空");
            return;
        }
        // Only the exact length is checked, and the text is not trimmed, so a 13-digit number with
        // a trailing space fails.
        if (orderNo.length() != 13) {
            showToast("请正确输入运单号");
            return;
        }
        addNewErrorBtn.setEnabled(false);
        showProgress("请稍候");
        // 6001 is the id under which onHandlerResult and onError receive the answer.
        ImageUploader.getInstance().queryOrder(orderNo, this, 6001);
    }

    @Override
    public void onHandlerResult(int requestId, Object result) {
        switch (requestId) {
            // The query result itself is not read; any success opens OrderAlterActivity for the
            // number held in orderNo.
            case 6001:
                dismissProgress();
                hideKeyboard();

                addNewErrorBtn.setEnabled(true);
                com.alsalio.nktms.ui.activity.order.alter.OrderAlterActivity.startOrderAlterForResult(this, orderNo, 256);
                break;
        }
    }

    /**
     * Written by searchOrder and by the scan branch of onActivityResult, then read when the 6001
     * result opens OrderAlterActivity.
     */
    String orderNo;

    @Override
    public void onError(int requestId, String msg, AsynEventException e) {
        switch (requestId) {
            case 6001:
                dismissProgress();
                hideKeyboard();

                addNewErrorBtn.setEnabled(true);
                showToast(StringUtils.isEmpty(msg) ? "搜索失败" : msg);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 4097:
                    // The scanned text from the "key" extra passes through
                    // VerifyUtil.verifyOrderCode. Its m1 value becomes the number, which is shown
                    // and searched at once.
                    orderNo = (String) VerifyUtil.verifyOrderCode(data.getStringExtra("key")).m1;
                    orderNoEdit.setText(orderNo);
                    searchOrder();
                    break;
                case 256:
                    setResult(RESULT_OK);   //刷新主页列表
                    finish();
                    break;
            }
        }
    }
}
