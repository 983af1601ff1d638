/*
 * The pickup or release notice on a delivery entry, with its creation time.
 */
package com.alsalio.nktms.app.operation.entity;

import java.io.Serializable;

public class DeliveryManagementEntityRelease implements Serializable {
    public String ename;
    public String description;
    public long created;
}
