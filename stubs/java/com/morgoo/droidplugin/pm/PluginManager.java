// Stand-in for the DroidPlugin plug-in host SDK (not served by any registry): keeps the package
// info of the APKs installed through it, read with the host's PackageManager.
package com.morgoo.droidplugin.pm;

import android.content.pm.PackageInfo;
import android.os.RemoteException;

import com.alsalio.normandie.NormandieHelper;

import java.util.HashMap;
import java.util.Map;

public class PluginManager {

    private static final PluginManager INSTANCE = new PluginManager();

    private final Map<String, PackageInfo> packages = new HashMap<>();

    public static PluginManager getInstance() {
        return INSTANCE;
    }

    public int installPackage(String path, int flags) throws RemoteException {
        PackageInfo info = NormandieHelper.getInstance().getApplication().getPackageManager().getPackageArchiveInfo(path, 0);
        if (info == null) return -1;
        packages.put(info.packageName, info);
        return 1;
    }

    public int deletePackage(String packageName, int flags) throws RemoteException {
        return packages.remove(packageName) != null ? 1 : -1;
    }

    public PackageInfo getPackageInfo(String packageName, int flags) throws RemoteException {
        return packages.get(packageName);
    }
}
