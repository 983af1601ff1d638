/*
 * Queues APK downloads with the system DownloadManager into the app's external Downloads folder,
 * and tracks each download id with its file name in idList and downloadMap. calculate() reads the
 * progress of the oldest tracked id into the progress and percentage fields, which callers poll.
 * Once register() has been called, DownloaderReceiver hears completion broadcasts, drops the
 * finished id and passes a Uri for the saved APK to the listener. download() must run before
 * calculate() or the receiver can do anything, because it is the only place dm is assigned.
 */
package com.alsalio.nktms.download;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import com.alsalio.nktms.utils.TextUtil;
import com.alsalio.normandie.NormandieHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DefaultDownloader {

    private DownloadManager dm;

    /**
     * Built with this outer instance, so register() and unRegister() act on the same receiver
     * object.
     */
    private DownloaderReceiver mReceiver = new DownloaderReceiver();

    /**
     * Download ids in enqueue order; calculate() only ever looks at the first entry.
     */
    private List<Long> idList = new ArrayList<>();

    /**
     * Maps each download id to the file name it was saved under, so the completion path can find
     * the file by name after the id is removed.
     */
    private Map<Long,String> downloadMap = new ArrayMap<>();

    protected Context mContext;

    private OnDownloadCompleteListener onDownloadCompleteListener;

    public DefaultDownloader(Context context){
        mContext = context;
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void download(String downloadUrl){
        dm = (DownloadManager)mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        request.allowScanningByMediaScanner();
        //高于Android 6.0时，不要求设备空闲才下载
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M){
            request.setRequiresDeviceIdle(false);
        }
        //设置存储目录
        String saveName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);

        File apkFile = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),saveName);
        Log.e("PluginLog","下载插件,apkFile:"+apkFile.getPath()+",是否存在："+apkFile.exists());
        // A leftover file with the same name is deleted first, so the new download writes to that
        // exact path, which the Android 7.0+ branch of getDownloadFile looks up by name.
        if (apkFile.exists()) {
            Log.e("PluginLog", "删除已存在的插件文件是否成功:" + apkFile.delete());
        }

        Log.e("PluginLog","下载放到外部存储中:"+ request.setDestinationInExternalFilesDir(mContext,Environment.DIRECTORY_DOWNLOADS,saveName));
        //使用MIME设置系统可以处理的打开文件的类型
        request.setMimeType("application/vnd.android.package-archive");
        // The id and name are recorded only after enqueue returns; if enqueue throws, both
        // collections stay unchanged.
        long downloadId = dm.enqueue(request);
        idList.add(downloadId);
        downloadMap.put(downloadId,saveName);
    }

    /**
     * The last computed percent and size text. DownloadHelper's polling handler reads these fields
     * directly after calculate() returns true.
     */
    int progress = 0;
    String percentage = "--/--";

    /**
     * Returns true while the first tracked download is still running, updating progress and
     * percentage. Returns false when nothing is tracked, when the row is gone (the id is then
     * forgotten), or when the download has succeeded or failed. A successful id is kept so the
     * receiver can still match it.
     */
    boolean calculate(){
        if(dm == null ||idList == null || idList.size() == 0){
            return false;
        }
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(idList.get(0));
        Cursor cursor = dm.query(query);
        if(!cursor.moveToFirst()){
            removeId(idList.get(0));
            cursor.close();
            return false;
        }
        double cur = cursor.getDouble(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
        double total = cursor.getDouble(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
        int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
        if(status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED){
            if(status == DownloadManager.STATUS_FAILED){
                removeId(idList.get(0));
            }
            cursor.close();
            return false;
        }
        // Before the server reports a size the total is not positive, so the fields keep their
        // last values. Example: 5242880 of 10485760 bytes gives progress 50 and passes 5.0 and
        // 10.0 to formatRound2.
        if(total > 0){
            progress = (int)(cur * 100 / total);
            percentage = TextUtil.formatRound2(cur /1024 /1024) + "MB/" + TextUtil.formatRound2(total /1024 /1024) + "MB";
        }
        cursor.close();
        return true;
    }

    public void setOnDownloadCompleteListener(OnDownloadCompleteListener listener){
        this.onDownloadCompleteListener = listener;
    }

    public void register(){
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        if(mContext != null){
            mContext.registerReceiver(mReceiver,intentFilter);
        }

    }

    public void unRegister(){
        if(mContext != null){
            mContext.unregisterReceiver(mReceiver);
        }
    }

    private boolean hasId(long id){
        return idList.contains(id);
    }

    /**
     * The long id is boxed to Long, so this removes by value rather than by list index.
     */
    private void removeId(long id){
        idList.remove(id);
        downloadMap.remove(id);
    }

   public class DownloaderReceiver extends BroadcastReceiver {

        protected DefaultDownloader mContext;

        public DownloaderReceiver() {
            mContext =  DefaultDownloader.this;
        }
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)){
                // Defaults to 0 when the extra is absent; hasId then ignores any id this instance
                // did not enqueue.
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID,0);
                if(hasId(id)){
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(id);
                    // Filtering on success means a failed download yields count 0 and no callback.
                    query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
                    Cursor c = dm.query(query);
                    int count = c.getCount();
                    c.close();
                    if(count > 0){
                        // The name is read before removeId, which drops the map entry.
                        String saveName = downloadMap.get(id);

                        removeId(id);
                        //下载成功
                        if(onDownloadCompleteListener != null){
                            Uri uri = getDownloadFile(id,saveName);
                            onDownloadCompleteListener.onCompleted(uri);
                        }
                    }
                }
            }

        }

        /**
         * Resolves the saved file by API level. Before 6.0 it uses DownloadManager's own Uri, on
         * 6.x the local path from the download row, and from 7.0 the named file in the app's
         * Downloads folder. The 6.x and 7.0+ branches return null when the file does not exist.
         */
        private Uri getDownloadFile(long id,String saveName) {

            Context context = NormandieHelper.getInstance().getApplication();
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt < Build.VERSION_CODES.M) { // Android 6.0 以下
                return dm.getUriForDownloadedFile(id);

            } else if (sdkInt < Build.VERSION_CODES.N) { // Android 6.0 - 7.0
                File apkFile = queryDownloadedApk(context, id);
                if (apkFile != null && apkFile.exists()) {
                    return Uri.fromFile(apkFile);
                }
                return null;

            } else { // Android 7.0 以上
                // 使用下载时保存的文件名在应用的下载目录中查找
                File downloadedApkFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), saveName);
                if (downloadedApkFile.exists()) {
                    return Uri.fromFile(downloadedApkFile);
                }
                return null;
            }

        }
        private File queryDownloadedApk(Context context,long downloadId) {
            File targetApkFile = null;
            DownloadManager downloader = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            // Returns null for -1, when the service or cursor is missing, or when no successful
            // row or local URI is found.
            if (downloadId != -1) {
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
                Cursor cur = downloader != null ? downloader.query(query) : null;
                if(cur != null) {
                    if(cur.moveToFirst()) {
                        String uriString = cur.getString(cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        if(!TextUtils.isEmpty(uriString)) {
                            targetApkFile = new File(Uri.parse(uriString).getPath());
                        }
                    }
                    cur.close();
                }
            }
            return targetApkFile;
        }

    }

    public interface OnDownloadCompleteListener {
        void onCompleted(Uri uri);
    }
}
