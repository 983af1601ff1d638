/*
 * Reuses the allot scan flow but sends order-status and record queries with station 0, even when
 * no allotModel is set.
 */
package com.alsalio.nktms.presenter;

public class InventoryPresenter extends AllotPresenter {

    public InventoryPresenter(AllotInterView viewRef) {
        super(viewRef);
    }

    @Override
    public void queryOrderStatusApi(String number) {
        getActiveView().queryOrderStatusApi(number, 0);
    }

    @Override
    public void queryByDepartGetAll() {
        getActiveView().queryByDepartGetAll(0);
    }
}
