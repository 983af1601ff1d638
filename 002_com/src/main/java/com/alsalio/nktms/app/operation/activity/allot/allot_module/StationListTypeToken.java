package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The list type MakeAllotBaseActivity reads back from its cached JSON.
 */
class StationListTypeToken extends TypeToken<List<com.alsalio.nktms.app.main.entity.TrafficResponse>> {

    StationListTypeToken(MakeAllotBaseActivity owner) {
    }
}
