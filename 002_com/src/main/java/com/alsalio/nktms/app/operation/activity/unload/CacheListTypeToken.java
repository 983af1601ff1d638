package com.alsalio.nktms.app.operation.activity.unload;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The list type UnloadViewModel reads back from its cached JSON.
 */
class CacheListTypeToken extends TypeToken<List<com.alsalio.nktms.app.operation.entity.BarcodeScanModel>> {

    CacheListTypeToken(UnloadViewModel owner) {
    }
}
