/*
 * Turns each scan-screen action into a fresh request object, fills it from the arguments and hands
 * it to HttpRequestHelper.request with the caller's requestCode and listener; no state is kept
 * between calls. The calls group by flow. Scan loading checks a number against the next station,
 * then creates or continues a batch. Scan unloading checks numbers against a batch, reads earlier
 * records and commits. Inventory checks list, query and save check records. Two overloads named
 * queryOrderStatus belong to different flows and differ only in their parameters.
 */
package com.alsalio.nktms.app.operation.request;

import com.alsalio.nktms.app.operation.entity.AllotModel;
import com.alsalio.nktms.app.operation.entity.BarcodeScanModel;
import com.alsalio.nktms.app.operation.entity.InventoryCheckModel;
import com.alsalio.nktms.app.operation.http.request.barload.BarScanUnloadRequest;
import com.alsalio.nktms.app.operation.http.request.barload.BarcodeScanAllotContinueRequest;
import com.alsalio.nktms.app.operation.http.request.barload.BarcodeScanAllotRequest;
import com.alsalio.nktms.app.operation.http.request.barload.CreateInventoryCheckRequest;
import com.alsalio.nktms.app.operation.http.request.barload.EditInventoryCheckRequest;
import com.alsalio.nktms.app.operation.http.request.barload.InventoryListDetailRequest;
import com.alsalio.nktms.app.operation.http.request.barload.InventoryListRequest;
import com.alsalio.nktms.app.operation.http.request.barload.InventoryQueryErrorRequest;
import com.alsalio.nktms.app.operation.http.request.barload.InventoryQueryRequest;
import com.alsalio.nktms.app.operation.http.request.barload.QueryAllotListRequest;
import com.alsalio.nktms.app.operation.http.request.barload.QueryErrorBarcodeRequest;
import com.alsalio.nktms.app.operation.http.request.barload.QueryInventoryBarListRequest;
import com.alsalio.nktms.app.operation.http.request.barload.QueryOrderAllotRequest;
import com.alsalio.nktms.app.operation.http.request.barload.QueryOrderCheckRequest;
import com.alsalio.nktms.app.operation.http.request.barload.QueryOrderUploadRequest;
import com.alsalio.nktms.app.operation.http.request.barload.QueryUnloadListRequest;
import com.alsalio.nktms.app.operation.http.request.barload.ServerTimeRequest;
import com.alsalio.nktms.bridge.listener.IBaseVListener;
import com.alsalio.nktms.config.MainConfig;
import com.alsalio.nktms.http.HttpRequestHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The older scan screens' calls (scan to load, unload, inventory check): the same services as
 * module.BarLoadModule, sent with the older request classes (app.operation.http.request.barload),
 * whose answers are the app.operation.entity types these screens read.
 */
public class BarCodeRequest {

    /** 服务器时间 */
    public static void queryServerTime(int requestCode, IBaseVListener listener) {
        HttpRequestHelper.request(new ServerTimeRequest(), requestCode, listener);
    }

    /** 扫描配载：查询运单是否可配载到下一站 */
    public static void submit(int requestCode, IBaseVListener listener, String number, int nextStation) {
        // Only the number and next station are sent; whether the order may be loaded comes back in
        // the server's answer.
        QueryOrderAllotRequest request = new QueryOrderAllotRequest();
        request.number = number;
        request.nextStation = nextStation;
        HttpRequestHelper.request(request, requestCode, listener);
    }

    /** 扫描配载：新建（depart 为 true 时同时发车） */
    public static void submitScanOrders(int requestCode, IBaseVListener listener, List<BarcodeScanModel> models,
                                        AllotModel allotInfo, boolean depart, String planNum) {
        // planNum is set only when a batch is created; the continue request below gets no plan
        // number.
        BarcodeScanAllotRequest request = new BarcodeScanAllotRequest();
        request.barcodeScanModels = models;
        request.allotInfo = allotInfo;
        request.depart = depart;
        request.planNum = planNum;
        HttpRequestHelper.request(request, requestCode, listener);
    }

    /** 扫描配载：修改已有批次 */
    public static void submitAllotBarData(int requestCode, IBaseVListener listener, int batchId,
                                          List<BarcodeScanModel> models, AllotModel allotInfo, boolean depart) {
        // batchId names the batch being changed; models, allotInfo and depart are passed the same
        // way as for a new batch.
        BarcodeScanAllotContinueRequest request = new BarcodeScanAllotContinueRequest();
        request.batchId = batchId;
        request.barcodeScanModels = models;
        request.allotInfo = allotInfo;
        request.depart = depart;
        HttpRequestHelper.request(request, requestCode, listener);
    }

    /** 扫描配载批次的已扫记录 */
    public static void queryAllotBarList(int requestCode, IBaseVListener listener, int batchId) {
        QueryAllotListRequest request = new QueryAllotListRequest();
        request.batchId = batchId;
        HttpRequestHelper.request(request, requestCode, listener);
    }

    /** 批次的扫描异常记录 */
    public static void queryBarcodeLog(int requestCode, IBaseVListener listener, int type, int batchId) {
        QueryErrorBarcodeRequest request = new QueryErrorBarcodeRequest();
        request.type = type;
        request.batchId = batchId;
        HttpRequestHelper.request(request, requestCode, listener);
    }

