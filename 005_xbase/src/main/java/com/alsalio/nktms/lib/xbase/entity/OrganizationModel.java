/*
 * Serializable record of an organization with no behavior. It holds name, code and type, three
 * contact and phone pairs, area codes from province down to township, address and coordinates,
 * flags for billing, cash collection and client management with a collection limit, and three
 * bank-card number, bank and account triples.
 */
package com.alsalio.nktms.lib.xbase.entity;

import java.io.Serializable;

public class OrganizationModel implements Serializable {
    public String name;
    public String code;
    public int type;
    public String contact1;
    public String phone1;
    public String contact2;
    public String phone2;
    public String contact3;
    public String phone3;
    public int transDirection;
    public int province;
    public int city;
    public int county;
    public int township;
    public String addr;
    public String desc;
    public double lng;
    public double lat;
    public boolean allowBill;
    public boolean allowCollectMoney;
    public int limitCollectMoney;
    public boolean allowManageClient;
    public String bankcardNumber1;
    public String bankcardBank1;
    public String bankcardAccount1;
    public String bankcardNumber2;
    public String bankcardBank2;
    public String bankcardAccount2;
    public String bankcardNumber3;
    public String bankcardBank3;
    public String bankcardAccount3;
}
