/*
 * Station pairing result shown as a popup list item, labelled by target station and optional route
 * station.
 */
package com.alsalio.nktms.lib.xbase.entity;

import com.alsalio.nktms.lib.xbase.widget.IPopupDataObserver;
import com.alsalio.normandie.utils.ValidateUtil;

public class TrafficResponse implements IPopupDataObserver {

    public boolean status;
    public String code;
    public int sourceStationId;
    public String sourceStationName;
    public int targetStationId;
    public String targetStationName;

    @Override
    public String getItemTxt() {
        // With sourceStationName "B" and targetStationName "A", the label is "A  经由:B". An empty
        // or missing source name gives just "A".
        return ValidateUtil.validateEmpty(this.sourceStationName)?this.targetStationName:this.targetStationName+"  经由:"+this.sourceStationName;
    }
}
