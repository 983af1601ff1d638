/*
 * Supplies the delivery-method filter options for sign-off search, each a code with a display
 * label. getTypes lazily fills one shared static list whose first entry is ALL. getListString
 * turns that list into a new list of labels in the same order, so a label's position matches its
 * option's position.
 */
package com.alsalio.nktms.app.operation.entity;

import com.alsalio.nktms.common.annotation.ItemText;

import java.util.ArrayList;
import java.util.List;

public class SignSearchFromStatus {
    public static final int ALL = 0;
    private static final int SELF = 1;
    private static final int DOOR = 2;
    private static final int OUT = 3;

    private int status;
    private String mName;

    private static final List<SignSearchFromStatus> types = new ArrayList<SignSearchFromStatus>();

    public SignSearchFromStatus(int status, String mName) {
        this.status = status;
        this.mName = mName;
    }

    public int getStatus() {
        return status;
    }

    @ItemText
    public String getItemTxt() {
        return mName;
    }

    public static List<SignSearchFromStatus> getTypes() {
        // Only a call that finds the list empty fills it. Later calls return the same instance
        // without rebuilding it.
        if (types.size() > 0) {
            return types;
        }
        types.clear();
        types.add(new SignSearchFromStatus(ALL, "全部"));
        types.add(new SignSearchFromStatus(SELF, "客户自提"));
        types.add(new SignSearchFromStatus(DOOR, "送货上门"));
        types.add(new SignSearchFromStatus(OUT, "外转"));
        return types;
    }

    /**
     * Goes through getTypes, so it returns the four labels even when nothing has filled the list
     * yet. Each call builds a new list.
     */
    public static List<String> getListString() {
        List<SignSearchFromStatus> list = getTypes();
        List<String> temp = new ArrayList<>();
        for (SignSearchFromStatus type : list) {
            temp.add(type.getItemTxt());
        }
        return temp;
    }
}
