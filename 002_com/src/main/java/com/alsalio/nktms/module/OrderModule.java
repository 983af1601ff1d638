/*
 * Builds one request object per order operation (detail, create, modify, search, logs, list with
 * summary, commission quotes, cancel, route, print data) and passes it to
 * HttpRequestHelper.request with the caller's listener and request code, so each result comes back
 * through that listener tagged with the code the caller chose. Callers reach instance methods
 * through getInstance; the commission quotes are static. The class keeps no state of its own, but
 * several requests read the current user's eid, or cid for printing, from MainConfig at the moment
 * they are built. queryOrderList is the one chained flow: once the list response has passed the
 * default handling, a second, synchronous summary request with the same filters runs, and both
 * results go to the listener together.
 */
package com.alsalio.nktms.module;

import com.alsalio.nktms.bridge.listener.IBaseVListener;
import com.alsalio.nktms.config.MainConfig;
import com.alsalio.nktms.http.HttpRequestHelper;
import com.alsalio.nktms.http.OKHttpAsynModel;
import com.alsalio.nktms.http.request.ExtraCollectRequest;
import com.alsalio.nktms.http.request.OrderCancelRequest;
import com.alsalio.nktms.http.request.OrderCheckEnableRequest;
import com.alsalio.nktms.http.request.OrderCommissionQuery;
import com.alsalio.nktms.http.request.OrderCreateRequest;
import com.alsalio.nktms.http.request.OrderDetailRequest;
import com.alsalio.nktms.http.request.OrderListQueryRequest;
import com.alsalio.nktms.http.request.OrderModifyRequest;
import com.alsalio.nktms.http.request.OrderQueryBarCodeLogRequest;
import com.alsalio.nktms.http.request.OrderQueryLogRequest;
import com.alsalio.nktms.http.request.OrderQuerySummaryRequest;
import com.alsalio.nktms.http.request.OrderSearchRequest;
import com.alsalio.nktms.http.request.PrintOrderQueryRequest;
import com.alsalio.nktms.http.request.RouteOrderRequest;
import com.alsalio.nktms.http.response.CargoModel;
import com.alsalio.nktms.http.response.OrderDetail;
import com.alsalio.nktms.http.response.OrderFeeDto;
import com.alsalio.nktms.http.response.OrderModel;
import com.alsalio.nktms.http.response.OrderSummaryModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OrderModule {

    /**
     * Created eagerly when the class loads; with the private constructor below, this is the only
     * instance getInstance ever returns.
     */
    private static final OrderModule singleton = new OrderModule();

    public static OrderModule getInstance() {
        return singleton;
    }

    private OrderModule() {

    }

    /**
     * Looks an order up by its order-number string, while most other calls here take the numeric
     * order id.
     */
    public void getDetail(String orderNumber, IBaseVListener listener, int requestCode) {
        OrderDetailRequest request = new OrderDetailRequest();
        request.orderNumber = orderNumber;
        HttpRequestHelper.request(request, requestCode, listener);
    }

    public void makeOrder(OrderModel orderModel, CargoModel cargoModel, OrderFeeDto orderFeeDto,
            IBaseVListener baseVListener, int requestCode) {
        // The request carries a list of cargos, but this screen flow has exactly one, so it is
        // wrapped in a one-element list; a null cargoModel still becomes that single element
        // because ArrayList accepts null.
        OrderCreateRequest request = new OrderCreateRequest();
        request.order = orderModel;
        List<CargoModel> cargoModels = new ArrayList<>();
        cargoModels.add(cargoModel);
        request.cargos = cargoModels;
        request.orderFee = orderFeeDto;
        HttpRequestHelper.request(request, requestCode, baseVListener);
    }

    /**
     * Only the numeric id is sent; whatever the server decides comes back through the listener
     * under requestCode.
     */
    public void modifyEnable(int orderId, IBaseVListener baseVListener, int requestCode) {
        OrderCheckEnableRequest request = new OrderCheckEnableRequest();
        request.orderId = orderId;
        HttpRequestHelper.request(request, requestCode, baseVListener);
    }

    public void modifyOrder(OrderModel orderModel, CargoModel cargoModel, OrderFeeDto orderFeeDto,
            String updateInfo, IBaseVListener baseVListener, int requestCode) {
        // Same body shape as makeOrder, plus the caller's change description sent as modifyLog.
        OrderModifyRequest request = new OrderModifyRequest();
        request.order = orderModel;
        List<CargoModel> cargoModels = new ArrayList<>();
        cargoModels.add(cargoModel);
        request.cargos = cargoModels;
        request.orderFee = orderFeeDto;
        request.modifyLog = updateInfo;
        HttpRequestHelper.request(request, requestCode, baseVListener);
    }

    public void searchOrder(String number, int page, int size, IBaseVListener baseVListener,
            int requestCode) {
        // The keyword, page and size go through unchanged, with no range or empty-string checks.
        OrderSearchRequest request = new OrderSearchRequest();
        request.keyword = number;
        request.page = page;
        request.size = size;
        HttpRequestHelper.request(request, requestCode, baseVListener);
    }

    public void queryLogList(int orderId, int type, IBaseVListener iBaseVListener, int requestCode) {
        OrderQueryLogRequest request = new OrderQueryLogRequest();
        request.orderId = orderId;
        request.type = type;
        HttpRequestHelper.request(request, requestCode, iBaseVListener);
    }

    public void queryBarcodeLogList(int orderId, IBaseVListener listener, int requestCode) {
        OrderQueryBarCodeLogRequest request = new OrderQueryBarCodeLogRequest();
        request.orderId = orderId;
        HttpRequestHelper.request(request, requestCode, listener);
    }

    public void queryOrderList(final int clientType, final int transitStatus,
            final String createdBegain,
            final String createdEnd, int page, int size, IBaseVListener baseVListener,
            int requestCode) {
        // The filter parameters are final because the anonymous callback below reuses them for the
        // follow-up summary request.
        OrderListQueryRequest request = new OrderListQueryRequest();
        request.clientType = clientType;
        request.transitStatus = transitStatus;
        request.createdBegain = createdBegain;
        request.createdEnd = createdEnd;
        request.page = page;
        request.size = size;
        request.recorderId = MainConfig.getInstance().getUserEid();
        HttpRequestHelper.request(request, requestCode,
                new OKHttpAsynModel<Object>(baseVListener) {
                    @Override
                    protected Object onAfterExecute(int resultCode, Object data) throws Throwable {
                        // Default handling runs first; the summary is fetched only when that
                        // yields a non-null result, so a failed or empty list response is passed
                        // through untouched.
                        Object superData = super.onAfterExecute(resultCode, data);
                        if (superData != null) {
                            // Runs a second, blocking request inside the callback with identical
                            // filters and the same recorderId source as the list request.
                            OrderSummaryModel orderSummaryModel = queryOrderSummary(clientType,
                                    transitStatus,
                                    createdBegain,
                                    createdEnd);
                            if (orderSummaryModel != null) {
                                // The listener therefore receives either this two-element array or
                                // the plain list result and must check which one arrived: with a
                                // list L and summary S it gets {L, S}, and if the summary call
                                // failed it gets just L.
                                return new Object[]{superData, orderSummaryModel};
                            } else {
                                return superData;
                            }
                        }
                        return superData;
                    }
                });
    }

    /**
     * Returns null instead of throwing, so a summary failure never breaks the list result it is
     * attached to.
     */
    private OrderSummaryModel queryOrderSummary(int clientType, int transitStatus,
            String createBegin,
            String createdEnd) {
        OrderQuerySummaryRequest request = new OrderQuerySummaryRequest();
        request.clientType = clientType;
        request.transitStatus = transitStatus;
        request.createdBegain = createBegin;
        request.createdEnd = createdEnd;
        request.recorderId = MainConfig.getInstance().getUserEid();
        try {
            // A null listener is passed because the result is returned directly from executeSync
            // rather than delivered to a callback; a wrong result type fails the cast and is
            // caught below like any other Throwable.
            return (OrderSummaryModel) new OKHttpAsynModel<>(null).setParameter(request)
                    .executeSync();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return null;
        }
    }

    /**
     * 保险佣金
     */
    public static void calculateInsureFee(double price, int sourceId, int targetId, int routeId,
            IBaseVListener iListener, int requestCode) {
        // type selects the commission kind on the shared OrderCommissionQuery: 2 here, 1 in
        // calculateCollectFee, 3 in calculateReceiptFee.
        OrderCommissionQuery request = new OrderCommissionQuery();
        request.price = price;
        request.type = 2;
        request.targetStationId = targetId;
        request.sourceStationId = sourceId;
        request.routeStationId = routeId;
        HttpRequestHelper.request(request, requestCode, iListener);
    }

    /**
     * 获取代收货款佣金和税费
     */
    public static void calculateCollectFee(String cusPhone, String cusName, String dPhone,
            String dName, double price,
            int sourceId, int targetId, int routeId, IBaseVListener iListener, int requestCode) {
        // Unlike the insurance quote, this one also sends both parties' names and phones alongside
        // the collected amount.
        OrderCommissionQuery request = new OrderCommissionQuery();
        request.consigneeName = cusName;
        request.consigneePhone = cusPhone;
        request.consignerName = dName;
        request.consignerPhone = dPhone;
        request.price = price;
        request.type = 1;
        request.targetStationId = targetId;
        request.sourceStationId = sourceId;
        request.routeStationId = routeId;
        HttpRequestHelper.request(request, requestCode, iListener);
    }

    /**
     * 获取回单费佣金和税费
     */
    public static void calculateReceiptFee(OrderDetail detail, IBaseVListener iListener,
            int requestCode) {
        // All fields come from an already loaded detail, so detail, detail.order and
        // detail.orderFee must be non-null or a NullPointerException is thrown before any request
        // is sent; the receipt fee is used as the price.
        OrderCommissionQuery request = new OrderCommissionQuery();
        request.price = detail.orderFee.receiptFee;
        request.type = 3;
        request.consigneeName = detail.order.consigneeName;
        request.consigneePhone = detail.order.consigneePhone;
        request.consignerName = detail.order.consignerName;
        request.consignerPhone = detail.order.consignerPhone;
        request.paymentType = detail.orderFee.paymentType;
        request.receiptNumber = detail.order.receiptNumber;
        request.sourceStationId = detail.order.sourceStationId;
        request.targetStationId = detail.order.targetStationId;
        request.routeStationId = detail.order.routeStationId;
        HttpRequestHelper.request(request, requestCode, iListener);
    }

    /**
     * Sent as is; whether cancelling is allowed is left to the server and reported through the
     * listener.
     */
    public void cancelOrder(int orderId, IBaseVListener baseVListener, int requestCode) {
        OrderCancelRequest request = new OrderCancelRequest();
        request.orderId = orderId;
        HttpRequestHelper.request(request, requestCode, baseVListener);
    }

    public void routeOrder(int orderId, IBaseVListener baseVListener, int requestCode) {
        RouteOrderRequest request = new RouteOrderRequest();
        request.orderId = orderId;
        HttpRequestHelper.request(request, requestCode, baseVListener);
    }

    /**
     * 委托管理快递单搜索
     */
    public void searchOrder(String orderNumber, String consignerPhone, int consignerId,
            Date startTime,
            Date endTime, int page, IBaseVListener iBaseVListener, int requestCode) {
        // A new formatter on each call because SimpleDateFormat is not thread-safe; HH is the
        // 24-hour clock, so 9:05:03 in the evening becomes 21:05:03 in the time part.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        OrderListQueryRequest request = new OrderListQueryRequest();
        request.orderNumber = orderNumber;
        request.consignerPhone = consignerPhone;
        request.consignerId = consignerId;
        // Both dates must be non-null, since formatting a null Date throws.
        request.createdBegain = format.format(startTime);
        request.createdEnd = format.format(endTime);
        request.page = page;
        // Page size is fixed at 10 here, whereas queryOrderList lets the caller choose it.
        request.size = 10;
        request.recorderId = MainConfig.getInstance().getUserEid();
        HttpRequestHelper.request(request, requestCode, iBaseVListener);
    }

    /**
     * Takes the same filters as the searchOrder overload above without paging, so the totals it
     * returns can sit beside that paged list.
     */
    public void searchOrderSummary(final String orderNumber, final String consignerPhone,
            final int consignerId,
            final Date startTime,
            final Date endTime, IBaseVListener iBaseVListener, int requestCode) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        OrderQuerySummaryRequest request = new OrderQuerySummaryRequest();
        request.orderNumber = orderNumber;
        request.consignerPhone = consignerPhone;
        request.consignerId = consignerId;
        request.createdBegain = format.format(startTime);
        request.createdEnd = format.format(endTime);
        request.recorderId = MainConfig.getInstance().getUserEid();
        HttpRequestHelper.request(request, requestCode, iBaseVListener);
    }

    public void queryOrderDetailForPrint(String orderNumber, IBaseVListener baseVListener,
            int requestCode) {
        PrintOrderQueryRequest request = new PrintOrderQueryRequest();
        // Stamped with the user's cid, not the eid the list and summary queries use.
        request.cid = MainConfig.getInstance().getUserCid();
        request.orderNumber = orderNumber;
        HttpRequestHelper.request(request, requestCode, baseVListener);
    }

    /**
     * Note the parameter order: requestCode comes before the listener here, unlike the other
     * methods in this class, and the request is filled through setters rather than public fields.
     */
    public void calculateExtraCollect(String consigneePhone, String consigneeName,
            String consignerPhone,
            String consignerName, double paymentCollect, int sourceStationId, int targetStationId,
            int routeStationId, int requestCode, IBaseVListener baseVListener) {
        ExtraCollectRequest request = new ExtraCollectRequest();
        request.setConsigneePhone(consigneePhone);
        request.setConsigneeName(consigneeName);
        request.setConsignerPhone(consignerPhone);
        request.setConsignerName(consignerName);
        request.setPaymentCollect(paymentCollect);
        request.setTargetStationId(targetStationId);
        request.setSourceStationId(sourceStationId);
        request.setRouteStationId(routeStationId);
        HttpRequestHelper.request(request, requestCode, baseVListener);
    }

}
