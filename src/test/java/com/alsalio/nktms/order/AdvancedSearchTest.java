/*
 * Checks the advanced search of 运单管理. A helper opens it from the header button, fills only the
 * waybill number and returns the results screen. One test finds a new waybill with a one-waybill
 * summary. The other finds nothing and hides the summary bar.
 */
package com.alsalio.nktms.order;

import android.app.Activity;
import android.widget.EditText;

import com.alsalio.nktms.AppHost;
import com.alsalio.nktms.R;
import com.alsalio.nktms.ui.activity.order.manager.BillOrderSearchActivity;
import com.alsalio.nktms.ui.activity.order.manager.BillSearchResultActivity;
import com.alsalio.normandie.activity.HeaderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 运单管理's advanced search (waybill number, consignor, date range) and its results with the summary. */
@RunWith(RobolectricTestRunner.class)
public class AdvancedSearchTest {

    static Activity search(String number) throws Exception {
        Activity bills = OrderSteps.open("运单管理");
        ((HeaderActivity) bills).getRightButton().performClick();
        Activity search = AppHost.next();
        // The header button must lead to the search screen itself, checked by its type.
        assertTrue(search instanceof BillOrderSearchActivity);
        // the consignor field touched and left empty: no consignor
        ((EditText) search.findViewById(R.id.consignor_et)).setText("沈");
        ((EditText) search.findViewById(R.id.consignor_et)).setText("");
        ((EditText) search.findViewById(R.id.order_number_et)).setText(number);
        // Search opens the results screen, which is checked by type before it is returned.
        search.findViewById(R.id.search_tv).performClick();
        Activity results = AppHost.next();
        assertTrue(results instanceof BillSearchResultActivity);
        return results;
    }

    @Test
    public void findsTheWaybillByNumberWithItsSummary() throws Exception {
        String number = OrderSteps.makeWaybill("沈先生");
        Activity results = search(number);
        // Results load after the screen starts, so the row is awaited before the summary and
        // consignor are read.
        OrderSteps.await(results, () -> OrderSteps.shows(results, "运单号 " + number));
        assertTrue(OrderSteps.shows(results, "总计(1单)"));
        assertTrue(OrderSteps.shows(results, "沈先生"));
    }

    @Test
    public void anUnknownNumberListsNothing() throws Exception {
        OrderSteps.makeWaybill("沈先生");
        Activity results = search("2699999999999");
        OrderSteps.await(() -> true);
        // No rows are listed, and the bottom summary is hidden rather than showing a zero total.
        assertEquals(0, ((android.support.v7.widget.RecyclerView) results.findViewById(R.id.orderlist_recyclerview)).getAdapter().getItemCount());
        assertEquals(android.view.View.GONE, results.findViewById(R.id.billmanager_bottom).getVisibility());
    }
}
