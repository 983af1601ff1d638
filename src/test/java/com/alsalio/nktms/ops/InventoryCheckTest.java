/*
 * Drives the inventory check screens in Robolectric as a PDA user, with two waybills in stock. The
 * first session scans one of them and holds the check, and the second continues it from its list
 * row, scans the other and submits. The stub server's record is read after each session: status 1
 * after the hold, status 0 with both waybills normal after the submit. Finally every kept scan
 * time is checked to lie near the current clock.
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
import static org.junit.Assert.assertTrue;

/** Inventory check (home 库存盘点) on a PDA: scan part of the stock, hold, continue, finish. */
@RunWith(RobolectricTestRunner.class)
public class InventoryCheckTest {

    @Test
    public void checkTheStockInTwoGoes() throws Exception {
        // The model must be set before any screen opens, since a screen registers its scan
        // receivers only on a PDA; without it the later scans reach nothing.
        ShadowBuild.setModel("IDATA 3201");
        Activity list = Ops.open("库存盘点");
        // Both waybills go to station 3 and exist before the check starts, so the check counts
        // them as unscanned ("未扫描：2单").
        String one = Ops.waybill(3), two = Ops.waybill(4);
        list.findViewById(R.id.allocate_add).performClick();
        AppHost.next().findViewById(R.id.start_inventory_load_btn).performClick(); // 机构库存
        Activity check = AppHost.next();
        Ops.shows((TextView) check.findViewById(R.id.tv_normal_no_scan_sum_id), "未扫描：2单");
        // An unknown number only raises the "运单不存在" toast; the counts stay as they were.
        Ops.scan(ScanLoadTest.unknownNumber());
        Ops.toast("运单不存在: " + ScanLoadTest.unknownNumber());
        Ops.scan(one);
        Ops.shows((TextView) check.findViewById(R.id.tv_normal_all_id), "正常：1单 （3/3件）");
        check.findViewById(R.id.tv_hold_id).performClick();
        Ops.toast("操作成功");
        // The held screen is torn down so that the scan of the second waybill reaches only the
        // continued session.
        Ops.close(check);
        // Reads the first item query_all returns, the one check of this test.
        JsonObject held = Ops.call("inventoryCheck.query_all", "{}").getAsJsonObject().getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals(1, held.get("status").getAsInt());

        Ops.rowWith(list, R.id.swipe_recyclerview, held.get("checkNum").getAsString()).findViewById(R.id.tv_inventoty_continue).performClick();
        Activity more = AppHost.next();
        // One waybill is left after the first session, so the continued check shows one unscanned.
        Ops.shows((TextView) more.findViewById(R.id.tv_normal_no_scan_sum_id), "未扫描：1单");
        Ops.scan(two);
        more.findViewById(R.id.tv_inventory_submit_id).performClick();
        Ops.toast("操作成功");
        JsonObject done = Ops.call("inventoryCheck.query_all", "{}").getAsJsonObject().getAsJsonArray("items").get(0).getAsJsonObject();
        // Status 0 with normalTotal 2 and lessTotal 0 shows both scans counted across the two
        // sessions, with none short.
        assertEquals(0, done.get("status").getAsInt());
        assertEquals(2, done.get("normalTotal").getAsInt());
        assertEquals(0, done.get("lessTotal").getAsInt());
        // the scan times kept are when the pieces were scanned, through both saves
        for (com.google.gson.JsonElement e : Ops.call("barcodeScan.queryInventoryCheck", "{\"batchId\":" + done.get("id").getAsInt() + "}")
                .getAsJsonObject().getAsJsonArray("orderResponses"))
            assertTrue(Math.abs(System.currentTimeMillis() - e.getAsJsonObject().getAsJsonObject("barcodeScanModel").get("scanTime").getAsLong()) < 600000);
    }
}
