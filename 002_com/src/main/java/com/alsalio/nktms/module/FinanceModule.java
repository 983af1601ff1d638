/*
 * Builds the payment requests and passes each to HttpRequestHelper with the caller's request code,
 * so the answer reaches the listener under that code. One shared instance serves every caller
 * through getInstance. It holds no state of its own, so the calls need no fixed order. The list
 * call turns its filters into request fields and sends "no filter" as null.
 */
package com.alsalio.nktms.module;

import com.alsalio.nktms.bridge.listener.IBaseVListener;
import com.alsalio.nktms.http.HttpRequestHelper;
import com.alsalio.nktms.http.request.AmountBalanceRequest;
import com.alsalio.nktms.http.request.CancelPayRequest;
import com.alsalio.nktms.http.request.DoFinanceRequest;
import com.alsalio.nktms.http.request.FinanceListRequest;
import com.alsalio.nktms.http.request.FinancePayRequest;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * 上缴打款：待缴汇总、账户余额、提交、取消、记录列表
 */
public class FinanceModule {

    /**
     * Created when the class loads; the private constructor keeps it the only instance.
     */
    private static final FinanceModule singleton = new FinanceModule();

    private FinanceModule() {
    }

    public static FinanceModule getInstance() {
        return singleton;
    }

    /** 待缴汇总 */
    public void addFinancePay(IBaseVListener listener, int type, int requestCode) {
        FinancePayRequest request = new FinancePayRequest();
        request.feeType = type;
        HttpRequestHelper.request(request, requestCode, listener);
    }

    /** 当前账户余额 */
    public void requestFinanceAmount(IBaseVListener listener, int requestCode) {
        HttpRequestHelper.request(new AmountBalanceRequest(), requestCode, listener);
    }

    /** 提交缴款/报销 */
    public void doFinancePay(IBaseVListener listener, int type, long pushTime, String remark, int requestCode) {
        DoFinanceRequest request = new DoFinanceRequest();
        request.feeType = type;
        request.pushTime = pushTime;
        request.applyRemark = remark;
        HttpRequestHelper.request(request, requestCode, listener);
    }

    /** 取消缴款/报销 */
    public void cancelFinancePay(IBaseVListener listener, int id, int requestCode) {
        CancelPayRequest request = new CancelPayRequest();
        request.id = id;
        HttpRequestHelper.request(request, requestCode, listener);
    }

    /**
     * 缴款记录：status、type 为 0 时不筛选
     */
    public void requestFinancePayList(IBaseVListener listener, int status, int type, Date start, Date end,
                                      int page, int size, int requestCode) {
        // Made per call, so no formatter is shared between calls, and it follows the device
        // locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        FinanceListRequest request = new FinanceListRequest();
        request.page = page;
        request.size = size;
        request.status = status;
        // Type 0 sends a null list, meaning no fee type filter. Type 3 sends the one-item list
        // [3]. Status is sent as given, 0 included.
        request.feeTypeList = type == 0 ? null : Collections.singletonList(type);
        // A null date leaves that bound null; a set date is sent down to the second in the pattern
        // above.
        request.startTime = start == null ? null : format.format(start);
        request.endTime = end == null ? null : format.format(end);
        HttpRequestHelper.request(request, requestCode, listener);
    }
}
