/*
 * Callback that receives the list position of a clicked search item.
 */
package com.alsalio.nktms.utils;

public interface SearchInterface {
    void onSearchClick(int position);
}
