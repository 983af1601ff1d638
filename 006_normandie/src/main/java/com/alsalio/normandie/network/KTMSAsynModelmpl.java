/*
 * Request model for the TMS service. It supplies the application context and the current login
 * token to its base class, and forwards 401 Unauthorized errors to one process-wide listener. The
 * listener sits in a static slot that register sets and unRegister clears, and registering again
 * replaces the previous listener.
 */
package com.alsalio.normandie.network;

import android.content.Context;

import com.alsalio.normandie.NormandieHelper;
import com.alsalio.normandie.network.okhttp.OKHttpAsynModel;
import com.alsalio.normandie.network.okhttp.tms.AbstTMSAsynModel;
import com.ralretia.UmbraApplication;
import com.ralretia.common.bridge.listener.IUmbraListener;
import com.alsalio.nktms.bridge.pool.AsynEventException;

import java.net.HttpURLConnection;

public class KTMSAsynModelmpl extends AbstTMSAsynModel{

    private static IGlobalErrorListener globalErrorListener;

    public interface IGlobalErrorListener{
        public void onError(String error, AsynEventException e);
    }

    public static synchronized void register(IGlobalErrorListener listener){
        globalErrorListener = listener;
    }

    public static synchronized void unRegister(){
        globalErrorListener = null;
    }

    public KTMSAsynModelmpl(IUmbraListener<Object> listener, String url) {
        super(listener, url);
    }

    public KTMSAsynModelmpl(IUmbraListener<Object> listener, OKHttpAsynModel.METHOD method, String url) {
        super(listener, method, url);
    }

    @Override
    protected Context getContext() {
        return UmbraApplication.getInstance().getApplication();
    }

    @Override
    protected String getToken(){
        return NormandieHelper.getInstance().getToken();
    }

    @Override
    public void onError(int id, String error, AsynEventException e) {
        super.onError(id, error, e);
        // The listener is read into a local once, so a concurrent unRegister cannot clear it
        // between the null check and the call.
        IGlobalErrorListener listener = globalErrorListener;
        if(null != listener && e.getExcpCode() == HttpURLConnection.HTTP_UNAUTHORIZED){
            // Calls are serialised per listener object, so errors from parallel requests reach it
            // one at a time.
            synchronized (listener){
                listener.onError(error, e);
            }
        }
    }
}
