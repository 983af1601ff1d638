/*
 * Claim screen for an unowned-cargo record. The user enters an order number; the screen looks up
 * the order (51003) and shows its stations and first cargo line. It then submits the claim
 * (51001), linking the record to that order. A successful claim sets RESULT_OK, broadcasts
 * "refreshNoMainCargoList" and closes. The key, focus and click listeners built in initListeners()
 * receive this activity and call its package-visible methods.
 */
package com.alsalio.nktms.app.error.nomaincargo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.error.cargo.bean.NoMainCargoEntity;
import com.alsalio.nktms.app.main.service.ImageUploader;
import com.alsalio.nktms.app.main.entity.CargoModel;
import com.alsalio.nktms.app.main.entity.OrderDetail;
import com.alsalio.nktms.app.main.entity.OrderModel;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.bridge.pool.AsynEventException;

import java.util.List;

/*认领界面*/
public class CargoClaimActivity extends HeaderActivity {
    /**
     * Record being claimed, taken from the "NoMainCargoEntity" extra.
     */
    NoMainCargoEntity cargoEntity;
    /**
     * Last order returned by the lookup; null until a lookup succeeds and reset to null when one
     * fails.
     */
    OrderDetail orderDetail;

    /*========= 控件 ==========*/
    private TextView sourceStationView;
    private TextView routeStationView;
    private TextView targetStationView;
    private TextView cargoNameView;
    private TextView packageView;
    private TextView weightView;
    private TextView volumeView;
    /**
     * Package-visible so the listener classes given this activity can read the entered text.
     */
    EditText orderNoEdit;
    EditText contentEdit;
    private TextView submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterTitle("认领");
        setContentView(R.layout.activity_cargo_claim_view);
        if (getIntent() != null) {
            cargoEntity = (NoMainCargoEntity) getIntent().getSerializableExtra("NoMainCargoEntity");
        }

        initViews();
        initListeners();
    }

    /*初始化控件*/
    private void initViews() {
        sourceStationView = (TextView) findViewById(R.id.tv_source_station_id);
        routeStationView = (TextView) findViewById(R.id.tv_jinyou_station_id);
        targetStationView = (TextView) findViewById(R.id.tv_target_station_id);
        cargoNameView = (TextView) findViewById(R.id.tv_cargoname_id);

        packageView = (TextView) findViewById(R.id.tv_package_id);
        weightView = (TextView) findViewById(R.id.tv_weight_id);
        volumeView = (TextView) findViewById(R.id.tv_tiji_id);

        orderNoEdit = (EditText) findViewById(R.id.ed_ordernumber_dialog_id);
        contentEdit = (EditText) findViewById(R.id.ed_content_dialog_id);
        submitButton = (TextView) findViewById(R.id.match_right_button);

        orderNoEdit.setFocusable(true);
        // Posts InitViewsRunnable to run 500 ms later on the thread that created the Handler, here
        // the main thread, after the layout is set.
        new Handler().postDelayed(new InitViewsRunnable(this), 500);
    }

    /*加载运单信息*/
    public void showOrderDetail(OrderDetail detail) {
        // Stored before the check, so a detail with no order or no cargo is still kept but leaves
        // the shown fields unchanged.
        this.orderDetail = detail;
        OrderModel order = detail.order;
        List<CargoModel> cargos = detail.cargos;
        if (null == order || (null == cargos || 0 == cargos.size())) {
            return;
        }

        // Only the first cargo line is shown, however many the order has.
        CargoModel firstCargo = cargos.get(0);
        sourceStationView.setText(String.valueOf(order.sourceStation));
        routeStationView.setText(String.valueOf(order.routeStation));
        targetStationView.setText(String.valueOf(order.targetStation));
        cargoNameView.setText(String.valueOf(firstCargo.name));
        packageView.setText(String.valueOf(firstCargo.overpack));
        // For example, a weight of 12.5 gives "12.5公斤", and a volume of 3 gives "3方".
        String weight = String.format("%s公斤", String.valueOf(firstCargo.weight));
        String volume = String.format("%s方", String.valueOf(firstCargo.volume));
        weightView.setText(weight);
        volumeView.setText(volume);
    }

    private void initListeners() {
        orderNoEdit.setOnKeyListener(new ClaimKeyListener(this));
        orderNoEdit.setOnFocusChangeListener(new ClaimFocusListener(this));
        submitButton.setOnClickListener(new ClaimSubmitClickListener(this));
    }

    /*查询运单信息*/
    void queryOrderDetail(String orderNo) {
        // The reply comes back through onHandlerResult or onError, tagged 51003.
        ImageUploader.getInstance().queryOrderDetail(orderNo, this, 51003);
    }

    void submitClaim(long dataId, OrderDetail detail, String orderNo, String claimNote) {
        showProgress("操作中...");
        // detail.order must be non-null here; its id is sent with the record id, the entered order
        // number and the note.
        ImageUploader.getInstance().claimNoMainCargo(dataId, detail.order.id, orderNo, claimNote, 51001, this);
    }

    /**
     * 处理异步回调数据
     */
    @Override
    public void onHandlerResult(int msgId, Object result) {
        switch (msgId) {
            case 51003:
            /*查询运单详情*/
                OrderDetail detail = (OrderDetail) result;
                // A null lookup result leaves both the display and orderDetail as they were.
                if (null != detail) {
                    showOrderDetail(detail);
                }
                break;
            case 51001:
            /*提交认领*/
                dismissProgress();
                Boolean claimed = (Boolean) result;
                if (null != claimed && claimed) {
                    showToast("认领成功");
                    finishWithResult();
                } else {
                    showToast("认领失败");
                }
                break;
        }
    }

    @Override
    public void onError(int msgId, String errorMsg, AsynEventException detailError) {
        switch (msgId) {
            case 51003:
            case 51001:
                // Progress is dismissed for both ids. A failed lookup clears orderDetail so it no
                // longer holds an earlier order.
                dismissProgress();
                if (msgId == 51003) {
                    orderDetail = null;
                }
                if (TextUtils.isEmpty(errorMsg)) {
                    showToast("操作失败");
                } else {
                    showToast(errorMsg);
                }
                break;
        }
    }

    private void finishWithResult() {
        // RESULT_OK is set before finish() so that the starting screen receives it.
        setResult(Activity.RESULT_OK);
        Intent intent = new Intent();
        intent.setAction("refreshNoMainCargoList");
        sendBroadcast(intent);
        finish();
    }
}
