/*
 * Drives the scan-to-load screens end to end under Robolectric. Each test makes a car label
 * through the plan-creation call and a three-piece waybill. It reaches the load screen either by
 * scanning the label on the plan list or by typing it into the new-plan form, then scans piece
 * codes, commits and checks the result through server calls. The counters are read as text, so the
 * expected strings carry the waybill count and the pieces scanned over the pieces total. The last
 * test builds plans through the scanning call instead and checks the operator filter of the plan
 * search.
 */
package com.alsalio.nktms.ops;

import android.app.Activity;
import android.widget.TextView;

import com.alsalio.nktms.AppHost;
import com.alsalio.nktms.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Scan to load (home 扫码配载) on a PDA: a new car label opens a plan, the pieces scanned load the waybill; plans found by operator. */
@RunWith(RobolectricTestRunner.class)
public class ScanLoadTest {

    /** A new car label from this station (admin, 北京朝阳网点) to 上海浦东网点. */
    static String label() throws Exception {
        // Asks for one plan from station 2 to station 3; with planCount 1 the returned array has a
        // single element, and its planNum is the label text that later gets scanned or typed.
        return Ops.call("transitPlan.create", "{\"departStations\":[2],\"arriveStations\":[3],\"planCount\":1}")
                .getAsJsonArray().get(0).getAsJsonObject().get("planNum").getAsString();
    }

    /** A well-formed waybill number that no waybill has. */
    static String unknownNumber() {
        // Built from 2 + 6 + 5 characters: the prefix, today's date as yyMMdd and 99999. This is
        // the same 13-character shape ScanRulesTest accepts as a waybill number, so it passes the
        // format check and is refused only when it is looked up. The unload test reuses it.
        return "10" + new SimpleDateFormat("yyMMdd").format(new Date()) + "99999";
    }

    @Test
    public void loadByCarLabelThenContinue() throws Exception {
        // Set before any screen opens, so the device model the app reads from Build is this one
        // for the whole test.
        ShadowBuild.setModel("IDATA 3201");
        Activity list = Ops.open("扫码配载"); // the plan list: it takes the car label scanned
        // The waybill has three pieces, which is where the /3件 in every counter comes from.
        String number = Ops.waybill(3), label = label();
        Ops.scan(label);
        // Scanning a fresh label on the list opens the load screen directly, and AppHost.next()
        // returns that started activity.
        Activity make = AppHost.next();
        TextView scanned = make.findViewById(R.id.tv_normal_all_id);
        // Before any scan, the one waybill waiting to load counts as unscanned.
        Ops.shows((TextView) make.findViewById(R.id.tv_error_all_id), "未扫描:1单");
        Ops.scan(unknownNumber());
        Ops.toast("运单不存在: " + unknownNumber());
        Ops.scan(number + "001");
        Ops.scan(number + "002");
        // Two pieces of one waybill give one waybill at 2 of 3 pieces; the unknown number added
        // nothing.
        Ops.shows(scanned, "已扫描：1单 （2/3件）");
        // each scan's sound comes with a vibration
        assertTrue(shadowOf((android.os.Vibrator) make.getSystemService(android.content.Context.VIBRATOR_SERVICE)).getMilliseconds() > 0);
        // Holding while a piece is still missing is what brings up the confirmation that follows.
        make.findViewById(R.id.tv_hold_id).performClick();
        Ops.confirm(); // 1单运单未全部扫描，确认装车？
        Ops.toast("操作成功");
        Ops.close(make);
        // The first plan listed is the one just made. It carries the scanned label and one
        // waybill, and the waybill counts as loaded although one piece is short.
        JsonObject plan = Ops.plans().get(0).getAsJsonObject();
        assertEquals(label, plan.get("planNum").getAsString());
        assertEquals(1, plan.get("orderCount").getAsInt());
        assertEquals("已配载", Ops.order(number).get("statusName").getAsString());

        // the plan's detail lists the waybill short of a piece under 扫码异常
        Ops.rowWith(list, R.id.orderlist_recyclerview, plan.get("allotNum").getAsString()).performClick();
        Activity detail = AppHost.next();
        android.support.v4.view.ViewPager pages = (android.support.v4.view.ViewPager) detail.findViewById(R.id.activity_detail_viewpager);
        // The detail's pages arrive after loading, so the test waits for all three before reading
        // the third title at index 2.
        AppHost.await(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 3);
        assertEquals("扫码异常", pages.getAdapter().getPageTitle(2));
        pages.setCurrentItem(2);
        // Three pieces minus the two scanned leaves one waybill short by one piece.
        AppHost.await(() -> AppHost.screen(detail).contains("少货1单(1件)") && AppHost.screen(detail).contains(number));
        Ops.close(detail);

        // the label is now in use: scanned again it continues the plan with what was scanned so far
        Ops.scan(label);
        Activity more = AppHost.next();
        TextView again = more.findViewById(R.id.tv_normal_all_id);
        // The counter resumes at the 2 of 3 pieces kept from the first session instead of starting
        // from zero.
        Ops.shows(again, "已扫描：1单 （2/3件）");
        Ops.scan(number + "003");
        Ops.shows(again, "已扫描：1单 （3/3件）");
        // All three pieces are in, so holding goes straight to success with no confirmation.
        more.findViewById(R.id.tv_hold_id).performClick();
        Ops.toast("操作成功");
        // Reads the kept scan record back by the plan's id. The third piece raised the total to 3,
        // and status reads 1, the value scannedPlan sends for a full scan.
        JsonObject kept = Ops.call("barcodeScan.queryAllot", "{\"batchId\":" + plan.get("id").getAsInt() + "}").getAsJsonObject()
                .getAsJsonArray("orderResponses").get(0).getAsJsonObject().getAsJsonObject("barcodeScanModel");
        assertEquals(3, kept.get("scanTotal").getAsInt());
        assertEquals(1, kept.get("status").getAsInt());
    }

