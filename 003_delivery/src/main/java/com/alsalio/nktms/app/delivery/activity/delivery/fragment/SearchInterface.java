/*
 * Callbacks for search: onSearch gets a full query, onSuggest a partial key.
 */
package com.alsalio.nktms.app.delivery.activity.delivery.fragment;

public interface SearchInterface {

    void onSearch(String msg);

    /**
     * 检索,模糊查询
     */
    void onSuggest(String key);

}
