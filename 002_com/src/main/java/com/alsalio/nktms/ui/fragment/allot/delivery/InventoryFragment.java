/*
 * Abstract base for the delivery order pickers. It builds the list area by inflating
 * swipe_recycleview into a ViewStub and wrapping it in AllotSwipeRecycleImpl. Loading, error,
 * result and pre-handle callbacks with message id 4097 go to that binder. Every other id goes to
 * XRecycleFragment. Subclasses supply loadData and onAllotAdded.
 */
package com.alsalio.nktms.ui.fragment.allot.delivery;

import android.view.View;
import android.view.ViewStub;

import com.alsalio.nktms.R;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.http.response.OrderListDetail;
import com.alsalio.nktms.ui.fragment.allot.XRecycleFragment;

import java.util.List;

/**
 * 只是一个抽象类，获取公有属性来用，不能单独添加fragment到Activity
 */

public abstract class InventoryFragment extends XRecycleFragment<XRecycleFragment.AllotSwipeRecycleImpl> {

    @Override
    protected AllotSwipeRecycleImpl makeRecycleBinder(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.swipe_recycleview);
        View contentView = viewStub.inflate();
        AllotSwipeRecycleImpl _power = new AllotSwipeRecycleImpl(this);
        _power.setLoadWholeDataMode(200);
        // Views are bound only after the layout is inflated from the stub, since inflate creates
        // the content view passed in here.
        _power.initSwipeViews(contentView);
        return _power;
    }

    @Override
    public void onLoading(int msgId) {
        if(msgId != 4097){
            super.onLoading(msgId);
            return;
        }
        mRecycleImpl.onLoading(msgId);
    }

    @Override
    public void onError(int msgId, String msg, AsynEventException asynEventException) {
        if(msgId != 4097){
            super.onError(msgId, msg, asynEventException);
            return;
        }
        mRecycleImpl.onError(msgId,msg,asynEventException);
    }

    @Override
    public void onHandlerResult(int msgId, Object o) {
        if(msgId != 4097){
            super.onHandlerResult(msgId, o);
            return;
        }
        List<OrderListDetail> arrayList = (List<OrderListDetail>) o;
        mRecycleImpl.onHandlerResult(msgId, arrayList);
        // The select button is disabled and its selection cleared only when page 1 comes back
        // empty or null. For example, an empty page 2 leaves the button enabled.
        if (mAllotSlectedTV != null && mRecycleImpl.getRecyclerPage() == 1 && (
                arrayList == null || arrayList.size() == 0)) {
            setBtnBottomSelect(false);
            mAllotSlectedTV.setEnabled(false);
        } else {
            if(mAllotSlectedTV != null) {
                mAllotSlectedTV.setEnabled(true);
            }
        }
    }

    @Override
    public void beforeHandlerMessage(int msgId) {
        // The base hook runs for every id, and the binder is notified only for 4097.
        super.beforeHandlerMessage(msgId);
        if(msgId != 4097){
            return;
        }
        mRecycleImpl.beforeHandlerMessage(msgId);
    }
}
