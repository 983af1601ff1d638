/*
 * Tests the return receipt screens (回单回收 and 回单发放) with a waybill made at shanghai to station 2,
 * departed, arrived and signed off by admin. typeAndSubmit walks the shared path: add, hand input
 * through the scan screen's right button, passing the hand screen's result back, ending the scan,
 * confirming the row and submitting the note screen that the caller fills. One test checks that
 * Enter after a typed number causes no second lookup. The other takes, then hands over, then
 * cancels the hand-over, counting records after each step.
 */
package com.alsalio.nktms.ops;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.EditText;

import com.alsalio.nktms.AppHost;
import com.alsalio.nktms.R;
import com.alsalio.normandie.activity.HeaderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Return receipts (home 回单回收 / 回单发放): taken back and handed over by a typed number, the hand-over cancelled. */
@RunWith(RobolectricTestRunner.class)
public class ReturnReceiptTest {

    /** A waybill of 周先生's with one receipt from 上海浦东网点, signed off by 吴女士 at 北京朝阳网点 (admin logged in after). */
    static String signedAt2() throws Exception {
        // The waybill is made and departed as shanghai with that station's truck 3, then admin
        // arrives it and signs it off, so the later tests run as admin.
        AppHost.login("shanghai", "shanghai123");
        String number = Ops.waybill(2);
        Ops.call("allot.create_depart", "{\"orderIds\":[" + Ops.order(number).get("id").getAsInt() + "],\"allotInfo\":{\"arriveStation\":2,\"truckId\":3,\"driver1Id\":3}}");
        AppHost.login("admin", "admin123");
        Ops.arriveAll();
        Ops.call("orderPickup.savePickup", "{\"orderIds\":[" + Ops.order(number).get("id").getAsInt() + "],\"orderSignoff\":{\"signerName\":\"吴女士\"}}");
        return number;
    }

    /** From the receipt list: types the number on the hand-input screen, confirms the row showing row, then submits the note screen as filled by fill. */
    static void typeAndSubmit(Activity list, String number, String typo, String row, java.util.function.Consumer<Activity> fill) throws Exception {
        list.findViewById(R.id.return_order_add).performClick();
        Activity scan = AppHost.next();
        ((HeaderActivity) scan).getRightButton().performClick(); // 手动输入
        Activity hand = AppHost.next();
        EditText input = hand.findViewById(R.id.ed_input_hand_view_id);
        // An optional wrong number is typed first to check its "运单不存在" toast; the right number
        // replaces it in the same field.
        if (typo != null) {
            input.setText(typo);
            Ops.toast("运单不存在: " + typo);
        }
        input.setText(number);
        Ops.toast("扫码成功");
        // The hand input screen's result is given to the scan screen by hand, since Robolectric
        // does not pass it on.
        shadowOf(scan).receiveResult(hand.getIntent(), shadowOf(hand).getResultCode(), shadowOf(hand).getResultIntent());
        scan.findViewById(R.id.lilayout_end_bar_code_scan).performClick();
        Ops.confirm(); // 确定结束扫描?
        Activity confirm = AppHost.next();
        // Only waits for the confirm screen to show a row with the given text; the row itself is
        // not used.
        Ops.rowWith(confirm, R.id.recyclerview_id, row);
        confirm.findViewById(R.id.tv_recycle_submit_id).performClick();
        Activity note = AppHost.next();
        // Each caller fills the note screen its own way, since take and hand-over ask for
        // different fields.
        fill.accept(note);
        note.findViewById(R.id.submit_tv).performClick();
        Ops.toast("操作成功");
    }

    @Test
    public void aTypedNumberThenEnterIsLookedUpOnce() throws Exception {
        String number = signedAt2();
        Ops.open("回单回收").findViewById(R.id.return_order_add).performClick();
        Activity scan = AppHost.next();
        ((HeaderActivity) scan).getRightButton().performClick(); // 手动输入
        Activity hand = AppHost.next();
        EditText input = hand.findViewById(R.id.ed_input_hand_view_id);
        // Toasts from earlier steps are cleared so that the count below covers only this lookup.
        ShadowToast.reset();
        input.setText(number); // 13 characters: looked up at once
        // Enter is sent after the number is already looked up; it must not start a second lookup.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)); // as a keyboard-style scanner does
        Ops.toast("扫码成功");
        // Lets two seconds of real time pass with the looper running, so any late second lookup
        // would have shown its toast before the count of exactly one.
        long end = System.currentTimeMillis() + 2000;
        AppHost.await(() -> System.currentTimeMillis() > end);
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /**
     * Counts the items a record service returns, with empty parameters.
     */
    private static int count(String service) throws Exception {
        return Ops.call(service, "{}").getAsJsonObject().getAsJsonArray("items").size();
    }

    @Test
    public void takeAndPutByTypedNumberThenCancelThePut() throws Exception {
        String number = signedAt2();
        // An unknown number is typed first; the confirm row shows the signer 吴女士 as the source.
        typeAndSubmit(Ops.open("回单回收"), number, ScanLoadTest.unknownNumber(), "来源:吴女士",
                note -> ((EditText) note.findViewById(R.id.cancel_reason_et)).setText("回单已收"));
        assertEquals(1, count("podTake.getTakeRecord"));

        Activity put = Ops.open("回单发放");
        typeAndSubmit(put, number, null, "目标:周先生", note -> {
            ((EditText) note.findViewById(R.id.ed_note_name_id)).setText("周太太");
            ((EditText) note.findViewById(R.id.ed_note_phone_id)).setText("13900000001");
        });
        assertEquals(1, count("podPut.getPutRecord"));
        // The hand-over row is found by the collector's name typed in the note, 周太太, and its
        // cancel button is tapped.
        Ops.rowWith(put, R.id.orderlist_recyclerview, "目标：周太太").findViewById(R.id.btn_return_item_cancle_id).performClick();
        Ops.confirm(); // 确定取消发放?
        Ops.toast("取消成功");
        // After the cancel the hand-over record is gone, while podPut.getPut still lists one item.
        assertEquals(0, count("podPut.getPutRecord"));
        assertEquals(1, count("podPut.getPut"));
    }
}
