/*
 * Checks three rules across the screens. A clerk sees an exception an admin reported but gets
 * neither the report bar nor the detail's header action. The pay-in list's income and surplus
 * totals skip cancelled pay-ins. A notice opened once shows as read when the centre is built
 * again. Setup runs through Misc.call before the screen under test opens, and expected figures are
 * computed from the server's own records.
 */
package com.alsalio.nktms.misc;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alsalio.nktms.AppHost;
import com.alsalio.nktms.R;
import com.alsalio.nktms.ui.activity.message.MessageCenterActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.DecimalFormat;

import static org.junit.Assert.assertEquals;

/** The rules these screens rest on: permissions, amount sums, notice read state. */
@RunWith(RobolectricTestRunner.class)
public class MiscRulesTest {

    @Test
    public void clerkMaySeeExceptionsButNeitherReportNorCancelThem() throws Exception {
        AppHost.login("admin", "admin123");
        String number = Misc.waybill();
        // abnormal.apply takes the order id while waybill returns the number, so the id is looked
        // up by number.
        int orderId = Misc.call("order.queryByNumber", "{\"orderNumber\":\"" + number + "\"}").getAsJsonObject().getAsJsonObject("order").get("id").getAsInt();
        Misc.call("abnormal.apply", "{\"orderId\":" + orderId + ",\"abnormalType\":3,\"abnormalQuantity\":\"1\",\"abnormalDescribe\":\"少一件\",\"pics\":[]}");

        // Logging in again switches the user, so the admin's exception is now seen from the
        // clerk's side.
        Activity home = AppHost.login("clerk", "clerk123");
        ((TabLayout) home.findViewById(R.id.main_tabs)).getTabAt(1).select();
        // The clerk's second tab must offer exactly the one entry.
        AppHost.await(() -> java.util.Collections.singletonList("异常货").equals(Misc.texts((RecyclerView) home.findViewById(R.id.recycler_view), R.id.tv_home_item_id)));
        Activity list = Misc.tap(home, "异常货");
        assertEquals(View.GONE, list.findViewById(R.id.bottom_error_report).getVisibility());
        RecyclerView rows = list.findViewById(R.id.errorlist_recyclerview);
        AppHost.await(() -> Misc.texts(rows, R.id.error_list_order_id).get(0).equals("运单号 " + number));
        Misc.row(rows, 0).performClick();
        Activity detail = AppHost.next();
        AppHost.await(() -> number.equals(((TextView) detail.findViewById(R.id.tv_tracking_number)).getText().toString()));
        // Waits for the number to load first, so that the header button is checked on the
        // filled-in screen.
        assertEquals(View.GONE, detail.findViewById(R.id.head_right_button).getVisibility());
    }

    @Test
    public void payInListTotalsLeaveCancelledPayInsOut() throws Exception {
        AppHost.login("admin", "admin123");
        Misc.waybill();
        Misc.call("financeOperation.applyFee", "{\"feeType\":1,\"pushTime\":" + System.currentTimeMillis() + "}");
        Misc.waybill();
        // Each pay-in follows its own waybill so that there is freight to cover; only the second
        // is cancelled.
        JsonObject cancelled = Misc.call("financeOperation.applyFee", "{\"feeType\":1,\"pushTime\":" + System.currentTimeMillis() + "}").getAsJsonObject();
        Misc.call("financeOperation.cancelRecord", "{\"id\":" + cancelled.get("id").getAsInt() + "}");
        double income = 0;
        for (JsonElement e : Misc.call("financeOperation.queryApplyRecordByOid", "{}").getAsJsonObject().getAsJsonArray("items")) {
            JsonObject p = e.getAsJsonObject();
            // Status 4 is left out: for example, records of 50 and 50 with the second cancelled
            // sum to 50, shown as 收入50元.
            if (p.get("status").getAsInt() != 4) income += p.get("incomeTotal").getAsDouble();
        }
        String expected = "收入" + new DecimalFormat("0.##").format(income) + "元";
        Activity list = Misc.open(0, "上缴打款");
        AppHost.await(() -> expected.equals(((TextView) list.findViewById(R.id.income_tv)).getText().toString()));
        // Surplus is expected to equal income here, so no outgoing amounts enter the list's
        // totals.
        assertEquals("结余" + new DecimalFormat("0.##").format(income) + "元", ((TextView) list.findViewById(R.id.surplus_tv)).getText().toString());
    }

    @Test
    public void aNoticeOnceOpenedStaysRead() throws Exception {
        AppHost.login("admin", "admin123");
        // Built directly rather than through the home badge, so the check does not depend on the
        // unread count.
        Activity centre = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        RecyclerView notices = MessageCenterTest.list(centre, 1);
        assertEquals(View.VISIBLE, Misc.row(notices, 0).findViewById(R.id.un_read_tag).getVisibility());
        Misc.row(notices, 0).performClick();
        // Takes the screen the click opened; the read state is then checked on a fresh centre, not
        // on this one.
        AppHost.next();
        Activity again = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        // A newly built centre loads again, so a hidden tag shows that the read state was stored
        // and not only drawn.
        assertEquals(View.GONE, Misc.row(MessageCenterTest.list(again, 1), 0).findViewById(R.id.un_read_tag).getVisibility());
    }
}
