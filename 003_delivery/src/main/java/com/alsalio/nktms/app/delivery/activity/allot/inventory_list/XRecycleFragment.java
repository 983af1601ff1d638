/*
 * Shows a list of inventory orders in which rows can be selected, with a select-all toggle, add
 * and remove actions and a popup for choosing a destination station. onViewCreated builds the
 * popup entries from a leading sentinel plus the configured sites. It then asks the subclass for a
 * binder via makeRecycleBinder and sends the four button clicks through one listener to the
 * binder's selection methods and to the overridable onAllotAdded and onAllotRemoved hooks. Both
 * binders, a paged swipe list and a plain list, hand row layout, binding, clicks and selection to
 * AllotedUtils, which reads and writes the isSelected flag on the InventoryOrderDetail objects
 * held by the adapter. The swipe binder calls back into the fragment's abstract loadData for each
 * page, and it reads the fragment's select-all state when new rows arrive.
 */
package com.alsalio.nktms.app.delivery.activity.allot.inventory_list;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsalio.nktms.app.delivery.DeliveryConfig;
import com.alsalio.nktms.app.delivery.R;
import com.alsalio.nktms.app.delivery.activity.UISwipeHelper;
import com.alsalio.nktms.lib.xbase.entity.InventoryOrderDetail;
import com.alsalio.nktms.lib.xbase.entity.TrafficResponse;
import com.alsalio.nktms.lib.xbase.widget.CustomDialog;
import com.alsalio.nktms.lib.xbase.widget.FloatPopupWindow;
import com.alsalio.nktms.lib.xbase.widget.IPopupDataObserver;
import com.alsalio.nktms.lib.xbase.widget.IPopupSelectorListener;
import com.alsalio.nktms.lib.xbase.widget.recyclerview.BaseRecyclerViewAdapter;
import com.alsalio.nktms.lib.xbase.widget.recyclerview.IRecycleBinderListener;
import com.alsalio.nktms.lib.xbase.widget.recyclerview.RecycleViewHelper;
import com.alsalio.normandie.activity.NormandieActivity;
import com.alsalio.normandie.fragment.BaseFragment;
import com.alsalio.nktms.ui.adapter.holder.RVItemHolder;
import com.ralretia.common.bridge.listener.IUmbraListener;
import com.alsalio.nktms.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class XRecycleFragment<E extends IRecycleBinderListener> extends BaseFragment
        implements  IPopupSelectorListener<TrafficResponse> {

    /**
     * Popup width in dp; showPoupu converts it to pixels with DensityUtil before sizing the
     * window.
     */
    static final int CONSIG_WIDTH = 200;

    /**
     * Subclass starts the request for one page; AllotSwipeRecycleImpl calls it with
     * WHAT_SWIPE_LIST and passes the fragment itself as the listener, and that caller ignores the
     * returned string.
     */
    protected abstract String loadData(int what, IUmbraListener<?> listener, int page);

    /**
     * Called once from onViewCreated with the swipe_recycleview stub; the result is stored in
     * mRecycleImpl and every select-all, add and remove click calls into it, so it must not be
     * null.
     */
    protected abstract E makeRecycleBinder(ViewStub viewStub);

    protected E mRecycleImpl;
    protected ViewGroup mAreaLayout;

    protected TextView mAllotSlectedTV, mAreaSelectedTV, mAllotRemoveTV, mAllotAddTV;
    protected ViewStub mCollectionStub;

    protected View mActionBottom;
    PopupWindow mPopupWindow;
    /**
     * Select-all state flipped by the toggle button; AllotSwipeRecycleImpl.beforeAddToBase reads
     * it so that rows arriving on later pages are selected too while it is on.
     */
    private boolean isSelectedAll;
    private List<TargetPopupItem> mTraffics = new ArrayList<>();

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_allocate_inventory, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Sentinel entry with both station ids set to -1, placed first so the popup has at least
        // one row even when mSites is null or empty; its targetStationName is the text the popup
        // shows.
        final TrafficResponse all = new TrafficResponse();
        all.sourceStationId = -1;
        all.targetStationName = "全部";
        all.targetStationId = -1;
        mTraffics.add(new TargetPopupItem(all));
        List<TrafficResponse> traffics = DeliveryConfig.getConfig().mSites;
        if (traffics != null && traffics.size() > 0) {
            for (TrafficResponse item : traffics) {
                mTraffics.add(new TargetPopupItem(item));
            }
        }

        // The stub must be found before makeRecycleBinder runs, because the binder is built from
        // it.
        ViewStub listStub = (ViewStub) findElementById(view, R.id.swipe_recycleview);
        mCollectionStub = findElementById(view, R.id.collection_info);
        mActionBottom = findElementById(view, R.id.allot_inventory_layout);
        mRecycleImpl = makeRecycleBinder(listStub);
        mAreaLayout = findElementById(view, R.id.location_select);
        mAreaSelectedTV = findElementById(view, R.id.location_select_tv);
        mAllotSlectedTV = findElementById(view, R.id.allot_select_all);
        mAllotRemoveTV = findElementById(view, R.id.allot_remove);
        mAllotAddTV = findElementById(view, R.id.allot_add);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.location_select_tv:
                        showPoupu(v, mTraffics);
                        break;
                    case R.id.allot_select_all:
                        // The field is flipped before it is pushed to the binder, so the binder
                        // and the icon get the new state; for example false becomes true, every
                        // loaded row is marked selected and the icon switches to ic_select.
                        isSelectedAll = !isSelectedAll;
                        mRecycleImpl.setSelectedAll(isSelectedAll);
                        int drawableId = isSelectedAll ? R.mipmap.ic_select : R.mipmap.ic_unselect;
                        mAllotSlectedTV.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
                        break;
                    case R.id.allot_remove:
                        // The selected rows are collected when the button is clicked by scanning
                        // the adapter; if nothing is selected the hook receives an empty list, not
                        // null.
                        onAllotRemoved(mRecycleImpl.getSelectedIdx());
                        break;
                    case R.id.allot_add:
                        onAllotAdded(mRecycleImpl.getSelectedIdx());
                        break;
                }
            }
        };

        mAllotAddTV.setOnClickListener(listener);
        mAreaSelectedTV.setOnClickListener(listener);
        mAllotSlectedTV.setOnClickListener(listener);
        mAllotRemoveTV.setOnClickListener(listener);
    }

    protected void onAllotRemoved(List<InventoryOrderDetail> selectedIdx) {

    }

    protected void onAllotAdded(List<InventoryOrderDetail> selectedIdx) {

    }

    /**
     * Returns without showing anything for a null or empty list; otherwise it dismisses any open
     * popup first, so that mPopupWindow always refers to the single popup on screen.
     */
    protected void showPoupu(final View anchor, List<TargetPopupItem> targets) {
        if (null == targets || targets.size() == 0) {
            return;
        }
        dismissPoupu();

        // 根据条目 显示popupwindow
        Context context = getContext();
        // Height allows at most five 40dp rows plus 10dp; for example 8 targets give count 5 and
        // 210dp, and 2 targets give 90dp, each then converted to pixels.
        int count = Math.min(5, targets.size());
        int height = (DensityUtil.dip2px(context, 40) * count) + DensityUtil.dip2px(context, 10);
        int width = DensityUtil.dip2px(context, CONSIG_WIDTH);

        mPopupWindow = FloatPopupWindow.showPopupWindow(getActivity(), targets,
                anchor, new IPopupSelectorListener() {
                    @Override
                    public void onPopupItemSelecor(int pos, IPopupDataObserver iPopupDataObserver) {
                        // The cast holds because showPoupu's list is typed as TargetPopupItem; the
                        // label is updated before the subclass hook is called with the unwrapped
                        // TrafficResponse.
                        TrafficResponse item = ((TargetPopupItem) iPopupDataObserver).mItem;
                        mAreaSelectedTV.setText(item.targetStationName);
                        XRecycleFragment.this.onPopupItemSelecor(pos, item);
                    }
                }, width, height, Gravity.CENTER, 0, 2);
    }

    /**
     * Nulling the reference after dismiss lets later calls, including the one in onDestroy, skip
     * an already closed popup.
     */
    private void dismissPoupu() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    /**
     * Does nothing by default; subclasses override it to react to a station choice, and choosing
     * the sentinel entry passes targetStationId -1.
     */
    @Override
    public void onPopupItemSelecor(int pos, TrafficResponse item) {
    }

    @Override
    public void onDestroy() {
        // Closes the popup before the fragment is torn down so the window does not stay attached
        // to the activity.
        dismissPoupu();
        super.onDestroy();
    }

    /**
     * Builds a dialog with only a content text and one right button that dismisses it; this method
     * does not call show, so the caller must.
     */
    protected CustomDialog showInvalidateDialog(String content) {
        final CustomDialog dialog = new CustomDialog(getContext(), false);
        dialog.setContent(content);
        dialog.setPrompt(null);
        dialog.setTitle(null);
        dialog.setLeftListener(null, null);
        dialog.setRightButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * 目的地item
     */
    private static class TargetPopupItem implements IPopupDataObserver {
        /**
         * Wrapped station; getItemTxt shows its targetStationName as the popup row text.
         */
        private TrafficResponse mItem;

        TargetPopupItem(TrafficResponse item) {
            mItem = item;
        }

        @Override
        public String getItemTxt() {
            return mItem.targetStationName;
        }
    }

    /**
     * Shared selection logic for both binders; selection is stored on each
     * InventoryOrderDetail.isSelected, and mTargetIdx keeps order ids so rows loaded later can be
     * marked as selected.
     */
    private static class AllotedUtils implements IRecycleBinderListener {

        /**
         * Ids are added by updateSelectedIdx and removed when a row is deselected by a click;
         * AllotSwipeRecycleImpl.beforeAddToBase checks incoming rows against them.
         */
        private ArrayList<Integer> mTargetIdx = new ArrayList<>();

        BaseRecyclerViewAdapter mBaseAdapter;
        boolean isSelectImageShown;

        public AllotedUtils(BaseRecyclerViewAdapter adapter, boolean isSelectImageShown) {
            mBaseAdapter = adapter;
            this.isSelectImageShown = isSelectImageShown;
        }

        public int onBindViewId(int viewType) {
            return R.layout.allocate_inventory_item;
        }

        /**
         * A null holder or data leaves the row unbound; otherwise it sets number, station,
         * quantity with a unit suffix, and the selection icon.
         */
        public void onBindView(RVItemHolder holder) {
            if (null == holder) {
                return;
            }
            InventoryOrderDetail item = (InventoryOrderDetail) holder.getData();
            if (null == item) {
                return;
            }
            holder.setText(R.id.allot_order_num, item.number);
            holder.setText(R.id.allot_order_name, item.targetStation);
            holder.setText(R.id.allot_order_piece, item.quantity + "件");
            setDrawableLeft(holder, item.isSelected);
        }

        @Override
        public void setSelectedAll(boolean isSelected) {
            // Changes only the items now in the adapter and leaves mTargetIdx untouched, then
            // refreshes all rows in one notify.
            int count = mBaseAdapter.getItemCount();
            for (int i = 0; i < count; i++) {
                InventoryOrderDetail item = (InventoryOrderDetail) mBaseAdapter.getItem(i);
                if (null != item) {
                    item.isSelected = isSelected;
                }
            }
            mBaseAdapter.notifyDataSetAndUIChanged();
        }

        @Override
        public List<InventoryOrderDetail> getSelectedIdx() {
            // Despite its name, it returns the selected item objects in adapter order, not their
            // positions.
            List<InventoryOrderDetail> idxs = new ArrayList<>();
            int count = mBaseAdapter.getItemCount();
            for (int i = 0; i < count; i++) {
                InventoryOrderDetail item = (InventoryOrderDetail) mBaseAdapter.getItem(i);
                if (null != item && item.isSelected) {
                    idxs.add(item);
                }
            }
            return idxs;
        }

        private void setDrawableLeft(final RVItemHolder holder, boolean select) {
            ImageView selectIv = (ImageView) holder.findViewById(R.id.item_selector_icon);
            // When icons are disabled the icon view is set to GONE on every bind, so it takes no
            // space in the row.
            if (isSelectImageShown) {
                int drawableId = select ? R.mipmap.ic_select : R.mipmap.ic_unselect;
                selectIv.setImageResource(drawableId);
            } else {
                selectIv.setVisibility(View.GONE);
            }
        }

        /**
         * The holder comes from the item view's tag; the click flips the flag and redraws only
         * that row's icon without notifying the adapter, and a deselect also drops the id from
         * mTargetIdx, while a select does not add it.
         */
        public void onItemClick(final ViewGroup parent, final View itemView, int position, long id) {
            final RVItemHolder hd = (RVItemHolder) itemView.getTag();
            if (null != hd && null != hd.getData()) {
                final InventoryOrderDetail item = (InventoryOrderDetail) hd.getData();
                item.isSelected = !item.isSelected;
                if (!item.isSelected) {
                    mTargetIdx.remove(Integer.valueOf(item.id));
                }
                setDrawableLeft(hd, item.isSelected);
            }
        }

        /**
         * Each id not yet in mTargetIdx is added and matching loaded rows are selected; it returns
         * true only if a loaded row changed. Example: mTargetIdx [3] and idxs [3, 7] with row 7
         * loaded add 7 and return true; if row 7 is not loaded, 7 is still kept and false is
         * returned.
         */
        public boolean updateSelectedIdx(List<Integer> idxs) {
            boolean isChanged = false;
            int count = mBaseAdapter.getItemCount();
            for (Integer idx : idxs) {
                boolean exitIdx = false;
                for (Integer i : mTargetIdx) {
                    // Null-aware equality, so a null id in either list matches only another null.
                    if (idx == null ? i == null : idx.equals(i)) {
                        exitIdx = true;
                        break;
                    }
                }
                // skips an id that is already selected
                if (exitIdx) {
                    continue;
                }
                mTargetIdx.add(idx);
                for (int i = 0; i < count; i++) {
                    InventoryOrderDetail item = (InventoryOrderDetail) mBaseAdapter.getItem(i);
                    if (item.id == idx) {
                        item.isSelected = true;
                        isChanged = true;
                    }
                }
            }

            return isChanged;
        }

        public void remove(List<InventoryOrderDetail> removes) {
            mBaseAdapter.removeAll(removes);
        }
    }

    public static class AllotSwipeRecycleImpl extends UISwipeHelper<InventoryOrderDetail> {
        private int recyclerPage;
        AllotedUtils mUtils;
        XRecycleFragment mFragment;

        @Override
        public void initSwipeViews(View view) {
            super.initSwipeViews(view);
            // AllotedUtils keeps the mBaseAdapter reference it gets here. Every binder method
            // below uses mUtils, so none may run before initSwipeViews.
            mUtils = new AllotedUtils(mBaseAdapter, mFragment.isSelectImageShown());
        }

        public AllotSwipeRecycleImpl(XRecycleFragment fragment) {
            // The cast needs the fragment to be attached to a NormandieActivity when this is
            // constructed, as it is when built from makeRecycleBinder in onViewCreated.
            super((NormandieActivity) fragment.getActivity());
            mFragment = fragment;
            super.setContextText("未找到批次");
        }

        @Override
        public void loadData(int pageIdx) {
            // The page is stored before the load starts so that addAll can tell page 1 from later
            // pages.
            recyclerPage = pageIdx;
            super.loadData(pageIdx);
            mFragment.loadData(WHAT_SWIPE_LIST, mFragment, pageIdx);
        }

        @Override
        public int onBindViewId(int viewType) {
            return mUtils.onBindViewId(viewType);
        }

        @Override
        public void onBindView(RVItemHolder holder) {
            mUtils.onBindView(holder);
        }

        @Override
        public void onItemClick(ViewGroup parent, View itemView, int position, long id) {
            mUtils.onItemClick(parent, itemView, position, id);
        }

        @Override
        public void setSelectedAll(boolean isSelected) {
            mUtils.setSelectedAll(isSelected);
        }

        @Override
        public List<InventoryOrderDetail> getSelectedIdx() {
            return mUtils.getSelectedIdx();
        }

        @Override
        protected void beforeAddToBase(List<InventoryOrderDetail> list) {
            // With select-all on, every incoming row is selected; otherwise only rows whose id is
            // in mTargetIdx are, and a row already flagged true stays true.
            for (InventoryOrderDetail item : list) {
                if (mFragment.isSelectedAll) {
                    item.isSelected = true;
                } else {
                    for (Integer idx : mUtils.mTargetIdx) {
                        if (idx == item.id) {
                            item.isSelected = true;
                            break;
                        }
                    }
                }
            }
        }

        protected void addAll(List<InventoryOrderDetail> list) {
            // Page 1 replaces the whole list, for example on refresh; later pages append to the
            // rows already shown.
            if(recyclerPage==1){
                mBaseAdapter.replace(list);
            }else{
                mBaseAdapter.addAll(list);
            }
            // Passes only this page's size to the view state controller.
            mViewStateController.onDataEnd(list.size());
        }

        public void updateSelectedIdx(List<Integer> selectOrderIds) {
            // The adapter is refreshed only when at least one loaded row changed.
            if (mUtils.updateSelectedIdx(selectOrderIds)) {
                mBaseAdapter.notifyDataSetAndUIChanged();
            }
        }

        public ArrayList<Integer> getTargetIds(){
            // Returns the live list held by AllotedUtils, so any change a caller makes alters
            // which rows are selected when they are loaded later.
            return mUtils.mTargetIdx;
        }
    }

    /**
     * Binder for a plain, unpaged list whose rows the caller adds, removes or clears directly.
     */
    public static class AllotedRecycleImpl extends RecycleViewHelper<InventoryOrderDetail> {
        AllotedUtils mUtils;
        XRecycleFragment mFragment;

        public AllotedRecycleImpl(XRecycleFragment fragment) {
            super((NormandieActivity) fragment.getActivity());
            mFragment = fragment;
        }

        @Override
        public <E extends RecycleViewHelper> E init(RecyclerView recyclerView) {
            super.init(recyclerView);
            // AllotedUtils is created only after super.init sets mBaseAdapter, so none of the
            // delegating methods may run before init.
            mUtils = new AllotedUtils(mBaseAdapter, mFragment.isSelectImageShown());
            // Unchecked cast to whatever helper type the caller expects.
            return (E) this;
        }

        public int onBindViewId(int viewType) {
            return mUtils.onBindViewId(viewType);
        }

        public void onBindView(RVItemHolder holder) {
            mUtils.onBindView(holder);
        }

        @Override
        public void setSelectedAll(boolean isSelected) {
            mUtils.setSelectedAll(isSelected);
        }

        @Override
        public List<InventoryOrderDetail> getSelectedIdx() {
            return mUtils.getSelectedIdx();
        }


        public void onItemClick(ViewGroup parent, View itemView, int position, long id) {
            mUtils.onItemClick(parent, itemView, position, id);
        }

        public void addAll(List<InventoryOrderDetail> items) {
            mBaseAdapter.addAll(items);
        }

        public void removeAll(List<InventoryOrderDetail> list) {
            mBaseAdapter.removeAll(list);
        }

        public void clear() {
            mBaseAdapter.clear();
        }

    }

    /**
     * 是否显示左侧的图标
     */
    protected boolean isSelectImageShown() {
        // Read once when each binder builds its AllotedUtils, so an override should return a fixed
        // value; returning false hides the selection icon in every row.
        return true;
    }
}
