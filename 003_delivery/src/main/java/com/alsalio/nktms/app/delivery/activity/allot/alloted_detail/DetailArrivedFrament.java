/*
 * Arrival-flow variant of the order tab: it keeps the parent's view setup but repurposes the
 * bottom buttons. While the batch is running, the add button marks it as arrived; once it has
 * arrived, the remove button cancels the arrival. Each action asks for confirmation and calls
 * AllocateMoudle with its own result code. On success it sets the shared status, marks the
 * activity result OK, updates the vehicle tab and redraws the buttons.
 */
package com.alsalio.nktms.app.delivery.activity.allot.alloted_detail;

import android.app.Activity;
import android.view.View;

import com.alsalio.nktms.app.delivery.DeliveryConfig;
import com.alsalio.nktms.app.delivery.biz.AllocateMoudle;
import com.alsalio.nktms.app.delivery.entity.AllotModel;
import com.alsalio.nktms.lib.xbase.entity.InventoryOrderDetail;

import java.util.List;

public class DetailArrivedFrament extends DetailInventoryFragment {
    /**
     * Kept apart from the parent's request codes; this class's onHandlerResult replaces the
     * parent's, so only these two codes are handled.
     */
    private static final int WHAT_ARRIVED = 0x50000;
    private static final int WHAT_CANCEL_ARRIVED = 0x50001;

    @Override
    protected void refreshBottomStatu() {
        AllotDetailActivity activity = (AllotDetailActivity) getBaseActivity();
        if (activity != null) {
            activity.refreshRightView();
        }
        // Statuses other than these four leave the buttons as they are.
        switch (mInfo.basicInfo.status) {
            case AllotModel.StatuVal.STATU_IDEL:
            case AllotModel.StatuVal.STATU_ALLOTING:
                mActionBottom.setVisibility(View.GONE);
                break;
            case AllotModel.StatuVal.STATU_RUNNING:
                mAllotRemoveTV.setVisibility(View.GONE);
                mAllotAddTV.setVisibility(View.VISIBLE);
                mAllotAddTV.setText("到车");
                break;
            case AllotModel.StatuVal.STATU_ARRIED:
                mAllotRemoveTV.setVisibility(View.VISIBLE);
                mAllotRemoveTV.setText("取消到车");
                mAllotAddTV.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onHandlerResult(int what, Object val) {
        boolean result;
        switch (what) {
            case WHAT_ARRIVED:
                // parseBoolean is true only for the text "true" in any case, so a null or
                // non-boolean result counts as failure.
                result = Boolean.parseBoolean(String.valueOf(val));
                if (result) {
                    showTipsNormal("操作成功！");
                    // mInfo is the same object the activity and the vehicle tab hold, so
                    // refreshRightView sees this status change too.
                    mInfo.basicInfo.status = AllotModel.StatuVal.STATU_ARRIED;
                    AllotDetailActivity activity = (AllotDetailActivity) getBaseActivity();
                    activity.setResult(Activity.RESULT_OK);
                    activity.onDetailChanged(mInfo);
                    refreshBottomStatu();
                } else {
                    showTipsNormal("操作失败！");
                }
                break;
            case WHAT_CANCEL_ARRIVED:
                result = Boolean.parseBoolean(String.valueOf(val));
                if (result) {
                    showTipsNormal("操作成功！");
                    // Cancelling the arrival returns the batch to running, which brings back the
                    // arrive button.
                    mInfo.basicInfo.status = AllotModel.StatuVal.STATU_RUNNING;
                    AllotDetailActivity activity = (AllotDetailActivity) getBaseActivity();
                    activity.setResult(Activity.RESULT_OK);
                    activity.onDetailChanged(mInfo);
                    refreshBottomStatu();
                } else {
                    showTipsNormal("操作失败！");
                }
                break;
        }

    }

    @Override
    protected void onAllotAdded(List<InventoryOrderDetail> details) {
        // Arrival is requested for the whole batch by its id, and only from the dialog's confirm
        // callback.
        DeliveryConfig.getConfig().showDialog(getActivity(), "确定要到车吗？", null, new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                AllocateMoudle.doArrived(WHAT_ARRIVED, DetailArrivedFrament.this, mInfo
                        .basicInfo.id);
            }
        });
    }

    @Override
    protected void onAllotRemoved(List<InventoryOrderDetail> returnBuffer) {
        DeliveryConfig.getConfig().showDialog(getActivity(), "确定要取消到车吗？", null, new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                AllocateMoudle.cancelArrived(WHAT_CANCEL_ARRIVED, DetailArrivedFrament.this,
                        mInfo.basicInfo.id);
            }
        });
    }
}
