/*
 * Callback that carries the Uri of the downloaded file once a download completes.
 */
package com.alsalio.nktms.utils;

import android.net.Uri;

/**
 * DefaultDownloader 的下载完成回调
 */
public interface DownloadListener {
    void onDownloadComplete(Uri file);
}
