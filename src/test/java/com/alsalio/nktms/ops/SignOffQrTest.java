/*
 * Drives sign-off paid by QR code. A helper creates a waybill with freight to pay on arrival and
 * an amount to collect, departs it to station 3 and arrives it as the shanghai user. The test then
 * opens the sign screen and picks QR payment. It cancels the first QR screen and pays on the
 * second. Payment status is checked through the finance call, using the trade number carried in
 * each QR screen's starting intent.
 */
package com.alsalio.nktms.ops;

import android.app.Activity;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.alsalio.nktms.AppHost;
import com.alsalio.nktms.R;
import com.alsalio.nktms.app.operation.entity.DimensionUrlEntity;
import com.alsalio.nktms.misc.Misc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Sign off paid by QR code (home 签收运单): the payer cancels once, then pays; the waybill is signed. */
@RunWith(RobolectricTestRunner.class)
public class SignOffQrTest {

    /** A waybill with 50 freight to pay on arrival and 100 to collect, arrived at 上海浦东网点 (shanghai logged in). */
    static String toCollectAt3() throws Exception {
        AppHost.login("admin", "admin123");
        // Freight 50 and paymentCollect 100 make the 150 the QR screen shows before the fee; the
        // call returns the new waybill number.
        String number = Ops.call("order.create", "{\"order\":{\"targetStationId\":3,\"consignerName\":\"周先生\",\"consignerPhone\":\"13900000001\","
                + "\"consigneeName\":\"吴女士\",\"consigneePhone\":\"13900000002\"},\"orderFee\":{\"paymentType\":2,\"deliveryType\":1,\"freight\":50,"
                + "\"paymentCollect\":100},\"cargos\":[{\"name\":\"服装\",\"quantity\":3}]}").getAsString();
        // The departure is made as admin, while the arrival below is made after logging in as
        // shanghai.
        Ops.call("allot.create_depart", "{\"orderIds\":[" + Ops.order(number).get("id").getAsInt() + "],\"allotInfo\":{\"arriveStation\":3,\"truckId\":1,\"driver1Id\":1}}");
        AppHost.login("shanghai", "shanghai123");
        Ops.arriveAll();
        return number;
    }

    /** On the QR screen now shown: the trade it shows. */
    private static String trade(Activity qr) {
        // The trade number comes from the DimensionUrlEntity extra of the intent that started the
        // QR screen.
        return ((DimensionUrlEntity) qr.getIntent().getSerializableExtra("DimensionUrlEntity")).tradeNumber;
    }

    private static String status(String trade) throws Exception {
        return Ops.call("financePayRecord.status", "{\"tradeNumber\":\"" + trade + "\"}").getAsString();
    }

    @Test
    public void cancelOnceThenPayByQrCode() throws Exception {
        String number = toCollectAt3();
        Activity list = Ops.open("shanghai", "shanghai123", "签收运单");
        Ops.rowWith(list, R.id.orderlist_recyclerview, number).performClick();
        list.findViewById(R.id.sign_btn).performClick();
        Activity sign = AppHost.next();
        ((EditText) sign.findViewById(R.id.signer)).setText("吴女士");
        ((CompoundButton) sign.findViewById(R.id.print_selected_switch)).setChecked(false);
        ((CompoundButton) sign.findViewById(R.id.receipt_label_print_switch)).setChecked(false);
        Ops.tick();
        sign.findViewById(R.id.payment_layout).performClick();
        // Choosing the QR option in the payment dialog adds a fee of 0.9.
        Misc.dialog("支付宝扫码");
        Ops.shows((TextView) sign.findViewById(R.id.tv_zhifu_fee_id), "0.9元");
        sign.findViewById(R.id.sign_btn).performClick(); // 确认支付
        Activity qr = AppHost.next();
        // 50 freight + 100 collected + 0.9 fee = 150.9.
        Ops.shows((TextView) qr.findViewById(R.id.tv_money_id), "¥150.9");
        assertEquals("取消支付", ((TextView) qr.findViewById(R.id.tv_btn_cancle_zhifu)).getText().toString());
        qr.findViewById(R.id.tv_btn_cancle_zhifu).performClick();
        Ops.confirm(); // 确认取消支付？
        Ops.toast("取消支付成功！");
        // Cancelling on the screen marks this trade CANCEL on the server.
        assertEquals("CANCEL", status(trade(qr)));
        Ops.close(qr);

        // Pressing again from the same sign screen opens a new QR screen, whose trade is read from
        // its own intent.
        sign.findViewById(R.id.sign_btn).performClick();
        Activity paying = AppHost.next();
        Ops.call("payment.notify", "{\"tradeNumber\":\"" + trade(paying) + "\"}"); // the payer pays with the phone
        // Once the payment is notified, the cancel button turns into a confirm button.
        Ops.shows((TextView) paying.findViewById(R.id.tv_btn_cancle_zhifu), "确认");
        paying.findViewById(R.id.tv_btn_cancle_zhifu).performClick();
        // The finished QR screen's result is handed to the sign screen by hand. The trade and
        // waybill statuses are checked only after the sign screen has received it.
        shadowOf(sign).receiveResult(paying.getIntent(), shadowOf(paying).getResultCode(), null);
        assertEquals("FINISH", status(trade(paying)));
        assertEquals("已签收", Ops.order(number).get("statusName").getAsString());
    }
}
