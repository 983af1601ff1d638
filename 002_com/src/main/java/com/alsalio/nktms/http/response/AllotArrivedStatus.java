/*
 * Supplies the in-transit and arrived status choices for a picker, with an all-status entry.
 */
package com.alsalio.nktms.http.response;

import com.alsalio.nktms.annotation.PopupData;

import java.util.ArrayList;
import java.util.List;

public class AllotArrivedStatus {
    private static final int ALLOTTUZHONG = 3;
    private static final int ALLOTDAODA = 4;
    public static final int ALLOTALL = 0;
    private static final List<AllotArrivedStatus> types = new ArrayList<>();

    private String mName;
    public int status;


    public AllotArrivedStatus(int status ,String name ) {
        this.status = status;
        this.mName = name;
    }


    /**
     * The list is built lazily on the first call and then cached in the static field, so every
     * later call returns the same instance. Order is all (0), in transit (3), arrived (4).
     */
    public static List<AllotArrivedStatus> getTypes() {

        if (types.size() > 0) {

            return types;
        }

        types.clear();
        types.add(new AllotArrivedStatus(ALLOTALL,"全部状态"));
        types.add(new AllotArrivedStatus(ALLOTTUZHONG,"在途中"));
        types.add(new AllotArrivedStatus(ALLOTDAODA,"已到达"));

        return types;
    }

    @PopupData
    public String getItemTxt() {
        return mName;
    }
}
