/*
 * Serializable outlet record holding name, type, code and address, three numbered sets each of
 * contacts, phones and bank cards, region codes, permission flags, a collection limit and
 * coordinates. getItemText, marked with @ItemText, returns the name as the entry's text.
 */
package com.alsalio.nktms.app.main.entity;

import com.alsalio.nktms.common.annotation.ItemText;

import java.io.Serializable;

/**
 * 代表网点（Organization）的实体.
 * 用于首页显示的基础数据.
 */
public class OrganizationModel implements Serializable {

    public int id;

    public String name;

    // 类型
    public int type;

    /**
     * 网点编号.
     */
    public String code;

    /**
     * 简介
     */
    public String desc;

    /**
     * 网点地址.
     */
    public String addr;

    /**
     * 联系人.
     */
    public String contact1;

    /**
     * 联系人2.
     */
    public String contact2;

    /**
     * 联系人3.
     */
    public String contact3;

    /**
     * 电话.
     */
    public String phone1;

    /**
     * 电话2.
     */
    public String phone2;

    /**
     * 电话3.
     */
    public String phone3;

    /**
     * 城市编码.
     */
    public int city;

    /**
     * 镇编码.
     */
    public int township;

    /**
     * 县城编码.
     */
    public int county;

    /**
     * 省份编码.
     */
    public int province;

    /**
     * 标记位，是否可以管理其他总公司
     */
    public boolean allowManageClient;

    /**
     * 标记位，是否可以收款
     */
    public boolean allowCollectMoney;

    /**
     * 标记位，是否可以维护开单价格
     */
    public boolean allowBill;

    /**
     * 维护目的地
     */
    public int transDirection;

    /**
     * 月结收款上限
     */
    public int limitCollectMoney;

    /**
     * Bank data comes in three numbered sets of account, number and bank, and set n always uses
     * suffix n. A fourth set would need three more fields.
     */
    public String bankcardAccount1;

    public String bankcardNumber1;

    public String bankcardBank1;

    public String bankcardAccount2;

    public String bankcardNumber2;

    public String bankcardBank2;

    public String bankcardAccount3;

    public String bankcardNumber3;

    public String bankcardBank3;

    /**
     * 纬度
     */
    public double lat;

    /**
     * 经度
     */
    public double lng;

    /**
     * Returns name as is, including when it is null.
     */
    @ItemText
    public String getItemText() {
        return this.name;
    }
}
