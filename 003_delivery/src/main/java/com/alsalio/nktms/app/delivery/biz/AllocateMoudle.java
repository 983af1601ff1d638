/*
 * Builds and sends the allot-related requests: finding trucks and drivers, listing and searching
 * inventory for allotting, creating, departing, arriving, cancelling, deleting and adjusting
 * allots, and querying allot lists and details. Each static method fills one request object from
 * its arguments plus some fixed values. It wraps that object alone in a TMSRequest array and hands
 * it to a new NKTMSAsynModeImpl built from the caller's listener and HttpUrlManager.getNKTMSURL().
 * It then returns the String that submit(requestCode) gives back. The class keeps no state between
 * calls; the only shared inputs are DeliveryConfig, read by getAllotTrucks, and the
 * SBDateType.MONTH60 date window used by the allot list queries.
 */
package com.alsalio.nktms.app.delivery.biz;

import com.alsalio.nktms.app.delivery.DeliveryConfig;
import com.alsalio.nktms.app.delivery.entity.AllotModel;
import com.alsalio.nktms.app.delivery.http.request.DriverQueryRequest;
import com.alsalio.nktms.app.delivery.http.request.InventoryDepartRequest;
import com.alsalio.nktms.app.delivery.http.request.InventorySearchRequest;
import com.alsalio.nktms.app.delivery.http.request.allot.AdjustOrderRequest;
import com.alsalio.nktms.app.delivery.http.request.allot.AllotInfoQueryRequest;
import com.alsalio.nktms.app.delivery.http.request.allot.AllotsArrivedRequest;
import com.alsalio.nktms.app.delivery.http.request.allot.AllotsQueryRequest;
import com.alsalio.nktms.app.delivery.http.request.allot.CancelArrivedRequest;
import com.alsalio.nktms.app.delivery.http.request.allot.CancelDepartAllotRequest;
import com.alsalio.nktms.app.delivery.http.request.allot.CreateAllotRequest;
import com.alsalio.nktms.app.delivery.http.request.allot.DeleteAllotRequest;
import com.alsalio.nktms.app.delivery.http.request.allot.DepartAllotRequest;
import com.alsalio.nktms.app.delivery.http.request.allot.DepartArrivedRequest;
import com.alsalio.nktms.app.delivery.http.request.trunk.AllotTrucksQueryRequest;
import com.alsalio.nktms.lib.xbase.SBDateType;
import com.alsalio.nktms.lib.xbase.network.NKTMSAsynModeImpl;
import com.alsalio.normandie.network.HttpUrlManager;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.ralretia.common.bridge.listener.IUmbraListener;

import java.util.List;

/**
 * Stateless holder of static request builders with no fields, so calls can be made in any order
 * and none depends on another having run first.
 */
public class AllocateMoudle {

    /**
     * 获取调度车辆
     * @param requestCode
     * @param listener
     * @return
     */
    public static String getAllotTrucks(int requestCode, IUmbraListener listener, String plateNumber) {
        // Plate filter for the truck list; a null plateNumber is stored as null rather than
        // replaced with an empty value.
        AllotTrucksQueryRequest request = new AllotTrucksQueryRequest();
        request.plateNumber = plateNumber;
        // Only trucks with disabled set to false are requested.
        request.disabled = false;
        // The dvr field is a String, so the oid from the shared DeliveryConfig is converted with
        // String.valueOf. getConfig() is dereferenced directly, so it must return a config here or
        // this line throws a NullPointerException.
        request.dvr = String.valueOf(DeliveryConfig.getConfig().oid);
        // A fresh NKTMSAsynModeImpl is built on every call, bound to the given listener and the
        // NKTMS base URL; no instance is reused across methods.
        NKTMSAsynModeImpl asynMode = new NKTMSAsynModeImpl(listener, HttpUrlManager.getNKTMSURL());
        // submit is called on whatever setParameter returns, and submit's String is passed back to
        // the caller unchanged.
        return asynMode.setParameter(new TMSRequest[]{request}).submit(requestCode);
    }

    /**
     * 待调度查询
     * @param requestCode
     * @param listener
     * @param nextStation
     * @param page
     * @return
     */
    public static String queryByDepart(int requestCode, IUmbraListener listener, Integer nextStation, int page) {
        InventoryDepartRequest request = new InventoryDepartRequest();
        // type is fixed at 1, the same value searchInventory sends.
        request.type = 1;
        request.page = page;
        // Page size is fixed at 20 here and in every paged list in this class; only the page
        // number comes from the caller.
        request.size = 20;
        // nextStation is a boxed Integer, so a caller may pass null and it is stored as null
        // rather than being forced to 0.
        request.nextStation = nextStation;
        NKTMSAsynModeImpl asynMode = new NKTMSAsynModeImpl(listener, HttpUrlManager.getNKTMSURL());
        return asynMode.setParameter(new TMSRequest[]{request}).submit(requestCode);
    }

