package com.alsalio.nktms.ui.popup;

import android.view.View;

/**
 * Told which item of a list popup or list dialog was picked, with the view it was picked from
 * (null where the list gives none).
 */
public interface ItemSelectListener<T> {
    void onItemSelected(T item, View anchorView);
}
