/*
 * Defines the order-source filter options, each pairing a numeric source code with a display
 * label. getBillTypes builds one shared list of six options, in display order, the first time it
 * is called, starting with the all-sources entry whose code is 0.
 */
package com.alsalio.nktms.constants;

import com.alsalio.nktms.annotation.PopupData;

import java.util.ArrayList;
import java.util.List;

public class BillFromType {
    public static final int STATUALL = 0;
    private static final int STATUPHONE = 4;
    private static final int STATUCOMP = 3;
    private static final int NETWORKORDER = 5;
    private static final int HANDORDER = 6;
    private static final int MANEYORDER = 7;
    public int clientType;
    private String mName;

    public BillFromType(int type, String strStatu) {
        clientType = type;
        mName = strStatu;
    }

    @PopupData
    public String getItemTxt() {
        return mName;
    }

    /**
     * Shared cache filled by the first getBillTypes call; every later caller gets this same list
     * instance.
     */
    private final static List<BillFromType> types = new ArrayList<BillFromType>();

    public static List<BillFromType> getBillTypes() {

        if (types.size() > 0) {
            return types;
        }
        types.clear();
        // List order is display order, so the codes run 0, 4, 3, 5, 6, 7 rather than ascending.
        types.add(new BillFromType(STATUALL, "全部来源"));
        types.add(new BillFromType(STATUPHONE, "手机开单"));
        types.add(new BillFromType(STATUCOMP, "电脑开单"));
        types.add(new BillFromType(NETWORKORDER, "网络订单"));
        types.add(new BillFromType(HANDORDER, "手工单"));
        types.add(new BillFromType(MANEYORDER, "批量导入"));
        return types;
    }
}