    @Test
    public void newPlanFromATypedCarLabel() throws Exception {
        ShadowBuild.setModel("IDATA 3201");
        Activity list = Ops.open("扫码配载");
        String number = Ops.waybill(3), label = label();
        list.findViewById(R.id.allocate_layout).performClick(); // 新增
        Activity make = AppHost.next();
        ((android.widget.EditText) make.findViewById(R.id.make_allot_choose_cb_plannum_view_id)).setText(label);
        // Typing the label fills in the arrival station from that label's plan.
        Ops.shows((TextView) make.findViewById(R.id.make_allot_choose_arrived_place_val), "上海浦东网点");
        // Focusing the car field opens the picker that Ops.pick chooses from.
        make.findViewById(R.id.make_allot_choose_car_val).requestFocus();
        Ops.pick("京A12345");
        ((android.widget.EditText) make.findViewById(R.id.make_allot_note_val)).setText("轻放");
        make.findViewById(R.id.tv_bar_loading_btn).performClick();
        Activity load = AppHost.next();
        Ops.shows((TextView) load.findViewById(R.id.tv_error_all_id), "未扫描:1单");
        // The codes 001 to 003 cover the whole waybill, so holding needs no confirmation.
        for (String piece : new String[]{"001", "002", "003"}) Ops.scan(number + piece);
        Ops.shows((TextView) load.findViewById(R.id.tv_normal_all_id), "已扫描：1单 （3/3件）");
        load.findViewById(R.id.tv_hold_id).performClick();
        Ops.toast("操作成功");
        JsonObject plan = Ops.plans().get(0).getAsJsonObject();
        assertEquals(label, plan.get("planNum").getAsString());
        assertEquals("京A12345", plan.get("plateNum").getAsString()); // the truck and note chosen are kept
        assertEquals("轻放", plan.get("note").getAsString());
        assertEquals("已配载", Ops.order(number).get("statusName").getAsString());
    }

    @Test
    public void aPlanInUseWithNoNoteShowsAnEmptyNote() throws Exception {
        ShadowBuild.setModel("IDATA 3201");
        Activity list = Ops.open("扫码配载");
        String number = Ops.waybill(3), label = label();
        Ops.scan(label);
        Activity load = AppHost.next();
        Ops.shows((TextView) load.findViewById(R.id.tv_error_all_id), "未扫描:1单"); // the stock has loaded
        for (String piece : new String[]{"001", "002", "003"}) Ops.scan(number + piece);
        load.findViewById(R.id.tv_hold_id).performClick();
        Ops.toast("操作成功");
        Ops.close(load);
        list.findViewById(R.id.allocate_layout).performClick(); // 新增, with the label now in use
        Activity make = AppHost.next();
        ((android.widget.EditText) make.findViewById(R.id.make_allot_choose_cb_plannum_view_id)).setText(label);
        Ops.shows((TextView) make.findViewById(R.id.make_allot_choose_arrived_place_val), "上海浦东网点");
        // Reopening the label that is now in use shows its arrival station, and the note that was
        // never set comes back as an empty string.
        assertEquals("", ((TextView) make.findViewById(R.id.make_allot_note_val)).getText().toString());
    }

    /** As the logged-in user: a plan loaded by scanning (barcodeScan.createAllot, as the screen sends it); its number. */
    private static String scannedPlan() throws Exception {
        // The scanning call takes the order's id, not its number.
        int id = Ops.order(Ops.waybill(3)).get("id").getAsInt();
        // One scan model with scanTotal 3 covers all three pieces of the waybill, in the shape the
        // load screen sends.
        Ops.call("barcodeScan.createAllot", "{\"allotInfo\":{\"arriveStation\":3},\"barcodeScanModels\":[{\"orderId\":" + id + ",\"scanTotal\":3,\"status\":1}]}");
        // The first plan listed is taken to be the one this call made.
        return Ops.plans().get(0).getAsJsonObject().get("allotNum").getAsString();
    }

    @Test
    public void findScanPlansByTheirOperator() throws Exception {
        // Plans made from here on belong to clerk.
        AppHost.login("clerk", "clerk123");
        String byClerk = scannedPlan();
        Activity list = Ops.open("扫码配载");
        // This plan is made after the list opened, by the user it opened as; that is the operator
        // whose name the search below asks for.
        String mine = scannedPlan();
        ((com.alsalio.normandie.activity.HeaderActivity) list).getRightButton().performClick();
        Activity search = AppHost.next();
        ((android.widget.EditText) search.findViewById(R.id.make_allot_choose_operation_people)).setText("管理员");
        // Search is pressed only once the name suggestions for the typed operator are showing.
        AppHost.await(() -> {
            android.widget.PopupWindow names = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return names != null && names.isShowing();
        });
        search.findViewById(R.id.tv_btn_search_id).performClick();
        Activity found = AppHost.next();
        // The searched operator's plan is listed, while clerk's plan must be absent.
        Ops.rowWith(found, R.id.orderlist_recyclerview, mine);
        assertFalse(AppHost.screen(found).contains(byClerk));
    }
}
