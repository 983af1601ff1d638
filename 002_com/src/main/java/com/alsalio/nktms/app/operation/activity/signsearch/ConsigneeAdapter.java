/*
 * Dropdown adapter for consignee suggestions in which each row shows the name and then the phone
 * with no separator.
 */
package com.alsalio.nktms.app.operation.activity.signsearch;

import android.content.Context;

import com.alsalio.nktms.R;
import com.alsalio.nktms.http.response.SearchGetConsineeEntity;
import com.alsalio.nktms.ui.adapter.base.CommonAdapter;
import com.alsalio.nktms.ui.adapter.holder.ViewHolder;

import java.util.List;

/**
 * 签收搜索的收货人（姓名在前）联想下拉
 */
class ConsigneeAdapter extends CommonAdapter<SearchGetConsineeEntity> {

    ConsigneeAdapter(SignSearchActivity activity, Context context, int layoutId, List<SearchGetConsineeEntity> items) {
        super(context, layoutId, items);
    }

    void setData(List<SearchGetConsineeEntity> items) {
        notifyAllList(items);
    }

    @Override
    public void convert(ViewHolder holder, SearchGetConsineeEntity model, int position) {
        // A null item shows as an empty row; for example, name A with phone 1 shows as A1.
        holder.setText(R.id.popup_item_tv, model == null ? "" : model.name + model.phone);
    }
}
