/*
 * Serializable result of an order status lookup: the order's details plus its scan status code.
 */
package com.alsalio.nktms.app.operation.entity;

import java.io.Serializable;

public class QueryOrderStatusEntity implements Serializable {

    public QueryOrderStatusEntityChild orderListDetail;
    public int scanStatus;
}
