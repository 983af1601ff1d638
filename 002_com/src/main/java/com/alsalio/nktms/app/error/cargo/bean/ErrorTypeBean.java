/*
 * Exception type entry. The no-arg constructor gives id 0 and the name "全部类型", meaning all types,
 * while the string constructor keeps id 0 and replaces only the name.
 */
package com.alsalio.nktms.app.error.cargo.bean;

import com.alsalio.nktms.annotation.PopupData;

import java.io.Serializable;

public class ErrorTypeBean implements Serializable {
    public int id = 0;
    public String name = "全部类型";
    public boolean disabled;
    public boolean deleted;
    public int parentId;

    public ErrorTypeBean() {
    }

    public ErrorTypeBean(String errorType) {
        this.name = errorType;
    }

    /**
     * Returns name as-is, null included, wherever the object is turned into text.
     */
    @PopupData
    @Override
    public String toString() {
        return this.name;
    }

}
