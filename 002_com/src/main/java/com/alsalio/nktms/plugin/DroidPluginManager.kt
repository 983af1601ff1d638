/*
 * Implements INtmsPluginManager on top of DroidPlugin's PluginHelper and PluginManager. attachBase
 * belongs in the application's attachBaseContext, and init belongs in its onCreate. Install and
 * uninstall forward to the plugin service and only print a RemoteException, so callers never learn
 * of a failure. Activity and service starts check first that the target resolves, and do nothing
 * when it does not.
 */
package com.alsalio.nktms.plugin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.RemoteException
import android.support.v4.content.LocalBroadcastManager
import android.util.Log
import com.alsalio.nktms.plugin.base.INtmsPluginManager
import com.alsalio.nktms.plugin.base.PluginPackageEntity
import com.morgoo.droidplugin.PluginHelper
import com.morgoo.droidplugin.pm.PluginManager

class DroidPluginManager : INtmsPluginManager{
    /**
     * 初始化插件，写法跟VA方式不一样
     * @param context 上下文
     */
    override fun attachBase(context: Context) {
        PluginHelper.getInstance().applicationAttachBaseContext(context)
    }

    /**
     * 初始化插件
     * @param context 上下文
     */
    override fun init(context: Context) {
        PluginHelper.getInstance().applicationOnCreate(context)
    }

    /**
     * 安装插件
     * @param pluginPath 插件路径
     */
    override fun install(pluginPath: String) {
        try {
            // The install result is not checked; a RemoteException is printed and swallowed.
            PluginManager.getInstance().installPackage(pluginPath, 2)
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
    }

    /**
     * 卸载插件
     * @param packageName 插件包名
     */
    override fun uninstall(packageName: String) {
        try {
            PluginManager.getInstance().deletePackage(packageName, 0)
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
    }

    /**
     * 打开插件activity
     * @param context   上下文
     * @param intent    数据
     */
    override fun startActivity(context: Context, intent: Intent) {
        val info = context.packageManager.resolveActivity(intent, 0)
        if (info != null){
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun startActivityForResult(activity: Activity, intent: Intent, requestCode: Int) {
        // MATCH_DEFAULT_ONLY only resolves implicit intents to activities declaring
        // CATEGORY_DEFAULT.
        val info = activity.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
        if (info != null) {
            activity.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * 打开插件service
     * @param context   上下文
     * @param intent    数据
     */
    override fun startService(context: Context, intent: Intent) {
        val pm = context.getPackageManager()
        try {
            // The intent must name a component, because a null one throws a NullPointerException
            // that is not caught. A missing service is printed and nothing starts.
            val info = pm.getServiceInfo(intent.getComponent()!!, 0)
            info?.run {
                context.startService(intent)
            }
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
        // LocalBroadcastManager only reaches receivers registered with it in this process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    /**
     * 获取插件包信息
     * @param pkgName   插件包名
     * @return      插件信息
     */
    override fun getPackageInfo(pkgName: String): PluginPackageEntity? {
        try {
            // A null result and a RemoteException both make the method return null.
            val pInfo = PluginManager.getInstance().getPackageInfo(pkgName, 0)
            Log.i("PluginManager", "getInfo:" + pInfo)
            if (pInfo != null){
                return PluginPackageEntity(pInfo)
            }
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
        return null
    }
}
