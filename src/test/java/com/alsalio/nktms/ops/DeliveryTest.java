package com.alsalio.nktms.ops;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alsalio.nktms.AppHost;
import com.alsalio.nktms.R;
import com.alsalio.nktms.ui.activity.allot.delivery.DeliveryBatchDetailActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 5, delivery batches (home 送货上门): make one from the arrived stock (a batch without waybills is refused), view it, cancel one. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryTest {

    /** From the batch list: makes a batch of the arrived waybill with the station's truck and its driver. */
    static void makeBatch(Activity list, String number) throws Exception {
        list.findViewById(R.id.activity_delivery_batch_tv_add).performClick();
        Activity make = AppHost.next();
        make.findViewById(R.id.tv_batch_delivery_btn).performClick();
        assertTrue(Ops.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("运单不能为空"));
        ShadowDialog.getLatestDialog().dismiss();

        make.findViewById(R.id.relayout_choose_order).performClick();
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
        String number = Ops.arrivedAt3();
        Activity list = Ops.open("shanghai", "shanghai123", "送货上门");
        makeBatch(list, number);
        JsonObject batch = Ops.call("delivery.findDeliveryList", "{}").getAsJsonObject().getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals("沪C24680", batch.get("plateNum").getAsString());
        assertEquals(1, batch.get("orderCount").getAsInt());
        assertEquals("送货中", Ops.order(number).get("statusName").getAsString());

        Activity shown = org.robolectric.Robolectric.buildActivity(list.getClass()).setup().get();
        Ops.rowWith(shown, R.id.activity_delivery_batch_recyclerview, batch.get("allotNum").getAsString()).performClick();
        DeliveryBatchDetailActivity detail = (DeliveryBatchDetailActivity) AppHost.next();
        AppHost.await(() -> "取消配载".equals(String.valueOf(detail.getRightButton().getText())));
        assertTrue(AppHost.screen(detail).contains(number));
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
        Ops.confirm(); // 是否取消送货配载
        Ops.toast("删除成功");
        assertEquals(before - 1, batches().size());
        assertEquals("已到达", Ops.order(number).get("statusName").getAsString());
    }
}
