package com.alsalio.nktms.app.operation.activity.allot.allot_module;

/**
 * Retry on the error view of the stock waybill list.
 */
class InventoryReloadListener extends InventoryRefreshListener {

    InventoryReloadListener(AllotDeliveryInventoryListFragment fragment) {
        super(fragment);
    }
}
