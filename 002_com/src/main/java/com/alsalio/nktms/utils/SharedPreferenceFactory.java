/*
 * Wraps Android SharedPreferences with typed getters that fall back to a default when a read
 * fails, and one setter that picks the storage type from the value's runtime class. The static
 * methods share one lazily created wrapper bound to the default file. That wrapper uses the
 * context of whichever call comes first. newInstance instead returns an independent wrapper for a
 * named file. Writes go through apply, so they reach memory at once and disk asynchronously.
 */
package com.alsalio.nktms.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.text.TextUtils;

/**
 * 封装SharedPreference工具类
 */
public final class SharedPreferenceFactory {
    /**
     * Stays null until the first static get or set; after that, context arguments passed to later
     * calls are ignored.
     */
    private static MySharedPreference myPreference;

    private SharedPreferenceFactory() {
    }

    /**
     * Returns a new wrapper on every call instead of the shared one; a null or empty name selects
     * SHARE_DEFAULT_NAME.
     */
    public static MySharedPreference newInstance(Context context, @Nullable String share_name) {
        return new MySharedPreference(context, share_name);
    }

    /**
     * 设值
     *
     * @param key   required parameter Type:String
     * @param value Object
     */
    public static void setValue(Context mContext, String key, Object value) {
        checkPreference(mContext);
        myPreference.putValue(key, value);
    }

    /**
     * Only the context of the first call is used; later calls reuse the existing wrapper.
     */
    private static void checkPreference(Context mContext) {
        if (myPreference == null) {
            myPreference = new MySharedPreference(mContext);
        }
    }

    private static final String STRING_DEFAULT = "";

    /**
     * 取值
     *
     * @param key required parameter Type:String
     * @return default value type:String, value ""
     */
    public static String getString(Context mContext, String key) {
        checkPreference(mContext);
        return myPreference.getString(key, STRING_DEFAULT);
    }

    /**
     * 取值
     *
     * @param key      required parameter Type:String
     * @param defValue default value when error type:String, e.g: defValue = ""
     */
    public static String getString(Context mContext, String key, String defValue) {
        checkPreference(mContext);
        return myPreference.getString(key, defValue);
    }


    /**
     * 取值
     *
     * @param key      required parameter Type:String
     * @param defValue default value when error type:boolean, e.g: defValue = false or true
     */
    public static boolean getBoolean(Context mContext, String key, boolean defValue) {
        checkPreference(mContext);
        return myPreference.getBoolean(key, defValue);
    }

    /**
     * 取值
     *
     * @param key      required parameter Type:String
     * @param defValue default value when error type:int, e.g: defValue = 0
     */
    public static int getInt(Context mContext, String key, int defValue) {
        checkPreference(mContext);
        return myPreference.getInt(key, defValue);
    }

    /**
     * 取值
     *
     * @param key      required parameter Type:String
     * @param defValue default value when error type:long, e.g: defValue = 0L
     */
    public static long getLong(Context mContext, String key, long defValue) {
        checkPreference(mContext);
        return myPreference.getLong(key, defValue);
    }

    /**
     * 封装 SharePreference 操作类
     */
    public static class MySharedPreference {
        private static final String SHARE_DEFAULT_NAME = "nktms_alsalio";
        private SharedPreferences mSharedPreference;

        MySharedPreference(Context mContext) {
            // Delegates with STRING_DEFAULT as the name, which the two-argument constructor checks
            // with TextUtils.isEmpty to choose the file.
            this(mContext, STRING_DEFAULT);
        }

        MySharedPreference(Context mContext, @Nullable String share_name) {
            // MODE_PRIVATE limits the file to this app's uid.
            this.mSharedPreference = mContext.getSharedPreferences(
                    TextUtils.isEmpty(share_name) ? SHARE_DEFAULT_NAME : share_name
                    , Context.MODE_PRIVATE);
        }

        public String getString(String key, String defValue) {
            try {
                // SharedPreferences throws ClassCastException when the key holds a non-String
                // value; the catch prints the stack trace and returns defValue instead.
                return mSharedPreference.getString(key, defValue);
            } catch (Exception e) {
                e.printStackTrace();
                return defValue;
            }
        }

        /**
         * The checks run in order: String, Integer, Boolean, Float, Long. Anything else falls into
         * the last branch and is stored as text. For example, a Double 1.5 becomes "1.5", and a
         * null value becomes "null" because null matches no instanceof check. A later getLong on
         * such a key then hits a type mismatch and returns its default.
         */
        public void putValue(String key, Object value) {
            SharedPreferences.Editor editor = mSharedPreference.edit();
            if (value instanceof String) {
                // apply returns no success flag; a write failure is not reported to the caller.
                editor.putString(key, (String) value).apply();
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value).apply();
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value).apply();
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value).apply();
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value).apply();
            } else {
                editor.putString(key, String.valueOf(value)).apply();
            }
        }

        public boolean getBoolean(String key, boolean defValue) {
            // If the key was stored with another type, for example as the String "true", the
            // mismatch is caught and defValue is returned.
            try {
                return mSharedPreference.getBoolean(key, defValue);
            } catch (Exception e) {
                e.printStackTrace();
                return defValue;
            }
        }

        public int getInt(String key, int defValue) {
            // A key written as a Long or String makes this read fail, so defValue is returned.
            try {
                return mSharedPreference.getInt(key, defValue);
            } catch (Exception e) {
                e.printStackTrace();
                return defValue;
            }
        }

        public long getLong(String key, long defValue) {
            try {
                // A key written through putValue as an Integer is stored as an int, so reading it
                // here fails and returns defValue.
                return mSharedPreference.getLong(key, defValue);
            } catch (Exception e) {
                e.printStackTrace();
                return defValue;
            }
        }
    }
}
