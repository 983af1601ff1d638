package com.alsalio.nktms.app.make.activity.order_details;

import android.view.View;

/**
 * The header's "more" button: closes the open menu, else shows 修改运单 / 取消运单 under the button.
 */
class TopRightClickListener implements View.OnClickListener {
    private final OrderDetailsActivity activity;

    TopRightClickListener(OrderDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.popupWindow != null) {
            activity.dismissPopup();
        } else {
            activity.showPopupMenu(v, activity.menuItems, 0, 2, activity.topRightMenu);
        }
    }
}
