/*
 * Wraps the exception-report, order-change, money-change and NoMainCargo claim requests behind one
 * eagerly created singleton. Each request method fills a request object from its arguments, or
 * forwards one the caller built, and hands it to HttpRequestHelper with the request code and
 * listener; only uploadImage also supplies a URL. The instance holds no fields, so calls neither
 * depend on each other nor need a set order. The list queries for exceptions, order modifications
 * and money changes can first resolve a typed order number through an OrderChangeRequest and then,
 * inside an OKHttpAsynModel callback, run the real query with the resolved number.
 */
package com.alsalio.nktms.module;

import android.text.TextUtils;

import com.alsalio.nktms.bridge.listener.IBaseVListener;
import com.alsalio.nktms.config.MainConfig;
import com.alsalio.nktms.constants.SBDateType;
import com.alsalio.nktms.http.HttpRequestHelper;
import com.alsalio.nktms.http.HttpUrlManager;
import com.alsalio.nktms.http.OKHttpAsynModel;
import com.alsalio.nktms.http.request.ClaimCancleRequest;
import com.alsalio.nktms.http.request.ClaimRequest;
import com.alsalio.nktms.http.request.ErrorAddSearchRequest;
import com.alsalio.nktms.http.request.ErrorCancelRequest;
import com.alsalio.nktms.http.request.ErrorDetailRequest;
import com.alsalio.nktms.http.request.ErrorModifyOrderRequest;
import com.alsalio.nktms.http.request.ErrorModifyRequest;
import com.alsalio.nktms.http.request.ErrorMoneyRequest;
import com.alsalio.nktms.http.request.ErrorReportRequest;
import com.alsalio.nktms.http.request.ErrorSubmitNoCargoRequest;
import com.alsalio.nktms.http.request.ErrorSubmitRequest;
import com.alsalio.nktms.http.request.FileUploadRequest;
import com.alsalio.nktms.http.request.MoneyAlterRequest;
import com.alsalio.nktms.http.request.MoneyAlterStatusRequest;
import com.alsalio.nktms.http.request.NoMainCargoCancelReport;
import com.alsalio.nktms.http.request.NoMainCargoDetailReportRequest;
import com.alsalio.nktms.http.request.NoMainCargoListRequest;
import com.alsalio.nktms.http.request.OrderAlterRequest;
import com.alsalio.nktms.http.request.OrderAlterStatusRequest;
import com.alsalio.nktms.http.request.OrderChangeRequest;
import com.alsalio.nktms.http.request.OrderDetailRequest;
import com.alsalio.nktms.http.response.OrderChangeReqModel;
import com.alsalio.nktms.http.response.OrderDetail;
import com.alsalio.nktms.http.response.OrderModelForChangeOrderUse;

import java.util.ArrayList;

/**
 * 异常处理Module
 * 
 */
public class ErrorModule {

    /**
     * The private constructor and the static field created at class initialisation make
     * getInstance return the same object on every call without any locking.
     */
    private ErrorModule() {
    }

    private static final ErrorModule singleton = new ErrorModule();

    public static ErrorModule getInstance() {
        return singleton;
    }


    /**
     * 图片上传
     *
     * @param fileName   图片名称
     * @param filePath   图片路径
     * @param listener
     * @param requestCode
     */
    public void uploadImage(String fileName, String filePath, IBaseVListener listener, int requestCode) {
        FileUploadRequest request = new FileUploadRequest();
        request.fileName = fileName;
        request.filePath = filePath;
        // The upload URL from HttpUrlManager.getNtmsUploadUrl() is passed explicitly, unlike every
        // other call here, which uses the three-argument overload.
        HttpRequestHelper.request(request, requestCode, HttpUrlManager.getNtmsUploadUrl(), listener);
    }

    /**
     * 提交 异常上报
     *
     * @param request
     * @param listener
     * @param requestCode
     */
    public void submitError(ErrorSubmitRequest request, IBaseVListener listener, int requestCode) {
        // The caller builds the whole ErrorSubmitRequest; this method adds nothing to it, and
        // modifyError does the same for ErrorModifyRequest.
        HttpRequestHelper.request(request, requestCode, listener);
    }

    /**
     * 修改 异常上报
     *
     * @param request
     * @param listener
     * @param requestCode
     */
    public void modifyError(ErrorModifyRequest request, IBaseVListener listener, int requestCode) {
        HttpRequestHelper.request(request, requestCode, listener);
    }

