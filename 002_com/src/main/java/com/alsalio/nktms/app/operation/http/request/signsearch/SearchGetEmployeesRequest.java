package com.alsalio.nktms.app.operation.http.request.signsearch;

import com.alsalio.nktms.app.operation.entity.SearchGetEmployeesEntity;
import com.alsalio.nktms.http.request.base.RequestSpec;
import com.alsalio.nktms.http.request.base.ParamRequest;

import java.io.Serializable;

/**
 * 获取业务员列表
 */
@RequestSpec(method = "employee.getEmployees", responseClass = SearchGetEmployeesEntity.class, listKey = "items")
public class SearchGetEmployeesRequest implements ParamRequest, Serializable {

	/**
	 * 姓名或手机号
	 */
	public String name;
}
