/*
 * Holds one cargo suggestion for association lookups, with its name, packaging, quantities and
 * usage count. getItemTxt builds the picker label.
 */
package com.alsalio.nktms.http.response;

import android.text.TextUtils;

import com.alsalio.nktms.annotation.PopupData;

/**
 * {
 *   "id": "1",
 *   "cid": 69,
 *   "oid": 96,
 *   "consigneeId": 1,
 *   "consignerId": 1,
 *   "overpack": "无",
 *   "name": "行李箱",
 *   "unitValue": 0,
 *   "quantity": 2,
 *   "weight": 0,
 *   "volume": 0,
 *   "unitPrice": 0,
 *   "cnt": 3
 * }
 */
public class CargoAssociationModel {
    public String id;
    public int cid;
    public int oid;
    public int consigneeId;
    public int consignerId;
    public String overpack;
    public String name;
    public String unitValue;
    public int quantity;
    public int weight;
    public int volume;
    public int unitPrice;
    public int cnt;
    public long createdTime;

    /**
     * The label starts from name, which must be non-null because the StringBuilder String
     * constructor throws on null. The packaging is added only when it is non-empty: name "行李箱" and
     * overpack "无" give "行李箱\t包装：无".
     */
    @PopupData
    public String getItemTxt() {
        StringBuilder builder=new StringBuilder(name);
        if (!TextUtils.isEmpty(overpack)) {
            builder.append("\t");
            builder.append("包装：");
            builder.append(overpack);
        }
        return  builder.toString();

    }
}
