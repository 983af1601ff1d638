/*
 * Lets the user choose inventory orders that all share one next station, then either returns their
 * ids to the caller or, when an existing allotment is being edited, sends them to
 * AllocateMoudle.adjustAllot and returns after that succeeds. mTargetId holds the required next
 * station, and any value below 1 means none is fixed yet. The first accepted selection or search
 * result then sets it. Selected ids live in the AllotSwipeRecycleImpl: they are preloaded from the
 * arguments, merged in from search results and extended in onAllotAdded. The server reply arrives
 * as message WHAT_UIDATE_ORDER through the handler callbacks below.
 */
package com.alsalio.nktms.app.delivery.activity.allot.inventory_list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alsalio.nktms.utils.DialogUtil;
import com.alsalio.nktms.app.delivery.biz.AllocateMoudle;
import com.alsalio.nktms.lib.xbase.entity.InventoryOrderDetail;
import com.alsalio.nktms.lib.xbase.entity.TrafficResponse;
import com.ralretia.common.bridge.listener.IUmbraListener;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.utils.Duo;

import java.util.ArrayList;
import java.util.List;

public class AllotInventoryFragment extends InventoryFragment {

    /**
     * Station id passed to queryByDepart; null when the chosen popup item has no positive
     * targetStationId.
     */
    private Integer mNextStationId;

    /**
     * Id of the allotment being edited; a value above 0 makes onAllotAdded update it on the server
     * instead of returning ids directly.
     */
    private int mAllotedId;

    /**
     * paidFee and collectFee come from the nested bundle and are passed unchanged to adjustAllot.
     */
    private int mPaidFee;

    private int mCollectFee;

    /**
     * Message id for the adjustAllot request, handled here; the list-loading message is handled by
     * InventoryFragment.
     */
    private static final int WHAT_UIDATE_ORDER = 16385;

    private int mTargetId = -1;

    /**
     * 如果存在,在选择的时候必须为同一个的到站,否则提示限制
     */
    private ArrayList<InventoryOrderDetail> selectedList = null;

    public static final String TARGET_INVALIDATE = "本次配载包含多个到站，请核实!";

    @Override
    protected String loadData(int what, IUmbraListener listener, int page) {
        return AllocateMoudle.queryByDepart(what, listener, mNextStationId, page);
    }

