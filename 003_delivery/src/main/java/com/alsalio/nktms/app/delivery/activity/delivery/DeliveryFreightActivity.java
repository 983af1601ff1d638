/*
 * Edits a delivery fee in one text field and works in one of two modes, chosen by the starter
 * used. The short starter passes only the current fee, and submit returns the parsed integer
 * directly. The long starter also passes an ID and a list of integers, and submit sends them with
 * the new fee through DeliveryMoudle.updateDeliveryOrder, finishing only when the server confirms.
 * Both paths answer with RESULT_DELIVERY_FEE and the fee under "deliveryFee".
 */
package com.alsalio.nktms.app.delivery.activity.delivery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.alsalio.nktms.app.delivery.R;
import com.alsalio.nktms.app.delivery.Utils.Contant;
import com.alsalio.nktms.app.delivery.biz.DeliveryMoudle;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.normandie.utils.ValidateUtil;

import java.util.ArrayList;

/**
 * 送货费用录入界面
 */
public class DeliveryFreightActivity extends HeaderActivity implements View.OnClickListener {

    private EditText et;
    private View btn;
    /**
     * Fee from the launching intent, default 0, shown in the field on open.
     */
    private int freightFee = 0;
    /**
     * Sent unchanged with the update; null when the short starter was used.
     */
    private ArrayList<Integer> mList;
    /**
     * -1 when the intent has no "ID" extra, which makes onClick return the fee locally instead of
     * updating.
     */
    private int id;
    /**
     * Fee sent to the server, kept so onHandlerResult returns exactly the value that was
     * submitted.
     */
    private int finalFee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_freight);
        setTitle("送货费");
        initData();
        setupView();
        addListener();
    }

    private void initData() {
        mList = getIntent().getIntegerArrayListExtra("addList");
        freightFee = getIntent().getIntExtra("deliveryFee", 0);
        id = getIntent().getIntExtra("ID", -1);
    }

    private void addListener() {
        btn.setOnClickListener(this);
    }

    private void setupView() {
        et = (EditText) findViewById(R.id.activity_delivery_freight_et);
        // Concatenation turns the int into text, e.g. a fee of 0 shows "0".
        et.setText("" + freightFee);
        btn = findViewById(R.id.activity_delivery_freight_btn);
        // Starts disabled, and the watcher is added after the prefill, so only a later edit that
        // leaves text enables it.
        btn.setEnabled(false);
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-checked on every change: any non-empty text enables submit and an empty field
                // disables it.
                if (et.getText().length() > 0) {
                    btn.setEnabled(true);
                } else
                    btn.setEnabled(false);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_delivery_freight_btn:
                String fee = et.getText().toString();
                if (id == -1) {
                    // When ValidateUtil.isInteger rejects the text, this path does nothing and the
                    // screen stays open without a tip.
                    if (ValidateUtil.isInteger(fee)) {
                        int deliveryFee = Integer.parseInt(fee);
                        Intent intent = new Intent();
                        intent.putExtra("deliveryFee", deliveryFee);
                        setResult(Contant.RESULT_DELIVERY_FEE, intent);
                        finish();
                    }
                } else {
                    if (ValidateUtil.isInteger(fee)) {
                        showLoadingDialog("请稍候");
                        finalFee = Integer.valueOf(fee);
                        // Request code 9 is not checked in onHandlerResult, which treats any
                        // non-null result as the update's answer.
                        DeliveryMoudle.updateDeliveryOrder(9, this, id, mList, finalFee);
                    } else {
                        // Only the server path reports invalid input.
                        showTips("数据异常");
                    }

                }
                break;
        }
    }

    public static void startDeliveryFreight(Activity context, int fee, int reqCode) {
        Intent intent = new Intent(context, DeliveryFreightActivity.class);
        intent.putExtra("deliveryFee", fee);
        context.startActivityForResult(intent, reqCode);
    }

    public static void startDeliveryFreight(Activity context, int reqCode, ArrayList<Integer> list, int id, int deliveryFee) {
        Intent intent = new Intent(context, DeliveryFreightActivity.class);
        intent.putExtra("addList", list);
        intent.putExtra("ID", id);
        intent.putExtra("deliveryFee", deliveryFee);
        context.startActivityForResult(intent, reqCode);
    }

    @Override
    public void onHandlerResult(int what, Object val) {
        super.onHandlerResult(what, val);
        if (val != null) {
            // Any non-null result is cast to Boolean; false shows nothing and leaves the screen
            // open for another try.
            boolean res = (Boolean) val;
            if (res) {
                showTips("修改成功");
                // Returns the launching intent, with its addList and ID extras, carrying the new
                // fee under the same code RESULT_DELIVERY_FEE as the local path, so callers read
                // "deliveryFee" either way.
                setResult(Contant.RESULT_DELIVERY_FEE, getIntent().putExtra("deliveryFee", finalFee));
                finish();
            }
        }
    }

    @Override
    public void onError(int what, String message, AsynEventException e) {
        super.onError(what, message, e);
        // Falls back to a fixed tip when the error carries no message.
        if (TextUtils.isEmpty(message)) {
            showTips("!!!服务器异常!!!");
        } else {
            showTips(message);
        }
    }
}
