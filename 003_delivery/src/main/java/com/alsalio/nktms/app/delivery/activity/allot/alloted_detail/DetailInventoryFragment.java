/*
 * Order-list tab of a batch's detail screen, built on StaticInventoryFragment with the selection
 * and area controls hidden. It lists the batch's orders, fills a fee summary from a stub, and
 * turns the base's add and remove buttons into status-dependent actions: depart or cancel the
 * allotment while idle or allotting, cancel the departure while running. Each action is confirmed
 * in a dialog and sent to AllocateMoudle with a request code. The result handler sets the new
 * status on the shared AllotInfo, sets RESULT_OK on AllotDetailActivity and notifies it, then
 * redraws the buttons.
 */
package com.alsalio.nktms.app.delivery.activity.allot.alloted_detail;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.alsalio.nktms.app.delivery.DeliveryConfig;
import com.alsalio.nktms.app.delivery.R;
import com.alsalio.nktms.app.delivery.entity.AllotModel;
import com.alsalio.nktms.app.delivery.activity.allot.inventory_list.StaticInventoryFragment;
import com.alsalio.nktms.app.delivery.biz.AllocateMoudle;
import com.alsalio.nktms.app.delivery.entity.AllotInfo;
import com.alsalio.nktms.lib.xbase.entity.InventoryOrderDetail;
import com.alsalio.nktms.bridge.pool.AsynEventException;

import java.util.List;

