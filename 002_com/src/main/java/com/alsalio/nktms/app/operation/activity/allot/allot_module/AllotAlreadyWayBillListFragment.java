/*
 * Shows the waybills of one allotment fetched from the server by the "allot_num" argument and lets
 * the user check rows. It removes the checked rows by resubmitting the allotment with only the
 * unchecked ids. Server results arrive through onHandlerResult and onError, keyed by 7001 for the
 * fetch and 7002 for the submit. The isUserSelfAndroidCheck flag on each order is the shared
 * selection state, read by the count text, the check-all box, removal and the search round trip.
 * Search hands orderList over through DataHolderIntent and returns chosen ids that
 * handleSearchResult marks as checked; going back returns every remaining id.
 */
package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import com.alsalio.nktms.utils.DataHolderIntent;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.operation.api.AllotOperationApi;
import com.alsalio.nktms.app.operation.entity.AllotBasicInfo;
import com.alsalio.nktms.app.operation.entity.AllotEasyInfo;
import com.alsalio.nktms.app.operation.entity.InventoryOrderDetailOnlyId;
import com.alsalio.nktms.lib.xbase.widget.recyclerview.ViewStateController;
import com.alsalio.nktms.lib.xbase.widget.recyclerview.UISwipeRefreshLayout;
import com.alsalio.nktms.utils.IntentUtil;
import com.alsalio.nktms.utils.DialogUtil;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.normandie.fragment.BaseFragment;
import com.alsalio.normandie.widget.UIMaterialProgressDrawableImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 移单运单列表
 */
public class AllotAlreadyWayBillListFragment extends BaseFragment {

    /**
     * Filled by the 7001 response; removeWayBills reads its id and fees, so removal needs a
     * completed fetch.
     */
    protected AllotBasicInfo basicInfo; //调拨数据
    private String allotNum;
    /**
     * paidFee and collectFee come from the fragment arguments and replace the fees in the fetched
     * basicInfo.
     */
    private int paidFee;
    private int collectFee;

    protected AllotWayBillListAdapter adapter;                     //适配器
    protected List<InventoryOrderDetailOnlyId> orderList; //运单列表

