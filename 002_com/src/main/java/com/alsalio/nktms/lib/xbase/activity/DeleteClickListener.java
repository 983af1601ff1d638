/*
 * Sets the search field of the held XSearchActivity to empty text on any click, whatever view was
 * clicked.
 */
package com.alsalio.nktms.lib.xbase.activity;

import android.view.View;

/**
 * Empties the search field.
 */
class DeleteClickListener implements View.OnClickListener {
    private final XSearchActivity activity;

    DeleteClickListener(XSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchEdit.setText("");
    }
}
