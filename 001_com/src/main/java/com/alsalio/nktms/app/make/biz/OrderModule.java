/*
 * Sends order requests to the NKTMS server and keeps a local table of customers. Most methods fill
 * one request object and submit it through NKTMSAsynModeImpl, returning what submit returns while
 * the listener gets the reply tagged with what. Two calls subclass that mode to add work after the
 * response: getDetail swaps the response class and fills in a collection type from a second,
 * blocking request, and queryOrderList appends a blocking summary query. updateCustomerModel
 * writes consigner and consignee rows through the DAO on a pool thread.
 */
package com.alsalio.nktms.app.make.biz;

import com.alsalio.nktms.app.make.MakeConfig;
import com.alsalio.nktms.http.response.CustomerModel;
import com.alsalio.nktms.app.make.db.helper.DBHelpr;
import com.alsalio.nktms.app.make.db.impl.CustomerModelDao;
import com.alsalio.nktms.app.make.entity.CargoModel;
import com.alsalio.nktms.app.make.entity.OrderDetail;
import com.alsalio.nktms.app.make.entity.OrderFeeModel;
import com.alsalio.nktms.app.make.entity.OrderSummaryModel;
import com.alsalio.nktms.app.make.http.CollectionTypeRequest;
import com.alsalio.nktms.app.make.http.OrderCancelRequest;
import com.alsalio.nktms.app.make.http.OrderCommissionQuery;
import com.alsalio.nktms.app.make.http.OrderDetailRequest;
import com.alsalio.nktms.app.make.http.OrderListQueryRequest;
import com.alsalio.nktms.app.make.http.OrderQueryLogRequest;
import com.alsalio.nktms.app.make.http.OrderQuerySummaryRequest;
import com.alsalio.nktms.app.make.http.OrderSearchRequest;
import com.alsalio.nktms.app.make.http.order.OrderCheckEnableRequest;
import com.alsalio.nktms.app.make.http.order.OrderCreateRequest;
import com.alsalio.nktms.app.make.http.order.OrderModifyRequest;
import com.alsalio.nktms.lib.xbase.entity.OrderModel;
import com.alsalio.nktms.lib.xbase.network.NKTMSAsynModeImpl;
import com.alsalio.normandie.network.HttpUrlManager;
import com.ralretia.common.bridge.listener.IUmbraListener;
import com.alsalio.nktms.bridge.pool.UmbraTPoolManager;
import com.alsalio.nktms.utils.Duo;
import com.squareup.okhttp.RequestBody;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理订单
 */
public class OrderModule {
    private static final String tag = OrderModule.class.getSimpleName();
    /**
     * Created eagerly when the class is first used, so the constructor's DBHelpr call needs the
     * database helper ready by then.
     */
    private static final OrderModule singleton = new OrderModule();
    /**
     * Customer table DAO, used only inside the pool task that updateCustomerModel submits.
     */
    private CustomerModelDao mDao;

    public static OrderModule getInstance() {
        return singleton;
    }

    private OrderModule() {
        mDao = DBHelpr.getInstance().getDaoSession().getCustomerModelDao();
    }

    public String getDetail(String orderNumber, IUmbraListener listener, int what) {
        OrderDetailRequest request = new OrderDetailRequest();
        request.orderNumber = orderNumber;
        return new NKTMSAsynModeImpl(listener, HttpUrlManager.getNKTMSURL()) {

            @Override
            public RequestBody getCondition() {
                RequestBody body = super.getCondition();
                // The request class is the host's copy, answered as the host's detail entity: this
                // part reads order.queryByNumber into its own (station phone, address and area).
                int last = mClazzMapping.size() - 1;
                // Only the class half of the last mapping entry is replaced and its key m1 is
                // kept; this happens after super.getCondition() has built the body.
                mClazzMapping.set(last, new Duo<String, Class>(mClazzMapping.get(last).m1, OrderDetail.class));
                return body;
            }

            @Override
            protected Object[] onAfterExecute(int what, Object... args) throws Throwable {
                // When the parsed detail has paymentCollect above zero, a blocking request fetches
                // the consigner's customer record for the configured cid before the listener sees
                // the result.
                if (args != null && args.length > 0 && args[0] != null) {
                    final OrderDetail orderDetail = (OrderDetail) args[0];
                    if (orderDetail.orderFee.paymentCollect > 0) {
                        CustomerModel customer = getCollectionType(orderDetail.order.consignerId, MakeConfig.getConfig().cid);
                        if (customer != null) {
                            // Types 2 and 3 map to 转账 (transfer) and any other type to 现金 (cash),
                            // so type 1 yields 现金; a null customer from a failed lookup leaves
                            // collectionType as parsed.
                            if (customer.getType() == 2 || customer.getType() == 3) {
                                orderDetail.collectionType = "转账";
                            } else {
                                orderDetail.collectionType = "现金";
                            }
                        }
                    }
                }
                // The same array is returned, with the detail entity changed in place.
                return args;
            }
        }.setParameter(request).submit(what);
    }

