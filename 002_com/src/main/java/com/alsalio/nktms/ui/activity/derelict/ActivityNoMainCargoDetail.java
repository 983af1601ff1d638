/*
 * Shows the detail of one NoMainCargoEntity passed in the intent and offers the actions allowed by
 * its status and the current user. initview picks the detail fragment and sets status to 1 for
 * claim or 2 for cancel-claim. The bottom button's listener uses that value to open
 * CargoClaimActivity or CargoClaimCancelActivity under request code 1234. The right header button
 * cancels a report through ErrorModule; its Boolean result arrives in onHandlerResult, which on
 * success broadcasts a list refresh and closes the screen, while failed requests end in onError.
 */
package com.alsalio.nktms.ui.activity.derelict;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.config.MainConfig;
import com.alsalio.nktms.config.PermissionConfig;
import com.alsalio.nktms.http.response.NoMainCargoEntity;
import com.alsalio.nktms.module.ErrorModule;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.ui.fragment.derelict.FragmentNoMainCargoDetail;
import com.alsalio.nktms.ui.fragment.derelict.FragmentNoMainCargoReportDetail;
import com.alsalio.nktms.utils.IntentUtil;
import com.alsalio.normandie.widget.ActionBarButton;
import com.alsalio.nktms.widget.dialog.SimpleAlertDialog;

import java.util.HashMap;

public class ActivityNoMainCargoDetail extends HeaderActivity {
    private NoMainCargoEntity data;
    private TextView tvBottomBtn;
    /**
     * Request tag matched in onHandlerResult for the cancel-report call.
     */
    private final static int WHAT_CANCLE_REPORT = 51004;

