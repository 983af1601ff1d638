/*
 * Lets the user type a return-order number, checks it with VerifyUtil.verifyOrderCode and looks it
 * up through ReturnOrderModule. The first match goes back to the caller in the "ReturnOrderEntity"
 * result extra. A lookup starts on Enter or Search, or as soon as the trimmed text reaches 13
 * characters, and both routes go through apiRequest. That method drops the call while a request is
 * pending or when the number is already in the caller's scanned list. The reply arrives in
 * onHandlerResult or onError under WHAT_GET_LIST, and both clear isRequesting so another lookup
 * can start.
 */
package com.alsalio.nktms.ui.activity.reply;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;

import com.alsalio.nktms.R;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.http.response.ReturnOrderEntity;
import com.alsalio.nktms.module.ReturnOrderModule;
import com.alsalio.nktms.app.operation.activity.deliverysao.PlayVoiceBaseActivity;
import com.alsalio.nktms.utils.Duo;
import com.alsalio.nktms.utils.VerifyUtil;
import com.alsalio.nktms.widget.ClearableEditText;

import java.util.List;

public class HandInputOrderActivity extends PlayVoiceBaseActivity {

    /**
     * Read from the intent, false by default. When true, apiRequest calls the recycle list instead
     * of the grant list.
     */
    private boolean isRecycle;
    private ClearableEditText inputEd;
    /**
     * Orders the caller already holds, passed in as "listScan". When it is null, no duplicate
     * check applies.
     */
    private List<ReturnOrderEntity> listScans;

    private final int WHAT_GET_LIST = 2345;
    /**
     * Set while a lookup is pending, so a second Enter or text change does not send another
     * request.
     */
    private boolean isRequesting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hand_input_order_view);
        setToolbarView();
        inputEd = (ClearableEditText) findViewById(R.id.ed_input_hand_view_id);
        initDataView();

    }

    private void setToolbarView() {
        setTitle("输入回单号");
        getToolbar().setBackgroundColor(ContextCompat.getColor(this, R.color.black));
        getLeftButton().setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.icon_arrow_back));
        getTitleText().setTextColor(ContextCompat.getColor(this, R.color.white));
    }

    private void initDataView() {
        if (getIntent() != null) {
            isRecycle = getIntent().getBooleanExtra("isRecycle", false);
            listScans = (List<ReturnOrderEntity>) getIntent().getSerializableExtra("listScan");
        }
        inputEd.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (KeyEvent.KEYCODE_ENTER == keyCode || KeyEvent.KEYCODE_SEARCH == keyCode) {
                        String number = inputEd.getText().toString().trim();
                        hideSoftKeyboard();
                        Duo duo = VerifyUtil.verifyOrderCode(number);
                        // An empty m1 from verifyOrderCode rejects the input with a tip and the
                        // error sound, and leaves the key event unconsumed. Otherwise the trimmed
                        // input is looked up.
                        if (TextUtils.isEmpty((CharSequence) duo.m1)) {
                            showTipsBelowToolBar("请正确输入运单号", false);
                            playWrongVoice();
                            return false;
                        }
                        apiRequest(number);
                        return true;
                    }
                }
                return false;
            }
        });

        inputEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String number = inputEd.getText().toString().trim();
                // Exactly 13 trimmed characters trigger the same check without a key press, for
                // example when the 13th digit is typed or a 13-character number is pasted. With 12
                // or 14 characters the user must press Enter.
                if (number.length() == 13) {
                    hideSoftKeyboard();
                    Duo duo = VerifyUtil.verifyOrderCode(number);
                    if (TextUtils.isEmpty((CharSequence) duo.m1)) {
                        showTipsBelowToolBar("请正确输入运单号", false);
                        playWrongVoice();
                        return;
                    }
                    apiRequest(number);
                }
            }
        });
    }

    /**
     * An order matches on its number or, when that is set, its sourceOrderNumber. On a match this
     * method shows the "already in list" tip and the error sound itself, so apiRequest simply
     * returns.
     */
    private boolean haveInList(String number) {
        if (listScans == null) {
            return false;
        }
        for (int i = 0; i < listScans.size(); i++) {
            ReturnOrderEntity temp = listScans.get(i);
            if (temp.number.equals(number)
                    || !TextUtils.isEmpty(temp.sourceOrderNumber) && number.equals(temp.sourceOrderNumber)) {
                showTipsBelowToolBar("已在当前列表中...", false);
                playWrongVoice();
                return true;
            }
        }
        return false;
    }

    //3 请求成功
    private void intentAndFinish(ReturnOrderEntity entity) {
        playNormalVoice();
        showTipsBelowToolBar("扫码成功", true);
        Intent intent =  new Intent();
        intent.putExtra("ReturnOrderEntity", entity);
        setResult(RESULT_OK, intent);
        finish();
    }

    //2 请求数据
    private void apiRequest(String number) {
        if (isRequesting) {
            return;
        }
        if (haveInList(number)) {
            return;
        }
        // Set before the module call and cleared only in onHandlerResult or onError for
        // WHAT_GET_LIST.
        isRequesting = true;
        showLoadingDialog("正在请求中...");
        if (isRecycle) {
            ReturnOrderModule.getRecycleAllList(WHAT_GET_LIST, HandInputOrderActivity.this, number);
        } else {
            ReturnOrderModule.getGrantAllList(WHAT_GET_LIST, HandInputOrderActivity.this, number);
        }
    }

    //1 api返回
    @Override
    public void onHandlerResult(int what, Object obj) {
        super.onHandlerResult(what, obj);
        if (what == WHAT_GET_LIST) {
            isRequesting = false;
            dismissLoadingDialog();
            List<ReturnOrderEntity> list = (List<ReturnOrderEntity>) obj;
            // Only the first entity of a non-empty list is returned. An empty or null list reports
            // that the waybill does not exist, and the screen stays open for another try.
            if (list != null && list.size() > 0) {
                //运单存在，做处理
                intentAndFinish(list.get(0));
            } else {
                //运单不存在
                showTipsBelowToolBar("运单不存在", false);
                playWrongVoice();
            }
        }
    }

    @Override
    public void onError(int what, String msg, AsynEventException e) {
        super.onError(what, msg, e);
        if (what == WHAT_GET_LIST) {
            isRequesting = false;
        }
        // The loading dialog is dismissed and the error sound plays for every request code, but
        // isRequesting is reset only for the lookup.
        dismissLoadingDialog();
        playWrongVoice();
        if (!TextUtils.isEmpty(msg)) {
            showTipsBelowToolBar(msg, false);
        }
    }
}
