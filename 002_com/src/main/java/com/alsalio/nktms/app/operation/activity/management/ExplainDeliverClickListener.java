package com.alsalio.nktms.app.operation.activity.management;

import android.view.View;

import com.alsalio.nktms.http.response.DeliveryManagementEntity;

/**
 * The 放货 button of the explanation page: opens the release note screen for this waybill.
 */
class ExplainDeliverClickListener implements View.OnClickListener {

    private final DeliveryExplainFragment fragment;
    private final DeliveryManagementEntity entity;

    ExplainDeliverClickListener(DeliveryExplainFragment fragment, DeliveryManagementEntity entity) {
        this.fragment = fragment;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        fragment.openInstructions(entity.id, entity.number);
    }
}
