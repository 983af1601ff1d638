// Stand-in for the DroidPlugin plug-in host SDK (not served by any registry): nothing to set up.
package com.morgoo.droidplugin;

import android.content.Context;

public class PluginHelper {

    private static final PluginHelper INSTANCE = new PluginHelper();

    public static PluginHelper getInstance() {
        return INSTANCE;
    }

    public void applicationAttachBaseContext(Context context) {
    }

    public void applicationOnCreate(Context context) {
    }
}
