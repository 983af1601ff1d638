package com.common.lib.util;

import android.content.Context;

import com.alsalio.nktms.utils.DensityUtil;

/**
 * dp to px for the older screens, on the app's DensityUtil.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dp2px(Context context, float dp) {
        return DensityUtil.dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return DensityUtil.dip2px(context, dp);
    }
}
