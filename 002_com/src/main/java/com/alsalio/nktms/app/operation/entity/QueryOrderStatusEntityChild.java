/*
 * Serializable order details returned by a status lookup: id, order number, source and target
 * stations, quantity and cargo name.
 */
package com.alsalio.nktms.app.operation.entity;

import java.io.Serializable;

public class QueryOrderStatusEntityChild implements Serializable {

    public int id;
    public String sourceStation;
    public String targetStation;
    public String number;
    public int quantity;
    public String cargoName;

}
