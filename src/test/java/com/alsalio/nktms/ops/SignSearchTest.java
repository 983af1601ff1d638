package com.alsalio.nktms.ops;

import android.app.Activity;
import android.widget.EditText;

import com.alsalio.nktms.AppHost;
import com.alsalio.nktms.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Issue 5, sign-off search (home 签收查询): find a sign-off, open it, cancel it with a reason. */
@RunWith(RobolectricTestRunner.class)
public class SignSearchTest {

    @Test
    public void findASignOffAndCancelIt() throws Exception {
        String number = Ops.arrivedAt3();
        Ops.call("orderPickup.savePickup", "{\"orderIds\":[" + Ops.order(number).get("id").getAsInt() + "],\"orderSignoff\":{\"signerName\":\"吴女士\"}}");
        Activity list = Ops.open("shanghai", "shanghai123", "签收查询");
        Ops.rowWith(list, R.id.orderlist_recyclerview, number).performClick();
        Activity detail = AppHost.next();
        AppHost.await(() -> {
            Ops.tick();
            return detail.findViewById(R.id.tv_sign_off_detail_cancle_id) != null && detail.findViewById(R.id.tv_sign_off_detail_cancle_id).isShown();
        });
        detail.findViewById(R.id.tv_sign_off_detail_cancle_id).performClick();
        Activity cancel = AppHost.next();
        ((EditText) cancel.findViewById(R.id.cancel_reason_et)).setText("  ");
        cancel.findViewById(R.id.submit_tv).performClick();
        Ops.toast("原因不能为空");
        ((EditText) cancel.findViewById(R.id.cancel_reason_et)).setText("签错人了");
        cancel.findViewById(R.id.submit_tv).performClick();
        Ops.toast("取消签收成功");
        assertEquals("已到达", Ops.order(number).get("statusName").getAsString());
        assertEquals(0, Ops.call("orderSignoff.querySignoff", "{}").getAsJsonObject().getAsJsonArray("items").size());
    }
}
