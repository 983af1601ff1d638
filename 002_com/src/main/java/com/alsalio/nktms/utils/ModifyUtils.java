/*
 * Builds a change description by comparing an old value with a new one and, when they differ,
 * appending "key old 改为 new; " to a shared StringBuilder, so a caller can run several compares
 * into one builder to describe an edit. Strings treat empty as missing and boxed numbers treat
 * null as missing, and a missing side is written as 空. A boxed number changing to or from null is
 * reported only when the other value is above zero, and doubles are printed through TextUtil
 * formatting.
 */
package com.alsalio.nktms.utils;

import com.alsalio.normandie.utils.ValidateUtil;

import java.math.BigDecimal;

/**
 * 描述： 比较新旧值，并把修改内容拼接成说明文字
 */

public class ModifyUtils {

    private ModifyUtils() {
    }

    /**
     * Example: key 名称 with old "A" and new "B" appends "名称 A 改为 B; ", while old "A" and new "A"
     * appends nothing.
     */
    public static void compareStrVal(String val1, String val2, StringBuilder builder, String key) { //比较string型的值val1表示旧值,val2表示新值

        // 两个都为空时不提示
        boolean isEmpty1 = ValidateUtil.validateEmpty(val1);
        boolean isEmpty2 = ValidateUtil.validateEmpty(val2);
        if (isEmpty1 && isEmpty2) {
            return;
        }
        // 一个空一个不为空时
        if (isEmpty1) {
            builder.append(key);
            builder.append(" 空 改为 ");
            builder.append(val2);
            builder.append("; ");
            return;
        }
        if (isEmpty2) {
            builder.append(key);
            builder.append(" ");
            builder.append(val1);
            builder.append(" 改为 空");
            builder.append("; ");
            return;
        }

        if (!val1.equals(val2)) {
            builder.append(key);
            builder.append(" ");
            builder.append(val1);
            builder.append(" 改为 ");
            builder.append(val2);
            builder.append("; ");
        }
    }

    public static void compareInteger(Integer val1, Integer val2, StringBuilder builder, String key) { //比较整型的值val1表示旧值,val2表示新值

        // 两个都为空时不提示
        if (val1 == null && val2 == null) {
            return;
        }
        // 只有一个为空
        if (val1 == null) {
            // 旧值为空
            if (val2 > 0) { // 只有新值大于0时才提示
                builder.append(key);
                builder.append(" 空 改为 ");
                builder.append(val2);
                builder.append("; ");
            }
            // A null old value with a new value of 0 or below appends nothing, so a change from
            // null to 0 counts as no change.
            return;
        }
        if (val2 == null) {
            // 新值为空
            if (val1 > 0) { // 只有原值大于0时才提示
                builder.append(key);
                builder.append(" ");
                builder.append(val1);
                builder.append(" 改为 空");
                builder.append("; ");
            }
            return;
        }
        // equals is used instead of != because Integer objects outside the small cache range are
        // distinct instances even when their values are equal.
        if (!val1.equals(val2)) {
            builder.append(key);
            builder.append(" ");
            builder.append(val1);
            builder.append(" 改为 ");
            builder.append(val2);
            builder.append("; ");
        }
    }

    public static void compareDouble(Double val1, Double val2, StringBuilder builder, String key) { //比较浮点型的值val1表示旧值,val2表示新值

        // 两个都为空时不提示
        if (val1 == null && val2 == null) {
            return;
        }
        // 只有一个为空
        if (val1 == null) {
            // 旧值为空
            if (val2 > 0) { // 只有新值大于0时才提示
                builder.append(key);
                builder.append(" 空 改为 ");
                builder.append(TextUtil.formatRound2(val2));
                builder.append("; ");
            }
            return;
        }
        if (val2 == null) {
            // 新值为空
            if (val1 > 0) { // 只有原值大于0时才提示
                builder.append(key);
                builder.append(" ");
                builder.append(TextUtil.formatRound2(val1));
                builder.append(" 改为 空");
                builder.append("; ");
            }
            return;
        }
        // The unboxed values are compared, because comparing the Double references with != would
        // report a change for equal values held in separate objects.
        if (val1.doubleValue() != val2.doubleValue()) {
            builder.append(key);
            builder.append(" ");
            builder.append(TextUtil.formatRound2(val1));
            builder.append(" 改为 ");
            builder.append(TextUtil.formatRound2(val2));
            builder.append("; ");
        }
    }

    /**
     * Same rules as compareDouble, but values are printed with removeRedundantZero and compared as
     * BigDecimal.
     */
    public static void compareDouble1(Double val1, Double val2, StringBuilder builder, String key) { //比较浮点型的值val1表示旧值,val2表示新值
        // 两个都为空时不提示
        if (val1 == null && val2 == null) {
            return;
        }
        // 只有一个为空
        if (val1 == null) {
            // 旧值为空
            if (val2 > 0) { // 只有新值大于0时才提示
                builder.append(key);
                builder.append(" 空 改为 ");
                builder.append(TextUtil.removeRedundantZero(val2));
                builder.append("; ");
            }
            return;
        }
        if (val2 == null) {
            // 新值为空
            if (val1 > 0) { // 只有原值大于0时才提示
                builder.append(key);
                builder.append(" ");
                builder.append(TextUtil.removeRedundantZero(val1));
                builder.append(" 改为 空");
                builder.append("; ");
            }
            return;
        }
        // new BigDecimal(double) throws NumberFormatException for NaN or infinite values; for
        // finite values compareTo is zero exactly when the two doubles are equal.
        BigDecimal v1 = new BigDecimal(val1);
        BigDecimal v2 = new BigDecimal(val2);
        if (v1.compareTo(v2) != 0) {
            builder.append(key);
            builder.append(" ");
            builder.append(TextUtil.removeRedundantZero(val1));
            builder.append(" 改为 ");
            builder.append(TextUtil.removeRedundantZero(val2));
            builder.append("; ");
        }
    }

    /**
     * Primitive version with no null handling and no above-zero rule, so a change from 0 to 5 or
     * from 5 to 0 is always appended.
     */
    public static void compareInt(int val1, int val2, StringBuilder builder, String key) { //比较整型的值val1表示旧值,val2表示新值
        if (val1 != val2) {
            builder.append(key);
            builder.append(" ");
            builder.append(val1);
            builder.append(" 改为 ");
            builder.append(val2);
            builder.append("; ");
        }
    }
}
