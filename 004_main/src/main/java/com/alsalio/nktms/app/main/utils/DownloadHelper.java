/*
 * Drives the in-app upgrade. getAppVersion asks the server for the latest version, and
 * onHandlerResult compares it with the running version name; if it is newer, an upgrade dialog is
 * shown on the top activity. Choosing upgrade starts a download and a main-thread handler that
 * polls progress each second into a DownloadingDialog. When the downloader reports completion, the
 * file path behind the URI is looked up and an install intent is started. The constructor
 * registers with UmbraManager and the download receiver; onDestory undoes only the UmbraManager
 * registration.
 */
package com.alsalio.nktms.app.main.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alsalio.nktms.app.main.activity.DownloadingDialog;
import com.alsalio.nktms.app.main.bean.VersionEntity;
import com.alsalio.nktms.app.main.biz.UserModule;
import com.alsalio.nktms.lib.xbase.widget.CustomDialog;
import com.alsalio.normandie.NormandieHelper;
import com.alsalio.normandie.activity.NormandieActivity;
import com.ralretia.UmbraApplication;
import com.alsalio.nktms.ui.activity.base.ActivityStack;
import com.alsalio.nktms.ui.activity.base.BaseActivity;
import com.ralretia.common.bridge.helper.UmbraManager;
import com.ralretia.common.bridge.listener.IUmbraListener;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.normandie.utils.ValidateUtil;

import java.io.File;
import java.util.Locale;

public class DownloadHelper implements IUmbraListener<Object>, DefaultDownloader.OnDownloadCompleteListener {

    private DownloadingDialog mDownloadDialog;
    private String mKey;
    private DefaultDownloader mDownloader;
    /**
     * Passed as what with the version request and matched in onHandlerResult.
     */
    private static final int REQUEST_GET_VERSION = 0x1001;
    private boolean isHide;
    /**
     * Bound to the main looper so dialog updates run on the UI thread. Message 0 is the one-second
     * polling tick.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    try {
                        // While calculate returns true the tick reschedules itself; otherwise
                        // polling stops and the dialog closes.
                        if (mDownloader.calculate()) {
                            updateDownloadDialog(mDownloader.percentage, mDownloader.progress);
                            mHandler.sendEmptyMessageDelayed(0, 1000L);
                        } else {
                            updateDownloadDialog("--/--", -1);
                        }
                    } catch (Exception e) {
                        updateDownloadDialog("--/--", -1);
                        NormandieActivity activity = getActivity();
                        if (activity != null)
                            activity.showTips("下载失败~请检查系统下载是否开启");
                    }
                    break;
            }
        }

        // A progress of -1 means dismiss; any other value updates the text and bar, and only while
        // the dialog is showing.
        private void updateDownloadDialog(String content, int progress) {
            if (mDownloadDialog != null && mDownloadDialog.isShowing()) {
                if (progress != -1)
                    mDownloadDialog.setPercentage(content, progress);
                else
                    mDownloadDialog.dismiss();
            }
        }
    };


    public DownloadHelper() {
        // The returned key is what getUmbraKey reports and what onDestory unregisters.
        this.mKey = UmbraManager.register(this);
        mDownloader = new DefaultDownloader(NormandieHelper.getInstance().getApplication());
        mDownloader.setOnDownloadCompleteListener(this);
        // The receiver is registered on the application context, so it outlives any single
        // activity.
        mDownloader.register();
    }

    /**
     * 获取最新APP版本信息
     */
    public void getAppVersion(boolean isHide) {
        // Kept in a field because onLoading reads it later, when the request starts.
        this.isHide = isHide;
        UserModule.getInstance().getVersionInfo(this, REQUEST_GET_VERSION);
    }

    /**
     * 处理版本信息内容
     *
     * @param val
     * @return
     */
    private String getVerInfo(String val) {
        String des = "";
        if (TextUtils.isEmpty(val))
            return des;
        // Splits on the letter n and appends a newline after each piece, so "xnyz" becomes "x",
        // newline, "yz", newline.
        String[] args = val.split("n");
        if (args != null && args.length > 0) {
            for (String arg : args) {
                des += arg;
                des += "\n";
            }
        }
        return des;
    }

    @Override
    public String getUmbraKey() {
        return this.mKey;
    }

    @Override
    public void onLoading(int what) {
        NormandieActivity activity = getActivity();
        // The loading dialog appears only when the check is not hidden and a NormandieActivity is
        // on top.
        if (!isHide && activity != null)
            activity.showLoadingDialog("正在获取版本信息...");
    }

    @Override
    public void beforeHandlerMessage(int what) {
        NormandieActivity activity = getActivity();
        // Closes the loading dialog before the result is handled, whether or not it was shown.
        if (activity != null)
            activity.dismissLoadingDialog();
    }

    @Override
    public void onError(int what, String error, AsynEventException e) {
    }

    @Override
    public void onHandlerResult(int what, Object obj) {
        if (obj != null) {
            // The cast relies on the version request being the only one sent with this listener.
            final VersionEntity data = (VersionEntity) obj;
            switch (what) {
                case REQUEST_GET_VERSION: // 检查版本信息
                    String nowVersion = UmbraApplication.getInstance().getVersionName();
                    // Shows the dialog only when checkVersion finds the server version strictly
                    // newer.
                    if (DownloadHelper.checkVersion(nowVersion, data.version)) {
                        showUpdateDialog(data.urls, getVerInfo(data.info), data.version, data.forceUpdate);
                    }
                    break;
            }
        }
    }

