/*
 * Reacts to each edit of CollectSearchActivity's organization field by clearing the chosen
 * organization and starting a keyword search, with the activity as the listener for the results.
 */
package com.alsalio.nktms.app.statistics;

import android.text.Editable;
import android.text.TextWatcher;

import com.alsalio.nktms.module.CollectModule;

/**
 * 输入机构名：改动即作废已选机构，非空时按关键字联想（结果以请求码 16 返回）。
 * 选中联想项时写回输入框那一次不再联想。
 */
class OrganizationTextWatcher implements TextWatcher {
    private final CollectSearchActivity activity;

    OrganizationTextWatcher(CollectSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The activity raises organizationSelected just before it writes a picked suggestion into
        // the field, so that one change only lowers the flag and keeps organizationId and the
        // popup as they are.
        if (activity.organizationSelected) {
            activity.organizationSelected = false;
            return;
        }
        // -1 means no organization is chosen, so any edit by hand voids the earlier pick until a
        // suggestion is chosen again.
        activity.organizationId = -1;
        activity.dismissOrganizationPopup();
        // An emptied field closes the popup and starts no search.
        if (s.length() != 0) {
            CollectModule.getInstance().searchOrgByKeyword(s.toString(), 16, activity);
        }
    }
}
