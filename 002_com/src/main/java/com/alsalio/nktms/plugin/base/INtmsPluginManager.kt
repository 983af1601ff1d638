package com.alsalio.nktms.plugin.base

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 *插件管理框架接口
 */
interface INtmsPluginManager {
    //插件管理框架初始化
    fun init(context: Context)
    //加载插件
    fun attachBase(context: Context)
    //通过packageName获取安装的插件信息
    fun getPackageInfo(pkgName: String): PluginPackageEntity?
    //发现插件，进行install
    fun install(pluginPath : String)
    //删除插件/uninstall插件
    fun uninstall(packageName: String)
    //插件启动Activity
    fun startActivity(context: Context, intent: Intent)
    //插件启动Service
    fun startService(context: Context, intent: Intent)
    //插件发送BroadCast
    fun sendBroadcast(context: Context, intent: Intent)
    //插件启动forResult Activity
    fun startActivityForResult(activity: Activity, intent : Intent, requestCode: Int)

}
