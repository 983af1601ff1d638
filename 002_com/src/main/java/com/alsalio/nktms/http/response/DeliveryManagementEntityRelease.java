/*
 * Holds a release record: the operator's name, a description and the creation time.
 */
package com.alsalio.nktms.http.response;

import java.io.Serializable;

public class DeliveryManagementEntityRelease implements Serializable {
    public String ename;
    public String description;
    public long created;
}
