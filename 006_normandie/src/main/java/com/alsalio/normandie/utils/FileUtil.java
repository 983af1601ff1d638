/*
 * Returns a named folder inside the app's own files folder, creating it if needed, on external
 * storage when it is available and on internal storage otherwise.
 */
package com.alsalio.normandie.utils;

import android.content.Context;

import java.io.File;

/**
 * 应用自己的文件目录
 */
public class FileUtil {

    /**
     * 应用文件目录下名为 name 的子目录（不存在则建好）；外部存储不可用时用内部目录
     */
    public static File getDirector(Context context, String name) {
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
