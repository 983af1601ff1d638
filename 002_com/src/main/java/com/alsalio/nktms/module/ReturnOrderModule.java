/*
 * Loads and updates held return and consignment items. The four list lookups share one shape: with
 * no order number they send their list request directly; with a number they first send an
 * OrderChangeRequest to resolve it, then, inside onAfterExecute, send the list request again with
 * the number the server returned, and the value of that inner request becomes what the listener
 * receives. Whenever the lookup comes back empty, the listener gets an empty ArrayList instead of
 * null. The remaining methods send single cancellations or batch saves keyed by pod ids. All
 * methods are static and no state is shared between calls.
 */
package com.alsalio.nktms.module;

import android.text.TextUtils;

import com.alsalio.nktms.bridge.listener.IBaseVListener;
import com.alsalio.nktms.http.HttpRequestHelper;
import com.alsalio.nktms.http.OKHttpAsynModel;
import com.alsalio.nktms.http.request.CancelPutRequest;
import com.alsalio.nktms.http.request.CancelTakeRequest;
import com.alsalio.nktms.http.request.HoldPopPutListRequest;
import com.alsalio.nktms.http.request.HoldPopTakeListRequest;
import com.alsalio.nktms.http.request.OrderChangeRequest;
import com.alsalio.nktms.http.request.ReturnOrderGrantListRequest;
import com.alsalio.nktms.http.request.ReturnOrderGrantSearchListRequest;
import com.alsalio.nktms.http.request.ReturnOrderRecycleListRequest;
import com.alsalio.nktms.http.request.ReturnOrderSearchListRequest;
import com.alsalio.nktms.http.response.OrderModelForChangeOrderUse;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods and no fields, so calls are independent and need no set-up order.
 */
public class ReturnOrderModule {

    /**
     * 退货手工搜索
     */
    public static void getReturnOrderRecycleSearchList(int requestCode,
            IBaseVListener iBaseVListener,
            final int page, final String startTime, final String endTime,
            final String orderNumber) {
        // TextUtils.isEmpty is true for both null and "", so the null or empty value is still
        // copied into the request and the server decides what no filter means.
        if (TextUtils.isEmpty(orderNumber)) {
            ReturnOrderSearchListRequest request = new ReturnOrderSearchListRequest();
            request.page = page;
            request.startTime = startTime;
            request.endTime = endTime;
            request.orderNumber = orderNumber;
            HttpRequestHelper.request(request, requestCode, iBaseVListener);
        } else {
            // A typed number is not used for the search itself; it is first sent to the server and
            // the order's number from the response is used instead.
            OrderChangeRequest request = new OrderChangeRequest();
            request.orderNumber = orderNumber;
            HttpRequestHelper.request(request, requestCode,
                    new OKHttpAsynModel<Object>(iBaseVListener) {
                        @Override
                        protected Object onAfterExecute(int resultCode, Object data)
                                throws Throwable {
                            // A null response is turned into an empty list so the listener sees
                            // "no results" instead of null.
                            if (data == null) {
                                return new ArrayList<>();
                            }
                            // Any response that is not an order model skips the second request and
                            // goes to the default handling unchanged.
                            if (data instanceof OrderModelForChangeOrderUse) {
                                OrderModelForChangeOrderUse orderModel2ChangeUse
                                        = (OrderModelForChangeOrderUse) data;
                                final String orderNumberFromeServer = orderModel2ChangeUse.number;
                                // The order resolved but has no number, so there is nothing to
                                // search for and an empty list is returned.
                                if (TextUtils.isEmpty(orderNumberFromeServer)) {
                                    return new ArrayList<>();
                                } else {
                                    ReturnOrderSearchListRequest request
                                            = new ReturnOrderSearchListRequest();
                                    request.page = page;
                                    request.startTime = startTime;
                                    request.endTime = endTime;
                                    request.orderNumber = orderNumberFromeServer;
                                    // page, startTime and endTime come from the outer call,
                                    // captured because they are final, while the order number is
                                    // the server's; for example, typing a code that resolves to
                                    // order number N searches page 1 of the range for N, not for
                                    // the typed code.
                                    return HttpRequestHelper.requestAsync(request);
                                }
                            } else {
                                return super.onAfterExecute(resultCode, data);
                            }
                        }
                    });
        }
    }

