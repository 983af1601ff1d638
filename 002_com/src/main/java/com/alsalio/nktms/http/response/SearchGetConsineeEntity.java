/*
 * One consignee search result with id, name and phone, in serializable form.
 */
package com.alsalio.nktms.http.response;

import java.io.Serializable;

/**
 * 收货人查询返回此实体
 */
public class SearchGetConsineeEntity implements Serializable {

    public int id;
    public String name;
    public String phone;
}
