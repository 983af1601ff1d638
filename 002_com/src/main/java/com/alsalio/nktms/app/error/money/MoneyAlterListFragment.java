/*
 * Fund-change list page. Each request asks ImageUploader for 30 rows using the keyword, page and
 * date filters held by AlterListFragment, with this fragment as the callback. A selected item
 * opens MoneyAlterDetailActivity for that record.
 */
package com.alsalio.nktms.app.error.money;

import com.alsalio.nktms.app.error.AlterListFragment;
import com.alsalio.nktms.app.error.cargo.bean.ErrorModifyOrderListBean;
import com.alsalio.nktms.app.main.service.ImageUploader;

/**
 * 资金异动列表
 */
public class MoneyAlterListFragment extends AlterListFragment {

    @Override
    protected void onRequestStart() {
        super.onRequestStart();
        ImageUploader.getInstance().queryMoneyAlterList(keyword, pageNo, 30, pageIndex, dateType, this, requestId);
    }

    @Override
    protected void onBeanBound(ErrorModifyOrderListBean item) {
        super.onBeanBound(item);
        MoneyAlterDetailActivity.start(getActivity(), item);
    }
}
