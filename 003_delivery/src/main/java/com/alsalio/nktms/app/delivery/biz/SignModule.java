/*
 * Builds the sign-off requests: paged lists for transit, delivery and pickup, single lookups by
 * number or by consignee phone, and saving a sign-off for a set of orders. Each static method
 * fills one request, places it alone in a TMSRequest array, passes it to a new NKTMSAsynModeImpl
 * built from the listener and HttpUrlManager.getNKTMSURL(), and returns the String from
 * submit(requestCode). Transit and delivery variants share request classes and differ only in
 * whether transitFlg or deliveryFlg is set to 1. Callers choose the page size here, and
 * saveSignoff takes requestCode and listener last rather than first.
 */
package com.alsalio.nktms.app.delivery.biz;

import com.alsalio.nktms.app.delivery.http.request.OrderSignoff;
import com.alsalio.nktms.app.delivery.http.request.sign.PickupInventoryRequest;
import com.alsalio.nktms.app.delivery.http.request.sign.QueryBySignoffRequest;
import com.alsalio.nktms.app.delivery.http.request.sign.QueryPickupInventoryByPhone;
import com.alsalio.nktms.app.delivery.http.request.sign.QuerySingleByPickupInventory;
import com.alsalio.nktms.app.delivery.http.request.sign.QuerySingleSignoff;
import com.alsalio.nktms.app.delivery.http.request.sign.SignoffRequest;
import com.alsalio.nktms.lib.xbase.network.NKTMSAsynModeImpl;
import com.alsalio.normandie.network.HttpUrlManager;
import com.alsalio.nktms.http.request.base.TMSRequest;
import com.ralretia.common.bridge.listener.IUmbraListener;

import java.util.List;

public class SignModule {

    /**
     * Lists transit sign-off records using the same QueryBySignoffRequest as queryDelivery, but
     * with transitFlg=1 instead of deliveryFlg=1. Page and size both come from the caller with no
     * bounds check.
     */
    public static String queryTransit(int requestCode, IUmbraListener listener, int page, int size) {
        QueryBySignoffRequest request = new QueryBySignoffRequest();
        request.page = page;
        request.size = size;
        request.transitFlg = 1;
        NKTMSAsynModeImpl asynMode = new NKTMSAsynModeImpl(listener, HttpUrlManager.getNKTMSURL());
        return asynMode.setParameter(new TMSRequest[]{request}).submit(requestCode);
    }

    /**
     * 送货签收单
     * @param requestCode
     * @param listener
     * @param page
     * @param size
     * @return
     */
    public static String queryDelivery(int requestCode, IUmbraListener listener, int page, int size) {
        QueryBySignoffRequest request = new QueryBySignoffRequest();
        request.page = page;
        request.size = size;
        request.deliveryFlg = 1;
        NKTMSAsynModeImpl asynMode = new NKTMSAsynModeImpl(listener, HttpUrlManager.getNKTMSURL());
        return asynMode.setParameter(new TMSRequest[]{request}).submit(requestCode);
    }

    /**
     * 自提签收单
     * @param requestCode
     * @param listener
     * @param page
     * @param size
     * @return
     */
    public static String queryPickupInventory(int requestCode, IUmbraListener listener, int page, int size) {
        // The pickup list uses its own request class and sets no flag, only page and size.
        PickupInventoryRequest request = new PickupInventoryRequest();
        request.page = page;
        request.size = size;
        NKTMSAsynModeImpl asynMode = new NKTMSAsynModeImpl(listener, HttpUrlManager.getNKTMSURL());
        return asynMode.setParameter(new TMSRequest[]{request}).submit(requestCode);
    }

    /**
     * 通过提货单查库存
     * @param requestCode
     * @param listener
     * @param key number或者orderNumber
     * @return
     */
    public static String querySingleByPickupInventory(int requestCode, IUmbraListener listener, String key) {
        QuerySingleByPickupInventory request = new QuerySingleByPickupInventory();
        // The key fills both number and orderNumber, so the caller does not have to say which kind
        // of number it holds.
        request.number = key;
        request.orderNumber = key;
        NKTMSAsynModeImpl asynMode = new NKTMSAsynModeImpl(listener, HttpUrlManager.getNKTMSURL());
        return asynMode.setParameter(new TMSRequest[]{request}).submit(requestCode);
    }

