/*
 * Dropdown adapter for operator suggestions in which each row shows only the employee name.
 */
package com.alsalio.nktms.app.operation.activity.signsearch;

import android.content.Context;

import com.alsalio.nktms.R;
import com.alsalio.nktms.http.response.SearchGetEmployeesEntity;
import com.alsalio.nktms.ui.adapter.base.CommonAdapter;
import com.alsalio.nktms.ui.adapter.holder.ViewHolder;

import java.util.List;

/**
 * 签收搜索的操作员联想下拉
 */
class OperatorAdapter extends CommonAdapter<SearchGetEmployeesEntity> {

    OperatorAdapter(SignSearchActivity activity, Context context, int layoutId, List<SearchGetEmployeesEntity> items) {
        super(context, layoutId, items);
    }

    void setData(List<SearchGetEmployeesEntity> items) {
        notifyAllList(items);
    }

    @Override
    public void convert(ViewHolder holder, SearchGetEmployeesEntity model, int position) {
        // A null item shows as an empty row and does not fail.
        holder.setText(R.id.popup_item_tv, model == null ? "" : model.name);
    }
}
