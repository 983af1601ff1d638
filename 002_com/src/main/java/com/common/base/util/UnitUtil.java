package com.common.base.util;

import android.content.Context;

import com.alsalio.nktms.utils.DensityUtil;

/**
 * Unit conversion for the older views, on the app's DensityUtil.
 */
public final class UnitUtil {

    private UnitUtil() {
    }

    public static int dip2px(Context context, float dp) {
        return DensityUtil.dip2px(context, dp);
    }
}
