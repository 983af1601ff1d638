/*
 * Tests delivery batches built from waybills that arrived at station 3, checking results in the
 * stub's delivery list and in waybill status names. makeBatch drives the new-batch screen,
 * including the refusal of an empty batch and a stock picker whose result is handed back by hand.
 * tap sends a touch at a point inside a row, and batches reads the stub's batch list, newest
 * first. One test makes, views and edits a batch. The other cancels a batch after first backing
 * out of the confirmation.
 */
package com.alsalio.nktms.ops;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alsalio.nktms.AppHost;
import com.alsalio.nktms.R;
import com.alsalio.nktms.ui.activity.allot.delivery.DeliveryBatchDetailActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Delivery batches (home 送货上门): make one from the arrived stock (a batch without waybills is refused), view it, edit it, cancel one. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryTest {

    /** From the batch list: makes a batch of the arrived waybill with the station's truck and its driver. */
    static void makeBatch(Activity list, String number) throws Exception {
        list.findViewById(R.id.activity_delivery_batch_tv_add).performClick();
        Activity make = AppHost.next();
        make.findViewById(R.id.tv_batch_delivery_btn).performClick();
        // Submitting before any waybill is chosen shows a dialog with the empty-waybill message.
        // The dialog is dismissed so later dialog lookups find the next one.
        assertTrue(Ops.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("运单不能为空"));
        ShadowDialog.getLatestDialog().dismiss();

        make.findViewById(R.id.relayout_choose_order).performClick();
        // Robolectric records the picker's intent instead of launching it. The picker is built
        // from that intent, a row is chosen and confirmed, and its result code and intent go back
        // to the make screen through receiveResult.
        Intent asked = shadowOf(make).getNextStartedActivity();
        Activity store = org.robolectric.Robolectric.buildActivity(Class.forName(asked.getComponent().getClassName()).asSubclass(Activity.class), asked).setup().get();
        Ops.rowWith(store, R.id.swipe_recyclerview, number).performClick();
        store.findViewById(R.id.allot_add).performClick();
        shadowOf(make).receiveResult(asked, shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
        ((TextView) make.findViewById(R.id.make_allot_choose_car_val)).setText("沪");
        Ops.pick("沪C24680");
        assertEquals("杨师傅", ((TextView) make.findViewById(R.id.ed_person_id)).getText().toString());
        make.findViewById(R.id.tv_batch_delivery_btn).performClick();
        Ops.toast("保存成功");
    }

    @Test
    public void makeAndViewABatch() throws Exception {
        AppHost.login("admin", "admin123");
        // A second waybill departs to station 3 in a plan of its own, to be added to the batch
        // later.
        String other = Ops.waybill(3, 0, 20); // arrives with the next one, for 继续添加
        Ops.call("allot.create_depart", "{\"orderIds\":[" + Ops.order(other).get("id").getAsInt() + "],\"allotInfo\":{\"arriveStation\":3,\"truckId\":1,\"driver1Id\":1}}");
        String number = Ops.arrivedAt3();
        Activity list = Ops.open("shanghai", "shanghai123", "送货上门");
        makeBatch(list, number);
        // The newest batch comes first. It must hold one order and the chosen plate, and the
        // waybill moves to the delivering status.
        JsonObject batch = Ops.call("delivery.findDeliveryList", "{}").getAsJsonObject().getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals("沪C24680", batch.get("plateNum").getAsString());
        assertEquals(1, batch.get("orderCount").getAsInt());
        assertEquals("送货中", Ops.order(number).get("statusName").getAsString());

        // A fresh list screen is built so it loads the new batch. The same screen is used again
        // below to reopen the batch.
        Activity shown = org.robolectric.Robolectric.buildActivity(list.getClass()).setup().get();
        Ops.rowWith(shown, R.id.activity_delivery_batch_recyclerview, batch.get("allotNum").getAsString()).performClick();
        DeliveryBatchDetailActivity detail = (DeliveryBatchDetailActivity) AppHost.next();
        // The detail has loaded once its right button shows the cancel text.
        AppHost.await(() -> "取消配载".equals(String.valueOf(detail.getRightButton().getText())));
        assertTrue(AppHost.screen(detail).contains(number));

        // edit the batch: 继续添加 the other waybill, then 修改: remove the first (a tap on its row), an actual fee for the other, 保存
        detail.findViewById(R.id.btn_allot_continue_id).performClick();
        Activity store = AppHost.next();
        Ops.rowWith(store, R.id.swipe_recyclerview, other).performClick();
        // Older toasts are cleared, so the save toast checked next must come from this add.
        ShadowToast.reset();
        store.findViewById(R.id.allot_add).performClick();
        Ops.toast("保存成功");
        assertEquals(2, batches().get(0).getAsJsonObject().get("orderCount").getAsInt());
        Ops.rowWith(shown, R.id.activity_delivery_batch_recyclerview, batch.get("allotNum").getAsString()).performClick();
        Activity edit = AppHost.next();
        // Looking up the other waybill's row first checks that the edit screen lists it before
        // edit mode starts.
        Ops.rowWith(edit, R.id.fragment_waybill_recyclerview, other);
        edit.findViewById(R.id.btn_allot_alter_id).performClick();
        View row = Ops.rowWith(edit, R.id.fragment_waybill_recyclerview, number);
        // In edit mode, a touch at the row's name view, rather than a click on the whole row, asks
        // to remove that waybill.
        tap(row, row.findViewById(R.id.allot_order_name));
        Ops.confirm(); // 是否确定移除?
        Ops.toast("移除成功");
        Ops.shows((TextView) edit.findViewById(R.id.fragment_waybill_tv_total), "总计 (1单)");
        ((TextView) Ops.rowWith(edit, R.id.fragment_waybill_recyclerview, other).findViewById(R.id.ed_actual_delivery_order_fee)).setText("15");
        edit.findViewById(R.id.tv_hold_view_id).performClick();
        Ops.toast("保存成功");
        // After saving, the batch holds one order with 15 as its actual delivery fee. The removed
        // waybill goes back to arrived and the kept one stays delivering.
        batch = batches().get(0).getAsJsonObject();
        assertEquals(1, batch.get("orderCount").getAsInt());
        assertEquals(15, batch.get("actualDeliveryFee").getAsDouble(), 0);
        assertEquals("送货中", Ops.order(other).get("statusName").getAsString());
        assertEquals("已到达", Ops.order(number).get("statusName").getAsString());
    }

    /** A finger's tap on the row at the middle of one of its views. */
    private static void tap(View row, View at) {
        int[] r = new int[2], a = new int[2];
        row.getLocationInWindow(r);
        at.getLocationInWindow(a);
        // The two window positions give the view's centre in the row's own coordinates. A row at y
        // 100 and a view at y 140 of height 40 give y 60.
        float x = a[0] - r[0] + at.getWidth() / 2f, y = a[1] - r[1] + at.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // DOWN and UP at the same point, 50 ms apart, make a single tap.
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static com.google.gson.JsonArray batches() throws Exception {
        return Ops.call("delivery.findDeliveryList", "{}").getAsJsonObject().getAsJsonArray("items");
    }

    @Test
    public void cancelABatch() throws Exception {
        String number = Ops.arrivedAt3();
        Ops.deliver(number);
        int before = batches().size();
        String allotNum = batches().get(0).getAsJsonObject().get("allotNum").getAsString(); // the newest first
        Activity list = Ops.open("shanghai", "shanghai123", "送货上门");
        Ops.rowWith(list, R.id.activity_delivery_batch_recyclerview, allotNum).performClick();
        DeliveryBatchDetailActivity detail = (DeliveryBatchDetailActivity) AppHost.next();
        AppHost.await(() -> "取消配载".equals(String.valueOf(detail.getRightButton().getText())));
        detail.getRightButton().performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.left_button).performClick(); // changed mind: nothing is sent
        assertEquals(before, batches().size());
        detail.getRightButton().performClick();
        // Confirming deletes the batch: the list becomes one shorter and the waybill returns to
        // arrived.
        Ops.confirm(); // 是否取消送货配载
        Ops.toast("删除成功");
        assertEquals(before - 1, batches().size());
        assertEquals("已到达", Ops.order(number).get("statusName").getAsString());
    }
}
