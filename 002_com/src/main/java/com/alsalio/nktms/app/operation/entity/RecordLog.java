/*
 * Serializable scan-record entry holding a record time, a new-entry flag and the id of the user
 * who scanned.
 */
package com.alsalio.nktms.app.operation.entity;

import com.alsalio.nktms.config.UserConfig;

import java.io.Serializable;

public class RecordLog implements Serializable {
    public long recordTime;
    public boolean isNewFlag;
    public int scanBy;
    public RecordLog(long recordtime, boolean isnew, int scanBy) {
        recordTime = recordtime;
        isNewFlag = isnew;
        this.scanBy = scanBy;
    }

    /**
     * Shortcut for a freshly made local record: it is always marked new, and the scanner id comes
     * from the current UserConfig user.
     */
    public RecordLog(long recordtime) {
        recordTime = recordtime;
        isNewFlag = true;
        scanBy = UserConfig.getInstance().getUserId();
    }
}
