package com.ralretia.common.util;

import android.content.Context;

import com.alsalio.nktms.utils.SharedPreferenceFactory;

/**
 * Settings of the older parts, kept in the app's shared preferences.
 */
public final class SharedPreferenceUtil {

    private SharedPreferenceUtil() {
    }

    public static void setValue(Context context, String key, Object value) {
        SharedPreferenceFactory.setValue(context, key, value);
    }

    public static String getString(Context context, String key) {
        return SharedPreferenceFactory.getString(context, key);
    }
}
