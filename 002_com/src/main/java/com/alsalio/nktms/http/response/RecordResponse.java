/*
 * Serializable scan result holding the scan time, the scanner's id and a cargo count.
 */
package com.alsalio.nktms.http.response;

import java.io.Serializable;

public class RecordResponse implements Serializable {

    public long scanTime;
    public int scanBy;
    public int cargoNum;
}
