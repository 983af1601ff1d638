/*
 * Abstract base for fragments that list orders in a recycler view built by a subclass: it inflates
 * a fixed layout, hands a ViewStub to createRecycleView, and routes the add and select-all texts
 * to one SelectAllClickListener and list-area touches to a RecycleTouchListener. Subclasses must
 * supply createRecycleView and requestPage, and may override onOrdersLoaded, canSelect and the
 * popup callback, whose defaults do nothing or allow selection. updateCount and
 * updateSelectAllIcon keep the count label, the select-all icon and the allSelected flag in step.
 */
package com.alsalio.nktms.app.operation.activity.delivery.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.http.response.OrderListDetail;
import com.alsalio.nktms.app.main.entity.TrafficResponse;
import com.alsalio.nktms.widget.popup.IPopupSelectorListener;
import com.alsalio.nktms.lib.xbase.widget.recyclerview.XRecycleView;
import com.alsalio.normandie.bridge.callback.AsyncCallback;
import com.alsalio.normandie.fragment.BaseFragment;

import java.util.List;

public abstract class XRecycleFragment<E extends XRecycleView> extends BaseFragment implements IPopupSelectorListener<TrafficResponse>, AsyncCallback<Object> {

    /**
     * 控件占位显示
     */
    protected ViewStub collectionInfoStub;
    protected E recycleView;
    protected View inventoryLayout;
    protected TextView selectAllText, addText;
    public TextView countText;

    /**
     * 是否全选
     */
    public boolean allSelected;

    /**
     * Final, so every subclass uses this layout and the ids looked up in onViewCreated always
     * exist.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_allocate_inventory, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewStub viewStub = findElementById(view, R.id.swipe_recycleview);
        collectionInfoStub = (ViewStub) findElementById(view, R.id.collection_info);
        inventoryLayout = findElementById(view, R.id.allot_inventory_layout);
        // The list view exists only after this call, so recycleView is null until onViewCreated
        // has run.
        recycleView = createRecycleView(viewStub);

        selectAllText = findElementById(view, R.id.allot_select_all);
        countText = findElementById(view, R.id.tv_choose_number_counts);
        addText = findElementById(view, R.id.allot_add);
        SelectAllClickListener clickListener = new SelectAllClickListener(this);
        addText.setOnClickListener(clickListener);
        selectAllText.setOnClickListener(clickListener);

        findElementById(view, R.id.swipe_recyclerview).setOnTouchListener(new RecycleTouchListener(this));
    }

    protected abstract E createRecycleView(ViewStub stub);

    protected abstract String requestPage(int requestId, AsyncCallback callback, int page);

    @Override
    public void onPopupItemSelect(int what, TrafficResponse value) {
    }

    protected void onOrdersLoaded(List<OrderListDetail> orders) {
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected boolean canSelect() {
        return true;
    }

    /**
     * Three selected orders show "已选: 3单"; zero or a negative count shows the prompt instead.
     * countText is set in onViewCreated, so this must not run before it.
     */
    public void updateCount(int count) {
        if (count > 0) {
            String text = String.format("已选: %d单", count);
            countText.setText(text);
        } else {
            String text = "请选择";
            countText.setText(text);
        }
    }

    /**
     * Does nothing until selectAllText exists, so the allSelected flag also stays unchanged before
     * the view is built.
     */
    void updateSelectAllIcon(boolean allSelected) {
        if (selectAllText != null) {
            this.allSelected = allSelected;
            int color = allSelected ? R.mipmap.check_big_blue : R.mipmap.check_big_gray;
            selectAllText.setCompoundDrawablesWithIntrinsicBounds(color, 0, 0, 0);
        }
    }
}
