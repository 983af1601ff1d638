/*
 * Builds delivery, sign-off and lookup request objects from screen parameters and hands each to
 * the HTTP layer, either through HttpRequestHelper.request or by submitting an OKHttpAsynModel.
 * Each public method passes the caller's request code and listener along with the request. All
 * methods are static and keep no state between calls, so they can be called in any order. Several
 * order-number searches run in two steps: a number longer than eight characters is first resolved
 * through an OrderChangeRequest, and an onAfterExecute override then issues the real query with
 * the resolved number. The sign-off list query likewise chains a blocking summary query onto its
 * own result.
 */
package com.alsalio.nktms.module;

import android.text.TextUtils;

import com.alsalio.nktms.bridge.listener.IBaseVListener;
import com.alsalio.nktms.config.MainConfig;
import com.alsalio.nktms.http.HttpRequestHelper;
import com.alsalio.nktms.http.OKHttpAsynModel;
import com.alsalio.nktms.http.request.DeliveryAddRequest;
import com.alsalio.nktms.http.request.DeliveryCancelRequest;
import com.alsalio.nktms.http.request.DeliveryManegementRequest;
import com.alsalio.nktms.http.request.DeliveryModelRequest;
import com.alsalio.nktms.http.request.DeliveryQueryRequest;
import com.alsalio.nktms.http.request.DeliveryTruckQueryRequest;
import com.alsalio.nktms.http.request.DeliveryUpdateOrderRequest;
import com.alsalio.nktms.http.request.InventoryRequest;
import com.alsalio.nktms.http.request.OrderChangeRequest;
import com.alsalio.nktms.http.request.QuerySingleDeliver;
import com.alsalio.nktms.http.request.SearchConsigneeName;
import com.alsalio.nktms.http.request.SearchConsigneePhone;
import com.alsalio.nktms.http.request.SearchGetEmployeesRequest;
import com.alsalio.nktms.http.request.SearchTrucksRequest;
import com.alsalio.nktms.http.request.SignSearchListRequest;
import com.alsalio.nktms.http.request.SignSearchOffSummary;
import com.alsalio.nktms.http.request.SignoffCancelRequest;
import com.alsalio.nktms.http.request.UpdateWaitDeliveryRequest;
import com.alsalio.nktms.http.response.DeliveryOrderInfo;
import com.alsalio.nktms.http.response.OrderModelForChangeOrderUse;
import com.alsalio.nktms.http.response.SignOffSummaryEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static helpers and declares no fields, so nothing has to be set up before calling any
 * of them.
 */
