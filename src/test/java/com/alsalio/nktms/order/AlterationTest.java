/*
 * Drives order and money alterations from the home screen's exceptions tab as admin. openList
 * finds an entry by its text and taps its grid cell, and openApply goes on to the waybill number
 * screen. apply makes a waybill, changes one field with a reason and saves. It then checks the
 * change the stub server recorded and that the list and detail show the reason. The tests reuse
 * these helpers for searching, filtering by status, refusing a second money alteration for one
 * waybill and refusing a malformed number.
 */
package com.alsalio.nktms.order;

import android.app.Activity;
import android.widget.EditText;

import com.alsalio.nktms.AppHost;
import com.alsalio.nktms.R;
import com.alsalio.normandie.activity.HeaderActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.tms.StubOrders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Order alteration (改单申请) and money alteration (资金异动): apply, then list and detail. */
@RunWith(RobolectricTestRunner.class)
public class AlterationTest {

    /** Home, the exceptions tab, its entry, then the list's apply button: the waybill number screen. */
    static Activity[] openApply(String entry) throws Exception {
        Activity list = openList(entry);
        list.findViewById(R.id.bottom_error_report).performClick();
        // Index 0 is the list and index 1 the waybill number screen.
        return new Activity[]{list, AppHost.next()};
    }

    static Activity openList(String entry) throws Exception {
        Activity home = AppHost.login("admin", "admin123");
        ((android.support.design.widget.TabLayout) home.findViewById(R.id.main_tabs)).getTabAt(1).select();
        // The entry appears only after the tab's content loads, so it is awaited before being
        // looked up.
        OrderSteps.await(() -> OrderSteps.find(home.getWindow().getDecorView(), entry) != null);
        android.view.View cell = OrderSteps.find(home.getWindow().getDecorView(), entry);
        while (!(cell.getParent() instanceof android.support.v7.widget.RecyclerView)) cell = (android.view.View) cell.getParent();
        cell.performClick();
        return AppHost.next();
    }

    /** The list row of the waybill, tapped: the alteration's detail. */
    static Activity listedAndOpened(String entry, String number) throws Exception {
        Activity list = openList(entry);
        OrderSteps.await(list, () -> OrderSteps.shows(list, "运单号:" + number));
        android.view.View row = OrderSteps.find(list.getWindow().getDecorView(), "运单号:" + number);
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) row = (android.view.View) row.getParent();
        row.performClick();
        Activity detail = AppHost.next();
        OrderSteps.await(() -> OrderSteps.shows(detail, number));
        return detail;
    }

    static Activity enterNumber(Activity add, String number) throws Exception {
        ((EditText) add.findViewById(R.id.dialog_search_contents)).setText(number);
        // Submitting the number opens the alteration form for that waybill.
        add.findViewById(R.id.dialog_add_new_error).performClick();
        return AppHost.next();
    }

    /**
     * Fills the reason and saves with the header's right button; it does not wait, so callers
     * await the form finishing.
     */
    static void save(Activity form, String reason) {
        ((EditText) form.findViewById(R.id.order_alter_reason_et)).setText(reason);
        ((HeaderActivity) form).getRightButton().performClick();
    }

    /** Makes a waybill, applies the alteration of one field with a reason; then it is kept, listed and shown. Returns the waybill number. */
    static String apply(String entry, String consignee, String field, String value, String reason) throws Exception {
        String number = OrderSteps.makeWaybill(consignee);
        Activity[] screens = openApply(entry);
        Activity form = enterNumber(screens[1], number);
        // The form is filled in only after it shows the waybill's consignee.
        OrderSteps.await(() -> OrderSteps.shows(form, consignee));
        // For order alterations the actual fee text must equal the total fee text with only the
        // label word swapped, that is, the same amount.
        if (entry.equals("改单申请")) assertEquals(((android.widget.TextView) form.findViewById(R.id.total_fee_tv)).getText().toString()
                .replace("总运费", "实际运费"), ((android.widget.TextView) form.findViewById(R.id.actual_fee_tv)).getText().toString());
        OrderSteps.type(form, field, 0, value);
        save(form, reason);
        OrderSteps.await(form::isFinishing);
        // the form's name lookups (sent 300 ms after typing) go out now, while still logged in, not after the next login's logout
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The last change the stub server recorded is the one just saved; the assertion message
        // prints it whole.
        JsonObject change = StubOrders.changes(AppHost.server()).get(StubOrders.changes(AppHost.server()).size() - 1);
        assertTrue(change.toString(), change.toString().contains(number) && change.toString().contains(reason));
        // Reopening the list and that row's detail must show the saved reason.
        assertTrue(OrderSteps.shows(listedAndOpened(entry, number), reason));
        return number;
    }

    /** The list's search screen with the waybill number searched: it lists that waybill's application only. */
    static void searchFinds(String entry, String number) throws Exception {
        Activity list = openList(entry);
        ((HeaderActivity) list).getRightButton().performClick();
        Activity search = AppHost.next();
        ((EditText) search.findViewById(R.id.action_bar_et_searchs)).setText(number);
        // Searching by the number must give exactly one row: the unreviewed application just made.
        search.findViewById(R.id.search_btns).performClick();
        OrderSteps.await(search, () -> OrderSteps.shows(search, "运单号:" + number));
        assertTrue(OrderSteps.shows(search, "未审核"));
        assertEquals(1, ((android.support.v7.widget.RecyclerView) search.findViewById(R.id.errorlist_recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void searchesOrderAlterationsByNumberAndFiltersByStatus() throws Exception {
        String number = apply("改单申请", "秦女士", "姓名", "秦小姐", "收货人姓名写错");
        searchFinds("改单申请", number);
        Activity list = openList("改单申请");
        OrderSteps.await(list, () -> OrderSteps.shows(list, "运单号:" + number));
        // Filtering to 已通过 hides the unreviewed application, and filtering back to 未审核 shows it
        // again.
        list.findViewById(R.id.tv_status).performClick();
        OrderSteps.tapPopup("已通过");
        OrderSteps.await(list, () -> !OrderSteps.shows(list, "运单号:" + number));
        list.findViewById(R.id.tv_status).performClick();
        OrderSteps.tapPopup("未审核");
        OrderSteps.await(list, () -> OrderSteps.shows(list, "运单号:" + number));
    }

    @Test
    public void searchesMoneyAlterationsAndRefusesASecondOneForTheWaybill() throws Exception {
        // After this first money alteration, the waybill has one application awaiting review.
        String number = apply("资金异动", "韦先生", "运费", "90", "运费多收");
        searchFinds("资金异动", number);
        Activity[] screens = openApply("资金异动");
        ((EditText) screens[1].findViewById(R.id.dialog_search_contents)).setText(number);
        screens[1].findViewById(R.id.dialog_add_new_error).performClick();
        // A second application for the same waybill is refused with this toast, which is awaited
        // because it comes after a server answer.
        OrderSteps.await(() -> "该运单已有待审核的改价申请".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void appliesAnOrderAlterationAndListsIt() throws Exception {
        apply("改单申请", "吕先生", "姓名", "吕先生二", "收货人姓名写错");
    }

    @Test
    public void aWrongWaybillNumberIsRefused() throws Exception {
        Activity[] screens = openApply("改单申请");
        ((EditText) screens[1].findViewById(R.id.dialog_search_contents)).setText("12345");
        screens[1].findViewById(R.id.dialog_add_new_error).performClick();
        // A five-digit number is refused with a toast that is already there right after the tap.
        assertEquals("请正确输入运单号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appliesAMoneyAlteration() throws Exception {
        apply("资金异动", "施先生", "运费", "120", "运费少收");
    }
}
