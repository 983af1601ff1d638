/*
 * Exercises the exception screens of the 异常 tab against the stub server. The tests cover reporting
 * a waybill with a photo, refusing a report without a type, capping the count, filtering the list
 * by type and date, searching by waybill, and viewing, modifying and cancelling a report. report()
 * files a report straight to the stub the way the report screen does, and reports() reads a
 * waybill's reports back, so each test can compare what was stored with what the screens sent.
 * reportScreen goes from the list through the waybill search to a filled report screen and leaves
 * the type for the test to choose.
 */
package com.alsalio.nktms.misc;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.alsalio.nktms.AppHost;
import com.alsalio.nktms.R;
import com.alsalio.nktms.ui.activity.abnormal.ErrorAddActivity;
import com.alsalio.nktms.ui.activity.abnormal.ErrorModifyActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Exceptions (异常 tab, 异常货): report with photos, list and filter, search, view, modify, cancel. */
@RunWith(RobolectricTestRunner.class)
public class ExceptionTest {

    /** The reports of a waybill as the stub holds them. */
    private static JsonArray reports(String number) throws Exception {
        // The number is put into the JSON query as given, and the items of the returned page come
        // back.
        return Misc.call("abnormal.queryPage", "{\"orderNumber\":\"" + number + "\"}").getAsJsonObject().getAsJsonArray("items");
    }

    /** A report as the report screen sends it (abnormal.apply). */
    private static void report(String number, int type) throws Exception {
        // A report is tied to the order's id, so the waybill is looked up first. The report then
        // carries quantity 1, a fixed description and no pictures.
        int id = Misc.call("order.queryByNumber", "{\"orderNumber\":\"" + number + "\"}").getAsJsonObject().getAsJsonObject("order").get("id").getAsInt();
        Misc.call("abnormal.apply", "{\"orderId\":" + id + ",\"abnormalType\":" + type + ",\"abnormalQuantity\":\"1\",\"abnormalDescribe\":\"箱子破了\",\"pics\":[]}");
    }

    /** From the list: 上报, the waybill searched, the report screen filled up to the type. */
    private static Activity reportScreen(Activity list, String number) throws Exception {
        list.findViewById(R.id.bottom_error_report).performClick();
        Activity search = AppHost.next();
        ((EditText) search.findViewById(R.id.dialog_search_contents)).setText(number);
        search.findViewById(R.id.dialog_add_new_error).performClick();
        Activity add = AppHost.next();
        // The waybill number appearing on the report screen marks that its order has been loaded;
        // the count and the description are typed after that.
        AppHost.await(() -> number.equals(((TextView) add.findViewById(R.id.tv_tracking_number)).getText().toString()));
        ((EditText) add.findViewById(R.id.et_error_count)).setText("2");
        ((EditText) add.findViewById(R.id.et_discription)).setText("外箱压坏");
        return add;
    }

    @Test
    public void reportWithPhotoReachesTheServerAndTheList() throws Exception {
        Activity list = Misc.open(1, "异常货");
        String number = Misc.waybill();
        Activity add = reportScreen(list, number);
        // The type is picked from a dialog opened through the type field's parent view.
        add.findViewById(R.id.spinner_error_type_parent).performClick();
        Misc.dialog("破损");
        // One photo is attached, so the stored report must hold exactly one picture, and its URL
        // must serve content longer than 0.
        Misc.pickPhoto(add, add.findViewById(R.id.order_verify_take_photo_view));
        add.findViewById(R.id.bottom_error_report).performClick();
        Misc.toast("提交成功!");
        JsonObject stored = reports(number).get(0).getAsJsonObject();
        assertEquals(number, stored.get("number").getAsString());
        assertEquals("破损", stored.get("abnormalTypeName").getAsString());
        assertEquals("外箱压坏", stored.get("abnormalDescribe").getAsString());
        JsonArray pics = stored.getAsJsonArray("pictures");
        assertEquals(1, pics.size());
        assertTrue(new URL(pics.get(0).getAsJsonObject().get("url").getAsString()).openConnection().getContentLength() > 0);
        RecyclerView rows = list.findViewById(R.id.errorlist_recyclerview);
        // New reports show in the list as "运单号 " followed by the waybill number.
        AppHost.await(() -> Misc.texts(rows, R.id.error_list_order_id).contains("运单号 " + number));
    }

    @Test
    public void reportWithoutTypeIsRefused() throws Exception {
        Activity list = Misc.open(1, "异常货");
        String number = Misc.waybill();
        Activity add = reportScreen(list, number);
        // Without a type the button is disabled, yet a click still shows the type toast and the
        // stub stores no report.
        assertFalse(add.findViewById(R.id.bottom_error_report).isEnabled());
        add.findViewById(R.id.bottom_error_report).performClick();
        assertEquals("请选择异常类型", ShadowToast.getTextOfLatestToast());
        assertEquals(0, reports(number).size());
    }

