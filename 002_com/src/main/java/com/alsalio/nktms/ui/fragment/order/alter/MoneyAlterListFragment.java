/*
 * Fills the alteration list with money-change records and opens the money alteration detail for a
 * tapped row.
 */
package com.alsalio.nktms.ui.fragment.order.alter;

import android.app.Activity;

import com.alsalio.nktms.app.error.cargo.bean.ErrorModifyOrderListBean;
import com.alsalio.nktms.module.ErrorModule;
import com.alsalio.nktms.ui.activity.order.alter.MoneyAlterDetailActivity;

// alter 修改列表的数据接口。
public class MoneyAlterListFragment extends AlterListFragment {

    @Override
    protected void requestApi() {
        super.requestApi();
        // Sends the current keyword, page, filters and WHAT_LIST, so the reply reaches the base
        // class's result and error handlers.
        ErrorModule.getInstance().getErrorMoneyList(keyWord, page, LIMIT, reqStatus, reqDateType, this, WHAT_LIST);
    }

    @Override
    protected void itemClickIntentWhere(ErrorModifyOrderListBean data) {
        super.itemClickIntentWhere(data);
        Activity activtiy = getActivity();
        // The detail screen is opened only while the host activity exists and is not finishing.
        if (activtiy != null && !activtiy.isFinishing()) {
            MoneyAlterDetailActivity.startMoneyAlterDetail(activtiy, data);
        }

    }
}
