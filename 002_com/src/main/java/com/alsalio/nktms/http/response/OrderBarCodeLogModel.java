/*
 * Serializable record of one barcode log entry: its text content and its scan time as a long.
 */
package com.alsalio.nktms.http.response;

import java.io.Serializable;

public class OrderBarCodeLogModel implements Serializable {

    public String content;
    public long scanTime;

}
