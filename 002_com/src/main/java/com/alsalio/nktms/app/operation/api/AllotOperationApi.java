/*
 * Builds the loading-plan requests: driver and truck lookups, inventory bound for the next
 * station, allot lists and details, allot creation and allot adjustment. Each method fills a fresh
 * request object and hands it to HttpRequestHelper.request with the caller's requestCode and
 * listener; the class holds no fields, so nothing carries over between calls. The departure and
 * arrival lists share their common filters through fill, and the two allot-info updates share
 * their fields through copy. Vehicle label lookup is forwarded to TransitPlanApi.
 */
package com.alsalio.nktms.app.operation.api;

import com.alsalio.nktms.annotation.TMSApi;
import com.alsalio.nktms.app.operation.entity.AllotInfoModifyEntity;
import com.alsalio.nktms.app.operation.entity.AllotModel;
import com.alsalio.nktms.app.operation.entity.BarGunSaoEntity;
import com.alsalio.nktms.app.operation.http.request.DriverQueryRequest;
import com.alsalio.nktms.app.operation.http.request.allot.AdjustAllotInfoAndStartRequest;
import com.alsalio.nktms.app.operation.http.request.allot.AdjustAllotInfoRequest;
import com.alsalio.nktms.app.operation.http.request.allot.AdjustOrderRequest;
import com.alsalio.nktms.app.operation.http.request.allot.AllotInfoQueryEasyDataRequest;
import com.alsalio.nktms.app.operation.http.request.allot.AllotInfoQueryRequest;
import com.alsalio.nktms.app.operation.http.request.allot.AllotInfoQueryScanUnloadRequest;
import com.alsalio.nktms.app.operation.http.request.allot.AllotsArrivedRequest;
import com.alsalio.nktms.app.operation.http.request.allot.AllotsQueryRequest;
import com.alsalio.nktms.app.operation.http.request.allot.CreateAllotDepartRequest;
import com.alsalio.nktms.app.operation.http.request.allot.CreateAllotRequest;
import com.alsalio.nktms.app.operation.http.request.allot.DeliveryAllotMakeGetListOrderRequest;
import com.alsalio.nktms.app.operation.http.request.barload.DeliveryBarLoadAllotRequest;
import com.alsalio.nktms.app.operation.http.request.trunk.AllotTrucksQueryRequest;
import com.alsalio.nktms.bridge.listener.IBaseVListener;
import com.alsalio.nktms.config.MainConfig;
import com.alsalio.nktms.http.HttpRequestHelper;

import java.util.List;

/**
 * The older operation screens' loading-plan calls: the services of module.AllocateModule, sent
 * with the older request classes (app.operation.http.request.*), whose answers are the
 * app.operation.entity types these screens read.
 */
public class AllotOperationApi {

    /** inventory.queryByDepart rows as the scan list entries of the phone scan screen */
    @TMSApi(service = "inventory.queryByDepart", clazz = BarGunSaoEntity.class, items = "items")
    static class DepartScanListRequest extends DeliveryBarLoadAllotRequest {
    }

    /** 司机：按姓名或电话模糊查找 */
    public static void getDriverList(int requestCode, IBaseVListener listener, String driver, boolean byName) {
        // Only one of name or phone is filled from driver, chosen by byName; the other keeps
        // whatever value a new request has.
        DriverQueryRequest request = new DriverQueryRequest();
        if (byName) {
            request.name = driver;
        } else {
            request.phone = driver;
        }
        request.disabled = false;
        HttpRequestHelper.request(request, requestCode, listener);
    }

    /** 配载车辆：按车牌与到站 */
    public static void queryTruck(int requestCode, IBaseVListener listener, String plateNumber, Integer targetStationId) {
        AllotTrucksQueryRequest request = new AllotTrucksQueryRequest();
        request.plateNumber = plateNumber;
        request.disabled = false;
        request.targetStationId = targetStationId;
        // dvr carries the current user's oid as text through String.valueOf.
        request.dvr = String.valueOf(MainConfig.getInstance().getUserOid());
        HttpRequestHelper.request(request, requestCode, listener);
    }

