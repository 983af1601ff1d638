/*
 * Builds and starts explicit intents to an activity class, either plain or for a result, with
 * extras taken from a map or from one key/value pair. Every overload with extras goes through
 * putExtra, which picks the typed Intent.putExtra by the value's runtime class.
 */
package com.alsalio.nktms.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Map;

/**
 * Starts an activity with its extras: each map entry becomes one extra under its key.
 */
public class IntentUtil {

    public static void redirectActivity(Context context, Class<?> clazz) {
        context.startActivity(new Intent(context, clazz));
    }

    public static void redirectActivity(Context context, Class<?> clazz, Map<String, ?> extras) {
        context.startActivity(buildIntent(context, clazz, extras));
    }

    public static void redirectActivity(Context context, Class<?> clazz, String key, Object value) {
        Intent intent = new Intent(context, clazz);
        putExtra(intent, key, value);
        context.startActivity(intent);
    }

    public static void redirectActivityForResult(Activity activity, Class<?> clazz, int requestCode) {
        activity.startActivityForResult(new Intent(activity, clazz), requestCode);
    }

    public static void redirectActivityForResult(Activity activity, Class<?> clazz, int requestCode, Map<String, ?> extras) {
        activity.startActivityForResult(buildIntent(activity, clazz, extras), requestCode);
    }

    public static void redirectActivityForResult(Activity activity, Class<?> clazz, int requestCode, String key, Object value) {
        Intent intent = new Intent(activity, clazz);
        putExtra(intent, key, value);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * A null map and an empty map both give an intent with no extras.
     */
    public static Intent buildIntent(Context context, Class<?> clazz, Map<String, ?> extras) {
        Intent intent = new Intent(context, clazz);
        if (extras != null) {
            for (Map.Entry<String, ?> entry : extras.entrySet()) {
                putExtra(intent, entry.getKey(), entry.getValue());
            }
        }
        return intent;
    }

    public static void putExtra(Intent intent, String key, Object value) {
        // A null value adds no extra at all, so the receiver sees the key as absent.
        if (value == null) {
            return;
        }
        // String is tested first even though it is also Serializable, so strings stay string
        // extras.
        if (value instanceof String) {
            intent.putExtra(key, (String) value);
        } else if (value instanceof Integer) {
            intent.putExtra(key, (Integer) value);
        } else if (value instanceof Long) {
            intent.putExtra(key, (Long) value);
        } else if (value instanceof Boolean) {
            intent.putExtra(key, (Boolean) value);
        } else if (value instanceof Double) {
            intent.putExtra(key, (Double) value);
        } else if (value instanceof Float) {
            intent.putExtra(key, (Float) value);
        } else if (value instanceof Bundle) {
            intent.putExtra(key, (Bundle) value);
        } else if (value instanceof Parcelable) {
            intent.putExtra(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            intent.putExtra(key, (Serializable) value);
        } else {
            // Any other type is stored as its toString text, so the receiver has to read it as a
            // string extra.
            intent.putExtra(key, value.toString());
        }
    }
}
