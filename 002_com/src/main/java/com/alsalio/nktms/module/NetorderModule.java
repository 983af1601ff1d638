/*
 * Builds the requests for the net order screens: counts, listing, search, detail, logs, accept
 * check, accept and refuse. Each method fills one request object and passes it to
 * HttpRequestHelper with the caller's code what, and the answer reaches the listener under that
 * code. Nothing is stored between calls, so the methods can run in any order.
 */
package com.alsalio.nktms.module;

import com.alsalio.nktms.bridge.listener.IBaseVListener;
import com.alsalio.nktms.http.HttpRequestHelper;
import com.alsalio.nktms.http.request.NetorderAcceptNumberSearchRequest;
import com.alsalio.nktms.http.request.NetorderAcceptRequest;
import com.alsalio.nktms.http.request.NetorderAcceptSearchRequest;
import com.alsalio.nktms.http.request.NetorderAcceptVerifyRequest;
import com.alsalio.nktms.http.request.NetorderDetailRequest;
import com.alsalio.nktms.http.request.NetorderListRequest;
import com.alsalio.nktms.http.request.NetorderLogRequest;
import com.alsalio.nktms.http.request.NetorderRefuseRequest;
import com.alsalio.nktms.http.request.TodayNetorderCountRequest;
import com.alsalio.nktms.http.response.CargoModel;
import com.alsalio.nktms.http.response.OrderFeeDto;
import com.alsalio.nktms.http.response.OrderModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Static entry points of the net order (intent order) screens. Each result arrives on the
 * listener under the given code.
 */
public class NetorderModule {

    /**
     * Today's count takes no arguments; the request object is sent as constructed.
     */
    public static void getTodayStatistic(IBaseVListener listener, int what) {
        HttpRequestHelper.request(new TodayNetorderCountRequest(), what, listener);
    }

    public static void getNetorderList(IBaseVListener listener, int pickupType, int status, Date startDate,
            Date endDate, int page, int size, int what) {
        // A fresh formatter per call, with the locale fixed to Locale.CHINA so the text does not
        // vary with the device setting.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        NetorderListRequest request = new NetorderListRequest();
        request.pickupType = pickupType;
        request.status = status;
        // A null date leaves that bound null in the request. Both dates are formatted down to the
        // second.
        request.createdBegin = startDate != null ? format.format(startDate) : null;
        request.createdEnd = endDate != null ? format.format(endDate) : null;
        request.page = page;
        request.size = size;
        HttpRequestHelper.request(request, what, listener);
    }

    /**
     * Uses the same NetorderListRequest as getNetorderList but fills only the three search fields
     * and paging. pickupType, status and the date range are not set here.
     */
    public static void searchNetorderByParams(IBaseVListener listener, String intentNumber, String consignerName,
            String consignerPhone, int page, int size, int what) {
        NetorderListRequest request = new NetorderListRequest();
        request.intentNumber = intentNumber;
        request.consignerName = consignerName;
        request.consignerPhone = consignerPhone;
        request.page = page;
        request.size = size;
        HttpRequestHelper.request(request, what, listener);
    }

    /**
     * The detail is looked up by numeric intent id, while the logs and the accept check below use
     * the intent number string.
     */
    public static void getNetorderDetail(IBaseVListener listener, int intentId, int what) {
        NetorderDetailRequest request = new NetorderDetailRequest();
        request.intentId = intentId;
        HttpRequestHelper.request(request, what, listener);
    }

    public static void getNetorderLogs(IBaseVListener listener, String intentNumber, int what) {
        NetorderLogRequest request = new NetorderLogRequest();
        request.intentNumber = intentNumber;
        HttpRequestHelper.request(request, what, listener);
    }

    public static void verifyAccept(IBaseVListener listener, String intentNumber, int what) {
        NetorderAcceptVerifyRequest request = new NetorderAcceptVerifyRequest();
        request.intentNumber = intentNumber;
        HttpRequestHelper.request(request, what, listener);
    }

    /**
     * These two fetch accept details by numeric id or by intent number, each through its own
     * request type.
     */
    public static void searchNetorderAcceptDetail(IBaseVListener listener, int id, int what) {
        NetorderAcceptSearchRequest request = new NetorderAcceptSearchRequest();
        request.id = id;
        HttpRequestHelper.request(request, what, listener);
    }

    public static void searchNetorderAcceptDetailByNumber(IBaseVListener listener, String intentNumber, int what) {
        NetorderAcceptNumberSearchRequest request = new NetorderAcceptNumberSearchRequest();
        request.intentNumber = intentNumber;
        HttpRequestHelper.request(request, what, listener);
    }

    /**
     * The order, cargo list and fee object go out as given, together with the intent id in one
     * request. Nothing here checks them or sets extra fields.
     */
    public static void acceptNetorder(IBaseVListener listener, int intentId, OrderModel order, List<CargoModel> cargos,
            OrderFeeDto orderFee, int what) {
        NetorderAcceptRequest request = new NetorderAcceptRequest();
        request.intentId = intentId;
        request.order = order;
        request.cargos = cargos;
        request.orderFee = orderFee;
        HttpRequestHelper.request(request, what, listener);
    }

    public static void refuseNetorder(IBaseVListener listener, int id, String reason, int what) {
        NetorderRefuseRequest request = new NetorderRefuseRequest();
        request.id = id;
        // The free-text reason is sent in the rejectReason field next to the net order id.
        request.rejectReason = reason;
        HttpRequestHelper.request(request, what, listener);
    }
}
