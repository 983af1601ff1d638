/*
 * Covers changing and cancelling a waybill from its detail screen. modify opens the edit screen
 * through the header menu and waits for the stored consignee phone to load; tests then rename the
 * consignee or clear the phone and check what the stub server holds. A cancel is confirmed in a
 * dialog. A second detail screen built from the same intent must then show the waybill as
 * cancelled and answer a second cancel with a toast. A user without the order.modify permit must
 * still get the cancel confirmation after declining it once.
 */
package com.alsalio.nktms.order;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;

import com.alsalio.nktms.AppHost;
import com.alsalio.nktms.ui.activity.order.alter.ModifyActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.alsalio.nktms.ui.activity.order.manager.OrderDetailsActivity;

import stub.tms.StubOrders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Modify a waybill after the editable check (order.editable, order.modify); cancel one (order.cancel). */
@RunWith(RobolectricTestRunner.class)
public class ModifyCancelTest {

    /**
     * 13900000002 is the consignee phone that fill gives every made waybill, so its appearance
     * shows the form has loaded before it is edited.
     */
    static Activity modify(Activity detail) throws Exception {
        OrderSteps.menu(detail, "修改运单");
        Activity modify = AppHost.next();
        assertTrue(modify instanceof ModifyActivity);
        OrderSteps.await(() -> OrderSteps.shows(modify, "13900000002"));
        return modify;
    }

    @Test
    public void modifiesTheConsigneeName() throws Exception {
        Activity detail = OrderSteps.openDetail("韩女士");
        Activity modify = modify(detail);
        OrderSteps.type(modify, "姓名", 0, "韩小姐");
        ((com.alsalio.normandie.activity.HeaderActivity) modify).getRightButton().performClick();
        OrderSteps.await(() -> StubOrders.order(AppHost.server(), "consigneeName", "韩小姐") != null);
        // The stored phone is unchanged, so the rename altered only the name.
        assertEquals("13900000002", StubOrders.order(AppHost.server(), "consigneeName", "韩小姐").get("consigneePhone").getAsString());
    }

    @Test
    public void aModificationWithoutConsigneePhoneIsRefused() throws Exception {
        Activity modify = modify(OrderSteps.openDetail("杨女士"));
        OrderSteps.type(modify, "电话", 0, "");
        ((com.alsalio.normandie.activity.HeaderActivity) modify).getRightButton().performClick();
        OrderSteps.await(() -> true);
        assertTrue(OrderSteps.dialogText().contains("收货人电话有误，请输入7-12位数字"));
        // The stored order keeps its phone after the refused modification.
        assertEquals("13900000002", StubOrders.order(AppHost.server(), "consigneeName", "杨女士").get("consigneePhone").getAsString());
    }

    @Test
    public void cancelsAWaybillOnce() throws Exception {
        Activity detail = OrderSteps.openDetail("朱先生");
        OrderSteps.menu(detail, "取消运单");
        confirm();
        // The detail screen finishing is the sign that the cancel succeeded.
        OrderSteps.await(detail::isFinishing);
        JsonObject order = StubOrders.order(AppHost.server(), "consigneeName", "朱先生");
        assertTrue(order.get("canceled").getAsBoolean());

        // the same waybill opened again cannot be cancelled twice
        Intent again = new Intent(detail.getIntent());
        Activity stale = Robolectric.buildActivity(OrderDetailsActivity.class, again).setup().get();
        OrderSteps.await(() -> OrderSteps.shows(stale, "朱先生 13900000002"));
        assertTrue(AppHost.screen(stale), OrderSteps.shows(stale, "已取消"));
        OrderSteps.menu(stale, "取消运单");
        confirm();
        // The second cancel must be answered with the toast 运单已作废, and the screen must stay open.
        OrderSteps.await(() -> "运单已作废".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!stale.isFinishing());
    }

    @Test
    public void aUserWhoMayOnlyCancelGetsTheCancelEachTime() throws Exception {
        // The permits array returned for admin is changed directly. The finally block adds
        // order.modify back so later tests keep it.
        com.google.gson.JsonArray permits = StubOrders.permits(AppHost.server(), "admin");
        permits.remove(new com.google.gson.JsonPrimitive("order.modify"));
        try {
            Activity detail = OrderSteps.openDetail("柏先生");
            OrderSteps.menu(detail, "取消运单");
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            OrderSteps.menu(detail, "取消运单");
            confirm();
            OrderSteps.await(detail::isFinishing);
            assertTrue(StubOrders.order(AppHost.server(), "consigneeName", "柏先生").get("canceled").getAsBoolean());
        } finally {
            permits.add("order.modify");
        }
    }

    /**
     * Clicks the positive button of the latest dialog, which must be an AlertDialog.
     */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
