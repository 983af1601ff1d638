/*
 * Declares a service whose onBind returns null, so binding yields no binder; it defines nothing
 * else.
 */
package com.alsalio.nktms.actiontrace;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class EventService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
