/*
 * Converts sizes between dp, sp and pixels using display metrics read from the first Context
 * passed in. The dp factor and the sp factor are each read once and cached in static fields, so
 * every later call reuses them whichever Context it is given.
 */
package com.alsalio.nktms.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 描述： dip转pix之类
 */
public class DensityUtil {

    /**
     * Zero means the density has not been read yet, so each dp converter fills it lazily on its
     * first call.
     */
    private static float scale = 0;// dp px缩放比例
    private static float fontScale = 0;// 字体缩放比例

    private DensityUtil() {
    }

    /**
     * 获取手机屏幕宽度
     */
    public static int getMetricsWidth(Context c) {
        DisplayMetrics dm = c.getResources().getDisplayMetrics();
        float density = dm.density;
        return dm.widthPixels;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        if (scale == 0)
            scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dp2px(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    public static int dpToPx(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(Context context, float pxValue) {
        if (scale == 0)
            scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static int px2sp(Context context, float pxValue) {
        if (fontScale == 0)
            fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        if (fontScale == 0)
            fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}
