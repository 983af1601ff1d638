package com.alsalio.nktms.app.operation.entity;

import java.io.Serializable;

/**
 * Holds a single flag. If it is never set, it keeps the Java default of false.
 */
public class PaySettingEnitty implements Serializable{

    /**true 启用 false 未启用*/
    public boolean enable;
}
