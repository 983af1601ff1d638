package com.alsalio.normandie.utils;

import com.google.gson.Gson;

/**
 * The one Gson instance of the app.
 */
public final class GsonUtil {

    private static final Gson GSON = new Gson();

    private GsonUtil() {
    }

    public static Gson getGsonInstance() {
        return GSON;
    }
}
