/*
 * Exercises the loading plan screens (配载发车) against the stub server. Each test logs in through
 * Ops.open, makes waybills to station 3 through order.create, then drives the make, detail, stock,
 * search and modify screens and checks the plan and waybill records that allot.query and
 * order.queryByNumber return. The shared helpers fillPlan and makePlan give each later test a
 * saved plan with truck 京A12345 and driver 刘师傅. The tests cover refusals (no destination, no
 * truck), the status codes 2 and 3, cancelling and deleting, adding and removing waybills, and the
 * selected-count behaviour on refresh and search.
 */
package com.alsalio.nktms.ops;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.EditText;
import android.widget.TextView;

import com.alsalio.nktms.AppHost;
import com.alsalio.nktms.R;
import com.alsalio.nktms.ui.activity.allot.AllotDetailActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Loading plans (home 配载发车): make from stock with truck and driver (no station is refused),
 * make and depart, detail actions (depart, cancel departure, delete), modify (a plan without truck is refused).
 */
@RunWith(RobolectricTestRunner.class)
public class LoadingPlanTest {

    /** On the make screen: picks the arrival station and the truck (its driver comes along). */
    static void fillPlan(Activity make) throws Exception {
        // The arrival field is focused so that its drop-down shows; Ops.pick waits for the latest
        // showing popup and taps the matching row.
        make.findViewById(R.id.make_allot_choose_arrived_place_val).requestFocus();
        Ops.pick("上海浦东网点");
        TextView count = make.findViewById(R.id.make_allot_choose_order_val);
        // Choosing the station makes the screen load its stock, so this waits until the count
        // reads a positive number: "3单" matches, while "0单" or an empty text does not and keeps it
        // polling.
        AppHost.await(() -> {
            Ops.tick();
            return count.getText().toString().matches("[1-9][0-9]*单");
        });
        make.findViewById(R.id.make_allot_choose_car_val).requestFocus();
        Ops.pick("京A12345");
        // Picking the truck fills the first driver field itself; the assertion checks that 刘师傅
        // came with 京A12345.
        assertEquals("刘师傅", ((EditText) make.findViewById(R.id.ed_allot_first_driver_name)).getText().toString());
    }

    /** From the plan list: a waybill to 上海浦东网点, a plan of it with truck and driver; the plan's number. */
    static String makePlan(Activity list) throws Exception {
        // The waybill is made before the make screen opens so that the stock it loads holds at
        // least one waybill for the count wait in fillPlan.
        Ops.waybill(3);
        list.findViewById(R.id.allocate_add).performClick();
        Activity make = AppHost.next();
        fillPlan(make);
        make.findViewById(R.id.tv_bar_loading_btn).performClick();
        Ops.toast("配载成功");
        // Takes allotNum from the first plan allot.query returns, so callers rely on the new plan
        // being listed first.
        return Ops.plans().get(0).getAsJsonObject().get("allotNum").getAsString();
    }

    @Test
    public void makePlanFromStockWithTruckAndDriver() throws Exception {
        Activity list = Ops.open("配载发车");
        String number = Ops.waybill(3);
        list.findViewById(R.id.allocate_add).performClick();
        Activity make = AppHost.next();
        // Saving before any field is filled must be refused with the destination toast; fillPlan
        // then completes the same screen.
        make.findViewById(R.id.tv_bar_loading_btn).performClick();
        Ops.toast("请输入目的地！");
        fillPlan(make);
        make.findViewById(R.id.tv_bar_loading_btn).performClick();
        Ops.toast("配载成功");
        // A successful save finishes the make screen, so the list screen is the one left to check.
        assertTrue(make.isFinishing());
        JsonObject plan = Ops.plans().get(0).getAsJsonObject();
        assertEquals("京A12345", plan.get("plateNum").getAsString());
        assertEquals("刘师傅", plan.get("driver1Name").getAsString());
        // Status 2 is what a plan saved without departing holds; makeAndDepart checks 3 for the
        // depart button.
        assertEquals(2, plan.get("status").getAsInt());
        assertEquals("已配载", Ops.order(number).get("statusName").getAsString());
        String row = Ops.texts(Ops.rowWith(list, R.id.orderlist_recyclerview, "发车批次 " + plan.get("allotNum").getAsString()));
        // The list row of the new plan must show "配载中" and must not offer "扫码装车"; the row text is
        // passed as the message so a failure shows it.
        assertTrue(row, row.contains("配载中") && !row.contains("扫码装车"));
    }

