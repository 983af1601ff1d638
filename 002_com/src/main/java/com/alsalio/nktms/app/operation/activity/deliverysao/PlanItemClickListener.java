package com.alsalio.nktms.app.operation.activity.deliverysao;

import com.alsalio.nktms.app.operation.entity.TransitPlanModel;

/**
 * A plan picked from the suggestions fills the input and is taken as the allot's plan.
 */
class PlanItemClickListener implements DropEditText.DropItemClickListener<TransitPlanModel> {

    private final MakeAllotScanActivity activity;

    PlanItemClickListener(MakeAllotScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position, TransitPlanModel plan) {
        activity.planModel = plan;
        activity.textWatchEnabled = false;
        activity.planNumEdit.setText(plan.planNum);
        activity.planNumEdit.setSelection(activity.planNumEdit.getText().length());
        activity.textWatchEnabled = true;
        activity.processPlan();
    }
}
