/*
 * Stores the picked organization on the activity, writes its name into the input with the cursor
 * at the end, then closes the popup.
 */
package com.alsalio.nktms.app.operation.activity.signsearch;

import com.alsalio.nktms.app.operation.activity.deliverysao.DropEditText;
import com.alsalio.nktms.http.response.OrganizationModel;

/**
 * 选中发站：记下并填入（填入时不再查联想）
 */
class SourceStationItemClickListener implements DropEditText.DropItemClickListener<OrganizationModel> {
    private final SignSearchActivity activity;

    SourceStationItemClickListener(SignSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position, OrganizationModel item) {
        activity.sourceStation = item;
        // With the flag off, SourceStationWatcher skips the suggestion query that this setText
        // would otherwise trigger. The flag is switched back on before the user can type again.
        activity.sourceStationWatching = false;
        activity.sourceStationEdit.setText(item.name);
        activity.sourceStationEdit.setSelection(activity.sourceStationEdit.length());
        activity.sourceStationWatching = true;
        activity.sourceStationEdit.hidePopup();
    }
}
