/*
 * Exercises the waybill make screen opened from the home grid. One test saves a full waybill and
 * reads it back from the stub server. Another picks a consignor from the phone lookup popup and
 * saves a new consignee as a customer before saving the waybill. A third leaves the consignee
 * phone empty and expects a refusal dialog with no order stored. fill types a complete form and is
 * shared with OrderSteps.makeWaybill.
 */
package com.alsalio.nktms.order;

import android.app.Activity;

import com.alsalio.nktms.AppHost;
import com.alsalio.nktms.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.tms.StubOrders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Make a waybill from home entry 开单. */
@RunWith(RobolectricTestRunner.class)
public class MakeOrderTest {

    /**
     * Rows are found by label and index, in depth-first view order: index 0 of 电话 and 姓名 is the
     * consignee, index 1 the consignor. A form filled this way holds 2 pieces with freight 100.
     */
    static void fill(Activity make, String consigneePhone, String consignee) {
        OrderSteps.type(make, "到站", 0, "上海浦东网点");
        OrderSteps.type(make, "电话", 0, consigneePhone);
        OrderSteps.type(make, "姓名", 0, consignee);
        OrderSteps.type(make, "电话", 1, "13900000001");
        OrderSteps.type(make, "姓名", 1, "周先生");
        OrderSteps.type(make, "名称", 0, "服装");
        OrderSteps.type(make, "件数", 0, "2");
        OrderSteps.type(make, "运费", 0, "100");
    }

    @Test
    public void makesAWaybill() throws Exception {
        Activity make = OrderSteps.open("开单");
        fill(make, "13900000002", "吴女士");
        ((android.view.View) OrderSteps.find(make.getWindow().getDecorView(), "货物信息").getParent()).findViewById(R.id.bill_item_action).performClick();
        OrderSteps.find(make.getWindow().getDecorView(), "元 / 件").performClick(); // the unit price's unit
        OrderSteps.tapPopup("元 / 公斤");
        assertTrue(OrderSteps.shows(make, "元 / 公斤"));
        make.findViewById(R.id.make_save).performClick();
        // Saving is asynchronous. The test polls the stub until an order with this consignee name
        // exists, then checks its stored station and consignor phone.
        AppHost.await(() -> StubOrders.order(AppHost.server(), "consigneeName", "吴女士") != null);
        JsonObject order = StubOrders.order(AppHost.server(), "consigneeName", "吴女士");
        assertEquals("上海浦东网点", order.get("targetStation").getAsString());
        assertEquals("13900000001", order.get("consignerPhone").getAsString());
        // The save button must be enabled again once the save has gone through.
        AppHost.await(() -> make.findViewById(R.id.make_save).isEnabled());
    }

    @Test
    public void makesAWaybillForAConsignorFromTheLookupAndASavedConsignee() throws Exception {
        Activity make = OrderSteps.open("开单");
        OrderSteps.type(make, "到站", 0, "上海浦东网点");
        // A ten-digit partial consignor phone is typed so the lookup popup offers the matching
        // customer.
        OrderSteps.type(make, "电话", 1, "1390000000");
        OrderSteps.await(make, () -> OrderSteps.popupShows("周先生 13900000001"));
        OrderSteps.tapPopup("周先生 13900000001");
        OrderSteps.type(make, "电话", 0, "13900000077");
        OrderSteps.type(make, "姓名", 0, "秦先生");
        // An unknown consignee makes 保存客户 appear. Tapping it must store the customer without the
        // temporary flag before the waybill is saved.
        OrderSteps.await(make, () -> OrderSteps.shows(make, "保存客户"));
        OrderSteps.find(make.getWindow().getDecorView(), "保存客户").performClick();
        OrderSteps.await(make, () -> StubOrders.customer(AppHost.server(), "秦先生") != null
                && !StubOrders.customer(AppHost.server(), "秦先生").has("temporary"));
        OrderSteps.type(make, "名称", 0, "服装");
        OrderSteps.type(make, "件数", 0, "2");
        OrderSteps.type(make, "运费", 0, "100");
        make.findViewById(R.id.make_save).performClick();
        OrderSteps.await(make, () -> StubOrders.order(AppHost.server(), "consigneeName", "秦先生") != null);
        JsonObject order = StubOrders.order(AppHost.server(), "consigneeName", "秦先生");
        // The picked customer supplies consignerId 1 and its stored address. consigneeId must
        // equal the id of the customer record just saved.
        assertEquals(1, order.get("consignerId").getAsInt());
        assertEquals("北京市朝阳区五号路5号", order.get("consignerAddress").getAsString());
        assertEquals(StubOrders.customer(AppHost.server(), "秦先生").get("id"), order.get("consigneeId"));
    }

    @Test
    public void aWaybillWithoutConsigneePhoneIsRefused() throws Exception {
        Activity make = OrderSteps.open("开单");
        int before = StubOrders.orders(AppHost.server()).size();
        fill(make, "", "孙女士");
        make.findViewById(R.id.make_save).performClick();
        AppHost.await(() -> true);
        // The dialog must state the 7-12 digit rule. The order count taken before filling must be
        // unchanged, so no order was stored.
        assertTrue(OrderSteps.dialogText(), OrderSteps.dialogText().contains("收货人电话有误，请输入7-12位数字"));
        assertEquals(before, StubOrders.orders(AppHost.server()).size());
    }
}
