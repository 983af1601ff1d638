/*
 * Builds request objects for the sign-off screens and hands each to HttpRequestHelper along with
 * the caller's request code and IBaseVListener, so the results come back through that listener
 * under that code. The list and single-order queries differ mainly in which request type they use
 * and which flag they set, transitFlg or deliveryFlg. A single-order lookup whose input is longer
 * than 8 characters first sends an OrderChangeRequest, and inside its onAfterExecute it sends a
 * second query with the number that the first one returned. The sign-off, fee, code-URL, cancel,
 * status, pay-setting and loan-status methods each build and send one request, and the first four
 * fill an OrderSignoff the same way. The methods are static and keep no state between calls.
 */
package com.alsalio.nktms.module;

import android.text.TextUtils;

import com.alsalio.nktms.bridge.listener.IBaseVListener;
import com.alsalio.nktms.config.MainConfig;
import com.alsalio.nktms.entity.OrderSignoff;
import com.alsalio.nktms.http.HttpRequestHelper;
import com.alsalio.nktms.http.OKHttpAsynModel;
import com.alsalio.nktms.http.request.CancelTradeRequest;
import com.alsalio.nktms.http.request.LoanCreditStatusRequest;
import com.alsalio.nktms.http.request.OrderChangeRequest;
import com.alsalio.nktms.http.request.PaySettingRequest;
import com.alsalio.nktms.http.request.PickupInventoryRequest;
import com.alsalio.nktms.http.request.QueryBySignoffRequest;
import com.alsalio.nktms.http.request.QuerySingleByPickupInventory;
import com.alsalio.nktms.http.request.QuerySingleSignoff;
import com.alsalio.nktms.http.request.SignGetDimensionUrlRequest;
import com.alsalio.nktms.http.request.SignOffGetTradeFeeRequest;
import com.alsalio.nktms.http.request.SignOffSelfRequest;
import com.alsalio.nktms.http.request.SignoffRequest;
import com.alsalio.nktms.http.request.TradeStatusRequest;
import com.alsalio.nktms.http.response.OrderModelForChangeOrderUse;

import java.util.ArrayList;
import java.util.List;

public class SignModule {

    //查询转运件
    public static void queryTransit(int requestCode, IBaseVListener iBaseVListener, int page, int size) {
        // Only transitFlg is set to 1 here, while queryDelivery sets only deliveryFlg, so the two
        // paged queries differ in nothing but which of the two flags they send.
        QueryBySignoffRequest queryBySignoffRequest = new QueryBySignoffRequest();
        queryBySignoffRequest.page = page;
        queryBySignoffRequest.size = size;
        queryBySignoffRequest.transitFlg = 1;
        HttpRequestHelper.request(queryBySignoffRequest, requestCode, iBaseVListener);
    }

    //查询交件
    public static void queryDelivery(int requestCode, IBaseVListener iBaseVListener, int page, int size) {
        QueryBySignoffRequest queryBySignoffRequest = new QueryBySignoffRequest();
        queryBySignoffRequest.page = page;
        queryBySignoffRequest.size = size;
        queryBySignoffRequest.deliveryFlg = 1;
        HttpRequestHelper.request(queryBySignoffRequest, requestCode, iBaseVListener);
    }

    //查询提件
    public static void queryPickupInventory(int requestCode, IBaseVListener iBaseVListener, int page, int size) {
        // The pickup query is paged like the others but sets no transit or delivery flag, and it
        // sorts on the "created" column with orderDirection 1.
        PickupInventoryRequest pickupInventoryRequest = new PickupInventoryRequest();
        pickupInventoryRequest.page = page;
        pickupInventoryRequest.size = size;
        pickupInventoryRequest.orderDirection = 1;
        pickupInventoryRequest.orderColumn = "created";
        HttpRequestHelper.request(pickupInventoryRequest, requestCode, iBaseVListener);
    }

