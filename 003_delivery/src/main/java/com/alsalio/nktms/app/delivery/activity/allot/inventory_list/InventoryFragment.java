/*
 * Builds the list view for subclasses by inflating a swipe layout into a ViewStub and binding an
 * AllotSwipeRecycleImpl to it. The list-loading message is routed to that binder, so subclasses
 * only supply loadData and override these callbacks for their own message ids, falling back to
 * super for the rest. Subclasses cast mRecycleImpl to AllotSwipeRecycleImpl to reach its selection
 * methods.
 */
package com.alsalio.nktms.app.delivery.activity.allot.inventory_list;

import android.view.View;
import android.view.ViewStub;

import com.alsalio.nktms.app.delivery.R;
import com.alsalio.nktms.app.delivery.activity.UISwipeHelper;
import com.alsalio.nktms.lib.xbase.entity.InventoryOrderDetail;
import com.alsalio.nktms.bridge.pool.AsynEventException;

import java.util.List;

/**
 * Base for paged lists backed by AllotSwipeRecycleImpl. Message WHAT_SWIPE_LIST goes to the recycle
 * impl; every other message goes to XRecycleFragment.
 */
public abstract class InventoryFragment extends XRecycleFragment<XRecycleFragment.AllotSwipeRecycleImpl> {

    @Override
    protected AllotSwipeRecycleImpl makeRecycleBinder(ViewStub viewStub) {
        // The layout resource has to be set before inflate, which replaces the stub with that
        // layout.
        viewStub.setLayoutResource(R.layout.swipe_recycleview);
        View view = viewStub.inflate();
        AllotSwipeRecycleImpl recycleImpl = new AllotSwipeRecycleImpl(this);
        // Whole-data mode is configured before initSwipeViews binds the inflated views.
        recycleImpl.setLoadWholeDataMode(200);
        recycleImpl.initSwipeViews(view);
        return recycleImpl;
    }

    @Override
    public void onHandlerResult(int what, Object result) {
        switch (what) {
            case UISwipeHelper.WHAT_SWIPE_LIST:
                // The result for WHAT_SWIPE_LIST must be a List of InventoryOrderDetail, or the cast
                // fails.
                List<InventoryOrderDetail> responses = (List<InventoryOrderDetail>) result;
                ((AllotSwipeRecycleImpl) mRecycleImpl).onHandlerResult(what, responses);
                break;
            default:
                super.onHandlerResult(what, result);
                break;
        }
    }

    @Override
    public void onError(int what, String error, AsynEventException exception) {
        switch (what) {
            case UISwipeHelper.WHAT_SWIPE_LIST:
                // Swipe errors go only to the binder; XRecycleFragment's onError is not called for
                // this message.
                mRecycleImpl.onError(what, error, exception);
                break;
            default:
                super.onError(what, error, exception);
                break;
        }
    }

    @Override
    public void onLoading(int what) {
        switch (what) {
            case UISwipeHelper.WHAT_SWIPE_LIST:
                // Loading state for the list is shown by the binder alone.
                mRecycleImpl.onLoading(what);
                break;
            default:
                super.onLoading(what);
                break;
        }
    }

    @Override
    public void beforeHandlerMessage(int what) {
        // super runs first for every message, and WHAT_SWIPE_LIST is then forwarded as well.
        super.beforeHandlerMessage(what);
        switch (what) {
            case UISwipeHelper.WHAT_SWIPE_LIST:
                mRecycleImpl.beforeHandlerMessage(what);
                break;
        }
    }
}
