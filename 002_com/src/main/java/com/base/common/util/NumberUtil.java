package com.base.common.util;

import com.alsalio.normandie.utils.ValidateUtil;

/**
 * Number check of the older screens.
 */
public final class NumberUtil {

    private NumberUtil() {
    }

    public static boolean isNumber(String text) {
        return ValidateUtil.isNumber(text);
    }
}