public class DetailInventoryFragment extends StaticInventoryFragment implements
        IDetailChangeListener {

    /**
     * Request codes route results back through onHandlerResult; DetailArrivedFrament uses a
     * separate range.
     */
    private static final int WHAT_DEPART = 0x40000;
    private static final int WHAT_CANCEL_ALLOTED = 0x40001;
    private static final int WHAT_CANCEL_DEPART = 0x40002;
    /**
     * The inflated summary view, kept so onDetailChanged can refill it without inflating the stub
     * again.
     */
    private View bottom;

    /**
     * Set through setAllotInfo before the view is created, and the same object the activity holds,
     * so status changes made here are visible there.
     */
    protected AllotInfo mInfo;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAreaLayout.setVisibility(View.GONE);
        mAllotSlectedTV.setVisibility(View.GONE);
        mAllotRemoveTV.setVisibility(View.VISIBLE);
        addAll(mInfo.orderDetails);
        mCollectionStub.setLayoutResource(R.layout.order_collect);
        // A ViewStub can be inflated only once, so the resulting view is stored in bottom for
        // later refreshes.
        bottom = mCollectionStub.inflate();
        StaticInventoryFragment.BottomHolder.setBottomView(bottom,mInfo);
        refreshBottomStatu();

    }

    protected void refreshBottomStatu() {
        // Redraws the activity's edit button first, because it depends on the same status.
        AllotDetailActivity activity = (AllotDetailActivity) getBaseActivity();
        if (activity != null) {
            activity.refreshRightView();
        }
        switch (mInfo.basicInfo.status) {
            case AllotModel.StatuVal.STATU_IDEL:
            case AllotModel.StatuVal.STATU_ALLOTING:
                mAllotAddTV.setVisibility(View.VISIBLE);
                mAllotRemoveTV.setVisibility(View.VISIBLE);
                mAllotAddTV.setText("发车");
                mAllotRemoveTV.setText("取消配载");
                break;
            case AllotModel.StatuVal.STATU_RUNNING:
                mAllotRemoveTV.setVisibility(View.VISIBLE);
                mAllotAddTV.setVisibility(View.GONE);
                mAllotRemoveTV.setText("取消发车");
                mAllotAddTV.setVisibility(View.GONE);
                break;
            // Any other status, such as arrived, hides the whole action bar.
            default:
                mActionBottom.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    protected void onAllotRemoved(final List<InventoryOrderDetail> list) {
        // Remove means cancelling the allotment before departure, or cancelling the departure
        // while running; other statuses do nothing. The request carries only the batch id.
        switch (mInfo.basicInfo.status) {
            case AllotModel.StatuVal.STATU_IDEL:
            case AllotModel.StatuVal.STATU_ALLOTING:
                DeliveryConfig.getConfig().showDialog(getActivity(), "你确定要取消配载吗?", null, new
                        View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AllocateMoudle.deleteAllot(WHAT_CANCEL_ALLOTED,
                                DetailInventoryFragment.this, mInfo.basicInfo.id);
                    }
                });
                break;
            case AllotModel.StatuVal.STATU_RUNNING:
                DeliveryConfig.getConfig().showDialog(getActivity(), "你确定要取消发车吗?", null, new
                        View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AllocateMoudle.cancelDepart(WHAT_CANCEL_DEPART,
                                DetailInventoryFragment.this, mInfo.basicInfo.id);
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onAllotAdded(List<InventoryOrderDetail> list) {
        // Departure is offered only while idle or allotting, matching the buttons drawn by
        // refreshBottomStatu.
        switch (mInfo.basicInfo.status) {
            case AllotModel.StatuVal.STATU_IDEL:
            case AllotModel.StatuVal.STATU_ALLOTING:
                DeliveryConfig.getConfig().showDialog(getActivity(), "你确定要发车吗?", null, new
                        View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AllocateMoudle.departAllot(WHAT_DEPART, DetailInventoryFragment.this,
                                mInfo.basicInfo.id);

                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoading(int what) {
        switch (what) {
            default:
                showProgressDialog("请求处理中...");
                break;
        }

    }

    @Override
    public void beforeHandlerMessage(int what) {
        dimissProgressDialog();
    }

    @Override
    public void onError(int what, String message, AsynEventException e) {
        showTipsNormal(message);
    }

    @Override
    public void onHandlerResult(int what, Object val) {
        boolean result;
        switch (what) {
            case WHAT_DEPART:
                // Only a value whose text is "true" counts as success; null becomes "null" and
                // fails.
                result = Boolean.parseBoolean(String.valueOf(val));
                if (result) {
                    showTipsNormal("发车成功");
                    mInfo.basicInfo.status = AllotModel.StatuVal.STATU_RUNNING;
                    AllotDetailActivity activity = (AllotDetailActivity) getBaseActivity();
                    if (activity != null) {
                        activity.setResult(Activity.RESULT_OK);
                        activity.onDetailChanged(mInfo);
                    }
                    refreshBottomStatu();
                } else
                    showTipsNormal("发车失败，请稍后重试！");
                break;
            case WHAT_CANCEL_ALLOTED:
                result = Boolean.parseBoolean(String.valueOf(val));
                if (result) {
                    showTipsNormal("取消配载成功");
                    // After a cancelled allotment the activity finishes and the method returns,
                    // skipping refreshBottomStatu; without an activity it falls through to break
                    // without redrawing.
                    mInfo.basicInfo.status = AllotModel.StatuVal.STATU_IDEL;
                    AllotDetailActivity activity = (AllotDetailActivity) getBaseActivity();
                    if (activity != null) {
                        activity.setResult(Activity.RESULT_OK);
                        activity.onDetailChanged(mInfo);
                        activity.finish();
                        return;
                    }
                } else
                    showTipsNormal("取消配载失败，请稍后重试！");
                break;
            case WHAT_CANCEL_DEPART:
                result = Boolean.parseBoolean(String.valueOf(val));
                if (result) {
                    showTipsNormal("取消发车成功");
                    // Cancelling the departure moves the batch back to allotting, so the depart
                    // and cancel-allotment buttons return.
                    mInfo.basicInfo.status = AllotModel.StatuVal.STATU_ALLOTING;
                    AllotDetailActivity activity = (AllotDetailActivity) getBaseActivity();
                    if (activity != null) {
                        activity.setResult(Activity.RESULT_OK);
                        activity.onDetailChanged(mInfo);
                    }
                    refreshBottomStatu();
                } else
                    showTipsNormal("取消发车失败，请稍后重试！");
                break;
        }
    }

    public DetailInventoryFragment setAllotInfo(AllotInfo info) {
        mInfo = info;
        return this;
    }

    @Override
    protected boolean isSelectImageShown() {
        return false;
    }

    @Override
    public void onDetailChanged(AllotInfo info) {
        // Old orders are removed through the old object before it is replaced; otherwise they
        // would stay in the list next to the new ones.
        removeAll(mInfo.orderDetails);
        mInfo = info;
        addAll(mInfo.orderDetails);
        StaticInventoryFragment.BottomHolder.setBottomView(bottom,mInfo);
        refreshBottomStatu();
    }
}
