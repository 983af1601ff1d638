/*
 * Serializable holder for a route order's numeric id, its only field.
 */
package com.alsalio.nktms.http.response;

import java.io.Serializable;

public class RouteOrderModel implements Serializable {

    public int id;
}
