/*
 * One callback that reports which suggestion row the user tapped.
 */
package com.alsalio.nktms.app.delivery.activity.sign;

public interface SearchInterface{
    void onSearchClick(int searchType);
}
