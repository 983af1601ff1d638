/*
 * Serializable consignee search result holding an id, a phone number and a name.
 */
package com.alsalio.nktms.app.operation.entity;

import java.io.Serializable;

public class SearchGetConsineeEntity implements Serializable{

    public int id;
    public String phone;
    public String name;
}
