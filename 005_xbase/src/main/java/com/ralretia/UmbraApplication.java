package com.ralretia;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alsalio.normandie.NormandieHelper;

/**
 * Holds the application for the older parts. Until applicationOnCreate is called it answers with
 * the application NormandieHelper holds.
 */
public class UmbraApplication {
    private static final UmbraApplication instance = new UmbraApplication();

    private Application mApplication;

    private UmbraApplication() {
    }

    public static UmbraApplication getInstance() {
        return instance;
    }

    public void applicationOnCreate(Application application) {
        mApplication = application;
    }

    public Application getApplication() {
        return mApplication != null ? mApplication : NormandieHelper.getInstance().getApplication();
    }

    /** The app's versionName, or "" when it cannot be read. */
    public String getVersionName() {
        Application app = getApplication();
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
