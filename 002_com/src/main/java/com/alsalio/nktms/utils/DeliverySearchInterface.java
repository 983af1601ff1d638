package com.alsalio.nktms.utils;

/**
 * What the delivery search suggestion list reports back to its screen: a plate number picked to
 * search with, or one to put into the search field.
 */
public interface DeliverySearchInterface {
    void onSearch(String keyword);

    void onSuggest(String keyword);
}