    /**
     * 库存待调度搜索
     * @param requestCode
     * @param listener
     * @param key
     * @return
     */
    public static String searchInventory(int requestCode, IUmbraListener listener, String key) {
        InventorySearchRequest request = new InventorySearchRequest();
        request.type = 1;
        // The one key is written to both number and cargoNumber; nothing records which kind of
        // number the user typed, so the request carries both.
        request.number = key;
        request.cargoNumber = key;
        NKTMSAsynModeImpl asynMode = new NKTMSAsynModeImpl(listener, HttpUrlManager.getNKTMSURL());
        return asynMode.setParameter(new TMSRequest[]{request}).submit(requestCode);
    }

    /**
     * 司机信息查询
     * @param requestCode
     * @param listener
     * @param key
     * @param isName 是否是姓名识别，否则就是电话
     * @return
     */
    public static String findDriver(int requestCode, IUmbraListener listener, String key, boolean isName) {
        DriverQueryRequest request = new DriverQueryRequest();
        // Exactly one of name or phone is filled. For example, isName=true with key "abc" sets
        // name and leaves phone untouched, while isName=false with the same key sets only phone.
        if(isName)
            request.name = key;
        else
            request.phone = key;
        // As in getAllotTrucks, only drivers not marked disabled are requested.
        request.disabled = false;
        NKTMSAsynModeImpl asynMode = new NKTMSAsynModeImpl(listener, HttpUrlManager.getNKTMSURL());
        return asynMode.setParameter(new TMSRequest[]{request}).submit(requestCode);
    }

    /**
     * 创建调度单
     * @param requestCode
     * @param listener
     * @param orderIds
     * @param allotInfo
     * @return
     */
    public static String createAllot(int requestCode, IUmbraListener listener, List<Integer> orderIds, AllotModel allotInfo) {
        CreateAllotRequest request = new CreateAllotRequest();
        // orderIds and allotInfo go into the request as given; no null or empty-list check is made
        // here.
        request.orderIds = orderIds;
        request.allotInfo = allotInfo;
        NKTMSAsynModeImpl asynMode = new NKTMSAsynModeImpl(listener, HttpUrlManager.getNKTMSURL());
        return asynMode.setParameter(new TMSRequest[]{request}).submit(requestCode);
    }

    /**
     * 调度出发
     * @param requestCode
     * @param listener
     * @param id
     * @return
     */
    public static String departAllot(int requestCode, IUmbraListener listener, int id) {
        DepartAllotRequest request = new DepartAllotRequest();
        // The allot is identified by its numeric id. departAllot, cancelDepart, doArrived,
        // cancelArrived and deleteAllot all send only this one field, each through its own request
        // class.
        request.id = id;
        NKTMSAsynModeImpl asynMode = new NKTMSAsynModeImpl(listener, HttpUrlManager.getNKTMSURL());
        return asynMode.setParameter(new TMSRequest[]{request}).submit(requestCode);
    }

    /**
     * 调度出发撤销
     * @param requestCode
     * @param listener
     * @param id
     * @return
     */
    public static String cancelDepart(int requestCode, IUmbraListener listener, int id) {
        CancelDepartAllotRequest request = new CancelDepartAllotRequest();
        // Undoes departAllot for the same id; nothing here checks the allot's current state before
        // sending.
        request.id = id;
        NKTMSAsynModeImpl asynMode = new NKTMSAsynModeImpl(listener, HttpUrlManager.getNKTMSURL());
        return asynMode.setParameter(new TMSRequest[]{request}).submit(requestCode);
    }

    /**
     * 到达确认
     * @param requestCode
     * @param listener
     * @param id
     * @return
     */
    public static String doArrived(int requestCode, IUmbraListener listener, int id) {
        DepartArrivedRequest request = new DepartArrivedRequest();
        // doArrived and cancelArrived form a pair, just as departAllot and cancelDepart do, keyed
        // by the same id.
        request.id = id;
        NKTMSAsynModeImpl asynMode = new NKTMSAsynModeImpl(listener, HttpUrlManager.getNKTMSURL());
        return asynMode.setParameter(new TMSRequest[]{request}).submit(requestCode);
    }

    /**
     * 到达确认撤销
     * @param requestCode
     * @param listener
     * @param id
     * @return
     */
    public static String cancelArrived(int requestCode, IUmbraListener listener, int id) {
        CancelArrivedRequest request = new CancelArrivedRequest();
        request.id = id;
        NKTMSAsynModeImpl asynMode = new NKTMSAsynModeImpl(listener, HttpUrlManager.getNKTMSURL());
        return asynMode.setParameter(new TMSRequest[]{request}).submit(requestCode);
    }

    /**
     * 删除调度单
     * @param requestCode
     * @param listener
     * @param id
     * @return
     */
    public static String deleteAllot(int requestCode, IUmbraListener listener, int id) {
        DeleteAllotRequest request = new DeleteAllotRequest();
        // Deletion sends only the id; no check is made here on whether the allot has departed or
        // arrived.
        request.id = id;
        NKTMSAsynModeImpl asynMode = new NKTMSAsynModeImpl(listener, HttpUrlManager.getNKTMSURL());
        return asynMode.setParameter(new TMSRequest[]{request}).submit(requestCode);
    }

