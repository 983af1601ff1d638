/*
 * Supplies allot status choices for pickers and plain label lists. getTypes builds and caches the
 * entries, and getListString reads them, so both share one order: all (0), allotting (2), in
 * transit (3), arrived (4).
 */
package com.alsalio.nktms.http.response;

import com.alsalio.nktms.annotation.PopupData;

import java.util.ArrayList;
import java.util.List;

public class AllotMakestatus {
    public static final int ALLOTPEIZAI = 2;
    private static final int ALLOTTUZHONG = 3;
    private static final int ALLOTDAODA = 4;
    private static final int ALLOTALL = 0;
    private static final List<AllotMakestatus> types = new ArrayList<>();

    private String mName;
    public int status;


    public AllotMakestatus(int status ,String name ) {
        this.status = status;
        this.mName = name;
    }


    /**
     * The entries are created only while the static list is empty; after that the cached list is
     * returned as is.
     */
    public static List<AllotMakestatus> getTypes() {

        if (types.size() > 0) {

            return types;
        }

        types.clear();
        types.add(new AllotMakestatus(ALLOTALL,"全部状态"));
        types.add(new AllotMakestatus(ALLOTPEIZAI,"配载中"));
        types.add(new AllotMakestatus(ALLOTTUZHONG,"在途中"));
        types.add(new AllotMakestatus(ALLOTDAODA,"已到达"));

        return types;
    }

    public int getStatus() {
        return status;
    }

    @PopupData
    public String getItemTxt() {
        return mName;
    }

    /**
     * Builds a new list on each call, with labels in getTypes order, so index i here matches
     * getTypes().get(i). For example, index 1 gives "配载中" and status 2.
     */
    public static List<String> getListString(){
        List<String> list=new ArrayList<>();

        for (AllotMakestatus status:getTypes()){

            list.add(status.getItemTxt());
        }
        return list;
    }

}
