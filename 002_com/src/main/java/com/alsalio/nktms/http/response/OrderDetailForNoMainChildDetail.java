/*
 * Holds the source, route and target station names of one order as text.
 */
package com.alsalio.nktms.http.response;

import java.io.Serializable;

public class OrderDetailForNoMainChildDetail implements Serializable{

    public String routeStation;
    public String targetStation;
    public String sourceStation;
}
