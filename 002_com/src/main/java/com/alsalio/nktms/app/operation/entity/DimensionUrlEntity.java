/*
 * Holds a QR-code link with a message, trade number and total amount.
 */
package com.alsalio.nktms.app.operation.entity;

import java.io.Serializable;

public class DimensionUrlEntity implements Serializable {
    public String url; //二维码链接
    public String message;
    public String tradeNumber;
    public double total;
}
