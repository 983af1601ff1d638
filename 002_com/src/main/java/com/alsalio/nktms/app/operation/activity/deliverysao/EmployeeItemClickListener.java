/*
 * Stores the employee picked from the drop-down as the activity's selectedEmployee and writes its
 * name into the operator input.
 */
package com.alsalio.nktms.app.operation.activity.deliverysao;

import com.alsalio.nktms.app.operation.entity.SearchGetEmployeesEntity;


/**
 * A picked operator is the search's operator and fills the input.
 */
class EmployeeItemClickListener implements DropEditText.DropItemClickListener<SearchGetEmployeesEntity> {

    private final AllocateScanSearchActivity activity;

    EmployeeItemClickListener(AllocateScanSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position, SearchGetEmployeesEntity employee) {
        activity.selectedEmployee = employee;
        // employeeLoading is false while the name is written, so EmployeeTextWatcher, which
        // queries only while the flag is true, starts no lookup for it; the flag is set back so
        // typing searches again.
        activity.employeeLoading = false;
        activity.operationPeopleView.setText(String.valueOf(employee.name));
        // Puts the caret after the filled-in name.
        activity.operationPeopleView.setSelection(activity.operationPeopleView.getText().length());
        activity.employeeLoading = true;
    }
}
