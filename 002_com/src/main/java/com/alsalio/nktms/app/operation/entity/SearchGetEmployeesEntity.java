/*
 * Serializable employee search result holding an id, a primary phone number and a name.
 */
package com.alsalio.nktms.app.operation.entity;

import java.io.Serializable;

public class SearchGetEmployeesEntity implements Serializable{

    public int id;
    public String phone1;
    public String name;
}
