/*
 * Shows a swipe-refresh list of delivery orders in which the user ticks orders, edits each order's
 * actual delivery fee and submits the ticked set. Subclasses build the list binder from a ViewStub
 * in makeRecycleBinder and fetch pages in loadData. AllotSwipeRecycleImpl is the binder: it
 * forwards paging, row binding and selection to AllotedUtils, which keeps selection flags on the
 * OrderListDetail items plus a list of orders pushed in from outside. CustomWatcher writes typed
 * fees into tempActualDeliveryFee, and getSelectedIdx copies them into actualDeliveryFee on
 * submit. The bottom bar is redrawn through setBottomChooseCount and setBtnBottomSelect, whose
 * views are assigned in onViewCreated.
 */
package com.alsalio.nktms.ui.fragment.allot;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.bridge.listener.IBaseVListener;
import com.alsalio.nktms.http.response.DeliveryOrderInfo;
import com.alsalio.nktms.http.response.OrderListDetail;
import com.alsalio.nktms.http.response.TrafficResponse;
import com.alsalio.nktms.ui.activity.base.BaseActivity;
import com.alsalio.nktms.ui.activity.order.manager.OrderDetailsActivity;
import com.alsalio.nktms.ui.adapter.holder.RVItemHolder;
import com.alsalio.nktms.ui.fragment.base.BaseFragment;
import com.alsalio.nktms.ui.view.UISwipeHelper;
import com.alsalio.nktms.utils.DecimalFilter;
import com.alsalio.nktms.utils.IntentUtil;
import com.alsalio.nktms.utils.TextUtil;
import com.alsalio.nktms.widget.popup.IPopupSelectorListener;
import com.alsalio.nktms.widget.recyclerview.BaseRecyclerViewAdapter;
import com.alsalio.nktms.widget.recyclerview.IRecycleBinderListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * E is the binder made by makeRecycleBinder; both button handlers in onViewCreated call
 * setSelectedAll and getSelectedIdx on it. The popup selection callback is implemented but left
 * empty.
 */
public abstract class XRecycleFragment<E extends IRecycleBinderListener> extends BaseFragment implements IPopupSelectorListener<TrafficResponse> {


    protected ViewStub mCollectionStub;
    protected View mActionBottom;
    /**
     * Created in onViewCreated and used by both bottom-bar buttons; it is null before then.
     */
    protected E mRecycleImpl;

    protected TextView mAllotSlectedTV;
    /**
     * Bottom-bar count label; setBottomChooseCount writes to it without a null check, so that
     * method must only run after onViewCreated has assigned it.
     */
    public TextView tvChooseNumber;
    protected TextView mAllotAddTV;
    /**
     * Mirrors the select-all button; beforeAddToBase reads it so rows from pages loaded later
     * arrive already ticked while it is true.
     */
    public boolean isSelectedAll;

    /**
     * Bound to one order and its fee EditText; keeps the order's tempActualDeliveryFee in step
     * with what is typed and caps it at deliveryFee.
     */
    private class CustomWatcher implements TextWatcher {

        private OrderListDetail detail;
        private EditText editText;
        /**
         * Set while the watcher rewrites its own EditText so the change events that rewrite
         * triggers are ignored instead of being handled again.
         */
        private boolean isEdit;

