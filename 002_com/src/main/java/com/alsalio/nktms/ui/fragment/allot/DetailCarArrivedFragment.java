/*
 * Shows the bottom actions for one allocation batch: confirm arrival, scan-to-unload and send a
 * pickup notice. refreshBottomStatu picks which buttons appear from the batch status, unload
 * status, allot type, scan mode and the arrival-edit permission. Clicks open a confirmation
 * dialog, then send an AllocateModule request tagged with a what code. Results come back through
 * onHandlerResult, which updates mInfo, the host activity, the buttons and other lists.
 * currAllotNum and currBatchId carry the batch across the asynchronous arrival request, so the
 * scanner can open once the request succeeds; they are cleared on success or error.
 */
package com.alsalio.nktms.ui.fragment.allot;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.config.PermissionConfig;
import com.alsalio.nktms.constants.ConsBReceiver;
import com.alsalio.nktms.module.AllocateModule;
import com.alsalio.nktms.ui.activity.allot.AllotDetailActivity;
import com.alsalio.nktms.ui.activity.allot.scan.unload.UnloadCaptureActivity;
import com.alsalio.nktms.ui.view.dialog.SubmitAffirmDialog;
import com.alsalio.nktms.utils.DialogUtil;
import com.alsalio.nktms.widget.DrawableLeftCenterTextView;

public class DetailCarArrivedFragment extends DetailAllotInfoFragment implements OnClickListener{

    /**
     * Request tags passed to AllocateModule and matched again in onHandlerResult and onError; the
     * two codes must stay distinct.
     */
    private static final int WHAT_ARRIVED = 327680;

    private static final int WHAT_ARRIVED_SEND_MESSAGE = 327682;

    private DrawableLeftCenterTextView btnSendMsg, btnCarArrived;

    /**
     * Set only in the scan path's confirm handler. A positive id here, with a non-empty
     * currAllotNum, means a successful arrival must then open the unload scanner.
     */
    private int currBatchId;

    private String currAllotNum;

    /**
     * Divider between the two buttons, made visible only when both buttons are showing.
     */
    private View lineMid;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView =inflater.inflate(R.layout.fragment_detail_car_arrived_view, container,false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.setupView(view);
    }

    @Override
    public void setupView(View root) {
        // recycleView and the tv* fields are inherited rather than declared here, so this layout
        // supplies the views the parent class writes into.
        recycleView = (RecyclerView) root.findViewById(R.id.recycleview_id);
        btnSendMsg = (DrawableLeftCenterTextView)root.findViewById(R.id.btn_arrived_send_msg_id);
        btnCarArrived = (DrawableLeftCenterTextView)root.findViewById(R.id.btn_arrived_car_id);

        tvOrderTotal = (TextView)root.findViewById(R.id.tv_order_total_id);
        tvQuantity = (TextView)root.findViewById(R.id.tv_order_quantity_id);
        tvFreight = (TextView)root.findViewById(R.id.tv_order_real_fee_id);
        tvPaymengCollect = (TextView)root.findViewById(R.id.tv_order_dai_huokuan_id);
        tvDaoFee = (TextView)root.findViewById(R.id.tv_order_daofu_id);
        lineMid = root.findViewById(R.id.view_line_arrived_id);
        tvSumWeight = (TextView)root.findViewById(R.id.tv_order_sum_weight_id);
        tvSumVolume = (TextView)root.findViewById(R.id.tv_order_sum_volume_id);

        btnSendMsg.setOnClickListener(this);
        btnCarArrived.setOnClickListener(this);
        
        // Runs only after every view and listener above is bound, so the detail refresh has all
        // its targets.
        onDetailChanged(mInfo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_arrived_car_id:
                //假如是扫码模式
                if ("扫码卸车".equals(btnCarArrived.getText().toString())) {
                    doCaptureArrive();
                }
                else {
                    doArrived();
                }
                break;
            case R.id.btn_arrived_send_msg_id:
                //点击发送自提通知
                sendSelfMessagelArrived();
                break;
            default:
                break;
        }
    }


