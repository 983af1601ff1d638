/*
 * Callback that reports a search request together with its keyword.
 */
package com.alsalio.nktms.app.make.activity.order_search;

public interface SearchInterface {

    void onSearchClick(String keyWord);
}
