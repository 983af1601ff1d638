/*
 * Serializable record of one logged event on an order, carrying company, order and event entity
 * IDs, soft-delete and disable flags, and created and updated times held as long values.
 */
package com.alsalio.nktms.app.make.entity;

import java.io.Serializable;

public class OrderLogModel implements Serializable {

    /**
     * Fixed at 1 so stored instances stay readable while the fields remain compatible.
     */
    private static final long serialVersionUID = 1L;
    /**
     * ID
     */
    public int id;

    /**
     * 是否删除
     */
    public boolean deleted;

    /**
     * 是否废弃
     */
    public boolean disabled;

    /**
     * 创建时间
     */
    public long created;

    /**
     * 更新时间
     */
    public long updated;

    /**
     * 公司ID
     */
    public int cid;

    /**
     * 更新人ID
     */
    public int updatedBy;

    /**
     * 类型
     */
    public int type;

    /**
     * 订单ID
     */
    public int orderId;

    /**
     * 订单OID
     */
    public int oid;

    /**
     * 事件实体ID
     */
    public int eid;

    /**
     * Msg
     */
    public String content;
}
