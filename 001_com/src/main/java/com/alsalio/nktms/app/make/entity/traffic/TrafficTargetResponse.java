/*
 * Holds the destination stations returned for a lookup and searches them, either by a fragment of
 * a station's name or code for a popup list, or by exact station id; both searches walk targetList
 * in order.
 */
package com.alsalio.nktms.app.make.entity.traffic;

import com.alsalio.nktms.lib.xbase.entity.TrafficResponse;
import com.alsalio.nktms.lib.xbase.widget.IPopupDataObserver;
import com.alsalio.normandie.utils.ValidateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 返回目的地站点list
 */
public class TrafficTargetResponse {
    public boolean normal;
    public String targetToken;
    public List<TrafficResponse> targetList;

    @SuppressWarnings("unchecked")
    public List<IPopupDataObserver> findArrivedSiteLikeArg(String likeArg) {
        List<IPopupDataObserver> result;
        // An empty likeArg yields null, not an empty list; otherwise a station matches if its name
        // or its code contains likeArg, case-sensitively.
        if (ValidateUtil.validateEmpty(likeArg)) {
            result = null;
        } else {
            result = new ArrayList<>();
            for (TrafficResponse response : targetList) {
                if ((!ValidateUtil.validateEmpty(response.targetStationName) && response.targetStationName.contains(likeArg)) ||
                        (!ValidateUtil.validateEmpty(response.code) && response.code.contains(likeArg))) {
                    result.add(response);
                }
            }
        }
        return result;
    }

    public TrafficResponse findArrivedSiteByTargetId(int targetId) {
        // Returns the first station with this id, or null when none matches.
        for (TrafficResponse response : targetList) {
            if (targetId == response.targetStationId) {
                return response;
            }
        }
        return null;
    }
}
