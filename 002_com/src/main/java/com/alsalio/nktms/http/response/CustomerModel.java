/*
 * A data bean: the fields hold one customer record, and getItemTxt builds the text for its row in
 * a PopupData list. The getters and setters copy values in and out with no checks, so any rules on
 * phone or pid are kept by the code that fills the bean.
 */
package com.alsalio.nktms.http.response;

import android.text.TextUtils;

import com.alsalio.nktms.annotation.PopupData;

/**
 * A customer (consignor or consignee) as the customer.searchUnDisabled* services answer it, and as
 * the waybill screens keep the one picked. consigner/consignee mark the role (1 = yes); pid is the
 * role prefix plus the phone, the key of the local customer cache.
 */
public class CustomerModel {
    /**
     * A boxed Integer, so it stays null until it is set, while int fields such as consigner and
     * targetStationId read as 0 when they were never set.
     */
    private Integer id;
    private String pid;
    private String name;
    private String phone;
    private String address;
    private String idNo;
    private int type;
    private String accountNo;
    private String accountName;
    /**
     * consigner and consignee are separate flags, so one record can carry both roles (both 1) or
     * neither (both 0).
     */
    private int consigner;
    private int consignee;
    /**
     * Each station is kept as both an id and a display name; the setters do not keep the two in
     * step.
     */
    private int targetStationId;
    private String targetStation;
    private int routeStationId;
    private String routeStation;
    private String cargoName;

    /** The popup row: name and phone, e.g. 张三 13800000000. */
    @PopupData
    public String getItemTxt() {
        // Traced: name 张三 with phone null gives "张三"; name null with phone 13800000000 gives
        // "13800000000" with no leading space; both empty gives "".
        StringBuilder builder = new StringBuilder();
        // TextUtils.isEmpty treats null and "" the same way, so a missing field is skipped instead
        // of printed as "null".
        if (!TextUtils.isEmpty(name)) builder.append(name);
        if (!TextUtils.isEmpty(phone)) {
            // The space goes in only when a name was already written, so it only ever separates
            // the two parts.
            if (builder.length() > 0) builder.append(' ');
            builder.append(phone);
        }
        return builder.toString();
    }

    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }
    public String getPid() { return pid; }
    public void setPid(String pid) { this.pid = pid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getIdNo() { return idNo; }
    public void setIdNo(String idNo) { this.idNo = idNo; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getAccountNo() { return accountNo; }
    public void setAccountNo(String accountNo) { this.accountNo = accountNo; }
    public String getAccountName() { return accountName; }
    public void setAccountName(String accountName) { this.accountName = accountName; }
    public int getConsigner() { return consigner; }
    public void setConsigner(int consigner) { this.consigner = consigner; }
    public int getConsignee() { return consignee; }
    public void setConsignee(int consignee) { this.consignee = consignee; }
    public int getTargetStationId() { return targetStationId; }
    public void setTargetStationId(int targetStationId) { this.targetStationId = targetStationId; }
    public String getTargetStation() { return targetStation; }
    public void setTargetStation(String targetStation) { this.targetStation = targetStation; }
    public int getRouteStationId() { return routeStationId; }
    public void setRouteStationId(int routeStationId) { this.routeStationId = routeStationId; }
    public String getRouteStation() { return routeStation; }
    public void setRouteStation(String routeStation) { this.routeStation = routeStation; }
    public String getCargoName() { return cargoName; }
    public void setCargoName(String cargoName) { this.cargoName = cargoName; }
}
