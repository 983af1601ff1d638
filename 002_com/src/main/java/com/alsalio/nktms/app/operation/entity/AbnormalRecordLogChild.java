/*
 * Holds one order's scan-check result (barcode number, expected and scanned piece counts, order
 * id) and a status code that getStatusTxt turns into a label.
 */
package com.alsalio.nktms.app.operation.entity;

import java.io.Serializable;

public class AbnormalRecordLogChild implements Serializable {

    public int status;  //1-正常，2-少货，3-多货，4-窜货，5-异常
    public int realTotal;
    public int scanTotal;
    public int orderId;
    public String number;

    public String getStatusTxt() {
        String statusTxt = "";
        // Codes 1 to 5 give normal, short, surplus, misrouted and abnormal; any other code, such
        // as the unset 0, gives an empty string.
        switch (status) {
            case 1:
                statusTxt = "正常";
                break;
            case 2:
                statusTxt = "少货";
                break;
            case 3:
                statusTxt = "多货";
                break;
            case 4:
                statusTxt = "窜货";
                break;
            case 5:
                statusTxt = "异常";
                break;
            default:
                break;
        }
        return statusTxt;
    }
}