    /**
     * 调整调度单
     * @param requestCode
     * @param listener
     * @param allotId
     * @param orderIds
     * @param paidFee
     * @param collectFee
     * @return
     */
    public static String adjustAllot(int requestCode, IUmbraListener listener, int allotId, List<Integer> orderIds,
                                     int paidFee, int collectFee) {
        AdjustOrderRequest request = new AdjustOrderRequest();
        // allotId names the allot to change, and orderIds is the order list sent with it. The two
        // fee values are passed as plain ints with no range or sign check.
        request.allotId = allotId;
        request.paidFee = paidFee;
        request.collectFee = collectFee;
        request.orderIds = orderIds;
        NKTMSAsynModeImpl asynMode = new NKTMSAsynModeImpl(listener, HttpUrlManager.getNKTMSURL());
        return asynMode.setParameter(new TMSRequest[]{request}).submit(requestCode);
    }

    /**
     * 调度单查询
     * @param requestCode
     * @param listener
     * @param page
     * @return
     */
    public static String queryAllots(int requestCode, IUmbraListener listener, int page) {
        AllotsQueryRequest request = new AllotsQueryRequest();
        request.page = page;
        // MONTH60.getDate() returns a String array. Element 0 becomes the creation-date start and
        // element 1 the end, so the list request always carries that window.
        String[] date = SBDateType.MONTH60.getDate();
        request.allotCreateStart = date[0];
        request.allotCreateEnd = date[1];
        request.size = 20;
        NKTMSAsynModeImpl asynMode = new NKTMSAsynModeImpl(listener, HttpUrlManager.getNKTMSURL());
        return asynMode.setParameter(new TMSRequest[]{request}).submit(requestCode);
    }

    /**
     * 调度到达列表查询
     * @param requestCode
     * @param listener
     * @param page
     * @return
     */
    public static String queryArrivedAllots(int requestCode, IUmbraListener listener, int page) {
        AllotsArrivedRequest request = new AllotsArrivedRequest();
        request.page = page;
        String[] date = SBDateType.MONTH60.getDate();
        request.allotCreateStart = date[0];
        request.allotCreateEnd = date[1];
        request.size = 20;
        // The fixed status of 0 is the only field that differs from queryAllots, apart from the
        // request class.
        request.status = 0;
        NKTMSAsynModeImpl asynMode = new NKTMSAsynModeImpl(listener, HttpUrlManager.getNKTMSURL());
        return asynMode.setParameter(new TMSRequest[]{request}).submit(requestCode);
    }

    /**
     * 调度确认信息
     * @param requestCode
     * @param listener
     * @param allocNumber
     * @return
     */
    public static String getAllotInfo(int requestCode, IUmbraListener listener, String allocNumber) {
        AllotInfoQueryRequest request = new AllotInfoQueryRequest();
        // The allot is looked up by its String number, unlike the int id used by the depart and
        // arrive calls.
        request.allotNum = allocNumber;
        NKTMSAsynModeImpl asynMode = new NKTMSAsynModeImpl(listener, HttpUrlManager.getNKTMSURL());
        return asynMode.setParameter(new TMSRequest[]{request}).submit(requestCode);
    }

    /**
     * 调度单查询
     * @param requestCode
     * @param listener
     * @param key
     * @param page
     * @return
     */
    public static String searchAllots(int requestCode, IUmbraListener listener, String key, int page) {
        AllotsQueryRequest request = new AllotsQueryRequest();
        request.page = page;
        String[] date = SBDateType.MONTH60.getDate();
        request.allotCreateStart = date[0];
        request.allotCreateEnd = date[1];
        request.size = 20;
        // Same as queryAllots, with the key added as plateNum on top of the same date window, page
        // size and page.
        request.plateNum = key;
        NKTMSAsynModeImpl asynMode = new NKTMSAsynModeImpl(listener, HttpUrlManager.getNKTMSURL());
        return asynMode.setParameter(new TMSRequest[]{request}).submit(requestCode);
    }

    /**
     * 调度到达单查询
     * @param requestCode
     * @param listener
     * @param key
     * @param page
     * @return
     */
    public static String searchArrivedAllots(int requestCode, IUmbraListener listener, String key, int page) {
        AllotsArrivedRequest request = new AllotsArrivedRequest();
        request.page = page;
        String[] date = SBDateType.MONTH60.getDate();
        request.allotCreateStart = date[0];
        request.allotCreateEnd = date[1];
        request.size = 20;
        request.status = 0;
        // Combines the fixed status 0 from queryArrivedAllots with the plateNum key used in
        // searchAllots.
        request.plateNum = key;
        NKTMSAsynModeImpl asynMode = new NKTMSAsynModeImpl(listener, HttpUrlManager.getNKTMSURL());
        return asynMode.setParameter(new TMSRequest[]{request}).submit(requestCode);
    }
}
