/*
 * Collects a reason and submits a sign-off cancellation for one order, using the orderId and
 * orderNo passed in by startCancelSignForResult. A text watcher enables the submit view only while
 * the reason is non-empty. doCancelSign sends the request through DeliveryModule, and a "true"
 * reply returns RESULT_OK and closes the screen; errors show the server message or a default tip.
 */
package com.alsalio.nktms.ui.activity.allot.sign.search;

import android.app.Activity;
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
import com.alsalio.nktms.module.DeliveryModule;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.utils.UmengEventUtils;

/**
 * 取消签收
 */
public class CancelSignActivity extends HeaderActivity implements View.OnClickListener {


    /**
     * 取消签收请求标识
     */
    private static final int WHAT_CANCEL_SIGN = 0x0000001;


    private TextView submitTv;

    private EditText reasonEt;

    /**
     * 运单号
     */
    private String orderNo;

    /**
     * -1 when the extra is missing.
     */
    private long orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_sign);
        setTitle("取消签收");

        initView();
        initListener();
    }

    /**
     * 加载UI
     */
    private void initView() {
      submitTv = (TextView) findViewById(R.id.submit_tv);
        reasonEt = (EditText) findViewById(R.id.cancel_reason_et);
        final TextView orderNoTv = (TextView) findViewById(R.id.order_no_tv);


        orderId = getIntent().getLongExtra("orderId",-1);
        orderNo = getIntent().getStringExtra("orderNo");
        // A missing number is formatted as the text "null".
        orderNoTv.setText(String.format("运单号：%s",orderNo));
    }

    /**
     * 设置监听事件
     */
    private void initListener() {
        reasonEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checks the untrimmed text, so a reason of only spaces still enables the button;
                // doCancelSign rejects it after trimming.
                checkSubmitEnable(s.toString());
            }
        });
    }

    private void checkSubmitEnable(String reason) {
        if (TextUtils.isEmpty(reason)) {
            submitTv.setEnabled(false);
        } else {
            submitTv.setEnabled(true);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit_tv://提交原因
                doCancelSign();
                UmengEventUtils.getInstance().eventSignSearchCancleSignClickSubmitBtn();
                break;
        }
    }

    private void doCancelSign() {
        String reason = reasonEt.getText().toString().trim();
        // Trimmed so whitespace-only input counts as empty.
        if (TextUtils.isEmpty(reason)) {
            showTips("原因不能为空");
            return;
        }
        showLoadingDialog("取消中...");
        // The reply comes back under WHAT_CANCEL_SIGN.
        DeliveryModule.cancleSignOff(WHAT_CANCEL_SIGN, this, reason, orderId, orderNo);
    }

    /**
     * The last argument is passed to startActivityForResult as the request code.
     */
    public static void startCancelSignForResult(Activity activity, long orderId,  String orderNo, int resultCode) {
        activity.startActivityForResult(new Intent(activity, CancelSignActivity.class)
                .putExtra("orderId", orderId)
                .putExtra("orderNo", orderNo), resultCode);
    }

    @Override
    public void onHandlerResult(int what, Object object) {
        super.onHandlerResult(what, object);
        // Dismisses the loading dialog on every reply, whatever its request code.
        dismissLoadingDialog();
        if (what == WHAT_CANCEL_SIGN) {
            if (object != null){
                // Boolean.valueOf is true only for "true", ignoring case; any other reply leaves
                // the screen open with no tip.
                if (Boolean.valueOf(object.toString())) {
                    showTips("取消签收成功");
                    setResult(RESULT_OK);
                    this.finish();
                }
            }
        }
    }

    @Override
    public void onError(int what, String msg, AsynEventException ex) {
        super.onError(what, msg, ex);
        if (what == WHAT_CANCEL_SIGN) {
            // Shows the server message, or a default failure tip when it is empty.
            if (TextUtils.isEmpty(msg))
                showTips("取消失败");
            else
                showTips(msg);
        }
    }
}
