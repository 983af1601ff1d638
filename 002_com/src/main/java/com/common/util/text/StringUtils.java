package com.common.util.text;

import com.alsalio.normandie.utils.ValidateUtil;

/**
 * String checks the older screens use: empty/blank text, numbers and ID card numbers.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** True for null, empty, or only whitespace. */
    public static boolean isBlank(CharSequence text) {
        return text == null || text.toString().trim().length() == 0;
    }

    /** Digits only. */
    public static boolean isNumeric(String text) {
        return ValidateUtil.validateNumeric(text);
    }

    /** A number, with sign and decimals allowed. */
    public static boolean isNumber(String text) {
        return ValidateUtil.isNumber(text);
    }

    public static boolean isIdNumber(String text) {
        return ValidateUtil.validateIDCard(text);
    }

    public static boolean isIdCardNumber(String text) {
        return ValidateUtil.validateIDCard(text);
    }
}
