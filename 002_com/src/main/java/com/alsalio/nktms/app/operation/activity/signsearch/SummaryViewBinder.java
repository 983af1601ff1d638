/*
 * Fills the summary bar from one entity and shows it. A null entity leaves the bar as it was,
 * whether hidden or still showing older totals.
 */
package com.alsalio.nktms.app.operation.activity.signsearch;

import android.view.View;
import android.widget.TextView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.http.response.SignOffSummaryEntity;
import com.alsalio.nktms.utils.TextUtil;

/**
 * 底部合计栏：单数、回单数、到付、代收货款（无合计时不动）
 */
final class SummaryViewBinder {

    /**
     * A static helper only, never instantiated.
     */
    private SummaryViewBinder() {
    }

    static void bind(View view, SignOffSummaryEntity data) {
        if (data == null) {
            return;
        }
        // Money amounts go through formatRound2, while the order and receipt counts print as they
        // are.
        view.setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(R.id.totalNumber)).setText(String.format("总计(%s单)", data.orderCnt));
        ((TextView) view.findViewById(R.id.totalFreight)).setText(String.format("回单%s份", data.receiptNumber));
        ((TextView) view.findViewById(R.id.totalQuantity)).setText(String.format("到付￥%s", TextUtil.formatRound2(data.paidReceive)));
        ((TextView) view.findViewById(R.id.now_pay_fee)).setText(String.format("代收货款￥%s", TextUtil.formatRound2(data.paymentCollect)));
    }
}
