/*
 * Supplies the inventory-check status options for selection, each pairing a status code with a
 * display label. getTypes fills one shared static list on its first call and hands back that same
 * list afterwards.
 */
package com.alsalio.nktms.app.operation.entity;

import com.alsalio.nktms.common.annotation.ItemText;

import java.util.ArrayList;
import java.util.List;

public class InventoryStatus {
    public static final int ALL = 0;
    private static final int INVENTORYING = 1;
    private static final int END = 2;
    public int status;
    private String mName;

    private static final List<InventoryStatus> types = new ArrayList<InventoryStatus>();

    public InventoryStatus(int status, String mName) {
        this.status = status;
        this.mName = mName;
    }

    @ItemText
    public String getItemTxt() {
        return mName;
    }

    public static List<InventoryStatus> getTypes() {
        // Once the list holds entries, it is returned as is. The clear and refill below run only
        // while it is empty, so repeat calls do not add the three entries again.
        if (types.size() > 0) {
            return types;
        }
        types.clear();
        types.add(new InventoryStatus(ALL, "全部状态"));
        types.add(new InventoryStatus(INVENTORYING, "盘库中"));
        types.add(new InventoryStatus(END, "已完成"));
        return types;
    }
}
