/*
 * Truck picker screen. It first shows the recently chosen trucks from DriverCacheManger. Each edit
 * of the search field calls loadData with HTTP_DELIVERY_CHOOSE_CAR and the current text. A
 * non-null reply for that code replaces the list rows. Tapping a row calls onSelectTuck and then
 * records that truck in the recent-truck cache. loadData and onSelectTuck are protected hooks
 * whose bodies are empty in this class.
 */
package com.alsalio.nktms.app.delivery.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alsalio.nktms.app.delivery.R;
import com.alsalio.nktms.app.delivery.Utils.Contant;
import com.alsalio.nktms.app.delivery.Utils.DriverCacheManger;
import com.alsalio.nktms.utils.TruckType;
import com.alsalio.nktms.app.delivery.entity.TruckRichResult;
import com.alsalio.nktms.lib.xbase.widget.recyclerview.RecycleViewHelper;
import com.alsalio.normandie.activity.HeaderActivity;
import com.alsalio.nktms.ui.adapter.holder.RVItemHolder;
import com.alsalio.nktms.bridge.pool.AsynEventException;

import java.util.List;

/**
 * 选择车辆
 */
public class ChooseCarActivity extends HeaderActivity implements TextWatcher {

    private RecyclerView mRecyclerView;
    private ChooseCarImpl mImpl;
    private EditText et;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_car);
        setTitle("选择车辆");
        setupView();
    }

    public void setupView(){
        et = (EditText) findViewById(R.id.activity_choose_car_et);
        et.addTextChangedListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.activity_choose_car_recyclerview);
        mImpl = new ChooseCarImpl(this);
        mImpl.init(mRecyclerView);
        // This starts from the disk cache, which holds at most five trucks. The list is empty if
        // nothing has been chosen before.
        mImpl.addAll(DriverCacheManger.getInstance().getTruckRichResults());
    }

    @Override
    public void onHandlerResult(int what, Object val) {
        super.onHandlerResult(what, val);
        // A null reply is skipped, so the list keeps its current rows.
        if (val != null){
            switch (what){
                case Contant.HTTP_DELIVERY_CHOOSE_CAR:
                    // This is an unchecked cast. The reply for this code must be a
                    // List<TruckRichResult>, or a ClassCastException follows when rows are read.
                    mImpl.addAll((List<TruckRichResult>)val);
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void onError(int what, String message, AsynEventException e) {
        super.onError(what, message, e);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // This fires on every edit, deletions included. Clearing the field passes "" as the key.
        loadData(Contant.HTTP_DELIVERY_CHOOSE_CAR,editable.toString());
    }

    /**
     * Receives the tapped truck before it is written to the recent-truck cache.
     */
    protected void onSelectTuck(TruckRichResult truck){
    }
    protected void loadData(int what,String key){
    }
    /**
     * Being static, the helper holds no implicit outer reference. It casts mActivity back to
     * ChooseCarActivity when it needs the screen.
     */
    private static class ChooseCarImpl extends RecycleViewHelper<TruckRichResult>{

        public ChooseCarImpl(ChooseCarActivity activity) {
            super(activity);
        }

        @Override
        public int onBindViewId(int type) {
            return R.layout.item_choose_car;
        }

        @Override
        public void onBindView(RVItemHolder holder) {
            TruckRichResult truck = (TruckRichResult)holder.getData();
            // Each item must have a non-null truck. Otherwise binding throws a
            // NullPointerException.
            holder.setText(R.id.item_choose_car_tv_plate,truck.truck.plateNumber);
            holder.setText(R.id.item_choose_car_tv_type, TruckType.getName(truck.truck.type));
            int status = truck.truck.status;
            // Only statuses 1 and 2 set the state text and colour. Any other value clears the
            // state text.
            if (status == 1){//车辆状态空闲
                holder.setText(R.id.item_choose_car_tv_state,"空载");
                holder.setTextColor(R.id.item_choose_car_tv_state,mActivity.getResources().getColor(R.color.text_green));
            } else if (status == 2){
                holder.setText(R.id.item_choose_car_tv_state,"配载中");
                holder.setTextColor(R.id.item_choose_car_tv_state,mActivity.getResources().getColor(R.color.orange_text));
            } else {
                holder.setText(R.id.item_choose_car_tv_state,"");
            }
        }

        public void addAll(List<TruckRichResult> list) {
            // The rows are replaced, not appended, so search results push out the cached trucks
            // shown at start.
            mBaseAdapter.replace(list);
        }

        @Override
        public void onItemClick(ViewGroup parent, View view, int position, long id) {
            // The row's data comes from the view tag. A tap on a view with no holder or no data
            // does nothing.
            RVItemHolder holder = (RVItemHolder)view.getTag();
            if (holder != null && holder.getData() != null){
                ((ChooseCarActivity)mActivity).onSelectTuck((TruckRichResult)holder.getData());
                // A repeat plate moves to index 0. A new plate is appended at the end. With five
                // already cached, index 0 is dropped first.
                DriverCacheManger.getInstance().put((TruckRichResult)holder.getData());
            }
        }
    }
}