    /**
     * 委托手工搜索
     */
    public static void getReturnOrderGrantSearchList(int requestCode,
            IBaseVListener iBaseVListener,
            final int page, final String startTime, final String endTime,
            final String orderNumber) {
        // Same two-step lookup as getReturnOrderRecycleSearchList; only the list request class
        // differs.
        if (TextUtils.isEmpty(orderNumber)) {
            ReturnOrderGrantSearchListRequest request = new ReturnOrderGrantSearchListRequest();
            request.page = page;
            request.startTime = startTime;
            request.endTime = endTime;
            request.orderNumber = orderNumber;
            HttpRequestHelper.request(request, requestCode, iBaseVListener);
        } else {
            OrderChangeRequest request = new OrderChangeRequest();
            request.orderNumber = orderNumber;
            HttpRequestHelper.request(request, requestCode,
                    new OKHttpAsynModel<Object>(iBaseVListener) {
                        @Override
                        protected Object onAfterExecute(int resultCode, Object data)
                                throws Throwable {
                            if (data == null) {
                                return new ArrayList<>();
                            }
                            // When data is anything other than an order model, no second request
                            // is sent.
                            if (data instanceof OrderModelForChangeOrderUse) {
                                OrderModelForChangeOrderUse orderModel2ChangeUse
                                        = (OrderModelForChangeOrderUse) data;
                                final String orderNumberFromeServer = orderModel2ChangeUse.number;
                                if (TextUtils.isEmpty(orderNumberFromeServer)) {
                                    return new ArrayList<>();
                                } else {
                                    ReturnOrderGrantSearchListRequest request
                                            = new ReturnOrderGrantSearchListRequest();
                                    request.page = page;
                                    request.startTime = startTime;
                                    request.endTime = endTime;
                                    request.orderNumber = orderNumberFromeServer;
                                    // Whatever requestAsync returns is handed to the listener in
                                    // place of the lookup result.
                                    return HttpRequestHelper.requestAsync(request);
                                }
                            } else {
                                return super.onAfterExecute(resultCode, data);
                            }
                        }
                    });
        }
    }

    /**
     * 委托入仓取消
     */
    public static void cancelTake(int requestCode, IBaseVListener iBaseVListener,
            long podId) {
        // Cancels one item by its pod id; there is no batch form, unlike saveTakeList.
        CancelTakeRequest request = new CancelTakeRequest();
        request.podId = podId;
        HttpRequestHelper.request(request, requestCode, iBaseVListener);
    }

    /**
     * 取货出仓取消
     */
    public static void cancelPut(int requestCode, IBaseVListener iBaseVListener,
            long podId) {
        // Mirrors cancelTake, but sends the put-side cancel request.
        CancelPutRequest request = new CancelPutRequest();
        request.podId = podId;
        HttpRequestHelper.request(request, requestCode, iBaseVListener);
    }

