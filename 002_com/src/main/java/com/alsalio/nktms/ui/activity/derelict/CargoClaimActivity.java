/*
 * Lets the user claim an ownerless cargo record, passed in as the "NoMainCargoEntity" intent
 * extra, against a waybill they type in. A 13-character waybill number triggers an order-detail
 * lookup through ErrorModule when Enter is pressed or the field loses focus. The reply arrives in
 * onHandlerResult, which stores it in orderDetail and fills the cargo views. Submit then checks
 * the number, the stored detail and the description before sending the claim. A successful claim
 * sets RESULT_OK, broadcasts "refreshNoMainCargoList" and closes the screen.
 */
package com.alsalio.nktms.ui.activity.derelict;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.http.response.CargoModel;
import com.alsalio.nktms.http.response.NoMainCargoEntity;
import com.alsalio.nktms.http.response.OrderDetail;
import com.alsalio.nktms.http.response.OrderModel;
import com.alsalio.nktms.module.ErrorModule;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.utils.TextUtil;

import java.util.List;

public class CargoClaimActivity extends HeaderActivity {

    /**
     * Request codes passed to ErrorModule and handed back to onError and onHandlerResult, so each
     * reply can be matched to the call that caused it.
     */
    private static final int WHAT_CLAIM = 51001;
    private static final int WHAT_GET_ORDER_DETAIL = 51003;

    private TextView tvSource;
    private TextView tvRounter;
    private TextView tvTarget;
    private TextView tvCargoname;
    private TextView tvpackage;
    private TextView tvweight;
    private TextView tvVolume;
    private EditText edOrdernum;
    private EditText edClaimDes;
    private TextView btnSubmit;

