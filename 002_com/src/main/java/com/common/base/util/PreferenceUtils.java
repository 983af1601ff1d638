package com.common.base.util;

import android.content.Context;

import com.alsalio.nktms.utils.SharedPreferenceFactory;

/**
 * String settings of the older screens, kept in the app's shared preferences.
 */
public final class PreferenceUtils {

    private PreferenceUtils() {
    }

    public static String getString(Context context, String key) {
        return SharedPreferenceFactory.getString(context, key);
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferenceFactory.setValue(context, key, value);
    }
}
