/*
 * Lists suggested trucks by plate and sends taps to the fragment's suggestionDelegate. A row tap
 * calls onSearch, and the refine button calls onSuggest, each with that truck's plate number.
 */
package com.alsalio.nktms.app.operation.activity.allot;

import android.app.Activity;
import android.view.View;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.operation.entity.TruckRichResult;
import com.alsalio.nktms.ui.adapter.holder.RVItemHolder;
import com.alsalio.nktms.widget.recyclerview.BaseRecyclerViewAdapter;

import java.util.List;

/**
 * The plates suggested while typing an allot search: a tap searches the plate, the arrow only
 * puts it into the search box.
 */
class SuggestionAdapter extends BaseRecyclerViewAdapter<TruckRichResult> {

    /**
     * Gives access to suggestionDelegate, which is read at click time and not at bind time.
     */
    private final AllotListSearchSuggestionFragment fragment;

    SuggestionAdapter(AllotListSearchSuggestionFragment fragment, Activity activity) {
        super(activity);
        this.fragment = fragment;
    }

    /**
     * Replaces all suggestions with the new list.
     */
    public void setData(List<TruckRichResult> trucks) {
        replace(trucks);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_search_suggestion;
    }

    @Override
    public void onBindViewHolder(RVItemHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Taken from the holder and kept final, so both listeners act on this row's truck.
        final TruckRichResult truck = holder.getData();
        holder.setText(R.id.title_name, truck.truck.plateNumber);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no delegate is set, a tap does nothing instead of failing.
                if (fragment.suggestionDelegate != null) {
                    fragment.suggestionDelegate.onSearch(truck.truck.plateNumber);
                }
            }
        });
        // This button is separate from the row, so a tap on it calls onSuggest and not onSearch.
        holder.setOnClickListener(R.id.refine_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragment.suggestionDelegate != null) {
                    fragment.suggestionDelegate.onSuggest(truck.truck.plateNumber);
                }
            }
        });
    }
}
