/*
 * Relays a tap on a drop-down row to the DropEditText's item listener with the row's position and
 * item, then hides the popup; long presses are left to others.
 */
package com.alsalio.nktms.app.operation.activity.deliverysao;

import android.view.View;
import android.view.ViewGroup;

import com.alsalio.nktms.ui.adapter.base.OnItemClickListener;

/**
 * An item picked from the drop-down goes to the field's item listener, then the list closes.
 */
class PopupItemClickListener implements OnItemClickListener<Object> {

    private final DropEditText editText;

    PopupItemClickListener(DropEditText editText) {
        this.editText = editText;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onItemClick(ViewGroup parent, View view, Object item, int position) {
        if (editText.listener != null) {
            editText.listener.onItemClick(position, item);
        }
        // The popup is hidden even when no listener is set, so a tap on a row always closes the
        // list.
        editText.hidePopup();
    }

    @Override
    public boolean onItemLongClick(ViewGroup parent, View view, Object item, int position) {
        // Returning false leaves long presses unconsumed.
        return false;
    }
}
