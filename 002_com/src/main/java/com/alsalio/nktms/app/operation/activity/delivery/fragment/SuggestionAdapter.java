/*
 * Lists plate suggestions. A row tap hides the keyboard and searches that plate, while the arrow
 * button only fills the plate into the search box. Both taps first drop any suggestion request
 * still pending, then hand the plate to the fragment's listener, which may be null.
 */
package com.alsalio.nktms.app.operation.activity.delivery.fragment;

import android.content.Context;

import com.alsalio.nktms.R;
import com.alsalio.nktms.bridge.pool.UmbraTPoolManager;
import com.alsalio.nktms.http.response.TruckRichResult;
import com.alsalio.nktms.ui.adapter.holder.RVItemHolder;
import com.alsalio.nktms.ui.adapter.holder.RVUmbraAdapter;

import java.util.List;

/**
 * 车牌联想：点一行按该车牌搜索，点右侧箭头把车牌填进输入框
 */
class SuggestionAdapter extends RVUmbraAdapter<TruckRichResult> {
    private final DeliverySearchSuggestionFragment fragment;

    SuggestionAdapter(DeliverySearchSuggestionFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    void setData(List<TruckRichResult> items) {
        replace(items);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_search_suggestion;
    }

    @Override
    public void onBindViewHolder(RVItemHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The plate is read when the row is bound and captured, so each tap acts on the plate that
        // row shows.
        final String plate = mData.get(position).truck.plateNumber;
        holder.setText(R.id.title_name, plate);
        holder.itemView.setOnClickListener(v -> {
            // Drops the pending suggestion request by its id before acting on the choice.
            cancelPending();
            fragment.hideSoftKeyboard();
            // With no listener set, a tap only cancels the pending request and hides the keyboard.
            if (fragment.listener != null) {
                fragment.listener.onSearch(plate);
            }
        });
        holder.setOnClickListener(R.id.refine_btn, v -> {
            cancelPending();
            if (fragment.listener != null) {
                fragment.listener.onSuggest(plate);
            }
        });
    }

    private void cancelPending() {
        // A null id means no request is pending, so there is nothing to remove.
        if (fragment.pendingRequestId != null) {
            UmbraTPoolManager.remove(fragment.pendingRequestId);
        }
    }
}
