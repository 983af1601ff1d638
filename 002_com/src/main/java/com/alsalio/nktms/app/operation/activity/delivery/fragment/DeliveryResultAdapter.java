/*
 * Thin wrapper over DeliveryBatchAdapter that gives the result fragment named methods to replace
 * the list, append rows and set the row click listener.
 */
package com.alsalio.nktms.app.operation.activity.delivery.fragment;

import android.content.Context;

import com.alsalio.nktms.http.response.DeliveryModel;
import com.alsalio.nktms.ui.adapter.DeliveryBatchAdapter;

import java.util.List;

/**
 * 按车牌搜到的送货批次，行样式同送货批次列表
 */
class DeliveryResultAdapter extends DeliveryBatchAdapter {

    DeliveryResultAdapter(DeliverySearchResultFragment fragment, Context context) {
        super(context);
    }

    /**
     * Replaces all rows; addData appends to them instead.
     */
    void setData(List<DeliveryModel> items) {
        replace(items);
    }

    void addData(List<DeliveryModel> items) {
        addAll(items);
    }

    void setItemListener(OnItemClickListener listener) {
        setOnItemClickListener(listener);
    }
}
