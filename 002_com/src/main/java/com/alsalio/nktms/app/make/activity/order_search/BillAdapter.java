/*
 * Adapts OrderSearchResult items into item_bill_manager rows for BillSearchResultActivity.
 * replaceItems swaps the whole list and addItems appends, both through the base adapter. Binding
 * formats the creation time, the freight and an optional collection amount into display strings.
 */
package com.alsalio.nktms.app.make.activity.order_search;

import android.content.Context;

import com.alsalio.nktms.R;
import com.alsalio.nktms.http.response.OrderSearchResult;
import com.alsalio.nktms.ui.adapter.holder.RVItemHolder;
import com.alsalio.nktms.utils.TextUtil;
import com.alsalio.nktms.widget.recyclerview.BaseRecyclerViewAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Rows of BillSearchResultActivity: waybill, time, route, parties, cargo, payment and collection.
 */
class BillAdapter extends BaseRecyclerViewAdapter<OrderSearchResult> {
    /**
     * The pattern M/d HH:mm gives, for example, 3/7 09:05. SimpleDateFormat is not thread-safe,
     * and this one instance is used only by onBindViewHolder.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("M/d HH:mm", Locale.getDefault());

    BillAdapter(Context context, BillSearchResultActivity activity) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_bill_manager;
    }

    void replaceItems(List<OrderSearchResult> items) {
        replace(items);
    }

    void addItems(List<OrderSearchResult> items) {
        addAll(items);
    }

    @Override
    public void onBindViewHolder(RVItemHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        OrderSearchResult result = getItem(position);
        holder.setText(R.id.order_id, "运单号 " + result.number);
        // new Date reads result.created as epoch milliseconds, and the formatter shows it in the
        // device's default time zone.
        holder.setText(R.id.order_time, format.format(new Date(result.created)));
        holder.setText(R.id.order_place1, result.sourceStation);
        holder.setText(R.id.order_place2, result.targetStation);
        holder.setText(R.id.order_contect1, result.consignerName);
        holder.setText(R.id.order_contect2, result.consigneeName);
        holder.setText(R.id.order_item_name, result.cargoName);
        holder.setText(R.id.order_item_num, result.quantity + "件");
        // The payment type name is followed by ￥ and the freight as returned by
        // TextUtil.formatRound2.
        holder.setText(R.id.paytype_freight_tv, String.format("%s￥%s", result.paymentTypeName, TextUtil.formatRound2(result.totalFreight)));
        // A collection amount of 0 or less sets empty text, so a reused row does not keep the
        // previous item's amount.
        holder.setText(R.id.collect_payment_tv, result.paymentCollect > 0
                ? String.format("代收货款￥%s", TextUtil.formatRound2(result.paymentCollect)) : "");
    }
}