    /**
     * 撤销 异常
     *
     * @param id
     * @param listener
     * @param requestCode
     */
    public void cancelError(int id, IBaseVListener listener, int requestCode) {
        ErrorCancelRequest request = new ErrorCancelRequest();
        request.id = id;
        HttpRequestHelper.request(request, requestCode, listener);
    }

    /**
     * 根据异常id 获取异常详情
     *
     * @param id
     * @param listener
     * @param requestCode
     */
    public void getErrorDetail(int id, IBaseVListener listener, int requestCode) {
        ErrorDetailRequest request = new ErrorDetailRequest();
        request.id = id;
        HttpRequestHelper.request(request, requestCode, listener);
    }

    /**
     * 根据运单号 获取订单详情
     *
     * @param orderNum
     * @param listener
     * @param requestCode
     */
    public void getOrderDetail(String orderNum, IBaseVListener listener, int requestCode) {
        OrderDetailRequest request = new OrderDetailRequest();
        request.orderNumber = orderNum;
        HttpRequestHelper.request(request, requestCode, listener);
    }

    /**
     * 校验是否可以进行订单变更
     *
     * @param orderNum
     * @param listener
     * @param requestCode
     */
    public void checkOrderChangable(String orderNum, IBaseVListener listener, int requestCode) {
        OrderAlterStatusRequest request = new OrderAlterStatusRequest();
        request.orderNumber = orderNum;
        HttpRequestHelper.request(request, requestCode, listener);
    }

    /**
     * 执行订单变更
     *
     * @param content
     * @param reason
     * @param values
     * @param listener
     * @param requestCode
     */
    public void applyOrderAlter(String content, String reason, OrderDetail values, IBaseVListener listener, int requestCode) {
        OrderAlterRequest request = new OrderAlterRequest();
        request.changeReq = new OrderChangeReqModel();
        // values and values.order must be non-null, because the order id is read from values.order
        // before the request is sent; the full OrderDetail also travels as changeValues next to
        // the content and reason.
        request.changeReq.orderId = values.order.id;
        request.changeReq.content = content;
        request.changeReq.reason = reason;
        request.changeValues = values;
        HttpRequestHelper.request(request, requestCode, listener);
    }

    /**
     * 校验是否可以进行金额修改
     *
     * @param orderNum
     * @param listener
     * @param requestCode
     */
    public void checkOrderMoneyChangable(String orderNum, IBaseVListener listener, int requestCode) {
        MoneyAlterStatusRequest request = new MoneyAlterStatusRequest();
        request.orderNumber = orderNum;
        HttpRequestHelper.request(request, requestCode, listener);
    }

    /**
     * 执行金额变更
     *
     * @param content
     * @param reason
     * @param values
     * @param listener
     * @param requestCode
     */
    public void applyMoneyAlter(String content, String reason, OrderDetail values, IBaseVListener listener, int requestCode) {
        MoneyAlterRequest request = new MoneyAlterRequest();
        request.changeReq = new OrderChangeReqModel();
        // Same shape as applyOrderAlter, but wrapped in a MoneyAlterRequest, with the order id
        // again read from values.order.
        request.changeReq.orderId = values.order.id;
        request.changeReq.content = content;
        request.changeReq.reason = reason;
        request.changeValues = values;
        HttpRequestHelper.request(request, requestCode, listener);
    }



    /**
     * 非主单 异常列表
     * @param createdStartTime
     * @param createdEndTime
     * @param status
     * @param page
     * @param listener
     * @param requestCode
     */
    public void getAllNoMainCargoList(String createdStartTime, String createdEndTime,
                                      int status,
                                      int page,
                                      IBaseVListener listener, int requestCode) {
        // Only the creation window, status and page are set; no page size is assigned here, unlike
        // the other list queries in this class.
        NoMainCargoListRequest request = new NoMainCargoListRequest();
        request.createdStartTime = createdStartTime;
        request.createdEndTime = createdEndTime;
        request.status = status;
        request.page = page;
        HttpRequestHelper.request(request, requestCode, listener);
    }

    /**
     * 提交 异常上报
     *
     * @param request
     * @param listener
     * @param requestCode
     */
    public void submitNoMainCargoError(ErrorSubmitNoCargoRequest request, IBaseVListener listener, int requestCode) {
        // Like submitError, this forwards a caller-built request untouched, here an
        // ErrorSubmitNoCargoRequest.
        HttpRequestHelper.request(request, requestCode, listener);
    }

