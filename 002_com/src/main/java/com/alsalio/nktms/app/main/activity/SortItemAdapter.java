/*
 * Binds the menu editor list. The view type is chosen per item by its class, and each entry row
 * gets its icon, name and switch. On tap, the switch state is mirrored into three places: the
 * entity, the activity's changed flag, and the preference store keyed by the entity's type as a
 * string.
 */
package com.alsalio.nktms.app.main.activity;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;

import com.alsalio.nktms.R;
import com.alsalio.nktms.app.main.entity.ItemEntity;
import com.alsalio.nktms.ui.adapter.base.MultiItemCommonAdapter;
import com.alsalio.nktms.ui.adapter.base.MultiItemTypeSupport;
import com.alsalio.nktms.ui.adapter.holder.ViewHolder;

import java.util.List;

/**
 * Rows of the home-menu editor: String section titles and ItemEntity entries with a switch. A
 * switch tap stores the entry's visibility under its key and marks the screen changed.
 */
class SortItemAdapter extends MultiItemCommonAdapter<Object> {
    private final SortEditActivity activity;

    SortItemAdapter(final SortEditActivity activity, Context context, List<Object> items) {
        super(context, items, new MultiItemTypeSupport<Object>() {
            @Override
            public int getItemViewType(int position, Object item) {
                // Any String is a section title (type 0); every other item is taken to be an
                // ItemEntity (type 1).
                return item instanceof String ? 0 : 1;
            }

            @Override
            public int getLayoutId(int itemType) {
                // Type 0 maps to the title layout, and anything else to the data row layout.
                return itemType == 0 ? R.layout.item_sort_edit_title_view : R.layout.item_sort_edit_data_view;
            }
        });
        this.activity = activity;
    }

    void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder holder, Object item, int position) {
        if (item instanceof String) {
            holder.setText(R.id.item_sort_edit_title, (String) item);
            // Title rows need only their text; returning early skips the ItemEntity cast below.
            return;
        }
        final ItemEntity entity = (ItemEntity) item;
        holder.setText(R.id.iv_sort_edit_name_id, entity.getItemame());
        ((ImageView) holder.getWhichView(R.id.iv_sort_edit_icon_id))
                .setImageDrawable(ContextCompat.getDrawable(activity, entity.getItenIcon()));
        final SwitchCompat switchCompat = (SwitchCompat) holder.getWhichView(R.id.switch_sort_edit_id);
        // setChecked runs here without a click, so binding a row never writes to the store or sets
        // the changed flag.
        switchCompat.setChecked(entity.isCheckOn());
        switchCompat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click listener fires only on user taps, unlike a checked-change listener, and
                // isChecked already reflects the toggled state here.
                activity.changed = true;
                entity.setCheckOn(switchCompat.isChecked());
                // Example: an entry of type 5 toggled off stores false under the key "5".
                activity.prefStore.putValue(String.valueOf(entity.getType()), switchCompat.isChecked());
            }
        });
    }
}
