/*
 * Drives the sign-off search screens as the shanghai user. A helper signs a waybill arrived at
 * station 3 through the pickup call. One test filters the list to customer pickups for today,
 * opens the sign-off and cancels it. It checks that a blank reason is refused and that the waybill
 * returns to arrived. Another fills the search form from drop-down suggestions and checks the
 * server filter by station and operator ids. The last checks the phone field's input class.
 */
package com.alsalio.nktms.ops;

import android.app.Activity;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import com.alsalio.nktms.AppHost;
import com.alsalio.nktms.R;
import com.alsalio.normandie.activity.HeaderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Sign-off search (home 签收查询): find a sign-off, open it, cancel it with a reason; search by what was asked. */
@RunWith(RobolectricTestRunner.class)
public class SignSearchTest {

    /** A waybill from 北京朝阳网点 to 吴女士 at 上海浦东网点, picked up and signed there (shanghai logged in); its number. */
    private static String signedAt3() throws Exception {
        String number = Ops.arrivedAt3();
        // Saving a pickup with a signer name is what signs the waybill, so it lists under the
        // customer-pickup filter.
        Ops.call("orderPickup.savePickup", "{\"orderIds\":[" + Ops.order(number).get("id").getAsInt() + "],\"orderSignoff\":{\"signerName\":\"吴女士\"}}");
        return number;
    }

    private static int found(String params) throws Exception {
        // The number of sign-offs the server returns for the given JSON filter.
        return Ops.call("orderSignoff.querySignoff", params).getAsJsonObject().getAsJsonArray("items").size();
    }

    /** Waits until the drop-down list now shown offers the text. */
    private static void popupShows(String text) throws Exception {
        AppHost.await(() -> {
            android.widget.PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // True only once the latest popup is showing and contains the text, so a hidden popup
            // or one with other entries does not count.
            return w != null && w.isShowing() && Ops.texts(w.getContentView()).contains(text);
        });
    }

    @Test
    public void findASignOffAndCancelIt() throws Exception {
        String number = signedAt3();
        Activity list = Ops.open("shanghai", "shanghai123", "签收查询");
        list.findViewById(R.id.select_left_from).performClick();
        Ops.pick("客户自提");
        Ops.shows((TextView) list.findViewById(R.id.allocate_status), "客户自提");
        list.findViewById(R.id.select_right).performClick();
        Ops.confirm(); // the date range picker, today
        Ops.rowWith(list, R.id.orderlist_recyclerview, number).performClick();
        Activity detail = AppHost.next();
        // The detail loads after it opens, so the cancel button is looked up afresh on each pass
        // and may still be null.
        AppHost.await(() -> {
            Ops.tick();
            return detail.findViewById(R.id.tv_sign_off_detail_cancle_id) != null && detail.findViewById(R.id.tv_sign_off_detail_cancle_id).isShown();
        });
        detail.findViewById(R.id.tv_sign_off_detail_cancle_id).performClick();
        Activity cancel = AppHost.next();
        ((EditText) cancel.findViewById(R.id.cancel_reason_et)).setText("  ");
        // A reason of spaces only counts as empty.
        cancel.findViewById(R.id.submit_tv).performClick();
        Ops.toast("原因不能为空");
        ((EditText) cancel.findViewById(R.id.cancel_reason_et)).setText("签错人了");
        cancel.findViewById(R.id.submit_tv).performClick();
        Ops.toast("取消签收成功");
        // The cancel screen's result is handed to the detail by hand. After that the detail hides
        // its cancel button and the list drops the waybill.
        shadowOf(detail).receiveResult(cancel.getIntent(), shadowOf(cancel).getResultCode(), null);
        AppHost.await(() -> !detail.findViewById(R.id.tv_sign_off_detail_cancle_id).isShown() && !AppHost.screen(list).contains(number));
        // Cancelling the sign-off returns the waybill to arrived and leaves no sign-offs on the
        // server.
        assertEquals("已到达", Ops.order(number).get("statusName").getAsString());
        assertEquals(0, Ops.call("orderSignoff.querySignoff", "{}").getAsJsonObject().getAsJsonArray("items").size());
    }

    @Test
    public void searchByConsigneeStationAndOperator() throws Exception {
        String number = signedAt3();
        Activity list = Ops.open("shanghai", "shanghai123", "签收查询");
        ((HeaderActivity) list).getRightButton().performClick();
        Activity form = AppHost.next();
        ((EditText) form.findViewById(R.id.ed_consignee_id)).setText("吴女士");
        // Typing the consignee's name fills in the phone field.
        Ops.shows((TextView) form.findViewById(R.id.ed_consignee_phone_id), "13900000002");
        ((EditText) form.findViewById(R.id.ed_source_station_id)).setText("北京");
        popupShows("北京朝阳网点");
        Ops.pick("北京朝阳网点");
        ((EditText) form.findViewById(R.id.ed_operator_id)).setText("上海站长");
        popupShows("上海站长"); // the one of that name is taken
        form.findViewById(R.id.btn_sign_search_view_id).performClick();
        Activity results = AppHost.next();
        Ops.rowWith(results, R.id.orderlist_recyclerview, number);
        // the station and operator asked for narrow the search
        assertEquals(1, found("{\"sourceStationId\":2,\"operatorId\":3}"));
        // A different station id, or a different operator id, each finds nothing.
        assertEquals(0, found("{\"sourceStationId\":3}"));
        assertEquals(0, found("{\"operatorId\":1}"));
    }

    @Test
    public void thePhoneFieldTakesAPhoneKeypad() throws Exception {
        Activity list = Ops.open("shanghai", "shanghai123", "签收查询");
        ((HeaderActivity) list).getRightButton().performClick();
        Activity form = AppHost.next();
        EditText phone = form.findViewById(R.id.ed_consignee_phone_id); // android:inputType="phone"
        // Masking keeps only the class bits, so flags added to the phone class do not fail the
        // check.
        assertEquals(InputType.TYPE_CLASS_PHONE, phone.getInputType() & InputType.TYPE_MASK_CLASS);
    }
}
