/*
 * Holds the target station choices returned for a selection. These are a token, a normal flag and
 * a TrafficResponse list, each reached through plain getters and setters.
 */
package com.alsalio.nktms.http.response;

import java.util.List;

/**
 * 目标机构选择
 */

public class TrafficTargetResponse {

    private String targetToken;
    private boolean normal;

    /**
     * Stays null until setTargetList is called; getTargetList adds no default.
     */
    private List<TrafficResponse> targetList;

    public String getTargetToken() {
        return targetToken;
    }

    public void setTargetToken(String targetToken) {
        this.targetToken = targetToken;
    }

    public boolean isNormal() {
        return normal;
    }

    public void setNormal(boolean normal) {
        this.normal = normal;
    }



    public void setTargetList(List<TrafficResponse> targetList) {
        this.targetList = targetList;
    }

    public List<TrafficResponse> getTargetList() {
        return targetList;
    }
}
