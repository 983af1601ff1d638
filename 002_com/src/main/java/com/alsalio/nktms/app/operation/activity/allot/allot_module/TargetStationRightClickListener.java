package com.alsalio.nktms.app.operation.activity.allot.allot_module;

/**
 * The arrival-station input of the allot search behaves as the source-station one.
 */
class TargetStationRightClickListener extends SourceStationRightClickListener {

    TargetStationRightClickListener(AllotListHighGradeSearchActivity activity) {
        super(activity);
    }
}
