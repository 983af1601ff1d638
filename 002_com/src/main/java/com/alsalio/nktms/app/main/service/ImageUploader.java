/*
 * Each call builds one request object, copies the arguments into its fields and hands it to
 * HttpRequestHelper with the caller's listener and request code. The class keeps no state beyond
 * the eagerly created singleton, so calls need no particular order, and each result comes back
 * only through the listener passed in. Photo upload is the one request sent to an explicit URL.
 * The order and fee alteration submissions share one helper that derives the change header from
 * the order detail.
 */
package com.alsalio.nktms.app.main.service;

import com.alsalio.nktms.app.error.cargo.http.ClaimCancleRequest;
import com.alsalio.nktms.app.error.cargo.http.ClaimRequest;
import com.alsalio.nktms.app.error.cargo.http.ErrorAddSearchquest;
import com.alsalio.nktms.app.error.cargo.http.ErrorCancelRequest;
import com.alsalio.nktms.app.error.cargo.http.ErrorDetailRequest;
import com.alsalio.nktms.app.error.cargo.http.ErrorModifyOrderRequest;
import com.alsalio.nktms.app.error.cargo.http.ErrorModifyRequest;
import com.alsalio.nktms.app.error.cargo.http.ErrorMoneyRequest;
import com.alsalio.nktms.app.error.cargo.http.ErrorReportRequest;
import com.alsalio.nktms.app.error.cargo.http.ErrorSubmitNoCargoRequest;
import com.alsalio.nktms.app.error.cargo.http.ErrorSubmitRequest;
import com.alsalio.nktms.app.error.cargo.http.NoMainCargoCancleReport;
import com.alsalio.nktms.app.error.cargo.http.NoMainCargoDetailReportRequest;
import com.alsalio.nktms.app.error.cargo.http.NoMainCargoListRequest;
import com.alsalio.nktms.app.error.cargo.http.OrderDetailRequest;
import com.alsalio.nktms.app.main.entity.OrderChangeReqModel;
import com.alsalio.nktms.app.main.entity.OrderDetail;
import com.alsalio.nktms.app.main.http.MoneyAlterRequest;
import com.alsalio.nktms.app.main.http.MoneyAlterStatusRequest;
import com.alsalio.nktms.app.main.http.OrderAlterRequest;
import com.alsalio.nktms.app.main.http.OrderAlterStatusRequest;
import com.alsalio.nktms.bridge.listener.IBaseVListener;
import com.alsalio.nktms.config.MainConfig;
import com.alsalio.nktms.http.HttpRequestHelper;
import com.alsalio.nktms.http.HttpUrlManager;
import com.alsalio.nktms.http.request.FileUploadRequest;
import com.alsalio.nktms.utils.SBDateType;

/**
 * Requests of the exception, unclaimed-cargo and order/fee alteration screens of app/**: photo
 * upload, exception report/modify/detail/list, unclaimed cargo list/detail/claim/revoke/cancel,
 * and the alteration checks, lists and applications.
 */
public class ImageUploader {

    /**
     * Created when the class is initialised; the private constructor keeps it the only instance.
     */
    private static final ImageUploader instance = new ImageUploader();

    private ImageUploader() {
    }

    public static ImageUploader getInstance() {
        return instance;
    }

    /** 图片上传（文件上传地址） */
    public void uploadImage(String fileName, String filePath, IBaseVListener listener, int requestCode) {
        // This is the only request here that passes a URL, HttpUrlManager's upload address, to
        // HttpRequestHelper; fileName and filePath are copied as given, without checks.
        FileUploadRequest request = new FileUploadRequest();
        request.fileName = fileName;
        request.filePath = filePath;
        HttpRequestHelper.request(request, requestCode, HttpUrlManager.getNtmsUploadUrl(), listener);
    }

    /**
     * Forwards unchanged to uploadImage, so both names send the same upload.
     */
    public void upload(String fileName, String filePath, IBaseVListener listener, int requestCode) {
        uploadImage(fileName, filePath, listener, requestCode);
    }

    /**
     * The caller-built request is sent as is; submitError, modifyError and submitNoCargo fill no
     * fields themselves.
     */
    public void submitError(ErrorSubmitRequest request, IBaseVListener listener, int requestCode) {
        HttpRequestHelper.request(request, requestCode, listener);
    }