    /**
     * The single cargo is wrapped in a new one-element list because the request carries a list of
     * cargos.
     */
    public String makeOrder(OrderModel order, CargoModel cargo, OrderFeeModel orderFee, IUmbraListener listener, int what) {
        OrderCreateRequest request = new OrderCreateRequest();
        request.order = order;
        List<CargoModel> cargos = new ArrayList<>();
        cargos.add(cargo);
        request.cargos = cargos;
        request.orderFee = orderFee;
        return new NKTMSAsynModeImpl(listener, HttpUrlManager.getNKTMSURL()).setParameter(request).submit(what);
    }

    public String modifyOrder(OrderModel order, CargoModel cargo, OrderFeeModel orderFee, String modifyLog, IUmbraListener listener, int what) {
        OrderModifyRequest request = new OrderModifyRequest();
        request.order = order;
        List<CargoModel> cargos = new ArrayList<>();
        cargos.add(cargo);
        request.cargos = cargos;
        request.orderFee = orderFee;
        // Same shape as makeOrder, plus the modifyLog text sent with the change.
        request.modifyLog = modifyLog;
        return new NKTMSAsynModeImpl(listener, HttpUrlManager.getNKTMSURL()).setParameter(request).submit(what);
    }

    public void updateCustomerModel(final Duo<CustomerModel, CustomerModel> duo) {
        // A null pair is ignored; otherwise both halves must be non-null, since run() dereferences
        // each of them.
        if (duo != null) {
            UmbraTPoolManager.submitTask(new Runnable() {
                private void insert(CustomerModel customer, boolean isConsigee) {
                    // Looks the row up by pid; when unique() finds no match it yields null and the
                    // customer is inserted as given.
                    CustomerModel existing = mDao.queryBuilder().where(CustomerModelDao.Properties.Pid.eq(customer.getPid())).build().unique();
                    if (existing != null) {
                        // An update marks the row as exactly one role (consigner 1 and consignee 0
                        // for a sender, the reverse for a receiver) and copies station, name,
                        // address and cargo name; other stored fields are left as they were.
                        existing.setConsigner(isConsigee ? 0 : 1);
                        existing.setConsignee(isConsigee ? 1 : 0);
                        existing.setTargetStationId(customer.getTargetStationId());
                        existing.setName(customer.getName());
                        existing.setAddress(customer.getAddress());
                        existing.setCargoName(customer.getCargoName());
                        mDao.update(existing);
                    } else {
                        mDao.insert(customer);
                    }
                }

                @Override
                public void run() {
                    CustomerModel consigner = duo.m1;
                    // The pid prefixes the phone with the role, '1' for consigner and '0' for
                    // consignee, so phone 555 gives pids 1555 and 0555 and a person seen in both
                    // roles gets two rows.
                    consigner.setPid("1" + consigner.getPhone());
                    insert(consigner, false);
                    CustomerModel consignee = duo.m2;
                    consignee.setPid("0" + consignee.getPhone());
                    insert(consignee, true);
                }
            });
        }
    }

    public String modifyEnable(int orderId, IUmbraListener listener, int what) {
        OrderCheckEnableRequest request = new OrderCheckEnableRequest();
        request.orderId = orderId;
        return new NKTMSAsynModeImpl(listener, HttpUrlManager.getNKTMSURL()).setParameter(request).submit(what);
    }

    public String orderCancal(int orderId, IUmbraListener listener, int what) {
        OrderCancelRequest query = new OrderCancelRequest();
        query.orderId = orderId;
        return new NKTMSAsynModeImpl(listener, HttpUrlManager.getNKTMSURL()).setParameter(query).submit(what);
    }

