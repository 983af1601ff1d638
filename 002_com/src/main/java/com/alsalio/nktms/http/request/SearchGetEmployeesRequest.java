/*
 * Request body for employee.getEmployees with a single name filter. Results are
 * SearchGetEmployeesEntity items, and the class is Serializable.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.alsalio.nktms.http.response.SearchGetEmployeesEntity;

import java.io.Serializable;

@TMSApi(service = "employee.getEmployees", clazz = SearchGetEmployeesEntity.class,items = "items")
public class SearchGetEmployeesRequest implements TMSRequest,Serializable {
    public String name; //员工名
}
