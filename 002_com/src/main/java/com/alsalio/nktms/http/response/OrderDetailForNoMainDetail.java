/*
 * Wraps one order's station names under the field order.
 */
package com.alsalio.nktms.http.response;

import java.io.Serializable;

public class OrderDetailForNoMainDetail implements Serializable{

    public OrderDetailForNoMainChildDetail order;

}
