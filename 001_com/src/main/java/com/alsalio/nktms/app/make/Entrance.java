/*
 * Entrance is a fragment the router opens, and other modules also call it as a bridge. When its
 * view is created it loads the waybill settings, but only if the router query names main as the
 * source. onAction answers the verify action with PrintConfig's pickup check. onExecuteAction
 * turns a list of order-list rows into order details, prints them together as pickup slips and
 * returns the details to the caller.
 */
package com.alsalio.nktms.app.make;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alsalio.nktms.config.MakeConfig;
import com.alsalio.nktms.config.PrintConfig;
import com.alsalio.nktms.http.response.CargoModel;
import com.alsalio.nktms.http.response.OrderDetail;
import com.alsalio.nktms.http.response.OrderFeeDto;
import com.alsalio.nktms.http.response.OrderModel;
import com.alsalio.nktms.lib.xbase.IBundleBridge;
import com.alsalio.nktms.lib.xbase.entity.OrderListDetail;
import com.alsalio.nktms.print.OrderPrintHelper;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The waybill part's entry, created by the router ("make.Entrance?from=main&..."): on a route
 * from main it loads the waybill settings; as a bridge it checks the pickup printer
 * (ACTION_VERIFY) and prints the pickup slips of signed orders (ACTION_EXECUTE: orders, payment
 * type, note).
 */
public class Entrance extends Fragment implements IBundleBridge {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Arguments may be absent, so a missing bundle or query just skips the settings load.
        // contains() matches the text anywhere in the query, not only as a whole parameter.
        String query = bundle == null ? null : bundle.getString("router-query");
        if (query != null && query.contains("from=main")) {
            MakeConfig.init();
        }
    }

    @Override
    public boolean onAction(String action, Object... objs) {
        // Any other action returns false without touching PrintConfig, because && stops before the
        // check.
        return ACTION_VERIFY.equals(action) && PrintConfig.getInstance().verifyPickupConfig();
    }

    @Override
    public Object onExecuteAction(String action, Object... objs) {
        if (!ACTION_EXECUTE.equals(action)) {
            return null;
        }
        Gson gson = new Gson();
        List<OrderDetail> details = new ArrayList<>();
        // objs[0] must be a List whose items are OrderListDetail, or the casts below fail. objs[1]
        // is the payment type and objs[2] the note, both Strings. An empty list still reaches the
        // print call, with no details.
        for (Object item : (List<?>) objs[0]) {
            // Each row becomes a JSON tree once and is read twice, so fields whose names match
            // fill both the order and its fee.
            JsonElement json = gson.toJsonTree(item);
            OrderDetail detail = new OrderDetail();
            detail.order = gson.fromJson(json, OrderModel.class);
            detail.orderFee = gson.fromJson(json, OrderFeeDto.class);
            CargoModel cargo = new CargoModel();
            cargo.name = ((OrderListDetail) item).cargoName;
            // A quantity that is null or not a whole number, such as "2.5", becomes 0 instead of
            // failing the whole batch.
            try {
                cargo.quantity = Integer.parseInt(((OrderListDetail) item).quantity);
            } catch (NumberFormatException e) {
                cargo.quantity = 0;
            }
            // Each detail carries exactly one cargo, and singletonList cannot be added to later.
            detail.cargos = Collections.singletonList(cargo);
            detail.gatherPayType = (String) objs[1];
            details.add(detail);
        }
        // Every detail carries the same payment type, and all of them go to one print call with
        // the note.
        OrderPrintHelper.INSTANCE.printPickupOrder(details, (String) objs[2], false);
        return details;
    }
}
