/*
 * Shows an allot's order list and totals, and manages two bottom buttons: one that either confirms
 * arrival or starts scan unloading, and one that sends a pickup notice. updateButtons picks the
 * car button's label and visibility from scan mode and the allot's status, unloadStatus and
 * allotType, and onClick then branches on that label. Confirmation dialogs hand control to
 * listener objects that hold this fragment. Server replies come back through onHandlerResult and
 * onError, keyed by 0x50000 and 0x50002; they update allotInfo, refresh the host
 * AllotDetailActivity and redraw the buttons.
 */
package com.alsalio.nktms.app.operation.activity.allot.alloted_detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.operation.activity.unload.UnloadCaptureActivity;
import com.alsalio.nktms.lib.xbase.widget.ConfirmDialog;
import com.alsalio.nktms.utils.DialogUtil;
import com.alsalio.nktms.view.widght.DrawableLeftCenterTextView;
import com.alsalio.nktms.bridge.pool.AsynEventException;

public class DetailCarArrivedFragment extends DetailAllotInfoFragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_detail_car_arrived_view, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		initViews(view);
	}

	private DrawableLeftCenterTextView sendMsgButton;
	private DrawableLeftCenterTextView carButton;
	private View arrivedLine;

	@Override
	public void initViews(View view) {
		// Fills the inherited view fields before bindAllotInfo runs, so that binding writes into
		// this layout's views.
		orderRecyclerView = (RecyclerView) view.findViewById(R.id.recycleview_id);
		sendMsgButton = (DrawableLeftCenterTextView) view.findViewById(R.id.btn_arrived_send_msg_id);
		carButton = (DrawableLeftCenterTextView) view.findViewById(R.id.btn_arrived_car_id);

		totalText = (TextView) view.findViewById(R.id.tv_order_total_id);
		quantityText = (TextView) view.findViewById(R.id.tv_order_quantity_id);
		freightText = (TextView) view.findViewById(R.id.tv_order_real_fee_id);
		collectText = (TextView) view.findViewById(R.id.tv_order_dai_huokuan_id);
		payReceivedText = (TextView) view.findViewById(R.id.tv_order_daofu_id);
		arrivedLine = view.findViewById(R.id.view_line_arrived_id);

		sendMsgButton.setOnClickListener(this);
		carButton.setOnClickListener(this);

		bindAllotInfo(allotInfo);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.btn_arrived_send_msg_id:{ // 发送自提通知
				confirmSendPickupSms();
				break;
			}
			case R.id.btn_arrived_car_id:{
				// The action follows the label set by updateButtons. With scan mode on,
				// unloadStatus 2 and allotType 1, the text is 扫码卸车 and the tap goes to
				// confirmUnload; any other label goes to confirmArrive.
				if("扫码卸车".equals(carButton.getText().toString())){
					confirmUnload();
				} else{
					confirmArrive();
				}
				break;
			}
		}
	}
	
	
	/**
	 * Allot number and id held for an unload capture that opens after a successful 0x50000 reply.
	 * They are cleared once used or when that request fails, and an id of 0 means nothing is
	 * pending.
	 */
	String pendingAllotNum;
	int pendingAllotId;
	private void confirmUnload(){
		if (allotInfo == null || allotInfo.basicInfo == null)
			return;
		
		// At status 3, a ConfirmDialog is built whose buttons go to the unload listeners; at any
		// other status, the capture screen opens with no dialog.
		if (allotInfo.basicInfo.status == 3) {
			ConfirmDialog conDialog = new ConfirmDialog(mContext);
			conDialog.setMessage("是否确认卸车？");
			conDialog.setNegativeButton("取消", new UnloadDialogCancelListener(this, conDialog));
			conDialog.setPositiveButton("确认", new UnloadDialogConfirmListener(this, conDialog));
		} else
			openUnloadCapture(allotInfo.basicInfo.allotNum, allotInfo.basicInfo.id);
	}
	
	private void openUnloadCapture(String allotNum, int allotId){
		
		// Passes the host activity, not this fragment, together with request code 4098.
		UnloadCaptureActivity.startForResult(getActivity(), allotNum, allotId, 4098);
	}
	

	@Override
	public void updateButtons() {
		// Scan unloading is offered only in scan mode, when unloadStatus is not 1 and allotType is
		// not 2; otherwise the button falls back to the arrival label.
		if (isScanMode() && allotInfo.basicInfo.unloadStatus != 1 && allotInfo.basicInfo.allotType != 2) {
			carButton.setText("扫码卸车");
			carButton.setVisibility(View.VISIBLE);
			carButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.mipmap.saoma_icon_bottom), null,
					null, null);
		} else {
			carButton.setText("确认到车");
			// The arrival label stays hidden except at status 3.
			carButton.setVisibility(View.GONE);
			if (3 == allotInfo.basicInfo.status){
				carButton.setVisibility(View.VISIBLE);
				carButton.setCompoundDrawablesWithIntrinsicBounds(
						ContextCompat.getDrawable(mContext, R.mipmap.querendaoche_icon_bottom), null, null, null);
			}
		}

		// Only status 4 shows the pickup-notice button; statuses 1 to 3 hide it, and other values
		// leave its visibility unchanged.
		switch (allotInfo.basicInfo.status) {
		case 1:
		case 2:
			sendMsgButton.setVisibility(View.GONE);

			break;
		case 3:
			sendMsgButton.setVisibility(View.GONE);

			break;
		case 4:
			
			sendMsgButton.setVisibility(View.VISIBLE);
			updateSendMsgButton();
			break;
		default:
			break;
		}
	}

	private void updateSendMsgButton() {
		if (allotInfo == null || allotInfo.orderDetails == null)
			return;

		// Any order with deliveryType 1 keeps the button, while an empty list or a list with no
		// such order hides it.
		int len = allotInfo.orderDetails.size();
		boolean hasZiti = false;
		for (int i = 0; i < len; i++) {
			if (allotInfo.orderDetails.get(i).deliveryType == 1) {
				hasZiti = true;
				break;
			}
		}
		if (!hasZiti) {
			sendMsgButton.setVisibility(View.GONE);
		}

		// isShown also needs every ancestor to be visible, so the sent state is applied only while
		// the button is on screen. sentPickupSms 2 turns the button into a disabled label with no
		// icon.
		if (sendMsgButton.isShown() && allotInfo.basicInfo.sentPickupSms == 2) {
			sendMsgButton.setText("已发送自提通知");
			sendMsgButton.setEnabled(false);
			sendMsgButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
		// The divider appears only when both buttons show.
		if (sendMsgButton.isShown() && carButton.isShown()) {
			arrivedLine.setVisibility(View.VISIBLE);
		} else {
			arrivedLine.setVisibility(View.GONE);
		}
	}

	@Override
	public void onHandlerResult(int what, Object msg) {
		switch (what) {
		case 0x50000:
			// The reply is judged by its string form, so only a value that prints as true (in any
			// case) counts as success; null or anything else shows the failure toast.
			if (Boolean.parseBoolean(String.valueOf(msg))) {
				//自动打开扫码卸车
				if (!TextUtils.isEmpty(pendingAllotNum) && pendingAllotId > 0){
					openUnloadCapture(pendingAllotNum, pendingAllotId);
					pendingAllotNum = null;
					pendingAllotId = 0;
				}

				toastShow("操作成功！");
				// Status is set to 4 locally before the host refresh, so the refreshed fragments
				// and updateButtons see the new state.
				allotInfo.basicInfo.status = 4;
				// The cast requires the host to be AllotDetailActivity.
				AllotDetailActivity allotDetailActivity = (AllotDetailActivity) getBaseActivity();
				allotDetailActivity.refreshFragments(allotInfo);
				allotDetailActivity.updateBottomButton(allotInfo);
				
				updateButtons();
				sendArrivedBroadcast();
			} else
				toastShow("操作失败！");
			break;
		case 0x50002:
			allotInfo.basicInfo.sentPickupSms = 2;

			updateSendMsgButton();

			// Marks the host's result as OK, so whatever started it can see that a notice went
			// out.
			getBaseActivity().setResult(Activity.RESULT_OK);
			toastShow("通知已发送");
			break;

		}
	}
	
	@Override
	public void onError(int what, String message, AsynEventException exception) {
		super.onError(what, message, exception);
		
		switch (what){
			case 0x50000:{
				// A failed 0x50000 request drops the pending capture, so a later success does not
				// open it for a stale allot.
				pendingAllotNum = null;
				pendingAllotId = 0;
				break;
			}
		}
	}

	private void sendArrivedBroadcast() {
		// Skipped when there is no context; the broadcast carries only the action
		// refreshAllotArrived, with no extras.
		if (mContext == null)
			return;

		Intent sendIntent = new Intent();
		sendIntent.setAction("refreshAllotArrived");
		mContext.sendBroadcast(sendIntent);
	}

	private void confirmArrive() {
		// The listener receives this fragment so that its confirmation can act on it.
		DialogUtil.showDialog(getActivity(), "确定要到车吗？", null, new ArriveConfirmListener(this));
	}

	private void confirmSendPickupSms() {
		DialogUtil.showDialog(getActivity(), "是否发送自提通知？", null, new PickupSmsConfirmListener(this));
	}
}
