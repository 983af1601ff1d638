package com.alsalio.nktms.app.operation.activity.allot.allot_module;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The list type BarLoadingMakeCarAndDriverActivity reads back from its cached JSON.
 */
class BarcodeListTypeToken extends TypeToken<List<com.alsalio.nktms.app.operation.entity.BarcodeScanModel>> {

    BarcodeListTypeToken(BarLoadingMakeCarAndDriverActivity owner) {
    }
}
