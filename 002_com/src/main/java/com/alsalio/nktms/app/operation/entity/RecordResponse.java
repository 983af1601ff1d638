/*
 * Serializable scan record as returned, with scan time, cargo count and the scanning user's id.
 */
package com.alsalio.nktms.app.operation.entity;

import java.io.Serializable;

public class RecordResponse implements Serializable{
    public long scanTime;
    public int cargoNum;
    public int scanBy;
}
