package com.alsalio.nktms.config;

import com.alsalio.nktms.app.main.entity.TrafficResponse;
import com.alsalio.normandie.utils.GsonUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The older operation screens' station lists (app.main.entity.TrafficResponse): targets are the
 * lines leaving this station, sources the lines arriving here. The older
 * app.operation.http.TrafficStationHelper fills them; until it has, they are read from what
 * DeliveryConfig loaded at start (same service, trafficRelation.selectAll).
 */
public class TrafficConfig {

    private static final TrafficConfig INSTANCE = new TrafficConfig();
    private List<TrafficResponse> targets, sources;

    public static TrafficConfig getInstance() {
        return INSTANCE;
    }

    public void setTargets(List<TrafficResponse> targets) {
        this.targets = targets;
    }

    public void setSources(List<TrafficResponse> sources) {
        this.sources = sources;
    }

    /** 到站（本站发出的线路） */
    public List<TrafficResponse> getStations() {
        return targets != null ? targets : copy(DeliveryConfig.getConfig().getTargets());
    }

    /** 发站（到本站的线路） */
    public List<TrafficResponse> getSourceStations() {
        return sources != null ? sources : copy(DeliveryConfig.getConfig().getSources());
    }

    public List<TrafficResponse> getTargetList() {
        return getStations();
    }

    public List<TrafficResponse> getTrafficList() {
        return getStations();
    }

    public List<TrafficResponse> getOutboundList() {
        return getStations();
    }

    public List<TrafficResponse> getInboundList() {
        return getSourceStations();
    }

    private static List<TrafficResponse> copy(List<?> list) {
        if (list == null) {
            return null;
        }
        Gson gson = GsonUtil.getGsonInstance();
        return gson.fromJson(gson.toJson(list), new TypeToken<List<TrafficResponse>>() {
        }.getType());
    }
}
