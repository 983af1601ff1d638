/*
 * Builds the two scan-load filter options, code 1 for the user's own records and 0 for all, as a
 * lazily filled static list of code and label pairs.
 */
package com.alsalio.nktms.app.operation.entity;

import com.alsalio.nktms.common.annotation.ItemText;

import java.util.ArrayList;
import java.util.List;

public class AllotMakeBarLoadStatus {
    public static final int ME = 1;
    private static  final  int ALL = 0;
    public int status;

    private String mName;
    private static final List<AllotMakeBarLoadStatus> types = new ArrayList<>();
    public AllotMakeBarLoadStatus(int status, String name) {
        this.status = status;
        this.mName = name;
    }

    @ItemText
    public String getItemTxt() {
        return mName;
    }
    /**
     * The first call fills the list; later calls return that same shared instance.
     */
    public static List<AllotMakeBarLoadStatus> getTypes() {
        if (types.size()>0) {
            return types;
        }else {
            types.clear();
            types.add(new AllotMakeBarLoadStatus(ME, "自己"));
            types.add(new AllotMakeBarLoadStatus(ALL, "全部"));
        }
        return types;
    }
}
