/*
 * Starts one asynchronous fetch of the exception type list with an ErrorTypeRequest and hands a
 * non-null reply to the ErrorConfig singleton. Only onHandlerResult does anything; the other
 * callbacks are empty.
 */
package com.alsalio.nktms.app.error.cargo.http;

import com.alsalio.nktms.app.error.cargo.bean.ErrorTypeBean;
import com.alsalio.nktms.config.ErrorConfig;
import com.alsalio.nktms.http.OKHttpAsynModel;
import com.alsalio.normandie.bridge.callback.AsyncCallback;
import com.alsalio.nktms.bridge.pool.AsynEventException;

import java.util.List;

public class ErrorTypeHelper {


    /**
     * Returns at once; ErrorConfig is filled later, and only when a list arrives.
     */
    public static String init() {


        // The callback is anonymous, so callers cannot see whether the load succeeds.
        return new OKHttpAsynModel<List<ErrorTypeBean>>(new AsyncCallback<List<ErrorTypeBean>>() {
            @Override
            public void onLoading(int actionId) {


            }

            @Override
            public void onError(int actionId, String msg, AsynEventException exception) {

            }

            @Override
            public void onHandlerResult(int actionId, List<ErrorTypeBean> result) {

                // A null result is skipped, so earlier data is not replaced by null.
                if (result != null) {
                    ErrorConfig.getInstance().setData(result);
                }
            }

            @Override
            public void beforeHandlerMessage(int actionId) {

            }

        }).setParameter(new ErrorTypeRequest()).submit(0x10099);
    }

}
