/*
 * Serializable holder that carries only an order's number as text.
 */
package com.alsalio.nktms.http.response;

import java.io.Serializable;

public class OrderModelForChangeOrderUse implements Serializable{
    public String number;
}
