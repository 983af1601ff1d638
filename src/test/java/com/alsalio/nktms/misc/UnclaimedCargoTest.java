/*
 * Exercises the unclaimed-cargo screens and checks each outcome against the stub server's
 * unrelated.queryPage list. newest takes the first item of that list as the latest report.
 * reportScreen opens the list, starts a new report and fills packing, count and description,
 * leaving the cargo name to each test. One test reports with a photo, filters the list by date,
 * views the detail and withdraws the report. Another submits without a name. The third claims a
 * report for a waybill and then revokes the claim.
 */
package com.alsalio.nktms.misc;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;

import com.alsalio.nktms.AppHost;
import com.alsalio.nktms.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** Unclaimed cargo (异常 tab, 无主货): report with photos, detail, withdraw; claim, revoke. */
@RunWith(RobolectricTestRunner.class)
public class UnclaimedCargoTest {

    /** The newest unclaimed-cargo report as the stub holds it. */
    private static JsonObject newest() throws Exception {
        // The first item is the report the tests just made. An empty items array makes get(0)
        // throw IndexOutOfBoundsException.
        return Misc.call("unrelated.queryPage", "{}").getAsJsonObject().getAsJsonArray("items").get(0).getAsJsonObject();
    }

    private static RecyclerView list(Activity screen) {
        return (RecyclerView) screen.findViewById(R.id.orderlist_recyclerview);
    }

    private static Activity reportScreen() throws Exception {
        Activity list = Misc.open(1, "无主货");
        list.findViewById(R.id.bottom_error_report).performClick();
        Activity report = AppHost.next();
        // The packing spinner opens a dialog, and the carton option is chosen there by its text.
        report.findViewById(R.id.spinner_pack_info).performClick();
        Misc.dialog("纸箱");
        ((EditText) report.findViewById(R.id.et_error_count)).setText("2");
        ((EditText) report.findViewById(R.id.et_discription)).setText("蓝色纸箱，无标签");
        return report;
    }

    @Test
    public void reportWithPhotoThenViewAndWithdrawIt() throws Exception {
        Activity report = reportScreen();
        ((EditText) report.findViewById(R.id.et_error_cargoname)).setText("纸箱货");
        // A photo is attached before submitting, so the stored report holds exactly one picture.
        Misc.pickPhoto(report, report.findViewById(R.id.order_verify_take_photo_view));
        report.findViewById(R.id.bottom_error_report).performClick();
        Misc.toast("提交成功!");
        JsonObject stored = newest();
        assertEquals("纸箱货", stored.get("cargoName").getAsString());
        assertEquals(1, stored.getAsJsonArray("pictureList").size());

        Activity list = Misc.open(1, "无主货");
        AppHost.await(() -> Misc.texts(list(list), R.id.tv_cargo_info_id).get(0).equals("纸箱货"));
        list.findViewById(R.id.select_right).performClick();
        // The date filter is checked both ways. The report made today is missing from the
        // previous-day view and comes back under the last 30 days.
        Misc.popup("昨天");
        AppHost.await(() -> list(list).getAdapter().getItemCount() == 0);
        list.findViewById(R.id.select_right).performClick();
        Misc.popup("最近30天");
        AppHost.await(() -> list(list).getAdapter().getItemCount() > 0);
        Misc.row(list(list), 0).performClick();
        Activity detail = AppHost.next();
        // The detail loads asynchronously. Both its title and the typed description must show
        // before the report is withdrawn.
        AppHost.await(() -> AppHost.screen(detail).contains("无主货上报详情") && AppHost.screen(detail).contains("蓝色纸箱，无标签"));
        detail.findViewById(R.id.head_right_button).performClick();
        Misc.dialog("确认");
        Misc.toast("取消上报成功");
        // After the confirmation the stub still lists the report, now with the cancelled status
        // text.
        assertEquals("已取消", newest().get("statusStr").getAsString());
    }

    @Test
    public void reportWithoutCargoNameIsRefused() throws Exception {
        Activity report = reportScreen();
        // The item count is taken before submitting. After the refusal toast and an await, the
        // test can then show that a missing cargo name sent nothing.
        int before = Misc.call("unrelated.queryPage", "{}").getAsJsonObject().getAsJsonArray("items").size();
        report.findViewById(R.id.bottom_error_report).performClick();
        assertEquals("请填写货物名称", ShadowToast.getTextOfLatestToast());
        AppHost.await(() -> true);
        assertEquals(before, Misc.call("unrelated.queryPage", "{}").getAsJsonObject().getAsJsonArray("items").size());
    }

    @Test
    public void claimForAWaybillThenRevokeTheClaim() throws Exception {
        AppHost.login("admin", "admin123");
        String number = Misc.waybill();
        // The report is created directly on the stub, so this test does not rely on the report
        // screen.
        Misc.call("unrelated.create", "{\"cargoName\":\"白色编织袋\",\"overpack\":\"袋\",\"quantity\":1,\"cargoDesc\":\"无标签\",\"pictureList\":[]}");
        Activity list = Misc.open(1, "无主货");
        AppHost.await(() -> Misc.texts(list(list), R.id.tv_cargo_info_id).get(0).equals("白色编织袋"));
        Misc.row(list(list), 0).findViewById(R.id.tv_bottom_renling_id).performClick();
        Activity claim = AppHost.next();
        EditText typed = claim.findViewById(R.id.ed_ordernumber_dialog_id);
        // Dropping the first character makes an invalid number, which Enter turns into a prompt
        // toast. The full number then loads the waybill, whose cargo text is awaited on the
        // screen.
        typed.setText(number.substring(1));
        typed.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("请正确输入运单号", ShadowToast.getTextOfLatestToast());
        typed.setText(number);
        typed.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        AppHost.await(() -> AppHost.screen(claim).contains("服装"));
        ((EditText) claim.findViewById(R.id.ed_content_dialog_id)).setText("本站漏贴标签");
        claim.findViewById(R.id.match_right_button).performClick();
        Misc.toast("认领成功");
        // A claim stores the waybill number on the report and sets the claimed status text.
        assertEquals(number, newest().get("orderNum").getAsString());
        assertEquals("已认领", newest().get("statusStr").getAsString());

        Activity again = Misc.open(1, "无主货");
        // Once the report is claimed, the row's button reads 撤销认领 and opens the revoke screen. A
        // revoke sets the report back to waiting to be claimed.
        AppHost.await(() -> Misc.texts(list(again), R.id.tv_bottom_renling_id).get(0).equals("撤销认领"));
        Misc.row(list(again), 0).findViewById(R.id.tv_bottom_renling_id).performClick();
        Activity revoke = AppHost.next();
        ((EditText) revoke.findViewById(R.id.cancel_reason_et)).setText("认错了");
        revoke.findViewById(R.id.submit_tv).performClick();
        Misc.toast("撤销认领成功");
        assertEquals("待认领", newest().get("statusStr").getAsString());
    }
}