    /** 扫码卸车：查询运单是否在批次中 */
    public static void queryOrderStatus(int requestCode, IBaseVListener listener, String number, int batchId) {
        // Unloading version of queryOrderStatus. A four-argument call resolves here, while the
        // five-argument one with nextStation and checkType goes to the inventory check below.
        QueryOrderUploadRequest request = new QueryOrderUploadRequest();
        request.number = number;
        request.batchId = batchId;
        HttpRequestHelper.request(request, requestCode, listener);
    }

    /** 扫码卸车：批次已卸记录（继续卸车） */
    public static void queryContinueList(int requestCode, IBaseVListener listener, int batchId) {
        QueryUnloadListRequest request = new QueryUnloadListRequest();
        request.batchId = batchId;
        HttpRequestHelper.request(request, requestCode, listener);
    }

    /** 扫码卸车：保存或完成 */
    public static void commitUnload(int batchId, String batchNum, List<BarcodeScanModel> models, boolean finish,
                                    IBaseVListener listener, int requestCode) {
        // Unlike the other methods here, this one takes listener and requestCode last, so calls
        // must follow that order. finish is copied as given and is what distinguishes saving from
        // finishing.
        BarScanUnloadRequest request = new BarScanUnloadRequest();
        request.batchId = batchId;
        request.batchNum = batchNum;
        request.barcodeScanModels = models;
        request.finish = finish;
        HttpRequestHelper.request(request, requestCode, listener);
    }

    /** 盘点：查询运单状态 */
    public static void queryOrderStatus(int requestCode, IBaseVListener listener, String number, Integer nextStation,
                                        int checkType) {
        // nextStation is an Integer and may be null; it is copied as is, together with checkType.
        QueryOrderCheckRequest request = new QueryOrderCheckRequest();
        request.number = number;
        request.nextStation = nextStation;
        request.checkType = checkType;
        HttpRequestHelper.request(request, requestCode, listener);
    }

    /** 盘点列表（本网点，每页 20） */
    public static void queryInventoryList(int requestCode, IBaseVListener listener, int page, String startTime,
                                          String endTime, int status, int type) {
        InventoryListRequest request = new InventoryListRequest();
        request.page = page;
        request.size = 20;
        request.startTime = startTime;
        request.endTime = endTime;
        request.status = status;
        request.type = type;
        request.oids = new ArrayList<>();
        // oids gets a fresh list on each call, holding only the current user's oid, so no list is
        // shared between requests.
        request.oids.add(MainConfig.getInstance().getUserOid());
        HttpRequestHelper.request(request, requestCode, listener);
    }

    /** 盘点详情 */
    public static void getInventoryDetail(int requestCode, IBaseVListener listener, int batchId, int status) {
        InventoryListDetailRequest request = new InventoryListDetailRequest();
        request.batchId = batchId;
        request.status = status;
        HttpRequestHelper.request(request, requestCode, listener);
    }

    /** 盘点批次的已扫记录（继续盘点） */
    public static void queryCheckRecords(int requestCode, IBaseVListener listener, int batchId) {
        // The allot, unload and check record queries each send just the batch id and differ only
        // in request class.
        QueryInventoryBarListRequest request = new QueryInventoryBarListRequest();
        request.batchId = batchId;
        HttpRequestHelper.request(request, requestCode, listener);
    }

    /** 盘点范围内的全部库存运单 */
    public static void queryInventoryOrders(int requestCode, IBaseVListener listener, Integer nextStation, int type) {
        InventoryQueryRequest request = new InventoryQueryRequest();
        request.type = type;
        request.nextStation = nextStation;
        // Page 1 with up to 99999 rows fetches the whole range in one answer, the same pattern as
        // queryAllInventoryOrders below.
        request.page = 1;
        request.size = 99999;
        HttpRequestHelper.request(request, requestCode, listener);
    }

    /** 无货差错盘点的全部运单 */
    public static void queryAllInventoryOrders(int requestCode, IBaseVListener listener) {
        InventoryQueryErrorRequest request = new InventoryQueryErrorRequest();
        request.page = 1;
        request.size = 99999;
        HttpRequestHelper.request(request, requestCode, listener);
    }

    /** 新建盘点记录 */
    public static void submitInventoryCheck(int requestCode, IBaseVListener listener, List<BarcodeScanModel> models,
                                            InventoryCheckModel checkModel) {
        CreateInventoryCheckRequest request = new CreateInventoryCheckRequest();
        request.barcodeScanModels = models;
        // The scanned rows go in barcodeScanModels and the check's own data in checkModel; the
        // update below sends the same two plus a batchId.
        request.checkModel = checkModel;
        HttpRequestHelper.request(request, requestCode, listener);
    }

    /** 修改盘点记录 */
    public static void updateInventoryCheck(int requestCode, IBaseVListener listener, List<BarcodeScanModel> models,
                                            InventoryCheckModel checkModel, int batchId) {
        EditInventoryCheckRequest request = new EditInventoryCheckRequest();
        request.barcodeScanModels = models;
        request.checkModel = checkModel;
        // batchId names the existing check record that these models and checkModel belong to.
        request.batchId = batchId;
        HttpRequestHelper.request(request, requestCode, listener);
    }
}
