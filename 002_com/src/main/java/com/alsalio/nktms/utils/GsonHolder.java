package com.alsalio.nktms.utils;

import com.alsalio.normandie.utils.GsonUtil;
import com.google.gson.Gson;

/**
 * The app's Gson under the name the app's classes ask for: the one instance GsonUtil holds.
 */
public final class GsonHolder {

    private GsonHolder() {
    }

    public static Gson getGson() {
        return GsonUtil.getGsonInstance();
    }

    public static Gson gson() {
        return GsonUtil.getGsonInstance();
    }
}
