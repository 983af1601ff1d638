/*
 * Drives the waybill management list in Robolectric. It makes two waybills through the make
 * screen, opens the list and checks that both rows appear. It then checks that the summary matches
 * totals recomputed from the orders the stub server holds, and that the source and status
 * selectors narrow the list. Each filter is applied by clicking its selector, tapping a popup row,
 * and waiting until the first waybill's row disappears or comes back.
 */
package com.alsalio.nktms.order;

import android.app.Activity;

import com.alsalio.nktms.AppHost;
import com.alsalio.nktms.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.tms.StubOrders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 运单管理 lists today's waybills with the summary and filters them by status. */
@RunWith(RobolectricTestRunner.class)
public class BillManagerTest {

    @Test
    public void listsTodaysWaybillsAndFiltersByStatus() throws Exception {
        String first = OrderSteps.makeWaybill("吴女士");
        String second = OrderSteps.makeWaybill("钱先生");
        Activity bills = OrderSteps.open("运单管理");
        // The test waits only for the later waybill's row, then asserts the earlier one without
        // waiting.
        OrderSteps.await(() -> OrderSteps.shows(bills, "运单号 " + second));
        assertTrue(OrderSteps.shows(bills, "运单号 " + first));
        // the summary adds up what the server holds (other tests' waybills included)
        int made = 0, pieces = 0, freight = 0;
        // Totals cover every stored order. For example, two orders of 2 pieces and total freight
        // 100 each must show 总计(2单), 4件 and 总运费￥200.
        for (com.google.gson.JsonObject o : StubOrders.orders(AppHost.server())) {
            made++;
            for (com.google.gson.JsonElement c : o.getAsJsonArray("cargos")) pieces += c.getAsJsonObject().get("quantity").getAsInt();
            freight += o.getAsJsonObject("orderFee").get("totalFreight").getAsInt();
        }
        // AppHost.screen(bills) is the failure message, so a mismatch reports what the screen
        // showed.
        assertTrue(AppHost.screen(bills), OrderSteps.shows(bills, "总计(" + made + "单)"));
        assertTrue(AppHost.screen(bills), OrderSteps.shows(bills, pieces + "件"));
        assertTrue(AppHost.screen(bills), OrderSteps.shows(bills, "总运费￥" + freight));

        // by source: made on the phone, none at a computer
        bills.findViewById(R.id.select_left_from).performClick();
        // The waybill was made on the phone, so the 电脑开单 source must hide it and 手机开单 must bring
        // it back.
        OrderSteps.tapPopup("电脑开单");
        OrderSteps.await(() -> !OrderSteps.shows(bills, "运单号 " + first));
        bills.findViewById(R.id.select_left_from).performClick();
        OrderSteps.tapPopup("手机开单");
        OrderSteps.await(() -> OrderSteps.shows(bills, "运单号 " + first));

        bills.findViewById(R.id.select_mid).performClick();
        // The 已配载 status hides the new waybill, the bill_type label echoes the choice, and the
        // billmanager_bottom bar must be GONE.
        OrderSteps.tapPopup("已配载");
        OrderSteps.await(() -> !OrderSteps.shows(bills, "运单号 " + first));
        assertEquals("已配载", ((android.widget.TextView) bills.findViewById(R.id.bill_type)).getText().toString());
        assertEquals(android.view.View.GONE, bills.findViewById(R.id.billmanager_bottom).getVisibility());
    }
}
