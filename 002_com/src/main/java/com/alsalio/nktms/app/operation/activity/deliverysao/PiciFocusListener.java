package com.alsalio.nktms.app.operation.activity.deliverysao;


/**
 * Focus on the batch number input marks its row.
 */
class PiciFocusListener implements DropEditText.FocusChangeListener {

    private final AllocateScanSearchActivity activity;

    PiciFocusListener(AllocateScanSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChanged(boolean hasFocus) {
        activity.setLayoutFocused(hasFocus, activity.pcLayout);
    }
}
