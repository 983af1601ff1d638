/*
 * Global network error hook that reacts only to HTTP 401. For any other code it does nothing.
 */
package com.alsalio.nktms.lib.xbase.network;

import com.alsalio.normandie.network.KTMSAsynModelmpl;
import com.alsalio.nktms.ui.activity.base.ActivityStack;
import com.alsalio.nktms.ui.activity.base.BaseActivity;
import com.alsalio.nktms.bridge.pool.AsynEventException;
import com.ralretia.router.RouterManager;

import java.net.HttpURLConnection;

public class GlobalErrorListenerImpl implements KTMSAsynModelmpl.IGlobalErrorListener {
    @Override
    public void onError(String errorMessage, AsynEventException e) {
        // On 401 it opens the "main?from=relogin" route from the topmost activity, then finishes
        // that activity. With no activity on the stack, nothing happens.
        if (e.getExcpCode()==HttpURLConnection.HTTP_UNAUTHORIZED) {
            final BaseActivity activity = ActivityStack.getTopActivity();
            if(activity!=null){
                RouterManager.openUri("main?from=relogin", activity);
                activity.finish();
            }
        }
    }
}
