package com.alsalio.nktms.app.operation.activity.allot.allot_module;

/**
 * The delayed search of the already-loaded waybill list: a keyword filters by number, an empty
 * one shows every order again.
 */
class SearchRunnable implements Runnable {

    private final AllotAlreadyWayBillListSearchFragment fragment;
    private final String keyword;

    SearchRunnable(AllotAlreadyWayBillListSearchFragment fragment, String keyword) {
        this.fragment = fragment;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        if (keyword != null && keyword.length() > 0) {
            fragment.filterByNumber(keyword);
        } else {
            fragment.showAllOrders();
        }
    }
}
