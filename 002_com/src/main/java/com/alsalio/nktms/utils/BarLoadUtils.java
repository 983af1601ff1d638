package com.alsalio.nktms.utils;

import android.os.Build;

/**
 * Tells which PDA scanner the app runs on, from the device model: 1 iData, 2 U/E/A (Urovo),
 * 3 DT40X (zltd), 4 C50A, 5 GM camera scanner, 0 none (phone camera only).
 */
public class BarLoadUtils {

    public static int getBargunType() {
        String model = Build.MODEL == null ? "" : Build.MODEL.toUpperCase();
        if (model.startsWith("IDATA") || model.contains("3201") || model.contains("35001")) {
            return 1;
        }
        if (model.startsWith("UBX") || model.startsWith("I6200") || model.startsWith("SQ")) {
            return 2;
        }
        if (model.contains("DT40")) {
            return 3;
        }
        if (model.contains("C50")) {
            return 4;
        }
        if (model.startsWith("GM")) {
            return 5;
        }
        return 0;
    }

    public static boolean isBarloadDevice() {
        return getBargunType() != 0;
    }
}
