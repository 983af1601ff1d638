/*
 * Each method fills one request object from its arguments and passes it to HttpRequestHelper with
 * the caller's code what, which comes back with the answer on the listener. The class keeps no
 * state. getCollectPaymentType also adds the user's cid, and saveCustomer the user's oid, both
 * read from MainConfig at call time, so MainConfig must already hold the user.
 */
package com.alsalio.nktms.module;

import com.alsalio.nktms.bridge.listener.IBaseVListener;
import com.alsalio.nktms.config.MainConfig;
import com.alsalio.nktms.http.HttpRequestHelper;
import com.alsalio.nktms.http.request.AutoFreightCalculate;
import com.alsalio.nktms.http.request.CollectPaymentRequest;
import com.alsalio.nktms.http.request.ConsigneeNameRequest;
import com.alsalio.nktms.http.request.ConsigneePhoneRequest;
import com.alsalio.nktms.http.request.ConsignorCargoRequest;
import com.alsalio.nktms.http.request.ConsignorNameRequest;
import com.alsalio.nktms.http.request.ConsignorPhoneRequest;
import com.alsalio.nktms.http.request.MakeFieldSettingRequest;
import com.alsalio.nktms.http.request.SaveCustomer;

/**
 * Static entry points of the waybill screens: customer and cargo lookups, freight guide, collect
 * type, customer save and field settings. Each result arrives on the listener under the given code.
 */
public class MakeModule {

    /**
     * The lookups are four near-identical pairs: consignor or consignee, searched by phone or by
     * name. Each sends only its one search value.
     */
    public static void findConsignorByPhone(String phone, IBaseVListener listener, int what) {
        ConsignorPhoneRequest request = new ConsignorPhoneRequest();
        request.phone = phone;
        HttpRequestHelper.request(request, what, listener);
    }

    public static void findConsignorByName(String name, IBaseVListener listener, int what) {
        ConsignorNameRequest request = new ConsignorNameRequest();
        request.name = name;
        HttpRequestHelper.request(request, what, listener);
    }

    public static void findConsigneeByPhone(String phone, IBaseVListener listener, int what) {
        ConsigneePhoneRequest request = new ConsigneePhoneRequest();
        request.phone = phone;
        HttpRequestHelper.request(request, what, listener);
    }

    public static void findConsigneeByName(String name, IBaseVListener listener, int what) {
        ConsigneeNameRequest request = new ConsigneeNameRequest();
        request.name = name;
        HttpRequestHelper.request(request, what, listener);
    }

    /**
     * The consignor id goes into the request field spelled consignerId; the cargo name narrows the
     * suggestions for that consignor.
     */
    public static void associationCargoByConsignor(IBaseVListener listener, String cargoName, int consignorId, int what) {
        ConsignorCargoRequest request = new ConsignorCargoRequest();
        request.cargoName = cargoName;
        request.consignerId = consignorId;
        HttpRequestHelper.request(request, what, listener);
    }

    /**
     * Every input is sent as given, with no check or rounding here. For example, weight 0 and
     * quantity 0 go out as zeros, and the station ids are passed in target-then-source order.
     */
    public static void calculateFreight(int consignorId, int targetStationId, int sourceStationId, String cargoName,
            double weight, double volume, int quantity, IBaseVListener listener, int what) {
        AutoFreightCalculate request = new AutoFreightCalculate();
        request.consignerId = consignorId;
        request.targetStationId = targetStationId;
        request.sourceStationId = sourceStationId;
        request.cargoName = cargoName;
        request.weight = weight;
        request.volume = volume;
        request.quantity = quantity;
        HttpRequestHelper.request(request, what, listener);
    }

    public static void getCollectPaymentType(IBaseVListener listener, String phone, String name, int orderId,
            int customerId, int what) {
        CollectPaymentRequest request = new CollectPaymentRequest();
        request.phone = phone;
        request.name = name;
        request.orderId = orderId;
        request.customerId = customerId;
        // Filled from MainConfig, not from the arguments, so it reflects whoever is logged in when
        // the call runs.
        request.cid = MainConfig.getInstance().getUserCid();
        HttpRequestHelper.request(request, what, listener);
    }

    public static void saveCustomer(IBaseVListener listener, String phone, String name, String address, int what) {
        SaveCustomer request = new SaveCustomer();
        request.phone = phone;
        request.name = name;
        request.address = address;
        // The new customer is tied to the current user's oid rather than to any argument.
        request.belongOid = MainConfig.getInstance().getUserOid();
        HttpRequestHelper.request(request, what, listener);
    }

    public static void setFieldConfig(String key, String value, IBaseVListener listener, int what) {
        MakeFieldSettingRequest request = new MakeFieldSettingRequest();
        // Only one key/value pair is sent per call; changing several settings takes several calls,
        // each answered under its own code.
        request.addKV(key, value);
        HttpRequestHelper.request(request, what, listener);
    }
}
