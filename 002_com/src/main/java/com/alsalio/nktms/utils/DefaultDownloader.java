/*
 * Starts file downloads through the system DownloadManager and reports on them. enqueueDownload
 * obtains the manager and adds each new id to a list. queryProgress polls the first listed id,
 * updates the public progress and progressText fields, and drops that id once it fails or
 * disappears. Once registerReceiver has run, DownloaderReceiver handles completion broadcasts for
 * listed ids: it removes each successful one and passes the file Uri to the DownloadListener.
 * queryProgress returns false until enqueueDownload has set the manager.
 */
package com.alsalio.nktms.utils;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件下载处理
 */
public class DefaultDownloader {
	protected DownloadListener downloadListener;
	protected DownloaderReceiver downloadReceiver = new DownloaderReceiver(
			this);
	protected Context context;
	DownloadManager downloadManager;
	/**
	 * Ids enqueued here and not yet reported as successful, failed or gone. queryProgress reads
	 * only the first one.
	 */
	private List<Long> downloadIds = new ArrayList<Long>();
	public int progress = 0;
	/**
	 * This text and a progress of 0 stay in place until a query sees a positive total size.
	 */
	public String progressText = "--/--";

	/** 定义一个格式化，限制只取小数点后两位 */
	DecimalFormat decimalFormat=new DecimalFormat(".##");

	public DefaultDownloader(Context mContext) {
		this.context = mContext;
	}

	/** 创建下载任务 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public void enqueueDownload(String url) {
		this.downloadManager = (DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE);

		DownloadManager.Request request = new DownloadManager.Request(
				Uri.parse(url));
		request.allowScanningByMediaScanner();
		// setRequiresDeviceIdle exists only from API 24, so older devices skip it.
		if (Build.VERSION.SDK_INT > 23) {
			request.setRequiresDeviceIdle(false);
		}

		// Without external storage the request keeps the manager's default destination.
		if (context.getExternalFilesDir("alsalio") != null) {
			request.setDestinationInExternalFilesDir(context, "alsalio",
					"download");
		}

		long id = downloadManager.enqueue(request);
		this.downloadIds.add(id);
	}

	public void setDownloadListener(DownloadListener downloadListener) {
		this.downloadListener = downloadListener;
	}

	@TargetApi(9)
	public void registerReceiver() {
		IntentFilter completeFilter = new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		if (this.context != null)
			this.context.registerReceiver(downloadReceiver, completeFilter);
	}

	public boolean isTracking(long downloadId) {
		return downloadIds.contains(downloadId);
	}

	public void removeDownloadId(long downloadId) {
		// The long argument boxes to Long, so this removes by value, not by position.
		downloadIds.remove(downloadId);
	}

	/** 查询下载进度，更新百分比与进度文本 */
	public boolean queryProgress() {
		if (downloadManager != null && downloadIds != null
				&& downloadIds.size() != 0) {
			DownloadManager.Query query = new DownloadManager.Query();
			query.setFilterById(downloadIds.get(0));
			Cursor cur = downloadManager.query(query);
			if (!cur.moveToFirst()) {
				// No row means the download no longer exists, so its id is dropped and the next
				// call polls the following id.
				downloadIds.remove(0);
				cur.close();
				return false;
			}

			double currentBytes = cur.getDouble(cur
					.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));

			double totalBytes = cur.getDouble(cur
					.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));

			int status =cur.getInt(cur.getColumnIndex(DownloadManager.COLUMN_STATUS));

			switch (status) {
			case DownloadManager.STATUS_FAILED:
				// A failed id is dropped and falls through to return false; a successful id stays
				// listed for the receiver to remove.
				downloadIds.remove(0);
			case DownloadManager.STATUS_SUCCESSFUL:
				// 下载成功
				cur.close();
				return false;
			default:
				if (totalBytes > 0) {
					// For example, 1,572,864 of 3,145,728 bytes gives a progress of 50 and the
					// text 1.5MB/3MB. An unknown total leaves the previous values.
					progress = (int) (currentBytes*100 / totalBytes) ;
					progressText = decimalFormat.format(currentBytes / 1024 / 1024) +  "MB/" + decimalFormat.format(totalBytes / 1024 / 1024) +  "MB";
				}
				cur.close();
				return true;
			}
		}

		return false;
	}

	/**
	 * 下载完成广播接收类
	 */
	public static class DownloaderReceiver extends BroadcastReceiver {
		protected DefaultDownloader downloader;

		public DownloaderReceiver(DefaultDownloader downloader) {
			this.downloader = downloader;
		}

		@Override
		@TargetApi(11)
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
				long downloadId = intent.getLongExtra(
						DownloadManager.EXTRA_DOWNLOAD_ID, 0);
				// Completions for ids this downloader did not enqueue are ignored; a tracked id
				// means enqueueDownload has already set downloadManager.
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
}