    /**
     * Resolves the order number whenever it is non-empty, with no length check, unlike the two
     * list methods below, which require more than eight characters; an empty or null number goes
     * straight to the report query.
     */
    public void getErrorList(String orderNumber, int page, int size, int status, int abnormalType,
                             SBDateType mSBDateType, IBaseVListener listener, int requestCode) {

        if (!TextUtils.isEmpty(orderNumber)) {

            OrderChangeRequest orderChangeRequest = new OrderChangeRequest();
            orderChangeRequest.orderNumber = orderNumber;
            // onAfterExecute turns the lookup result into the report query's result: null or an
            // empty resolved number yields an empty ArrayList, and a resolved number replaces the
            // typed one.
            HttpRequestHelper.request(orderChangeRequest, requestCode, new OKHttpAsynModel<Object>(listener) {
                @Override
                protected Object onAfterExecute(int requestCode, Object result) throws Throwable {
                    if (result == null) {
                        return new ArrayList<>();
                    } else if (result instanceof OrderModelForChangeOrderUse) {
                        String number = ((OrderModelForChangeOrderUse) result).number;

                        if (TextUtils.isEmpty(number)) {
                            return new ArrayList<>();
                        }

                        ErrorReportRequest request = new ErrorReportRequest();
                        request.orderNumber = number;
                        request.page = page;
                        request.size = size;
                        request.abnormalType = abnormalType;
                        request.status = status;
                        // getDate() is indexed at 0 and 1 as the start and end of the apply
                        // window, so it must return at least two entries; on this path it is read
                        // inside the callback.
                        request.applyStartTime = mSBDateType.getDate()[0];
                        request.applyEndTime = mSBDateType.getDate()[1];

                        return HttpRequestHelper.requestAsync(request);
                    }
                    // Non-null results of any other type are passed to the base handling
                    // unchanged.
                    return super.onAfterExecute(requestCode, result);
                }
            });
        }else {
            ErrorReportRequest request = new ErrorReportRequest();
            // Here orderNumber is empty or null and is sent as it is, so only status, type, page,
            // size and the date window carry filter values.
            request.orderNumber = orderNumber;
            request.page = page;
            request.size = size;
            request.abnormalType = abnormalType;
            request.status = status;
            request.applyStartTime = mSBDateType.getDate()[0];
            request.applyEndTime = mSBDateType.getDate()[1];

            HttpRequestHelper.request(request, requestCode, listener);
        }
    }

    public void errorAddSearchRquest(String orderNumber, IBaseVListener listener, int requestCode) {
        // Sends the order number unchanged, without the resolve step the list queries use.
        ErrorAddSearchRequest request = new ErrorAddSearchRequest();
        request.orderNumber = orderNumber;
        HttpRequestHelper.request(request, requestCode, listener);
    }

    public void getUnretatesDetail(long id,IBaseVListener listener, int requestCode) {
        NoMainCargoDetailReportRequest request = new NoMainCargoDetailReportRequest();
        request.id = id;
        HttpRequestHelper.request(request, requestCode, listener);
    }

    /**
     * requestCode comes before listener in this method and the next two, the reverse of the rest
     * of this class; the reason is sent as claimDesc.
     */
    public void claimNoMainCargo(long id, int orderId, String orderNum, String reason,
                                 int requestCode, IBaseVListener listener) {
        ClaimRequest request = new ClaimRequest();
        request.id = id;
        request.orderId = orderId;
        request.orderNum = orderNum;
        request.claimDesc = reason;
        HttpRequestHelper.request(request,requestCode,listener);
    }

    public void claimRevokeNoMainCargo(long id, String reason, int requestCode,
                                       IBaseVListener listener) {
		// The revoke reason is sent as revokeDesc.
		ClaimCancleRequest request = new ClaimCancleRequest();
        request.id = id;
        request.revokeDesc = reason;
        HttpRequestHelper.request(request,requestCode,listener);


    }

    public void noMainCargoCancleReport(long id, int requestCode, IBaseVListener listener) {
		NoMainCargoCancelReport request = new NoMainCargoCancelReport();
        request.id = id;
        HttpRequestHelper.request(request,requestCode,listener);
    }