    /** 发往下一站的全部库存（只要运单 id） */
    public static void getInventoryOrders(int requestCode, IBaseVListener listener, Integer nextStation) {
        DeliveryAllotMakeGetListOrderRequest request = new DeliveryAllotMakeGetListOrderRequest();
        // One page of up to 99999 rows, so the whole inventory for that station comes back in a
        // single answer as long as it stays under that size; no page number is set here.
        request.size = 99999;
        request.nextStation = nextStation;
        HttpRequestHelper.request(request, requestCode, listener);
    }

    /** 发往下一站的全部库存（运单明细） */
    public static void queryInventory(int requestCode, IBaseVListener listener, Integer nextStation) {
        DeliveryBarLoadAllotRequest request = new DeliveryBarLoadAllotRequest();
        request.size = 99999;
        request.nextStation = nextStation;
        HttpRequestHelper.request(request, requestCode, listener);
    }

    /** 发往下一站的全部库存，作为扫码列表的行 */
    public static void queryAllotList(int requestCode, IBaseVListener listener, int nextStation) {
        // The nested DepartScanListRequest sends the same inventory query, but its TMSApi
        // annotation reads the rows under "items" as BarGunSaoEntity.
        DepartScanListRequest request = new DepartScanListRequest();
        request.size = 99999;
        request.nextStation = nextStation;
        HttpRequestHelper.request(request, requestCode, listener);
    }

    /** 配载批次信息（基本信息与运单 id） */
    public static void getAllotInfo(int requestCode, IBaseVListener listener, String allotNum) {
        AllotInfoQueryEasyDataRequest request = new AllotInfoQueryEasyDataRequest();
        request.allotNum = allotNum;
        HttpRequestHelper.request(request, requestCode, listener);
    }

    /** 配载批次详情（运单明细） */
    public static void getAllotDetail(int requestCode, IBaseVListener listener, String allotNum) {
        AllotInfoQueryRequest request = new AllotInfoQueryRequest();
        request.allotNum = allotNum;
        HttpRequestHelper.request(request, requestCode, listener);
    }

    /** 配载批次详情（扫码卸车） */
    public static void queryAllotInfo(int requestCode, IBaseVListener listener, String allotNum) {
        // The three lookups by allot number differ only in request class, and each sets only
        // allotNum.
        AllotInfoQueryScanUnloadRequest request = new AllotInfoQueryScanUnloadRequest();
        request.allotNum = allotNum;
        HttpRequestHelper.request(request, requestCode, listener);
    }

    /** 发车列表：按创建时间、状态、到站、批次号、车牌 */
    public static void queryAllotList(int requestCode, IBaseVListener listener, int page, String start, String end,
                                      int status, int arriveStation, String allotNum, String plateNum) {
        // Delegates to the longer overload with createdBy 0 and planNum null, so both allot lists
        // go through one request path.
        queryAllotList(requestCode, listener, page, start, end, status, arriveStation, allotNum, plateNum, 0, null);
    }

    /** 扫码配载列表：另按创建站点与车次号 */
    public static void queryAllotList(int requestCode, IBaseVListener listener, int page, String start, String end,
                                      int status, int arriveStation, String allotNum, String plateNum,
                                      int createdBy, String planNum) {
        AllotsQueryRequest request = new AllotsQueryRequest();
        // fill sets the filters shared with the arrived list; arriveStation, createdBy and planNum
        // are set only for this query.
        fill(request, page, start, end, status, allotNum, plateNum);
        request.arriveStation = arriveStation;
        request.createdBy = createdBy;
        request.planNum = planNum;
        HttpRequestHelper.request(request, requestCode, listener);
    }

    /** 到车列表：按发站过滤 */
    public static void querySureArrivedList(int requestCode, IBaseVListener listener, int page, String start, String end,
                                            int status, int departStation, String allotNum, String plateNum) {
        AllotsArrivedRequest request = new AllotsArrivedRequest();
        // Only departStation is added here; arriveStation, createdBy and planNum are not set for
        // the arrived list.
        fill(request, page, start, end, status, allotNum, plateNum);
        request.departStation = departStation;
        HttpRequestHelper.request(request, requestCode, listener);
    }

