/*
 * Enumerates payment methods with numeric codes and labels, kept in one shared list in declaration
 * order that is filled on first use. It offers two views: the methods enabled by the current
 * billing configuration, and a code lookup that returns a list position with its constant.
 */
package com.alsalio.nktms.constants;

import android.util.SparseBooleanArray;

import com.alsalio.nktms.annotation.DialogData;
import com.alsalio.nktms.config.MakeConfig;
import com.alsalio.nktms.utils.Duo;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：支付类型
 */
public enum PayType {
    IMMEDIATE_PAY(0x01, "现付"), ARRIVED_PAY(0x02, "到付"), MONTH_PAY(0x04, "月结"), BACK_PAY(0x03, "回单付"), CARGOPRICE_PAY(
            0x05,
            "货款扣"), ARRIVED_MONTH_PAY(6, "到付月结");

    public Integer mStatu;
    public String mName;

    PayType(Integer statu, String strStatu) {
        mStatu = statu;
        mName = strStatu;
    }

    @DialogData
    public String getSelectorTxt() {
        return mName;
    }

    private static List<PayType> getPayTypes() {
        if (types.size() > 0) {
            return types;
        }
        types.clear();
        types.add(IMMEDIATE_PAY);
        types.add(ARRIVED_PAY);
        types.add(MONTH_PAY);
        types.add(BACK_PAY);
        types.add(CARGOPRICE_PAY);
        types.add(ARRIVED_MONTH_PAY);
        return types;
    }

    public static List<PayType> getMakeBillPayTypes() {
        List<PayType> tps = new ArrayList<>();
        SparseBooleanArray payTypes = MakeConfig.getConfig().getPaymentTypes();
        List<PayType> payTy = getPayTypes();
        if (payTypes.size() == 0) {
            // An empty configuration means no restriction, so the full shared list itself is
            // returned rather than a filtered copy.
            return payTy;
        }
        int size = payTy.size();
        for (int i = 0; i < size; i++) {
            PayType pt = payTy.get(i);
            // SparseBooleanArray.get returns false for a missing key, so any code absent from the
            // configuration is left out.
            if (payTypes.get(pt.mStatu))
                tps.add(pt);
        }
        return tps;
    }

    private static final List<PayType> types = new ArrayList<PayType>();

    public static Duo<Integer, PayType> findPayType(int payType) {
        List<PayType> payTypes = getPayTypes();
        int size = payTypes.size();
        for (int i = 0; i < size; i++) {
            PayType type = payTypes.get(i);
            if (type.mStatu == payType) return new Duo<>(i, type);
        }
        // The index is the position in the full list, not in the filtered one, and a miss falls
        // back to 0 and IMMEDIATE_PAY. For example, code 4 gives 2 and MONTH_PAY, because BACK_PAY
        // (3) comes after it.
        return new Duo<>(0, payTypes.get(0));
    }
}
