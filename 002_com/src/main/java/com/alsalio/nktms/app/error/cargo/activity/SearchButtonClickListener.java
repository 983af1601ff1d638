package com.alsalio.nktms.app.error.cargo.activity;

import android.content.Intent;
import android.view.View;

/**
 * Search button. On the exception list it opens the search screen; on the search screen it closes
 * the suggestion panel and lists the exceptions of the typed waybill (an empty keyword only closes
 * the panel).
 */
class SearchButtonClickListener implements View.OnClickListener {
    private ErrorListActivity listActivity;
    private ErrorSearchActivity searchActivity;

    SearchButtonClickListener(ErrorListActivity activity) {
        this.listActivity = activity;
    }

    SearchButtonClickListener(ErrorSearchActivity activity) {
        this.searchActivity = activity;
    }

    @Override
    public void onClick(View v) {
        if (listActivity != null) {
            listActivity.startActivity(new Intent(listActivity, ErrorSearchActivity.class));
            return;
        }
        String keyword = searchActivity.searchEditText.getText().toString().trim();
        searchActivity.hideKeyboard();
        searchActivity.hideSearchPanel();
        if (keyword.length() > 0) {
            searchActivity.listFragment.setKeyword(keyword);
        }
    }
}