    public void modifyError(ErrorModifyRequest request, IBaseVListener listener, int requestCode) {
        HttpRequestHelper.request(request, requestCode, listener);
    }

    /** 取消异常上报 */
    public void cancelError(int id, IBaseVListener listener, int requestCode) {
        // The request carries only the id of the exception report to cancel.
        ErrorCancelRequest request = new ErrorCancelRequest();
        request.id = id;
        HttpRequestHelper.request(request, requestCode, listener);
    }

    /**
     * Builds an ErrorDetailRequest holding only the id; fetchErrorDetail forwards here.
     */
    public void getErrorDetail(int id, IBaseVListener listener, int requestCode) {
        ErrorDetailRequest request = new ErrorDetailRequest();
        request.id = id;
        HttpRequestHelper.request(request, requestCode, listener);
    }

    /**
     * Forwards unchanged to getErrorDetail.
     */
    public void fetchErrorDetail(int id, IBaseVListener listener, int requestCode) {
        getErrorDetail(id, listener, requestCode);
    }

    /** 运单详情 */
    public void queryOrderDetail(String orderNumber, IBaseVListener listener, int requestCode) {
        OrderDetailRequest request = new OrderDetailRequest();
        request.orderNumber = orderNumber;
        HttpRequestHelper.request(request, requestCode, listener);
    }

    /** 运单能否上报异常 */
    public void searchOrder(String orderNumber, IBaseVListener listener, int requestCode) {
        // The waybill number is copied without trimming or checks; the server's answer tells
        // whether an exception may be reported.
        ErrorAddSearchquest request = new ErrorAddSearchquest();
        request.orderNumber = orderNumber;
        HttpRequestHelper.request(request, requestCode, listener);
    }

    /** 异常列表：status、abnormalType 为 0 时不筛选 */
    public void requestErrorList(String orderNumber, int page, int size, int status, int abnormalType,
                                 SBDateType dateType, IBaseVListener listener, int requestCode) {
        // Filters are copied as given, with 0 for status or abnormalType meaning no filter; page
        // and size are not validated here.
        ErrorReportRequest request = new ErrorReportRequest();
        request.orderNumber = orderNumber;
        request.page = page;
        request.size = size;
        request.status = status;
        request.abnormalType = abnormalType;
        // getDate() must return at least two entries: index 0 becomes the start time and index 1
        // the end time. A null dateType throws NullPointerException here.
        request.applyStartTime = dateType.getDate()[0];
        request.applyEndTime = dateType.getDate()[1];
        HttpRequestHelper.request(request, requestCode, listener);
    }

    public void submitNoCargo(ErrorSubmitNoCargoRequest request, IBaseVListener listener, int requestCode) {
        HttpRequestHelper.request(request, requestCode, listener);
    }

    /**
     * The argument order is times first, then status and page. No page size is set, unlike
     * requestErrorList.
     */
    public void loadNoMainCargoList(String startTime, String endTime, int status, int page,
                                    IBaseVListener listener, int requestCode) {
        NoMainCargoListRequest request = new NoMainCargoListRequest();
        request.createdStartTime = startTime;
        request.createdEndTime = endTime;
        request.status = status;
        request.page = page;
        HttpRequestHelper.request(request, requestCode, listener);
    }

    /**
     * The id is a long here, while the exception-report methods take an int id.
     */
    public void fetchDetail(long id, IBaseVListener listener, int requestCode) {
        NoMainCargoDetailReportRequest request = new NoMainCargoDetailReportRequest();
        request.id = id;
        HttpRequestHelper.request(request, requestCode, listener);
    }

    /**
     * In the claim, revoke and cancel methods, requestCode comes before listener, unlike the rest
     * of the class. orderId is an int while the cargo id is a long.
     */
    public void claimNoMainCargo(long id, int orderId, String orderNum, String claimDesc,
                                 int requestCode, IBaseVListener listener) {
        ClaimRequest request = new ClaimRequest();
        request.id = id;
        request.orderId = orderId;
        request.orderNum = orderNum;
        request.claimDesc = claimDesc;
        HttpRequestHelper.request(request, requestCode, listener);
    }

    /** 撤销认领 */
    public void cancelNoMainCargoClaim(long id, String revokeDesc, int requestCode, IBaseVListener listener) {
        // Sends ClaimCancleRequest with revokeDesc as the reason, a different request from the
        // cancel-report one.
        ClaimCancleRequest request = new ClaimCancleRequest();
        request.id = id;
        request.revokeDesc = revokeDesc;
        HttpRequestHelper.request(request, requestCode, listener);
    }

