package com.alsalio.nktms.order;

import android.app.Activity;

import com.alsalio.nktms.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class OrdersExploreTest {
    @Test
    public void explore() throws Exception {
        OrderSteps.makeWaybill("吴女士");
        ShadowLog.stream = System.out;
        Activity bills = OrderSteps.open("运单管理");
        for (int k = 0; k < 40; k++) { OrderSteps.await(() -> true); Thread.sleep(50); }
        System.out.println("SCREEN " + AppHost.screen(bills));
        android.support.v7.widget.RecyclerView rv = (android.support.v7.widget.RecyclerView) bills.findViewById(com.alsalio.nktms.R.id.orderlist_recyclerview);
        System.out.println("RV " + rv.getAdapter().getItemCount() + " children " + rv.getChildCount() + " h " + rv.getHeight() + " vis " + rv.getVisibility());
    }
}