public class DeliveryModule {
	/**
	 * 查询待配货弹窗信息
	 * @param requestCode
	 * @param listener
	 * @param page
	 * @return
	 */
	public static String queryByDeliver(int requestCode, IBaseVListener listener, int page){
		
		InventoryRequest request = new InventoryRequest();
		// deliveryFlg is fixed at 1 and the page size at 20, so the caller only picks the page;
		// the returned string is whatever submit gives back for this request.
		request.deliveryFlg = 1;
		request.page = page;
		request.size = 20;
		
		return new OKHttpAsynModel<>(listener).setParameter(request).submit(requestCode);
	}
	/**
	 * 配送车辆查询
	 * @param requestCode
	 * @param listener
	 * @param number
	 */
	public static void getDeliveryTrucks(int requestCode, IBaseVListener listener, String number) {
		DeliveryTruckQueryRequest request = new DeliveryTruckQueryRequest();
		request.plateNumber = number;
		// transType 1 and disabled false are fixed filters, and the current user's oid from
		// MainConfig is turned into text by appending an empty string before it is sent as dvr.
		request.transType = 1;
		request.disabled = false;
		request.dvr = MainConfig.getInstance().getUserOid() + "";
		HttpRequestHelper.request(request, requestCode, listener);
	}
	/**
	 * 添加配货
	 * @param requestCode
	 * @param listener
	 * @param orderInfos
	 * @param deliveryFee
	 * @param plateNum
	 * @param truckId
	 * @param driverId1
	 * @param driverPhone1
	 */
	public static void addDelivery(int requestCode, IBaseVListener listener ,List<DeliveryOrderInfo> orderInfos, int deliveryFee, String plateNum,
			int truckId, int driverId1, String driverPhone1) {
		DeliveryAddRequest request = new DeliveryAddRequest();
		// All arguments go onto one DeliveryAddRequest unchanged; only the first driver slot
		// (driver1Id and driver1Tel) is filled here.
		request.orderInfos = orderInfos;
		request.deliveryFee = deliveryFee;
		request.plateNum = plateNum;
		request.truckId = truckId;
		request.driver1Id = driverId1;
		request.driver1Tel = driverPhone1;
		HttpRequestHelper.request(request, requestCode, listener);
	}
	/**
	 * 取消配货
	 * @param requestCode
	 * @param listener
	 * @param id
	 */
	public static void cancelDelivery(int requestCode, IBaseVListener listener ,int id) {
		DeliveryCancelRequest request = new DeliveryCancelRequest();
		request.id = id;
		HttpRequestHelper.request(request, requestCode, listener);
	}
	/**
	 * 更新配货下的订单
	 * @param requestCode
	 * @param listener
	 * @param id
	 * @param orderInfos
	 */
	public static void updateDeliveryOrder(int requestCode, IBaseVListener listener ,int id, List<DeliveryOrderInfo> orderInfos) {
		DeliveryUpdateOrderRequest request = new DeliveryUpdateOrderRequest();
		request.id = id;
		request.orderInfos = orderInfos;
		HttpRequestHelper.request(request, requestCode, listener);
	}
	/**
	 * 获取配货单--点击配货
	 * @param requestCode
	 * @param listener
	 * @param page
	 */
	public static void getDeliveryList(int requestCode, IBaseVListener listener ,int page) {
		DeliveryQueryRequest request = new DeliveryQueryRequest();
		request.page = page;
		request.size = 20;
		// This and searchDeliveryList build the same DeliveryQueryRequest with the fixed page size
		// of 20; the search only adds plateNum.
		HttpRequestHelper.request(request, requestCode, listener);
	}
	/**
	 * 搜索配货单
	 * @param requestCode
	 * @param listener
	 * @param number
	 * @param page
	 */
	public static void searchDeliveryList(int requestCode, IBaseVListener listener, String number, int page) {
		DeliveryQueryRequest request = new DeliveryQueryRequest();
		request.page = page;
		request.size = 20;
		request.plateNum = number;
		HttpRequestHelper.request(request, requestCode, listener);
	}
	/**
	 * 获取配货详情
	 * @param requestCode
	 * @param listener
	 * @param allocNumber
	 */
	public static void getByAllocNumber(int requestCode, IBaseVListener listener,
			String allocNumber) {
		DeliveryModelRequest request = new DeliveryModelRequest();
		// The allocNumber argument is sent in the field allotNum.
		request.allotNum = allocNumber;
		HttpRequestHelper.request(request, requestCode, listener);
	}
	/**
	 * 检索车辆
	 * @param requestCode
	 * @param listener
	 * @param number
	 */
	public static String searchTruck(int requestCode, IBaseVListener listener, String number) {
		SearchTrucksRequest request = new SearchTrucksRequest();
		request.plateNumber = number;
		// Unlike most methods here, this one submits through OKHttpAsynModel directly and returns
		// submit's string to the caller.
		return new OKHttpAsynModel<>(listener).setParameter(request).submit(requestCode);
	}
	/**
	 * 通过订单号查询
	 * @param requestCode
	 * @param listener
	 * @param orderNumber
	 */
	public static String searchByOrderNo(int requestCode, IBaseVListener listener, String orderNumber) {
		// Numbers longer than eight characters are resolved first; for example "123456789" (nine
		// characters) triggers the OrderChangeRequest lookup, while "12345678", an empty string or
		// null is queried directly in the else branch.
		if(!TextUtils.isEmpty(orderNumber) && orderNumber.length() > 8){
			OrderChangeRequest request = new OrderChangeRequest();
			request.orderNumber = orderNumber;
			// The anonymous model takes the place of the plain listener so that onAfterExecute can
			// replace the lookup result with the result of a second request.
			HttpRequestHelper.request(request, requestCode, new OKHttpAsynModel<Object>(listener) {
				
				@Override
				protected Object onAfterExecute(int requestCode, Object result)
						throws Throwable {
					// A null lookup result, or one whose resolved number is empty, becomes an
					// empty ArrayList rather than null.
					if(result == null){
						return new ArrayList<>();
					}else if(result instanceof OrderModelForChangeOrderUse){
						String number = ((OrderModelForChangeOrderUse) result).number;
						
						if(TextUtils.isEmpty(number)){
							return new ArrayList<>();
						}
						
						// Both number and orderNumber get the resolved number, and the value from
						// requestAsync is returned from the callback in place of the lookup
						// result.
						QuerySingleDeliver request2 = new QuerySingleDeliver();
						request2.number = number;
						request2.orderNumber = number;
						
						return HttpRequestHelper.requestAsync(request2);
					}
					// A non-null result of any other type is passed to the base handling
					// unchanged.
					return super.onAfterExecute(requestCode, result);
				}
			});
			// Nothing is submitted on this path, so null is returned instead of submit's string;
			// callers must allow for a null return.
			return null;
		}else{
			QuerySingleDeliver request = new QuerySingleDeliver();
			// On the direct path both fields carry the number exactly as typed.
			request.number = orderNumber;
			request.orderNumber = orderNumber;
			return new OKHttpAsynModel<>(listener).setParameter(request).submit(requestCode);
		}
	}
	public static void getAllReleaseCargo(int requestCode, IBaseVListener listener, final int page, final String beginTime, 
			final String endTime, int status, final String consigneePhone, final String orderNumber) {
		// Same eight-character rule as searchByOrderNo; the filter arguments are captured by the
		// callback so it can copy them into the second request once the lookup finishes.
		if(!TextUtils.isEmpty(orderNumber) && orderNumber.length() > 8){
			OrderChangeRequest request = new OrderChangeRequest();
			request.orderNumber = orderNumber;
			HttpRequestHelper.request(request, requestCode, new OKHttpAsynModel<Object>(listener) {
				
				@Override
				protected Object onAfterExecute(int requestCode, Object result)
						throws Throwable {
					if(result == null){
						return new ArrayList<>();
					}else if(result instanceof OrderModelForChangeOrderUse){
						String number = ((OrderModelForChangeOrderUse) result).number;
						
						if(TextUtils.isEmpty(number)){
							return new ArrayList<>();
						}
						
						// The management request is rebuilt with the resolved number in place of
						// the typed one; every other filter and the page size of 20 match the
						// direct branch below.
						DeliveryManegementRequest request2 = new DeliveryManegementRequest();
						request2.page = page;
						request2.startTime = beginTime;
						request2.endTime = endTime;
						request2.size = 20;
						request2.waitDelivery = status;
						request2.consigneePhone = consigneePhone;
						request2.orderNumber = number;
						
						return HttpRequestHelper.requestAsync(request2);
					}
					return super.onAfterExecute(requestCode, result);
				}
			});
		}else{
			DeliveryManegementRequest request = new DeliveryManegementRequest();
			request.page = page;
			request.startTime = beginTime;
			request.endTime = endTime;
			request.size = 20;
			request.waitDelivery = status;
			request.consigneePhone = consigneePhone;
			// Here the typed number, which may be empty or null, is sent unchanged.
			request.orderNumber = orderNumber;
			HttpRequestHelper.request(request, requestCode, listener);
		}
	}
	/**
	 * 修改补加单状态
	 * @param requestCode
	 * @param listener
	 * @param orderId
	 * @param ename
	 * @param description
	 */
	public static void updateWaitDelivery(int requestCode, IBaseVListener listener, int orderId, 
			String ename, String description) {
		UpdateWaitDeliveryRequest request = new UpdateWaitDeliveryRequest();
		request.orderId = orderId;
		request.ename = ename;
		request.description = description;
		HttpRequestHelper.request(request, requestCode, listener);
	}
	/**
	 * 查询签收列表
	 * @param requestCode
	 * @param listener
	 * @param page
	 * @param beginTime
	 * @param endTime
	 * @param receiveType
	 * @param operatorId
	 * @param sourceStationId
	 * @param consigneeId
	 * @param orderNumber
	 * @param orderType
	 */
	public static void querySignoffList(int requestCode, IBaseVListener listener, final int page, 
			final String beginTime, final String endTime, final int receiveType,
			final int operatorId, final int sourceStationId,
			final int consigneeId, final String orderNumber, final List<Integer> orderType) {
		SignSearchListRequest request = new SignSearchListRequest();
		request.page = page;
		request.startTime = beginTime;
		request.endTime = endTime;
		request.size = 20;
		request.receiveType = receiveType;
		request.operatorId = operatorId;
		request.sourceStationId = sourceStationId;
		request.orderNumber = orderNumber;
		request.consigneeId = consigneeId;
		request.orderType = orderType;
		// The base onAfterExecute runs first; only a non-null result triggers the summary query,
		// and then the pair is returned as Object[]{result, summary}. If the summary comes back
		// null the result alone is returned, so listeners must accept either shape.
		new OKHttpAsynModel<Object>(listener) {

			@Override
			protected Object onAfterExecute(int requestCode, Object result)
					throws Throwable {
				result = super.onAfterExecute(requestCode, result);
				if(result != null){
					// The summary reuses the same filters without page and size, and adds a second
					// blocking round trip inside this callback.
					SignOffSummaryEntity resultEntity = querySignSearchSummry(beginTime, endTime, 
							receiveType,
							operatorId, sourceStationId,
							consigneeId, orderNumber, orderType);
					if(resultEntity != null){
						return new Object[]{result, resultEntity};
					}
				}
				return result;
			}
		}.setParameter(request).submit(requestCode);
	}
	/**
	 * 统计签收列表
	 * @param startTime
	 * @param endTime
	 * @param receiveType
	 * @param operatorId
	 * @param sourceStationId
	 * @param consigneeId
	 * @param orderNumber
	 * @param orderTypeList
	 */
	private static SignOffSummaryEntity querySignSearchSummry(String startTime,
			String endTime, int receiveType, int operatorId,
			int sourceStationId, int consigneeId, String orderNumber,
			List<Integer> orderTypeList) {
		SignSearchOffSummary request = new SignSearchOffSummary();
		request.startTime = startTime;
		request.endTime = endTime;
		request.receiveType = receiveType;
		request.operatorId = operatorId;
		request.sourceStationId = sourceStationId;
		request.consigneeId = consigneeId;
		request.orderNumber = orderNumber;
		request.orderType = orderTypeList;
		SignOffSummaryEntity resultEntity = null;
		try {
			// A model with a null listener is run with executeSync, which blocks the calling
			// thread; the result is cast to SignOffSummaryEntity.
			resultEntity = (SignOffSummaryEntity) new OKHttpAsynModel<>(null).setParameter(request).executeSync();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return resultEntity;
	}
	/**
	 * 操作人检索
	 * @param requestCode
	 * @param listener
	 * @param userName
	 */
	public static void queryOperatorsListByName(int requestCode, IBaseVListener listener, String userName) {
		// The operator, consignee-name and consignee-phone searches each send a single field and
		// no paging values.
		SearchGetEmployeesRequest request = new SearchGetEmployeesRequest();
		request.name = userName;
		HttpRequestHelper.request(request, requestCode, listener);
	}
	/**
	 * 收货人检索
	 * @param requestCode
	 * @param listener
	 * @param userName
	 */
	public static void queryConsigneeListByName(int requestCode, IBaseVListener listener, String userName) {
		SearchConsigneeName request = new SearchConsigneeName();
		request.name = userName;
		HttpRequestHelper.request(request, requestCode, listener);
	}
	/**
	 * 收货人电话检索
	 * @param requestCode
	 * @param listener
	 * @param phone
	 */
	public static void queryConsigneeListByPhone(int requestCode, IBaseVListener listener, String phone) {
		SearchConsigneePhone request = new SearchConsigneePhone();
		request.phone = phone;
		HttpRequestHelper.request(request, requestCode, listener);
	}
	/**
	 * 取消签收
	 * @param requestCode
	 * @param listener
	 * @param cancelReason
	 * @param signoffId
	 * @param orderNumber
	 */
	public static void cancleSignOff(int requestCode, IBaseVListener listener, 
			String cancelReason, long signoffId, String orderNumber) {
		SignoffCancelRequest request = new SignoffCancelRequest();
		request.cancelReason = cancelReason;
		// The sign-off id is a long, while the order number travels alongside it as text.
		request.signoffId = signoffId;
		request.orderNumber = orderNumber;
		HttpRequestHelper.request(request, requestCode, listener);
	}
}
