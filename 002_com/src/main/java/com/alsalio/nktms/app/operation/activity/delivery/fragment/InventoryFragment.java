/*
 * Base class for the inventory order lists. It inflates a swipe RecyclerView into the given
 * ViewStub and wraps it in an InventoryListHelper with a page size of 200. Callbacks tagged 4097
 * (data, error, loading and before-handling) go to that helper; other tags go to the superclass.
 * After each 4097 result, the select-all control is enabled or disabled depending on whether page
 * 1 came back empty. Subclasses supply requestPage and onOrdersLoaded.
 */
package com.alsalio.nktms.app.operation.activity.delivery.fragment;

import android.view.View;
import android.view.ViewStub;

import com.alsalio.nktms.R;
import com.alsalio.nktms.lib.xbase.widget.recyclerview.RecyclerListHelper;
import com.alsalio.nktms.bridge.pool.AsynEventException;

import java.util.List;

/**
 * 功能：库存基类fragment
 */
public abstract class InventoryFragment extends XRecycleFragment<RecyclerListHelper> {

    @Override
    protected RecyclerListHelper createRecycleView(ViewStub viewStub) {
        // The helper that is returned becomes recycleView, which later code casts back to
        // InventoryListHelper.
        return createListView(viewStub);
    }

    protected InventoryListHelper createListView(ViewStub stub) {
        stub.setLayoutResource(R.layout.swipe_recycleview);
        View root = stub.inflate();
        InventoryListHelper helper = new InventoryListHelper(this, this);
        // Asks for a page size of 200; set before bindView.
        helper.setPageSize(200);
        helper.bindView(root);
        return helper;
    }

    @Override
    public void onHandlerResult(int actionId, Object obj) {
        switch (actionId) {
            case 4097:
                // Results tagged 4097 go to the list helper first, then set the select-all state;
                // no other tag reaches this code.
                List result = (List) obj;
                ((InventoryListHelper)recycleView).onDataLoaded(actionId, result);
                // 第一页无数据时禁用全选
                if (selectAllText != null && ((InventoryListHelper) recycleView).getPage() == 1
                        && (result == null || result.size() == 0)) {
                    // Example: page 1 comes back with 0 rows, so select-all is disabled. An empty
                    // page 2 leaves it enabled.
                    selectAllText.setEnabled(false);
                    break;
                }
                selectAllText.setEnabled(true);
                break;
            default:
                super.onHandlerResult(actionId, obj);
                break;
        }
    }

    @Override
    public void onError(int requestCode, String msg, AsynEventException e) {
        switch (requestCode) {
            case 4097:
                ((InventoryListHelper)recycleView).onError(requestCode, msg, e);
                break;
            default:
                super.onError(requestCode, msg, e);
                break;
        }
    }

    @Override
    public void onLoading(int requestCode) {
        switch (requestCode) {
            case 4097:
                ((InventoryListHelper)recycleView).onLoading(requestCode);
                break;
            default:
                super.onLoading(requestCode);
                break;
        }
    }

    @Override
    public void beforeHandlerMessage(int requestCode) {
        // The superclass always runs first, and for 4097 the helper is called as well, unlike the
        // other callbacks.
        super.beforeHandlerMessage(requestCode);
        switch (requestCode) {
            case 4097:
                ((InventoryListHelper)recycleView).beforeHandlerMessage(requestCode);
                break;
        }
    }
}