    /**
     * 通过电话查自提
     * @param requestCode
     * @param listener
     * @param key
     * @return
     */
    public static String queryPickupInventoryByPhone(int requestCode, IUmbraListener listener, String key) {
        QueryPickupInventoryByPhone request = new QueryPickupInventoryByPhone();
        // The pickup phone lookup uses a separate request class that carries only consigneePhone.
        request.consigneePhone = key;
        NKTMSAsynModeImpl asynMode = new NKTMSAsynModeImpl(listener, HttpUrlManager.getNKTMSURL());
        return asynMode.setParameter(new TMSRequest[]{request}).submit(requestCode);
    }

    /**
     * 查询单个送货单
     * @param requestCode
     * @param listener
     * @param key
     * @return
     */
    public static String querySingleDeliver(int requestCode, IUmbraListener listener, String key) {
        // Puts the same key in number and orderNumber, as the pickup lookup does, with
        // deliveryFlg=1 added for the delivery case.
        QuerySingleSignoff request = new QuerySingleSignoff();
        request.number = key;
        request.orderNumber = key;
        request.deliveryFlg = 1;
        NKTMSAsynModeImpl asynMode = new NKTMSAsynModeImpl(listener, HttpUrlManager.getNKTMSURL());
        return asynMode.setParameter(new TMSRequest[]{request}).submit(requestCode);
    }

    /**
     * 通过电话查送货
     * @param requestCode
     * @param listener
     * @param key
     * @return
     */
    public static String querySingleDeliverByPhone(int requestCode, IUmbraListener listener, String key) {
        // Reuses the list request QueryBySignoffRequest with consigneePhone set. Page and size are
        // not assigned here, so they keep whatever values the request class starts with.
        QueryBySignoffRequest request = new QueryBySignoffRequest();
        request.deliveryFlg = 1;
        request.consigneePhone = key;
        NKTMSAsynModeImpl asynMode = new NKTMSAsynModeImpl(listener, HttpUrlManager.getNKTMSURL());
        return asynMode.setParameter(new TMSRequest[]{request}).submit(requestCode);
    }

    /**
     * 查询单个中转单
     * @param requestCode
     * @param listener
     * @param key
     * @return
     */
    public static String querySingleTransit(int requestCode, IUmbraListener listener, String key) {
        // Transit counterpart of querySingleDeliver: the same class and the same key in both
        // number fields, with transitFlg=1 in place of deliveryFlg.
        QuerySingleSignoff request = new QuerySingleSignoff();
        request.number = key;
        request.orderNumber = key;
        request.transitFlg = 1;
        NKTMSAsynModeImpl asynMode = new NKTMSAsynModeImpl(listener, HttpUrlManager.getNKTMSURL());
        return asynMode.setParameter(new TMSRequest[]{request}).submit(requestCode);
    }

    /**
     * Transit counterpart of querySingleDeliverByPhone: the same request class and phone field,
     * with transitFlg=1 instead of deliveryFlg.
     */
    public static String querySingleTransitByPhone(int requestCode, IUmbraListener listener, String key) {
        QueryBySignoffRequest request = new QueryBySignoffRequest();
        request.transitFlg = 1;
        request.consigneePhone = key;
        NKTMSAsynModeImpl asynMode = new NKTMSAsynModeImpl(listener, HttpUrlManager.getNKTMSURL());
        return asynMode.setParameter(new TMSRequest[]{request}).submit(requestCode);
    }

    /**
     * Takes requestCode and listener as its last two parameters, unlike every other method in
     * these three classes, so check the argument order when calling it.
     */
    public static String saveSignoff(List<Integer> orderIds,
                                     int gatherType, String idNum, String signerName, String comments,
                                     int requestCode, IUmbraListener listener) {
        SignoffRequest request = new SignoffRequest();
        request.orderIds = orderIds;
        // The signer details go into a nested OrderSignoff rather than onto the request itself;
        // idNum is stored under the field name idNo.
        OrderSignoff signoff = new OrderSignoff();
        signoff.gatherType = gatherType;
        signoff.idNo = idNum;
        signoff.signerName = signerName;
        signoff.comments = comments;
        // A single OrderSignoff accompanies the whole orderIds list, so the request has no
        // per-order signer, gatherType or comments.
        request.orderSignoff = signoff;
        NKTMSAsynModeImpl asynMode = new NKTMSAsynModeImpl(listener, HttpUrlManager.getNKTMSURL());
        return asynMode.setParameter(new TMSRequest[]{request}).submit(requestCode);
    }
}
