/*
 * Lets the user choose an inventory type and, for type status 2, a destination route, then opens
 * InventoryBarLoadActivity with an InventoryTypeEntity built from those choices. The route list
 * comes from DeliveryConfig targets, minus any entry whose targetStationId equals the current
 * user's oid. When that list is empty, TrafficStationHelper is asked for targets and the list is
 * rebuilt in onHandlerResult under what code 10002. Typing filters the list by substring. Focusing
 * the empty field shows up to five recent picks, which are stored per user in ACache as JSON.
 */
package com.alsalio.nktms.ui.activity.allot.scan.inventory;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.alsalio.nktms.R;
import com.alsalio.nktms.config.DeliveryConfig;
import com.alsalio.nktms.config.MainConfig;
import com.alsalio.nktms.config.helper.TrafficStationHelper;
import com.alsalio.nktms.app.operation.entity.InventoryType;
import com.alsalio.nktms.app.operation.entity.InventoryTypeEntity;
import com.alsalio.nktms.http.response.TrafficResponse;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.ui.adapter.base.CommonAdapter;
import com.alsalio.nktms.ui.adapter.holder.ViewHolder;
import com.alsalio.nktms.ui.view.DropEditText;
import com.alsalio.nktms.utils.ACache;
import com.alsalio.nktms.utils.IntentUtil;
import com.alsalio.nktms.widget.dialog.BottomDialog;
import com.alsalio.nktms.widget.dialog.MakeDialog;
import com.alsalio.normandie.utils.GsonUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 盘库 新增盘库 第一步
 */
