/*
 * Immutable pair of a display label and the int value it stands for. Only the label getter carries
 * the popup and dialog annotations.
 */
package com.alsalio.nktms.app.finance;

import com.alsalio.nktms.annotation.DialogData;
import com.alsalio.nktms.annotation.PopupData;

/**
 * 筛选项：显示名和对应的值
 */
class FilterOption {
    private final String optionName;
    private final int value;

    FilterOption(String optionName, int value) {
        this.optionName = optionName;
        this.value = value;
    }

    @PopupData
    @DialogData
    public String getOptionName() {
        return optionName;
    }

    public int getValue() {
        return value;
    }
}
