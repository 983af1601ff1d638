/*
 * Short order summary: id, number, source order number, cargo name, integer quantity, and source
 * and target station names.
 */
package com.alsalio.nktms.http.response;

import java.io.Serializable;

public class QueryOrderStatusEntityChild implements Serializable {
    public int id;
    public String cargoName;
    public String number;
    public int quantity;
    public String sourceStation;
    public String sourceOrderNumber;
    public String targetStation;
}
