/*
 * Runs the in-app upgrade flow: it asks UserModule for version info and, when the returned
 * versionCode is newer, shows an upgrade prompt on the top activity. Choosing upgrade starts a
 * DefaultDownloader download and a main-thread Handler that polls its progress each second into a
 * DownloadingDialog. When the downloader reports completion, onCompleted launches the package
 * installer with the file Uri. A single lazily created instance owns the downloader and its
 * registered receiver, and the user's "don't show again" choice is kept in shared preferences
 * under one key.
 */
package com.alsalio.nktms.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.alsalio.nktms.bridge.listener.IBaseVListener;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.alsalio.nktms.http.response.VersionEntity;
import com.alsalio.nktms.module.UserModule;
import com.alsalio.nktms.ui.activity.base.ActivityStack;
import com.alsalio.nktms.ui.activity.base.BaseActivity;
import com.alsalio.nktms.ui.view.dialog.DownloadingDialog;
import com.alsalio.nktms.utils.SharedPreferenceFactory;
import com.alsalio.nktms.widget.dialog.CustomDialog;
import com.alsalio.normandie.NormandieHelper;
import com.alsalio.normandie.utils.ValidateUtil;

import java.io.File;
import java.util.Locale;

public class DownloadHelper implements IBaseVListener<Object>,DefaultDownloader.OnDownloadCompleteListener {



    /**
     * Lazily created by getInstance() and cleared only by onDestory(); the next getInstance() then
     * builds a new instance with a new downloader.
     */
    public  static DownloadHelper mInstance;

    /**
     * Request code passed to getVersionInfo and checked in onHandlerResult to recognise the
     * version response.
     */
    private static final int REQUEST_GET_VERSION = 4097;

    public boolean isNewVersionAvaliavle;
    private boolean isHide;
    private VersionEntity versionData;
    private static final String IS_SHOW_UPGRADE = "isShowUpgrade";
    private DownloadingDialog mDownloadDialog;
    private DefaultDownloader mDownloader;

    /**
     * Message 0 is a poll tick. While calculate() returns true, it pushes progress to the dialog
     * and schedules the next tick 1000 ms later. A false return or any exception ends the loop and
     * dismisses the dialog.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 0){
                try {
                    if(mDownloader.calculate()){
                        updateDownloadDialog(mDownloader.percentage,mDownloader.progress);
                        mHandler.sendEmptyMessageDelayed(0,1000);
                    }else{
                        updateDownloadDialog("--/--",-1);
                    }
                }catch (Exception e){
                    updateDownloadDialog("--/--",-1);
                    final BaseActivity activity = getActivity();
                    if(activity != null){
                        activity.showTips("下载失败~请检查系统下载是否开启");
                    }
                }


            }
        }


        // progress -1 marks the end of polling and dismisses the dialog instead of updating it;
        // nothing happens if the dialog is not showing.
        private void updateDownloadDialog(String percentage,int progress){
            if(mDownloadDialog != null && mDownloadDialog.isShowing()){
                if(progress != -1){
                    mDownloadDialog.setPercentage(percentage,progress);
                }else{
                    mDownloadDialog.dismiss();
                }
            }
        }
    };

    public static DownloadHelper getInstance(){
        if(mInstance == null){
            mInstance = new DownloadHelper();
        }
        return mInstance;
    }

    /**
     * Uses the application context, so the registered receiver is not tied to any one activity.
     */
    private DownloadHelper(){
        mDownloader = new DefaultDownloader(NormandieHelper.getInstance().getApplication());
        mDownloader.setOnDownloadCompleteListener(this);
        mDownloader.register();
    }


    /**
     * Returns the fixed version string after it passes through getVersionArray; "2.1.8" splits
     * into 2, 1 and 8 and comes back unchanged.
     */
    public String getPublicVersion(){
        String publicVersion = "2.1.8";
        if(ValidateUtil.validateEmpty(publicVersion)){
            return "";
        }
        int[] vers = getVersionArray(publicVersion);
        return String.valueOf(vers[0]) + "." + vers[1] + "." + vers[2];
    }

    /**
     * Shows the prompt again from the last fetched response, without the checkbox and keeping
     * forceUpdate; does nothing before a response has arrived.
     */
    public void showUpdateDialog(){
        if(versionData == null){
            return;
        }
        showUpdateDialog(versionData.url, getVerInfo(versionData.content),versionData.versionName,versionData.forceUpdate,false);
    }

    /**
     * isHide suppresses the loading dialog in onLoading, so the check can run without visible
     * feedback.
     */
    public void getAppVersion(boolean isHide) {

        this.isHide = isHide;
        UserModule.getInstance().getVersionInfo(this, REQUEST_GET_VERSION);
    }

    private String getVerInfo(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        String[] verInfos = content.split("n");
        if(verInfos.length > 0){
            StringBuilder sb = new StringBuilder();
            for(String s : verInfos){
                sb.append(s);
                sb.append("\n");
            }
            return sb.toString();
        }
        return "";
    }




    @Override
    public void onLoading(int requestType) {
        final BaseActivity activity = getActivity();
        if (!isHide && activity != null) {
            activity.showLoadingDialog("正在获取版本信息...");
        }
    }

