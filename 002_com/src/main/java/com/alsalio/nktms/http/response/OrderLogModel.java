/*
 * Serializable log entry tied to an order, with owner ids, content text, creation and update
 * stamps as longs, two flags and an entry type.
 */
package com.alsalio.nktms.http.response;

import java.io.Serializable;

public class OrderLogModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public int id;
    public int eid;
    public int cid;
    public int oid;
    public String content;
    public int orderId;
    public long created;
    public int updatedBy;
    public long updated;
    public boolean deleted;
    public boolean disabled;
    public int type;//' 类型 0普通备注 1系统自动备注'
}