        private CustomWatcher(OrderListDetail detail, EditText editText) {
            this.detail = detail;
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (isEdit) {
                return;
            }
            // Typed fees above the order's deliveryFee are replaced by it; e.g. deliveryFee 50 and
            // input 60 resets the field to formatRound2(50) and stores 50, while input 30 stores
            // 30.
            if (s.length() > 0) {
                double price = Double.parseDouble(s.toString());
                if (price > detail.deliveryFee) {
                    isEdit = true;
                    // Clearing and then appending leaves the cursor at the end of the reset text.
                    editText.setText("");
                    editText.append(TextUtil.formatRound2(detail.deliveryFee));
                    detail.tempActualDeliveryFee = detail.deliveryFee;
                    isEdit = false;
                } else {
                    detail.tempActualDeliveryFee = price;
                }
            } else {
                // An emptied field counts as fee 0, which getSelectedIdx later commits because 0
                // is not negative.
                detail.tempActualDeliveryFee = 0;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Holds the selection logic behind AllotSwipeRecycleImpl; selection state lives in each
     * OrderListDetail.isSelected, so it is shared with whatever else holds those items.
     */
    private class AllotedUtils implements IRecycleBinderListener {

        boolean isSelectImageShown;
        BaseRecyclerViewAdapter mBaseAdapter;
        /**
         * Orders chosen elsewhere and passed in via updateSelectedIdx or
         * updateSelectedIdxForResultSearch, kept by orderId with no duplicates so they can be
         * re-applied to rows on later pages in beforeAddToBase.
         */
        private ArrayList<DeliveryOrderInfo> mTargetIdx = new ArrayList<>();

        AllotedUtils(BaseRecyclerViewAdapter adapter, boolean isImageShown) {
            mBaseAdapter = adapter;
            this.isSelectImageShown = isImageShown;
        }

        /**
         * Toggles the tapped row. Unticking also drops every matching entry from mTargetIdx so a
         * reload won't tick it again; ticking adds nothing there.
         */
        public void onItemClick(View itemView) {
            RVItemHolder holderItem = (RVItemHolder) itemView.getTag();
            if (holderItem == null || holderItem.getData() == null) return;
            //切换标识
            OrderListDetail order = (OrderListDetail) holderItem.getData();
            order.isSelected = !order.isSelected;
            if (!order.isSelected) {
                Iterator<DeliveryOrderInfo> iterator = mTargetIdx.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().orderId == order.id) {
                        iterator.remove();
                    }
                }
            }
            setDrawableLeft(holderItem, order.isSelected);
            notifyBottomBtnAll();
        }

        public void remove(List<OrderListDetail> idx) {
            mBaseAdapter.removeAll(idx);
        }


        /**
         * Recounts ticked rows over the whole adapter; e.g. 3 rows with 3 ticked shows "已选: 3单"
         * with the blue select-all icon, and an empty list shows "请选择" with the grey icon.
         */
        void notifyBottomBtnAll() {
            if (mBaseAdapter == null) return;
            int total = mBaseAdapter.getItemCount();
            int hasSelected = 0;
            for (int i = 0; i < total; i++) {
                OrderListDetail electOrder = (OrderListDetail) mBaseAdapter.getItem(i);
                if (electOrder != null && electOrder.isSelected) {
                    hasSelected ++;
                }
            }
            boolean selected = total > 0 && hasSelected == total;
            setBottomChooseCount(hasSelected);
            setBtnBottomSelect(selected);
        }

        /**
         * When the check image is turned off for this fragment the icon is hidden instead of
         * switched.
         */
        private void setDrawableLeft(RVItemHolder holderItem, boolean isSelected) {
            ImageView idx = (ImageView) holderItem.findViewById(R.id.item_selector_icon);
            if (isSelectImageShown) {
                idx.setImageResource(isSelected ? R.mipmap.check_big_blue : R.mipmap.check_big_gray);
            } else {
                idx.setVisibility(View.GONE);
            }
        }

        /**
         * Records each incoming order not yet in mTargetIdx and ticks any loaded row with that id,
         * copying its fee into both fee fields. Returns true only if a loaded row changed; orders
         * not loaded yet stay recorded for beforeAddToBase, and orders already recorded are
         * skipped entirely.
         */
        boolean updateSelectedIdx(List<DeliveryOrderInfo> idxes) {
            boolean refresh = false;
            int total = mBaseAdapter.getItemCount();
            for (DeliveryOrderInfo order : idxes) {
                boolean find = false;
                //判断是否重复
                for (DeliveryOrderInfo o : mTargetIdx) {
                    if (order.orderId == o.orderId) {
                        find = true;
                        break;
                    }
                }
                if (find) {
                    continue;
                }
                //如果新的单不在已经保存的指定列表中,添加进去
                mTargetIdx.add(order);
                //对已经返回True状态的单号进行, UI刷新
                for (int i = 0; i < total; i++) {
                    OrderListDetail orderDetail = (OrderListDetail) mBaseAdapter.getItem(i);
                    if (orderDetail.id == order.orderId) {
                        refresh = true;
                        orderDetail.isSelected = true;
                        orderDetail.actualDeliveryFee = order.actualDeliveryFee;
                        orderDetail.tempActualDeliveryFee = order.actualDeliveryFee;
                    }
                }
            }
            return refresh;
        }

        // 更新搜索页面发过来的订单列表
        void updateSelectedIdxForResultSearch(List<DeliveryOrderInfo> idxes) {
            boolean refresh = false;
            int total = mBaseAdapter.getItemCount();
            for (int i1 = 0; i1 < idxes.size(); i1++) {
                DeliveryOrderInfo order = idxes.get(i1);

                for (int i = 0; i < total; i++) {
                    OrderListDetail orderDetail = (OrderListDetail) mBaseAdapter.getItem(i);
                    if (orderDetail.id == order.orderId) {
                        refresh = true;
                        orderDetail.isSelected = true;
                        orderDetail.actualDeliveryFee = order.actualDeliveryFee;
                        orderDetail.tempActualDeliveryFee = order.actualDeliveryFee;
                        boolean find = false;
                        //判断是否重复
                        for (int i2 = 0; i2 < mTargetIdx.size(); i2++) {
                            if(mTargetIdx.get(i2).orderId == order.orderId) {
                                find = true;
                            }
                        }
                        //如果新的单不在已经保存的指定列表中,添加进去
                        if (!find) {
                            mTargetIdx.add(order);
                        }
                    }
                }
            }

            if (refresh) {
                mBaseAdapter.notifyDataSetAndUIChanged();
            }
        }

        @Override
        public void onBindView(RVItemHolder u) {
            if (u == null || u.getData() == null) return;
            final OrderListDetail detail = (OrderListDetail) u.getData();

            final TextView allotview = (TextView) u.findViewById(R.id.allot_order_num);
            u.setText(R.id.allot_order_num, String.format("运单号 %s", detail.number));
            // Tapping the order number opens OrderDetailsActivity with the number and id as
            // extras.
            allotview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, Object> hashMap = new HashMap<String, Object>();
                    hashMap.put("ordernumber", detail.number);
                    hashMap.put("orderId", detail.id);
                    IntentUtil.redirectActivity(allotview.getContext(), OrderDetailsActivity.class, hashMap);
                }
            });
            u.setText(R.id.allot_order_name, detail.cargoName);
            TextView deliveryTV = (TextView)u.findViewById(R.id.delivery_order_fee);
            deliveryTV.setText(String.format("送货费%s元", TextUtil.formatRound2(detail.deliveryFee)));
            u.setText(R.id.allot_order_piece, detail.quantity + "件");

