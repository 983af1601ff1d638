/*
 * Holds one cargo suggestion row; getItemTxt, marked @ItemText, renders it as the cargo name,
 * followed by its packaging when one is set.
 */
package com.alsalio.nktms.app.make.entity;

import android.text.TextUtils;

import com.alsalio.nktms.common.annotation.ItemText;

/**
 * 展示货物信息
 *  货物名称，包装
 */
public class CargoAssociationModel {
    public int cid;
    public String name;
    public int oid;
    public int consignerId;
    public int consigneeId;
    public int quantity;
    public int weight;//货物重量
    public int volume;//货物体积
    public int unitPrice;

    public String id;
    public String unitValue;
    public String overpack;
    public int cnt;
    public long createdTime;

    @ItemText
    public String getItemTxt(){
        // name must not be null, since the StringBuilder constructor throws on null; for example
        // name Tea with overpack Box gives Tea, a tab, then Box, and an empty overpack gives just
        // Tea.
        StringBuilder sb = new StringBuilder(name);
        if(!TextUtils.isEmpty(overpack)){
            sb.append("\t").append("").append(overpack);
        }
        return sb.toString();
    }


}
