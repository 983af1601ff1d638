/*
 * Loads the error types into ErrorConfig when the reply is a List. It sends the request with event
 * code 65689 through the model's own setParameter and submit chain rather than through
 * HttpRequestHelper, and returns the String that submit gives back.
 */
package com.alsalio.nktms.config.helper;

import com.alsalio.nktms.config.ErrorConfig;
import com.alsalio.nktms.http.OKHttpAsynModel;
import com.alsalio.nktms.http.request.ErrorTypeRequest;

import java.util.List;

public class ErrorTypeHelper {

    public static String init() {
        ErrorTypeRequest request = new ErrorTypeRequest();
        OKHttpAsynModel<Object> model = new OKHttpAsynModel<Object>(null) {
            @Override
            protected Object onAfterExecute(int httpStatus, Object bizResult) throws Throwable {
                if (bizResult instanceof List) {
                    ErrorConfig.getInstance().setData((List) bizResult);
                }
                return super.onAfterExecute(httpStatus, bizResult);
            }
        };
        return model.setParameter(request).submit(65689);
    }

}
