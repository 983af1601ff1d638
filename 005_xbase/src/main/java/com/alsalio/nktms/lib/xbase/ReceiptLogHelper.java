/*
 * Static helpers that each pass an old/new pair, the builder and the prompt on to a ModifyUtils
 * comparison chosen by value type. These methods write nothing to the builder themselves.
 */
package com.alsalio.nktms.lib.xbase;

/**
 * Builds the "prompt由old修改为new," change log of a modified waybill: one overload per value type,
 * each handing the pair to the matching ModifyUtils comparison.
 */
public class ReceiptLogHelper {
    /**
     * Only static use; no instances.
     */
    private ReceiptLogHelper() {
    }

    public static void appendChange(String oldVal, String newVal, StringBuilder sb, String prompt) {
        ModifyUtils.compareStrVal(oldVal, newVal, sb, prompt);
    }

    public static void appendChange(Integer oldVal, Integer newVal, StringBuilder sb, String prompt) {
        ModifyUtils.compareInteger(oldVal, newVal, sb, prompt);
    }

    public static void appendChange(Double oldVal, Double newVal, StringBuilder sb, String prompt) {
        ModifyUtils.compareDouble(oldVal, newVal, sb, prompt);
    }

    /**
     * Java picks this primitive overload for plain int arguments before any boxed Integer
     * overload.
     */
    public static void appendChange(int oldVal, int newVal, StringBuilder sb, String prompt) {
        ModifyUtils.compareInt(oldVal, newVal, sb, prompt);
    }

    /** 保留小数的比较（重量、体积） */
    public static void appendDecimalChange(Double oldVal, Double newVal, StringBuilder sb, String prompt) {
        // Goes to the ModifyUtils in com.alsalio.nktms.utils, not the same-package class that the
        // other methods call.
        com.alsalio.nktms.utils.ModifyUtils.compareDouble1(oldVal, newVal, sb, prompt);
    }

    /**
     * Both appendDiff overloads reach the same comparisons as the matching appendChange overloads.
     */
    public static void appendDiff(Double oldVal, Double newVal, StringBuilder sb, String prompt) {
        ModifyUtils.compareDouble(oldVal, newVal, sb, prompt);
    }

    public static void appendDiff(String oldVal, String newVal, StringBuilder sb, String prompt) {
        ModifyUtils.compareStrVal(oldVal, newVal, sb, prompt);
    }

    /** 回单份数 */
    public static void appendReceiptChange(int oldVal, int newVal, StringBuilder sb, String prompt) {
        // The receipt-copy count takes the same int comparison as appendChange.
        ModifyUtils.compareInt(oldVal, newVal, sb, prompt);
    }
}
