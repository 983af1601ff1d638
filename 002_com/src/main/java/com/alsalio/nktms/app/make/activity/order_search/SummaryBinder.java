/*
 * Static helper that fills the totals bar from one summary model. It writes the count, the
 * freight, the collected payment, the quantity and the fee paid now, with each money value passed
 * through TextUtil.formatRound2.
 */
package com.alsalio.nktms.app.make.activity.order_search;

import android.view.View;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.http.response.OrderSummaryModel;
import com.alsalio.nktms.utils.TextUtil;

/**
 * Totals bar under BillSearchResultActivity's list; hidden when the search found nothing.
 */
class SummaryBinder {

    /**
     * Private: the class is used only through the static bind.
     */
    private SummaryBinder() {
    }

    static void bind(View bar, OrderSummaryModel summary) {
        // A count of 0 or below hides the bar and leaves its texts as they were. summary must not
        // be null, since it is read here without a check.
        if (summary.recordNumber <= 0) {
            bar.setVisibility(View.GONE);
            return;
        }
        // The bar is shown again here because an earlier bind may have hidden it.
        bar.setVisibility(View.VISIBLE);
        ((TextView) bar.findViewById(R.id.totalNumber)).setText(String.format("总计(%s单)", summary.recordNumber));
        ((TextView) bar.findViewById(R.id.totalFreight)).setText("总运费￥" + TextUtil.formatRound2(summary.totalFreight));
        ((TextView) bar.findViewById(R.id.totalPaymentCollect)).setText("代收货款￥" + TextUtil.formatRound2(summary.paymentCollect));
        ((TextView) bar.findViewById(R.id.totalQuantity)).setText(summary.quantity + "件");
        ((TextView) bar.findViewById(R.id.now_pay_fee)).setText("现付￥" + TextUtil.formatRound2(summary.paidFee));
    }
}
