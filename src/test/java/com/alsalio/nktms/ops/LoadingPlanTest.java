package com.alsalio.nktms.ops;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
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
import static org.junit.Assert.assertTrue;

/** Issue 5, loading plans (home 配载发车): make from stock with truck and driver, make and depart, detail actions. */
@RunWith(RobolectricTestRunner.class)
public class LoadingPlanTest {

    /** On the make screen: picks the arrival station and the truck (its driver comes along). */
    static void fillPlan(Activity make) throws Exception {
        make.findViewById(R.id.make_allot_choose_arrived_place_val).requestFocus();
        Ops.pick("上海浦东网点");
        AppHost.await(() -> "1单".equals(((TextView) make.findViewById(R.id.make_allot_choose_order_val)).getText().toString()));
        make.findViewById(R.id.make_allot_choose_car_val).requestFocus();
        Ops.pick("京A12345");
        assertEquals("刘师傅", ((EditText) make.findViewById(R.id.ed_allot_first_driver_name)).getText().toString());
    }

    @Test
    public void makePlanFromStockWithTruckAndDriver() throws Exception {
        Activity list = Ops.open("配载发车");
        String number = Ops.waybill(3);
        list.findViewById(R.id.allocate_add).performClick();
        Activity make = AppHost.next();
        make.findViewById(R.id.tv_bar_loading_btn).performClick();
        Ops.toast("请输入目的地！");
        fillPlan(make);
        make.findViewById(R.id.tv_bar_loading_btn).performClick();
        Ops.toast("配载成功");
        assertTrue(make.isFinishing());
        JsonObject plan = Ops.plans().get(0).getAsJsonObject();
        assertEquals("京A12345", plan.get("plateNum").getAsString());
        assertEquals("刘师傅", plan.get("driver1Name").getAsString());
        assertEquals(2, plan.get("status").getAsInt());
        assertEquals(1, plan.get("orderCount").getAsInt());
        assertEquals("已配载", Ops.order(number).get("statusName").getAsString());
        String row = Ops.texts(Ops.firstRow((RecyclerView) list.findViewById(R.id.orderlist_recyclerview)));
        assertTrue(row, row.contains("发车批次 " + plan.get("allotNum").getAsString()) && row.contains("配载中"));
    }

    @Test
    public void makeAndDepart() throws Exception {
        Activity list = Ops.open("配载发车");
        String number = Ops.waybill(3);
        list.findViewById(R.id.allocate_add).performClick();
        Activity make = AppHost.next();
        fillPlan(make);
        make.findViewById(R.id.tv_bar_loading_btn_and_startcar).performClick();
        Ops.toast("配载成功");
        assertEquals(3, Ops.plans().get(0).getAsJsonObject().get("status").getAsInt());
        assertEquals("已发车", Ops.order(number).get("statusName").getAsString());
    }

    @Test
    public void detailDepartsCancelsDepartureAndDeletes() throws Exception {
        Activity list = Ops.open("配载发车");
        Ops.waybill(3);
        list.findViewById(R.id.allocate_add).performClick();
        Activity make = AppHost.next();
        fillPlan(make);
        make.findViewById(R.id.tv_bar_loading_btn).performClick();
        Ops.toast("配载成功");
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.orderlist_recyclerview);
        Ops.firstRow(rows).performClick();
        Activity detail = AppHost.next();
        assertTrue(detail instanceof AllotDetailActivity);
        AppHost.await(() -> detail.findViewById(R.id.btn_allot_start_car_id) != null);
        detail.findViewById(R.id.btn_allot_start_car_id).performClick();
        Ops.confirm();
        Ops.toast("发车成功");
        assertEquals(3, Ops.plans().get(0).getAsJsonObject().get("status").getAsInt());

        Ops.firstRow(rows).performClick();
        Activity again = AppHost.next();
        AppHost.await(() -> "取消发车".equals(String.valueOf(((AllotDetailActivity) again).getRightButton().getText())));
        ((AllotDetailActivity) again).getRightButton().performClick();
        Ops.confirm();
        Ops.toast("取消发车成功");
        assertEquals(2, Ops.plans().get(0).getAsJsonObject().get("status").getAsInt());

        Ops.firstRow(rows).performClick();
        Activity third = AppHost.next();
        AppHost.await(() -> "取消配载".equals(String.valueOf(((AllotDetailActivity) third).getRightButton().getText())));
        ((AllotDetailActivity) third).getRightButton().performClick();
        Ops.confirm();
        Ops.toast("取消配载成功");
        assertEquals(0, Ops.plans().size());
    }
}
