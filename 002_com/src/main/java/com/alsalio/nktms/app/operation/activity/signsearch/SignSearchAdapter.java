/*
 * Binds one sign-off record per row and, on tap, starts SignSearchDetailActivity with the whole
 * entity under the extra "SignSearchListEntity". The fragment argument is not stored. Rows come in
 * through replace, append for later pages, or clear.
 */
package com.alsalio.nktms.app.operation.activity.signsearch;

import android.content.Context;
import android.content.Intent;

import com.alsalio.nktms.R;
import com.alsalio.nktms.http.response.SignSearchListEntity;
import com.alsalio.nktms.ui.adapter.holder.RVItemHolder;
import com.alsalio.nktms.ui.adapter.holder.RVUmbraAdapter;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 签收记录列表；点一行打开签收详情
 */
class SignSearchAdapter extends RVUmbraAdapter<SignSearchListEntity> {
    /**
     * Month and day have no leading zeros and time is 24-hour, e.g. 3/7 09:05. Only
     * onBindViewHolder uses it.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("M/d HH:mm", Locale.getDefault());

    SignSearchAdapter(SignSearchListFragment fragment, Context context) {
        super(context);
    }

    void setItems(List<SignSearchListEntity> items) {
        replace(items);
    }

    void addItems(List<SignSearchListEntity> items) {
        addAll(items);
    }

    void clearItems() {
        clear();
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.layout_item_sign_search_list_view;
    }

    @Override
    public void onBindViewHolder(RVItemHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Declared final so the click lambda keeps this row's entity even after the holder is
        // recycled.
        final SignSearchListEntity data = mData.get(position);
        holder.setText(R.id.order_id, String.format("运单号 %s", data.number));
        // Left empty when there is no sign-off or its created time is 0 or below.
        // DateFormat.format takes a Number as epoch milliseconds.
        holder.setText(R.id.order_time, data.orderSignoff != null && data.orderSignoff.created > 0
                ? format.format(data.orderSignoff.created) : "");
        holder.setText(R.id.order_place1, data.sourceStation);
        holder.setText(R.id.order_place2, data.targetStation);
        holder.setText(R.id.order_contect1, data.consignerName);
        holder.setText(R.id.order_contect2, data.consigneeName);
        holder.setText(R.id.order_item_name, data.cargoName);
        holder.setText(R.id.order_item_num, String.format("%s件", data.quantity));
        // A new listener is set on every bind, so a reused holder opens the entity it was last
        // bound to.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, SignSearchDetailActivity.class);
            intent.putExtra("SignSearchListEntity", data);
            mContext.startActivity(intent);
        });
    }
}
