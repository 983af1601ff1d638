/*
 * Checks a waybill's detail screen and the trace screen it links to. It also checks that a detail
 * opened without a waybill number is refused with a toast. The first test makes a waybill through
 * OrderSteps.openDetail, checks the info tab, visits the two log tabs and returns, then opens the
 * trace from the info tab.
 */
package com.alsalio.nktms.order;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;

import com.alsalio.nktms.AppHost;
import com.alsalio.nktms.R;
import com.alsalio.nktms.ui.activity.order.manager.OrderDetailsActivity;
import com.alsalio.nktms.ui.activity.order.manager.OrderStateListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A waybill's detail (info, logs, barcode logs) and its cargo trace. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {

    @Test
    public void showsInfoLogsAndTrace() throws Exception {
        Activity detail = OrderSteps.openDetail("蒋女士");
        assertTrue(OrderSteps.shows(detail, "上海浦东网点"));
        assertTrue(AppHost.screen(detail), OrderSteps.shows(detail, "未配载"));
        // 制单费 200 + 运费 100, totalled as the make screen totals it
        assertTrue(AppHost.screen(detail), OrderSteps.shows(detail, "300元 到付"));
        TabLayout tabs = detail.findViewById(R.id.activity_order_details_tablayout);
        // The log tab at index 1 must show the 开单 entry; the tab at index 2 is only selected and
        // idled, with nothing on it checked.
        tabs.getTabAt(1).select();
        OrderSteps.await(() -> OrderSteps.shows(detail, "开单"));
        tabs.getTabAt(2).select();
        OrderSteps.await(() -> true);

        // Back on the info tab, the track row opens OrderStateListActivity, which must also list
        // 开单.
        tabs.getTabAt(0).select();
        OrderSteps.await(() -> true);
        detail.findViewById(R.id.fragment_details_orderinfo_trackinfo_layout).performClick();
        Activity trace = AppHost.next();
        assertTrue(trace instanceof OrderStateListActivity);
        OrderSteps.await(() -> OrderSteps.shows(trace, "开单"));
    }

    @Test
    public void aDetailWithoutNumberIsRefused() throws Exception {
        AppHost.login("admin", "admin123");
        // The intent carries no waybill number extra, so the screen must show the toast 订单编号为空.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class);
        Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup();
        OrderSteps.await(() -> true);
        assertEquals("订单编号为空", ShadowToast.getTextOfLatestToast());
    }
}
