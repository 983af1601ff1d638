/*
 * Shows short toasts; every overload ends in showTips(Context, String), which shows nothing when
 * the context or the text is null.
 */
package com.alsalio.normandie.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * Short messages to the user.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void showTips(Context context, String tips) {
        if (context != null && tips != null) {
            Toast.makeText(context, tips, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The anchor is ignored, as is the danger flag in showTipsBelowToolBar; the text always
     * appears as a plain short toast.
     */
    public static void showTips(Context context, View anchor, String tips) {
        showTips(context, tips);
    }

    public static void showCustomTips(Context context, String tips) {
        showTips(context, tips);
    }

    public static void showTipsBelowToolBar(Activity activity, String tips, boolean isDanger) {
        showTips(activity, tips);
    }
}
