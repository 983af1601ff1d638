/*
 * Process-wide holder for two lists of traffic stations, targets and sources, behind a lazily
 * created singleton. init only asks TrafficStationHelper to load both lists; the getters return
 * null until something calls the setters.
 */
package com.alsalio.nktms.config;

import com.alsalio.nktms.config.helper.TrafficStationHelper;
import com.alsalio.nktms.http.response.TrafficResponse;

import java.util.List;

public class DeliveryConfig {

    /**
     * volatile so the double-checked creation in getConfig publishes a fully built instance to
     * other threads.
     */
    private static volatile DeliveryConfig mInstance;
    private List<TrafficResponse> mTargets, mSources;

    public List<TrafficResponse> getTargets() {
        return mTargets;
    }

    public void setTargets(List<TrafficResponse> targets) {
        mTargets = targets;
    }

    public List<TrafficResponse> getSources() {
        return mSources;
    }

    public void setSources(List<TrafficResponse> sources) {
        mSources = sources;
    }

    private DeliveryConfig() {
    }

    /**
     * Static and independent of getConfig; it creates no instance itself.
     */
    public static void init() {
        TrafficStationHelper.getTargets(null, 0);
        TrafficStationHelper.getSources();
    }

    public static DeliveryConfig getConfig() {
        if (mInstance == null) {
            synchronized (DeliveryConfig.class) {
                if (mInstance == null) {
                    mInstance = new DeliveryConfig();
                }
            }
        }
        return mInstance;
    }
}
