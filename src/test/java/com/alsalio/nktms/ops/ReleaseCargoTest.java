/*
 * Logs in, makes a waybill to station 3 whose waitDelivery is 1, and finds it on the release
 * screen (放货管理) to release it with a note. An empty note is refused first; after the typed note is
 * submitted, the stub's releaseCargo.getAll record must carry waitDelivery 2.
 */
package com.alsalio.nktms.ops;

import android.app.Activity;
import android.widget.EditText;

import com.alsalio.nktms.AppHost;
import com.alsalio.nktms.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Release cargo (home 放货管理): a waybill waiting for the consigner's word is released with a note. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseCargoTest {

    @Test
    public void releaseAWaybillWaitingForWord() throws Exception {
        // Logging in first lets Ops.waybill call order.create as admin; Ops.open logs in again
        // with the same account.
        AppHost.login("admin", "admin123");
        String number = Ops.waybill(3, 1);
        Activity list = Ops.open("放货管理");
        Ops.rowWith(list, R.id.orderlist_recyclerview, number).findViewById(R.id.order_bottom_text).performClick();
        Activity note = AppHost.next();
        // Submitting with the note still empty must give the "请输入放货说明" toast and release nothing.
        note.findViewById(R.id.match_right_button).performClick();
        Ops.toast("请输入放货说明");
        ((EditText) note.findViewById(R.id.ed_content_dialog_id)).setText("发货人电话同意放货");
        note.findViewById(R.id.match_right_button).performClick();
        Ops.toast("放货操作成功");
        // Reads the first item of releaseCargo.getAll, this test's only waybill, and expects
        // waitDelivery changed from 1 to 2.
        assertEquals(2, Ops.call("releaseCargo.getAll", "{}").getAsJsonObject().getAsJsonArray("items").get(0).getAsJsonObject().get("waitDelivery").getAsInt());
    }
}
