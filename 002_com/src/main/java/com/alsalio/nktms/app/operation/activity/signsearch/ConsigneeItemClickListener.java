/*
 * Handles a pick from the consignee dropdown: it stores the chosen entity on the activity, fills
 * both the name and phone boxes, and closes both popups.
 */
package com.alsalio.nktms.app.operation.activity.signsearch;

import com.alsalio.nktms.app.operation.activity.deliverysao.DropEditText;
import com.alsalio.nktms.http.response.SearchGetConsineeEntity;

/**
 * 选中收货人：姓名和电话一起填入（填入时不再查联想）
 */
class ConsigneeItemClickListener implements DropEditText.DropItemClickListener<SearchGetConsineeEntity> {
    private final SignSearchActivity activity;

    ConsigneeItemClickListener(SignSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position, SearchGetConsineeEntity item) {
        activity.consignee = item;
        // Both watcher flags are cleared around the setText calls, so ConsigneeWatcher and
        // ConsigneePhoneWatcher skip the queries these edits would start; setting the flags again
        // lets typing query once more.
        activity.consigneeWatching = false;
        activity.consigneePhoneWatching = false;
        activity.consigneeEdit.setText(item.name);
        activity.consigneePhoneEdit.setText(item.phone);
        activity.consigneeWatching = true;
        activity.consigneePhoneWatching = true;
        activity.consigneeEdit.hidePopup();
        activity.consigneePhoneEdit.hidePopup();
    }
}
