/*
 * Builds the trunk-line transport-status filter options: code 0 for all, plus 3 and 4, which match
 * in transit and arrived in AllotModel.StatuVal.
 */
package com.alsalio.nktms.app.operation.entity;

import com.alsalio.nktms.common.annotation.ItemText;

import java.util.ArrayList;
import java.util.List;

/**
 *@描述:干线------运输状态
 */
public class AllotArrivedStatus {

    public static final int ALLOTALL = 0;
    private static final int ALLOTTUZHONG = 3;
    private static final int ALLOTDAODA = 4;

    public int status;
    private String mName;
    private static final List<AllotArrivedStatus> types = new ArrayList<>();


    public AllotArrivedStatus(int status,String name) {
        this.status = status;
        this.mName = name;
    }

    @ItemText
    public String getItemTxt() {
        return mName;
    }


    /**
     * The list is filled on the first call; later calls return the same static list, so any change
     * a caller makes to it is shared.
     */
    public static List<AllotArrivedStatus> getTypes() {
        if (types.size()>0) {
            return types;
        }else {
            types.clear();
            types.add(new AllotArrivedStatus(ALLOTALL, "全部状态"));
            types.add(new AllotArrivedStatus(ALLOTTUZHONG, "在途中"));
            types.add(new AllotArrivedStatus(ALLOTDAODA, "已到达"));
        }
        return types;
    }
}