    /**
     * 退货应入仓列表
     */
    public static void getRecycleAllList(int requestCode, IBaseVListener iBaseVListener,
            final String orderNumber) {
        // Unlike the search variants, this list takes no paging or time range, only the optional
        // order number.
        if (TextUtils.isEmpty(orderNumber)) {
            ReturnOrderRecycleListRequest request = new ReturnOrderRecycleListRequest();
            request.orderNumber = orderNumber;
            HttpRequestHelper.request(request, requestCode, iBaseVListener);
        } else {
            OrderChangeRequest request = new OrderChangeRequest();
            request.orderNumber = orderNumber;
            HttpRequestHelper.request(request, requestCode,
                    new OKHttpAsynModel<Object>(iBaseVListener) {
                        @Override
                        protected Object onAfterExecute(int resultCode, Object data)
                                throws Throwable {
                            // Same empty-list fallback as the search methods, so every branch the
                            // listener sees after the lookup is a list or the default result.
                            if (data == null) {
                                return new ArrayList<>();
                            }
                            if (data instanceof OrderModelForChangeOrderUse) {
                                OrderModelForChangeOrderUse orderModel2ChangeUse
                                        = (OrderModelForChangeOrderUse) data;
                                String orderNumberFromeServer = orderModel2ChangeUse.number;
                                if (TextUtils.isEmpty(orderNumberFromeServer)) {
                                    return new ArrayList<>();
                                } else {
                                    ReturnOrderRecycleListRequest request
                                            = new ReturnOrderRecycleListRequest();
                                    // Only the resolved number is sent; there are no other filters
                                    // to carry over.
                                    request.orderNumber = orderNumberFromeServer;
                                    return HttpRequestHelper.requestAsync(request);
                                }
                            } else {
                                return super.onAfterExecute(resultCode, data);
                            }
                        }
                    });
        }
    }

    /**
     * 委托应出仓列表
     */
    public static void getGrantAllList(int requestCode, IBaseVListener iBaseVListener,
            final String orderNumber) {
        // Follows getRecycleAllList step for step, using the grant list request instead.
        if (TextUtils.isEmpty(orderNumber)) {
            ReturnOrderGrantListRequest request = new ReturnOrderGrantListRequest();
            request.orderNumber = orderNumber;
            HttpRequestHelper.request(request, requestCode, iBaseVListener);
        } else {
            OrderChangeRequest request = new OrderChangeRequest();
            request.orderNumber = orderNumber;
            HttpRequestHelper.request(request, requestCode,
                    new OKHttpAsynModel<Object>(iBaseVListener) {
                        @Override
                        protected Object onAfterExecute(int resultCode, Object data)
                                throws Throwable {
                            if (data == null) {
                                return new ArrayList<>();
                            }
                            if (data instanceof OrderModelForChangeOrderUse) {
                                OrderModelForChangeOrderUse orderModel2ChangeUse
                                        = (OrderModelForChangeOrderUse) data;
                                String orderNumberFromeServer = orderModel2ChangeUse.number;
                                if (TextUtils.isEmpty(orderNumberFromeServer)) {
                                    return new ArrayList<>();
                                } else {
                                    ReturnOrderGrantListRequest request
                                            = new ReturnOrderGrantListRequest();
                                    request.orderNumber = orderNumberFromeServer;
                                    // Same substitution as above: the second request's result
                                    // replaces the lookup's result.
                                    return HttpRequestHelper.requestAsync(request);
                                }
                            } else {
                                return super.onAfterExecute(resultCode, data);
                            }
                        }
                    });
        }
    }

    /**
     * 退货入仓
     */
    public static void saveTakeList(int requestCode, IBaseVListener iBaseVListener,
            List<Long> podIds, String takeNote) {
        // Saves a whole batch of pod ids with a single note shared by all of them.
        HoldPopTakeListRequest request = new HoldPopTakeListRequest();
        request.podIds = podIds;
        request.takeNote = takeNote;
        HttpRequestHelper.request(request, requestCode, iBaseVListener);
    }

    /**
     * 委托出仓
     */
    public static void savePutList(int requestCode, IBaseVListener iBaseVListener,
            List<Long> podIds,
            String operatorName, String takePhone, String takeNote) {
        // The parameter names differ from the request fields: operatorName goes into putName,
        // takePhone into putPhone and takeNote into putNote.
        HoldPopPutListRequest request = new HoldPopPutListRequest();
        request.podIds = podIds;
        request.putName = operatorName;
        request.putPhone = takePhone;
        request.putNote = takeNote;
        HttpRequestHelper.request(request, requestCode, iBaseVListener);
    }
}
