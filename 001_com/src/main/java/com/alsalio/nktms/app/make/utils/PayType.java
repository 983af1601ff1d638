/*
 * Enum of payment types, each with a numeric code and a display name, offered to selector dialogs
 * through a static list filled once on first use. findPayType searches that list and returns both
 * the type's position in it and the type itself.
 */
package com.alsalio.nktms.app.make.utils;

import com.alsalio.nktms.lib.xbase.widget.SelectorDialog;
import com.alsalio.nktms.utils.Duo;

import java.util.ArrayList;
import java.util.List;

public enum PayType implements SelectorDialog.ISelectorDialogObserver {
    /**
     * Declaration order is not code order: MONTH_PAY has code 4 and BACK_PAY has code 3.
     * getPayTypes keeps this order, so list positions do not equal codes.
     */
    IMMEDIATE_PAY(1, "现付"), ARRIVED_PAY(2, "到付"), MONTH_PAY(4, "月结"), BACK_PAY(3, "回单付"), CARGOPRICE_PAY(5, "货款扣"),ARRIVED_MONTH_PAY(6,"到付月结");

    private static final List<SelectorDialog.ISelectorDialogObserver> types = new ArrayList<SelectorDialog.ISelectorDialogObserver>();

    public Integer mStatu;
    public String mName;

    PayType(Integer statu, String name) {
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

    public static List<SelectorDialog.ISelectorDialogObserver> getPayTypes() {
        if (types.size() > 0) {
            return types;
        } else {
            types.clear();
            types.add(IMMEDIATE_PAY);
            types.add(ARRIVED_PAY);
            types.add(MONTH_PAY);
            types.add(BACK_PAY);
            types.add(CARGOPRICE_PAY);
            types.add(ARRIVED_MONTH_PAY);
            return types;
        }
    }

    public static Duo<Integer, PayType> findPayType(int payType) {
        List<SelectorDialog.ISelectorDialogObserver> _types = getPayTypes();
        for (int _idx = 0, _length = _types.size(); _idx < _length; _idx++) {
            PayType _type = (PayType) _types.get(_idx);
            // mStatu is unboxed here, so codes are compared by value.
            if (_type.mStatu == payType) {
                return new Duo<>(_idx, _type);
            }
        }
        // An unknown code falls back to index 0, IMMEDIATE_PAY. For example, findPayType(4) gives
        // (2, MONTH_PAY) and findPayType(9) gives (0, IMMEDIATE_PAY).
        return new Duo<>(0, (PayType) _types.get(0));
    }
}
