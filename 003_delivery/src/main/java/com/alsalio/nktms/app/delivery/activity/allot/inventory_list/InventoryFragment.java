package com.alsalio.nktms.app.delivery.activity.allot.inventory_list;

import android.view.View;
import android.view.ViewStub;

import com.alsalio.nktms.app.delivery.R;
import com.alsalio.nktms.lib.xbase.entity.InventoryOrderDetail;
import com.alsalio.nktms.bridge.pool.AsynEventException;

import java.util.List;

/**
 * Base for paged lists backed by AllotSwipeRecycleImpl. Message 4097 goes to the recycle impl;
 * every other message goes to XRecycleFragment.
 */
public abstract class InventoryFragment extends XRecycleFragment<XRecycleFragment.AllotSwipeRecycleImpl> {

    @Override
    protected AllotSwipeRecycleImpl makeRecycleBinder(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.swipe_recycleview);
        View view = viewStub.inflate();
        AllotSwipeRecycleImpl recycleImpl = new AllotSwipeRecycleImpl(this);
        recycleImpl.setLoadWholeDataMode(200);
        recycleImpl.demo(view);
        return recycleImpl;
    }

    @Override
    public void onHandlerResult(int what, Object result) {
        switch (what) {
            case 4097:
                // The result for 4097 must be a List of InventoryOrderDetail, or the cast fails.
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
            case 4097:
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
            case 4097:
                mRecycleImpl.onLoading(what);
                break;
            default:
                super.onLoading(what);
                break;
        }
    }

    @Override
    public void beforeHandlerMessage(int what) {
        // super runs first for every message, and 4097 is then forwarded as well.
        super.beforeHandlerMessage(what);
        switch (what) {
            case 4097:
                mRecycleImpl.beforeHandlerMessage(what);
                break;
        }
    }
}
