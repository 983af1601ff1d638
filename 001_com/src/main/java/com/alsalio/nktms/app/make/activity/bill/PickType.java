/*
 * Two pick-up modes, each pairing a numeric status with a display label, usable as popup items.
 * getPickTypes lazily fills and returns one shared list, and the status lookup walks that list.
 */
package com.alsalio.nktms.app.make.activity.bill;

import com.alsalio.nktms.lib.xbase.widget.IPopupDataObserver;

import java.util.ArrayList;
import java.util.List;

public enum PickType implements IPopupDataObserver{

    PICK_TAKE(1, "自提"),
    PICK_SEND(2, "送货");

    Integer mStatu;
    String mName;

    PickType(Integer status, String name) {
        mStatu = status;
        mName = name;
    }

    @Override
    public String getItemTxt() {
        return mName;
    }

    public Integer getStatus() {
        return mStatu;
    }

    /**
     * Returns the mode whose status equals statu, and falls back to PICK_TAKE when none does: 2
     * gives PICK_SEND, while 3 gives PICK_TAKE.
     */
    public static PickType getPickNameWithStatu(int statu) {
        List<IPopupDataObserver> dataObservers = getPickTypes();
        for (IPopupDataObserver observer : dataObservers) {
            PickType pickType = (PickType) observer;
            // mStatu is unboxed for the comparison with the int, so values are compared, not
            // references.
            if (pickType.mStatu == statu) {
                return pickType;
            }
        }
        return PICK_TAKE;
    }

    private static final List<IPopupDataObserver> types = new ArrayList<>();

    public static List<IPopupDataObserver> getPickTypes() {
        if (types.size() > 0) {
            return types;
        }
        types.clear();
        types.add(PICK_TAKE);
        types.add(PICK_SEND);
        return types;
    }

    /**
     * Unlike getPickTypes, this builds a new list of labels on each call, in the order PICK_TAKE
     * then PICK_SEND.
     */
    public static ArrayList<String> getPickTypeNames() {
        ArrayList<String> list = new ArrayList<>();
        list.add(PICK_TAKE.getItemTxt());
        list.add(PICK_SEND.getItemTxt());
        return list;
    }
}
