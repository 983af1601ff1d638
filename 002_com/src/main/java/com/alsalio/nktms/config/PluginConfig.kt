/*
 * Keeps the print plugin up to date and starts its service. initPrintPlugin reads the loaded
 * plugin's version code, asks UserModule for the server's version, and downloads the package when
 * nothing is loaded or the server's code is higher. Once the download completes, the file goes to
 * pluginManager.install. startPrintPlugin needs the plugin to be loaded already. It checks that
 * the plugin declares PrintService, then passes the print entities to the service as JSON through
 * the shared VirtualApkManager instance.
 */
package com.alsalio.nktms.config

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Log
import com.didi.virtualapk.PluginManager
import com.alsalio.nktms.bridge.listener.IBaseVListener
import com.alsalio.nktms.bridge.pool.AsynEventException
import com.alsalio.nktms.download.DefaultDownloader
import com.alsalio.nktms.http.response.VersionEntity
import com.alsalio.nktms.module.UserModule
import com.alsalio.nktms.plugin.PluginException
import com.alsalio.nktms.plugin.VirtualApkManager
import com.alsalio.nktms.plugin.base.INtmsPluginManager
import com.alsalio.nktms.plugin.base.PluginPackageEntity
import com.alsalio.normandie.NormandieHelper
import com.alsalio.normandie.print.entity.PrintEntity
import com.alsalio.normandie.utils.GsonUtil

object PluginConfig {
    /**
     * Single manager shared by the version check, the install after download and the service
     * start.
     */
    val pluginManager: INtmsPluginManager = VirtualApkManager()

    private val PRINT_PLUGIN_PACKAGE = "com.alsalio.print"

    /**
     * 初始化打印插件信息
     */
    fun initPrintPlugin() {
        val entity = pluginManager.getPackageInfo(PRINT_PLUGIN_PACKAGE)
        // With no plugin loaded, version 1 is sent to the server as the current version.
        var version = entity?.versionCode ?: 1
        UserModule.getInstance().getPrintPluginVersion(
                object : IBaseVListener<Any>{
                    override fun onHandlerResult(what: Int, result: Any) {
                        // Only a successful result with a VersionEntity leads to the check. Errors
                        // and loading callbacks do nothing, so a failed request leaves the plugin
                        // as it is.
                        if (what == 0 && result is VersionEntity)
                            checkNewPlugin(entity, result)
                    }

                    override fun onError(what: Int, message: String, e: AsynEventException) {}

                    override fun onLoading(what: Int) {}

                    override fun beforeHandlerMessage(what: Int) {}
                },
                0, version.toLong())
    }

    /**
     * 判断是否将版本和url传递下去
     */
    private fun checkNewPlugin(entity: PluginPackageEntity?, version: VersionEntity){
        Log.e("PluginLog", "检查插件版本,entity:${entity}, VersionCode:${version.versionCode}")
        // Example: local 3 and server 4 starts a download; local 4 and server 4 does nothing.
        if (entity == null || entity.versionCode < version.versionCode) {
            doPrintPluginDownload(version.url)
        }
    }

    /**
     * 下载打印插件压缩包
     */
    private fun doPrintPluginDownload(url: String){
        Log.e("PluginLog", "下载插件,url:${url}")
        val application = NormandieHelper.getInstance().getApplication()
        val downloader = DefaultDownloader(application)
        // The downloader is registered before the download and unregistered in the completion
        // callback. A null uri skips the install but still unregisters.
        downloader.register()
        downloader.setOnDownloadCompleteListener(object : DefaultDownloader.OnDownloadCompleteListener {
            override fun onCompleted(uri: Uri?) {
                uri?.let {
                    pluginManager.install(it.path!!)
                }
                downloader.unRegister()
            }
        })
        downloader.download(url)
    }

    /**
     * 启动打印插件服务
     * @param entity   打印数据
     */
    @Throws(PluginException::class)
    fun startPrintPlugin(entity: List<PrintEntity>){
        var pkgInfo = pluginManager.getPackageInfo(PRINT_PLUGIN_PACKAGE)
        if (pkgInfo == null){
            throw PluginException("打印加载错误，请退出APP重试")
        }
        val intent = Intent()
        // An explicit component is needed because getServiceInfo below is looked up by component
        // in the loaded plugin's own package manager.
        intent.setClassName(PRINT_PLUGIN_PACKAGE, "com.alsalio.print.main.PrintService")
        try {
            val application = NormandieHelper.getInstance().getApplication()
            val loadedPlugin = PluginManager.getInstance(application).getLoadedPlugin(PRINT_PLUGIN_PACKAGE)
            // A service the plugin does not declare throws NameNotFoundException. It is turned
            // into the same PluginException as a missing package, so callers handle one error
            // type.
            val info = loadedPlugin.packageManager.getServiceInfo(intent.component!!, 0)
            if (info != null){
                intent.putExtra("print_service_entity", GsonUtil.getGsonInstance().toJson(entity))
                pluginManager.startService(application, intent)
            }else{
                throw PluginException("打印加载错误，请退出APP重试")
            }
        }catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            throw PluginException("打印加载错误，请退出APP重试")
        }
    }

}
