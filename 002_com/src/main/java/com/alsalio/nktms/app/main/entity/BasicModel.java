/*
 * Serializable base of shared record fields, inherited by OrderModel and TruckModel. The deleted
 * and disabled flags are Boolean, and the created and updated times are Long, so each can be null.
 * The id and the cid, oid and eid owner ids are primitive ints that default to 0.
 */
package com.alsalio.nktms.app.main.entity;

import java.io.Serializable;

/**
 * 所有实体公共属性
 */
public class BasicModel implements Serializable {

    /**
     * 主键ID
     */
    public int id;

    /**
     * 是否删除
     */
    public Boolean deleted;

    /**
     * 是否禁用
     */
    public Boolean disabled;

    /**
     * 创建时间
     */
    public Long created;

    /**
     * 修改时间
     */
    public Long updated;

    /**
     * 公司id
     */
    public int cid;

    /**
     * 数据所属网点id
     */
    public int oid;

    /**
     * 数据所属加盟商id
     */
    public int eid;

    /**
     * Kept apart from oid; nothing in this class links the two values.
     */
    public int belongOid;

}
