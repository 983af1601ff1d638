/*
 * Handles a pick from the operator dropdown: it stores the chosen employee on the activity, fills
 * the box with the name, and closes the popup.
 */
package com.alsalio.nktms.app.operation.activity.signsearch;

import com.alsalio.nktms.app.operation.activity.deliverysao.DropEditText;
import com.alsalio.nktms.http.response.SearchGetEmployeesEntity;

/**
 * 选中操作员：记下并填入（填入时不再查联想）
 */
class OperatorItemClickListener implements DropEditText.DropItemClickListener<SearchGetEmployeesEntity> {
    private final SignSearchActivity activity;

    OperatorItemClickListener(SignSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position, SearchGetEmployeesEntity item) {
        activity.operator = item;
        // operatorReady is cleared around setText so OperatorWatcher skips the query this edit
        // would start, and then set again so typing queries once more.
        activity.operatorReady = false;
        activity.operatorEdit.setText(item.name);
        activity.operatorReady = true;
        activity.operatorEdit.hidePopup();
    }
}
