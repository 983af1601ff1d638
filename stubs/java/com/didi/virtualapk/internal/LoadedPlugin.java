// Stand-in for the VirtualApk plug-in host SDK (not served by any registry): one loaded plug-in.
package com.didi.virtualapk.internal;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class LoadedPlugin {

    private final PackageInfo packageInfo;
    private final PackageManager packageManager;

    public LoadedPlugin(PackageInfo packageInfo, PackageManager packageManager) {
        this.packageInfo = packageInfo;
        this.packageManager = packageManager;
    }

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    public PackageManager getPackageManager() {
        return packageManager;
    }
}
