/*
 * Bill statuses offered in the status popup; each pairs the numeric status sent as the query
 * filter in queryOrderList with its display label. getBillTypes fills one shared list on the first
 * call and returns that same list afterwards, in declaration order.
 */
package com.alsalio.nktms.app.make.activity.bill;

import com.alsalio.nktms.lib.xbase.widget.IPopupDataObserver;

import java.util.ArrayList;
import java.util.List;

public enum BillType implements IPopupDataObserver {

    TYPE_ALL(0, "全部"),
    OPENED(1, "已开单"),
    SIGNED(2, "已签收"),
    RECEIPTED(3, "已回单"),
    CENCELED(99, "已取消");

    Integer mStatu;
    String mName;

    BillType(Integer status, String name) {
        mStatu = status;
        mName = name;
    }

    @Override
    public String getItemTxt() {
        return mName;
    }

    private static final List<BillType> types = new ArrayList<>();

    public static List<BillType> getBillTypes() {
        if (types.size() > 0) {
            return types;
        }
        types.clear();
        types.add(TYPE_ALL);
        types.add(OPENED);
        types.add(SIGNED);
        types.add(RECEIPTED);
        types.add(CENCELED);
        return types;
    }
}
