/*
 * Supplies the choices for who a returned receipt is collected from. Each entry pairs a numeric
 * status with a Chinese label that popup lists read through the @PopupData getter. Two static
 * lists back the two choice sets. Each list is filled on its first call and the same list object
 * is returned afterwards, so a caller that edits the returned list changes it for every later
 * caller.
 */
package com.alsalio.nktms.http.response;

import com.alsalio.nktms.annotation.PopupData;

import java.util.ArrayList;
import java.util.List;

/**
 * 回单回收选择状态
 */
public class ReturnOrderRecycleStatus {


    private static final int IN_NET = 2;
    private static final int OUT = 1;
    /**
     * RECEIVER_PEOPLE (3) appears in both lists, under a different label in each; OUT (1) is
     * offered only by getTypes.
     */
    public static final int RECEIVER_PEOPLE = 3;
    public int status;
    private String mName;

    public ReturnOrderRecycleStatus(int status, String name) {
        this.status = status;
        this.mName = name;
    }

    @PopupData
    public String getItemTxt() {
        return mName;
    }

    private static final List<ReturnOrderRecycleStatus> types = new ArrayList<>();
    private static final   List<ReturnOrderRecycleStatus> typesGrant = new ArrayList<>();
    public static List<ReturnOrderRecycleStatus> getTypes() {
        if (types.size() > 0)
            return types;

        types.clear();
        types.add(new ReturnOrderRecycleStatus(RECEIVER_PEOPLE, "收货人"));
        types.add(new ReturnOrderRecycleStatus(OUT, "外转方"));
        types.add(new ReturnOrderRecycleStatus(IN_NET, "内部网点"));

        return types;
    }

    public static List<ReturnOrderRecycleStatus> getTypesGrant() {
        if (typesGrant.size() > 0)
            return typesGrant;

        typesGrant.add(new ReturnOrderRecycleStatus(RECEIVER_PEOPLE, "发货人"));
        typesGrant.add(new ReturnOrderRecycleStatus(IN_NET, "内部网点"));


        return typesGrant;
    }


}