    @Override
    public void onPopupItemSelecor(int idx, TrafficResponse trafficResponse) {
        Integer stationId = null;
        // A null response or a non-positive targetStationId clears the station to null.
        if (trafficResponse != null && trafficResponse.targetStationId > 0) {
            stationId = trafficResponse.targetStationId;
        }
        if (stationId != mNextStationId) {
            mNextStationId = stationId;
            // The list restarts at page 1 so pages fetched for the old station are not mixed with
            // the new ones.
            mRecycleImpl.loadData(1);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAllotRemoveTV.setVisibility(View.GONE);
        mAllotAddTV.setText("确定");
        Bundle bdl = getArguments();
        if (bdl != null) {
            // getInt yields 0 when the key is absent, which still counts as no target fixed.
            mTargetId = bdl.getInt("allot_target_id");

            if (bdl.getSerializable("selectedList") != null){
                selectedList = (ArrayList<InventoryOrderDetail>) bdl.getSerializable("selectedList");
            }

            // From here bdl is the nested "allot_bundle"; the outer arguments are not read again.
            bdl = bdl.getBundle("allot_bundle");
            if (bdl != null) {
                mAllotedId = bdl.getInt("allotId");
                List<Integer> selectedIdxs = bdl.getIntegerArrayList("allot_invy_list");
                // Ids chosen earlier are preloaded so they stay selected when the screen reopens.
                if (selectedIdxs != null && selectedIdxs.size() > 0) {
                    ((AllotSwipeRecycleImpl) mRecycleImpl).updateSelectedIdx(selectedIdxs);
                }

                mPaidFee = bdl.getInt("paidFee");
                mCollectFee = bdl.getInt("collectFee");
            }
        }
        // The first load is posted to the view's queue, so it runs after onViewCreated and the
        // argument parsing above have finished.
        view.post(new Runnable() {
            @Override
            public void run() {
                mRecycleImpl.loadData(1);
            }
        });
    }

    @Override
    protected void onAllotAdded(List<InventoryOrderDetail> datas) {
        Activity activity = getActivity();
        if (activity != null && datas != null && datas.size() != 0) {
            if (selectedList != null){
                // Each new order is compared with the first preselected order, e.g. selectedList
                // starting with station "A" and picks "A","B" shows the dialog and returns
                // nothing.
                String targetStation = selectedList.get(0).targetStation;
                for (InventoryOrderDetail detail : datas){
                    if (!targetStation.equals(detail.targetStation)){
                        showInvalidateDialog(TARGET_INVALIDATE);
                        return;
                    }
                }
            }

            // New ids are appended to this list below, skipping ids already present.
            List<Integer> selectedIdxs = ((AllotSwipeRecycleImpl) mRecycleImpl).getTargetIds();
            int targetId = 0;
            for (InventoryOrderDetail entity : datas) {
                // The first nextStation of 1 or more becomes the reference, so leading zeros are
                // skipped: nextStations 0,5,5 pass, while 5,5,7 show the dialog at the third
                // order.
                if (targetId < 1) {
                    targetId = entity.nextStation;
                }
                if (targetId != entity.nextStation) {
                    showInvalidateDialog(TARGET_INVALIDATE);
                    return;
                }
            }
            // With no target yet, this selection fixes it; later selections and searches must then
            // match it.
            if (mTargetId < 1) {
                mTargetId = targetId;
            }
            if (targetId != mTargetId) {
                showInvalidateDialog(TARGET_INVALIDATE);
                return;
            }
            for (InventoryOrderDetail entity : datas) {
                if (!selectedIdxs.contains(entity.id)) {
                    selectedIdxs.add(entity.id);
                }
            }
            // Editing an existing allotment goes through the server; the screen closes only in
            // onHandlerResult after success.
            if (mAllotedId > 0) {
                AllocateMoudle.adjustAllot(WHAT_UIDATE_ORDER, this, mAllotedId,
                        selectedIdxs, mPaidFee, mCollectFee);
            } else {
                Intent intent = new Intent();
                // The cast requires getTargetIds to return an ArrayList.
                intent.putIntegerArrayListExtra("allot_invy_list", (ArrayList<Integer>) selectedIdxs);
                intent.putExtra("allot_target_id", mTargetId);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        } else {
            DialogUtil.showInvalidateDialog(getActivity(), "请选择您要配载的运单！");
        }
    }

    @Override
    public void beforeHandlerMessage(int what) {
        super.beforeHandlerMessage(what);
        // The progress dialog is dismissed before every message is handled, not only for
        // WHAT_UIDATE_ORDER.
        dimissProgressDialog();
    }

    @Override
    public void onLoading(int what) {
        switch (what) {
            case WHAT_UIDATE_ORDER:
                showProgressDialog("请求处理中...");
                break;
            default:
                super.onLoading(what);
                break;
        }
    }

    @Override
    public void onError(int what, String error, AsynEventException exception) {
        switch (what) {
            case WHAT_UIDATE_ORDER:
                showTipsNormal(error);
                break;
            default:
                super.onError(what, error, exception);
                break;
        }
    }

    @Override
    public void onHandlerResult(int what, Object result) {
        switch (what) {
            case WHAT_UIDATE_ORDER:
                // The result is parsed through its string form, so only true (in any letter case)
                // counts; any other value leaves the screen open with no message.
                boolean isSuccess = Boolean.parseBoolean(String.valueOf(result));
                if (isSuccess) {
                    Activity activity = getActivity();
                    if (activity != null) {
                        Intent intent = new Intent();
                        intent.putIntegerArrayListExtra("allot_invy_list",
                                (ArrayList<Integer>) ((AllotSwipeRecycleImpl) mRecycleImpl).getTargetIds());
                        intent.putExtra("allot_target_id", mTargetId);
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                    }
                }
                break;
            default:
                super.onHandlerResult(what, result);
                break;
        }
    }

    /**
     * Read by the activity when it opens the search screen.
     */
    public int getTargetId() {
        return mTargetId;
    }

    void setSearchResults(Duo<Integer, List<Integer>> searchResults) {
        // m1 is the search's target id and m2 its order ids; a target below 1, such as the
        // activity's -1 default, is ignored.
        if (searchResults == null || searchResults.m1 < 1) {
            return;
        }
        // No target yet: adopt the search's one and select its ids; same target: select them too;
        // otherwise, e.g. mTargetId 5 against 7, show the dialog and keep the selection as it was.
        if (mTargetId < 1) {
            mTargetId = searchResults.m1;
            ((AllotSwipeRecycleImpl) mRecycleImpl).updateSelectedIdx(searchResults.m2);
        } else if (mTargetId == searchResults.m1) {
            ((AllotSwipeRecycleImpl) mRecycleImpl).updateSelectedIdx(searchResults.m2);
        } else {
            DialogUtil.showInvalidateDialog(getActivity(), "搜索选择的运单和当前车次的到站不匹配，请重新选择！");
        }
    }
}
