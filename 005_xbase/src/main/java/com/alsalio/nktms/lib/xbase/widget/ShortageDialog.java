package com.alsalio.nktms.lib.xbase.widget;

import android.content.Context;

/**
 * Before an unloading is finished: what the scan found missing or extra against the plan, with
 * cancel / confirm buttons.
 */
public class ShortageDialog extends CommonDialog {

    public ShortageDialog(Context context) {
        super(context);
        setTitle("卸车差异");
    }

    /** Waybills missing / extra, waybills with pieces missing / extra, and those pieces. */
    public void setShortage(int shortageWaybillNum, int surplusWaybillNum, int shortageWaybillNumGoods,
                            int surplusWaybillNumGoods, int shortageGoodsQuantity, int surplusGoodsQuantity) {
        setMessage("少运单：" + shortageWaybillNum + "票\n多运单：" + surplusWaybillNum + "票\n少件运单："
                + shortageWaybillNumGoods + "票，共少" + shortageGoodsQuantity + "件\n多件运单："
                + surplusWaybillNumGoods + "票，共多" + surplusGoodsQuantity + "件");
    }
}