    public String searchOrder(String key, int page, int size, IUmbraListener listener, int what) {
        OrderSearchRequest request = new OrderSearchRequest();
        request.keyword = key;
        request.page = page;
        request.size = size;
        return new NKTMSAsynModeImpl(listener, HttpUrlManager.getNKTMSURL()).setParameter(request).submit(what);
    }

    public String queryLogList(int orderId, int type, IUmbraListener listener, int what) {
        OrderQueryLogRequest request = new OrderQueryLogRequest();
        request.orderId = orderId;
        request.type = type;
        return new NKTMSAsynModeImpl(listener, HttpUrlManager.getNKTMSURL()).setParameter(request).submit(what);
    }

    /**
     * The status and date bounds are final so the anonymous subclass can reuse them for the
     * summary query.
     */
    public String queryOrderList(final int status, final String createdBegain, final String createdEnd, int page, int size, IUmbraListener listener, int what) {
        OrderListQueryRequest request = new OrderListQueryRequest();
        request.status = status;
        request.createdBegain = createdBegain;
        request.createdEnd = createdEnd;
        request.page = page;
        request.size = size;
        // recorderId is taken from MakeConfig's eid, not from the caller.
        request.recorderId = MakeConfig.getConfig().eid;
        return new NKTMSAsynModeImpl(listener, HttpUrlManager.getNKTMSURL()) {

            @Override
            protected Object[] onAfterExecute(int what, Object... args) throws Throwable {
                // super.onAfterExecute runs first; if its first result is non-null, a blocking
                // summary query with the same filters follows and the result becomes [list,
                // summary]. A null summary leaves args as super returned them.
                args = super.onAfterExecute(what, args);
                if (args != null && args.length > 0 && args[0] != null) {
                    OrderSummaryModel model = queryOrderSummry(status, createdBegain, createdEnd);
                    if (model != null) {
                        args = new Object[]{args[0], model};
                    }
                }
                return args;
            }
        }.setParameter(request).submit(what);
    }

    /**
     * Runs synchronously on the calling thread with no listener; any failure is printed and
     * becomes a null result, which queryOrderList treats as no summary.
     */
    private OrderSummaryModel queryOrderSummry(int status, String createdBegain, String createdEnd) {
        OrderSummaryModel model = null;
        OrderQuerySummaryRequest request = new OrderQuerySummaryRequest();
        request.status = status;
        request.createdBegain = createdBegain;
        request.createdEnd = createdEnd;
        request.recorderId = MakeConfig.getConfig().eid;
        try {
            model = (OrderSummaryModel) new NKTMSAsynModeImpl(null, HttpUrlManager.getNKTMSURL()).setParameter(request).executeSync();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return model;
    }

    /**
     * Differs from calculateCollectFee only in type, 2 here and 1 there; price and the three
     * station ids are passed on as given.
     */
    public static String calculateInsureFee(int price, int sourceId, int targetId, int routerId, IUmbraListener listener, int what) {
        OrderCommissionQuery query = new OrderCommissionQuery();
        query.price = price;
        query.type = 2;
        query.targetStationId = targetId;
        query.sourceStationId = sourceId;
        query.routeStationId = routerId;
        return new NKTMSAsynModeImpl(listener, HttpUrlManager.getNKTMSURL()).setParameter(query).submit(what);
    }

    public static String calculateCollectFee(int price, int sourceId, int targetId, int routerId, IUmbraListener listener, int what) {
        OrderCommissionQuery query = new OrderCommissionQuery();
        query.price = price;
        query.type = 1;
        query.targetStationId = targetId;
        query.sourceStationId = sourceId;
        query.routeStationId = routerId;
        return new NKTMSAsynModeImpl(listener, HttpUrlManager.getNKTMSURL()).setParameter(query).submit(what);
    }

    /**
     * Blocking lookup used by getDetail's after-execute step; any Throwable is printed and turns
     * into null.
     */
    private CustomerModel getCollectionType(int id, int cid) {
        CollectionTypeRequest request = new CollectionTypeRequest();
        request.id = id;
        request.cid = cid;
        CustomerModel model;
        try {
            model = (CustomerModel) new NKTMSAsynModeImpl(null, HttpUrlManager.getNKTMSURL()).setParameter(request).executeSync();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            model = null;
        }
        return model;
    }
}