    /**
     * Stays 0 when initview sets no bottom action, and then the bottom button's listener does
     * nothing.
     */
    private int status; //底部按钮状态：1:认领,2:撤销认领
 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nomain_cargo_detail);
        initview();
        setonclick();
    }

    private void setonclick() {
        tvBottomBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // Case 1 hands the whole entity to the claim screen, and case 2 opens the cancel
            // screen with only the id and order number. Both use request code 1234, which
            // onActivityResult handles.
            switch (status){
                case 1: //认领
                    IntentUtil.redirectActivityForResult(ActivityNoMainCargoDetail.this, CargoClaimActivity.class, 1234,  "NoMainCargoEntity", data);
                    break;
                case 2: //取消认领
                    showCancleClaimDialog();
                    break;
                default:
                    break;
            }

            }
        });
    }

    private void initRightButton(boolean isShow){
        final ActionBarButton actionRightButton = getRightButton();
        // Shown only when the caller asks for it and the user has edit permission for this record
        // type; otherwise the button is hidden and no listener is set.
        if(!isShow || !PermissionConfig.getInstance().isErrorNoMainCargoEditEnable()){
            actionRightButton.setVisibility(View.GONE);
            return;
        }
        actionRightButton.setText("取消上报");
        actionRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancleReportDialog();
            }
        });
        actionRightButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen that returns without RESULT_OK leaves the buttons as they are.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode){
            case 1234: //认领或取消认领成功
                // After a successful claim or cancel the record's state has changed, so both the
                // bottom action and the cancel-report button are removed instead of recomputed.
                tvBottomBtn.setVisibility(View.GONE);
                initRightButton(false);
                break;
        }
    }

    private void showCancleReportDialog() {
        final SimpleAlertDialog cancleDialog = new SimpleAlertDialog(this, true);
        cancleDialog.setTitle("确认取消上报？");
        cancleDialog.setContentVisibility(View.INVISIBLE);
        cancleDialog.setConfirmButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request starts, and the loading dialog shown by
                // cancleReport covers the wait.
                cancleDialog.close();
                cancleReport();
            }
        });
        cancleDialog.show();
    }

    private void cancleReport() {
        showLoadingDialog("操作中...");
        // The result comes back under WHAT_CANCLE_REPORT in onHandlerResult, or through onError;
        // both dismiss the loading dialog.
        ErrorModule.getInstance().noMainCargoCancleReport(data.id, WHAT_CANCLE_REPORT, this);
    }

    private void initview() {
        tvBottomBtn = (TextView)findViewById(R.id.bottom_error_report);
        LinearLayout llbottom = (LinearLayout)findViewById(R.id.lilayout_btn_bottom_id);
        if (getIntent()!=null){
            // The entity is read from the extras, and the same extras become the chosen fragment's
            // arguments.
            data=(NoMainCargoEntity) getIntent().getSerializableExtra("NoMainCargoEntity");
            // Status 1 offers claim to anyone, and offers cancel-report only to the user whose eid
            // matches applyEid.
            if (data.status == 1) {
                setTitle("无主货上报详情");
                Fragment fgDetail = new FragmentNoMainCargoReportDetail();
                Bundle args = getIntent().getExtras();
                fgDetail.setArguments(args);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add(R.id.fragment_content_id, fgDetail);
                ft.commit();
                tvBottomBtn.setVisibility(View.VISIBLE);
                llbottom.setVisibility(View.VISIBLE);
                tvBottomBtn.setText("认领");
                status = 1;
                if (data.applyEid == MainConfig.getInstance().getUserEid()) {//自己上报
                    initRightButton(true);
                } else {
                    initRightButton(false);
                }
            } else if (data.status == 4) {//已认领
                setTitle("无主货详情");
                Fragment fgDetail = new FragmentNoMainCargoDetail();
                Bundle args = getIntent().getExtras();
                fgDetail.setArguments(args);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add(R.id.fragment_content_id, fgDetail);
                ft.commit();
                if (data.claimEid == MainConfig.getInstance().getUserEid()) {
                    tvBottomBtn.setVisibility(View.VISIBLE);
                    llbottom.setVisibility(View.VISIBLE);
                    tvBottomBtn.setText("撤销认领");
                    status = 2;
                } else {
                    tvBottomBtn.setVisibility(View.GONE);
                    llbottom.setVisibility(View.GONE);
                }
                initRightButton(false);
            } else {
                llbottom.setVisibility(View.GONE);
                setTitle("无主货上报详情");
                Fragment fgDetail = new FragmentNoMainCargoReportDetail();
                Bundle args = getIntent().getExtras();
                fgDetail.setArguments(args);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add(R.id.fragment_content_id, fgDetail);
                ft.commit();
            }
        }else {
            finish();
    }
        // Hides the bottom button for users without edit permission, but only when the button
        // is currently set visible.
        if (tvBottomBtn.getVisibility() == View.VISIBLE && !PermissionConfig.getInstance().isErrorNoMainCargoEditEnable()){
            //无主货编辑权限
            tvBottomBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 跳转撤销认领页面
     */
    private void showCancleClaimDialog(){
        // Only the record id and order number are passed, under the keys dataId and orderNo.
        HashMap<String, Object> params = new HashMap<>();
        params.put("dataId", data.id);
        params.put("orderNo", data.orderNum);
        IntentUtil.redirectActivityForResult(this, CargoClaimCancelActivity.class, 1234, params);
    }

    @Override
    public void onHandlerResult(int what, Object result) {
        if (what == WHAT_CANCLE_REPORT) {// 取消上报
            dismissLoadingDialog();
            // A null or false result counts as failure, and the screen stays open so the user can
            // try again.
            Boolean success = (Boolean) result;
            if(success != null && success){
                showTips("取消上报成功");
                notifyListRefresh();
                finish();
            }else{
                showTips("取消上报失败");
            }
        }
    }

    /**
     * 通知上报列表刷新
     */
    private void notifyListRefresh() {
          Intent intentBroadcast = new Intent();
          // A plain action string is broadcast so that any receiver registered for it can reload
          // its list.
          intentBroadcast.setAction("refreshNoMainCargoList");
          sendBroadcast(intentBroadcast);

    }

    @Override
    public void onError(int what, String msg, AsynEventException ex) {
        // Dismisses the loading dialog for any failed request and falls back to a generic message
        // when the error text is null or empty.
        dismissLoadingDialog();
        if (TextUtils.isEmpty(msg)) {
            showTips("操作失败");
        }else{
            showTips(msg);
        }
    }
}
