/*
 * Holds one unclaimed cargo record as public fields, pairing raw codes and ids such as status,
 * applyEid and claimEid with ready-made text fields such as statusStr and the Str time fields.
 * Nothing links a code to its text, so the two can disagree.
 */
package com.alsalio.nktms.http.response;

import java.io.Serializable;

public class NoMainCargoEntity implements Serializable {
    public long id;
    public String cargoName;
    public int quantity;
    public double volume;
    public String findPlaceTypeStr; //发现来源类型
    public String unrelatedNum; //无关联运单号
    public String findArea; //发现区域
    public String overpack; //包装
    public String cargoDesc; //描述
    public String orderNum; //关联主订放配载单单号
    public int status; //状态 1，DENTITY 待认领 2，CLAIM 已认领
    public String statusStr;
    public double weight;
    public String createdStr;
    public int applyEid;
    public String applyEidStr;
    public String applyOidStr;
    public int claimEid;
    public String claimEidStr;
    public String claimOidStr;
    public String claimTimeStr;
    public String claimDesc; //认领打操描述
    public PicModel picModel;

}
