// Stand-in for DroidPlugin's SystemPropertiesCompat (com.morgoo.helper.compat, not served): reads
// an Android system property through android.os.SystemProperties, or gives the default.
package com.morgoo.helper.compat;

public class SystemPropertiesCompat {

    public static String get(String key, String def) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            return (String) c.getMethod("get", String.class, String.class).invoke(null, key, def);
        } catch (Exception e) {
            return def;
        }
    }
}
