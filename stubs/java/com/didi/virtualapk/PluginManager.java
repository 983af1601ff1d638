// Stand-in for the VirtualApk plug-in host SDK (not served by any registry). It keeps the plug-in
// APKs it is given, read with the host's PackageManager; it does not run their code. As VirtualApk's
// hooks do on a device, it lets the host resolve a loaded plug-in's components: no Android call does
// that for another package, so where the host is Robolectric its package manager is handed the package.
package com.didi.virtualapk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.didi.virtualapk.internal.LoadedPlugin;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class PluginManager {

    private static PluginManager sInstance;

    private final Context context;
    private final Map<String, LoadedPlugin> plugins = new HashMap<>();

    private PluginManager(Context context) {
        this.context = context;
    }

    /** One per app process: under Robolectric each test starts a new app, which starts with no plug-in. */
    public static synchronized PluginManager getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sInstance == null || sInstance.context != app) {
            sInstance = new PluginManager(app);
        }
        return sInstance;
    }

    public void init() {
    }

    public void loadPlugin(File apk) throws Exception {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SERVICES);
        if (info == null) {
            throw new Exception("not a plug-in APK: " + apk);
        }
        plugins.put(info.packageName, new LoadedPlugin(info, context.getPackageManager()));
        try {
            Object host = Class.forName("org.robolectric.Shadows").getMethod("shadowOf", PackageManager.class).invoke(null, context.getPackageManager());
            host.getClass().getMethod("installPackage", PackageInfo.class).invoke(host, info);
        } catch (ClassNotFoundException e) {
            // on a device VirtualApk's hooks do this
        }
    }

    public LoadedPlugin getLoadedPlugin(String packageName) {
        return plugins.get(packageName);
    }
}
