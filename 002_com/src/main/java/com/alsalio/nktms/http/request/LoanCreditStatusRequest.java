/*
 * Sends a mobile number, a type and a cid to loanCredit.findPersonLoanStatus and reads the result
 * as an Integer.
 */
package com.alsalio.nktms.http.request;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.http.request.base.TMSRequest;

/**
 * 银信授权状态
 */
@TMSApi(clazz = Integer.class, service = "loanCredit.findPersonLoanStatus")
public class LoanCreditStatusRequest implements TMSRequest {

    public String mobile;
    public int type;
    public int cid;

}
