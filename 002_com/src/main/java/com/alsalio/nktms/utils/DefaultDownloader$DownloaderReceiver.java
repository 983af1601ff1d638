package com.alsalio.nktms.utils;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

/**
 * 下载完成广播接收类
 */
public class DefaultDownloader$DownloaderReceiver extends BroadcastReceiver {
	protected DefaultDownloader downloader;

	public DefaultDownloader$DownloaderReceiver(DefaultDownloader downloader) {
		this.downloader = downloader;
	}

	@Override
	@TargetApi(11)
	public void onReceive(Context context, Intent intent) {
		// Only completions of ids tracked by this downloader are handled; any other download's
		// broadcast is ignored.
		if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
			long downloadId = intent.getLongExtra(
					DownloadManager.EXTRA_DOWNLOAD_ID, 0);
			if (downloader.isTracking(downloadId)) {
				// 若是下载任务成功则通知调用者取出附件
				DownloadManager.Query query = new DownloadManager.Query();
				query.setFilterById(downloadId);
				// The status filter means a failed download returns no rows, so the listener is not
				// called; queryProgress drops it.
				query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);

				Cursor c = downloader.downloadManager.query(query);
				int count = c.getCount();
				c.close();
				if (count > 0) {
					// The id is dropped before notifying, so queryProgress moves on to the next
					// tracked download.
					downloader.removeDownloadId(downloadId);
					if (downloader.downloadListener != null) {
						Uri file = downloader.downloadManager
								.getUriForDownloadedFile(downloadId);
						downloader.downloadListener.onDownloadComplete(file);
					}
				}
			}
		}
	}
}
