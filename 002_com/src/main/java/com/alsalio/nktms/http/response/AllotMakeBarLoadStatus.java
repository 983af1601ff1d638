/*
 * Supplies the picker choices for whose bar loads to show: only the current user (1) or everyone
 * (0).
 */
package com.alsalio.nktms.http.response;

import com.alsalio.nktms.annotation.PopupData;

import java.util.ArrayList;
import java.util.List;

public class AllotMakeBarLoadStatus {
    public static final int ME = 1;
    private static final int ALL = 0;
    private static final List<AllotMakeBarLoadStatus> types = new ArrayList<>();

    private String mName;
    public int status;


    public AllotMakeBarLoadStatus(int status, String name) {
        this.status = status;
        this.mName = name;
    }


    /**
     * Built once on the first call and cached in the static list; later calls return the same
     * list, with ME first and ALL second.
     */
    public static List<AllotMakeBarLoadStatus> getTypes() {

        if (types.size() > 0) {

            return types;
        }

        types.clear();
        types.add(new AllotMakeBarLoadStatus(ME, "自己"));
        types.add(new AllotMakeBarLoadStatus(ALL, "全部"));

        return types;
    }

    @PopupData
    public String getItemTxt() {
        return mName;
    }
}