    /**
     * Record being claimed; its id is sent with the claim, so submit expects the intent extra to
     * have been present.
     */
    private NoMainCargoEntity dataEntity;
    /**
     * Last order detail fetched; submit requires it to be non-null and to match the typed number,
     * and a failed lookup resets it to null.
     */
    private OrderDetail orderDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("认领");
        setContentView(R.layout.activity_cargo_claim_view);
        if (getIntent() != null) {
            dataEntity = (NoMainCargoEntity) getIntent().getSerializableExtra("NoMainCargoEntity");
        }
        initView();
        onclickView();
    }

    private void initView() {
        tvSource = (TextView) findViewById(R.id.tv_source_station_id);
        tvRounter = (TextView) findViewById(R.id.tv_jinyou_station_id);
        tvTarget = (TextView) findViewById(R.id.tv_target_station_id);
        tvCargoname = (TextView) findViewById(R.id.tv_cargoname_id);
        tvpackage = (TextView) findViewById(R.id.tv_package_id);
        tvweight = (TextView) findViewById(R.id.tv_weight_id);
        tvVolume = (TextView) findViewById(R.id.tv_tiji_id);
        edOrdernum = (EditText) findViewById(R.id.ed_ordernumber_dialog_id);
        edClaimDes = (EditText) findViewById(R.id.ed_content_dialog_id);
        btnSubmit = (TextView) findViewById(R.id.match_right_button);
        edOrdernum.setFocusable(true);

        // The keyboard is opened after a 500 ms delay rather than at once, giving the newly
        // inflated layout time to attach before the field is asked to take input.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftInputFromWindow(edOrdernum);
            }
        }, 500);
    }

    private void onclickView() {
        edOrdernum.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter is handled, so one press starts a single lookup
                // rather than one per key event.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) { // 回车键
                    // Waybill numbers must be exactly 13 characters; a 12-character entry shows a
                    // tip and leaves Enter unconsumed.
                    if (edOrdernum.getText().length() != 13) {
                        showTips("请正确输入运单号");
                        hideSoftKeyboard();
                        return false;
                    }
                    String claimNum = edOrdernum.getText().toString().trim();
                    edOrdernum.clearFocus();
                    hideSoftKeyboard();
                    //调接口验证订单
                    searchDataRequest(claimNum);
                    // Returning true consumes Enter so the field does not also process the key
                    // itself.
                    return true;
                }
                return false;
            }
        });

        edOrdernum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus is ignored; only leaving the field with a 13-character number
                // starts a lookup.
                if (hasFocus) {
                    return;
                }
                if (edOrdernum.getText().length() != 13) {
                    showTips("请正确输入运单号");
                    return;
                }
                String claimNum = edOrdernum.getText().toString().trim();
                //调接口验证订单
                searchDataRequest(claimNum);
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String orderNo = edOrdernum.getText().toString().trim();
                if (orderNo.length() != 13) {
                    showTips("请正确输入运单号");
                    return;
                }
                if (orderDetail == null) {
                    showTips("请获取运单信息");
                    return;
                }
                // Guards against a number edited after its lookup: if the detail was fetched for
                // one waybill and the field now holds another, the claim is refused.
                if (orderDetail.order == null || !orderDetail.order.number.equals(orderNo)) {
                    showTips("运单信息与运单号不匹配");
                    return;
                }
                String claimDes = edClaimDes.getText().toString();
                if (TextUtils.isEmpty(claimDes.trim())) {
                    showTips("请输入认领描述");
                    return;
                }

                // The claim carries the cargo record id, the looked-up order id, the typed number
                // and the untrimmed description.
                claimRequest(dataEntity.id, orderDetail, orderNo, claimDes);
            }
        });
    }

    private void searchDataRequest(String claimNum) {
        ErrorModule.getInstance().getOrderDetail(claimNum, this, WHAT_GET_ORDER_DETAIL);
    }

    private void claimRequest(long dataId, OrderDetail orderDetail, String orderNo, String reason) {
        showLoadingDialog("操作中...");
        ErrorModule.getInstance().claimNoMainCargo(dataId, orderDetail.order.id, orderNo, reason, WHAT_CLAIM, this);
    }

    @Override
    public void onError(int what, String error, AsynEventException ex) {
        // Only this screen's two request codes are handled; failures for any other code are left
        // alone.
        if (what == WHAT_CLAIM || what == WHAT_GET_ORDER_DETAIL) {
            dismissLoadingDialog();
            if (what == WHAT_GET_ORDER_DETAIL) {
                // A failed lookup drops any earlier detail, so submit asks the user to fetch the
                // waybill again instead of reusing stale data.
                orderDetail = null;
            }
            if (TextUtils.isEmpty(error)) {
                showTips("操作失败");
            } else {
                showTips(error);
            }
        }
    }

    @Override
    public void onHandlerResult(int what, Object result) {
        switch (what) {
            case WHAT_CLAIM: {
                dismissLoadingDialog();
                Boolean data = (Boolean) result;
                // A null or false result counts as a failed claim and keeps the screen open.
                if (data == null || !data) {
                    showTips("认领失败");
                    return;
                }
                showTips("认领成功");
                refreshDataFirstPage();
                break;
            }
            case WHAT_GET_ORDER_DETAIL: {
                OrderDetail detail = (OrderDetail) result;
                // A null lookup result leaves both the views and the previously stored detail
                // unchanged.
                if (detail != null) {
                    setDataAndUpdateDialogView(detail);
                }
                break;
            }

        }
    }

    public void setDataAndUpdateDialogView(OrderDetail oderDetail) {
        // The detail is stored before validation, so one without an order or cargos is still kept;
        // the submit check on its order then rejects it.
        this.orderDetail = oderDetail;
        OrderModel orderModel = oderDetail.order;
        List<CargoModel> cargos = oderDetail.cargos;
        if (orderModel == null || cargos == null || cargos.size() == 0) {
            return;
        }

        // Only the first cargo of the order is shown, even when several are returned.
        CargoModel cargoModel = cargos.get(0);
        tvSource.setText(String.valueOf(orderModel.sourceStation));
        tvRounter.setText(String.valueOf(orderModel.routeStation));
        tvTarget.setText(String.valueOf(orderModel.targetStation));
        tvCargoname.setText(String.valueOf(cargoModel.name));
        tvpackage.setText(String.valueOf(cargoModel.overpack));
        String weightText = String.format("%s公斤", TextUtil.removeRedundantZero(cargoModel.weight.doubleValue()));
        String volumeText = String.format("%s方", TextUtil.removeRedundantZero(cargoModel.volume.doubleValue()));
        tvweight.setText(weightText);
        tvVolume.setText(volumeText);

    }

    /**
     * Tells the caller through the result code and a broadcast that the ownerless cargo list
     * should be reloaded, then closes this screen.
     */
    private void refreshDataFirstPage(){
        setResult(RESULT_OK);
        Intent intent = new Intent();
        intent.setAction("refreshNoMainCargoList");
        sendBroadcast(intent);
        finish();
    }
}
