/*
 * Static helpers for allotment work: truck, driver and order lookups, creating allotments, depart
 * and arrive steps and their cancels, edits, an SMS send, deletion, and car-label (transit plan)
 * queries. Each method builds one request object from its arguments and passes it to
 * HttpRequestHelper.request unchanged, along with the caller's requestId and IBaseVListener. No
 * method keeps state or returns a value, so any result can only come back through what
 * HttpRequestHelper does with that listener. Some requests also read the logged-in user's oid from
 * the MainConfig singleton at call time. Paged lists fix the size at 20. Full-list queries ask for
 * page 1 with size 99999.
 */
package com.alsalio.nktms.module;

import com.alsalio.nktms.bridge.listener.IBaseVListener;
import com.alsalio.nktms.config.MainConfig;
import com.alsalio.nktms.http.HttpRequestHelper;
import com.alsalio.nktms.http.request.AdjustAllotInfoAndStartRequest;
import com.alsalio.nktms.http.request.AdjustAllotInfoRequest;
import com.alsalio.nktms.http.request.AdjustOrderRequest;
import com.alsalio.nktms.http.request.AllotInfoQueryEasyDataRequest;
import com.alsalio.nktms.http.request.AllotInfoQueryRequest;
import com.alsalio.nktms.http.request.AllotInfoQueryScanUnloadRequest;
import com.alsalio.nktms.http.request.AllotTrucksQueryRequest;
import com.alsalio.nktms.http.request.AllotsArrivedRequest;
import com.alsalio.nktms.http.request.AllotsQueryRequest;
import com.alsalio.nktms.http.request.CancelArrivedRequest;
import com.alsalio.nktms.http.request.CancelDepartAllotRequest;
import com.alsalio.nktms.http.request.CreateAllotDepartRequest;
import com.alsalio.nktms.http.request.CreateAllotRequest;
import com.alsalio.nktms.http.request.DeleteAllotRequest;
import com.alsalio.nktms.http.request.DeliveryAllotMakeGetListOrderRequest;
import com.alsalio.nktms.http.request.DeliveryBarLoadAllotRequest;
import com.alsalio.nktms.http.request.DepartAllotRequest;
import com.alsalio.nktms.http.request.DepartArrivedRequest;
import com.alsalio.nktms.http.request.DriverQueryRequest;
import com.alsalio.nktms.http.request.SendSmsAllotArriveRequest;
import com.alsalio.nktms.http.request.TransitPlanCreateRequest;
import com.alsalio.nktms.http.request.TransitPlanDeleteRequest;
import com.alsalio.nktms.http.request.TransitPlanQueryOneRequest;
import com.alsalio.nktms.http.request.TransitPlanQueryRequest;
import com.alsalio.nktms.http.response.AllotInfoModifyEntity;
import com.alsalio.nktms.http.response.AllotModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AllocateModule {

    /**
     * 获取车牌号
     */
    public static void getAllotTrucks(final int requestId, final IBaseVListener baseVListener, String trucks, Integer nextStation) {
        // Only enabled trucks are requested (disabled = false), filtered by the plate text.
        // nextStation is an Integer, so it may be null and is then sent as null.
        AllotTrucksQueryRequest request = new AllotTrucksQueryRequest();
        request.plateNumber = trucks;
        request.disabled = false;
        request.targetStationId = nextStation;
        // The current user's oid is read at call time and sent as text, so an oid of 15 goes out
        // as "15".
        request.dvr = String.valueOf(MainConfig.getInstance().getUserOid());
        HttpRequestHelper.request(request, requestId, baseVListener);
    }

    /**
     * 通过次车点查询所有订单
     */
    public static void queryByDepartGetAll(final int requestId, final IBaseVListener baseVListener, Integer nextStation) {
        DeliveryBarLoadAllotRequest deliveryBarLoadAllotRequest = new DeliveryBarLoadAllotRequest();
        // Page 1 with size 99999 asks for the whole list in a single call instead of paging.
        // queryByDepartGetAllOnlyId uses the same values with a different request class.
        deliveryBarLoadAllotRequest.type = 1;
        deliveryBarLoadAllotRequest.page = 1;
        deliveryBarLoadAllotRequest.size = 99999;
        deliveryBarLoadAllotRequest.nextStation = nextStation;
        HttpRequestHelper.request(deliveryBarLoadAllotRequest, requestId, baseVListener);
    }

    /**
     * 仅订单id 通过次车点查询所有订单
     */
    public static void queryByDepartGetAllOnlyId(final int requestId, final IBaseVListener baseVListener, Integer nextStation) {
        DeliveryAllotMakeGetListOrderRequest deliveryGetListOrderRequest = new DeliveryAllotMakeGetListOrderRequest();
        deliveryGetListOrderRequest.type = 1;
        deliveryGetListOrderRequest.page = 1;
        deliveryGetListOrderRequest.size = 99999;
        deliveryGetListOrderRequest.nextStation = nextStation;
        HttpRequestHelper.request(deliveryGetListOrderRequest, requestId, baseVListener);
    }

    /**
     * 模糊搜索司机
     */
    public static void findDriver(final int requestId, final IBaseVListener baseVListener, String driver, boolean driverIsName) {
        DriverQueryRequest driverQueryRequest = new DriverQueryRequest();
        // Only one of name or phone is filled, chosen by driverIsName, and the other keeps its
        // default. Either way, only enabled drivers are requested.
        if (driverIsName) {
            driverQueryRequest.name = driver;
        } else {
            driverQueryRequest.phone = driver;
        }
        driverQueryRequest.disabled = false;
        HttpRequestHelper.request(driverQueryRequest, requestId, baseVListener);
    }

    /**
     * 创建配载
     */
    public static void createAllot(final int requestId, final IBaseVListener baseVListener, List<Integer> orderIds, AllotModel allotModel) {
        // orderIds and allotModel are assigned by reference here, so changes the caller makes to
        // them before the request is used would show up in it.
        CreateAllotRequest request = new CreateAllotRequest();
        request.orderIds = orderIds;
        request.allotInfo = allotModel;
        HttpRequestHelper.request(request, requestId, baseVListener);
    }

    /**
     * 创建配载并提货
     */
    public static void createAllotAndDepart(final int requestId, final IBaseVListener baseVListener, List<Integer> orderIds, AllotModel allotModel) {
        // The fields are the same as in createAllot; only the request class differs.
        CreateAllotDepartRequest request = new CreateAllotDepartRequest();
        request.orderIds = orderIds;
        request.allotInfo = allotModel;
        HttpRequestHelper.request(request, requestId, baseVListener);
    }

    /**
     * 提货
     */
    public static void departAllot(final int requestId, final IBaseVListener baseVListener, int id) {
        // The depart, cancel-depart, arrive, cancel-arrive, SMS and delete calls each send only
        // the allotment id. Which action is taken depends solely on the request class.
        DepartAllotRequest request = new DepartAllotRequest();
        request.id = id;
        HttpRequestHelper.request(request, requestId, baseVListener);
    }

    /**
     * 取消提货
     */
    public static void cancelDepart(final int requestId, final IBaseVListener baseVListener, int id) {
        CancelDepartAllotRequest request = new CancelDepartAllotRequest();
        request.id = id;
        HttpRequestHelper.request(request, requestId, baseVListener);
    }

    /**
     * 到货
     */
    public static void doArrived(final int requestId, final IBaseVListener baseVListener, int id) {
        DepartArrivedRequest request = new DepartArrivedRequest();
        request.id = id;
        HttpRequestHelper.request(request, requestId, baseVListener);
    }

    /**
     * 取消到货
     */
    public static void cancelArrived(final int requestId, final IBaseVListener baseVListener, int id) {
        CancelArrivedRequest request = new CancelArrivedRequest();
        request.id = id;
        HttpRequestHelper.request(request, requestId, baseVListener);
    }

    /**
     * 发送短信
     */
    public static void sendSelfMessagelArrived(final int requestId, final IBaseVListener baseVListener, int id) {
        SendSmsAllotArriveRequest request = new SendSmsAllotArriveRequest();
        request.id = id;
        HttpRequestHelper.request(request, requestId, baseVListener);
    }

    /**
     * 删除
     */
    public static void deleteAllot(final int requestId, final IBaseVListener baseVListener, int id) {
        DeleteAllotRequest request = new DeleteAllotRequest();
        request.id = id;
        HttpRequestHelper.request(request, requestId, baseVListener);
    }

    /**
     * 修改配载详情
     */
    public static void modifyAllotInfo(final int requestId, final IBaseVListener baseVListener, AllotInfoModifyEntity entity) {
        // Twelve fields are copied one by one from entity, so a null entity throws
        // NullPointerException here. modifyAllotInfoAndStart repeats the same copy, so any new
        // field has to be added in both places.
        AdjustAllotInfoRequest request = new AdjustAllotInfoRequest();
        request.allotId = entity.allotId;
        request.driver1Id = entity.driver1Id;
        request.driver1Tel = entity.driver1Tel;
        request.driver2Id = entity.driver2Id;
        request.driver2Tel = entity.driver2Tel;
        request.truckId = entity.truckId;
        request.plateNum = entity.plateNum;
        request.paidFee = entity.paidFee;
        request.collectFee = entity.collectFee;
        request.returnFee = entity.returnFee;
        request.note = entity.note;
        request.returnFreight = entity.returnFreight;

        HttpRequestHelper.request(request, requestId, baseVListener);
    }

    /**
     * 修改且提货
     */
    public static void modifyAllotInfoAndStart(final int requestId, final IBaseVListener baseVListener, AllotInfoModifyEntity entity) {
        // Keep this field copy identical to modifyAllotInfo; the only difference is the request
        // class.
        AdjustAllotInfoAndStartRequest request = new AdjustAllotInfoAndStartRequest();
        request.allotId = entity.allotId;
        request.driver1Id = entity.driver1Id;
        request.driver1Tel = entity.driver1Tel;
        request.driver2Id = entity.driver2Id;
        request.driver2Tel = entity.driver2Tel;
        request.truckId = entity.truckId;
        request.plateNum = entity.plateNum;
        request.paidFee = entity.paidFee;
        request.collectFee = entity.collectFee;
        request.returnFee = entity.returnFee;
        request.note = entity.note;
        request.returnFreight = entity.returnFreight;

        HttpRequestHelper.request(request, requestId, baseVListener);
    }

    /**
     * 获取指定标签id的配载车启明细
     */
    public static void getTransitPlanByNum(final int requestId, final IBaseVListener baseVListener, String planNum) {
        TransitPlanQueryOneRequest request = new TransitPlanQueryOneRequest();
        request.planNum = planNum;
        HttpRequestHelper.request(request, requestId, baseVListener);
    }

    /**
     * 获取指定标签id的配载车启明细(list)
     */
    public static void getTransitPlanListByKeyNum(final int requestId, final IBaseVListener baseVListener, String planNum) {
        TransitPlanQueryRequest request = new TransitPlanQueryRequest();
        request.planNum = planNum;
        // A new one-element ArrayList holding the current user's oid is sent as the only
        // depart-station filter, alongside the label number.
        List<Integer> departStations1 = new ArrayList<>();
        departStations1.add(MainConfig.getInstance().getUserOid());
        request.departStations = departStations1;
        HttpRequestHelper.request(request, requestId, baseVListener);
    }

    /**
     * 分页查询车次标签
     */
    public static void queryCarLabelsByPage(final int requestId, final IBaseVListener baseVListener,
                                            int createdBy, int usedStatus, String startDate, String endDate, int page) {
        TransitPlanQueryRequest request = new TransitPlanQueryRequest();
        // The createdBy argument is sent as the single depart station, wrapped in an immutable
        // one-element list.
        request.departStations = Collections.singletonList(createdBy);
        request.usedStatus = usedStatus;
        request.beginDate = startDate;
        request.endDate = endDate;
        // dateType is fixed at 1 and size at 20, so each call asks for one page of 20, with page
        // passed through exactly as given.
        request.dateType = 1;
        request.page = page;
        request.size = 20;
        HttpRequestHelper.request(request, requestId, baseVListener);
    }

    /**
     * 调整配载中订单
     */
    public static void adjustAllot(final int requestId, final IBaseVListener baseVListener, int allotId, List<Integer> orderIds,
                                   int addPaidFee, int addCollectFee, int addReturnFee, String note) {
        AdjustOrderRequest request = new AdjustOrderRequest();
        request.allotId = allotId;
        request.paidFee = addPaidFee;
        request.collectFee = addCollectFee;
        request.returnFreight = addReturnFee;
        request.orderIds = orderIds;
        request.note = note;
        HttpRequestHelper.request(request, requestId, baseVListener);
    }

    /**
     * Paged allotment search with a fixed size of 20. The arrival station goes into arriveStation,
     * and every filter is sent as given, including null strings.
     */
    public static void queryAllotsForNormal(final int requestId, final IBaseVListener baseVListener, int page,
                                            String allotCreateStart, String allotCreateEnd, int status, int arriveStationId,
                                            String allotNum, String plateNum) {
        AllotsQueryRequest request = new AllotsQueryRequest();
        request.page = page;
        request.allotCreateStart = allotCreateStart;
        request.allotCreateEnd = allotCreateEnd;
        request.status = status;
        request.arriveStation = arriveStationId;
        request.allotNum = allotNum;
        request.plateNum = plateNum;
        request.size = 20;
        HttpRequestHelper.request(request, requestId, baseVListener);
    }

    /**
     * Uses the same filters as queryAllotsForNormal plus createdBy (taken from createStation) and
     * planNum (taken from carLabel). Keep both methods in step if AllotsQueryRequest changes.
     */
    public static void queryAllocateForBarloadSearch(final int requestId, final IBaseVListener baseVListener, int page,
                                                     String allotCreateStart, String allotCreateEnd, int status, int arriveStationId,
                                                     String allotNum, String plateNum, int createStation, String carLabel) {
        AllotsQueryRequest request = new AllotsQueryRequest();
        request.page = page;
        request.allotCreateStart = allotCreateStart;
        request.allotCreateEnd = allotCreateEnd;
        request.status = status;
        request.arriveStation = arriveStationId;
        request.allotNum = allotNum;
        request.plateNum = plateNum;
        request.size = 20;
        request.createdBy = createStation;
        request.planNum = carLabel;
        HttpRequestHelper.request(request, requestId, baseVListener);
    }

    /**
     * Uses AllotsArrivedRequest and filters on departStation instead of arriveStation. Otherwise
     * it matches queryAllotsForNormal, including the page size of 20.
     */
    public static void queryArrivedAllots(final int requestId, final IBaseVListener baseVListener, int page,
                                          String allotCreateStart, String allotCreateEnd, int status, int departStationId,
                                          String allotNum, String plateNum) {
        AllotsArrivedRequest request = new AllotsArrivedRequest();
        request.page = page;
        request.allotCreateStart = allotCreateStart;
        request.allotCreateEnd = allotCreateEnd;
        request.size = 20;
        request.status = status;
        request.departStation = departStationId;
        request.allotNum = allotNum;
        request.plateNum = plateNum;
        HttpRequestHelper.request(request, requestId, baseVListener);
    }

    /**
     * Looks up one allotment by its number. This method and the next two send the same single
     * field and differ only in request class.
     */
    public static void getAllotInfo(final int requestId, final IBaseVListener baseVListener, String allotNum) {
        AllotInfoQueryRequest request = new AllotInfoQueryRequest();
        request.allotNum = allotNum;
        HttpRequestHelper.request(request, requestId, baseVListener);
    }

    public static void getAllotInfoScanUnloadList(final int requestId, final IBaseVListener baseVListener, String allotNum) {
        AllotInfoQueryScanUnloadRequest request = new AllotInfoQueryScanUnloadRequest();
        request.allotNum = allotNum;
        HttpRequestHelper.request(request, requestId, baseVListener);
    }

    public static void getAllotInfoForModifyAllot(final int requestId, final IBaseVListener baseVListener, String allotNum) {
        AllotInfoQueryEasyDataRequest request = new AllotInfoQueryEasyDataRequest();
        request.allotNum = allotNum;
        HttpRequestHelper.request(request, requestId, baseVListener);
    }

    //创建车次标签
    public static void createCarLabels(final int requestId, final IBaseVListener baseVListener,
                                       int createStation, int arriveStation, int planCount) {
        TransitPlanCreateRequest request = new TransitPlanCreateRequest();
        // Each station id becomes an immutable one-element list, and planCount is sent as given.
        request.arriveStations = Collections.singletonList(arriveStation);
        request.departStations = Collections.singletonList(createStation);
        request.planCount = planCount;
        HttpRequestHelper.request(request, requestId, baseVListener);
    }

    /**
     * 删除车标
     */
    public static void deleteCarLabel(final int requestId, final IBaseVListener baseVListener, int id) {
        TransitPlanDeleteRequest request = new TransitPlanDeleteRequest();
        // Wraps the single id in a one-element list because the request's ids field is a list.
        request.ids = Collections.singletonList(id);
        HttpRequestHelper.request(request, requestId, baseVListener);
    }

}
