/*
 * Captures a package's version code and name from a PackageInfo into a Serializable holder and
 * renders both as text.
 */
package com.alsalio.nktms.plugin.base

import android.content.pm.PackageInfo
import android.os.Build

import java.io.Serializable

class PluginPackageEntity : Serializable {

    //版本名字
    private var versionName: String? = null
    //版本id
    var versionCode: Long = 0


    constructor(info: PackageInfo?) {
        info?.also {
            // longVersionCode exists from API 28; older releases widen the int versionCode.
            versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                it.longVersionCode
            } else {
                @Suppress("DEPRECATION")
                it.versionCode.toLong()
            }
            versionName = it.versionName
        }
    }

    private fun getDisplayVersionName(): String {
        // A null name, as when info was null, prints as empty text.
        return versionName ?: ""
    }

    override fun toString(): String {
        return "versionCode:$versionCode, versionName:${getDisplayVersionName()}"
    }
}
