/*
 * Singleton that sends waybill requests built from the older entity classes. The detail,
 * receipt-fee and log calls each build a request object, fill it from the arguments and pass it to
 * HttpRequestHelper with the caller's listener and request code. Create and modify instead convert
 * the older models into the response models through Gson and delegate to OrderModule. Nothing is
 * kept between calls; results reach the caller only through the listener, under the code it
 * passed.
 */
package com.alsalio.nktms.app.make.api;

import com.alsalio.nktms.app.main.entity.OrderDetail;
import com.alsalio.nktms.app.main.entity.CargoModel;
import com.alsalio.nktms.app.main.entity.OrderModel;
import com.alsalio.nktms.app.make.entity.OrderFeeModel;
import com.alsalio.nktms.module.OrderModule;
import com.alsalio.normandie.utils.GsonUtil;
import com.google.gson.Gson;
import com.alsalio.nktms.app.make.http.OrderCommissionQuery;
import com.alsalio.nktms.app.make.http.OrderDetailRequest;
import com.alsalio.nktms.app.make.http.OrderQueryLogRequest;
import com.alsalio.nktms.bridge.listener.IBaseVListener;
import com.alsalio.nktms.http.HttpRequestHelper;

/**
 * Waybill calls of the older screens, answered in the older entities (app.main.entity.OrderDetail);
 * the current screens use module.OrderModule for the same services.
 */
public class OrderApi {

    /**
     * Built eagerly when the class loads, so getInstance needs no locking and never returns null.
     */
    private static final OrderApi INSTANCE = new OrderApi();

    /**
     * Private: the one instance comes from getInstance. calculateReceiptFee is static and needs no
     * instance.
     */
    private OrderApi() {
    }

    public static OrderApi getInstance() {
        return INSTANCE;
    }

    /** order.queryByNumber */
    public void getOrderDetail(String orderNumber, IBaseVListener listener, int what) {
        OrderDetailRequest request = new OrderDetailRequest();
        request.orderNumber = orderNumber;
        HttpRequestHelper.request(request, what, listener);
    }

    /** order.query.commission, type 3: the receipt fee for the waybill's receipts and parties. */
    public static void calculateReceiptFee(OrderDetail detail, IBaseVListener listener, int what) {
        // detail, detail.orderFee and detail.order are all read without checks, so none of them
        // may be null.
        OrderCommissionQuery request = new OrderCommissionQuery();
        request.type = 3;
        request.price = detail.orderFee.receiptFee;
        request.paymentType = detail.orderFee.paymentType;
        request.receiptNumber = detail.order.receiptNumber;
        request.consigneeName = detail.order.consigneeName;
        request.consigneePhone = detail.order.consigneePhone;
        request.consignerName = detail.order.consignerName;
        request.consignerPhone = detail.order.consignerPhone;
        request.sourceStationId = detail.order.sourceStationId;
        request.targetStationId = detail.order.targetStationId;
        // A null route station is sent as 0. The other fields are copied as they are.
        request.routeStationId = detail.order.routeStationId != null ? detail.order.routeStationId : 0;
        HttpRequestHelper.request(request, what, listener);
    }

    /** order.log.query: the waybill's logs of the given type, answered as app.make.entity.OrderLogModel. */
    public void getOrderLogs(int orderId, int type, IBaseVListener listener, int what) {
        OrderQueryLogRequest request = new OrderQueryLogRequest();
        request.orderId = orderId;
        request.type = type;
        HttpRequestHelper.request(request, what, listener);
    }

    /** order.create from the older entities (converted field by field through JSON). */
    public void createOrder(OrderModel order, CargoModel cargo, OrderFeeModel fee, IBaseVListener listener, int what) {
        // Each argument is turned into the response class of the same simple name before
        // OrderModule sees it.
        OrderModule.getInstance().makeOrder(convert(order, com.alsalio.nktms.http.response.OrderModel.class),
                convert(cargo, com.alsalio.nktms.http.response.CargoModel.class),
                convert(fee, com.alsalio.nktms.http.response.OrderFeeDto.class), listener, what);
    }

    /** order.modify from the older entities, with the change log. */
    public void modifyOrder(OrderModel order, CargoModel cargo, OrderFeeModel fee, String modifyLog,
            IBaseVListener listener, int what) {
        // Same conversion as createOrder; modifyLog is passed on unchanged.
        OrderModule.getInstance().modifyOrder(convert(order, com.alsalio.nktms.http.response.OrderModel.class),
                convert(cargo, com.alsalio.nktms.http.response.CargoModel.class),
                convert(fee, com.alsalio.nktms.http.response.OrderFeeDto.class), modifyLog, listener, what);
    }

    /**
     * Copies through a JSON tree rather than a string, using the shared Gson from GsonUtil. Fields
     * match by their JSON names: a field the target lacks is dropped, and a field renamed on only
     * one side comes out unset.
     */
    private static <T> T convert(Object source, Class<T> type) {
        Gson gson = GsonUtil.getGsonInstance();
        return gson.fromJson(gson.toJsonTree(source), type);
    }
}
