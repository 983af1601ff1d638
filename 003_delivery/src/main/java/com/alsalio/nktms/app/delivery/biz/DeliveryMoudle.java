/*
 * Builds the delivery-side requests: inventory for delivery, delivery trucks, creating, cancelling
 * and adjusting delivery bills, listing and searching them, and finding one by allot number. Each
 * static method fills one request object and places it alone in a TMSRequest array. It passes that
 * array to a new NKTMSAsynModeImpl made from the caller's listener and
 * HttpUrlManager.getNKTMSURL(), then returns the String from submit(requestCode). The class holds
 * no state; its only shared inputs are DeliveryConfig, read by getDeliveryTrucks, and the
 * SBDateType.MONTH60 pair that searchDeliveryList uses as its date range.
 */
package com.alsalio.nktms.app.delivery.biz;

import com.alsalio.nktms.app.delivery.DeliveryConfig;
import com.alsalio.nktms.app.delivery.http.request.InventoryRequest;
import com.alsalio.nktms.app.delivery.http.request.delivery.DeliveryAddRequest;
import com.alsalio.nktms.app.delivery.http.request.delivery.DeliveryCancelRequest;
import com.alsalio.nktms.app.delivery.http.request.delivery.DeliveryModelRequest;
import com.alsalio.nktms.app.delivery.http.request.delivery.DeliveryQueryRequest;
import com.alsalio.nktms.app.delivery.http.request.delivery.DeliveryUpdateOrderRequest;
import com.alsalio.nktms.app.delivery.http.request.trunk.DeliveryTruckQueryRequest;
import com.alsalio.nktms.app.delivery.http.request.trunk.SearchTrucksRequest;
import com.alsalio.nktms.lib.xbase.SBDateType;
import com.alsalio.nktms.lib.xbase.network.NKTMSAsynModeImpl;
import com.alsalio.normandie.network.HttpUrlManager;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.ralretia.common.bridge.listener.IUmbraListener;

import java.util.List;

public class DeliveryMoudle {

    /**
     * 查询待送货库存
     * @param requestCode
     * @param listener
     * @param page
     * @return
     */
    public static String queryByDeliver(int requestCode, IUmbraListener listener, int page) {
        InventoryRequest request = new InventoryRequest();
        // deliveryFlg is fixed at 1, the same flag value SignModule sends for its delivery
        // queries. Page size is fixed at 20, and only the page comes from the caller.
        request.deliveryFlg = 1;
        request.page = page;
        request.size = 20;
        NKTMSAsynModeImpl asynMode = new NKTMSAsynModeImpl(listener, HttpUrlManager.getNKTMSURL());
        return asynMode.setParameter(new TMSRequest[]{request}).submit(requestCode);
    }

    /**
     * 查找当前分公司的送货车辆
     * @param requestCode
     * @param listener
     * @return
     */
    public static String getDeliveryTrucks(int requestCode, IUmbraListener listener, String plateNumber) {
        DeliveryTruckQueryRequest request = new DeliveryTruckQueryRequest();
        request.plateNumber = plateNumber;
        // Differs from AllocateMoudle.getAllotTrucks only by the extra transType=1. disabled=false
        // and the dvr taken from DeliveryConfig's oid are set the same way, so getConfig() must
        // again return a config or the call throws.
        request.transType = 1;
        request.disabled = false;
        request.dvr = String.valueOf(DeliveryConfig.getConfig().oid);
        NKTMSAsynModeImpl asynMode = new NKTMSAsynModeImpl(listener, HttpUrlManager.getNKTMSURL());
        return asynMode.setParameter(new TMSRequest[]{request}).submit(requestCode);
    }

    /**
     * 创建送货单
     * @param orderIds
     * @param fee
     * @param plateNum
     * @param truckId
     * @return
     */
    public static String addDelivery(int requestCode, IUmbraListener listener, List<Integer> orderIds, int fee,
                               String plateNum, int truckId, int driver1Id, String driver1Phone) {
        DeliveryAddRequest request = new DeliveryAddRequest();
        // Only the first driver is filled, as driver1Id and driver1Tel. fee is stored as
        // deliveryFee, and no argument is checked before sending.
        request.orderIds = orderIds;
        request.deliveryFee = fee;
        request.plateNum = plateNum;
        request.truckId = truckId;
        request.driver1Id = driver1Id;
        request.driver1Tel = driver1Phone;
        NKTMSAsynModeImpl asynMode = new NKTMSAsynModeImpl(listener, HttpUrlManager.getNKTMSURL());
        return asynMode.setParameter(new TMSRequest[]{request}).submit(requestCode);
    }

