/*
 * Static helpers for barcode-scan loading, unloading and inventory checks. Each builds one request
 * object from its arguments and hands it to HttpRequestHelper.request with a requestId and
 * IBaseVListener, and nothing is kept between calls. Scanned barcodes are passed as lists of
 * BarcodeScanModel. A batchId identifies a scan batch in the follow-up calls: continuing a scan,
 * error lists, unload submission, unload details and editing a check. Full-list queries use page 1
 * with size 99999, and paged lists use size 20.
 */
package com.alsalio.nktms.module;

import com.alsalio.nktms.bridge.listener.IBaseVListener;
import com.alsalio.nktms.config.MainConfig;
import com.alsalio.nktms.http.HttpRequestHelper;
import com.alsalio.nktms.http.request.BarScanUnloadRequest;
import com.alsalio.nktms.http.request.BarcodeScanAllotContinueRequest;
import com.alsalio.nktms.http.request.BarcodeScanAllotRequest;
import com.alsalio.nktms.http.request.CreateInventoryCheckRequest;
import com.alsalio.nktms.http.request.EditInventoryCheckRequest;
import com.alsalio.nktms.http.request.InventoryListDetailRequest;
import com.alsalio.nktms.http.request.InventoryListRequest;
import com.alsalio.nktms.http.request.InventoryQueryErrorRequest;
import com.alsalio.nktms.http.request.InventoryQueryRequest;
import com.alsalio.nktms.http.request.QueryAllotListRequest;
import com.alsalio.nktms.http.request.QueryErrorBarcodeRequest;
import com.alsalio.nktms.http.request.QueryInventoryBarListRequest;
import com.alsalio.nktms.http.request.QueryOrderAllotRequest;
import com.alsalio.nktms.http.request.QueryOrderCheckRequest;
import com.alsalio.nktms.http.request.QueryOrderUploadRequest;
import com.alsalio.nktms.http.request.QueryUnloadListRequest;
import com.alsalio.nktms.http.request.ServerTimeRequest;
import com.alsalio.nktms.http.response.AllotModel;
import com.alsalio.nktms.http.response.BarcodeScanModel;
import com.alsalio.nktms.app.operation.entity.InventoryCheckModel;

import java.util.ArrayList;
import java.util.List;

public class BarLoadModule {

    /**
     * 提交扫描配载
     */
    public static void addBarcodeScanAllot(final int requestId, final IBaseVListener baseVListener, List<BarcodeScanModel> barcodeScanModels,
                                           AllotModel allotInfo, boolean barcodeScanOnly, String cartBarcode) {
        // barcodeScanOnly is sent in the depart field, and cartBarcode is sent as planNum.
        BarcodeScanAllotRequest request = new BarcodeScanAllotRequest();
        request.barcodeScanModels = barcodeScanModels;
        request.allotInfo = allotInfo;
        request.depart = barcodeScanOnly;
        request.planNum = cartBarcode;
        HttpRequestHelper.request(request, requestId, baseVListener);
    }

    /**
     * 申请继续剩下的扫描
     */
    public static void continueBarcodeScanAllot(final int requestId, final IBaseVListener baseVListener, int batchId,
                                                List<BarcodeScanModel> barcodeScanModels, AllotModel allotInfo, boolean barcodeScanOnly) {
        // Unlike addBarcodeScanAllot, this request sends no planNum. batchId names the existing
        // batch to continue.
        BarcodeScanAllotContinueRequest request = new BarcodeScanAllotContinueRequest();
        request.batchId = batchId;
        request.barcodeScanModels = barcodeScanModels;
        request.allotInfo = allotInfo;
        request.depart = barcodeScanOnly;
        HttpRequestHelper.request(request, requestId, baseVListener);
    }

    /**
     * 获取server time
     */
    public static void getServerTime(final int requestId, final IBaseVListener baseVListener) {
        // The request carries no parameters.
        HttpRequestHelper.request(new ServerTimeRequest(), requestId, baseVListener);
    }

    /**
     * 获取批次的订单列表和错单列表
     */
    public static void getQueryAllotList(final int requestId, final IBaseVListener baseVListener, int batchId) {
        QueryAllotListRequest request = new QueryAllotListRequest();
        request.batchId = batchId;
        HttpRequestHelper.request(request, requestId, baseVListener);
    }

    /**
     * 获取批次的错单列表
     */
    public static void getQueryAllotBarcodeList(final int requestId, final IBaseVListener baseVListener, int type,
                                                int batchId) {
        // Both type and batchId are passed through without any checks.
        QueryErrorBarcodeRequest request = new QueryErrorBarcodeRequest();
        request.batchId = batchId;
        request.type = type;
        HttpRequestHelper.request(request, requestId, baseVListener);
    }

    /**
     * 查询是否已经配载
     */
    public static void queryOrderForAllot(final int requestId, final IBaseVListener baseVListener,
                                          String orderNum, int nextStation) {
        QueryOrderAllotRequest request = new QueryOrderAllotRequest();
        // Here nextStation is a primitive int and can never be null, unlike in queryOrderForCheck.
        request.number = orderNum;
        request.nextStation = nextStation;
        HttpRequestHelper.request(request, requestId, baseVListener);
    }

    /**
     * 查询是否已经对闸卸车
     */
    public static void queryOrderForUpload(final int requestId, final IBaseVListener baseVListener,
                                           String orderNum, int batchId) {
        QueryOrderUploadRequest request = new QueryOrderUploadRequest();
        request.number = orderNum;
        request.batchId = batchId;
        HttpRequestHelper.request(request, requestId, baseVListener);
    }

