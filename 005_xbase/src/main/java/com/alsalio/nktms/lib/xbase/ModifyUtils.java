/*
 * Builds a readable change log by comparing the old and new value of a field and appending a
 * Chinese phrase for each difference to a shared StringBuilder. Each method writes the prompt,
 * then the change, then a trailing comma. Callers can chain calls across fields and must trim or
 * keep the final comma themselves.
 */
package com.alsalio.nktms.lib.xbase;

import com.alsalio.normandie.utils.ValidateUtil;

public class ModifyUtils {
    private ModifyUtils() {
    }

    /**
     * Emptiness is decided by ValidateUtil, so an empty-to-empty pair adds nothing. Equal
     * non-empty strings are compared with equals and also add nothing.
     */
    public static void compareStrVal(String oldVal, String newVal, StringBuilder sb, String prompt) {
        boolean isOldEmpty = ValidateUtil.validateEmpty(oldVal);
        boolean isNewEmpty = ValidateUtil.validateEmpty(newVal);
        if (isOldEmpty && isNewEmpty) {
            // Nothing
        } else if (isOldEmpty && !isNewEmpty) {
            sb.append(prompt).append("由空修改为").append(newVal).append(",");
        } else if (!isOldEmpty && isNewEmpty) {
            sb.append(prompt).append("由").append(oldVal).append("修改为空").append(",");
        } else if (!isOldEmpty && !isNewEmpty) {
            if (!oldVal.equals(newVal)) {
                sb.append(prompt).append("由").append(oldVal).append("修改为").append(newVal).append(",");
            }
        }
    }

    public static void compareInteger(Integer oldVal, Integer newVal, StringBuilder sb, String prompt) {
        if (oldVal == null && newVal == null) {
            // Nothing
        } else if (oldVal == null && newVal != null) {
            // A null that becomes zero or a negative value is not recorded, so null and 0 count as
            // the same unset value.
            if (newVal > 0)
                sb.append(prompt).append("由空修改为").append(newVal).append(",");
        } else if (oldVal != null && newVal == null) {
            if (oldVal > 0)
                sb.append(prompt).append("由").append(oldVal).append("修改为空").append(",");
        } else if (oldVal != null && newVal != null) {
            if (!oldVal.equals(newVal))
                sb.append(prompt).append("由").append(oldVal).append("修改为").append(newVal).append(",");
        }
    }

    public static void compareDouble(Double oldVal, Double newVal, StringBuilder sb, String prompt) {
        if (oldVal == null && newVal == null) {
            // Nothing
        } else if (oldVal == null && newVal != null) {
            // Doubles are compared and printed by their truncated int value, so a change from 1.2
            // to 1.8 adds nothing, and a change from 2.9 to 3.1 prints 2 to 3.
            if (newVal.intValue() > 0)
                sb.append(prompt).append("由空修改为").append(newVal.intValue()).append(",");
        } else if (oldVal != null && newVal == null) {
            if (oldVal.intValue() > 0)
                sb.append(prompt).append("由").append(oldVal.intValue()).append("修改为空").append(",");
        } else if (oldVal != null && newVal != null) {
            if (oldVal.intValue() != newVal.intValue())
                sb.append(prompt).append("由").append(oldVal.intValue()).append("修改为").append(newVal.intValue()).append(",");
        }
    }

    /**
     * This primitive variant records any difference, including a change to or from zero.
     */
    public static void compareInt(int oldVal, int newVal, StringBuilder sb, String prompt) {
        if (oldVal != newVal) {
            sb.append(prompt).append("由").append(oldVal).append("修改为").append(newVal).append(",");
        }
    }

}
