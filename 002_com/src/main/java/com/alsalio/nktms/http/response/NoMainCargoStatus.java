/*
 * Pairs an integer status code with a display label. getTypes builds a shared list of six such
 * pairs, for codes 0 to 5, once, and returns that same list on every later call.
 */
package com.alsalio.nktms.http.response;

import com.alsalio.nktms.annotation.PopupData;

import java.util.ArrayList;
import java.util.List;

public class NoMainCargoStatus {

    public static final int ALL   = 0;//全部
    public static final int DAI_RENLIN  = 1;//待认领
    public static final int RENLING_ZHONG = 2;//认领中
    public static final int YI_QUXIAO = 3;//已取消
    public static final int YI_RENLIN = 4;//已认领
    /**
     * Private, so outside code reaches code 5 only through the entry that getTypes adds.
     */
    private static final int CEXIAO_ZHONG = 5;//撤销中
    public static final int YI_CHENCANG = 6;


    public int status;
    private String mName;

    public NoMainCargoStatus(int status, String name){
        this.status = status;
        mName = name;
    }

    @PopupData
    public String getItemTxt(){
        return mName;
    }

    private static final List<NoMainCargoStatus> types = new ArrayList<>();
    public static List<NoMainCargoStatus> getTypes(){
        // A non-empty list means it was already filled, so the same instances are returned without
        // rebuilding, and every caller shares them and can change them.
        if(types.size() > 0){
            return types;
        }
        types.clear();
        types.add(new NoMainCargoStatus(ALL,"全部"));
        types.add(new NoMainCargoStatus(DAI_RENLIN,"待认领"));
        types.add(new NoMainCargoStatus(RENLING_ZHONG,"认领中"));
        types.add(new NoMainCargoStatus(YI_QUXIAO,"已取消"));
        types.add(new NoMainCargoStatus(YI_RENLIN,"已认领"));
        types.add(new NoMainCargoStatus(CEXIAO_ZHONG,"撤销中"));
        return types;
    }
}