public class InventoryAddActivity extends HeaderActivity implements View.OnClickListener{
    //路线的选中
    private TextView topType;
    private DropEditText targetEt;
    /**
     * Starts as status 1, so unless the dialog picks another type, the route checks in onClick are
     * skipped and no target is sent.
     */
    private InventoryType mType = new InventoryType(1, "机构库存");
    private ArrivedAdapterRec arrivedAdapter;
    /**
     * arrivedLists is the full route list that every filter pass starts from; historyTraffics
     * holds at most five picks, newest first.
     */
    private List<TrafficResponse> arrivedLists,historyTraffics;//目的地
    private LinearLayout lilayout_arrived_view;
    /**
     * Set only by picking an item in the drop list; typing does not change it, which is why
     * onClick compares its name with the field text.
     */
    private TrafficResponse mTrafficResponse;//选中的路线实体
    /**
     * Filled once by getCacheDataName and reused afterwards.
     */
    private String caCheDataname;//缓存名字

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory_add);
        setTitle("新增盘库");
        initView();
        initData();
    }

    private void initData() {
        requestApiGetArrivedPlace();
    }

    private void requestApiGetArrivedPlace() {
        // The reply comes back through onHandlerResult under the same what code, 10002.
        TrafficStationHelper.getTargets(this, 10002);
    }

    @Override
    public void onHandlerResult(int what, Object data) {
        super.onHandlerResult(what, data);
        switch (what) {
            case 10002:
                // Reloaded from config after the request, and the user's own station is removed
                // before a new adapter replaces any earlier one.
                arrivedLists = DeliveryConfig.getConfig().getTargets();
                loogThroughGetNewTraffics();
                if (null != arrivedLists && arrivedLists.size() > 0) {
                    arrivedAdapter = new ArrivedAdapterRec(this, R.layout.layout_popup_dialog_item, arrivedLists);
                    targetEt.setAdapter(arrivedAdapter);
                }
                break;
        }
    }

    private void initView() {
        targetEt = (DropEditText) findViewById(R.id.lines_select_et);
        topType = (TextView) findViewById(R.id.inventory_type_tv);
        lilayout_arrived_view= (LinearLayout) findViewById(R.id.lilayout_arrived_view);
        findViewById(R.id.status_select_layout).setOnClickListener(this);
        //历史记录
        getHistoryTraffics();
        //路线输入选中
        arrivedLists = DeliveryConfig.getConfig().getTargets();
        loogThroughGetNewTraffics();
        if (null != arrivedLists && arrivedLists.size() > 0) {
            arrivedAdapter = new ArrivedAdapterRec(this, R.layout.layout_popup_dialog_item, arrivedLists);
            targetEt.setAdapter(arrivedAdapter);
        } else {
            // Reached only when config holds no targets; the adapter is then created later, in
            // onHandlerResult.
            requestApiGetArrivedPlace();//网络请求目的地
        }
        targetEt.setDropEdittextOnItemClick(new DropEditText.DropEdittextOnItemClick() {
            @Override
            public void onItemViewClick(Object selectObject) {
                // The pick is saved to history first; the setText that follows fires the
                // TextWatcher below, which re-filters the list on the chosen name.
                mTrafficResponse = (TrafficResponse) selectObject;
                cacheLocalHistory(mTrafficResponse);
                targetEt.setText(mTrafficResponse.targetStationName);
                targetEt.setSelection(targetEt.getText().toString().length());
            }
        });
        targetEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The adapter is null until targets load, so any typing before then filters
                // nothing.
                if (null != arrivedAdapter) {
                    resetListDataAndNotifyListView(s.toString());//重置过滤出来的数据并更新列表
                }
            }
        });
        targetEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only when gaining focus with an empty field. If there is history it replaces the
                // shown rows; otherwise the popup shows whatever the adapter last held.
                if (hasFocus&&targetEt.length()==0) {//获取焦点
                    if (arrivedAdapter != null && null != historyTraffics && historyTraffics.size() > 0) {
                        arrivedAdapter.notifyAllList(historyTraffics);//更新数据
                    }
                    targetEt.showListPopView();
                }
            }
        });
    }

    /**
     * 缓存数据
     */
    private void cacheLocalHistory(TrafficResponse trafficInfo){
        // Entries with the same targetStationId are removed first, so each station appears once
        // and the latest pick moves to the front.
        if (historyTraffics==null){
            historyTraffics=new ArrayList<>();
        }
        Iterator it= historyTraffics.iterator();
        while (it.hasNext()) {
            TrafficResponse info= (TrafficResponse) it.next();
            if (info.targetStationId==trafficInfo.targetStationId){
                it.remove();
            }
        }
        historyTraffics.add(0,trafficInfo);
        // Keeps only the first five. For example, with [A,B,C,D,E] stored, picking F gives
        // [F,A,B,C,D,E], and the sixth entry, E, is removed.
        int i=0;
        Iterator trimIterator= historyTraffics.iterator();
        while (trimIterator.hasNext()) {
            TrafficResponse info= (TrafficResponse) trimIterator.next();
            i++;
            if (i>5){
                trimIterator.remove();
            }
        }
        // The whole list is rewritten under the per-user key on every pick.
        ACache aCache=ACache.get(this);
        String json= GsonUtil.getGsonInstance().toJson(historyTraffics);
        aCache.put(getCacheDataName(),json);
    }

    /**
     * 获取本地缓存
     */
    private void getHistoryTraffics(){
        ACache aCache=ACache.get(this);
        // The null check below turns a missing cache entry into an empty history.
        String json=aCache.getAsString(getCacheDataName());
        List<TrafficResponse> List_TrafficResponse= (List<TrafficResponse>) GsonUtil.getGsonInstance().fromJson(json,new TypeToken<List<TrafficResponse>>() {}.getType());
        historyTraffics=List_TrafficResponse;
        if (historyTraffics==null){
            historyTraffics=new ArrayList();
        }
    }

    private String getCacheDataName(){
        // The key includes the user oid, so each user keeps a separate history. It is built on the
        // first call only.
        int this_driverId= MainConfig.getInstance().getUserOid();
        if (caCheDataname==null){
            caCheDataname="CacheStationInventoryList"+ "_" + String.valueOf(this_driverId);
        }
        return caCheDataname;
    }

    /**
     * 遍历获得新的路线，去掉本部门
     */
    private void loogThroughGetNewTraffics(){
        // Removes, in place, the routes whose target station id equals the current user's oid, so
        // the user's own station is never offered.
        if(arrivedLists==null){
            return;
        }
        int this_drivcerId = MainConfig.getInstance().getUserOid();

        Iterator it=arrivedLists.iterator();
        while (it.hasNext()){
            TrafficResponse trafficResponse= (TrafficResponse) it.next();
            if (trafficResponse.targetStationId==this_drivcerId){
                it.remove();
            }
        }
    }

    /**
     * 收到输入后过滤相应集合
     * */
    private void resetListDataAndNotifyListView(String inputData) {
        // Each pass filters the full arrivedLists rather than the rows on screen, so deleting
        // characters widens the results again. The match is a plain contains, so empty input keeps
        // every route.
        int size = arrivedLists.size();
        List<TrafficResponse> qualifiedTrafficRespons = new ArrayList<>(); //过滤出来的指定数据集
        for (int i = 0; i < size; i++) {
            TrafficResponse trafficResponse = arrivedLists.get(i);
            if (trafficResponse.targetStationName.contains(inputData)) {
                qualifiedTrafficRespons.add(trafficResponse);
            }
        }
        // If nothing matches, the popup is closed and the adapter keeps its previous rows.
        if(qualifiedTrafficRespons.size()==0){//过滤的时候数据长度为0 隐藏部分消息
            targetEt.dismissPopUpView();
            return;
        }
        if (arrivedAdapter != null) {
            arrivedAdapter.notifyAllList(qualifiedTrafficRespons);//更新数据
        }
        targetEt.showListPopView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.status_select_layout:
                onTypeSelectClick();
                break;
            case R.id.start_inventory_load_btn://开始扫描运单
                // For status 2 with text entered, a route must have been picked and the text must
                // equal its name exactly. Picking "X" and then typing one more character fails. An
                // empty field passes, with no target.
                if(mType.status==2&&
                        !TextUtils.isEmpty(targetEt.getText().toString().trim())){
                    if(mTrafficResponse==null){
                        showTips("请输入正确路线");
                        return;
                    }else{
                        if(!mTrafficResponse.targetStationName.equals(targetEt.getText().toString())){
                            showTips("请输入正确路线");
                            return;
                        }
                    }
                }
                InventoryTypeEntity inventoryTypeEntity=new InventoryTypeEntity();
                inventoryTypeEntity.type=mType.status;
                // Target fields are filled only for status 2 with a selected route and non-empty
                // text. Otherwise they keep the entity's defaults.
                if(inventoryTypeEntity.type==2&&mTrafficResponse!=null&&
                        !TextUtils.isEmpty(targetEt.getText().toString().trim())){
                    inventoryTypeEntity.targetStationId=mTrafficResponse.targetStationId;
                    inventoryTypeEntity.targetStation=mTrafficResponse.targetStationName;
                }
                // The entity is passed under the key "InventoryTypeEntity".
                IntentUtil.redirectActivity(this,InventoryBarLoadActivity.class,"InventoryTypeEntity",inventoryTypeEntity);
                break;
        }
    }

    private void onTypeSelectClick() {
        new BottomDialog(this).initView2(true, InventoryType.getStringAddTypes(), new MakeDialog.IDialogSelectedListener() {
            @Override
            public boolean onItemSelectedListener(int position, View view) {
                // The position comes from the labels of getStringAddTypes but indexes getAddTypes,
                // so both must list the types in the same order.
                mType = (InventoryType) InventoryType.getAddTypes().get(position);
                topType.setText(mType.getItemTxt());
                startLoadData();
                return true;
            }
        }, true).setTitle("选择库存类型");
    }

    private void startLoadData() {
        // The route section is shown only for status 2, the same status onClick checks.
        if(mType.status==2){
            lilayout_arrived_view.setVisibility(View.VISIBLE);
        }else{
            lilayout_arrived_view.setVisibility(View.GONE);
        }
    }

    private class ArrivedAdapterRec extends CommonAdapter<TrafficResponse> {

        ArrivedAdapterRec(Context context, int layoutId, List<TrafficResponse> datas) {
            super(context, layoutId, datas);
        }

        @Override
        public void convert(ViewHolder holder, TrafficResponse info, int position) {
            // Each row shows only the target station name.
            holder.setText(R.id.popup_item_tv,info.targetStationName);
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the route popup together with the activity.
        if(targetEt!=null){
            targetEt.dismissPopUpView();
        }
        super.onDestroy();
    }
}