    protected String note;
    protected TextView removeButton;              //删除按钮
    protected CheckBox checkAll;                  //全选
    protected TextView countText;                  //选择数量显示框
    protected UISwipeRefreshLayout swipeRefresh;   //列表
    protected ViewStateController stateHelper; //状态视图

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_allot_delivery_inventory_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        loadData();
    }

    /**
     * Arguments are read before the request because requestAllotData depends on allotNum; without
     * "allot_num" no request is sent.
     */
    protected void loadData(){
        Bundle bundle = getArguments();
        if(bundle!=null){
            note = bundle.getString("note");
            paidFee = bundle.getInt("paidFee");
            collectFee = bundle.getInt("collectFee");
            allotNum = bundle.getString("allot_num");
        }
        requestAllotData();
    }

    protected void refresh() { requestAllotData(); }

    /**
     * The progress dialog opened here is closed by onHandlerResult or onError for 7001.
     */
    private void requestAllotData() {
        if(!TextUtils.isEmpty(allotNum)){
            showProgressDialog("数据获取中...");
            AllotOperationApi.getAllotInfo(7001, this, allotNum);
        }
    }

    /**
     * The layout's action button becomes the remove button here; the search subclass relabels it
     * again after this runs.
     */
    private void initViews(View view) {
        checkAll = (CheckBox)view.findViewById(R.id.check_item_selector_all);
        countText = (TextView)view.findViewById(R.id.tv_order_count_id);
        removeButton = (TextView)view.findViewById(R.id.tv_peizhai_id);
        removeButton.setText("移除");
        removeButton.setBackgroundResource(R.drawable.select_orange_shape_bg);
        removeButton.setOnClickListener(new RemoveButtonClickListener(this));
        checkAll.setOnClickListener(new CheckAllClickListener(this));

        swipeRefresh = (UISwipeRefreshLayout)view.findViewById(R.id.orderlist_swipe_refresh_layout);
        swipeRefresh.setColorSchemeResources(R.color.ui_blue, R.color.ui_blue_light);
        RecyclerView listview = (RecyclerView) view.findViewById(R.id.orderlist_recyclerview);
        listview.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new AllotWayBillListAdapter(this,mContext);
        listview.setAdapter(adapter);
        swipeRefresh.setOnRefreshListener(new ListRefreshListener(this));

        View stateView = view.findViewById(R.id.state_view);
        stateHelper = new ViewStateController(swipeRefresh, listview);
        stateHelper.init(stateView, stateView,
                (TextView) view.findViewById(R.id.reload_button), (TextView) view.findViewById(R.id.btn_retry_request),
                (UIMaterialProgressDrawableImageView) view.findViewById(R.id.loading_view));
        stateHelper.setRetryOnclick(new RetryListener(this));
        stateHelper.setEmptyStateText("暂时没有数据");
    }

    /**
     * Example with three orders: none checked gives null and the first toast; all three checked
     * gives an empty list and the second toast; one checked passes the two unchecked ids on for
     * confirmation.
     */
    void checkAndRemove() {
        List<Integer> ids = getUnselectedIds();
        if (ids == null) {
            toastShow("请选择至少一单");
        } else if (ids.size() == 0) {
            toastShow("请至少保留一单");
        }else{
            confirmRemove(ids);
        }
    }

    private void confirmRemove(final List<Integer> ids){
        DialogUtil.showDialog(getActivity(), "是否确定移除?", null, new RemoveConfirmListener(this, ids));
    }

    /**
     * The server receives the ids to keep, not the ids to remove, along with the current fees,
     * return freight and note; the 7002 response then drops the checked rows locally.
     */
    protected void removeWayBills(List<Integer> ids){
        showProgressDialog("移除中...");
        AllotOperationApi.submitAllotOrder(7002, this, basicInfo.id, ids,
                basicInfo.paidFee, basicInfo.collectFee, basicInfo.returnFreight, note);
    }

    /**
     * Returns the ids of unchecked orders, null when none is checked, and an empty list when
     * orderList is null.
     */
    private List<Integer> getUnselectedIds(){
        List<Integer> result = new ArrayList<>();
        if(orderList != null) {
            int size = orderList.size();
            for (int i = 0; i < size; i++) {
                InventoryOrderDetailOnlyId item = orderList.get(i);
                if(!item.isUserSelfAndroidCheck){
                    result.add(item.id);
                }
            }
            if(result.size() == size){
                result = null;
            }
        }
        return result;
    }

    /**
     * Every item's flag is set to the same value, so the count is either the full size or zero and
     * no recount is needed.
     */
    void selectAll(boolean value){
        if(adapter!=null && orderList!=null){
            for(InventoryOrderDetailOnlyId item : orderList){
                item.isUserSelfAndroidCheck = value;
            }
            if(value){
                countText.setText(String.format(Locale.getDefault(), "已选择：%d单", orderList.size()));
            }else{
                countText.setText(String.format(Locale.getDefault(), "已选择：%d单", 0));
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Every remaining id is returned under "listAllAllots", checked or not; while orderList is
     * still null the activity is not finished here.
     */
    public void finishWithResult(){
        if(orderList!=null){
            Activity activity = this.getActivity();
            if (activity != null){
                Intent intent = new Intent();
                List<Integer> deliveryIds = new ArrayList<>();
                for(InventoryOrderDetailOnlyId item : orderList){
                    deliveryIds.add(item.id);
                }
                intent.putIntegerArrayListExtra("listAllAllots", (ArrayList<Integer>)deliveryIds);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        }
    }


    /**
     * The orders reach the search screen through DataHolderIntent under "localList", not through the
     * intent. With no orders the search does not open.
     */
    public void openSearch(){
        if(orderList == null || orderList.size() == 0){
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        DataHolderIntent.getInstance().save("localList", orderList);
        params.put("note", note);
        params.put("AllotBasicInfo", basicInfo);
        params.put("isMoveOrderView", true);
        IntentUtil.redirectActivityForResult(getActivity(),
                AllotAlreadyWayBillListSearchActivity.class, 41301, params);
    }


    /**
     * Called only with RESULT_OK data. Each id in "listChooses" checks the first order with that
     * id, and orders already checked stay checked because nothing is cleared first.
     */
    public void handleSearchResult(int requestCode, Intent data){
        if(41301 == requestCode){
            List<Integer> listChooses = (List<Integer>) data.getSerializableExtra("listChooses");
            if(orderList!=null && orderList.size()>0){
                for(Integer item : listChooses){
                    for(InventoryOrderDetailOnlyId detail : orderList){
                        if(item == detail.id){
                            detail.isUserSelfAndroidCheck = true;
                            break;
                        }
                    }
                }
            }

            //刷新
            if(orderList != null && orderList.size() > 0){
                adapter.setData(orderList);
                stateHelper.onDataEnd(orderList.size());
            }else{
                adapter.clearData();
                stateHelper.onDataEnd(0);
            }
            updateSelection();
        }
    }

    /**
     * Check-all follows whether every order is checked; with zero orders, 0 equals 0 and the box
     * ends up checked.
     */
    protected void updateSelection(){
        if(orderList!=null){
            int totalCount = orderList.size();
            int count=0;
            for(int i=0; i<totalCount;i++){
                InventoryOrderDetailOnlyId item = orderList.get(i);
                if(item.isUserSelfAndroidCheck){
                    count++;
                }
            }
            countText.setText(String.format(Locale.getDefault(), "已选择：%d单", count));
            if(totalCount == count){
                checkAll.setChecked(true);
            }else{
                checkAll.setChecked(false);
            }
        }
    }

    @Override
    public void onHandlerResult(int what, Object result) {
        switch (what){
            // The fetched fees are replaced by the argument values before anything reads
            // basicInfo, and a newly loaded list always starts with nothing checked.
            case 7001:
                dimissProgressDialog();
                AllotEasyInfo info = (AllotEasyInfo) result;
                if(info!=null){
                    //基础信息
                    this.basicInfo = info.basicInfo;
                    basicInfo.paidFee = paidFee;
                    basicInfo.collectFee = collectFee;
                    //订单信息
                    this.orderList = info.orderDetails;
                    //刷新
                    if(orderList != null && orderList.size() > 0){
                        adapter.setData(orderList);
                        stateHelper.onDataEnd(orderList.size());

                        checkAll.setChecked(false);
                        countText.setText(String.format(Locale.getDefault(), "已选择：%d单", 0));
                    }else{
                        adapter.clearData();
                        stateHelper.onDataEnd(0);
                    }
                }
                break;
            // On success the same checked rows are dropped locally instead of fetching again, and
            // the change is then announced with the "refreshlistDelivery" broadcast.
            case 7002:
                dimissProgressDialog();
                Boolean res = (Boolean) result;
                if(res != null && res){
                    toastShow("移除成功");
                    removeChecked();
                    sendRefreshBroadcast();
                }else{
                    toastShow("移除失败");
                }
                break;
        }
    }


    /**
     * Uses the iterator's remove so the list can shrink during the loop; orderList must be
     * non-null here. Afterwards the count and check-all reset and the clearSearch hook runs, which
     * the search subclass uses to empty its search box.
     */
    protected void removeChecked(){
        Iterator<InventoryOrderDetailOnlyId> iter = orderList.iterator();

        while (iter.hasNext()) {
            if (iter.next().isUserSelfAndroidCheck) {
                iter.remove();
            }
        }
        if(adapter!=null) {
            adapter.setData(orderList);
            if(null != stateHelper)
            stateHelper.onDataEnd(orderList.size());
        }
        countText.setText(String.format(Locale.getDefault(), "已选择：%d单", 0));
        checkAll.setChecked(false);
        clearSearch();
    }

    /**
     * Hook called at the end of removeChecked; it does nothing in this class.
     */
    protected void clearSearch(){

    }

    private void sendRefreshBroadcast(){
        if(mContext!=null){
            Intent intent = new Intent();
            intent.setAction("refreshlistDelivery");
            mContext.sendBroadcast(intent);
        }
    }

    /**
     * Both failures close the progress dialog and show the server message, falling back to a fixed
     * text when it is empty; only a failed fetch switches the list to its error state.
     */
    @Override
    public void onError(int what, String msg, AsynEventException e) {
        switch (what){
            case 7001:
                stateHelper.onDataError();
                dimissProgressDialog();
                if(TextUtils.isEmpty(msg)){
                    toastShow("数据获取失败");
                }else{
                    toastShow(msg);
                }
                break;
            case 7002:
                dimissProgressDialog();
                if(TextUtils.isEmpty(msg)){
                    toastShow("移除失败");
                }else{
                    toastShow(msg);
                }
                break;
        }
    }
}