            ImageView imageView = (ImageView) u.findViewById(R.id.iv_order_status_id);
            if (imageView != null) {
                // waitDelivery 1 and 2 each show their own status icon; any other value hides it.
                switch (detail.waitDelivery) {
                    case 1:
                        imageView.setVisibility(View.VISIBLE);
                        imageView.setImageResource(R.mipmap.dengtongzhi_icon);
                        break;
                    case 2:
                        imageView.setVisibility(View.VISIBLE);
                        imageView.setImageResource(R.mipmap.kefanghuo_icon_item);
                        break;
                    default:
                        imageView.setVisibility(View.GONE);
                        break;
                }
            }

            EditText editText = (EditText) u.findViewById(R.id.actual_delivery_order_fee);

            // Appends a DecimalFilter to the filters the field already has.
            addEditInputFilter(editText, new DecimalFilter());
            String text;

            // A negative temp fee means no value has been set yet, so the full deliveryFee is
            // shown; e.g. temp -1 and deliveryFee 20 shows formatRound2(20).
            if (detail.tempActualDeliveryFee > -1) {
                text = TextUtil.formatRound2(detail.tempActualDeliveryFee);
            } else {
                text = TextUtil.formatRound2(detail.deliveryFee);
            }
            // The text is set before this row's watcher is attached, so filling the field does not
            // pass through the new watcher's capping.
            editText.setText(text);
            try {
                CustomWatcher customWatcher = new CustomWatcher(detail, editText);
                editText.setTag(customWatcher);
                editText.addTextChangedListener(customWatcher);
                // Places the cursor after the prefilled fee so typing continues at the end.
                editText.setSelection(text.length());
            } catch (Exception e) {
                e.printStackTrace();
            }
            setDrawableLeft(u, detail.isSelected);
        }

        /**
         * Copies the current filter array one slot longer and puts the new filter last; e.g. one
         * existing filter gives an array of two.
         */
        private void addEditInputFilter(EditText editText, InputFilter inputFilter) {
            InputFilter[] inputFilters = editText.getFilters();
            int length = inputFilters.length;
            InputFilter[] newFilters = Arrays.copyOf(inputFilters, length + 1);
            newFilters[length] = inputFilter;
            editText.setFilters(newFilters);
        }

        @Override
        public void setSelectedAll(boolean selected) {
            int total = mBaseAdapter.getItemCount();
            for (int i = 0; i < total; i++) {
                OrderListDetail electOrder = (OrderListDetail) mBaseAdapter.getItem(i);
                if (electOrder != null) electOrder.isSelected = selected;
            }
            if (!selected) mTargetIdx.clear(); // 取消，全部清空集合数据
            if (selected) {
                setBottomChooseCount(total);
            } else {
                setBottomChooseCount(0);
            }
            mBaseAdapter.notifyDataSetAndUIChanged();
        }

        @Override
        public List<OrderListDetail> getSelectedIdx() {
            List<OrderListDetail> selectedTargets = new ArrayList<>();
            int total = mBaseAdapter.getItemCount();
            for (int i = 0; i < total; i++) {
                OrderListDetail index = (OrderListDetail) mBaseAdapter.getItem(i);
                if (index != null && index.isSelected) {
                    if (index.tempActualDeliveryFee >= 0) {
                        index.actualDeliveryFee = index.tempActualDeliveryFee;
                    } else {
                        index.actualDeliveryFee = index.deliveryFee;
                    }
                    selectedTargets.add(index);
                }
            }
            return selectedTargets;
        }

        @Override
        public int onBindViewId(int itemPosition) {
            // Every row uses the same editable delivery layout whatever its position.
            return R.layout.item_delivery_edit;
        }

    }

    /**
     * Count 0 or below shows "请选择"; otherwise the count is formatted with the default locale.
     */
    public void setBottomChooseCount(int count) {
        if (count > 0) {
            tvChooseNumber.setText(String.format(Locale.getDefault(), "已选: %d单", count));
        } else {
            tvChooseNumber.setText("请选择");
        }
    }

    /**
     * Also updates isSelectedAll, so the flag follows the recount in notifyBottomBtnAll and not
     * just button taps.
     */
    public void setBtnBottomSelect(boolean selected) {
        if (mAllotSlectedTV == null) return;
        isSelectedAll = selected;
        mAllotSlectedTV.setCompoundDrawablesWithIntrinsicBounds(
                selected ? R.mipmap.check_big_blue : R.mipmap.check_big_gray, 0, 0, 0);
    }

    /**
     * Swipe-list binder used by subclasses; it adapts UISwipeHelper callbacks to AllotedUtils and
     * this fragment's bottom bar.
     */
    public class AllotSwipeRecycleImpl extends UISwipeHelper<OrderListDetail> {

        AllotedUtils mUtils;
        XRecycleFragment mFragment;  //父类

        public AllotSwipeRecycleImpl(XRecycleFragment fragment) {
            // The fragment's activity must be a BaseActivity and already attached when this is
            // constructed.
            super((BaseActivity) fragment.getActivity());
            mFragment = fragment;
            setContextText("未找到批次");   // 返回ListView空数据要显示提示文本
        }

        @Override
        public void initSwipeViews(View targetView) {
            super.initSwipeViews(targetView);
            // The adapter exists only after super.initSwipeViews, so mUtils has to be created after it.
            mUtils = new AllotedUtils(mBaseAdapter, mFragment.isSelectImageShown());
        }

        /**
         * Last page type passed to loadData; addAll replaces the list when it is 1 and appends
         * otherwise.
         */
        private int recyclerPage;

        @Override
        public void loadData(int type) {
            recyclerPage = type;
            super.loadData(type);
            mFragment.loadData(4097, mFragment, type);
        }

        @Override
        public void onItemClick(ViewGroup parent, View view, int position, long id) {
            mUtils.onItemClick(view);
        }

        @Override
        protected void notifyBottomCountAndAllSelect() {
            int total = mBaseAdapter.getItemCount();
            int hasSelected = 0;
            for (int i = 0; i < total; i++) {
                OrderListDetail electOrder = (OrderListDetail) mBaseAdapter.getItem(i);
                if (electOrder != null && electOrder.isSelected) {
                    hasSelected ++;
                }
            }
            boolean selected = total > 0 && hasSelected == total;
            // 通知父类显示数量, 同时改变全选按钮显示
            setBottomChooseCount(hasSelected);
            setBtnBottomSelect(selected);
        }

        @Override
        protected void beforeAddToBase(List<OrderListDetail> dataWrapper) {
            // 在 add 之前确保每个对象有 isSelected
            for (OrderListDetail wrapper : dataWrapper) {
                if (mFragment.isSelectedAll) {
                    wrapper.isSelected = true;
                } else {
                    for (DeliveryOrderInfo idx : mUtils.mTargetIdx) {
                        if (idx.orderId == wrapper.id) {
                            wrapper.isSelected = true;
                            wrapper.tempActualDeliveryFee = idx.actualDeliveryFee;
                            break;
                        }
                    }
                }
            }
        }

        @Override
        public void setSelectedAll(boolean selected) {
            mUtils.setSelectedAll(selected);
        }

        @Override
        public List<OrderListDetail> getSelectedIdx() {
            return mUtils.getSelectedIdx();
        }

        @Override
        public int onBindViewId(int itemPosition) {
            return mUtils.onBindViewId(itemPosition);
        }

        /**
         * Page 1 replaces the adapter contents, so a refresh drops rows from earlier pages; the
         * page size is then reported so the view state can show empty or end-of-list.
         */
        protected void addAll(List<OrderListDetail> dataWrapper) {
            if (recyclerPage == 1) {
                mBaseAdapter.replace(dataWrapper);
            } else {
                mBaseAdapter.addAll(dataWrapper);
            }
            mViewStateController.onDataEnd(dataWrapper.size());  //通知数据加载完成
        }

        public void updateSelectedIdx(List<DeliveryOrderInfo> idxes) {
            // Refreshes the list only when a loaded row actually changed.
            if (mUtils.updateSelectedIdx(idxes)) mBaseAdapter.notifyDataSetAndUIChanged();
        }

        public void updateSelectedIdxForResultSearch(List<DeliveryOrderInfo> idxes) {
            mUtils.updateSelectedIdxForResultSearch(idxes);
            // 刷新底部已选数量和全选按钮
            mUtils.notifyBottomBtnAll();
        }

        @Override
        public void onBindView(RVItemHolder u) {
            // Row holders are never recycled, so each keeps its own EditText, filters and watcher
            // instead of carrying them to another order.
            u.setIsRecyclable(false);
            mUtils.onBindView(u);
        }
    }

    /**
     * Subclasses override this to hide the per-row check icon; it is read once when the binder's
     * utilities are created.
     */
    protected boolean isSelectImageShown() {
        return true; // default true
    }



    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_allocate_inventory, container, false);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewStub stub = findElementById(view, R.id.swipe_recycleview);
        mCollectionStub = findElementById(view, R.id.collection_info);
        mActionBottom = findElementById(view, R.id.allot_inventory_layout);
        mRecycleImpl = makeRecycleBinder(stub);
        mAllotSlectedTV = findElementById(view, R.id.allot_select_all);

        tvChooseNumber = findElementById(view, R.id.tv_choose_number_counts);
        mAllotAddTV = findElementById(view, R.id.allot_add);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.allot_select_all:
                        // Flips the flag first, applies it to the rows, then sets the button icon
                        // to match.
                        isSelectedAll = !isSelectedAll;
                        mRecycleImpl.setSelectedAll(isSelectedAll);
                        int resId = isSelectedAll ? R.mipmap.check_big_blue : R.mipmap.check_big_gray;
                        mAllotSlectedTV.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
                        break;
                    case R.id.allot_add:
                        // Passes the ticked orders, with their fees already committed by
                        // getSelectedIdx, to the subclass hook.
                        onAllotAdded(mRecycleImpl.getSelectedIdx());
                        break;
                }
            }
        };

        mAllotAddTV.setOnClickListener(listener);
        mAllotSlectedTV.setOnClickListener(listener);

        // Touching the list hides the soft keyboard left open by fee editing; returning false lets
        // the touch still scroll or click.
        findElementById(view, R.id.swipe_recyclerview).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftKeyboard();
                return false;
            }
        });
    }

    /**
     * Hook for subclasses to submit the chosen orders; this default ignores them.
     */
    protected void onAllotAdded(List<OrderListDetail> idxes) {

    }


    /**
     * Subclasses inflate or bind the list from this stub and return the binder used for all
     * selection calls.
     */
    protected abstract E makeRecycleBinder(ViewStub stub);

    /**
     * Fetches one page for the list; the binder passes 4097, this fragment as the response
     * listener and the page type.
     */
    protected abstract String loadData(int type, IBaseVListener response, int page);

    @Override
    public void onPopupItemSelect(int which, TrafficResponse response) {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
