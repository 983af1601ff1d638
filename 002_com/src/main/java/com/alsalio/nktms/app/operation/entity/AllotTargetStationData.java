/*
 * A target station option: holds the id a caller reads back and the name getItemTxt returns as its
 * text.
 */
package com.alsalio.nktms.app.operation.entity;

import com.alsalio.nktms.common.annotation.ItemText;

/**
 * Des 目的站点对象
 */
public class AllotTargetStationData {
    public int targetStationId;
    private String targetStationName;

    public AllotTargetStationData(int targetStationId, String targetStationName) {
        this.targetStationId = targetStationId;
        this.targetStationName = targetStationName;
    }

    @ItemText
    public String getItemTxt() {
        return targetStationName;
    }
}
