/*
 * Drives the home page's pay-in screens under Robolectric and checks each screen against what the
 * stub server's own services report. The apply test makes a waybill so that freight is due and
 * reads the due count and balance through Misc.call. It then opens the apply screen via
 * applyScreen and submits, then follows the new record through the list, its detail and its
 * cancel. It ends on a filter that empties the list. The second test first settles whatever is
 * due, so the apply screen must show zero orders and a disabled commit.
 */
package com.alsalio.nktms.misc;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.alsalio.nktms.AppHost;
import com.alsalio.nktms.R;
import com.alsalio.nktms.ui.activity.finance.FinancePayActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Finance pay-in (home 上缴打款): amounts due and balance, apply, list, detail, cancel. */
@RunWith(RobolectricTestRunner.class)
public class FinancePayTest {

    /**
     * Reads a TextView's shown text by id; casting fails if the id names another kind of view.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** From the list: 新增, the pay-in of this type; the apply screen once it shows what is due. */
    private static Activity applyScreen(Activity list, String type) throws Exception {
        list.findViewById(R.id.add_finance_pay_tv).performClick();
        Misc.dialog(type);
        Activity pay = AppHost.next();
        assertTrue(pay instanceof FinancePayActivity);
        // Both the order count and the balance are filled in only after the screen opens, so
        // asserting before this wait would read what the views held before the answers arrived.
        AppHost.await(() -> text(pay, R.id.choice_order_no_tv).endsWith("单") && text(pay, R.id.amount_balance_tv).length() > 0);
        return pay;
    }

    @Test
    public void applyForTheFreightDueThenViewAndCancelIt() throws Exception {
        Activity list = Misc.open(0, "上缴打款");
        Misc.waybill();
        // Read before the screen opens so that its figures can be compared with the server's; the
        // count object carries orderNumber and freightFee.
        JsonObject due = Misc.call("financeOperation.queryFundRecord", "{\"feeType\":1}").getAsJsonObject().getAsJsonObject("count");
        double balance = Misc.call("financeAccount.queryOne", "{}").getAsJsonObject().get("availableAmt").getAsDouble();
        Activity pay = applyScreen(list, "运费缴款");
        assertEquals(due.get("orderNumber").getAsInt() + "单", text(pay, R.id.choice_order_no_tv));
        // startsWith leaves room for text after the number; 0.## drops trailing zeros, so a fee of
        // 50.0 is expected as 50 and 50.5 as 50.5.
        assertTrue(text(pay, R.id.pay_amount_tv).startsWith(new java.text.DecimalFormat("0.##").format(due.get("freightFee").getAsDouble())));
        assertEquals("账户余额：" + new java.text.DecimalFormat("0.##").format(balance) + "元", text(pay, R.id.amount_balance_tv));
        ((EditText) pay.findViewById(R.id.apply_remark_et)).setText("本周运费");
        pay.findViewById(R.id.commit_tv).performClick();
        Misc.dialog("确认");
        Misc.toast("提交成功");
        // The apply screen finishes with a result, which is handed back to the list by hand as it
        // would be on a device.
        Misc.returnTo(list, pay);
        // Item 0 is taken as the record just submitted; its total must equal the freight due that
        // was read at the start.
        JsonObject record = Misc.call("financeOperation.queryApplyRecordByOid", "{}").getAsJsonObject().getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals("本周运费", record.get("applyRemark").getAsString());
        assertEquals(due.get("freightFee").getAsDouble(), record.get("incomeTotal").getAsDouble(), 0.001);

        RecyclerView rows = list.findViewById(R.id.finance_pay_recyclerview);
        // Waiting for the first row's status also lets the list reload after the returned result.
        AppHost.await(() -> Misc.texts(rows, R.id.finance_pay_status_tv).get(0).equals("未到款"));
        Misc.row(rows, 0).performClick();
        Activity detail = AppHost.next();
        assertEquals(record.get("id").getAsString(), text(detail, R.id.pay_id_tv));
        assertEquals("本周运费", text(detail, R.id.pay_remark_tv));
        detail.findViewById(R.id.head_right_button).performClick();
        Misc.dialog("确定");
        Misc.toast("取消成功");
        // Cancelling leaves the record in status 4, the value MiscRulesTest skips when summing
        // totals.
        assertEquals(4, Misc.call("financeOperation.queryApplyRecordByOid", "{}").getAsJsonObject().getAsJsonArray("items").get(0).getAsJsonObject().get("status").getAsInt());

        // Visible before filtering, so the later check shows that the filter is what hid it.
        assertTrue(list.findViewById(R.id.income_tv).isShown());
        list.findViewById(R.id.finance_pay_status_select_tv).performClick();
        Misc.popup("已到款"); // a filter that finds nothing: its totals are none, not the earlier ones
        AppHost.await(() -> rows.getAdapter().getItemCount() == 0);
        assertFalse(list.findViewById(R.id.income_tv).isShown());
    }

    @Test
    public void nothingDueLeavesNothingToApplyFor() throws Exception {
        Activity list = Misc.open(0, "上缴打款");
        // Settles any freight already due by applying for it on the server, so the apply screen
        // starts from zero orders.
        if (Misc.call("financeOperation.queryFundRecord", "{\"feeType\":1}").getAsJsonObject().getAsJsonObject("count").get("orderNumber").getAsInt() > 0)
            Misc.call("financeOperation.applyFee", "{\"feeType\":1,\"pushTime\":" + System.currentTimeMillis() + "}");
        Activity pay = applyScreen(list, "运费缴款");
        assertEquals("0单", text(pay, R.id.choice_order_no_tv));
        // With zero orders the commit button stays disabled, so no empty pay-in can be sent.
        assertFalse(pay.findViewById(R.id.commit_tv).isEnabled());
        Misc.waybill(); // one without a collection: nothing due for 代收货款
        // Checked after a fresh waybill has added freight due, so a zero here shows that this type
        // ignores freight-only waybills.
        assertEquals("0单", text(applyScreen(list, "代收货款缴款"), R.id.choice_order_no_tv));
    }
}
