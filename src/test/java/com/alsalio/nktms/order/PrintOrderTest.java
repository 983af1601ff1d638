/*
 * Robolectric tests that make a waybill with the second print switch on and check what follows the
 * save. With a printer IP address set, the app starts the print plug-in's PrintService, and its
 * "print_service_entity" extra holds the new waybill's number and a receipt print type. With
 * neither an IP nor a MAC address set, a dialog about the missing waybill printer appears and the
 * stub server gains no order. makeWithPrint is the path both tests share: open the make screen,
 * set the two switches, fill the form, wait for the plug-in package, then save.
 */
package com.alsalio.nktms.order;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;

import com.alsalio.nktms.AppHost;
import com.alsalio.nktms.R;
import com.alsalio.nktms.config.PluginConfig;
import com.alsalio.nktms.config.PrintConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.tms.StubOrders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Make a waybill and print it: order.queryForPrint, then the print plug-in gets the job. */
@RunWith(RobolectricTestRunner.class)
public class PrintOrderTest {

    static Activity makeWithPrint(String consignee) throws Exception {
        Activity make = OrderSteps.open("开单");
        ((SwitchCompat) make.findViewById(R.id.make_print_1)).setChecked(false);
        ((SwitchCompat) make.findViewById(R.id.make_print_2)).setChecked(true);
        MakeOrderTest.fill(make, "13900000002", consignee);
        // the print plug-in the app itself fetched and installed after login
        OrderSteps.await(() -> PluginConfig.INSTANCE.getPluginManager().getPackageInfo("com.alsalio.print") != null);
        // The save comes only after the plug-in package is known to the plug-in manager, so both
        // tests start from an installed print plug-in.
        make.findViewById(R.id.make_save).performClick();
        return make;
    }

    @Test
    public void printsTheWaybillJustMade() throws Exception {
        PrintConfig.getInstance().setIPAddress("printer.local", 2);
        makeWithPrint("尤先生");
        Application app = RuntimeEnvironment.getApplication();
        // The service start may come after the click returns, so the test waits until one is
        // queued before taking it.
        OrderSteps.await(() -> shadowOf(app).peekNextStartedService() != null);
        Intent job = shadowOf(app).getNextStartedService();
        assertEquals("com.alsalio.print.main.PrintService", job.getComponent().getClassName());
        // The waybill number is read from the stub server's latest order for this consignee, so
        // the check does not depend on how the screen shows it.
        String number = StubOrders.order(AppHost.server(), "consigneeName", "尤先生").get("number").getAsString();
        String entity = job.getStringExtra("print_service_entity");
        assertTrue(entity, entity.contains(number) && entity.contains("\"printType\":\"receipt\""));
    }

    @Test
    public void printingWithoutAPrinterIsRefused() throws Exception {
        PrintConfig.getInstance().setIPAddress("", 2);
        PrintConfig.getInstance().setMacAddress("", 2);
        // Comparing the order count before and after shows that the refused print also kept the
        // waybill from being saved.
        int before = StubOrders.orders(AppHost.server()).size();
        makeWithPrint("许先生");
        OrderSteps.await(() -> true);
        assertTrue(OrderSteps.dialogText().contains("运单打印机没有设置，去设置"));
        assertEquals(before, StubOrders.orders(AppHost.server()).size());
    }
}
