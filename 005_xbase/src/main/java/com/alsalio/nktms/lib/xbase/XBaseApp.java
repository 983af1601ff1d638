/*
 * Application entry point that sets up the shared libraries: the router-linked application helper,
 * the networking helper with a global error listener, and the image loader. A static flag guards
 * this setup, and onTerminate clears it.
 */
package com.alsalio.nktms.lib.xbase;

import android.app.Application;
import android.content.Context;

import com.alsalio.nktms.lib.xbase.network.GlobalErrorListenerImpl;
import com.alsalio.normandie.NormandieHelper;
import com.alsalio.normandie.network.KTMSAsynModelmpl;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.ralretia.UmbraApplication;
import com.ralretia.router.RouterManager;

public class XBaseApp extends Application {
    /**
     * The field is static, so it persists across Application instances in the same process.
     */
    static boolean initialize;

    @Override
    public void onCreate() {
        super.onCreate();
        setTheme(R.style.AppTheme);

        boolean hasRouterContext = RouterManager.getContext() != null;
        // Setup reruns whenever the router has no context yet, even if it has already run. It uses
        // the router's context as the owner when one exists.
        if (!initialize || !hasRouterContext) {
            Application owner = hasRouterContext ? (Application) RouterManager.getContext() : this;
            UmbraApplication.getInstance().applicationOnCreate(owner);
            NormandieHelper.getInstance().init(owner);
            KTMSAsynModelmpl.register(new GlobalErrorListenerImpl());
            initImageLoader();
            initialize = true;
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    private void initImageLoader() {
        // 配置ImageLoader.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory().tasksProcessingOrder(QueueProcessingType.LIFO).build();
        ImageLoader.getInstance().init(config);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Pairs with the register call in onCreate: the next application created sets up again.
        KTMSAsynModelmpl.unRegister();
        initialize = false;
    }
}