    /** 取消上报 */
    public void cancelNoMainCargoReport(long id, int requestCode, IBaseVListener listener) {
        // Only the id is sent; this cancels the unclaimed-cargo report itself.
        NoMainCargoCancleReport request = new NoMainCargoCancleReport();
        request.id = id;
        HttpRequestHelper.request(request, requestCode, listener);
    }

    /**
     * Delegates to cancelNoMainCargoReport, so it sends NoMainCargoCancleReport, not the
     * ClaimCancleRequest of cancelNoMainCargoClaim.
     */
    public void cancelClaim(long id, int requestCode, IBaseVListener listener) {
        cancelNoMainCargoReport(id, requestCode, listener);
    }

    /** 改单申请列表 */
    public void getModifyOrderList(String orderNumber, int page, int size, int status, SBDateType dateType,
                                   IBaseVListener listener, int requestCode) {
        // Matches queryMoneyAlterList except for the request type. proposerOid is taken from
        // MainConfig's current user, not from a parameter.
        ErrorModifyOrderRequest request = new ErrorModifyOrderRequest();
        request.orderNumber = orderNumber;
        request.page = page;
        request.size = size;
        request.status = status;
        request.proposerOid = MainConfig.getInstance().getUserOid();
        // createdBegain and createdEnd take entries 0 and 1 of dateType.getDate(), as in
        // requestErrorList, so the same two-entry precondition holds.
        request.createdBegain = dateType.getDate()[0];
        request.createdEnd = dateType.getDate()[1];
        HttpRequestHelper.request(request, requestCode, listener);
    }

    /** 改价申请列表 */
    public void queryMoneyAlterList(String orderNumber, int page, int size, int status, SBDateType dateType,
                                    IBaseVListener listener, int requestCode) {
        ErrorMoneyRequest request = new ErrorMoneyRequest();
        request.orderNumber = orderNumber;
        request.page = page;
        request.size = size;
        request.status = status;
        request.proposerOid = MainConfig.getInstance().getUserOid();
        request.createdBegain = dateType.getDate()[0];
        request.createdEnd = dateType.getDate()[1];
        HttpRequestHelper.request(request, requestCode, listener);
    }

    /** 运单能否改单 */
    public void queryOrder(String orderNumber, IBaseVListener listener, int requestCode) {
        // OrderAlterStatusRequest backs the change check and MoneyAlterStatusRequest the price
        // check; both carry only the waybill number.
        OrderAlterStatusRequest request = new OrderAlterStatusRequest();
        request.orderNumber = orderNumber;
        HttpRequestHelper.request(request, requestCode, listener);
    }

    /** 运单能否改价 */
    public void checkOrder(String orderNumber, IBaseVListener listener, int requestCode) {
        MoneyAlterStatusRequest request = new MoneyAlterStatusRequest();
        request.orderNumber = orderNumber;
        HttpRequestHelper.request(request, requestCode, listener);
    }

    /**
     * changeReq reads values.order.id, so values and values.order must be non-null. The same
     * OrderDetail is also sent whole as changeValues.
     */
    public void submitOrderAlter(String content, String reason, OrderDetail values, IBaseVListener listener, int requestCode) {
        OrderAlterRequest request = new OrderAlterRequest();
        request.changeReq = changeReq(content, reason, values);
        request.changeValues = values;
        HttpRequestHelper.request(request, requestCode, listener);
    }

    /**
     * Identical to submitOrderAlter except that it sends a MoneyAlterRequest.
     */
    public void submitFeeAlter(String content, String reason, OrderDetail values, IBaseVListener listener, int requestCode) {
        MoneyAlterRequest request = new MoneyAlterRequest();
        request.changeReq = changeReq(content, reason, values);
        request.changeValues = values;
        HttpRequestHelper.request(request, requestCode, listener);
    }

    /**
     * Builds the header shared by both alteration submissions: orderId from values.order.id plus
     * the caller's content and reason, copied unchecked.
     */
    private OrderChangeReqModel changeReq(String content, String reason, OrderDetail values) {
        OrderChangeReqModel model = new OrderChangeReqModel();
        model.orderId = values.order.id;
        model.content = content;
        model.reason = reason;
        return model;
    }
}
