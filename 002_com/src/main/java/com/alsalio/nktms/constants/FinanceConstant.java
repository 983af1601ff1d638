/*
 * Holds finance entry type codes and status codes. getTypes expands the ALL type into the five
 * concrete type codes and passes any other value, known or not, through as a one-element list.
 */
package com.alsalio.nktms.constants;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FinanceConstant {
    public static List<Integer> getTypes(int type) {
        if (type == Type.ALL) {
            // Both returned lists are fixed-size, so callers cannot add to them.
            return Arrays.asList(Type.FREIGHT, Type.COLLECT, Type.OPERATE_EXPENSES, Type.BACKPAY_MONTH,
                    Type.INSURE_FEE);
        } else {
            return Collections.singletonList(type);
        }
    }

    public interface Type {
        int ALL = 0;
        int FREIGHT = 0x01;
        int COLLECT = 0x03;
        int OPERATE_EXPENSES = 0x02;
        int BACKPAY_MONTH = 0x08;
        int INSURE_FEE = 0x10;
    }

    public interface Status {
        int ALL = 0x0;
        // 1/2/4，0/1/-，总账
        int NO_ACCOUNT = 0x01, HAD_ACCOUNT = 0x02, HAD_CANCEL = 0x4;
    }
}
