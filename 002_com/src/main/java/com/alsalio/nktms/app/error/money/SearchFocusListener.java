/*
 * Ties the suggestion panel's visibility to the search field's focus events.
 */
package com.alsalio.nktms.app.error.money;

import android.view.View;

/**
 * The suggestion panel shows while the search field has focus.
 */
class SearchFocusListener implements View.OnFocusChangeListener {
    private final MoneyAlterSearchActivity activity;

    SearchFocusListener(MoneyAlterSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus shows the panel and losing focus hides it, so both transitions go through
        // the activity's own methods.
        if (hasFocus) {
            activity.showSuggestion();
        } else {
            activity.hideSuggestion();
        }
    }
}
