package com.alsalio.nktms.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 相册返回的 Uri 转成文件的 Uri 文本 (file://...)：调用方 Uri.parse 后按 file 取路径、显示
 */
public class PhotoUtils {

    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.toString();
        }
        Cursor cursor = null;
        try {
            // A runtime failure of the query or of getColumnIndexOrThrow lands in the catch below
            // and falls back to the Uri text.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                if (path != null) {
                    return Uri.fromFile(new java.io.File(path)).toString();
                }
            }
        } catch (RuntimeException ignored) {
            // 没有 DATA 列的提供者：退回 Uri 本身
        } finally {
            // The cursor is closed on every path, including the early return inside the try.
            if (cursor != null) {
                cursor.close();
            }
        }
        return uri.toString();
    }
}
