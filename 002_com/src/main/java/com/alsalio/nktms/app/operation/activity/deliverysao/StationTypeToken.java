package com.alsalio.nktms.app.operation.activity.deliverysao;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The list type AllocateScanSearchActivity reads back from its cached JSON.
 */
class StationTypeToken extends TypeToken<List<com.alsalio.nktms.app.operation.entity.AllotTargetStationData>> {

    StationTypeToken(AllocateScanSearchActivity owner) {
    }
}
