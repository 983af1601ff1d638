package com.alsalio.nktms.app.operation.activity.deliverysao;

import android.view.View;

/**
 * A tap on the drop-down's own background (outside its list) closes it.
 */
class PopupClickListener implements View.OnClickListener {

    private final DropEditText editText;

    PopupClickListener(DropEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        editText.hidePopup();
    }
}
