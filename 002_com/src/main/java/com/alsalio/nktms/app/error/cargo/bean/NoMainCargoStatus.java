/*
 * Status choices for filtering unclaimed parcels. Each choice is a code plus a label, and
 * getItemTxt returns the label.
 */
package com.alsalio.nktms.app.error.cargo.bean;

import com.alsalio.nktms.annotation.PopupData;

import java.util.ArrayList;
import java.util.List;

/**
 * 无主包裹搜索状态
 */
public class NoMainCargoStatus {
    public static final int ALL = 0;
    public static final int DAI_RENLIN = 1;
    public static final int RENLING_ZHONG = 2;
    public static final int YI_QUXIAO = 3;
    public static final int YI_RENLIN = 4;
    public static final int YI_CHENCANG = 6;

    private static final int CEXIAO_ZHONG = 5;

    /**
     * 无主包裹状态（0表示全部，1表示待认领，2表示认领中，3表示已取消，4表示已认领,5表示撤销中）
     */
    public int status;

    private static final List<NoMainCargoStatus> types = new ArrayList<>();

    private String mName;

    public NoMainCargoStatus(int status, String name) {
        this.status = status;
        mName = name;
    }

    @PopupData
    public String getItemTxt() {
        return mName;
    }

    /**
     * Fills the static list on the first call and returns that same list object on every later
     * call, so any change a caller makes to it is seen by all later callers. It holds six entries,
     * codes 0 to 5 in order.
     */
    public static List<NoMainCargoStatus> getTypes() {
        if (types.size() > 0) {
            return types;
        }
        types.clear();
        types.add(new NoMainCargoStatus(ALL, "全部"));
        types.add(new NoMainCargoStatus(DAI_RENLIN, "待认领"));
        types.add(new NoMainCargoStatus(RENLING_ZHONG, "认领中"));
        types.add(new NoMainCargoStatus(YI_QUXIAO, "已取消"));
        types.add(new NoMainCargoStatus(YI_RENLIN, "已认领"));
        types.add(new NoMainCargoStatus(CEXIAO_ZHONG, "撤销中"));
        return types;
    }
}
