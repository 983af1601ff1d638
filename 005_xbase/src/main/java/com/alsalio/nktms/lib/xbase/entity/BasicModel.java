/*
 * Serializable base entity with public id fields, deleted and disabled flags, and created and
 * updated values.
 */
package com.alsalio.nktms.lib.xbase.entity;

import java.io.Serializable;

public class BasicModel implements Serializable {
    public int id;
    public int oid;
    public int cid;
    public int eid;
    public Boolean deleted;
    public Boolean disabled;
    public Long created;
    public Long updated;
    public int belongOid;

}
