/*
 * Supplies inventory-type options, each a type code with a display label. getTypes lazily fills a
 * shared list that starts with the ALL entry. getAddTypes fills a separate shared list of the four
 * concrete types without ALL. getStringAddTypes returns a fresh list holding just those four
 * labels.
 */
package com.alsalio.nktms.app.operation.entity;

import com.alsalio.nktms.common.annotation.ItemText;

import java.util.ArrayList;
import java.util.List;

public class InventoryType {
    public static final int ALL = 0;
    public static final int ORGANIZATION = 1;
    public static final int DELIVER = 2;
    public static final int ARRIVE = 3;
    /**
     * ERROR (4) is private, yet both lists below include an entry for it, so callers reach that
     * code only through the status field of a list entry.
     */
    private static final int ERROR = 4;
    public int status;
    private String mName;

    private static final List<InventoryType> types = new ArrayList<InventoryType>();
    private static final List<InventoryType> addTypes = new ArrayList<>();

    public InventoryType(int status, String mName) {
        this.status = status;
        this.mName = mName;
    }

    @ItemText
    public String getItemTxt() {
        return mName;
    }

    public static List<InventoryType> getTypes() {
        if (types.isEmpty()) {
            types.add(new InventoryType(ALL, "全部库存"));
            types.add(new InventoryType(ORGANIZATION, "机构库存"));
            types.add(new InventoryType(DELIVER, "发货库存"));
            types.add(new InventoryType(ARRIVE, "到货库存"));
            types.add(new InventoryType(ERROR, "异常库存"));
        }
        return types;
    }

    public static List<InventoryType> getAddTypes() {
        if (addTypes.isEmpty()) {
            addTypes.add(new InventoryType(ORGANIZATION, "机构库存"));
            addTypes.add(new InventoryType(DELIVER, "发货库存"));
            addTypes.add(new InventoryType(ARRIVE, "到货库存"));
            addTypes.add(new InventoryType(ERROR, "异常库存"));
        }
        return addTypes;
    }

    /**
     * Builds a new list on every call, so callers can change it without touching the shared lists.
     * Its labels are written out here rather than read from getAddTypes, though they match that
     * list in wording and order.
     */
    public static List<String> getStringAddTypes() {
        List<String> temp = new ArrayList<>();
        temp.add("机构库存");
        temp.add("发货库存");
        temp.add("到货库存");
        temp.add("异常库存");
        return temp;
    }
}
