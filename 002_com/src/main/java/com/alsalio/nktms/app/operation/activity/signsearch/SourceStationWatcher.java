/*
 * After each edit, trims the text and passes it to the activity's suggestion query. It skips this
 * while sourceStationWatching is false, which is the case during a programmatic fill.
 */
package com.alsalio.nktms.app.operation.activity.signsearch;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 发站输入变化时查联想（代码填入时不查）
 */
class SourceStationWatcher implements TextWatcher {
    private final SignSearchActivity activity;

    SourceStationWatcher(SignSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (activity.sourceStationWatching) {
            // Blank input still reaches the query, as an empty string.
            activity.querySourceStations(s.toString().trim());
        }
    }
}
