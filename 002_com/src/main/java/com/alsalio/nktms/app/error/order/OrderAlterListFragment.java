/*
 * Change-order list page that loads its rows through ImageUploader.getModifyOrderList, using the
 * keyword, paging and date filters kept by AlterListFragment at 30 rows per page. It passes each
 * item from onBeanBound to OrderAlterDetailActivity.start.
 */
package com.alsalio.nktms.app.error.order;

import com.alsalio.nktms.app.error.AlterListFragment;
import com.alsalio.nktms.app.error.cargo.bean.ErrorModifyOrderListBean;
import com.alsalio.nktms.app.main.service.ImageUploader;

/**
 * 改单申请列表fragment
 *
 */
public class OrderAlterListFragment extends AlterListFragment {
    @Override
    protected void onRequestStart() {
        super.onRequestStart();
        ImageUploader.getInstance().getModifyOrderList(keyword, pageNo, 30, pageIndex, dateType, this, requestId);
    }

    @Override
    protected void onBeanBound(ErrorModifyOrderListBean item) {
        super.onBeanBound(item);
        OrderAlterDetailActivity.start(getActivity(), item);
    }
}
