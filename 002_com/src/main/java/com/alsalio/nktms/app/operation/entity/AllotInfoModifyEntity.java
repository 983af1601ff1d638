/*
 * Carries the editable fields of an allot: truck and plate, both drivers' ids and phones, a note
 * and the four fees that AllotModel sums in getFreight.
 */
package com.alsalio.nktms.app.operation.entity;

import java.io.Serializable;

/**
 * Des 修改调度需要的实体
 */

public class AllotInfoModifyEntity implements Serializable {
    public int allotId;
    public int truckId;
    public int returnFreight;
    public int driver2Id;
    public String driver2Tel;
    public String note;
    public int returnFee;
    public int collectFee;
    public int driver1Id;
    public String driver1Tel;
    public String plateNum;
    public int paidFee;
}
