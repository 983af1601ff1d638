package com.alsalio.nktms.app.operation.activity.deliverysao;

/**
 * Focus on the plan number input marks its row and scrolls it into view.
 */
class PlanNumFocusListener implements DropEditText.FocusChangeListener {

    private final MakeAllotScanActivity activity;

    PlanNumFocusListener(MakeAllotScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChanged(boolean hasFocus) {
        activity.highlightLayout(hasFocus, activity.planLayout);
        activity.scrollToView(hasFocus, activity.planNumEdit);
    }
}
