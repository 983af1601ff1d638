/*
 * Enum of the cargo pricing units (piece, volume, weight), each with a numeric code and a display
 * name, offered to selector dialogs. getPayTypes fills a static list once and returns that same
 * list on every later call. getPayNameWithStatu searches that list to turn a code into a unit
 * name.
 */
package com.alsalio.nktms.app.make.utils;

import com.alsalio.nktms.lib.xbase.widget.SelectorDialog;

import java.util.ArrayList;
import java.util.List;

public enum MakeUnit implements SelectorDialog.ISelectorDialogObserver {

    UNIT_PIECE(1, "件"), UNIT_VOLUME(2, "方"), UNIT_WEIGHT(3, "公斤");

    private static final List<SelectorDialog.ISelectorDialogObserver> types = new ArrayList<SelectorDialog.ISelectorDialogObserver>();

    Integer mStatu;
    String mName;

    MakeUnit(Integer statu, String name) {
        this.mStatu = statu;
        this.mName = name;
    }


    @Override
    public String getSelectorTxt() {
        return mName;
    }

    public boolean enable() {
        return true;
    }

    public static String getPayNameWithStatu(int statu) {
        List<SelectorDialog.ISelectorDialogObserver> _types = getPayTypes();
        for (SelectorDialog.ISelectorDialogObserver _type : _types) {
            MakeUnit _pt = (MakeUnit) _type;
            // mStatu is an Integer, and comparing it with the int statu unboxes it, so values are
            // compared. An unknown code returns an empty string: for example, 2 gives the volume
            // name but 7 gives "".
            if (_pt.mStatu == statu) {
                return _pt.mName;
            }
        }
        return "";
    }

    public static List<SelectorDialog.ISelectorDialogObserver> getPayTypes() {
        // The shared list itself is returned, so a caller that changes it changes what later
        // callers get; it is filled only while it is empty.
        if (types.size() > 0) {
            return types;
        } else {
            types.clear();
            types.add(UNIT_PIECE);
            types.add(UNIT_VOLUME);
            types.add(UNIT_WEIGHT);
            return types;
        }
    }

}
