/*
 * Wraps the system DownloadManager. download enqueues a URL and records the returned id, and
 * register hooks a receiver for completion broadcasts. The receiver checks success by querying the
 * manager, then passes the file URI to the completion listener. calculate polls only the earliest
 * recorded id to refresh progress and percentage. dm is set only inside download, so the receiver
 * and calculate depend on download having run first.
 */
package com.alsalio.nktms.app.main.utils;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.app.DownloadManager.Query;
import android.app.DownloadManager.Request;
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

public class DefaultDownloader {
	protected DownloaderReceiver mReceiver = new DownloaderReceiver();
	private DownloadManager dm;
	protected Context mContext;
	/**
	 * Ids enqueued by this instance, oldest first; the receiver ignores broadcasts for any id not
	 * in this list.
	 */
	private List<Long> idList = new ArrayList<>();
	public int progress = 0;
	/**
	 * Placeholder shown until calculate sees a known total size.
	 */
	public String percentage = "--/--";
	/**
	 * At most two decimals and no forced leading zero: 1.5 formats as "1.5" and 0.25 as ".25".
	 */
	DecimalFormat df = new DecimalFormat(".##");

	public DefaultDownloader(Context context) {
		this.mContext = context;
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public void download(String url) {
		dm = (DownloadManager) mContext
				.getSystemService(Context.DOWNLOAD_SERVICE);
		Request request = new Request(Uri.parse(url));
		idList.add(dm.enqueue(request));
	}

	protected OnDownloadCompleteListener onDownloadCompleteListener;

	public void setOnDownloadCompleteListener(OnDownloadCompleteListener onDownloadCompleteListener) {
		this.onDownloadCompleteListener = onDownloadCompleteListener;
	}

	public OnDownloadCompleteListener getOnDownloadCompleteListener() {
		return onDownloadCompleteListener;
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public void register() {
		IntentFilter intentFilter = new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		// A null context skips registration silently.
		if (this.mContext != null)
			this.mContext.registerReceiver(mReceiver, intentFilter);
	}

	public void unRegister() {
		if (this.mContext != null)
			this.mContext.unregisterReceiver(mReceiver);
	}

	public boolean hasId(long id) {
		return idList.contains(id);
	}

	public void removeId(long id) {
		// Because id is a long, this call resolves to remove(Object) with a boxed Long, so it
		// removes by value rather than by index.
		idList.remove(id);
	}

	public class DownloaderReceiver extends BroadcastReceiver {
		protected DefaultDownloader mDownloader = DefaultDownloader.this;

		@Override
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
				// A broadcast with no id extra yields 0, which hasId rejects unless 0 was
				// enqueued.
				long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
				if (mDownloader.hasId(id)) {
					Query query = new Query();
					query.setFilterById(id);
					// Filtering by successful status means a count above zero confirms this id
					// finished successfully.
					query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
					Cursor cursor = mDownloader.dm.query(query);
					int count = cursor.getCount();
					cursor.close();
					if (count > 0) {
						// The id is dropped before notifying, so a repeated broadcast for the same
						// id does not notify twice.
						mDownloader.removeId(id);
						if (mDownloader.onDownloadCompleteListener != null) {
							Uri uri = mDownloader.dm.getUriForDownloadedFile(id);
							mDownloader.onDownloadCompleteListener.onCompleted(uri);
						}
					}
				}
			}
		}
	}

	public DownloadManager getDownloadManager(){
		return dm;
	}

	/**
	 * 计算相关下载信息
	 * @return
     */
	public boolean calculate() {
		// Returns false when nothing was ever downloaded or every tracked id has been removed.
		if (dm == null || idList == null || idList.size() == 0)
			return false;
		Query q = new Query();
		q.setFilterById(idList.get(0));
		Cursor cursor = dm.query(q);
		if (!cursor.moveToFirst()) {
			// The manager has no row for this id, so it is dropped and the next call looks at the
			// following id.
			idList.remove(0);
			cursor.close();
			return false;
		}
		double bytes_downloaded = cursor.getDouble(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
		double bytes_total = cursor.getDouble(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
		int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
		// A failed id is removed, while a successful one stays until the receiver removes it. Both
		// return false to stop polling.
		if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
			if (status == DownloadManager.STATUS_FAILED)
				idList.remove(0);
			cursor.close();
			return false;
		} else {
			// Total size is unknown while not positive, so the old progress values are kept but
			// true is returned so polling continues.
			if (bytes_total > 0) {
				// Example: 1572864 of 10485760 bytes gives progress 15 and percentage
				// "1.5MB/10MB".
				progress = (int) (100.0 * bytes_downloaded / bytes_total);
				double bytes_downloaded_mb = bytes_downloaded / 1024 / 1024;
				double bytes_total_mb = bytes_total / 1024 / 1024;
				percentage = df.format(bytes_downloaded_mb) + "MB/" + df.format(bytes_total_mb) + "MB";
			}
			cursor.close();
			return true;
		}
	}

	public interface OnDownloadCompleteListener {

		void onCompleted(Uri uri);
	}
}
