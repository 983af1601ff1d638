/*
 * Tests the net order screens against intent orders created on the stub server. list opens the
 * list from the home grid and checks that it starts on the pending status. detail waits until the
 * pending count matches the stub, finds the consignee's row, and opens the detail once its last
 * log reads 下单. Tests then refuse an order with a reason (status 4), search for it by its code,
 * feed a scanned code back as an activity result, and accept an order into a waybill (status 2)
 * whose number must match the stored waybill.
 */
package com.alsalio.nktms.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alsalio.nktms.AppHost;
import com.alsalio.nktms.R;
import com.alsalio.nktms.lib.xbase.activity.BarcodeScanActivity;
import com.alsalio.nktms.ui.activity.order.pre.NetorderAcceptActivity;
import com.alsalio.nktms.ui.activity.order.pre.NetorderDetailActivity;
import com.alsalio.nktms.ui.activity.order.pre.NetorderListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.tms.StubOrders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Net orders: list with status counts, detail with its log, refuse, accept into a waybill. */
@RunWith(RobolectricTestRunner.class)
public class NetorderTest {

    /** Home entry 网络订单: the list of the orders waiting (待受理), its label saying so. */
    static Activity list() throws Exception {
        Activity list = OrderSteps.open("网络订单");
        assertTrue(list instanceof NetorderListActivity);
        // The status label must start at 待受理, the status whose count detail checks.
        assertEquals("待受理", ((TextView) list.findViewById(R.id.netorder_list_order_status_tv)).getText().toString());
        return list;
    }

    /** The net order list, then the detail of the customer's order. */
    static Activity detail(String consignee) throws Exception {
        Activity list = list();
        int pending = 0;
        // Status 1 counts as pending here. With three stub orders at status 1, the label must read
        // 待受理3单.
        for (com.google.gson.JsonObject o : StubOrders.intentOrders(AppHost.server())) if (o.get("status").getAsInt() == 1) pending++;
        String count = "待受理" + pending + "单";
        OrderSteps.await(list, () -> OrderSteps.shows(list, count));
        // A row may show the consignee alone or prefixed with 收货人, so the wait accepts either
        // form.
        OrderSteps.await(() -> OrderSteps.find(list.getWindow().getDecorView(), "收货人 " + consignee) != null
                || OrderSteps.shows(list, consignee));
        // A view whose text is exactly the name is preferred; otherwise the prefixed label is
        // used. The loop below climbs to the RecyclerView's child so the click reaches the list
        // item.
        View row = OrderSteps.all(list.getWindow().getDecorView(), consignee, new java.util.ArrayList<View>()).isEmpty()
                ? OrderSteps.find(list.getWindow().getDecorView(), "收货人 " + consignee)
                : OrderSteps.find(list.getWindow().getDecorView(), consignee);
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) row = (View) row.getParent();
        row.performClick();
        Activity detail = AppHost.next();
        assertTrue(detail instanceof NetorderDetailActivity);
        OrderSteps.await(() -> OrderSteps.shows(detail, "郑先生"));
        TextView log = detail.findViewById(R.id.netorder_detail_last_log_tv);
        // The detail counts as loaded only when its last log entry reads 下单.
        OrderSteps.await(() -> "下单".equals(log.getText().toString()));
        return detail;
    }

    @Test
    public void refusesANetOrderWithAReason() throws Exception {
        String number = StubOrders.newIntentOrder(AppHost.server(), "卫女士");
        Activity detail = detail("卫女士");
        detail.findViewById(R.id.netorder_detail_refuse_tv).performClick();
        Activity refuse = AppHost.next();
        // Committing with an empty reason must be refused with the toast 请输入拒绝理由.
        refuse.findViewById(R.id.netorder_refuse_commit_tv).performClick();
        assertEquals("请输入拒绝理由", ShadowToast.getTextOfLatestToast());

        ((EditText) refuse.findViewById(R.id.netorder_refuse_reason_et)).setText("无车可派");
        refuse.findViewById(R.id.netorder_refuse_commit_tv).performClick();
        // The confirmation dialog's right button sends the refusal, and the stub must then hold
        // status 4 and the reason.
        ShadowDialog.getLatestDialog().findViewById(R.id.match_right_button).performClick();
        OrderSteps.await(() -> StubOrders.intentOrder(AppHost.server(), number).get("status").getAsInt() == 4);
        assertEquals("无车可派", StubOrders.intentOrder(AppHost.server(), number).get("rejectReason").getAsString());
    }

    @Test
    public void findsANetOrderByItsCode() throws Exception {
        String number = StubOrders.newIntentOrder(AppHost.server(), "柳女士");
        Activity list = list();
        // The first 搜索 opens the search screen; the 搜索 on that screen submits the code and opens
        // the results screen.
        OrderSteps.find(list.getWindow().getDecorView(), "搜索").performClick();
        Activity search = AppHost.next();
        ((EditText) search.findViewById(R.id.netorder_search_intent_number_input_et)).setText(number);
        OrderSteps.find(search.getWindow().getDecorView(), "搜索").performClick();
        Activity results = AppHost.next();
        OrderSteps.await(results, () -> OrderSteps.shows(results, "发货码 " + number));
        assertTrue(OrderSteps.shows(results, "柳女士"));
    }

    @Test
    public void scansANetOrderCodeToAcceptIt() throws Exception {
        String number = StubOrders.newIntentOrder(AppHost.server(), "龚女士");
        Activity list = list();
        OrderSteps.find(list.getWindow().getDecorView(), "扫一扫").performClick();
        // The scanner never runs. The started intent is checked, and a result carrying the code
        // under "key" is handed back to the list, which must open the accept screen.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BarcodeScanActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(list).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("key", number));
        Activity accept = AppHost.next();
        assertTrue(accept instanceof NetorderAcceptActivity);
        OrderSteps.await(accept, () -> OrderSteps.shows(accept, "龚女士"));
    }

    @Test
    public void acceptsANetOrderIntoAWaybill() throws Exception {
        String number = StubOrders.newIntentOrder(AppHost.server(), "褚女士");
        Activity detail = detail("褚女士");
        // The detail must show 现付 payment and 自提 delivery; the screen text is the failure message.
        assertTrue(AppHost.screen(detail), OrderSteps.shows(detail, "付款方式 | 现付") && OrderSteps.shows(detail, "送货方式 | 自提"));
        detail.findViewById(R.id.netorder_detail_accept_tv).performClick();
        Activity accept = AppHost.next();
        // The accept form must show the order's phone and target station before the freight is
        // typed.
        OrderSteps.await(() -> OrderSteps.shows(accept, "13700000002"));
        OrderSteps.await(accept, () -> OrderSteps.shows(accept, "到站 | 上海浦东网点"));
        OrderSteps.type(accept, "运费", 0, "60");
        ((android.support.v7.widget.SwitchCompat) accept.findViewById(R.id.netorder_accept_print_label_sw)).setChecked(false);
        ((android.support.v7.widget.SwitchCompat) accept.findViewById(R.id.netorder_accept_print_order_sw)).setChecked(false);
        // Committing must set the intent order to status 2 and record a waybill number equal to
        // the stored waybill's number.
        accept.findViewById(R.id.netorder_accept_commit_tv).performClick();
        OrderSteps.await(() -> StubOrders.intentOrder(AppHost.server(), number).get("status").getAsInt() == 2);
        String waybill = StubOrders.intentOrder(AppHost.server(), number).get("orderNumber").getAsString();
        assertEquals(waybill, StubOrders.order(AppHost.server(), "consigneeName", "褚女士").get("number").getAsString());
    }
}
