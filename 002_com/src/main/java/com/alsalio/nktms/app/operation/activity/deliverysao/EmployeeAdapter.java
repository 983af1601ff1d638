/*
 * Shows employee search results in the operator input's drop-down, one employee name per line, and
 * updateData hands a new result list to the base adapter's setData.
 */
package com.alsalio.nktms.app.operation.activity.deliverysao;

import android.app.Activity;
import android.content.Context;

import com.alsalio.nktms.app.operation.entity.SearchGetEmployeesEntity;

import java.util.List;

/**
 * Employees matching the typed operator name.
 */
class EmployeeAdapter extends PopupTextAdapter<SearchGetEmployeesEntity> {

    EmployeeAdapter(Context context, Activity activity, int layoutId, List<SearchGetEmployeesEntity> employees) {
        super(context, activity, layoutId, employees);
    }

    void updateData(List<SearchGetEmployeesEntity> employees) {
        setData(employees);
    }

    @Override
    protected String itemText(SearchGetEmployeesEntity employee) {
        return employee.name;
    }
}