    @Test
    public void makeAndDepart() throws Exception {
        Activity list = Ops.open("配载发车");
        String number = Ops.waybill(3);
        list.findViewById(R.id.allocate_add).performClick();
        Activity make = AppHost.next();
        fillPlan(make);
        // The save-and-depart button sets status 3 and moves the waybill to "已发车" in one step.
        make.findViewById(R.id.tv_bar_loading_btn_and_startcar).performClick();
        Ops.toast("配载成功");
        assertEquals(3, Ops.plans().get(0).getAsJsonObject().get("status").getAsInt());
        assertEquals("已发车", Ops.order(number).get("statusName").getAsString());
    }

    @Test
    public void detailDepartsCancelsDepartureAndDeletes() throws Exception {
        Activity list = Ops.open("配载发车");
        String allotNum = makePlan(list);
        Ops.rowWith(list, R.id.orderlist_recyclerview, allotNum).performClick();
        Activity detail = AppHost.next();
        assertTrue(detail instanceof AllotDetailActivity);
        // The detail screen builds its buttons after its data loads, so the test waits until the
        // depart button exists.
        AppHost.await(() -> detail.findViewById(R.id.btn_allot_start_car_id) != null);
        // Ops.waybill sets a freight of 50 per waybill; with one waybill on the plan both labels
        // read "¥50".
        int freight = 50 * Ops.plan(allotNum).get("orderCount").getAsInt(); // each waybill's freight, to pay on arrival
        Ops.shows((TextView) detail.findViewById(R.id.tv_order_real_fee_id), "实际运费¥" + freight);
        Ops.shows((TextView) detail.findViewById(R.id.tv_order_daofu_id), "到付¥" + freight);
        detail.findViewById(R.id.btn_allot_start_car_id).performClick();
        Ops.confirm();
        Ops.toast("发车成功");
        assertEquals(3, Ops.plan(allotNum).get("status").getAsInt());

        // Each action is done from a fresh detail screen opened from the list row, which shows the
        // plan's current state.
        Ops.rowWith(list, R.id.orderlist_recyclerview, allotNum).performClick();
        Activity again = AppHost.next();
        // The right header button changes with the plan's state; waiting for "取消发车" ensures the
        // departed state has loaded before it is tapped.
        AppHost.await(() -> "取消发车".equals(String.valueOf(((AllotDetailActivity) again).getRightButton().getText())));
        ((AllotDetailActivity) again).getRightButton().performClick();
        Ops.confirm();
        Ops.toast("取消发车成功");
        // Cancelling the departure returns the plan to status 2, the saved state.
        assertEquals(2, Ops.plan(allotNum).get("status").getAsInt());

        Ops.rowWith(list, R.id.orderlist_recyclerview, allotNum).performClick();
        Activity third = AppHost.next();
        AppHost.await(() -> "取消配载".equals(String.valueOf(((AllotDetailActivity) third).getRightButton().getText())));
        ((AllotDetailActivity) third).getRightButton().performClick();
        Ops.confirm();
        Ops.toast("取消配载成功");
        // After "取消配载" the plan is gone from allot.query, so lookup by number gives null.
        assertNull(Ops.plan(allotNum));
    }

    @Test
    public void addAndRemoveWaybillsOnASavedPlan() throws Exception {
        Activity list = Ops.open("配载发车");
        // The second waybill is made after the plan, so it sits in stock and not on the plan.
        String allotNum = makePlan(list), more = Ops.waybill(3);
        Ops.rowWith(list, R.id.orderlist_recyclerview, allotNum).performClick();
        Activity detail = AppHost.next();
        // Waits until the continue button is both present and shown, since it exists before the
        // detail data decides its visibility.
        AppHost.await(() -> detail.findViewById(R.id.btn_allot_continue_id) != null && detail.findViewById(R.id.btn_allot_continue_id).isShown());
        detail.findViewById(R.id.btn_allot_continue_id).performClick(); // 继续配载
        Activity stock = AppHost.next();
        Ops.rowWith(stock, R.id.orderlist_recyclerview, more).performClick();
        stock.findViewById(R.id.tv_peizhai_id).performClick();
        Ops.toast("配载成功");
        // Tapping the row selects it and tv_peizhai_id adds the selection, so the plan holds 2
        // waybills and the added one turns "已配载".
        assertEquals(2, Ops.plan(allotNum).get("orderCount").getAsInt());
        assertEquals("已配载", Ops.order(more).get("statusName").getAsString());

        // The same detail screen is reused; the modify screen it opens is prefilled with the
        // plan's truck.
        detail.findViewById(R.id.btn_allot_alter_id).performClick();
        Activity modify = AppHost.next();
        Ops.shows((EditText) modify.findViewById(R.id.make_allot_choose_car_val), "京A12345");
        modify.findViewById(R.id.lilayout_yipeizai_id).performClick(); // the waybills on the plan
        Activity onPlan = AppHost.next();
        Ops.rowWith(onPlan, R.id.orderlist_recyclerview, more).performClick();
        onPlan.findViewById(R.id.tv_peizhai_id).performClick(); // 移除
        Ops.confirm(); // 是否确定移除?
        Ops.toast("移除成功");
        // Removing the waybill brings orderCount back to 1 and the waybill's status back to "已开单".
        assertEquals(1, Ops.plan(allotNum).get("orderCount").getAsInt());
        assertEquals("已开单", Ops.order(more).get("statusName").getAsString());
    }