    public static void querySingleByPickupInventory(int requestCode, IBaseVListener iBaseVListener, String orderNumber) {
        // TextUtils.isEmpty is true for null, so length() is never called on null. An empty input,
        // or one of up to 8 characters, is queried directly: "12345678" (8 characters) takes this
        // branch, while "123456789" (9 characters) is first resolved through OrderChangeRequest.
        if (TextUtils.isEmpty(orderNumber) || orderNumber.length() <= 8) {
            QuerySingleByPickupInventory querySingleByPickupInventory = new QuerySingleByPickupInventory();
            querySingleByPickupInventory.number = orderNumber;
            querySingleByPickupInventory.orderNumber = orderNumber;
            HttpRequestHelper.request(querySingleByPickupInventory, requestCode, iBaseVListener);
        } else {
            OrderChangeRequest orderChangeRequest = new OrderChangeRequest();
            orderChangeRequest.orderNumber = orderNumber;
            // The listener is wrapped so that onAfterExecute can replace the order-change result.
            // A null result, or an OrderModelForChangeOrderUse with an empty number, becomes an
            // empty ArrayList. A found number starts a second query whose return value is returned
            // instead. Any other data type goes to the superclass unchanged.
            HttpRequestHelper.request(orderChangeRequest, requestCode, new OKHttpAsynModel<Object>(iBaseVListener) {
                @Override
                protected Object onAfterExecute(int requestCode, Object data) throws Throwable {
                    if (null == data) {
                        return new ArrayList<>();
                    } else if (data instanceof OrderModelForChangeOrderUse) {
                        String number = ((OrderModelForChangeOrderUse) data).number;
                        if (TextUtils.isEmpty(number)) {
                            return new ArrayList<>();
                        }
                        QuerySingleByPickupInventory querySingleByPickupInventory = new QuerySingleByPickupInventory();
                        querySingleByPickupInventory.number = number;
                        querySingleByPickupInventory.orderNumber = number;
                        // The second query uses the number that came back from the order-change
                        // lookup, not the caller's input, and its result, not the order data, is
                        // what onAfterExecute returns.
                        return HttpRequestHelper.requestAsync(querySingleByPickupInventory);
                    } else {
                        return super.onAfterExecute(requestCode, data);
                    }
                }
            });
        }
    }

    public static void queryPickupInventoryByPhone(int requestCode, IBaseVListener iBaseVListener, String phone) {
        // Only consigneePhone is set, so page, size and the sort fields keep whatever defaults
        // PickupInventoryRequest has.
        PickupInventoryRequest pickupInventoryRequest = new PickupInventoryRequest();
        pickupInventoryRequest.consigneePhone = phone;
        HttpRequestHelper.request(pickupInventoryRequest, requestCode, iBaseVListener);
    }

    public static void querySingleDeliver(int requestCode, IBaseVListener iBaseVListener, String orderNumber) {
        // Uses the same length split and two-step lookup as querySingleByPickupInventory, but
        // queries QuerySingleSignoff with deliveryFlg set to 1 on both paths.
        if (TextUtils.isEmpty(orderNumber) || orderNumber.length() <= 8) {
            QuerySingleSignoff querySingleSignoff = new QuerySingleSignoff();
            querySingleSignoff.number = orderNumber;
            querySingleSignoff.orderNumber = orderNumber;
            querySingleSignoff.deliveryFlg = 1;
            HttpRequestHelper.request(querySingleSignoff, requestCode, iBaseVListener);
        } else {
            OrderChangeRequest orderChangeRequest = new OrderChangeRequest();
            orderChangeRequest.orderNumber = orderNumber;
            HttpRequestHelper.request(orderChangeRequest, requestCode, new OKHttpAsynModel<Object>(iBaseVListener) {
                @Override
                protected Object onAfterExecute(int requestCode, Object data) throws Throwable {
                    if (null == data) {
                        return new ArrayList<>();
                    } else if (data instanceof OrderModelForChangeOrderUse) {
                        String number = ((OrderModelForChangeOrderUse) data).number;
                        if (TextUtils.isEmpty(number)) {
                            return new ArrayList<>();
                        }
                        QuerySingleSignoff querySingleSignoff = new QuerySingleSignoff();
                        querySingleSignoff.number = number;
                        querySingleSignoff.orderNumber = number;
                        // The resolved query is a new object, so deliveryFlg has to be set on it
                        // again. Without this line, the second request would go out without the
                        // delivery flag the direct path sends.
                        querySingleSignoff.deliveryFlg = 1;
                        return HttpRequestHelper.requestAsync(querySingleSignoff);
                    } else {
                        return super.onAfterExecute(requestCode, data);
                    }
                }
            });
        }
    }

