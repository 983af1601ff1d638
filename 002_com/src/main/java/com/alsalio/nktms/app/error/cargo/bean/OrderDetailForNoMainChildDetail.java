/*
 * Serializable station names of an order: source, target and route station.
 */
package com.alsalio.nktms.app.error.cargo.bean;

import java.io.Serializable;

public class OrderDetailForNoMainChildDetail implements Serializable {
    public String sourceStation;
    public String targetStation;
    public String routeStation;
}
