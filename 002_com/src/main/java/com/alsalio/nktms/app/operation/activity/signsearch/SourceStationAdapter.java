/*
 * Shows each suggested organization by name in popup_item_tv, and a null entry becomes an empty
 * row. setData swaps the whole list through notifyAllList. The activity argument is not kept.
 */
package com.alsalio.nktms.app.operation.activity.signsearch;

import android.content.Context;

import com.alsalio.nktms.R;
import com.alsalio.nktms.http.response.OrganizationModel;
import com.alsalio.nktms.ui.adapter.base.CommonAdapter;
import com.alsalio.nktms.ui.adapter.holder.ViewHolder;

import java.util.List;

/**
 * 签收搜索的发站联想下拉
 */
class SourceStationAdapter extends CommonAdapter<OrganizationModel> {

    SourceStationAdapter(SignSearchActivity activity, Context context, int layoutId, List<OrganizationModel> items) {
        super(context, layoutId, items);
    }

    void setData(List<OrganizationModel> items) {
        notifyAllList(items);
    }

    @Override
    public void convert(ViewHolder holder, OrganizationModel model, int position) {
        holder.setText(R.id.popup_item_tv, model == null ? "" : model.name);
    }
}
