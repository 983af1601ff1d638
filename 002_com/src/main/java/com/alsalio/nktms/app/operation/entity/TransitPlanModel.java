/*
 * Serializable transit plan linking a plan number to its allotment, departure and arrival
 * stations, two drivers and a usage status.
 */
package com.alsalio.nktms.app.operation.entity;

import java.io.Serializable;

public class TransitPlanModel implements Serializable {
    public long oid;

    public int arriveStation;


    public int departStation;

    public String planNum;

    public String allotNum;
    //1已使用
    public int usedStatus;

    public String driver1Name;

    public String driver2Name;

    public String departStationName;

    public String arriveStationName;

    public AllotModel allotModel;
    //true可使用
    public boolean isUsedPlanNum() {
        return usedStatus != 1;
    }

    public String usedStatusName;
}
