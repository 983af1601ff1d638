/*
 * Checks input text with whole-text regex matches (digits only, signed integer, decimal number,
 * identity-card number); each of these checks gives false for null.
 */
package com.alsalio.normandie.utils;

import java.util.regex.Pattern;

/**
 * Input checks: validateEmpty is true for a null or blank text.
 */
public final class ValidateUtil {

    private static final Pattern NUMERIC = Pattern.compile("[0-9]+");
    private static final Pattern INTEGER = Pattern.compile("[-+]?[0-9]+");
    /**
     * Accepts "5", "-3.", ".5" and "+1.25" but not "." or "1e3", because at least one digit is
     * needed.
     */
    private static final Pattern NUMBER = Pattern.compile("[-+]?([0-9]+(\\.[0-9]*)?|\\.[0-9]+)");
    /**
     * Matches either 18 characters (a digit 1-9, five digits, a year from 1800 to 2099, a month, a
     * day 01-31, three digits, then a digit or X) or 15 digits not starting with 0.
     */
    private static final Pattern ID_CARD = Pattern.compile("[1-9][0-9]{5}(18|19|20)[0-9]{2}(0[1-9]|1[0-2])(0[1-9]|[12][0-9]|3[01])[0-9]{3}[0-9Xx]|[1-9][0-9]{14}");

    private ValidateUtil() {
    }

    public static boolean validateEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static boolean validateNumeric(String text) {
        return text != null && NUMERIC.matcher(text).matches();
    }

    public static boolean isInteger(String text) {
        return text != null && INTEGER.matcher(text).matches();
    }

    public static boolean isNumber(String text) {
        return text != null && NUMBER.matcher(text).matches();
    }

    public static boolean validateIDCard(String text) {
        return text != null && ID_CARD.matcher(text).matches();
    }
}