    public static void querySingleDeliverByPhone(int requestCode, IBaseVListener iBaseVListener, String phone) {
        // This phone lookup reuses the paged list request but sets no page or size, so those stay
        // at the request's defaults.
        QueryBySignoffRequest queryBySignoffRequest = new QueryBySignoffRequest();
        queryBySignoffRequest.deliveryFlg = 1;
        queryBySignoffRequest.consigneePhone = phone;
        HttpRequestHelper.request(queryBySignoffRequest, requestCode, iBaseVListener);
    }

    //查询
    public static void querySingleTransit(int requestCode, IBaseVListener iBaseVListener, String orderNumber) {
        // Mirrors querySingleDeliver with transitFlg in place of deliveryFlg, including the
        // OrderChangeRequest step for inputs longer than 8 characters.
        if (TextUtils.isEmpty(orderNumber) || orderNumber.length() <= 8) {
            QuerySingleSignoff querySingleSignoff = new QuerySingleSignoff();
            querySingleSignoff.number = orderNumber;
            querySingleSignoff.orderNumber = orderNumber;
            querySingleSignoff.transitFlg = 1;
            HttpRequestHelper.request(querySingleSignoff, requestCode, iBaseVListener);
        } else {
            OrderChangeRequest orderChangeRequest = new OrderChangeRequest();
            orderChangeRequest.orderNumber = orderNumber;
            HttpRequestHelper.request(orderChangeRequest, requestCode, new OKHttpAsynModel<Object>(iBaseVListener) {
                @Override
                protected Object onAfterExecute(int requestCode, Object data) throws Throwable {
                    if (null == data) {
                        return new ArrayList<>();
                    } else if (data instanceof OrderModelForChangeOrderUse) {
                        String number = ((OrderModelForChangeOrderUse) data).number;
                        if (TextUtils.isEmpty(number)) {
                            return new ArrayList<>();
                        }
                        QuerySingleSignoff querySingleSignoff = new QuerySingleSignoff();
                        querySingleSignoff.number = number;
                        querySingleSignoff.orderNumber = number;
                        // As in querySingleDeliver, the flag must be set again on this new
                        // request, or the resolved query would lose the transit flag.
                        querySingleSignoff.transitFlg = 1;
                        return HttpRequestHelper.requestAsync(querySingleSignoff);
                    } else {
                        return super.onAfterExecute(requestCode, data);
                    }
                }
            });
        }
    }

    //查询转运件
    public static void querySingleTransitByPhone(int requestCode, IBaseVListener iBaseVListener, String phone) {
        // Mirrors querySingleDeliverByPhone, setting transitFlg instead of deliveryFlg and leaving
        // paging at the request defaults.
        QueryBySignoffRequest queryBySignoffRequest = new QueryBySignoffRequest();
        queryBySignoffRequest.transitFlg = 1;
        queryBySignoffRequest.consigneePhone = phone;
        HttpRequestHelper.request(queryBySignoffRequest, requestCode, iBaseVListener);
    }


    public static void saveSignoff(List<Integer> orderIds, int gatherType, String idNumber, String signerName,
                                   String comments, boolean sendMessage, List<String> signoff, int requestCode, IBaseVListener iBaseVListener) {
        // The signer fields go into a new OrderSignoff (idNumber is stored as idNo), which is
        // attached with the order ids, the sendMessage flag and the picture list.
        SignoffRequest signoffRequest = new SignoffRequest();
        signoffRequest.orderIds = orderIds;
        OrderSignoff orderSignoff = new OrderSignoff();
        orderSignoff.gatherType = gatherType;
        orderSignoff.idNo = idNumber;
        orderSignoff.signerName = signerName;
        orderSignoff.comments = comments;
        signoffRequest.orderSignoff = orderSignoff;
        signoffRequest.sendMessage = sendMessage;
        signoffRequest.picturesList = signoff;
        HttpRequestHelper.request(signoffRequest, requestCode, iBaseVListener);
    }

    public static void saveSelfSignoff(List<Integer> orderIds, int gatherType, String idNumber, String signerName,
                                       String comments, boolean sendMessage, List<String> signoff, int requestCode, IBaseVListener iBaseVListener) {
        // Builds exactly the same payload as saveSignoff and differs only in the request type, so
        // any change to the sign-off fields has to be made in both methods.
        SignOffSelfRequest signOffSelfRequest = new SignOffSelfRequest();
        signOffSelfRequest.orderIds = orderIds;
        OrderSignoff orderSignoff = new OrderSignoff();
        orderSignoff.gatherType = gatherType;
        orderSignoff.idNo = idNumber;
        orderSignoff.signerName = signerName;
        orderSignoff.comments = comments;
        signOffSelfRequest.orderSignoff = orderSignoff;
        signOffSelfRequest.sendMessage = sendMessage;
        signOffSelfRequest.picturesList = signoff;
        HttpRequestHelper.request(signOffSelfRequest, requestCode, iBaseVListener);
    }

