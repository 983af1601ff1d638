package com.alsalio.nktms.app.make.activity.order_details;

import com.alsalio.nktms.module.OrderModule;
import com.alsalio.nktms.widget.popup.IPopupSelectorListener;

/**
 * The picked item of the header menu: 修改运单 asks the server whether the waybill may be changed
 * (answer 275), 取消运单 asks the user to confirm the cancel.
 */
class TopRightMenu implements IPopupSelectorListener<String> {
    private final OrderDetailsActivity activity;

    TopRightMenu(OrderDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPopupItemSelect(int position, String item) {
        activity.dismissPopup();
        if (position == 0) {
            OrderModule.getInstance().modifyEnable(activity.orderDetail.order.id, activity, 275);
        } else if (position == 1) {
            activity.showCancelOrderDialog();
        }
    }
}
