/*
 * Serializable transport plan with its stations, drivers, allot record and usage state.
 */
package com.alsalio.nktms.http.response;

import java.io.Serializable;

public class TransitPlanModel implements Serializable {

    public int id;
    public long oid;

    public String planNum;
    public int departStation;
    public String departStationName;
    public int arriveStation;
    public String arriveStationName;
    public String allotNum;
    public String driver1Name;
    public String driver2Name;
    public AllotModel allotModel;
    public long usedTime;
    public long created;
    public String usedStatusName;
    public int usedStatus;


    /**
     * 运输计划号是否可以使用
     */
    public boolean isUsedPlanNum() {
        // Any usedStatus other than 1 counts as usable, including 0 and unknown codes: 2 gives
        // true, 1 gives false.
        return usedStatus != 1;
    }
}
