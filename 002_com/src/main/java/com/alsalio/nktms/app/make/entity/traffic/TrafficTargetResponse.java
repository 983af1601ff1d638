/*
 * The result of trafficTarget.selectAllByToken, as declared by SiteInfoRequest: a target token, a
 * normal flag and a list of TrafficResponse entries, reached through plain getters and setters.
 */
package com.alsalio.nktms.app.make.entity.traffic;

import com.alsalio.nktms.app.main.entity.TrafficResponse;

import java.util.List;

/**
 * 多个目的站
 */
public class TrafficTargetResponse {

    private String targetToken;
    private boolean normal;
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

    /**
     * Returns the stored list itself, which stays null until setTargetList is called.
     */
    public List<TrafficResponse> getTargetList() {
        return targetList;
    }
}
