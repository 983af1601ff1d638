/*
 * Enumerates self pickup and delivery, with codes 1 and 2, as selector items. It maps a code back
 * to its constant through a shared list filled on first use.
 */
package com.alsalio.nktms.constants;

import com.alsalio.nktms.annotation.DialogData;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：自提/送货-类型
 * 运单编辑中用到的item
 */
public enum PickType {
    PICK_TAKE(1, "自提"), PICK_SEND(2, "送货");

    PickType(Integer statu, String strStatu) {
        mStatu = statu;
        mName = strStatu;
    }

    Integer mStatu;
    String mName;

    @DialogData
    public String getSelectorTxt() {
        return mName;
    }

    public Integer getStatus() {
        return mStatu;
    }

    public static PickType getPickNameWithStatu(int statu) {
        for (PickType t : getPickTypes()) {
            if (t.mStatu == statu) {
                return t;
            }
        }
        // Any code other than 1 or 2 falls back to PICK_TAKE (for example, 0 gives self pickup),
        // so callers never receive null.
        return PICK_TAKE;
    }

    private final static List<PickType> types = new ArrayList<PickType>();

    public static List<PickType> getPickTypes() {
        if (types.size() > 0) {
            return types;
        }
        types.clear();
        types.add(PICK_TAKE);
        types.add(PICK_SEND);
        return types;
    }

}
