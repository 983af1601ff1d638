/*
 * Robolectric tests for the waybill search screen. search starts SearchActivity, passing a scanned
 * code as the "key" extra or no extra at all, and typeAndSearch types into the search box and
 * clicks the search button. One test makes a waybill and expects it, shown by its number, both
 * from the scanned number and from the consignee's name. The other expects a keyword of only
 * spaces to leave the result list empty.
 */
package com.alsalio.nktms.order;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alsalio.nktms.AppHost;
import com.alsalio.nktms.R;
import com.alsalio.nktms.ui.activity.order.manager.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** Find a waybill by a scanned code or a typed keyword (order.query.keyword). */
@RunWith(RobolectricTestRunner.class)
public class SearchOrderTest {

    static Activity search(String scanned) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        if (scanned != null) intent.putExtra("key", scanned);
        // setup() runs the activity through create, start and resume, so a passed key can start
        // its search without further calls.
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    static void typeAndSearch(Activity a, String keyword) {
        ((EditText) a.findViewById(R.id.action_bar_et_search)).setText(keyword);
        a.findViewById(R.id.search_btn).performClick();
    }

    @Test
    public void findsAWaybillByScannedCodeAndByName() throws Exception {
        String number = OrderSteps.makeWaybill("冯先生");
        // the home screen hands a scanned code to the search screen as "key"
        Activity scanned = search(number);
        OrderSteps.await(() -> OrderSteps.shows(scanned, "运单号 " + number));

        Activity typed = search(null);
        typeAndSearch(typed, "冯先生");
        OrderSteps.await(() -> OrderSteps.shows(typed, "运单号 " + number));
    }

    @Test
    public void aBlankKeywordSearchesNothing() throws Exception {
        OrderSteps.makeWaybill("冯先生");
        Activity typed = search(null);
        typeAndSearch(typed, "   ");
        OrderSteps.await(() -> true);
        // The list is expected to stay empty even though a waybill for this consignee exists on
        // the stub server.
        assertEquals(0, ((RecyclerView) typed.findViewById(R.id.orderlist_recyclerview)).getAdapter().getItemCount());
    }
}
