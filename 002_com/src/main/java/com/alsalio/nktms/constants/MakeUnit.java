/*
 * Enumerates charging units with numeric codes and names. It exposes a per-unit price label and a
 * code-to-name lookup over a shared list filled on first use.
 */
package com.alsalio.nktms.constants;

import com.alsalio.nktms.annotation.PopupData;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：收费单位
 */
public enum MakeUnit {
    UNIT_PIECE(1, "件"), UNIT_VOLUME(2, "方"), UNIT_WEIGHT(3, "公斤");

    MakeUnit(Integer statu, String strStatu) {
        mStatu = statu;
        mName = strStatu;
    }

    Integer mStatu;
    String mName;

    public int getStatus() {
        // Falls back to 0 when no code is set.
        return mStatu != null ? mStatu : 0;
    }

    @PopupData
    public String getItemTxt() {
        // Builds the label as yuan per unit; for example, UNIT_WEIGHT gives 元 / 公斤.
        return String.format("元 / %s", mName);
    }

    public static String getUnitNameByStatus(int status) {
        for (MakeUnit t : getUnitTypes()) {
            if (t.mStatu == status) {
                return t.mName;
            }
        }

        // An unknown code gives an empty name, while code 2 gives 方.
        return "";
    }

    private final static List<MakeUnit> types = new ArrayList<MakeUnit>();

    public static List<MakeUnit> getUnitTypes() {

        if (types.size() > 0) {
            return types;
        }
        types.clear();
        types.add(UNIT_PIECE);
        types.add(UNIT_VOLUME);
        types.add(UNIT_WEIGHT);
        return types;
    }

}