    @Override
    public void beforeHandlerMessage(int requestType) {
        final BaseActivity activity = getActivity();
        if (activity != null) {
            activity.dismissLoadingDialog();
        }
    }

    @Override
    public void onError(int requestType, String errMsg, AsynEventException exception) {
        exception.printStackTrace();
    }

    @Override
    public void onHandlerResult(int requestType, Object response) {
        if (response == null) {
            return;
        }
        if (requestType == REQUEST_GET_VERSION) {
            versionData = (VersionEntity) response;
            // An update is offered only when the server versionCode is strictly greater than the
            // fixed code 20018; an equal or lower value leaves isNewVersionAvaliavle unchanged.
            if (checkVersion(20018, versionData.versionCode)) {
                //有新版本，升级
                isNewVersionAvaliavle = true;
                if(versionData.forceUpdate){
                    showUpdateDialog(versionData.url, getVerInfo(versionData.content),versionData.versionName,versionData.forceUpdate,false);
                }else{
                    //判断用户是否选择了不再提示
                    String jumpVersion = SharedPreferenceFactory.getString(getActivity(), IS_SHOW_UPGRADE);
                    if (null == jumpVersion || !jumpVersion.equals(versionData.versionName)) {
                        showUpdateDialog(versionData.url, getVerInfo(versionData.content),versionData.versionName,versionData.forceUpdate, true);
                    }

                }


            }
        }
    }

    /**
     * Only clears the static reference; the receiver registered in the constructor stays
     * registered.
     */
    public void onDestory(){
        mInstance = null;
    }


    private BaseActivity getActivity(){
        return ActivityStack.getTopActivity();
    }

   private void showUpdateDialog(final String url, String log,final String newVersion,final boolean forceUpdate,boolean isShowCheckBox) {
        final BaseActivity activity = getActivity();
        if(activity == null){
            return;
        }
        // The dialog is built with !forceUpdate. For a forced update, the cancel button calls
        // ActivityStack.finishAll() instead of dismissing.
        final CustomDialog mAlertDialog = new CustomDialog(activity, !forceUpdate);
        mAlertDialog.setTitle("立即升级");
        mAlertDialog.setContent(log);
        mAlertDialog.setPrompt("");
        mAlertDialog.setContentGravity(Gravity.START);
        if(isShowCheckBox){
            mAlertDialog.setCheckBox("此版本不再提示",false);
        }
        mAlertDialog.setRightButton("升级", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final BaseActivity activity = getActivity();
                if(activity == null){
                    return;
                }
                // One DownloadingDialog is reused across prompts and is reset to "--/--" and 0
                // before each download.
                if(mDownloadDialog == null){
                    mDownloadDialog = new DownloadingDialog(activity);
                }
                mDownloadDialog.setPercentage("--/--",0);
                mDownloadDialog.setVersion(String.format(Locale.CHINA,"版本%s",newVersion));
                mDownloader.download(url);
                // Starts the polling loop in mHandler; the first tick runs one second after the
                // download is enqueued.
                mHandler.sendEmptyMessageDelayed(0,1000);
                mAlertDialog.dismiss();
            }
        });
        mAlertDialog.setLeftListener("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (forceUpdate) {
                    ActivityStack.finishAll();
                } else {
                    if(mAlertDialog.getCheckBox().isChecked()){
                        // Storing newVersion makes onHandlerResult skip the optional prompt for
                        // this same version later.
                        SharedPreferenceFactory.setValue(NormandieHelper.getInstance().getApplication(), IS_SHOW_UPGRADE, newVersion);
                    }
                    mAlertDialog.dismiss();
                }
            }
        });
    }

    private static boolean checkVersion(int currentVersion, int netVersion) {
        return netVersion > currentVersion;
    }

    /**
     * Splits on dots into three numbers. A two-part string uses the two characters of its second
     * part, e.g. "2.18" gives 2, 1 and 8. A parse error is printed, and any slot not yet filled
     * stays 0.
     */
    private static int[] getVersionArray(String version){
        int[] vers = new int[3];
        try {
            String[] verArr = version.split("\\.");
            vers[0] = Integer.parseInt(verArr[0]);
            // 只有两段时，第二段的两位数字分别作为次版本号和修订号
            if (verArr.length < 3) {
                vers[1] = Integer.parseInt(verArr[1].charAt(0) + "");
                vers[2] = Integer.parseInt(verArr[1].charAt(1) + "");
            } else {
                vers[1] = Integer.parseInt(verArr[1]);
                vers[2] = Integer.parseInt(verArr[2]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vers;
    }

    @Override
    public void onCompleted(Uri uri) {
        final BaseActivity activity = getActivity();
        // Installs only when a top activity exists and the Uri has a non-empty path, so a null
        // result from getDownloadFile is ignored.
        if (uri != null && activity != null && !ValidateUtil.validateEmpty(uri.getPath())) {
            installApk(activity,uri);
        }
    }

    private static void installApk(Context context,Uri uri){

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From Android 7.0, the file Uri is rebuilt as a FileProvider content Uri with authority
        // packageName + ".fileprovider", and the installer is granted read access to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //判读版本是否在7.0以上
           File file = new File(uri.getPath());
          uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri,"application/vnd.android.package-archive");
        // NEW_TASK lets the intent start even when the context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