    @Test
    public void reloadingClearsAndTheSearchReturnsTheSelectedCount() throws Exception {
        Activity list = Ops.open("配载发车");
        String allotNum = makePlan(list), more = Ops.waybill(3);
        Ops.rowWith(list, R.id.orderlist_recyclerview, allotNum).performClick();
        Activity detail = AppHost.next();
        AppHost.await(() -> detail.findViewById(R.id.btn_allot_continue_id) != null && detail.findViewById(R.id.btn_allot_continue_id).isShown());
        detail.findViewById(R.id.btn_allot_continue_id).performClick(); // 继续配载
        Activity stock = AppHost.next();
        Ops.rowWith(stock, R.id.orderlist_recyclerview, more).performClick();
        TextView count = stock.findViewById(R.id.tv_order_count_id);
        Ops.shows(count, "已选择：1单");
        // SwipeRefreshLayout keeps its refresh listener in a private field; calling it by
        // reflection runs the same reload a pull gesture would, and the test depends on that field
        // name.
        java.lang.reflect.Field pulled = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pulled.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pulled.get(stock.findViewById(R.id.orderlist_swipe_refresh_layout))).onRefresh(); // pull to refresh: the rows come back unchecked
        // The reload must clear the selection, so the count drops from 1 to 0.
        Ops.shows(count, "已选择：0单");
        ((com.alsalio.normandie.activity.HeaderActivity) stock).getRightButton().performClick(); // search
        Activity search = AppHost.next();
        ((EditText) search.findViewById(R.id.action_bar_tips)).setText(more);
        Ops.rowWith(search, R.id.orderlist_recyclerview, more).performClick();
        // Leaving search with back sets the search screen's result; Robolectric does not pass it
        // on by itself, so the next line hands the result code and intent to the stock screen as
        // its activity result.
        search.onBackPressed(); // leaves the search with the back key: the pick goes back to the stock
        shadowOf(stock).receiveResult(search.getIntent(), shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        // The pick made in search comes back, so the count reads 1 again.
        Ops.shows(count, "已选择：1单");
    }

    @Test
    public void modifyPlanChangesTruckAndDriver() throws Exception {
        Activity list = Ops.open("配载发车");
        String allotNum = makePlan(list);
        Ops.rowWith(list, R.id.orderlist_recyclerview, allotNum).performClick();
        Activity detail = AppHost.next();
        AppHost.await(() -> detail.findViewById(R.id.btn_allot_alter_id) != null);
        detail.findViewById(R.id.btn_allot_alter_id).performClick();
        Activity modify = AppHost.next();
        EditText car = modify.findViewById(R.id.make_allot_choose_car_val);
        Ops.shows(car, "京A12345");
        // An emptied truck field must be refused with "请选择车辆" and leave the stored plate
        // unchanged.
        car.setText("");
        modify.findViewById(R.id.tv_bar_loading_btn).performClick();
        Ops.toast("请选择车辆");
        assertEquals("京A12345", Ops.plan(allotNum).get("plateNum").getAsString());
        // Typing part of a plate brings up the choices for Ops.pick; picking 京B67890 brings driver
        // 陈师傅 with it, which the save stores.
        car.setText("京B");
        Ops.pick("京B67890");
        modify.findViewById(R.id.tv_bar_loading_btn).performClick();
        Ops.toast("保存成功");
        JsonObject plan = Ops.plan(allotNum);
        assertEquals("京B67890", plan.get("plateNum").getAsString());
        assertEquals("陈师傅", plan.get("driver1Name").getAsString());
    }
}