    public void onDestory() {
        UmbraManager.unRegister(this.mKey);
    }

    private NormandieActivity getActivity() {
        BaseActivity activity = ActivityStack.getTopActivity();
        // Returns null when the top activity is not a NormandieActivity; every caller checks for
        // null.
        return activity instanceof NormandieActivity ? (NormandieActivity) activity : null;
    }

    /**
     * 弹出升级ui对话框
     *
     * @param url         下载url
     * @param verInfo     版本信息
     * @param forceUpdate 是否强制更新
     */
    private void showUpdateDialog(final String url, String verInfo, final String newVersion, final boolean forceUpdate) {
        NormandieActivity activity = getActivity();
        if (activity != null) {
            final CustomDialog mAlertDialog = new CustomDialog(activity, !forceUpdate);
            mAlertDialog.setTitle("立即升级");
            mAlertDialog.setContent("现在可以升级了！\n\n更新内容：\n" + verInfo);
            mAlertDialog.setPrompt("");
            mAlertDialog.setRightButton("升级", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NormandieActivity activity = getActivity();
                    if (activity != null) {
                        // The same downloading dialog is reused on later clicks and reset to zero
                        // progress each time.
                        if (mDownloadDialog == null) {
                            mDownloadDialog = new DownloadingDialog(activity);
                        }
                        mDownloadDialog.setPercentage("--/--", 0);
                        mDownloadDialog.setVersion(String.format(Locale.CHINA, "版本%s", newVersion));
                        mDownloader.download(url);
                        // The first progress poll runs one second after the download is enqueued.
                        mHandler.sendEmptyMessageDelayed(0, 1000L);
                        mAlertDialog.dismiss();
                    }
                }
            });
            mAlertDialog.setLeftListener("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the update is forced, cancelling closes every activity instead of just
                    // the dialog.
                    if (forceUpdate) {
                        ActivityStack.finishAll();
                    } else {
                        mAlertDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * 检测是否要更新
     *
     * @param locationVersion 当前版本号
     * @param netVersion      网络版本
     */
    private static boolean checkVersion(String locationVersion,
                                        String netVersion) {
        // Compares major, then minor, then patch, and stays true only when the server version is
        // strictly greater. For example, 1.2.3 against 1.3.0 gives true, while 1.2.3 against 1.2.3
        // or 2.0.0 against 1.9.9 gives false. An empty string on either side gives false.
        boolean canUpdate = true;
        if (ValidateUtil.validateEmpty(locationVersion)
                || ValidateUtil.validateEmpty(netVersion)) {
            canUpdate = false;
        } else {
            int[] nowVersions = getVersionArray(locationVersion);
            int[] netVersions = getVersionArray(netVersion);
            if (nowVersions[0] >= netVersions[0]) {
                if (nowVersions[0] == netVersions[0]) {
                    if (nowVersions[1] >= netVersions[1]) {
                        if (nowVersions[1] == netVersions[1]) {
                            if (nowVersions[2] >= netVersions[2]) {
                                canUpdate = false;
                            }
                        } else {
                            canUpdate = false;
                        }
                    }
                } else {
                    canUpdate = false;
                }
            }
        }
        return canUpdate;
    }

    private static int[] getVersionArray(String versionStr) {
        // A three-part string parses directly, so "1.2.3" gives [1,2,3]. With fewer parts, the
        // first two characters of the second part become minor and patch, so "1.23" also gives
        // [1,2,3]. A parse failure keeps zeros for the rest, so "1.2" gives [1,2,0] and "2" gives
        // [2,0,0].
        int[] versions = new int[3];
        try {
            String[] versionStrs = versionStr.split("\\.");
            versions[0] = Integer.parseInt(versionStrs[0]);
            if (versionStrs.length < 3) {
                versions[1] = Integer.parseInt("" + versionStrs[1].charAt(0));
                versions[2] = Integer.parseInt("" + versionStrs[1].charAt(1));
            } else {
                versions[1] = Integer.parseInt(versionStrs[1]);
                versions[2] = Integer.parseInt(versionStrs[2]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versions;
    }

    /**
     * 查询uri对应的文件路径
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = {
                column
        };
        try {
            // Reads the file path from the _data column of the first row; with no row, or a null
            // cursor, the method returns null.
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                final int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /*
     * 安装apk文件
     */
    private static void installApk(Context context, String fileName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(fileName)), "application/vnd.android.package-archive");
        // Starts the installer in its own task with the APK MIME type on a file URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCompleted(Uri uri) {
        NormandieActivity activity = getActivity();
        // Installs only when both the URI and a top NormandieActivity exist and the path lookup is
        // not empty.
        if (uri != null && activity != null) {
            String fileName = getDataColumn(activity, uri, null, null);
            if (!ValidateUtil.validateEmpty(fileName)) {
                installApk(activity, fileName);
            }
        }
    }
}
