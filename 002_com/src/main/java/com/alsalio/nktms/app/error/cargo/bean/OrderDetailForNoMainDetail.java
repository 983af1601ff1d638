/*
 * Serializable wrapper holding an order's station detail under order.
 */
package com.alsalio.nktms.app.error.cargo.bean;

import java.io.Serializable;

public class OrderDetailForNoMainDetail implements Serializable {
    public OrderDetailForNoMainChildDetail order;
}
