/*
 * Driver entity used as a popup list item: getItemTxt gives the label for each entry.
 */
package com.alsalio.nktms.app.delivery.entity;

import com.alsalio.nktms.lib.xbase.entity.BasicModel;
import com.alsalio.nktms.lib.xbase.widget.IPopupDataObserver;

public class DriverModel extends BasicModel implements IPopupDataObserver {
    public String name;
    public String phone;
    public String license;
    public int type;

    /**
     * Builds "name(phone)". For example, "A" and "1" give "A(1)", and a null field prints as
     * "null".
     */
    @Override
    public String getItemTxt() {
        return name + "(" + phone + ")";
    }
}