	/**
	 * Resolves only numbers longer than eight characters; for example a nine-character number is
	 * looked up first, while eight or fewer characters, empty or null go directly to the
	 * modification query.
	 */
	public void getErrorModifyOrderList(String orderNumber, int page, int size, int type,
			SBDateType mSBDateType, IBaseVListener listener, int requestCode) {
		if(!TextUtils.isEmpty(orderNumber) && orderNumber.length() > 8){
			OrderChangeRequest orderChangeRequest = new OrderChangeRequest();
			orderChangeRequest.orderNumber = orderNumber;
			HttpRequestHelper.request(orderChangeRequest, requestCode, new OKHttpAsynModel<Object>(listener){
				@Override
				protected Object onAfterExecute(int requestCode, Object result)
						throws Throwable {
					if(result == null){
						return new ArrayList<>();
					}else{
						if(result instanceof OrderModelForChangeOrderUse){
							String number = ((OrderModelForChangeOrderUse) result).number;

							if(TextUtils.isEmpty(number)){
								return new ArrayList<>();
							}

							// proposerOid is read from MainConfig when the callback runs, so every
							// query carries the current user's oid as proposer.
							ErrorModifyOrderRequest modifyOrderRequest = new ErrorModifyOrderRequest();
							modifyOrderRequest.orderNumber = number;
							modifyOrderRequest.page = page;
							modifyOrderRequest.size = size;
							// The type argument is sent as status, and the date window again needs
							// getDate() to return at least two entries.
							modifyOrderRequest.status = type;
							modifyOrderRequest.proposerOid = MainConfig.getInstance().getUserOid();
							modifyOrderRequest.createdBegain = mSBDateType.getDate()[0];
							modifyOrderRequest.createdEnd = mSBDateType.getDate()[1];

							return HttpRequestHelper.requestAsync(modifyOrderRequest);
						}
					}
					return super.onAfterExecute(requestCode, result);
				}
			});
		}else{
			// Same fields as the callback branch, but with the typed number, which may be empty or
			// null.
			ErrorModifyOrderRequest modifyOrderRequest = new ErrorModifyOrderRequest();
			modifyOrderRequest.orderNumber = orderNumber;
			modifyOrderRequest.page = page;
			modifyOrderRequest.size = size;
			modifyOrderRequest.status = type;
			modifyOrderRequest.proposerOid = MainConfig.getInstance().getUserOid();
			modifyOrderRequest.createdBegain = mSBDateType.getDate()[0];
			modifyOrderRequest.createdEnd = mSBDateType.getDate()[1];

			HttpRequestHelper.request(modifyOrderRequest, requestCode, listener);
		}
	}

	/**
	 * Mirrors getErrorModifyOrderList field for field, using an ErrorMoneyRequest instead, so a
	 * change to one of the two list flows usually needs the same change in the other.
	 */
	public void getErrorMoneyList(String orderNumber, int page, int size, int type,
			SBDateType mSBDateType, IBaseVListener listener, int requestCode) {
		if(!TextUtils.isEmpty(orderNumber) && orderNumber.length() > 8){
			OrderChangeRequest orderChangeRequest = new OrderChangeRequest();
			orderChangeRequest.orderNumber = orderNumber;
			HttpRequestHelper.request(orderChangeRequest, requestCode, new OKHttpAsynModel<Object>(listener){
				@Override
				protected Object onAfterExecute(int requestCode, Object result)
						throws Throwable {
					// A null lookup result, or an empty resolved number, yields an empty ArrayList
					// instead of running the money query.
					if(result == null){
						return new ArrayList<>();
					}else{
						if(result instanceof OrderModelForChangeOrderUse){
							String number = ((OrderModelForChangeOrderUse) result).number;

							if(TextUtils.isEmpty(number)){
								return new ArrayList<>();
							}

							ErrorMoneyRequest modifyOrderRequest = new ErrorMoneyRequest();
							modifyOrderRequest.orderNumber = number;
							modifyOrderRequest.page = page;
							modifyOrderRequest.size = size;
							modifyOrderRequest.status = type;
							modifyOrderRequest.proposerOid = MainConfig.getInstance().getUserOid();
							modifyOrderRequest.createdBegain = mSBDateType.getDate()[0];
							modifyOrderRequest.createdEnd = mSBDateType.getDate()[1];

							// The money query's result is returned from the callback in place of
							// the lookup result.
							return HttpRequestHelper.requestAsync(modifyOrderRequest);
						}
					}
					// Non-null results of another type reach the base onAfterExecute unchanged.
					return super.onAfterExecute(requestCode, result);
				}
			});
		}else{
			ErrorMoneyRequest modifyOrderRequest = new ErrorMoneyRequest();
			// The direct branch sends the typed number as it is, alongside the current user's oid
			// and the date window.
			modifyOrderRequest.orderNumber = orderNumber;
			modifyOrderRequest.page = page;
			modifyOrderRequest.size = size;
			modifyOrderRequest.status = type;
			modifyOrderRequest.proposerOid = MainConfig.getInstance().getUserOid();
			modifyOrderRequest.createdBegain = mSBDateType.getDate()[0];
			modifyOrderRequest.createdEnd = mSBDateType.getDate()[1];

			HttpRequestHelper.request(modifyOrderRequest, requestCode, listener);
		}
	}
}
