package com.alsalio.nktms.app.operation.activity.inventory;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The list type InventoryAddActivity reads back from its cached JSON.
 */
class RecentStationTypeToken extends TypeToken<List<com.alsalio.nktms.app.main.entity.TrafficResponse>> {

    RecentStationTypeToken(InventoryAddActivity owner) {
    }
}
