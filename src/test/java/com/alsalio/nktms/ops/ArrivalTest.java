/*
 * Follows one allotment plan bound for station 3 through arrival, the pickup notice and the
 * cancelling of arrival. Each step is checked against the stub's plan and waybill records. The
 * plan status becomes 4 on arrival and 3 after the cancel, and the waybill's status name changes
 * with it.
 */
package com.alsalio.nktms.ops;

import android.app.Activity;
import android.view.View;

import com.alsalio.nktms.AppHost;
import com.alsalio.nktms.R;
import com.alsalio.nktms.ui.activity.allot.AllotDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Confirm arrival (home 到车确认): arrive, send the pickup notice once, cancel the arrival. */
@RunWith(RobolectricTestRunner.class)
public class ArrivalTest {

    @Test
    public void arriveNotifyPickupAndCancelArrival() throws Exception {
        AppHost.login("admin", "admin123");
        // Admin departs a waybill towards station 3, and the first plan listed is taken as its
        // allotment. The station's own user then confirms the arrival.
        String number = Ops.departedTo3();
        String allotNum = Ops.plans().get(0).getAsJsonObject().get("allotNum").getAsString();
        Activity list = Ops.open("shanghai", "shanghai123", "到车确认");
        Ops.rowWith(list, R.id.orderlist_recyclerview, allotNum).findViewById(R.id.arrived_tv).performClick();
        Ops.confirm();
        Ops.toast("到车成功");
        assertEquals(4, Ops.plan(allotNum).get("status").getAsInt());
        assertEquals("已到达", Ops.order(number).get("statusName").getAsString());

        Ops.rowWith(list, R.id.orderlist_recyclerview, allotNum).performClick();
        AllotDetailActivity detail = (AllotDetailActivity) AppHost.next();
        AppHost.await(() -> detail.findViewById(R.id.btn_arrived_send_msg_id) != null && detail.findViewById(R.id.btn_arrived_send_msg_id).isShown());
        detail.findViewById(R.id.btn_arrived_send_msg_id).performClick();
        Ops.confirm();
        Ops.toast("通知已发送");
        // After sending, the stub's sentPickupSms reads 2 and the send button is disabled, so the
        // notice cannot be sent a second time.
        assertEquals(2, Ops.plan(allotNum).get("sentPickupSms").getAsInt());
        View again = detail.findViewById(R.id.btn_arrived_send_msg_id);
        assertFalse("a notice goes once", again.isEnabled());

        // Once the plan has arrived, the detail's right head button offers to cancel the arrival.
        assertEquals("取消到车", String.valueOf(detail.getRightButton().getText()));
        detail.getRightButton().performClick();
        Ops.confirm();
        Ops.toast("操作成功！");
        assertEquals(3, Ops.plan(allotNum).get("status").getAsInt());
        assertEquals("已发车", Ops.order(number).get("statusName").getAsString());
    }
}
