/*
 * Defines the delivery-mode filter for sign-off searches. Each entry pairs a status code with a
 * Chinese label shown in popups via @PopupData. getTypes fills one shared static list on its first
 * call and returns that same list afterwards. getListString maps that list to labels in the same
 * order, so list positions match between the two.
 */
package com.alsalio.nktms.http.response;

import com.alsalio.nktms.annotation.PopupData;

import java.util.ArrayList;
import java.util.List;

public class SignSearchFromStatus {

    /**
     * 1:客户自提 2:送货上门 3:外转
     */
    public static final int ALL = 0;
    private static final int SELF = 1;
    private static final int DOOR = 2;
    private static final int OUT = 3;
    private int status;
    private String mName;

    public SignSearchFromStatus(int status, String name) {
        this.status = status;
        this.mName = name;
    }

    public int getStatus() {
        return status;
    }

    @PopupData
    public String getItemTxt() {
        return mName;
    }

    private static final List<SignSearchFromStatus> types = new ArrayList<SignSearchFromStatus>();

    public static List<SignSearchFromStatus> getTypes() {
        if (types.size() > 0)
            return types;
        types.clear();
        types.add(new SignSearchFromStatus(ALL, "全部"));
        types.add(new SignSearchFromStatus(SELF, "客户自提"));
        types.add(new SignSearchFromStatus(DOOR, "送货上门"));
        types.add(new SignSearchFromStatus(OUT, "外转"));
        return types;

    }

    /**
     * Builds a new list on every call, so callers may change it without touching the shared types
     * list.
     */
    public static List<String> getListString() {
        List<String> listString = new ArrayList<String>();
        for (SignSearchFromStatus item : getTypes()) {
            listString.add(item.getItemTxt());
        }
        return listString;
    }
}
