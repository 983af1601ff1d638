package com.alsalio.nktms.app.operation.http.request.signsearch;

import com.alsalio.nktms.app.operation.entity.SearchGetEmployeesEntity;
import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

import java.io.Serializable;

/**
 * 获取业务员列表
 */
@TMSApi(service = "employee.getEmployees", clazz = SearchGetEmployeesEntity.class, items = "items")
public class SearchGetEmployeesRequest implements TMSRequest, Serializable {

	/**
	 * 姓名或手机号
	 */
	public String name;
}
