/*
 * Eagerly created singleton that holds the Application passed to init, so other code can fetch it
 * later; getApplication returns null until init runs.
 */
package com.alsalio.normandie;

import android.app.Application;

public class NormandieHelper {
    private static NormandieHelper instance = new NormandieHelper();

    private Application mCtx;

    private NormandieHelper(){}

    public static NormandieHelper getInstance(){
        return instance;
    }

    public void init(Application application){
        mCtx = application;
    }

    public Application getApplication(){
        return mCtx;
    }
}
