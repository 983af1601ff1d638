/*
 * Drives the scan-to-unload screen under Robolectric. As admin, a waybill is departed to station
 * 3; then the station's user opens the unload list, confirms unloading the plan, scans pieces and
 * commits. The first test checks three things: an unknown number is refused, committing with a
 * piece missing raises a shortage dialog that can be cancelled, and the server records the arrival
 * with a scan total of 3. The second checks that a piece scan after a whole-waybill scan leaves
 * the count unchanged.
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
import org.robolectric.shadows.ShadowBuild;

import static org.junit.Assert.assertEquals;

/** Scan to unload (home 扫码卸车) on a PDA: the truck arrives, its waybill's pieces are scanned off. */
@RunWith(RobolectricTestRunner.class)
public class ScanUnloadTest {

    @Test
    public void unloadAnArrivingTruckByScanning() throws Exception {
        AppHost.login("admin", "admin123");
        // The allot number is read while admin is still logged in, before the open below switches
        // to the shanghai user.
        String number = Ops.departedTo3(), allotNum = Ops.plans().get(0).getAsJsonObject().get("allotNum").getAsString();
        ShadowBuild.setModel("IDATA 3201");
        Activity list = Ops.open("shanghai", "shanghai123", "扫码卸车");
        // The row's bottom text starts unloading that plan, after the confirmation that follows.
        Ops.rowWith(list, R.id.orderlist_recyclerview, allotNum).findViewById(R.id.order_bottom_text).performClick();
        Ops.confirm(); // 是否确认卸车？
        Activity unload = AppHost.next();
        TextView scanned = unload.findViewById(R.id.capture_count_tv);
        Ops.shows((TextView) unload.findViewById(R.id.abnormal_count_tv), "未扫描:1单");
        Ops.scan(ScanLoadTest.unknownNumber());
        Ops.toast("运单不存在: " + ScanLoadTest.unknownNumber());
        Ops.scan(number + "001");
        Ops.scan(number + "002");
        unload.findViewById(R.id.unload_commit_tv).performClick();
        // Waits for the shortage dialog. Its texts must show the 少货 entry followed by 1单, since
        // only 2 of the 3 pieces were scanned.
        AppHost.await(() -> {
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && Ops.texts(d.getWindow().getDecorView()).contains("少货|1单|");
        });
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.match_left_button).performClick(); // 取消: scan the rest
        Ops.scan(number + "003");
        // The third piece brings the count to 3 of 3, so the next commit raises no shortage
        // dialog.
        Ops.shows(scanned, "已扫描:1单(3/3件)");
        unload.findViewById(R.id.unload_commit_tv).performClick();
        Ops.toast("卸车成功");

        // The first arriving plan is the one just unloaded, and it reads unloadStatus 1 after a
        // complete commit.
        JsonObject plan = Ops.call("allot.query_arrival", "{}").getAsJsonObject().getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals("已到达", Ops.order(number).get("statusName").getAsString());
        assertEquals(1, plan.get("unloadStatus").getAsInt());
        JsonObject kept = Ops.call("barcodeScan.queryUnload", "{\"batchId\":" + plan.get("id").getAsInt() + "}").getAsJsonObject()
                .getAsJsonArray("orderResponses").get(0).getAsJsonObject().getAsJsonObject("barcodeScanModel");
        assertEquals(3, kept.get("scanTotal").getAsInt());
    }

    @Test
    public void aPieceScanAfterTheWholeWaybillKeepsItsCount() throws Exception {
        AppHost.login("admin", "admin123");
        String number = Ops.departedTo3(), allotNum = Ops.plans().get(0).getAsJsonObject().get("allotNum").getAsString();
        ShadowBuild.setModel("IDATA 3201");
        Activity list = Ops.open("shanghai", "shanghai123", "扫码卸车");
        Ops.rowWith(list, R.id.orderlist_recyclerview, allotNum).findViewById(R.id.order_bottom_text).performClick();
        Ops.confirm(); // 是否确认卸车？
        Activity unload = AppHost.next();
        TextView scanned = unload.findViewById(R.id.capture_count_tv);
        Ops.scan(number + "000"); // the whole waybill at once
        Ops.shows(scanned, "已扫描:1单(3/3件)");
        // Scanning a single piece after 000 leaves the count at 3 of 3 rather than counting that
        // piece again.
        Ops.scan(number + "001");
        Ops.shows(scanned, "已扫描:1单(3/3件)");
    }
}