    /**
     * Takes AllotsQueryRequest so that an AllotsArrivedRequest can be filled as well. Page, the
     * creation time range, status, allot number and plate are copied as given, nulls included.
     */
    private static void fill(AllotsQueryRequest request, int page, String start, String end, int status,
                             String allotNum, String plateNum) {
        request.page = page;
        request.allotCreateStart = start;
        request.allotCreateEnd = end;
        request.status = status;
        request.allotNum = allotNum;
        request.plateNum = plateNum;
    }

    /** 创建配载 */
    public static void saveAllotOrders(int requestCode, IBaseVListener listener, List<Integer> orderIds, AllotModel allot) {
        CreateAllotRequest request = new CreateAllotRequest();
        request.orderIds = orderIds;
        request.allotInfo = allot;
        HttpRequestHelper.request(request, requestCode, listener);
    }

    /** 创建配载并发车 */
    public static void dispatchAllotOrders(int requestCode, IBaseVListener listener, List<Integer> orderIds, AllotModel allot) {
        // The two create calls differ only in request class; the order ids and allot model are
        // passed as given.
        CreateAllotDepartRequest request = new CreateAllotDepartRequest();
        request.orderIds = orderIds;
        request.allotInfo = allot;
        HttpRequestHelper.request(request, requestCode, listener);
    }

    /** 修改配载信息 */
    public static void modifyAllotInfo(int requestCode, IBaseVListener listener, AllotInfoModifyEntity entity) {
        // copy fills a fresh AdjustAllotInfoRequest from the entity, and it is that request, not
        // the entity, that is sent.
        HttpRequestHelper.request(copy(entity, new AdjustAllotInfoRequest()), requestCode, listener);
    }

    /** 修改配载信息并发车 */
    public static void modifyAllotInfoAndDispatch(int requestCode, IBaseVListener listener, AllotInfoModifyEntity entity) {
        HttpRequestHelper.request(copy(entity, new AdjustAllotInfoAndStartRequest()), requestCode, listener);
    }

    /**
     * Copies twelve allot fields into the request and returns it typed as R, so each caller keeps
     * its concrete request class. Fields outside these twelve keep the request's own values.
     */
    private static <R extends AllotInfoModifyEntity> R copy(AllotInfoModifyEntity entity, R request) {
        request.allotId = entity.allotId;
        request.truckId = entity.truckId;
        request.plateNum = entity.plateNum;
        request.driver1Id = entity.driver1Id;
        request.driver1Tel = entity.driver1Tel;
        request.driver2Id = entity.driver2Id;
        request.driver2Tel = entity.driver2Tel;
        request.paidFee = entity.paidFee;
        request.collectFee = entity.collectFee;
        request.returnFee = entity.returnFee;
        request.returnFreight = entity.returnFreight;
        request.note = entity.note;
        return request;
    }

    /** 调整批次中的运单：orderIds 为调整后批次应有的全部运单 */
    public static void submitAllotOrder(int requestCode, IBaseVListener listener, int allotId, List<Integer> orderIds,
                                        int paidFee, int collectFee, int returnFreight, String note) {
        // Unlike copy, this request gets no returnFee, truck or driver fields; only the order
        // list, the fees given here and the note are set.
        AdjustOrderRequest request = new AdjustOrderRequest();
        request.allotId = allotId;
        request.orderIds = orderIds;
        request.paidFee = paidFee;
        request.collectFee = collectFee;
        request.returnFreight = returnFreight;
        request.note = note;
        HttpRequestHelper.request(request, requestCode, listener);
    }

    /** 按车次号取车次 */
    public static void requestTransitPlan(int requestCode, IBaseVListener listener, String planNum) {
        // Forwards its arguments unchanged to TransitPlanApi.requestPlan.
        TransitPlanApi.requestPlan(requestCode, listener, planNum);
    }
}
