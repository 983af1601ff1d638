/*
 * One match from a fuzzy employee search, giving the employee's id, name and phone1 value.
 */
package com.alsalio.nktms.http.response;

import java.io.Serializable;

/**
 * 员工模糊检索返回此实体
 */

public class SearchGetEmployeesEntity implements Serializable {


    public int id;
    public String name;

    public String phone1;

}
