/*
 * Implements INtmsPluginManager with VirtualAPK, tied to the print plugin package. attachBase
 * initializes VirtualAPK's PluginManager. init reloads the APK whose path a previous install
 * stored in shared preferences, so the plugin comes back after a restart. install loads a new file
 * only while no print plugin is loaded, then records its path for init. getPackageInfo reads from
 * the loaded plugin, so it returns null until init or install has loaded it.
 */
package com.alsalio.nktms.plugin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.support.v4.content.LocalBroadcastManager
import android.util.Log
import com.didi.virtualapk.PluginManager
import com.alsalio.nktms.plugin.base.INtmsPluginManager
import com.alsalio.nktms.plugin.base.PluginPackageEntity
import com.alsalio.nktms.utils.SharedPreferenceFactory
import com.alsalio.normandie.NormandieHelper
import java.io.File

class VirtualApkManager: INtmsPluginManager{
    private val TAG: String = "VirtualApkManager"
    /**
     * 初始化插件
     * @param context 上下文
     */
    override fun attachBase(context: Context) {
        Log.i(TAG, "attachBase start!")
        PluginManager.getInstance(context).init()
    }

    /**
     * 加载已保存路径的打印插件
     * @param context 上下文
     */
    override fun init(context: Context) {
        // The preference key is the package name, the same key savePluginPath writes during
        // install.
        val packageName = "com.alsalio.print"
        val path = SharedPreferenceFactory.getString(context, packageName)
        Log.i(TAG, "init start!PATH:" + path)
        val pluginPath = File(path)
        // Both a missing file and a plugin that is already loaded fall through to the else log.
        if (pluginPath.exists() && !isPluginLoaded(context)){
            try {
                // A load failure is only logged; the plugin stays unloaded and getPackageInfo
                // keeps returning null.
                PluginManager.getInstance(context).loadPlugin(pluginPath)
                Log.i(TAG, "init loadPlugin success!")
            }catch (e: Exception){
                Log.e(TAG, "init and loadPlugin fail!" + e.message)
            }
        }else{
            Log.e(TAG, "init fail!APK not exists!")
        }
    }


    /**
     * 获取插件包信息
     * @param pkgName   插件包名
     * @return      插件信息
     */
    override fun getPackageInfo(pkgName: String): PluginPackageEntity?{
        Log.i(TAG, "getPackageInfo start!pkgName：" + pkgName)
        val application = NormandieHelper.getInstance().getApplication()
        // Looked up through the application from NormandieHelper, not a caller's context.
        val plugin = PluginManager.getInstance(application).getLoadedPlugin(pkgName)
        if (plugin != null){
            val packageInfo = plugin.packageInfo
            // When packageInfo exists, also returns from the function. The elvis branch runs only
            // when it is null, logs, and falls through to return null.
            packageInfo?.also {
                return PluginPackageEntity(it)
            }?: also{
                Log.e(TAG, "OMG!NO PACKAGEINFO!")
            }
        }else{
            Log.e(TAG, "OMG!NO PLUGIN!")
        }
        return null
    }

    /**
     * 安装插件
     * @param pluginPath 插件路径
     */
    override fun install(pluginPath: String) {
        Log.i(TAG, "install start!")
        val file = File(pluginPath)
        val application = NormandieHelper.getInstance().getApplication()
        Log.i(TAG, "pluginPath:" + pluginPath)
        // While any print plugin is loaded, a new file is neither loaded nor saved, whatever its
        // version.
        if (file.exists() && application != null && !isPluginLoaded(application)) {
            try {
                PluginManager.getInstance(application).loadPlugin(file)
                Log.i(TAG, "install loadPlugin success!")
                // The path is saved only after a successful load, so init never reloads a file
                // that failed here.
                savePluginPath(application, "com.alsalio.print", pluginPath)
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e(TAG, "install error!" + e.message)
            }
        }
    }

    /**
     * 打印插件是否已经加载
     */
    private fun isPluginLoaded(context: Context) : Boolean{
        // Always checks the fixed print package, not the package being installed.
        return PluginManager.getInstance(context).getLoadedPlugin("com.alsalio.print") != null
    }

    /**
     * 保存插件路径
     */
    private fun savePluginPath(context: Context, packageName: String, pluginPath: String){
        try {
            // A failed save is logged and does not undo the load. The plugin then stays loaded for
            // this process only.
            SharedPreferenceFactory.setValue(context, packageName, pluginPath)
        } catch (e: Exception){
            Log.e(TAG, "savePluginPath error!" + e.message)
        }
    }

    /**
     * 卸载插件，暂为空实现
     * @param packageName 插件包名
     */
    override fun uninstall(packageName: String) {
    }

    /**
     * 打开插件activity
     * @param context   上下文
     * @param intent    数据
     */
    override fun startActivity(context: Context, intent: Intent) {
        Log.i(TAG, "startActivity start!")
        val info = context.packageManager.resolveActivity(intent, 0)
        if (info != null){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * 打开插件activity
     * @param activity   上下文
     * @param intent    数据intent
     * @param requestCode
     */
    override fun startActivityForResult(activity: Activity, intent: Intent, requestCode: Int) {
        Log.i(TAG, "startActivityForResult start!")
        val info = activity.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
        if (info != null) {
            activity.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * 打开插件service
     * @param context   上下文
     * @param intent    数据intent
     */
    override fun startService(context: Context, intent: Intent) {
        Log.i(TAG, "startService start!")
        try {
            // No service lookup happens here. PluginConfig.startPrintPlugin checks the service
            // exists before calling.
            context.startService(intent)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * 发送本地广播
     * @param context   上下文
     * @param intent    数据intent
     */
    override fun sendBroadcast(context: Context, intent: Intent) {
        Log.i(TAG, "sendBroadcast start!")
        // Delivered only to receivers registered with LocalBroadcastManager in this process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

}
