/*
 * Fills the alteration list with order-change records and opens the order alteration detail for a
 * tapped row.
 */
package com.alsalio.nktms.ui.fragment.order.alter;

import android.support.v4.app.FragmentActivity;

import com.alsalio.nktms.app.error.cargo.bean.ErrorModifyOrderListBean;
import com.alsalio.nktms.module.ErrorModule;
import com.alsalio.nktms.ui.activity.order.alter.OrderAlterDetailActivity;

public class OrderAlterListFragment extends AlterListFragment {

    @Override
    protected void requestApi() {
        super.requestApi();
        // Sends the current keyword, page, filters and WHAT_LIST, so the reply reaches the base
        // class's handlers.
        ErrorModule.getInstance().getErrorModifyOrderList(keyWord, page, LIMIT, reqStatus, reqDateType, this, WHAT_LIST);
    }

    @Override
    protected void itemClickIntentWhere(ErrorModifyOrderListBean data) {
        super.itemClickIntentWhere(data);

        FragmentActivity activity = getActivity();
        // Only a null activity is checked here; a finishing activity still starts the detail
        // screen.
        if (activity != null) {
            OrderAlterDetailActivity.startOrderAlterDetail(activity, data);
        }

    }
}