    /**
     * 送货单撤销
     * @param requestCode
     * @param listener
     * @param billishId
     * @return
     */
    public static String cancelDelivery(int requestCode, IUmbraListener listener, int billishId) {
        DeliveryCancelRequest request = new DeliveryCancelRequest();
        // billishId is the delivery bill's numeric id; cancelDelivery and updateDeliveryOrder both
        // send it in the request's id field.
        request.id = billishId;
        NKTMSAsynModeImpl asynMode = new NKTMSAsynModeImpl(listener, HttpUrlManager.getNKTMSURL());
        return asynMode.setParameter(new TMSRequest[]{request}).submit(requestCode);
    }

    /**
     * 调整送货单
     * @param requestCode
     * @param listener
     * @param billishId 送货单号
     * @param orderIds 订单号列表
     * @param deliveryFee 送货费
     * @return
     */
    public static String updateDeliveryOrder(int requestCode, IUmbraListener listener, int billishId, List<Integer> orderIds, int deliveryFee) {
        DeliveryUpdateOrderRequest request = new DeliveryUpdateOrderRequest();
        request.id = billishId;
        // orderIds and deliveryFee are sent as given alongside the id; the request has no separate
        // add or remove list.
        request.orderIds = orderIds;
        request.deliveryFee = deliveryFee;
        NKTMSAsynModeImpl asynMode = new NKTMSAsynModeImpl(listener, HttpUrlManager.getNKTMSURL());
        return asynMode.setParameter(new TMSRequest[]{request}).submit(requestCode);
    }

    /**
     * 查询送货单
     * @param requestCode
     * @param listener
     * @param page
     * @return
     */
    public static String getDeliveryList(int requestCode, IUmbraListener listener, int page) {
        // Only page and the fixed size of 20 are set on this request; no date range or plate is
        // sent.
        DeliveryQueryRequest request = new DeliveryQueryRequest();
        SBDateType.MONTH60.getDate();
        request.page = page;
        request.size = 20;
        NKTMSAsynModeImpl asynMode = new NKTMSAsynModeImpl(listener, HttpUrlManager.getNKTMSURL());
        return asynMode.setParameter(new TMSRequest[]{request}).submit(requestCode);
    }

    /**
     * 搜索送货单
     * @param requestCode
     * @param listener
     * @param key
     * @param page
     * @return
     */
    public static String searchDeliveryList(int requestCode, IUmbraListener listener, String key, int page) {
        DeliveryQueryRequest request = new DeliveryQueryRequest();
        String[] date = SBDateType.MONTH60.getDate();
        // Element 0 of the MONTH60 pair becomes startTime and element 1 becomes endTime, and the
        // key goes into plateNum. Searching therefore adds both a date window and a plate to the
        // plain list request.
        request.startTime = date[0];
        request.endTime = date[1];
        request.page = page;
        request.size = 20;
        request.plateNum = key;
        NKTMSAsynModeImpl asynMode = new NKTMSAsynModeImpl(listener, HttpUrlManager.getNKTMSURL());
        return asynMode.setParameter(new TMSRequest[]{request}).submit(requestCode);
    }

    /**
     * 按调度单号查询送货单
     * @param requestCode
     * @param listener
     * @param allocNumber
     * @return
     */
    public static String getByAllocNumber(int requestCode, IUmbraListener listener, String allocNumber) {
        DeliveryModelRequest request = new DeliveryModelRequest();
        // Looks up by the allot number as a String, in the same allotNum form that
        // AllocateMoudle.getAllotInfo sends.
        request.allotNum = allocNumber;
        NKTMSAsynModeImpl asynMode = new NKTMSAsynModeImpl(listener, HttpUrlManager.getNKTMSURL());
        return asynMode.setParameter(new TMSRequest[]{request}).submit(requestCode);
    }

    /**
     * 送货车辆搜索
     */
    public static String searchTruck(int requestCode, IUmbraListener listener, String key) {
        SearchTrucksRequest request = new SearchTrucksRequest();
        // Unlike getDeliveryTrucks, only the plate is sent here: no transType, disabled flag or
        // dvr is set.
        request.plateNumber = key;
        NKTMSAsynModeImpl asynMode = new NKTMSAsynModeImpl(listener, HttpUrlManager.getNKTMSURL());
        return asynMode.setParameter(new TMSRequest[]{request}).submit(requestCode);
    }
}