    public static void getTradeFee(List<Integer> orderIds, int gatherType, String idNumber, String signerName,
                                   String comments, boolean sendMessage, int requestCode, IBaseVListener iBaseVListener) {
        // Sends the same OrderSignoff fields as saveSignoff but no picture list.
        SignOffGetTradeFeeRequest signoffGetTradeFeeRequest = new SignOffGetTradeFeeRequest();
        signoffGetTradeFeeRequest.orderIds = orderIds;
        OrderSignoff orderSignoff = new OrderSignoff();
        orderSignoff.gatherType = gatherType;
        orderSignoff.idNo = idNumber;
        orderSignoff.signerName = signerName;
        orderSignoff.comments = comments;
        signoffGetTradeFeeRequest.orderSignoff = orderSignoff;
        signoffGetTradeFeeRequest.sendMessage = sendMessage;
        HttpRequestHelper.request(signoffGetTradeFeeRequest, requestCode, iBaseVListener);
    }

    public static void getDimensionUrl(List<Integer> orderIds, int gatherType, String idNumber, String signerName,
                                       String comments, boolean sendMessage, String tradeNumber, int balladServiceFeeType,
                                       List<String> picturesList, int requestCode, IBaseVListener iBaseVListener) {
        // Adds the trade number and pictures to the usual sign-off payload. balladServiceFeeType
        // is stored in OrderSignoff.pickup, and this is the only method here that sets that field.
        SignGetDimensionUrlRequest signGetDimensionUrlRequest = new SignGetDimensionUrlRequest();
        signGetDimensionUrlRequest.orderIds = orderIds;
        OrderSignoff orderSignoff = new OrderSignoff();
        orderSignoff.gatherType = gatherType;
        orderSignoff.idNo = idNumber;
        orderSignoff.signerName = signerName;
        orderSignoff.comments = comments;
        orderSignoff.pickup = balladServiceFeeType;
        signGetDimensionUrlRequest.orderSignoff = orderSignoff;
        signGetDimensionUrlRequest.sendMessage = sendMessage;
        signGetDimensionUrlRequest.tradeNumber = tradeNumber;
        signGetDimensionUrlRequest.picturesList = picturesList;
        HttpRequestHelper.request(signGetDimensionUrlRequest, requestCode, iBaseVListener);
    }

    public static void cancelTrade(String tradeOrderNumber, int requestCode, IBaseVListener iBaseVListener) {
        // The caller's tradeOrderNumber is sent as tradeNumber, the same field getDimensionUrl
        // fills, and getTradeStatus sends it the same way.
        CancelTradeRequest cancelTradeRequest = new CancelTradeRequest();
        cancelTradeRequest.tradeNumber = tradeOrderNumber;
        HttpRequestHelper.request(cancelTradeRequest, requestCode, iBaseVListener);
    }

    public static void getTradeStatus(String tradeOrderNumber, int requestCode, IBaseVListener iBaseVListener) {
        TradeStatusRequest tradeStatusRequest = new TradeStatusRequest();
        tradeStatusRequest.tradeNumber = tradeOrderNumber;
        HttpRequestHelper.request(tradeStatusRequest, requestCode, iBaseVListener);
    }

    public static void paySettingQuery(int requestCode, IBaseVListener iBaseVListener) {
        // The request is sent with no fields set by this method.
        PaySettingRequest paySettingRequest = new PaySettingRequest();
        HttpRequestHelper.request(paySettingRequest, requestCode, iBaseVListener);
    }

    public static void findPersonLoanStatus(String mobile, int creditType, int requestCode, IBaseVListener iBaseVListener) {
        LoanCreditStatusRequest request = new LoanCreditStatusRequest();
        // The cid is read from MainConfig at call time, so the request uses whichever user cid is
        // stored when the query is made.
        request.cid = MainConfig.getInstance().getUserCid();
        request.mobile = mobile;
        request.type = creditType;
        HttpRequestHelper.request(request, requestCode, iBaseVListener);
    }

}
