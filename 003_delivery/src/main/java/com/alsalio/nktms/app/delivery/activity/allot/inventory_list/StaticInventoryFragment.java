/*
 * Base for fragments that show a fixed, locally held list of orders instead of a paged remote one.
 * The binder is an AllotedRecycleImpl over a plain RecyclerView, and the contents change only when
 * callers use addAll, removeAll or clear. loadData is final and returns null, so subclasses cannot
 * start a remote load. BottomHolder fills a summary footer from an AllotInfo.
 */
package com.alsalio.nktms.app.delivery.activity.allot.inventory_list;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.alsalio.nktms.app.delivery.R;
import com.alsalio.nktms.app.delivery.entity.AllotInfo;
import com.alsalio.nktms.lib.xbase.entity.InventoryOrderDetail;
import com.alsalio.nktms.ui.adapter.holder.ItemHolder;
import com.ralretia.common.bridge.listener.IUmbraListener;

import java.util.List;

public abstract class StaticInventoryFragment extends XRecycleFragment<XRecycleFragment.AllotedRecycleImpl> {

    @Override
    protected AllotedRecycleImpl makeRecycleBinder(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.recycleview);
        // The root of the inflated layout must be a RecyclerView, or the cast fails.
        RecyclerView view = (RecyclerView) viewStub.inflate();
        AllotedRecycleImpl recycleImpl = new AllotedRecycleImpl(this);
        recycleImpl.init(view);
        return recycleImpl;
    }

    public void addAll(List<InventoryOrderDetail> list) {
        // A null or empty list is ignored, so the binder is only called with real additions.
        if (list != null && list.size() > 0) {
            ((AllotedRecycleImpl) mRecycleImpl).addAll(list);
        }
    }

    /**
     * Removal is delegated to the binder as given, with no checks here.
     */
    public void removeAll(List<InventoryOrderDetail> datas) {
        ((AllotedRecycleImpl) mRecycleImpl).removeAll(datas);
    }

    public void clear(){
        mRecycleImpl.clear();
    }

    /**
     * Final so no subclass can give this fragment a remote data source.
     */
    @Override
    protected final String loadData(int what, IUmbraListener listener, int page) {
        return null;
    }

    protected static class BottomHolder extends ItemHolder {

        /**
         * Each pattern takes one integer; the number-of-orders pattern adds a suffix after the
         * count.
         */
        static String totalNumber = " %d票";
        static String totalQuantity = " %d";
        static String totalFreight = " %d";
        static String totalPaymentCollect = " %d";
        static String totalVolume = " %d";

        public static void setBottomView(View view, AllotInfo entity) {
            // A null entity leaves the footer showing whatever it had before.
            if (entity != null) {
                // The order count is the size of orderDetails, so that list must be non-null.
                setText(view, R.id.totalNumber, String.format(totalNumber, entity.orderDetails.size()));
                setText(view, R.id.totalQuantity, String.format(totalQuantity, entity.getQuality()));
                setText(view, R.id.real_freight_val, String.format(totalFreight, entity.getActuralFreight()));
                setText(view, R.id.proxy_freight_val, String.format(totalVolume, entity.getPaymentCollect()));
                setText(view, R.id.collect_paid_val, String.format(totalPaymentCollect, entity.getPayReceived()));
            }
        }

        private static void setText(View view, int resId, String text) {
            // Every id used by setBottomView must exist in the given view, or setText fails on a
            // null view.
            TextView textView = (TextView) view.findViewById(resId);
            textView.setText(text);
        }
    }
}
