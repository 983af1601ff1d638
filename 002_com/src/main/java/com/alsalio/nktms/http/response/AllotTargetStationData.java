/*
 * Holds one target station choice: its public id and a private name, which is exposed only as the
 * picker label.
 */
package com.alsalio.nktms.http.response;

import com.alsalio.nktms.annotation.PopupData;

public class AllotTargetStationData {
    public int targetStationId;
    private String targetStationName;


    public AllotTargetStationData(int targetStationId,String targetStationName){

        this.targetStationId = targetStationId;
        this.targetStationName = targetStationName;

    }

    @PopupData
    public String getItemTxt() {
        return targetStationName;
    }
}
