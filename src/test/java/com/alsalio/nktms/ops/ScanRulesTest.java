package com.alsalio.nktms.ops;

import com.alsalio.nktms.utils.VerifyUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** How a scanned code is read as a waybill number and a piece number before it is matched. */
@RunWith(RobolectricTestRunner.class)
public class ScanRulesTest {

    @Test
    public void aPieceLabelIsTheWaybillNumberAndAThreeDigitPiece() {
        String number = "10" + "261216" + "00001";
        assertEquals(number, VerifyUtil.verifyOrderCode(number + "002").m1);
        assertEquals(Integer.valueOf(2), VerifyUtil.verifyOrderCode(number + "002").m2);
        // the waybill number alone: no piece
        assertEquals(number, VerifyUtil.verifyOrderCode(number).m1);
        assertNull(VerifyUtil.verifyOrderCode(number).m2);
        // an impossible date (13th month, 31 February) or a short code is no waybill number
        assertNull(VerifyUtil.verifyOrderCode("10" + "261316" + "00001").m1);
        assertNull(VerifyUtil.verifyOrderCode("10" + "260231" + "00001").m1);
        assertNull(VerifyUtil.verifyOrderCode("1026121600001".substring(1)).m1);
    }
}
