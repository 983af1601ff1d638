package com.alsalio.nktms.app.error.cargo.http;

import com.alsalio.nktms.app.error.cargo.bean.ErrorTypeBean;
import com.alsalio.nktms.config.ConfigCache;
import com.alsalio.nktms.http.HttpRequestTask;
import com.alsalio.normandie.bridge.callback.AsyncCallback;
import com.alsalio.normandie.bridge.pool.AsynEventException;

import java.util.List;

public class ErrorTypeHelper {


    /**
     * Returns at once; ConfigCache is filled later, and only when a list arrives.
     */
    public static String init() {


        return new HttpRequestTask<List<ErrorTypeBean>>(new AsyncCallback<List<ErrorTypeBean>>() {
            @Override
            public void onLoading(int actionId) {


            }

            @Override
            public void onError(int actionId, String msg, AsynEventException exception) {

            }

            @Override
            public void onHandlerResult(int actionId, List<ErrorTypeBean> result) {

                // A null result leaves the earlier types in place.
                if (result != null) {
                    ConfigCache.getInstance().setErrorTypes(result);
                }
            }

            @Override
            public void beforeHandlerMessage(int actionId) {

            }

        }).setRequest(new ErrorTypeRequest()).execute(0x10099);
    }

}
