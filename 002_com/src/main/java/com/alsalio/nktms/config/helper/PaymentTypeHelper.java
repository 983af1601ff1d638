/*
 * Requests the payment types for the current user's oid, turned into a String for targetOid, and
 * stores the reply's string form in MakeConfig.
 */
package com.alsalio.nktms.config.helper;

import com.alsalio.nktms.config.MainConfig;
import com.alsalio.nktms.config.MakeConfig;
import com.alsalio.nktms.http.HttpRequestHelper;
import com.alsalio.nktms.http.OKHttpAsynModel;
import com.alsalio.nktms.http.request.QueryPaymentTypeConfig;

public class PaymentTypeHelper {

    public static void initPaymentInfo() {
        QueryPaymentTypeConfig request = new QueryPaymentTypeConfig();
        request.targetOid = String.valueOf(MainConfig.getInstance().getUserOid());
        OKHttpAsynModel<Object> model = new OKHttpAsynModel<Object>(null) {
            @Override
            protected Object onAfterExecute(int httpStatus, Object bizResult) throws Throwable {
                // Any non-null reply is stored through toString without a type check; a null reply
                // leaves the stored payment types unchanged.
                if (bizResult != null)
                    MakeConfig.getConfig().setPaymentTypes(bizResult.toString());
                return super.onAfterExecute(httpStatus, bizResult);
            }
        };
        HttpRequestHelper.request(request, 65545, model);
    }

}
