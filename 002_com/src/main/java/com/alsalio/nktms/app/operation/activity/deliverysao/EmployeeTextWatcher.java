package com.alsalio.nktms.app.operation.activity.deliverysao;

import android.text.Editable;
import android.text.TextWatcher;


/**
 * Typing an operator name looks the employees up (not while a picked name is filled in).
 */
class EmployeeTextWatcher implements TextWatcher {

    private final AllocateScanSearchActivity activity;

    EmployeeTextWatcher(AllocateScanSearchActivity activity) {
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
        if (activity.employeeLoading) {
            activity.queryEmployees();
        }
    }
}
