/*
 * Carries one scan record: when it was taken, whether it is new, and which employee id scanned it.
 */
package com.alsalio.nktms.http.response;

import com.alsalio.nktms.config.MainConfig;

import java.io.Serializable;

public class RecordLog implements Serializable {

    public long recordTime;
    public boolean isNewFlag;
    public int scanBy;

    public RecordLog(long recordTime, boolean isNewFlag, int scanBy) {
        this.recordTime = recordTime;
        this.isNewFlag = isNewFlag;
        this.scanBy = scanBy;
    }

    /**
     * Marks the record as new and takes the scanner id from the current MainConfig user.
     */
    public RecordLog(long recordTime) {
        this.recordTime = recordTime;
        this.isNewFlag = true;
        this.scanBy = MainConfig.getInstance().getUserEid();
    }
}
