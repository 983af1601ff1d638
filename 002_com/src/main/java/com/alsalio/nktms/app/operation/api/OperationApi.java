/*
 * Gives the delivery, release and sign-off screens static entry points that forward their
 * arguments to DeliveryModule. The only change made on the way is that releaseDelivery sends
 * userId as text. Several names share one module call: getDeliveryByAllotNum and
 * getDeliveryDetail, cancelDelivery and removeDelivery, searchOperators and queryEmployees,
 * removeOrders and saveDeliveryOrders. The three methods that return a String pass back whatever
 * DeliveryModule returns.
 */
package com.alsalio.nktms.app.operation.api;

import com.alsalio.nktms.bridge.listener.IBaseVListener;
import com.alsalio.nktms.http.response.DeliveryOrderInfo;
import com.alsalio.nktms.module.DeliveryModule;

import java.util.List;

/**
 * The older screens' names for the delivery, release and sign-off calls; each is the
 * DeliveryModule call of the same service.
 */
public class OperationApi {

    /** 送货批次列表 */
    public static void getDeliveryBatchList(int requestCode, IBaseVListener listener, int page) {
        DeliveryModule.getDeliveryList(requestCode, listener, page);
    }

    /** 按车牌搜索送货批次 */
    public static void searchDeliveryBatches(int requestCode, IBaseVListener listener, String plateNumber, int page) {
        DeliveryModule.searchDeliveryList(requestCode, listener, plateNumber, page);
    }

    /** 按配载批次号取送货批次 */
    public static void getDeliveryByAllotNum(int requestCode, IBaseVListener listener, String allotNum) {
        DeliveryModule.getByAllocNumber(requestCode, listener, allotNum);
    }

    /**
     * Same call as getDeliveryByAllotNum: the allot number selects the delivery batch.
     */
    public static void getDeliveryDetail(int requestCode, IBaseVListener listener, String allotNum) {
        DeliveryModule.getByAllocNumber(requestCode, listener, allotNum);
    }

    /** 取消送货批次 */
    public static void cancelDelivery(int requestCode, IBaseVListener listener, int id) {
        DeliveryModule.cancelDelivery(requestCode, listener, id);
    }

    /**
     * Same call as cancelDelivery: the batch is cancelled by id.
     */
    public static void removeDelivery(int requestCode, IBaseVListener listener, int id) {
        DeliveryModule.cancelDelivery(requestCode, listener, id);
    }

    /** 送货车辆 */
    public static void getTruckList(int requestCode, IBaseVListener listener, String plateNumber) {
        DeliveryModule.getDeliveryTrucks(requestCode, listener, plateNumber);
    }

    /** 送货库存，返回请求标识 */
    public static String queryInventory(int requestCode, IBaseVListener listener, int page) {
        // The String comes straight from DeliveryModule.queryByDeliver, untouched.
        return DeliveryModule.queryByDeliver(requestCode, listener, page);
    }

    /** 按运单号搜索送货库存，返回请求标识 */
    public static String searchInventory(int requestCode, IBaseVListener listener, String orderNumber) {
        return DeliveryModule.searchByOrderNo(requestCode, listener, orderNumber);
    }

    /** 车牌搜索建议，返回请求标识 */
    public static String searchSuggestions(int requestCode, IBaseVListener listener, String plateNumber) {
        return DeliveryModule.searchTruck(requestCode, listener, plateNumber);
    }

    /** 放货列表：consigneePhone 与 orderNumber 至多一个有值 */
    public static void getDeliveryList(int requestCode, IBaseVListener listener, int page, String beginTime,
                                       String endTime, int status, String consigneePhone, String orderNumber) {
        // Both consigneePhone and orderNumber are passed through unchecked, so the caller must
        // keep the at-most-one rule itself.
        DeliveryModule.getAllReleaseCargo(requestCode, listener, page, beginTime, endTime, status, consigneePhone, orderNumber);
    }

    /** 放货（加入待配送） */
    public static void releaseDelivery(int requestCode, IBaseVListener listener, int orderId, int userId, String description) {
        // userId is sent as its decimal text; for example, 42 becomes "42".
        DeliveryModule.updateWaitDelivery(requestCode, listener, orderId, String.valueOf(userId), description);
    }

    /** 签收查询 */
    public static void querySignOffList(int requestCode, IBaseVListener listener, int page, String beginTime,
                                        String endTime, int receiveType, int operatorId, int sourceStationId,
                                        int consigneeId, String orderNumber, List<Integer> orderType) {
        // The nine filters go to querySignoffList in the same order. Several are adjacent ints,
        // such as operatorId, sourceStationId and consigneeId, so swapping two at the call site
        // still compiles but filters on the wrong field.
        DeliveryModule.querySignoffList(requestCode, listener, page, beginTime, endTime, receiveType, operatorId,
                sourceStationId, consigneeId, orderNumber, orderType);
    }

    /** 取消签收 */
    public static void cancelSign(int requestCode, IBaseVListener listener, String cancelReason, long signoffId, String orderNumber) {
        DeliveryModule.cancleSignOff(requestCode, listener, cancelReason, signoffId, orderNumber);
    }

    public static void searchOperators(int requestCode, IBaseVListener listener, String name) {
        DeliveryModule.queryOperatorsListByName(requestCode, listener, name);
    }

    /**
     * Same operator lookup by name as searchOperators.
     */
    public static void queryEmployees(int requestCode, IBaseVListener listener, String name) {
        DeliveryModule.queryOperatorsListByName(requestCode, listener, name);
    }

    public static void searchConsignees(int requestCode, IBaseVListener listener, String name) {
        DeliveryModule.queryConsigneeListByName(requestCode, listener, name);
    }

    public static void searchConsigneePhones(int requestCode, IBaseVListener listener, String phone) {
        // Consignee lookup by phone, where searchConsignees looks up by name.
        DeliveryModule.queryConsigneeListByPhone(requestCode, listener, phone);
    }

    /** 生成送货批次 */
    public static void submitBatch(int requestCode, IBaseVListener listener, List<DeliveryOrderInfo> orders, int deliveryFee,
                                   String plateNumber, int truckId, int driverId, String driverPhone) {
        // Arguments reach addDelivery in the same order; truckId and driverId are adjacent ints,
        // so a swap at the call site compiles silently.
        DeliveryModule.addDelivery(requestCode, listener, orders, deliveryFee, plateNumber, truckId, driverId, driverPhone);
    }

    /** 批次改存这些运单（移除其余的） */
    public static void removeOrders(int requestCode, IBaseVListener listener, int id, List<DeliveryOrderInfo> orders) {
        DeliveryModule.updateDeliveryOrder(requestCode, listener, id, orders);
    }

    /**
     * Same call as removeOrders, so saving an edited list also drops any order left out of it.
     */
    public static void saveDeliveryOrders(int requestCode, IBaseVListener listener, int id, List<DeliveryOrderInfo> orders) {
        DeliveryModule.updateDeliveryOrder(requestCode, listener, id, orders);
    }
}
