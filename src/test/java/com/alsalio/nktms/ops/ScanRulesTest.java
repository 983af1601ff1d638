package com.alsalio.nktms.ops;

import com.alsalio.nktms.AppHost;
import com.alsalio.nktms.utils.VerifyUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Issue 5: the rules scanning and the QR sign-off rest on (piece codes, scan matching, counts, the payment fee). */
@RunWith(RobolectricTestRunner.class)
public class ScanRulesTest {

    private static int allotScan(String number, int nextStation) throws Exception {
        return Ops.call("barcodeScan.queryOrderForAllot", "{\"number\":\"" + number + "\",\"nextStation\":" + nextStation + "}")
                .getAsJsonObject().get("scanStatus").getAsInt();
    }

    @Test
    public void aScanIsMatchedAgainstTheStockAndCountedByPieces() throws Exception {
        AppHost.login("admin", "admin123");
        String toShanghai = Ops.waybill(3), toGuangzhou = Ops.waybill(4), gone = Ops.departedTo3();
        // a piece label is the waybill number and a 3-digit piece number; a bad date is no waybill number
        assertEquals(Integer.valueOf(2), VerifyUtil.verifyOrderCode(toShanghai + "002").m2);
        assertNull(VerifyUtil.verifyOrderCode(toShanghai).m2);
        assertNull(VerifyUtil.verifyOrderCode("10" + "261340" + "00001").m1);
        assertEquals(1, allotScan(toShanghai, 3));   // normal
        assertEquals(4, allotScan(toGuangzhou, 3));  // in stock, bound elsewhere
        assertEquals(5, allotScan(gone, 3));         // not in this stock
        // two of three pieces scanned: loaded, kept short; a misrouted scan is kept but not loaded
        int a = Ops.order(toShanghai).get("id").getAsInt(), b = Ops.order(toGuangzhou).get("id").getAsInt();
        Ops.call("barcodeScan.createAllot", "{\"allotInfo\":{\"arriveStation\":3},\"barcodeScanModels\":[{\"orderId\":" + a
                + ",\"scanTotal\":2,\"status\":1},{\"orderId\":" + b + ",\"scanTotal\":3,\"status\":4}]}");
        JsonObject plan = Ops.plans().get(0).getAsJsonObject();
        assertEquals(1, plan.get("orderCount").getAsInt());
        assertEquals(1, Ops.order(toGuangzhou).get("status").getAsInt()); // still only made
        JsonObject kept = Ops.call("barcodeScan.queryAllot", "{\"batchId\":" + plan.get("id").getAsInt() + "}").getAsJsonObject()
                .getAsJsonArray("orderResponses").get(0).getAsJsonObject().getAsJsonObject("barcodeScanModel");
        assertEquals(2, kept.get("status").getAsInt());
    }

    @Test
    public void theQrPaymentFeeIsTheRateOfWhatIsCollectedRoundedToCents() throws Exception {
        AppHost.login("admin", "admin123");
        String owed = Ops.call("order.create", "{\"order\":{\"targetStationId\":3,\"consignerName\":\"周先生\",\"consignerPhone\":\"13900000001\",\"consigneeName\":\"吴女士\","
                + "\"consigneePhone\":\"13900000002\"},\"orderFee\":{\"paymentType\":2,\"freight\":10,\"paidReceive\":10,\"paymentCollect\":2.5},"
                + "\"cargos\":[{\"name\":\"服装\",\"quantity\":1}]}").getAsString();
        String paid = Ops.waybill(3);
        int a = Ops.order(owed).get("id").getAsInt(), b = Ops.order(paid).get("id").getAsInt();
        JsonObject fees = Ops.call("orderSignoff.getTradeFeeMap", "{\"orderIds\":[" + a + "," + b + "]}").getAsJsonObject();
        assertEquals("0.08", fees.get(String.valueOf(a)).getAsString()); // 12.5 x 0.6% = 0.075
        assertEquals("0.00", fees.get(String.valueOf(b)).getAsString());
        try {
            Ops.call("orderSignoff.getDimensionUrl", "{\"orderIds\":[" + a + "],\"orderSignoff\":{\"signerName\":\"吴女士\",\"gatherType\":1}}");
            throw new IllegalStateException("a cash sign-off got a QR code");
        } catch (AssertionError refused) {
            assertTrue(refused.getMessage().contains("收款方式不是扫码支付"));
        }
    }
}
