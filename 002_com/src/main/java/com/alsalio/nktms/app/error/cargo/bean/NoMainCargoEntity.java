/*
 * Serializable record of one unclaimed parcel report. status uses the codes listed in its comment,
 * and the fields ending in Str hold text alongside numeric fields such as claimEid and applyEid.
 */
package com.alsalio.nktms.app.error.cargo.bean;

import java.io.Serializable;

/**
 * 无主包裹异常实体
 */

public class NoMainCargoEntity implements Serializable {

    public long id;
    public String unrelatedNum;
    public String cargoDesc;
    public String cargoName;
    public double weight;
    public double volume;
    public int quantity;
    public String findArea;
    public String overpack;
    public String orderNum;
    public String claimDesc;
    public int claimEid;
    public int applyEid;
    /**
     * 1代表待认领，2代表认领中，3代表已取消，4代表已认领，5代表撤销中,6代表已撤销
     */
    public int status;
    public String createdStr;
    public String statusStr;
    public String applyEidStr;
    public String claimEidStr;
    public String claimOidStr;
    public String applyOidStr;
    public String claimTimeStr;
    public PicModel picModel;
    public String findPlaceTypeStr;


}