    /**
     * Returns quietly when the detail has not loaded yet, so a tap before data arrives does
     * nothing.
     */
    private void doCaptureArrive() {
        if(mInfo == null || mInfo.basicInfo == null) {
            return;
        }
        //假如是在途状态则先确认到车，成功后再扫码卸车
        if (mInfo.basicInfo.status == 3) {
            final SubmitAffirmDialog dialog = new SubmitAffirmDialog(mContext);
            dialog.setContent("是否确认卸车？");
            dialog.setLeftListener("取消", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setRightButton("确认", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stashed before the request because the reply arrives later in
                    // onHandlerResult, where these values decide whether to open the scanner.
                    currAllotNum = mInfo.basicInfo.allotNum;
                    currBatchId = mInfo.basicInfo.id;
                    AllocateModule.doArrived(WHAT_ARRIVED, DetailCarArrivedFragment.this, mInfo.basicInfo.id);
                    dialog.dismiss();
                }
            });
        }
        else {
            //否则则直接扫码卸车
            toCaptureCode(mInfo.basicInfo.allotNum, mInfo.basicInfo.id);
        }
    }


    /**
     * The activity from getActivity() is passed on along with the fixed request code 4098.
     */
    private void toCaptureCode(String allotNum, int batchId) {
        //直接跳转到扫码界面
        UnloadCaptureActivity.startUnloadCaptureForResult(getActivity(),allotNum, batchId, 4098);
    }


    /**
     * 刷新底部按钮状态
     */
    @Override
    public void refreshBottomStatu() {
        //假如是使用扫码卸车
        if(getNeedSaoma()){
            //已卸车或调度类型为2时使用普通确认到车，否则使用扫码卸车
            if (mInfo.basicInfo.unloadStatus == 1 || mInfo.basicInfo.allotType == 2) {
                btnCarArrived.setText("确认到车");
                btnCarArrived.setVisibility(View.GONE);
                if(3 == mInfo.basicInfo.status){
                    btnCarArrived.setVisibility(View.VISIBLE);
                    btnCarArrived.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.querendaoche_icon_bottom), null,  null, null);
                }
            } else {
                btnCarArrived.setText("扫码卸车");
                btnCarArrived.setVisibility(View.VISIBLE);
                btnCarArrived.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.saoma_icon_bottom), null,  null, null);
            }
        }else{
            // Without the arrival-edit permission outside scan mode, both buttons and the divider
            // are hidden, and the method returns before the notice switch below.
            if (!PermissionConfig.getInstance().isArrivalEditEnable()) {
                btnCarArrived.setVisibility(View.GONE);
                btnSendMsg.setVisibility(View.GONE);
                lineMid.setVisibility(View.GONE);
                return;
            }
            //否则则使用普通确认到车
            btnCarArrived.setText("确认到车");
            btnCarArrived.setVisibility(View.GONE);
            if(3 == mInfo.basicInfo.status){
                btnCarArrived.setVisibility(View.VISIBLE);
                btnCarArrived.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.querendaoche_icon_bottom), null,  null, null);
            }
        }
        //根据调度状态控制自提通知按钮
        switch (mInfo.basicInfo.status) {
            case 1:
            case 2:
                btnSendMsg.setVisibility(View.GONE);
                break;
            case 3:
                btnSendMsg.setVisibility(View.GONE);
                break;
            case 4:
                //有到车权限或者扫码模式下才显示自提短信
                if(PermissionConfig.getInstance().isArrivalEditEnable() || getNeedSaoma()) {
                    btnSendMsg.setVisibility(View.VISIBLE);
                    sendMsgTvJudgeShow();
                }
                else {
                    btnSendMsg.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * 发送短信提示是否显示
     */
    private void sendMsgTvJudgeShow() {
        // Returns early with no order list, so the divider and the sent-state label are left as
        // they were.
        if(mInfo == null || mInfo.orderDetails == null) {
            return;
        }
        //判断此批次下是否有自提件，没有自提件则不显示
        boolean isFlag = false;
        int total = mInfo.orderDetails.size();
        for (int i = 0; i < total; i++) {
            if (mInfo.orderDetails.get(i).deliveryType == 1) {
                isFlag = true;
                break;
            }
        }
        //如果没有自提件发送短信按钮不显示
        if (!isFlag) { 
            btnSendMsg.setVisibility(View.GONE);
        }
        //已发送自提通知则禁用按钮
        if (btnSendMsg.isShown() && mInfo.basicInfo.sentPickupSms == 2) {
            btnSendMsg.setText("已发送自提通知");
            btnSendMsg.setEnabled(false);
            btnSendMsg.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        //如果两个都显示，则显示分割线，否则隐藏分割线
        if (btnSendMsg.isShown() && btnCarArrived.isShown()) {
            lineMid.setVisibility(View.VISIBLE);
        } else {
            lineMid.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHandlerResult(int what, Object result) {
        switch (what) {
            case WHAT_ARRIVED:
                //卸车是否成功
                if (Boolean.parseBoolean(String.valueOf(result))) {
                    //跳转到二次扫码页面
                    if(!TextUtils.isEmpty(currAllotNum) && currBatchId > 0){
                        toCaptureCode(currAllotNum, currBatchId);
                        currAllotNum = null;
                        currBatchId = 0;
                    }
                    toastShow("操作成功！");
                    // Moving the batch to status 4 locally lets refreshBottomStatu show the notice
                    // button without reloading the detail.
                    mInfo.basicInfo.status = 4;
                    // The cast assumes the host is AllotDetailActivity; any other host throws
                    // ClassCastException at this point.
                    AllotDetailActivity allotDetailActivity = (AllotDetailActivity) getBaseActivity();
                    allotDetailActivity.onDetailChanged(mInfo);
                    allotDetailActivity.refreshRightView(mInfo);
                    /** 刷新底部按钮文本 */
                    refreshBottomStatu();
                    /** 刷新列表 */
                    notifyListRefresh();
                }else{
                    toastShow("操作失败！");
                }
                break;

            case WHAT_ARRIVED_SEND_MESSAGE:
                //通知已经发送
                mInfo.basicInfo.sentPickupSms = 2;
                sendMsgTvJudgeShow();
                getBaseActivity().setResult(Activity.RESULT_OK);
                toastShow("通知已发送");
                break;
        }
    }

    @Override
    public void onError(int what, String msg, AsynEventException e) {
        super.onError(what, msg, e);
        // Clears the stashed batch so a later arrival success cannot open the scanner for this
        // failed request.
        if(what==WHAT_ARRIVED){
            currAllotNum = null;
            currBatchId = 0;
        }
    }

    /**
     * 通知扫码卸车和确认卸车列表刷新
     */
    private void notifyListRefresh(){
        // Skipped when the fragment has no context, so the other lists are then not told to
        // reload.
        if(mContext != null){
            //到车成功之后刷新到车列表
            Intent arrivedCarIntent = new Intent();
            arrivedCarIntent.setAction(ConsBReceiver.ACTION_ARRIVE_CAR_LIST);
            mContext.sendBroadcast(arrivedCarIntent);

            //首页中扫码卸车状态刷新
            Intent unloadscanIntent = new Intent();
            unloadscanIntent.setAction(ConsBReceiver.ACTION_UNLOAD_SCAN_LIST);
            mContext.sendBroadcast(unloadscanIntent);
        }
    }

    /**
     * 确认到车
     */
    private void doArrived() {
        // Unlike the scan path this leaves currAllotNum and currBatchId empty, so success only
        // refreshes the screen.
        DialogUtil.showDialog(getActivity(), "确定要到车吗？", null, new OnClickListener() {
            @Override
            public void onClick(View v) {
                AllocateModule.doArrived(WHAT_ARRIVED, DetailCarArrivedFragment.this, mInfo.basicInfo.id);
            }
        });
    }

    /**
     * 发送短信提示
     */
    private void sendSelfMessagelArrived() {
        // The batch id is read when the user confirms, so it uses whatever mInfo holds at that
        // moment.
        DialogUtil.showDialog(getActivity(), "是否发送自提通知？", null, new OnClickListener() {
            @Override
            public void onClick(View v) {
                AllocateModule.sendSelfMessagelArrived(WHAT_ARRIVED_SEND_MESSAGE, DetailCarArrivedFragment.this, mInfo.basicInfo.id);
            }
        });
    }


}
