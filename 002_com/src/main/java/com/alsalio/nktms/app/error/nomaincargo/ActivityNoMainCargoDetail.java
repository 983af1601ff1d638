/*
 * Detail screen for one unowned-cargo record; its layout and actions depend on the status of the
 * record in the "NoMainCargoEntity" extra. A reported record awaiting a claim shows the report
 * detail with a "认领" button, and its reporter also gets a cancel-report action. A claimed record
 * shows the cargo detail, with "撤销认领" only for the claimer; any other status shows the report
 * detail with no buttons. Cancelling a report calls the server with message id 51004 and, on
 * success, broadcasts "refreshNoMainCargoList" and closes.
 */
package com.alsalio.nktms.app.error.nomaincargo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.error.cargo.bean.NoMainCargoEntity;
import com.alsalio.nktms.app.error.cargo.bean.NoMainCargoStatus;
import com.alsalio.nktms.app.main.service.ImageUploader;
import com.alsalio.nktms.config.UserConfig;
import com.alsalio.nktms.lib.xbase.widget.CommonDialog;
import com.alsalio.nktms.utils.IntentUtil;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.normandie.widget.ActionBarButton;

import java.util.HashMap;

public class ActivityNoMainCargoDetail extends HeaderActivity {
    /**
     * Record from the intent; read by cancelReport(), startClaimCancel() and the listeners that
     * receive this activity.
     */
    NoMainCargoEntity cargoEntity;
    /**
     * Set to 1 when the bottom button means claim and to 2 when it means undo claim; stays 0 in
     * every other branch.
     */
    int actionType;

    private TextView bottomButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nomain_cargo_detail);
        initView();
        initListeners();
    }

    private void initListeners() {
        bottomButton.setOnClickListener(new ClaimButtonClickListener(this));
    }

    /**
     * The right header button is shared with the header; GONE leaves no gap, and each show
     * installs a new listener.
     */
    private void setCancelButtonVisible(boolean visible) {
        ActionBarButton btn = getRightButton();
        if (visible) {
            btn.setText("取消上报");
            btn.setOnClickListener(new CancelReportClickListener(this));
            btn.setVisibility(View.VISIBLE);
        } else {
            btn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1234, the undo-claim screen from startClaimCancel(), is handled. After a
        // successful undo, the bottom button and cancel action disappear without reloading the
        // record.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1234) {
                bottomButton.setVisibility(View.GONE);
                setCancelButtonVisible(false);
            }
        }
    }

    final void showCancelDialog() {
        final CommonDialog dialog = new CommonDialog(this, true);
        dialog.setMessage("确认取消上报？");
        dialog.setStyle(4);
        dialog.setConfirmButton("确认", new ConfirmCancelListener(this, dialog));
        dialog.show();
    }

    final void cancelReport() {
        showProgress("操作中...");
        // Message id 51004 tags the reply so onHandlerResult can tell this call apart; the record
        // id selects what to cancel.
        ImageUploader.getInstance().cancelNoMainCargoReport(cargoEntity.id, 51004, this);
    }

    /**
     * 初始化View控件
     */
    private void initView() {
        bottomButton = (TextView) findViewById(R.id.bottom_error_report);
        LinearLayout buttonBar = (LinearLayout) findViewById(R.id.lilayout_btn_bottom_id);

        if (getIntent() != null) {
            cargoEntity = (NoMainCargoEntity) getIntent().getSerializableExtra("NoMainCargoEntity");
            if (cargoEntity.status == NoMainCargoStatus.DAI_RENLIN) {
                /*已上报*/
                setCenterTitle("无主货上报详情");
                FragmentNoMainCargoReportDetail fragment = new FragmentNoMainCargoReportDetail();
                // Every branch hands the fragment the whole intent extras, so it reads the same
                // record.
                fragment.setArguments(getIntent().getExtras());
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.fragment_content_id, fragment);
                transaction.commit();

                bottomButton.setVisibility(View.VISIBLE);
                buttonBar.setVisibility(View.VISIBLE);
                bottomButton.setText("认领");
                actionType = 1;
                // Only the user whose eid equals the record's applyEid may cancel the report.
                if (cargoEntity.applyEid == UserConfig.getInstance().getEid()) {
                    setCancelButtonVisible(true);
                } else {
                    setCancelButtonVisible(false);
                }
            } else if (cargoEntity.status == NoMainCargoStatus.YI_RENLIN) {
                /*已认领*/
                setCenterTitle("无主货详情");
                FragmentNoMainCargoDetail fragment = new FragmentNoMainCargoDetail();
                fragment.setArguments(getIntent().getExtras());
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.fragment_content_id, fragment);
                transaction.commit();

                // Only the user whose eid equals claimEid may undo the claim; everyone else sees
                // no bottom bar.
                if (cargoEntity.claimEid == UserConfig.getInstance().getEid()) {
                    bottomButton.setVisibility(View.VISIBLE);
                    buttonBar.setVisibility(View.VISIBLE);
                    bottomButton.setText("撤销认领");
                    actionType = 2;
                } else {
                    bottomButton.setVisibility(View.GONE);
                    buttonBar.setVisibility(View.GONE);
                }
                setCancelButtonVisible(false);
            } else {
                /*其他状态*/
                buttonBar.setVisibility(View.GONE);
                setCenterTitle("无主货上报详情");
                FragmentNoMainCargoReportDetail fragment = new FragmentNoMainCargoReportDetail();
                fragment.setArguments(getIntent().getExtras());
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.fragment_content_id, fragment);
                transaction.commit();
            }
        } else {
            finish();
        }
    }

    /*visible for inner class*/
    final void startClaimCancel() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("dataId", cargoEntity.id);
        params.put("orderNo", cargoEntity.orderNum);
        // Request 1234 matches onActivityResult, and dataId and orderNo are the keys
        // CargoClaimCancleActivity reads.
        IntentUtil.redirectActivityForResult(this, CargoClaimCancleActivity.class, 1234, params);
    }

    @Override
    public void onHandlerResult(int msgId, Object result) {
        switch (msgId) {
            case 51004:
            /*取消上报*/
                dismissProgress();
                // A null or false result counts as failure; only true closes the screen.
                Boolean retVal = (Boolean) result;
                if (null != retVal && retVal) {
                    showToast("取消上报成功");
                    // Sent before finish() so receivers of this action hear of the cancellation.
                    sendRefreshBroadcast();
                    finish();
                } else {
                    showToast("取消上报失败");
                }
                break;
        }
    }

    private void sendRefreshBroadcast() {
        Intent intent = new Intent();
        intent.setAction("refreshNoMainCargoList");
        sendBroadcast(intent);
    }

    @Override
    public void onError(int msgId, String errorMsg, AsynEventException detailError) {
        // Every error, whatever its id, hides the progress and shows the server message, or "操作失败"
        // when that message is empty.
        dismissProgress();
        if (TextUtils.isEmpty(errorMsg)) {
            showToast("操作失败");
        } else {
            showToast(errorMsg);
        }
    }
}
