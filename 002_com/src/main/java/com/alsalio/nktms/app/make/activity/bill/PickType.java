/*
 * Two pickup methods: self-pickup with code 1 and delivery with code 2, each exposing its label
 * through getSelectorTxt. getPickNameWithStatu maps a code back to its constant through a lazily
 * filled static list.
 */
package com.alsalio.nktms.app.make.activity.bill;

import com.alsalio.nktms.picker.selector.SelectorText;

import java.util.ArrayList;
import java.util.List;

/**
 * 提货方式
 */
public enum  PickType {

    PICK_TAKE(1,"自提"),
    PICK_SEND(2,"送货"),

    ;

    private static final List<PickType> pickTypes = new ArrayList<>();
    Integer mStatu;
    String mName;

    PickType(Integer methodStatu, String methodName) {
        this.mStatu = methodStatu;
        this.mName = methodName;
    }


    @SelectorText
    public String getSelectorTxt() {
        return mName;
    }

    public Integer getStatus() {
        return  mStatu;
    }

    public static  PickType getPickNameWithStatu(int statu) {
        for (PickType pickType : getPickTypes()) {
            // mStatu is an Integer compared with an int, so it is unboxed and the values are
            // compared, not the references.
            if (pickType.mStatu == statu) {
                return  pickType;
            }
        }
        // Any unknown code, such as 3, falls back to self-pickup instead of null.
        return  PICK_TAKE;
    }

    public static List<PickType> getPickTypes() {
        if (pickTypes.size() > 0) {
            return  pickTypes;
        }
        pickTypes.clear();
        pickTypes.add(PICK_TAKE);
        pickTypes.add(PICK_SEND);
        return  pickTypes;
    }
}