    @Test
    public void aCountBeyondTheIntRangeIsCappedAtTheCargoQuantity() throws Exception {
        Activity list = Misc.open(1, "异常货");
        String number = Misc.waybill();
        Activity add = reportScreen(list, number);
        EditText count = add.findViewById(R.id.et_error_count);
        // 30000000000 is more than Integer.MAX_VALUE (2147483647); the field replaces it with 3,
        // the waybill's cargo quantity, instead of failing on the value.
        count.setText("30000000000");
        assertEquals("3", count.getText().toString());
    }

    @Test
    public void listFiltersByTypeAndSearchFindsTheWaybill() throws Exception {
        AppHost.login("admin", "admin123");
        String broken = Misc.waybill();
        String lost = Misc.waybill();
        report(broken, 1);
        // The 丢失 filter below keeps the type 2 report and drops the type 1 report.
        report(lost, 2);
        Activity list = Misc.open(1, "异常货");
        RecyclerView rows = list.findViewById(R.id.errorlist_recyclerview);
        AppHost.await(() -> Misc.texts(rows, R.id.error_list_order_id).contains("运单号 " + broken));
        list.findViewById(R.id.select_mid_type).performClick();
        Misc.popup("丢失");
        AppHost.await(() -> !Misc.texts(rows, R.id.error_list_order_id).contains("运单号 " + broken));
        assertTrue(Misc.texts(rows, R.id.error_list_order_id).contains("运单号 " + lost));
        // Collecting the type texts into a set checks that every row left shows 丢失.
        assertEquals(java.util.Collections.singleton("丢失"), new java.util.HashSet<>(Misc.texts(rows, R.id.error_list_type)));
        list.findViewById(R.id.select_right).performClick();
        Misc.popup("昨天");
        // The reports were just made, so the 昨天 filter leaves the list empty.
        AppHost.await(() -> rows.getAdapter().getItemCount() == 0);

        list.findViewById(R.id.head_right_button).performClick();
        Activity search = AppHost.next();
        ((EditText) search.findViewById(R.id.action_bar_et_searchs)).setText(broken);
        search.findViewById(R.id.search_btns).performClick();
        RecyclerView found = search.findViewById(R.id.errorlist_recyclerview);
        // The search lists exactly one row, the waybill typed in.
        assertEquals(java.util.Collections.singletonList("运单号 " + broken), Misc.texts(found, R.id.error_list_order_id));
    }

    @Test
    public void viewModifyAndCancelAReport() throws Exception {
        AppHost.login("admin", "admin123");
        String number = Misc.waybill();
        report(number, 1);
        Activity list = Misc.open(1, "异常货");
        RecyclerView rows = list.findViewById(R.id.errorlist_recyclerview);
        // The first row must be this report before it is opened.
        AppHost.await(() -> Misc.texts(rows, R.id.error_list_order_id).get(0).equals("运单号 " + number));
        Misc.row(rows, 0).performClick();
        Activity detail = AppHost.next();
        assertTrue(detail instanceof ErrorModifyActivity);
        AppHost.await(() -> number.equals(String.valueOf(((TextView) detail.findViewById(R.id.tv_tracking_number)).getText())));
        String shown = AppHost.screen(detail);
        // The detail's rendered text must show the cargo line with 服装, quantity 3 and a number
        // starting with YC, and no field may show null.
        assertTrue(shown, shown.contains("| 服装 | 3 | YC") && !shown.contains("null"));
        EditText describe = detail.findViewById(R.id.et_discription);
        assertEquals("箱子破了", describe.getText().toString());
        describe.setText("箱子破了，内物完好");
        detail.findViewById(R.id.bottom_error_report).performClick();
        // The change is saved through the report button, and the stub's stored description is
        // awaited.
        AppHost.await(() -> "箱子破了，内物完好".equals(reports(number).get(0).getAsJsonObject().get("abnormalDescribe").getAsString()));

        Activity again = Robolectric.buildActivity(ErrorModifyActivity.class, detail.getIntent()).setup().get();
        // A fresh screen is built from the same intent; its head button is waited on until it is
        // visible before being used to cancel.
        AppHost.await(() -> again.findViewById(R.id.head_right_button).getVisibility() == android.view.View.VISIBLE);
        again.findViewById(R.id.head_right_button).performClick();
        Misc.dialog("是");
        Misc.toast("已取消");
        // A cancelled report is stored with abnormalStatus 99.
        assertEquals(99, reports(number).get(0).getAsJsonObject().get("abnormalStatus").getAsInt());
    }
}