    /**
     * 查询订单，用于提货确认
     */
    public static void queryOrderForCheck(final int requestId, final IBaseVListener baseVListener,
                                          String orderNum, Integer nextStation, int type) {
        QueryOrderCheckRequest request = new QueryOrderCheckRequest();
        request.number = orderNum;
        // nextStation is an Integer and may be sent as null; the type argument goes into
        // checkType.
        request.nextStation = nextStation;
        request.checkType = type;
        HttpRequestHelper.request(request, requestId, baseVListener);
    }

    /**
     * 获取所有盘点订单
     */
    public static void inventoryQueryGetAll(final int requestId, final IBaseVListener baseVListener, Integer nextStation,
                                            int type) {
        InventoryQueryRequest inventoryQueryRequest = new InventoryQueryRequest();
        // Page 1 with size 99999 fetches all matching entries in one call. type and nextStation
        // are passed through unchanged.
        inventoryQueryRequest.type = type;
        inventoryQueryRequest.page = 1;
        inventoryQueryRequest.size = 99999;
        inventoryQueryRequest.nextStation = nextStation;
        HttpRequestHelper.request(inventoryQueryRequest, requestId, baseVListener);
    }

    /**
     * 盘点错单查询
     */
    public static void inventoryErrorQueryGetAll(final int requestId, final IBaseVListener baseVListener) {
        InventoryQueryErrorRequest inventoryQueryRequest = new InventoryQueryErrorRequest();
        // The only values set are page 1 and size 99999, with no other filters.
        inventoryQueryRequest.page = 1;
        inventoryQueryRequest.size = 99999;
        HttpRequestHelper.request(inventoryQueryRequest, requestId, baseVListener);
    }

    /**
     * 提交卸车结果
     */
    public static void submitBarScanUnload(int batchId, String batchNum, List<BarcodeScanModel> barcodes,
                                           boolean finish, final IBaseVListener baseVListener, final int requestId) {
        // The parameter order differs from every other method here: requestId and the listener
        // come last. Because batchId and requestId are both int, swapping them still compiles, so
        // callers must take care.
        BarScanUnloadRequest request = new BarScanUnloadRequest();
        request.batchId = batchId;
        request.batchNum = batchNum;
        request.barcodeScanModels = barcodes;
        request.finish = finish;
        HttpRequestHelper.request(request, requestId, baseVListener);
    }

    /**
     * 查询中转卸车信息（继续卸车）
     */
    public static void getQueryUnloadContinueList(final int requestId, final IBaseVListener baseVListener, int batchId) {
        QueryUnloadListRequest request = new QueryUnloadListRequest();
        request.batchId = batchId;
        HttpRequestHelper.request(request, requestId, baseVListener);
    }

    /**
     * 查询卸车列表
     */
    public static void getInventoryList(final int requestId, final IBaseVListener baseVListener, int page, String startTime,
                                        String endTime, int status, int barCodeType) {
        InventoryListRequest request = new InventoryListRequest();
        request.type = barCodeType;
        request.page = page;
        request.startTime = startTime;
        request.endTime = endTime;
        request.size = 20;
        request.status = status;
        // Results are limited to the current user's oid, sent as a one-element list. barCodeType
        // is sent as type, and pages hold 20 entries.
        List<Integer> oids1 = new ArrayList<>();
        oids1.add(MainConfig.getInstance().getUserOid());
        request.oids = oids1;
        HttpRequestHelper.request(request, requestId, baseVListener);
    }

    /**
     * 查询卸车列表详情
     */
    public static void getInventoryListDetail(final int requestId, final IBaseVListener baseVListener, int batchId, int barCodeType) {
        InventoryListDetailRequest request = new InventoryListDetailRequest();
        request.status = barCodeType;
        request.batchId = batchId;
        HttpRequestHelper.request(request, requestId, baseVListener);
    }

    /**
     * 查询卸车列表详情，继续卸车时调用
     */
    public static void getInventoryListContinueBarLoad(final int requestId, final IBaseVListener baseVListener, int batchId) {
        QueryInventoryBarListRequest request = new QueryInventoryBarListRequest();
        request.batchId = batchId;
        HttpRequestHelper.request(request, requestId, baseVListener);
    }

    /**
     * 创建盘点记录
     */
    public static void createInventoryCheck(final int requestId, final IBaseVListener baseVListener, List<BarcodeScanModel> barcodeScanModels,
                                            InventoryCheckModel checkModel) {
        CreateInventoryCheckRequest request = new CreateInventoryCheckRequest();
        // Both the barcode list and checkModel are assigned by reference. editInventoryCheck sends
        // the same two plus a batchId.
        request.barcodeScanModels = barcodeScanModels;
        request.checkModel = checkModel;
        HttpRequestHelper.request(request, requestId, baseVListener);
    }

    /**
     * 编辑盘点记录
     */
    public static void editInventoryCheck(final int requestId, final IBaseVListener baseVListener, List<BarcodeScanModel> barcodeScanModels,
                                          InventoryCheckModel checkModel, int batchId) {
        EditInventoryCheckRequest request = new EditInventoryCheckRequest();
        request.barcodeScanModels = barcodeScanModels;
        request.checkModel = checkModel;
        request.batchId = batchId;
        HttpRequestHelper.request(request, requestId, baseVListener);
    }
}
