package com.alsalio.nktms.view.make;

import android.view.View;
import android.widget.TextView;

/**
 * The unit of CargoView's unit price: the listener offers the units.
 */
class UnitSelectListener implements View.OnClickListener {
    private final CargoView view;

    UnitSelectListener(CargoView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.buttonClickListener != null) {
            view.buttonClickListener.onUnitTypeClick((TextView) view.unitPriceItem.getUnitView());
        }
    }
}
