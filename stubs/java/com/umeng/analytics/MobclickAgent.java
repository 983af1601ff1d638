/*
 * Stand-in for the Umeng analytics SDK's MobclickAgent (not served by any registry).
 * Analytics only: events, page pauses/resumes and reported errors are dropped; the app goes on.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void reportError(Context context, Throwable error) {
    }
}
